/*
 * Supplies one full-size page per ElementsTab for the caption style panel: an image page, a text
 * page or a decoration color page. Each page view is built once in createItemView, and the adapter
 * keeps the last one of each kind. Because onBindViewHolder does nothing, the caption item and
 * selection index reach the pages only when a page is created and through setItem or refreshAll.
 */
package ai.ixtero.caption.edit.caption.font.style;

import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.edit.caption.ElementsTab;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import androidx.annotation.NonNull;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class CaptionStyleAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public List<ElementsTab> tabs;
    public CaptionItemModel item;
    public ImageStyleView imageView;
    public TextStyleView textView;
    public DecorationColorView decorationView;
    public int selectIndex;

    public CaptionStyleAdapter(List<ElementsTab> tabs) {
        this.tabs = tabs;
    }

    @Override
    public int getItemCount() {
        return tabs != null ? tabs.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the tab's enum ordinal, which createItemView compares against. tabs is
        // not null here because getItemCount returns 0 when it is.
        return tabs.get(position).ordinal();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = createItemView(parent, viewType);

        // Whatever params the new view carries, width and height are forced to MATCH_PARENT so
        // each page fills the parent.
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
        }
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        itemView.setLayoutParams(lp);

        return new BaseViewHolder(itemView);
    }

    /**
     * v is used only for its Context. Any view type other than the Image and Text ordinals yields
     * a DecorationColorView.
     */
    public final View createItemView(@NonNull View v, int viewType) {
        if (viewType == ElementsTab.Image.ordinal()) {
            imageView = new ImageStyleView(v.getContext());
            // The image and decoration pages get the item only while the store holds edit info,
            // but the text page below always gets it.
            if (CaptionEditStore.getInstance().getEditInfo() != null) {
                imageView.setItem(item);
            }
            return imageView;
        } else if (viewType == ElementsTab.Text.ordinal()) {
            textView = new TextStyleView(v.getContext());
            textView.setItem(item, selectIndex);
            return textView;
        } else {
            decorationView = new DecorationColorView(v.getContext());
            if (CaptionEditStore.getInstance().getEditInfo() != null) {
                decorationView.setItem(item);
            }
            return decorationView;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
    }

    /**
     * Stores the item and index so that pages created later receive them. It then pushes them to
     * every page already built, without checking for edit info.
     */
    public void setItem(CaptionItemModel item, int selectIndex) {
        this.item = item;
        this.selectIndex = selectIndex;
        if (imageView != null) {
            imageView.setItem(item);
        }
        if (decorationView != null) {
            decorationView.setItem(item);
        }
        if (textView != null) {
            textView.setItem(item, selectIndex);
        }
    }

    public void refreshAll() {
        // Unlike setItem, nothing is pushed to the pages when the store has no edit info.
        if (CaptionEditStore.getInstance().getEditInfo() == null) return;
        if (imageView != null) {
            imageView.setItem(item);
        }
        if (decorationView != null) {
            decorationView.setItem(item);
        }
        if (textView != null) {
            textView.setItem(item, selectIndex);
        }
    }

}
