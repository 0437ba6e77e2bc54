/*
 * Shows a narrow popup with two options for a list item, reports the chosen option and the item's
 * position to a listener, then dismisses itself. Callers set the listener and call setPosition
 * before showing, because the popup keeps the last position it was given, which is 0 at first.
 */
package ai.ixtero.caption.main.widget;

import cn.norvofen.caption.R;

import ai.ixtero.caption.base.utils.ScreenUtils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.Direction;
import razerdp.util.animation.c;
import razerdp.util.animation.g_2;

public class ItemVideoPopupWindow extends BasePopupWindow {

    public OnItemActionListener listener;
    public int position;

    public interface OnItemActionListener{
        void onItemAction(int contentId, int position);
    }


    public ItemVideoPopupWindow(Context context) {
        super(context);
        setContentView(R.layout.popup_item_video);
        bindClickListeners();
        // Integer division: on a 1080-pixel-wide screen, the popup is 216 pixels wide.
        setWidth(ScreenUtils.getScreenWidth() / 5);
        setPopupGravity(Gravity.BOTTOM|Gravity.START);
    }

    private void bindClickListeners() {
        findViewById(R.id.option_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // option_one reports 1 and option_zero reports 0 as contentId; with no listener
                // set, the tap only dismisses the popup.
                if(listener != null){
                    listener.onItemAction(1,position);
                }
                dismiss();
            }
        });
        findViewById(R.id.option_zero).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemAction(0,position);
                }
                dismiss();
            }
        });
    }

    /**
     * BasePopupWindow calls this to get the animation it plays when the popup appears.
     */
    @Override
    public Animation onCreateShowAnimation(int w, int h) {
        return c.a()
                .d(new g_2()
                        .v(0f, 1f)
                        .w(0.0f, 1f)
                        .t(Direction.TOP, Direction.RIGHT)
                        .h(500L)
                ).h();
    }

    public void setListener(OnItemActionListener listener){
        this.listener = listener;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
