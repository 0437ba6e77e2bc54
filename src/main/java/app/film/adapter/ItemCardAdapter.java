/*
 * Renders image cards at a caller-chosen fixed size and highlights the card at selectIndex. Each
 * card shows one of three states chosen by item type: generating text for 21, a loaded image for
 * 20, and a plain background for anything else. setSize and setSelectIndex only store values,
 * which take effect on the next bind.
 */
package app.film.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import model.ImageItem;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;

import cn.norvofen.caption.R;

import java.util.List;

public class ItemCardAdapter extends BaseQuickAdapter<ImageItem, BaseViewHolder> {
    /**
     * Pixel size applied to every card; both stay 0 until setSize is called, and convert always
     * writes them into the card's layout params.
     */
    public int itemWidth;
    public int itemHeight;
    public int selectIndex = 0;

    public ItemCardAdapter(int layoutResId, @Nullable List<ImageItem> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ImageItem item) {
        // A background of 0 clears the highlight on cards other than the selected one.
        boolean isSelect = helper.getPosition() == selectIndex;

        CardView cardView = helper.getView(R.id.card_view);
        ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        cardView.setLayoutParams(layoutParams);

        helper.setBackgroundResource(R.id.select_bg_iv, isSelect ? R.drawable.story_image_selected : 0);

        // Each branch sets all three views, so a recycled card never keeps views from a different
        // type.
        if (item.getType() == 21) {
            helper.setVisible(R.id.generate_conver_tv, true);
            helper.setVisible(R.id.image_bg_iv, false);
            helper.setVisible(R.id.cover_iv, false);
        } else if (item.getType() == 20) {
            helper.setVisible(R.id.generate_conver_tv, false);
            helper.setVisible(R.id.image_bg_iv, false);
            helper.setVisible(R.id.cover_iv, true);
            // Only type 20 triggers an image load; other types keep the cover hidden and load
            // nothing.
            Glide.with(getContext()).load(
                    item.getImageUrl()
            ).into((ImageView) helper.getView(R.id.cover_iv));
        } else {
            helper.setVisible(R.id.generate_conver_tv, false);
            helper.setVisible(R.id.image_bg_iv, true);
            helper.setVisible(R.id.cover_iv, false);
        }

    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    /**
     * No refresh is requested; cards already bound keep their old size until rebound.
     */
    public void setSize(int width, int height) {
        itemWidth = width;
        itemHeight = height;
    }
}
