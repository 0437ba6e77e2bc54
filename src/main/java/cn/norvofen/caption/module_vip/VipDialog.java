/*
 * Shows a bottom-anchored dialog that lists subscription plans and shows per-minute prices read
 * from ProUserManager's ProUserInfo. The constructor builds the views through initViews and then
 * sizes the window. setSubscribeData refills subscribeItems, the list handed to the adapter, and
 * marks the preselected plan. Tapping a row stores its position in selectedIndex and redraws the
 * list with that row marked. The close icon reports selectedIndex to the registered listener and
 * then dismisses the dialog.
 */
package cn.norvofen.caption.module_vip;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.comm.manager.ProUserManager;
import ai.ixtero.caption.comm.model.response.ProUserInfo;
import ai.ixtero.caption.comm.model.response.SubscribeInfo;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import l5.f_2;


public class VipDialog extends Dialog {
    public SubscribeAdapter adapter;
    public TextView advancedPriceText;
    public TextView captionPriceText;
    public ImageView closeView;
    public TextView basicPriceText;
    public RecyclerView planList;
    public OnPlanSelectedListener selectListener;
    /**
     * Position of the marked row. It starts at 0, is changed by row taps and by setSubscribeData,
     * and is reported on close.
     */
    public int selectedIndex;
    public View rootView = null;
    /**
     * The field initializer creates this list, so it already exists when initViews passes it to
     * the adapter.
     */
    public List<SubscribeInfo> subscribeItems = new ArrayList();

    public interface OnPlanSelectedListener {
        void onPlanSelected(int index);
    }

    public VipDialog(@NonNull Context context) {
        this(context, 0);
    }

    /**
     * Row adapter over SubscribeInfo entries; selectedPosition decides which row gets
     * icon_selected.
     */
    public static class SubscribeAdapter extends l5.c<SubscribeInfo, f_2> {
        public int selectedPosition;

        public SubscribeAdapter(int layoutResId, @Nullable List<SubscribeInfo> list) {
            super(layoutResId, list);
            this.selectedPosition = 0;
        }

        public void setSelectedPosition(int pos) {
            this.selectedPosition = pos;
        }

        @Override
        public void O(@NonNull f_2 helper, SubscribeInfo item) {
            boolean useSelectedIcon = true;
            // A row counts as selected when its position equals selectedPosition, which starts at
            // 0.
            boolean isSelected = helper.getPosition() == this.selectedPosition;
            int credits = item.getCredits();
            ProUserInfo proUserInfo = ProUserManager.getInstance().getProUserInfo();
            helper.W(R.ViewIds.tv_credits, credits + " " + this.H.getString(cn.norvofen.caption.R.string.credits_unit));
            int captionViewId = R.ViewIds.tv_caption_minutes;
            // Minutes are whole credits divided by the per-minute cost using integer division, so
            // 100 credits at 3 per minute shows 33.
            helper.W(captionViewId, this.H.getString(cn.norvofen.caption.R.string.caption_minutes, String.valueOf(credits / proUserInfo.getCaptionUnitMinCreditsNeedPay())));
            int basicViewId = R.ViewIds.tv_basic_video_minutes;
            helper.W(basicViewId, this.H.getString(cn.norvofen.caption.R.string.basic_video_minutes, String.valueOf(credits / proUserInfo.getBasicMivoViaUnitMinNeedPay())));
            int selectIconViewId = R.ViewIds.iv_select;
            if (!isSelected) {
                useSelectedIcon = false;
            }
            // useSelectedIcon only mirrors isSelected, choosing icon_selected or icon_unselected.
            helper.z(selectIconViewId, useSelectedIcon ? R.DrawableIds.icon_selected : R.DrawableIds.icon_unselected);
        }
    }

