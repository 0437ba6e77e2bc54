/*
 * Hosts two editors, an element editor and a caption editor, behind two tab labels, and keeps the
 * visible editor, the tabs' selected state and selectedTab in step (0 for elements, 1 for
 * caption). showCaption stores the caption item and type, binds the editors and picks the starting
 * tab. The element tab is offered only for caption type 0 whose effect config has a custom image,
 * text color or decoration color; otherwise the tab container is hidden and only the caption
 * editor shows. refreshCaption and showElementType read the captionType and captionItem that
 * showCaption stored, which are 0 and null before that call. Tab clicks post event type 128 with a
 * sub-tab index and notify the TabSelectListener.
 */
package ai.ixtero.caption.edit.caption;

import androidx.annotation.Nullable;

import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import cn.norvofen.caption.R;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.events.EventPoster;

/**
 * 字幕编辑面板，包含元素编辑与字幕编辑两个标签页。
 */
public class CaptionEditPanel extends LinearLayout {

    public CaptionEditPanel(Context context) {
        this(context, null);
    }

    public CaptionEditPanel(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptionEditPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before bindViews, because findViewById finds the child views only
        // after the layout is attached; otherwise every field would be null and setting the click
        // listeners would throw.
        LayoutInflater.from(context).inflate(R.layout.captioneditpanel, this);
        bindViews();
    }

    /**
     * One instance is shared by both editors through setOnCompleteClickListener.
     */
    public interface CompleteClickListener {

        void onCancel();

        void onComplete();
    }

    /**
     * Receives 0 or 1, and only from the tab label clicks; the programmatic switches in
     * showElementType and showCaption don't call it.
     */
    public interface TabSelectListener {

        void onTabSelected(int tabId);
    }

    public CaptionEditView captionEditView;
    public CaptionItemModel captionItem;
    public int captionType;
    public LinearLayout captionContainer;
    public ElementsEditView elementsEditView;
    public TextView elementsTab, captionTab;
    /**
     * Starts at 1, so the caption editor is the default; refreshCaption reads this to keep the
     * user's tab while a custom style still exists.
     */
    public int selectedTab = 1;
    public TabSelectListener tabSelectListener;

    /**
     * True when the config exists and at least one of the three custom strings is non-empty; a
     * null config gives false. For example, a config with only a decoration color set returns
     * true.
     */
    public final boolean hasCustomStyle(ClipEditInfo.EffectConfig effectConfig) {
        return effectConfig != null &&
                (!TextUtils.isEmpty(effectConfig.getCustomImage())
                        || !TextUtils.isEmpty(effectConfig.getCustomTextColor())
                        || !TextUtils.isEmpty(effectConfig.getCustomDecorationColor()));
    }

