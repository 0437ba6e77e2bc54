/*
 * A bottom-anchored dialog shows per-minute prices from the shared config and a list of
 * subscription plans. The user picks a plan, and on confirm the dialog reports the picked row
 * index. The constructor inflates and wires every view through initViews, then sizes the window;
 * refreshSubscribes fills the plan list and the selection later. selectedIndex is the state that
 * the row click handler, refreshSubscribes and the confirm button share. The adapter keeps its own
 * copy in selectedPosition, which each of them updates before redrawing.
 */
package cn.norvofen.caption.module_vip;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import cn.norvofen.caption.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.ScreenUtils;
import ai.ixtero.caption.comm.manager.ConfigParamsManager;
import ai.ixtero.caption.comm.model.response.ConfigParamsResponse;
import ai.ixtero.caption.comm.model.response.SubscribeInfo;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SubscribeDialog extends Dialog {
    public View contentView;
    public ImageView confirmButton;

    public TextView captionPriceText;
    public TextView basicPriceText;
    public TextView advancedPriceText;
    public TextView filmPriceText;

    public RecyclerView recyclerView;

    /**
     * Backing list passed to the adapter at construction; refreshSubscribes clears and refills
     * this same object rather than assigning a new list.
     */
    public List<SubscribeInfo> subscribes = new ArrayList<>();

    /**
     * Row index reported to the listener on confirm; starts at the first row and keeps its
     * previous value whenever refreshSubscribes finds no matching plan.
     */
    public int selectedIndex = 0;

    public OnSelectListener listener;
    public SubscribeAdapter adapter;

    public SubscribeDialog(@NonNull Context context) {
        this(context, 0);
    }

    /**
     * A themeResId of 0, which the one-argument constructor passes, leaves the default dialog
     * theme. The window is set up after initViews: full screen width, 65% of screen height, pinned
     * to the bottom, with a transparent background so only the inflated layout is drawn. For
     * example, a 2000 px tall screen gives a 1300 px window.
     */
    public SubscribeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);

        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams windowManager = window.getAttributes();
        windowManager.gravity = Gravity.BOTTOM;
        windowManager.width = ScreenUtils.getScreenWidth();
        windowManager.height = (int) (ScreenUtils.getScreenHeight(context) * 0.65);
        window.setAttributes(windowManager);
    }

    /**
     * Runs from the constructor, so getContext() is already usable for the string lookups. The
     * config is read once here, and the price texts are set only in this method.
     */
    public final void initViews(Context context) {
        contentView = LayoutInflater.from(context).inflate(VipResources.Layouts.layoutRefF, null);

        confirmButton = contentView.findViewById(VipResources.Ids.viewIdRefLowerF);
        captionPriceText = contentView.findViewById(VipResources.Ids.viewIdRefJ);
        basicPriceText = contentView.findViewById(VipResources.Ids.viewIdRefL);
        advancedPriceText = contentView.findViewById(VipResources.Ids.viewIdRefI);
        filmPriceText = contentView.findViewById(VipResources.Ids.viewIdRefK);

        ConfigParamsResponse configParamsResponse = ConfigParamsManager.getInstance().getConfigParams();

        // The caption price shows the full per-minute cost, while the three lines below show half
        // of theirs by integer division; for example, a unit cost of 15 is shown as 7.
        captionPriceText.setText(getContext().getString(R.string.captionPrice, String.valueOf(configParamsResponse.getCaptionUnitMinCreditsNeedPay())));
        basicPriceText.setText(getContext().getString(R.string.basicMivoViaPrice, String.valueOf(configParamsResponse.getBasicMivoViaUnitMinNeedPay() / 2)));
        advancedPriceText.setText(getContext().getString(R.string.advancedMivoViaPrice, String.valueOf(configParamsResponse.getAdvancedMivoViaUnitMinNeedPay() / 2)));
        filmPriceText.setText(getContext().getString(R.string.zenreLioPrice, String.valueOf(configParamsResponse.getZenreLioUnitMinCreditsNeedPay() / 2)));

        recyclerView = contentView.findViewById(VipResources.Ids.viewIdRefG);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new SubscribeAdapter(VipResources.Layouts.layoutRefG, subscribes);
        recyclerView.setAdapter(adapter);

        // Reports the current selectedIndex and then dismisses, even when no listener has been
        // set.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSelect(selectedIndex);
                }
                dismiss();
            }
        });

        // Keeps the dialog's selectedIndex and the adapter's selectedPosition in step, then
        // rebinds every row so the previously selected row loses its marker.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                selectedIndex = position;
                SubscribeDialog.this.adapter.setSelectedPosition(selectedIndex);
                SubscribeDialog.this.adapter.notifyDataSetChanged();
            }
        });

        setContentView(contentView);

        // Taps outside the window do not dismiss it; the back key still cancels it because
        // setCancelable is left at its default.
        setCanceledOnTouchOutside(false);
    }

    public void setListener(OnSelectListener onHandlerListener) {
        listener = onHandlerListener;
    }

    public interface OnSelectListener {
        void onSelect(int index);
    }

    /**
     * The selection is matched by credit amount against every plan in subscribeLists, and the last
     * match wins. Plans whose isExist() is false are then left out of the shown list. A null
     * selectedInfo leaves selectedIndex unchanged. For example, with credits [100, 300, 300] and a
     * selected plan of 300, selectedIndex ends at 2.
     */
    public void refreshSubscribes(List<SubscribeInfo> subscribeLists, SubscribeInfo selectedInfo) {
        subscribes.clear();
        for (int i = 0; i < subscribeLists.size(); i++) {
            if (selectedInfo != null) {
                if (subscribeLists.get(i).getCredits() == selectedInfo.getCredits()) {
                    selectedIndex = i;
                }
            }

            if (subscribeLists.get(i).isExist()) {
                subscribes.add(subscribeLists.get(i));
            }
        }

        adapter.setSelectedPosition(selectedIndex);
        adapter.notifyDataSetChanged();
    }

    /**
     * Binds one plan row: its credits, the minutes they buy for captions and basic use, and a
     * units line that is hidden when zero. It also sets a marker image chosen by comparing the row
     * position with selectedPosition.
     */
    public static class SubscribeAdapter extends BaseQuickAdapter<SubscribeInfo, BaseViewHolder> {
        public int selectedPosition;

        public SubscribeAdapter(int layoutResId, @Nullable List<SubscribeInfo> data) {
            super(layoutResId, data);
        }

        public void setSelectedPosition(int index) {
            this.selectedPosition = index;
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, SubscribeInfo item) {
            boolean isSelected = helper.getPosition() == selectedPosition;

            int credit = item.getCredits();

            ConfigParamsResponse configParamsResponse = ConfigParamsManager.getInstance().getConfigParams();

            helper.setText(VipResources.Ids.viewIdRefP, credit + " " + getContext().getString(R.string.credits));
            // Minute counts are whole numbers from integer division of credits by the configured
            // per-minute cost; for example, 600 credits at 4 per minute gives 150.
            helper.setText(VipResources.Ids.viewIdRefW, getContext().getString(R.string.captionMinutes, String.valueOf(credit / configParamsResponse.getCaptionUnitMinCreditsNeedPay())));
            helper.setText(VipResources.Ids.viewIdRefV, getContext().getString(R.string.basicMivoViaMinutes, String.valueOf(credit / configParamsResponse.getBasicMivoViaUnitMinNeedPay())));
            TextView filmNum = helper.getView(VipResources.Ids.viewIdRefU);
            // The units figure divides by half the configured cost, so 100 credits against a cost
            // of 60 gives 100 / 30 = 3. Any plan with fewer credits than that half yields 0 and
            // hides the line. The else branch sets VISIBLE again because a recycled row view may
            // still carry GONE from an earlier row.
            int unitNum = credit / (configParamsResponse.getZenreLioUnitMinCreditsNeedPay() / 2);
            if (unitNum == 0) {
                filmNum.setVisibility(View.GONE);
            } else {
                filmNum.setVisibility(View.VISIBLE);
                helper.setText(VipResources.Ids.viewIdRefU, getContext().getString(R.string.zenreLioUnits, String.valueOf(unitNum)));
            }

            // drawableRefQ marks the selected row and drawableRefP every other row.
            helper.setImageResource(VipResources.Ids.viewIdRefLowerN, isSelected ? VipResources.Drawables.drawableRefQ : VipResources.Drawables.drawableRefP);
        }
    }
}
