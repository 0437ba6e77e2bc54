/*
 * Adapts a view click into a callback that also receives the popup in the popup field, which stays
 * null until assigned.
 */
package popup;

import android.view.View;

import razerdp.widget.QuickPopup;

public abstract class QuickPopupClickListener implements View.OnClickListener {

    public QuickPopup popup;

    @Override
    @Deprecated
    public void onClick(View v) {
        onPopupClick(popup, v);
    }

    public abstract void onPopupClick(QuickPopup popup, View v);

}
