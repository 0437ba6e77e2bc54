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
 * CaptionPanel - 字幕编辑面板
 * 
 * 在"元素"和"字幕"两个标签间切换。
 * 
 * <h3>布局结构</h3>
 * <pre>
 * ┌─────────────────────────────────────────────┐
 * │  [标签0] 元素    [标签1] 字幕   │  标签栏
 * ├─────────────────────────────────────────────┤
 * │  ElementsEditView or                        │
 * │  CaptionEditView                            │  内容面板（二选一，不叠加）
 * └─────────────────────────────────────────────┘
 * </pre>
 * 
 * <h3>标签</h3>
 * <ul>
 *   <li>0：{@link ElementsEditView}（图片/文本/装饰元素）</li>
 *   <li>1：{@link CaptionEditView}（字幕）</li>
 * </ul>
 * 
 * <p>只有字幕类型为 0 且存在自定义效果时才显示标签栏。
 * 
 * <h3>事件传递</h3>
 * <ul>
 *   <li>{@link OnTabSelectListener}：点击标签切换面板时通知</li>
 *   <li>{@link OnCompleteClickListener}：同时交给两个内容面板</li>
 * </ul>
 * 
 * @see ElementsEditView 元素编辑面板
 * @see CaptionEditView 字幕编辑面板
 */
public class CaptionPanel extends LinearLayout {

    // ========== 回调接口 ==========

    /**
     * 标签选择回调
     * 
     * <p>在用户通过点击标签切换面板时触发。
     */
    public interface OnTabSelectListener {
        /**
         * 当某个标签被选择时调用
         * 
         * @param position 标签位置（0 或 1）
         */
        void onTabSelected(int position);
    }

    /**
     * 内容面板的完成事件回调
     */
    public interface OnCompleteClickListener extends CaptionEditPanel.CompleteClickListener {
        void onComplete();
        void onCancel();
    }

    // ========== 内容面板字段 ==========
    public ElementsEditView elementsEditView;
    public CaptionEditView captionEditView;

    // ========== 标签 UI 元素 ==========
    public LinearLayout effectPanel;    // 标签栏容器
    public TextView elementsTab;   // 标签0：元素
    public TextView captionTab;      // 标签1：字幕

    // ========== 状态字段 ==========

    /** 字幕类型，只有 0 时才可能显示元素标签 */
    public int captionType;
    /**
     * 当前标签索引
     * 
     * <p>值：
     * <ul>
     *   <li>0：elementsEditView 可见</li>
     *   <li>1：captionEditView 可见</li>
     * </ul>
     * 
     * <p>默认：1（字幕标签）</p>
     */
    public int currentTab = 1;

    /** 选中的字幕项 */
    public CaptionItemModel selectedCaption;
    
    /** 标签选择监听器 */
    public OnTabSelectListener tabSelectListener;

    // ========== 构造函数 ==========

    /**
     * 构造函数（程序化创建）
     * 
     * @param context 上下文
     */
    public CaptionPanel(Context context) {
        this(context, null);
    }

