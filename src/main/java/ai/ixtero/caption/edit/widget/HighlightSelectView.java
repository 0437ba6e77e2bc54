/*
 * Lays out one caption's words as single-line chips in a flow layout and lets the user mark words
 * with one of four template highlight colors. setCaptionItem stores the caption and its language
 * side, looks up the matching template and calls refreshWords, which rebuilds one chip per word. A
 * tap acts according to interactionMode: mode 0 opens a color popup, mode 2 only shows a toast,
 * and any other mode toggles highlight color number 1. Every edit writes the highlight flag and
 * color number onto the word item, repaints the chip's color bar through getHighlightColor and
 * reports to the SelectionListener.
 */
package ai.ixtero.caption.edit.widget;

import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.base.utils.ToastHelper;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.caption.TemplateItem;
import ai.ixtero.caption.comm.model.caption.style.CaptionFg;
import ai.ixtero.caption.comm.widget.FlowLayout;
import ai.ixtero.caption.edit.EditResIds;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.norvofen.caption.R;
import app.ui.binding2.FiveSlotLinearBinding;

import java.util.List;

public class HighlightSelectView extends FlowLayout {
    public CaptionItemModel captionItem;
    public TemplateItem templateItem;
    /**
     * Click handlers read this list by position, so it must be the list that refreshWords last
     * assigned.
     */
    public List<CaptionItemModel.WordItem> wordItems;
    /**
     * True reads the original phrases and their template; false reads the translated ones.
     */
    public boolean originLanguage = true;
    /**
     * 0 opens the color popup on tap, 2 hides highlight colors and answers taps with a toast, and
     * any other value toggles color 1 directly.
     */
    public int interactionMode = 0;
    /**
     * Set while a popup from this view is open and cleared by that popup's dismiss listener.
     */
    public boolean popupShowing = false;
    public SelectionListener selectionListener;

    public HighlightSelectView(Context context) {
        super(context);
    }

    public HighlightSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HighlightSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Maps the word's color number 1 to 4 onto the template's four highlight colors. Unhighlighted
     * words, mode 2, any other number, an empty color string and any exception all give
     * transparent; exceptions include a missing template or foreground and a string that
     * Color.parseColor rejects. Example: color number 3 with a third color of "#FF0000" returns
     * 0xFFFF0000.
     */
    public final int getHighlightColor(CaptionItemModel.WordItem item) {
        if (!item.isHighlight() || interactionMode == 2) {
            return Color.TRANSPARENT;
        }

        int colorNo = item.getHighlightColorNo();
        try {
            if (colorNo == 1) {
                return parseColor(templateItem.getForeground().getTextHighlightColor());
            } else if (colorNo == 2) {
                return parseColor(templateItem.getForeground().getTextHighlightColor2());
            } else if (colorNo == 3) {
                return parseColor(templateItem.getForeground().getTextHighlightColor3());
            } else if (colorNo == 4) {
                return parseColor(templateItem.getForeground().getTextHighlightColor4());
            }
        } catch (Exception e) {
            LogUtils.logDebug("HighlightSelect", "parseColor exception: " + e);
        }
        return Color.TRANSPARENT;
    }

    /**
     * With the original side, a show type of 1 returns false; with the translated side, a type of
     * 2 returns false; every other case returns true. When this is false, the popup offers only
     * the first color.
     */
    public final boolean isShowTypeAllowed() {
        CaptionInfo captionInfo = CaptionEditStore.getInstance().getCaptionInfo();
        int showType = captionInfo.getCaptionShowType();
        return originLanguage ? showType != 1 : showType != 2;
    }

    /**
     * The template lookup depends on both the item and the side, and refreshWords then rebuilds
     * every chip from them.
     */
    public void setCaptionItem(CaptionItemModel item, boolean origin) {
        captionItem = item;
        originLanguage = origin;
        templateItem = CaptionEditStore.getInstance().getTemplateFor(item, origin);
        refreshWords();
    }

    /**
     * Fills the icon with a rounded rectangle of the given color and radius in pixels, and lays a
     * colorless rounded rectangle of the same radius over it as the foreground.
     */
    public final void setRoundedBackground(ImageView hl, int color, int roundSize) {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(roundSize);
        gd.setColor(color);
        hl.setBackground(gd);

        GradientDrawable gdPress = new GradientDrawable();
        gdPress.setShape(GradientDrawable.RECTANGLE);
        gdPress.setCornerRadius(roundSize);
        hl.setForeground(gdPress);
    }

