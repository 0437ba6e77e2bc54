/*
 * A selectable row for an export option. It inflates a layout into itself that holds a title, a
 * selection indicator and a check icon, and keeps its own selected flag in step with the
 * visibility of those two views. Callers set the text with setContent, switch the state with
 * setSelect and read it back with isSelect.
 */
package ai.ixtero.caption.comm.widget;

import cn.norvofen.caption.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ExportSubtitleComView extends RelativeLayout {

    public View selectedIndicator;

    public boolean selected = false;

    public ImageView checkIcon;

    public TextView titleView;

    public ExportSubtitleComView(Context context) {
        this(context,null);
    }

    public ExportSubtitleComView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ExportSubtitleComView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public View contentView;

    public final void initView(Context context){
        // With this view as the root, inflate attaches the layout's children here and returns this
        // view, so contentView is the widget itself. The lookups below need those ids to exist in
        // the layout.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_export_subtitle_com,this);
        selectedIndicator = contentView.findViewById(R.id.selected_indicator);
        checkIcon = contentView.findViewById(R.id.check_icon);
        titleView = contentView.findViewById(R.id.title_view);


    }

    public boolean isSelect(){
        return selected;
    }

    public void setContent(String content){
        // A null title leaves the current text unchanged.
        if(content != null){
            titleView.setText(content);
        }
    }

    public void setSelect(boolean state){
        this.selected = state;
        if(state){
            selectedIndicator.setVisibility(VISIBLE);
            checkIcon.setVisibility(VISIBLE);
        }else{
            // GONE rather than INVISIBLE also frees the space the indicator and icon took up.
            selectedIndicator.setVisibility(GONE);
            checkIcon.setVisibility(GONE);
        }
    }


}
