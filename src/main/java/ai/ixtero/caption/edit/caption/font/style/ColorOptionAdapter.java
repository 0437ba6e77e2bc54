package ai.ixtero.caption.edit.caption.font.style;

import L0.N_2;
import L0.P_2;

import ai.ixtero.caption.edit.ResourceIds;

import java.util.List;

import app.main.AppResources;

/**
 * List of integer options shown as text, with one position highlighted.
 */
public class ColorOptionAdapter extends l5.c<Integer, l5.f_2> {

    public ColorOptionAdapter(int layout, @P_2 List<Integer> data) {
        super(layout, data);
    }

    /**
     * -1 means no option is highlighted.
     */
    public int selectedPosition = -1;

    @Override
    public void O(@N_2 l5.f_2 helper, Integer item) {
        helper.V(ResourceIds.Views.optionText, item);
        if (selectedPosition == helper.getPosition()) {
            helper.X(ResourceIds.Views.optionText, H.getColor(AppResources.Colors.optionSelected));
        } else {
            helper.X(ResourceIds.Views.optionText, H.getColor(AppResources.Colors.optionNormal));
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // All rows are redrawn because both the old and the new highlighted rows change.
        notifyDataSetChanged();
    }
}
