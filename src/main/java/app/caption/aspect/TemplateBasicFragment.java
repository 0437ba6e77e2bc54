/*
 * Shows a three-column grid of caption styles and applies a tapped style to the current
 * TemplateItem. The list is FontManager's styles with a copy of a built-in template prepended
 * under id -1. captionInfo and templateItem arrive through setCaptionAndTemplate or
 * loadCaptionItem, and refreshSelection turns them into the adapter's checked id. Applying a style
 * copies it into templateItem, posts a fixed series of events, downloads the style's font if it
 * has no local file, clears any custom template id and notifies dataChangeListener. On a TYPE_MAIN
 * page with a selected effect, a confirmation dialog comes first.
 */
package app.caption.aspect;

import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.dialog.ConfirmDialog;
import ai.ixtero.caption.comm.event.TemplateEvent;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.manager.EffectManager;
import ai.ixtero.caption.comm.manager.FontManager;
import ai.ixtero.caption.comm.manager.TemplateManager;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.caption.TemplateItem;
import ai.ixtero.caption.comm.model.caption.TemplatePackage;
import ai.ixtero.caption.comm.model.font.FontItem;
import ai.ixtero.caption.comm.model.style.StyleEntity;
import ai.ixtero.caption.edit.redoundo.EditStack;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import app.ui.binding2.StyleListBinding;
import app.events.EventPoster;
import app.fragment.BaseViewModelFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import cn.norvofen.caption.R;

import analytics.Analytics;
import stats.CaptionStats;

public class TemplateBasicFragment extends BaseViewModelFragment<StyleListBinding, TemplateBasicViewModel> {
    public static final String TAG = "TemplateBasicFragment";

    /**
     * Page types read from the "type" argument; TYPE_TRANS skips the effect-confirmation dialog.
     */
    public static final int TYPE_MAIN = 0;
    public static final int TYPE_TRANS = 1;


    public CaptionInfo captionInfo;

    public TemplateItem templateItem;

    public ConfirmDialog confirmDialog;

    public StyleSelectAdapter styleAdapter;

    /**
     * Invoked with null after every applied style.
     */
    public EditStack.Callback2<Void> dataChangeListener = null;

    public int pageType = TYPE_MAIN;