    public final void bindViews() {
        captionContainer = (LinearLayout) findViewById(R.id.captionContainer);
        elementsTab = (TextView) findViewById(R.id.elementsTab);
        captionTab = (TextView) findViewById(R.id.captionTab);
        elementsEditView = (ElementsEditView) findViewById(R.id.elementsEditView);
        captionEditView = (CaptionEditView) findViewById(R.id.captionEditView);

        // Switches to the element editor, then posts event 128 with 0, 1 or 2 for the current
        // Image, Text or Decoration sub-tab. For any other sub-tab no event is posted, but the
        // listener is still told 0.
        elementsTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTab = 0;
                elementsEditView.setVisibility(View.VISIBLE);
                captionEditView.setVisibility(View.GONE);
                elementsTab.setSelected(true);
                captionTab.setSelected(false);
                ElementsTab currTab = elementsEditView.getCurSelectTab();
                if (currTab == ElementsTab.Image) {
                    EventPoster.getInstance().postTypeAndInt(128, 0);
                } else if (currTab == ElementsTab.Text) {
                    EventPoster.getInstance().postTypeAndInt(128, 1);
                } else if (currTab == ElementsTab.Decoration) {
                    EventPoster.getInstance().postTypeAndInt(128, 2);
                }
                if (tabSelectListener != null) {
                    tabSelectListener.onTabSelected(0);
                }
            }
        });

        // Always posts 128 with 3, the same value showElementType uses for the caption tab.
        captionTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTab = 1;
                elementsEditView.setVisibility(View.GONE);
                captionEditView.setVisibility(View.VISIBLE);
                elementsTab.setSelected(false);
                captionTab.setSelected(true);
                EventPoster.getInstance().postTypeAndInt(128, 3);
                if (tabSelectListener != null) {
                    tabSelectListener.onTabSelected(1);
                }
            }
        });
    }

    /**
     * Delegates entirely to the caption editor. isCaptionShown below is also true whenever the tab
     * container is visible, which only showCaption and refreshCaption set for type 0 with a custom
     * style.
     */
    public boolean hasCaption(CaptionInfo captionInfo) {
        return captionEditView.canShowTranslateEntry(captionInfo);
    }

    public boolean isCaptionShown(CaptionInfo captionInfo) {
        return captionEditView.canShowTranslateEntry(captionInfo)
                || captionContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Only asks both editors to refresh; nothing is detached or cleared here.
     */
    public void releaseViews() {
        if (elementsEditView != null) {
            elementsEditView.refresh();
        }
        if (captionEditView != null) {
            captionEditView.refresh();
        }
    }

    /**
     * -1 changes nothing. 0 to 2 switch to the element tab and select that sub-tab, but only when
     * the stored item has a custom style. 3 switches to the caption tab unconditionally, and other
     * values are ignored. Unlike the click handlers, this neither posts an event nor calls the
     * listener.
     */
    public void showElementType(int elementType) {
        switch (elementType) {
            case -1:
                break;
            case 0:
            case 1:
            case 2:
                ClipEditInfo.EffectConfig effectConfig = CaptionEditStore.getInstance().getEffectConfig(captionItem);
                if (hasCustomStyle(effectConfig)) {
                    selectedTab = 0;
                    elementsEditView.setVisibility(View.VISIBLE);
                    captionEditView.setVisibility(View.GONE);
                    elementsTab.setSelected(true);
                    captionTab.setSelected(false);
                    elementsEditView.selectTabByType(elementType);
                }
                break;
            case 3:
                selectedTab = 1;
                elementsEditView.setVisibility(View.GONE);
                captionEditView.setVisibility(View.VISIBLE);
                elementsTab.setSelected(false);
                captionTab.setSelected(true);
                break;
        }
    }

    /**
     * 显示字幕编辑区域。
     *
     * @param captionType       字幕类型
     * @param captionData       字幕数据
     * @param editTarget        当前编辑目标
     * @param selectedPosition  选中的位置
     * @param captionSelectIndex 选中索引
     */
    public void showCaption(int captionType, CaptionItemModel captionData, int editTarget, int selectedPosition, int captionSelectIndex) {
        captionItem = captionData;
        this.captionType = captionType;
        CaptionInfo captionInfo = CaptionEditStore.getInstance().getCaptionInfo();
        ClipEditInfo.EffectConfig effectConfig = CaptionEditStore.getInstance().getEffectConfig(captionItem);
        // The caption editor is bound on every call, even when the element editor ends up shown,
        // so a later tab click finds it ready.
        captionEditView.bind(captionType, captionInfo, captionItem, editTarget, selectedPosition);
        // Only type 0 can show the tab container. The else branch for other types leaves the tabs'
        // selected state as it was.
        if (captionType == 0) {
            if (hasCustomStyle(effectConfig)) {
                elementsTab.setSelected(true);
                captionTab.setSelected(false);
                // The element editor is bound only on this path, where its tab is offered.
                elementsEditView.bind(captionItem, captionSelectIndex);
                selectedTab = 0;
                captionContainer.setVisibility(View.VISIBLE);
                captionEditView.setVisibility(View.GONE);
                elementsEditView.setVisibility(View.VISIBLE);
            } else {
                selectedTab = 1;
                elementsTab.setSelected(false);
                captionTab.setSelected(true);
                captionContainer.setVisibility(View.GONE);
                captionEditView.setVisibility(View.VISIBLE);
                elementsEditView.setVisibility(View.GONE);
            }
        } else {
            selectedTab = 1;
            captionContainer.setVisibility(View.GONE);
            captionEditView.setVisibility(View.VISIBLE);
            elementsEditView.setVisibility(View.GONE);
        }
    }

    /**
     * 展示字幕编辑菜单
     *
     * @param captionType
     * @param captionInfo
     * @param captionItem
     * @param editTarget
     */
    public void showEditorOnly(int captionType, CaptionInfo captionInfo, CaptionItemModel captionItem, int editTarget) {
        // Binds with selected position 0 and doesn't store captionType or captionItem, so a later
        // refreshCaption or showElementType still uses the values from the last showCaption.
        captionEditView.bind(captionType, captionInfo, captionItem, editTarget, 0);
        captionContainer.setVisibility(View.GONE);
        selectedTab = 1;
        captionEditView.setVisibility(View.VISIBLE);
        elementsEditView.setVisibility(View.GONE);
    }

    /**
     * 刷新字幕信息，同步字幕数据与UI展示。
     *
     * @param captionItemModel 新的字幕数据
     */
    public void refreshCaption(CaptionItemModel captionItemModel) {
        // Only the caption editor gets the new item. The captionItem field is left as it was, so
        // showElementType keeps reading the effect config of the item passed to showCaption.
        captionEditView.setCaptionItem(captionItemModel);
        ClipEditInfo.EffectConfig effectConfig = CaptionEditStore.getInstance().getEffectConfig(captionItemModel);
        // For types other than 0, only the item update above happens.
        if (captionType == 0) {
            if (hasCustomStyle(effectConfig)) {
                captionContainer.setVisibility(View.VISIBLE);
                // While a custom style remains, the current tab is kept, and the element editor is
                // not re-bound.
                if (selectedTab == 0) {
                    captionEditView.setVisibility(View.GONE);
                    elementsEditView.setVisibility(View.VISIBLE);
                } else {
                    captionEditView.setVisibility(View.VISIBLE);
                    elementsEditView.setVisibility(View.GONE);
                }
            } else {
                // Once the style is gone, the element tab has nothing to edit, so the panel is
                // forced back to the caption tab.
                selectedTab = 1;
                elementsTab.setSelected(false);
                captionTab.setSelected(true);
                captionContainer.setVisibility(View.GONE);
                captionEditView.setVisibility(View.VISIBLE);
                elementsEditView.setVisibility(View.GONE);
            }
        }
    }

    public void onEditTarget(int editTarget) {
        // 1 selects primary mode and 2 secondary; other values are ignored.
        if (editTarget == 1) {
            captionEditView.selectPrimaryMode();
        } else if (editTarget == 2) {
            captionEditView.selectSecondaryMode();
        }
    }

    public void setIsWordCard(boolean isWordCard) {
        if (captionEditView != null) {
            captionEditView.setIsWordCard(isWordCard);
        }
    }

    public void setOnCompleteClickListener(CompleteClickListener listener) {
        captionEditView.setOnCompleteClickListener(listener);
        elementsEditView.setOnCompleteClickListener(listener);
    }

    public void setOnTabSelectListener(TabSelectListener listener) {
        tabSelectListener = listener;
    }

}