    public final void initViews(Context context) {
        View viewInflate = LayoutInflater.from(context).inflate(R.LayoutIds.dialog_vip, null);
        this.rootView = viewInflate;
        this.closeView = (ImageView) viewInflate.findViewById(R.ViewIds.iv_close);
        this.captionPriceText = (TextView) this.rootView.findViewById(R.ViewIds.tv_caption_price);
        this.basicPriceText = (TextView) this.rootView.findViewById(R.ViewIds.tv_basic_video_price);
        this.advancedPriceText = (TextView) this.rootView.findViewById(R.ViewIds.tv_advanced_video_price);
        ProUserInfo proUserInfo = ProUserManager.getInstance().getProUserInfo();
        this.captionPriceText.setText(getContext().getString(cn.norvofen.caption.R.string.caption_price, String.valueOf(proUserInfo.getCaptionUnitMinCreditsNeedPay())));
        // The basic and advanced prices are halved with integer division, while the caption price
        // is shown unchanged; a value of 11 shows 5.
        this.basicPriceText.setText(getContext().getString(cn.norvofen.caption.R.string.basic_video_price, String.valueOf(proUserInfo.getBasicMivoViaUnitMinNeedPay() / 2)));
        this.advancedPriceText.setText(getContext().getString(cn.norvofen.caption.R.string.advanced_video_price, String.valueOf(proUserInfo.getAdvancedMivoViaUnitMinNeedPay() / 2)));
        RecyclerView recyclerView = (RecyclerView) this.rootView.findViewById(R.ViewIds.rv_plans);
        this.planList = recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Rows appear once setSubscribeData fills subscribeItems and notifies this adapter.
        SubscribeAdapter subscribeAdapter = new SubscribeAdapter(R.LayoutIds.item_subscribe, this.subscribeItems);
        this.adapter = subscribeAdapter;
        this.planList.setAdapter(subscribeAdapter);
        this.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing reports the current selectedIndex even if no row was tapped. A null
                // listener just skips the report, and the dialog is dismissed either way.
                if (VipDialog.this.selectListener != null) {
                    VipDialog.this.selectListener.onPlanSelected(VipDialog.this.selectedIndex);
                }
                VipDialog.this.dismiss();
            }
        });
        this.adapter.Q1(new l5.c.k_2() {
            @Override
            public void a(l5.c adapter, View view, int position) {
                // This keeps the dialog's index and the adapter's marker in step; the full refresh
                // redraws both the old and the new selected row.
                VipDialog.this.selectedIndex = position;
                VipDialog.this.adapter.setSelectedPosition(VipDialog.this.selectedIndex);
                VipDialog.this.adapter.notifyDataSetChanged();
            }
        });
        setContentView(this.rootView);
        // Taps outside the dialog do not dismiss it.
        setCanceledOnTouchOutside(false);
    }

    public void setSelectListener(OnPlanSelectedListener listener) {
        this.selectListener = listener;
    }

    public void setSubscribeData(List<SubscribeInfo> list, SubscribeInfo selectedInfo) {
        this.subscribeItems.clear();
        for (int i = 0; i < list.size(); i++) {
            // When several entries share selectedInfo's credits, the last one wins. With a null
            // selectedInfo or no match, selectedIndex keeps its earlier value.
            if (selectedInfo != null && list.get(i).getCredits() == selectedInfo.getCredits()) {
                this.selectedIndex = i;
            }
            // Entries whose isExist is false are left out of the shown list.
            if (list.get(i).isExist()) {
                this.subscribeItems.add(list.get(i));
            }
        }
        this.adapter.setSelectedPosition(this.selectedIndex);
        this.adapter.notifyDataSetChanged();
    }

    public VipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.selectedIndex = 0;
        initViews(context);
        // A transparent window background leaves only the inflated layout's own drawing visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = ScreenUtils.getScreenWidth();
        // The window is full screen width and 65% of screen height, truncated; a 2000 px tall
        // screen gives 1300.
        attributes.height = (int) (ScreenUtils.getScreenHeight(context) * 0.65d);
        getWindow().setAttributes(attributes);
    }
}