    @Override
    public StyleListBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return StyleListBinding.inflate(inflater, container, false);
    }

    @Override
    public TemplateBasicViewModel createViewModel() {
        return new ViewModelProvider(this)
                .get(TemplateBasicViewModel.class);
    }

    public void refresh() {
        refreshSelection();
    }

    /**
     * Template id 0, or any custom template id of 0 or more, maps to -1, which checks the default
     * entry. Example: template id 7 with custom id -1 checks style 7; the same template with
     * custom id 3 checks the default. Without an adapter, before initView, nothing happens, and
     * initView calls this again.
     */
    public void refreshSelection() {
        if (templateItem != null && captionInfo != null && styleAdapter != null) {
            int selectedId = (int) templateItem.getId();
            if (selectedId == 0 || captionInfo.getCustomTemplateId() >= 0) {
                selectedId = -1;
            }
            styleAdapter.setSelectedId(selectedId);
        }
        if (styleAdapter != null) {
            styleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Nothing happens when templateItem is null; styleAdapter is used unchecked, so this relies on
     * initView having run, as the click paths that call it do. Events go out in this order: 27,
     * TemplateEvent 150, 69 with 1 on main pages only, then 29.
     */
    public final void applyStyle(StyleEntity style) {
        if (templateItem != null) {
            templateItem.copyStyleFrom(style, true);
            styleAdapter.setSelectedId((int) style.getId());
            styleAdapter.notifyDataSetChanged();
            EventPoster.getInstance().postEvent(27);
            EventPoster.getInstance().post(new TemplateEvent(150, templateItem));
            if (pageType == TYPE_MAIN) {
                EventPoster.getInstance().postIntEvent(69, 1);
            }

            EventPoster.getInstance().postEvent(29);

            long fontId = style.getForeground().getFontId();
            FontItem fontItem = FontManager.getInstance().getFontItemById((int) fontId);
            // A known font with an empty local path has not been downloaded, so the download
            // starts here; an unknown font id is skipped.
            if (fontItem != null && TextUtils.isEmpty(fontItem.getFontFileLocalPath())) {
                FontManager.getInstance().downloadFont(fontItem);
                LogUtils.logVerbose(TAG, "handlePickStyle: need download font: " + fontItem.getRealName());
            }

            // A picked style leaves any custom template, which is cleared to -1 and announced with
            // event 117; this matches refreshSelection, where a custom id of 0 or more hides the
            // checked style.
            if (captionInfo != null && captionInfo.getCustomTemplateId() >= 0) {
                captionInfo.setCustomTemplateId(-1);
                EventPoster.getInstance().postEvent(117);
            }

            if (dataChangeListener != null) {
                dataChangeListener.invoke(null);
            }
        }
    }

    /**
     * Reads the shared CaptionEditStore; show type 1 picks the translation template, any other the
     * main one. With no CaptionInfo the previous templateItem is kept.
     */
    public void loadCaptionItem(CaptionItemModel captionItemModel) {
        captionInfo = CaptionEditStore.getInstance().getCaptionInfo();
        if (captionInfo != null) {
            boolean isMainType = captionInfo.getCaptionShowType() != 1;
            templateItem = CaptionEditStore.getInstance().getTemplateFor(captionItemModel, isMainType);
        }
        refreshSelection();
    }

    public void setDataChangeListener(EditStack.Callback2<Void> dataChangeListener) {
        this.dataChangeListener = dataChangeListener;
    }

    public void setCaptionAndTemplate(CaptionInfo captionInfo, TemplateItem templateItem) {
        this.captionInfo = captionInfo;
        this.templateItem = templateItem;
        refreshSelection();
    }

    /**
     * The dialog and its texts are built once, but the listener is replaced on each call, so
     * Continue applies the most recently tapped style and then posts event 98.
     */
    public final void showStyleConfirm(final StyleEntity style) {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(getContext());
            confirmDialog.setTexts(null, getContext().getString(R.string.TemplateWarningText), getContext().getString(R.string.Continue),
                    getContext().getString(R.string.Cancel));
        }
        confirmDialog.setListener(new ConfirmDialog.ConfirmClickListener() {
            @Override
            public void onSureClick() {
                applyStyle(style);
                EventPoster.getInstance().postEvent(98);
            }

            @Override
            public void onCancelClick() {
            }
        });
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // Bundle.getInt returns 0, TYPE_MAIN, for a missing key.
            pageType = args.getInt("type");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();

        binding.rvStyles.setLayoutManager(new GridLayoutManager(getContext(), 3));
        List<StyleEntity> styles = FontManager.getInstance().getStyles();
        // The ArrayList copy is what the prepended entry goes into, so FontManager's own list
        // gains no extra item.
        List<StyleEntity> styleList = new ArrayList<>(styles);
        // SparseArray.get looks up key 0, not index 0, and the code assumes that package exists
        // and has at least one template.
        TemplatePackage templatePackage = TemplateManager.getInstance().getTemplatePackages().get(0);
        TemplateItem origin = templatePackage.getTemplateList().get(0);
        // The first entry (id -1) is a copy of the default template
        StyleEntity copyOrigin = new StyleEntity();
        copyOrigin.copyStyleFrom(origin, true);
        copyOrigin.setId(-1);
        styleList.add(0, copyOrigin);
        styleAdapter = new StyleSelectAdapter(R.layout.item_style, styleList);
        styleAdapter.setPickMode(pageType);
        binding.rvStyles.setAdapter(styleAdapter);
        styleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Positions index styleList, so position 0 is the id -1 default entry.
                StyleEntity style = styleList.get(position);
                if (pageType == TYPE_MAIN) {
                    if (EffectManager.getInstance().hasSelectedEffect()) {
                        showStyleConfirm(style);
                    } else {
                        applyStyle(style);
                    }

                    // The stats reset and analytics event fire on every main-page tap, even when
                    // the confirmation dialog is later cancelled.
                    CaptionStats.INSTANCE.setEffectSource(-1);
                    if (templateItem != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("effectId", templateItem.getId());
                        map.put("effectName", templateItem.getName());
                        map.put("effectTab", 3);
                        Analytics.getInstance().logEvent("clickEffectItem", map);
                    }
                } else {
                    applyStyle(style);
                }

            }
        });
        // Applies any captionInfo and templateItem that arrived before the adapter existed.
        refreshSelection();
    }
}