    /**
     * 构造函数（XML 布局）
     * 
     * @param context 上下文
     * @param attrs XML 属性
     */
    public CaptionPanel(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造函数（完整）
     * 
     * <p>加载布局并初始化子视图。
     * 
     * @param context 上下文
     * @param attrs XML 属性
     * @param defStyleAttr 默认样式
     */
    public CaptionPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated before initViews, whose findViewById calls look up the
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.layout_caption_modify_pannel, this);
        initViews();
    }

    /**
     * 初始化子视图引用和事件监听
     * 
     * <p>流程：
     * <ol>
     *   <li>查找标签和内容视图</li>
     *   <li>为标签设置点击监听</li>
     * </ol>
     */
    public final void initViews() {
        // 查找所有 UI 组件
        effectPanel = findViewById(R.id.ll_tab_bar);
        elementsTab = findViewById(R.id.tv_elements_tab);
        captionTab = findViewById(R.id.tv_caption_tab);
        elementsEditView = findViewById(R.id.elements_edit_view);
        captionEditView = findViewById(R.id.caption_edit_view);

        /*
         * <p><b>行为：</b>
         * <ol>
         *   <li>标签索引设为 0
         *   <li>显示 elementsEditView，隐藏 captionEditView
         *   <li>使元素标签选中，取消选中字幕标签
         *   <li>发送事件 128（基于当前元素选择）
         *   <li>通知选中状态监听器
         * </ol>
         * 
         * <p><b>元素选择映射：</b>
         * <ul>
         *   <li>图片 → 0
         *   <li>文本 → 1
         *   <li>装饰 → 2
         * </ul>
         */
        elementsTab.setOnClickListener(view -> {
            // currentTab, visibility and tab selection are always changed together: tab 0 shows
            // elementsEditView, tab 1 shows captionEditView.
            currentTab = 0;
            elementsEditView.setVisibility(View.VISIBLE);
            captionEditView.setVisibility(View.GONE);

            elementsTab.setSelected(true);
            captionTab.setSelected(false);

            // Event 128 carries the elements view's sub-tab code: Image 0, Text 1, Decoration 2.
            // These are the same codes that setElementType accepts. If getCurSelectTab returns any
            // other value, no event is posted, but the listener below is still notified.
            ElementsTab elementsTabType = elementsEditView.getCurSelectTab();
            if (elementsTabType == ElementsTab.Image) {
                EventPoster.getInstance().postIntEvent(128, 0);
            } else if (elementsTabType == ElementsTab.Text) {
                EventPoster.getInstance().postIntEvent(128, 1);
            } else if (elementsTabType == ElementsTab.Decoration) {
                EventPoster.getInstance().postIntEvent(128, 2);
            }

            if (tabSelectListener != null) {
                tabSelectListener.onTabSelected(0);
            }
        });

        captionTab.setOnClickListener(view -> {
            /*
             * <p><b>行为：</b>
             * <ol>
             *   <li>标签索引设为 1
             *   <li>显示 captionEditView，隐藏 elementsEditView
             *   <li>使字幕标签选中，取消选中元素标签
             *   <li>发送事件 128（值 3）
             *   <li>通知选中状态监听器
             * </ol>
             */
            currentTab = 1;
            elementsEditView.setVisibility(View.GONE);
            captionEditView.setVisibility(View.VISIBLE);

            elementsTab.setSelected(false);
            captionTab.setSelected(true);

            // Value 3 is the whole-caption code, the same 3 handled by setElementType.
            EventPoster.getInstance().postIntEvent(128, 3);

            if (tabSelectListener != null) {
                tabSelectListener.onTabSelected(1);
            }
        });

    }

    /**
     * 检查效果配置是否包含自定义效果
     * 
     * <p>如果存在任何自定义图片、自定义文本颜色或自定义装饰颜色，返回 true。
     * 用于决定是否显示元素编辑标签。
     * 
     * @param effectConfig 效果配置（可以为 null）
     * @return true 如果配置中存在自定义效果
     */
    public final boolean hasCustomEffect(ClipEditInfo.EffectConfig effectConfig) {
        if (effectConfig == null) {
            return false;
        }
        // Any one non-empty field among image, text color and decoration color counts; a null
        // config counts as no effect.
        return !TextUtils.isEmpty(effectConfig.getCustomImage()) ||
                !TextUtils.isEmpty(effectConfig.getCustomTextColor()) ||
                !TextUtils.isEmpty(effectConfig.getCustomDecorationColor());
    }

    /**
     * 检查字幕是否可编辑
     * 
     * <p>委托给 {@link CaptionEditView#isShowTransPannel(CaptionInfo)}。
     * 
     * @param captionInfo 字幕信息
     * @return true 如果可以显示编辑 UI
     */
    public boolean isCaptionEditable(CaptionInfo captionInfo) {
        return captionEditView.canShowTranslateEntry(captionInfo);
    }

    /**
     * 检查面板是否显示给定的字幕信息
     * 
     * <p>如果满足以下条件之一返回 true：
     * <ol>
     *   <li>{@link CaptionEditView#isShowTransPannel(CaptionInfo)} 返回 true</li>
     *   <li>标签栏当前可见</li>
     * </ol>
     * 
     * @param captionInfo 字幕信息
     * @return true 如果面板处于活动状态
     */
    public boolean isCaptionShowing(CaptionInfo captionInfo) {
        // True whenever the tab bar is visible, even if isShowTransPannel returns false for this
        // info.
        return captionEditView.canShowTranslateEntry(captionInfo) || effectPanel.getVisibility() == View.VISIBLE;
    }

    /**
     * 刷新两个内容面板
     * 
     * <p><b>流程：</b>
     * <ol>
     *   <li>调用 {@link ElementsEditView#refresh()}</li>
     *   <li>调用 {@link CaptionEditView#refresh()}</li>
     * </ol>
     */
    public void clear() {
        // Only refreshes the two views; currentTab, selectedCaption and visibility are not reset.
        if (elementsEditView != null) {
            elementsEditView.refresh();
        }
        if (captionEditView != null) {
            captionEditView.refresh();
        }
    }

    /**
     * 程序化设置当前元素类型
     * 
     * <p><b>参数含义：</b>
     * <ul>
     *   <li>0：图片——如果有自定义效果则使用 elementsEditView，currentTab=0</li>
     *   <li>1：文本——如果有自定义效果则使用 elementsEditView，currentTab=0</li>
     *   <li>2：装饰——如果有自定义效果则使用 elementsEditView，currentTab=0</li>
     *   <li>3：整条字幕——使用 captionEditView，currentTab=1</li>
     *   <li>其他：忽略</li>
     * </ul>
     *
     * @param elementType 元素类型（-1=无，0-3 见上表）
     */
    public void setElementType(int elementType) {
        // -1 leaves the panel unchanged, as does any code other than 0 to 3.
        if (elementType == -1) {
            return;
        }
        if (elementType == 3) {
            // 切换到字幕标签
            currentTab = 1;
            elementsEditView.setVisibility(View.GONE);
            captionEditView.setVisibility(View.VISIBLE);

            elementsTab.setSelected(false);
            captionTab.setSelected(true);
            return;
        }
        // Codes 0 to 2 switch to the elements tab only when the selected caption has a custom
        // effect; otherwise the call changes nothing. Unlike a tab click, this posts no event 128
        // and does not call tabSelectListener. It also checks neither captionType nor the tab
        // bar's visibility.
        if ((elementType == 1 || elementType == 0 || elementType == 2)
                && hasCustomEffect(CaptionEditStore.getInstance().getEffectConfig(selectedCaption))) {
                currentTab = 0;

                elementsEditView.setVisibility(View.VISIBLE);
                captionEditView.setVisibility(View.GONE);

                elementsTab.setSelected(true);
                captionTab.setSelected(false);

                this.elementsEditView.selectTabByType(elementType);
            }
    }

    /**
     * 绑定字幕项和编辑状态
     *
     * <p>初始化面板可见性、标签选择和效果数据绑定。</p>
     *
     * <p><b>绑定流程：</b></p>
     * <ol>
     *   <li>存储字幕项和类型，从 {@link CaptionEditStore} 获取字幕信息和效果配置</li>
     *   <li>绑定 {@link CaptionEditView}</li>
     *   <li>如果字幕类型为 0：
     *     <ul>
     *       <li>有自定义效果时绑定 {@link ElementsEditView} 并显示标签0</li>
     *       <li>否则隐藏标签栏，显示字幕面板</li>
     *     </ul>
     *   </li>
     *   <li>其他类型隐藏标签栏，显示字幕面板</li>
     * </ol>
     *
     * @param caseCaption           字幕类型
     * @param model                 字幕项
     * @param currentSelectedTarget 当前选中的目标
     * @param showIndex             未使用
     * @param captionSelectIndex    元素面板的选中索引
     */
    public void bindCaptionItem(int caseCaption, CaptionItemModel model, int currentSelectedTarget, int showIndex,
                                int captionSelectIndex) {
        // selectedCaption is stored first because setElementType later reads the effect config
        // through it.
        this.selectedCaption = model;
        this.captionType = caseCaption;

        // 获取字幕信息和特效配置
        CaptionInfo captionInfo = CaptionEditStore.getInstance().getCaptionInfo();
        ClipEditInfo.EffectConfig effectConfig = CaptionEditStore.getInstance().getEffectConfig(model);

        // The caption view is bound for every caption type, even when it starts hidden, so
        // switching to tab 1 later shows this item without another bind. The last argument is
        // always 0 here.
        this.captionEditView.bind(caseCaption, captionInfo, model, currentSelectedTarget, 0);

        // The tab bar appears only for type 0 with a custom effect, and that case opens on tab 0.
        // Every other case forces tab 1, so currentTab always matches the visible panel.
        if (caseCaption == 0) {
            if (hasCustomEffect(effectConfig)) {
                // 有效果：绑定元素面板并启用标签0
                this.elementsTab.setSelected(true);
                this.captionTab.setSelected(false);

                this.elementsEditView.bind(model, captionSelectIndex);
                currentTab = 0;
                this.effectPanel.setVisibility(View.VISIBLE);
                this.captionEditView.setVisibility(View.GONE);
                this.elementsEditView.setVisibility(View.VISIBLE);
            } else {
                // 没有效果：只显示字幕面板
                currentTab = 1;
                this.effectPanel.setVisibility(View.GONE);
                this.captionEditView.setVisibility(View.VISIBLE);
                this.elementsEditView.setVisibility(View.GONE);
            }
        } else {
            currentTab = 1;
            this.effectPanel.setVisibility(View.GONE);
            this.captionEditView.setVisibility(View.VISIBLE);
            this.elementsEditView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows only the caption view. selectedCaption and captionType are not updated, so a later
     * refreshCaptionItem still branches on the type from the last bindCaptionItem.
     */
    public void showCaptionEditor(int caseCaption, CaptionInfo captionInfo, CaptionItemModel model, int currentSelectedTarget){
        captionEditView.bind(caseCaption, captionInfo, model, currentSelectedTarget, 0);
        effectPanel.setVisibility(View.GONE);
        currentTab = 1;
        captionEditView.setVisibility(View.VISIBLE);
        elementsEditView.setVisibility(View.GONE);
    }

    /**
     * 更新字幕项并刷新标签和面板的可见性
     *
     * <p><b>刷新逻辑：</b></p>
     * <ol>
     *   <li>更新 captionEditView 的字幕项</li>
     *   <li>获取该字幕的效果配置</li>
     *   <li>如果 captionType == 0：
     *     <ul>
     *       <li>有效果：显示标签栏，按 currentTab 显示对应面板</li>
     *       <li>没有效果：隐藏标签栏，切换到字幕标签（标签1）</li>
     *     </ul>
     *   </li>
     *   <li>其他类型不做改变</li>
     * </ol>
     *
     * @param currentWord     新的/更新的字幕项
     */
    public void refreshCaptionItem(CaptionItemModel currentWord) {
        // 更新字幕文本面板
        this.selectedCaption = currentWord;
        this.captionEditView.setCaptionItem(currentWord);

        // 获取该字幕的效果配置
        ClipEditInfo.EffectConfig effectConfig = CaptionEditStore.getInstance().getEffectConfig(currentWord);

        // For caption types other than 0, visibility and currentTab are left unchanged. With an
        // effect, the tab last chosen is kept; elementsEditView is not rebound to the new item.
        if (this.captionType == 0) {
            if (hasCustomEffect(effectConfig)) {
                effectPanel.setVisibility(View.VISIBLE);
                if (currentTab == 0) {
                    captionEditView.setVisibility(View.GONE);
                    elementsEditView.setVisibility(View.VISIBLE);
                } else {
                    captionEditView.setVisibility(View.VISIBLE);
                    elementsEditView.setVisibility(View.GONE);
                }
                elementsTab.setSelected(currentTab == 0);
                captionTab.setSelected(currentTab != 0);
            } else {
                // Once the effect is gone the tab bar is hidden, so currentTab is reset to 1 to
                // match the only visible panel.
                currentTab = 1;
                effectPanel.setVisibility(View.GONE);  // 没有自定义效果
                captionEditView.setVisibility(View.VISIBLE);
                elementsEditView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 切换字幕面板的编辑目标
     *
     * @param target  1 = 原文，2 = 翻译
     */
    public void updateEditTarget(int target) {
        // Any target other than 1 or 2 is ignored.
        if (target == 1) {
            captionEditView.selectPrimaryMode();
        } else if (target == 2) {
            captionEditView.selectSecondaryMode();
        }
    }

    /**
     * 设置完成事件的回调
     * 
     * <p>同时设置给 {@link CaptionEditView} 和 {@link ElementsEditView}
     * 
     * @param listener 完成回调监听器
     */
    public void setOnCompleteClickListener(OnCompleteClickListener listener) {
        // Both content views share one listener, so onComplete and onCancel arrive the same way
        // whichever tab is showing.
        captionEditView.setOnCompleteClickListener(listener);
        elementsEditView.setOnCompleteClickListener(listener);
    }

    /**
     * 当用户在元素和字幕标签间切换时的回调
     * 
     * @param listener 标签选择监听器（0 = 元素标签，1 = 字幕标签）
     */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.tabSelectListener = listener;
    }
}