    /**
     * Builds and shows a five-slot popup under the tapped chip. Slot 0 clears the highlight, and
     * slots 1 to 4 set color numbers 1 to 4, so a slot's index equals the color number it writes.
     * If there is no template, nothing is shown.
     */
    public final void showHighlightPopup(final View anchor, final View colorBar, final CaptionItemModel.WordItem wordItem, final int position) {
        if (templateItem == null) {
            return;
        }

        FiveSlotLinearBinding binding = FiveSlotLinearBinding.inflate(LayoutInflater.from(getContext()));

        // 设置图标
        binding.emptySlot.ivIcon.setBackgroundResource(EditResIds.EditDrawableRes.n1);
        binding.emptySlot.tvName.setText(R.string.H6);
        int size = DensityUtils.dp2px(5);

        // All four swatches share one try, so a color that fails to parse leaves its own swatch
        // and every later swatch without the rounded background.
        try {
            setRoundedBackground(binding.firstSlot.ivIcon,
                    parseColor(templateItem.getForeground().getTextHighlightColor()), size);
            setRoundedBackground(binding.secondSlot.ivIcon,
                    parseColor(templateItem.getForeground().getTextHighlightColor2()), size);
            setRoundedBackground(binding.thirdSlot.ivIcon,
                    parseColor(templateItem.getForeground().getTextHighlightColor3()), size);
            setRoundedBackground(binding.fourthSlot.ivIcon,
                    parseColor(templateItem.getForeground().getTextHighlightColor4()), size);
        } catch (Exception e) {
            LogUtils.logDebug("HighlightSelect", "parseColor exception: " + e);
        }

        binding.firstSlot.tvName.setText(R.string.a5);
        binding.secondSlot.tvName.setText(R.string.fd);
        binding.thirdSlot.tvName.setText(R.string.ng);
        binding.fourthSlot.tvName.setText(R.string.G5);

        final View[] slots = new View[]{
                binding.emptySlot.getRoot(),
                binding.firstSlot.getRoot(),
                binding.secondSlot.getRoot(),
                binding.thirdSlot.getRoot(),
                binding.fourthSlot.getRoot()
        };

        // Slot 0 always stays visible. The color slots start hidden and are shown only for colors
        // the template defines, or only slot 1 when isShowTypeAllowed is false.
        for (int i = 1; i < slots.length; i++) {
            slots[i].setVisibility(GONE);
        }

        if (isShowTypeAllowed()) {
            if (templateItem != null && templateItem.getForeground() != null) {
                CaptionFg templateCaptionFg = templateItem.getForeground();
                if (!TextUtils.isEmpty(templateCaptionFg.getTextHighlightColor())) {
                    binding.firstSlot.getRoot().setVisibility(VISIBLE);
                }
                if (!TextUtils.isEmpty(templateCaptionFg.getTextHighlightColor2())) {
                    binding.secondSlot.getRoot().setVisibility(VISIBLE);
                }

                if (!TextUtils.isEmpty(templateCaptionFg.getTextHighlightColor3())) {
                    binding.thirdSlot.getRoot().setVisibility(VISIBLE);
                }

                if (!TextUtils.isEmpty(templateCaptionFg.getTextHighlightColor4())) {
                    binding.fourthSlot.getRoot().setVisibility(VISIBLE);
                }

            }
        } else {
            binding.firstSlot.getRoot().setVisibility(VISIBLE);
        }

        // The current color number preselects its slot: a word highlighted with color 2 selects
        // slot 2, and an unhighlighted word selects slot 0.
        int selectedIndex = wordItem.isHighlight() ? wordItem.getHighlightColorNo() : 0;
        final View root = binding.getRoot();
        // A zero measure spec means UNSPECIFIED, so the content measures at its natural size, and
        // that size then fixes the popup's width and height.
        root.measure(0, 0);

        int w = root.getMeasuredWidth();
        int h = root.getMeasuredHeight();
        LogUtils.logVerbose("HighlightSelect", "showPopup: " + w + ", " + h);

        final PopupWindow popup = new PopupWindow(root, w, h);
        for (int i = 0; i < slots.length; i++) {
            final int index = i;
            slots[i].setSelected(index == selectedIndex);
            slots[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int j = 0; j < slots.length; j++) {
                        slots[j].setSelected(j == index);
                    }
                    setWordHighlight(index != 0, wordItem, index);
                    colorBar.setBackgroundColor(getHighlightColor(wordItem));
                    if (selectionListener != null) {
                        selectionListener.onHighlightChanged(index != 0, position, position);
                    }
                    popup.dismiss();
                }
            });
        }

        // 设置弹出窗口的行为
        popup.setFocusable(true);
        // Because the popup is focusable and has a background, the back key or a tap outside
        // closes it, and the dismiss listener then unselects the anchor chip.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.setTouchable(true);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                anchor.setSelected(false);
                popupShowing = false;
            }
        });

        anchor.setSelected(true);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        // If a popup is already open, the new one is built but not shown.
        if (!popupShowing) {
            // Places the popup below the anchor chip with a 4 dp gap.
            popup.showAsDropDown(anchor, 0, DensityUtils.dp2px(4));
            popupShowing = true;
        }

        binding.emptySlot.llIvParent.setBackgroundResource(EditResIds.EditDrawableRes.p1);
    }

    /**
     * A null caption empties the view, and a null word list leaves it empty after the old chips
     * are removed.
     */
    public final void refreshWords() {
        if (captionItem == null) {
            removeAllViews();
            requestLayout();
            return;
        }
        wordItems = originLanguage ? captionItem.getPhrases() : captionItem.getTransPhrases();
        removeAllViews();
        if (wordItems == null) {
            return;
        }
        for (int i = 0; i < wordItems.size(); i++) {
            final CaptionItemModel.WordItem wordItem = wordItems.get(i);
            // Inflated with attachToRoot set to false so the chip takes this layout's params; the
            // chip is then added explicitly.
            final View itemView = LayoutInflater.from(getContext()).inflate(EditResIds.EditLayoutRes.r, this, false);
            TextView textView = itemView.findViewById(EditResIds.EditIdRes.t7);

            // Leading line breaks are stripped, so a word made of two line breaks followed by
            // Hello shows as Hello. Null or empty text is set unchanged.
            if (TextUtils.isEmpty(wordItem.getS())) {
                textView.setText(wordItem.getS());
            } else {
                String newString = wordItem.getS().replaceFirst("^\n+", "");
                textView.setText(newString);
            }
            textView.setLines(1);

            final View colorBar = itemView.findViewById(EditResIds.EditIdRes.v4);
            colorBar.setBackgroundColor(getHighlightColor(wordItem));
            // In toggle mode the chip's selected state mirrors the highlight flag, because the
            // click handler toggles from isSelected.
            if (interactionMode == 1) {
                itemView.setSelected(wordItem.isHighlight());
            }
            addView(itemView);

            final int position = i;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (interactionMode == 0) {
                        showHighlightPopup(itemView, colorBar, wordItem, position);
                        if (selectionListener != null) {
                            selectionListener.onWordSelected(position, wordItems.get(position));
                        }
                    } else if (interactionMode == 2) {
                        ToastHelper.getInstance().showText(getContext().getString(R.string.J6));
                    } else {
                        // Toggles from the chip's selected state using color number 1, then calls
                        // onHighlightChanged before onWordSelected.
                        boolean highlight = !itemView.isSelected();
                        setWordHighlight(highlight, wordItem, 1);
                        itemView.setSelected(highlight);
                        int color = getHighlightColor(wordItem);
                        colorBar.setBackgroundColor(color);
                        if (selectionListener != null) {
                            selectionListener.onHighlightChanged(highlight, position, position);
                        }
                        if (selectionListener != null) {
                            selectionListener.onWordSelected(position, wordItems.get(position));
                        }
                    }
                }
            });
        }
        requestLayout();
    }

    /**
     * Writes the color number only when highlighting. Clearing keeps the old number, which
     * getHighlightColor ignores while the flag is false.
     */
    public final void setWordHighlight(boolean selected, CaptionItemModel.WordItem wordItem, int colorNo) {
        wordItem.setHighlight(selected);
        if (selected) {
            wordItem.setHighlightColorNo(colorNo);
        }
    }

    /**
     * Null or empty strings give transparent. Otherwise Color.parseColor is used, which throws
     * IllegalArgumentException on strings it cannot parse, so every caller wraps this in a try.
     */
    public static int parseColor(String colorString) {
        if (!TextUtils.isEmpty(colorString)) {
            return Color.parseColor(colorString);
        }
        return Color.TRANSPARENT;
    }

    public void setInteractionMode(int mode) {
        interactionMode = mode;
    }

    public void setOnSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }

    /**
     * This view always passes the same index as start and end.
     */
    public interface SelectionListener {
        void onWordSelected(int index, CaptionItemModel.WordItem item);

        void onHighlightChanged(boolean highlighted, int startIndex, int endIndex);
    }
}
