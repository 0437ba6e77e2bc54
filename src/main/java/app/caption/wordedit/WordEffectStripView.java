/*
 * Shows a caption's words as a horizontal strip that scrolls under the screen midline, with an
 * EditText laid over the selected word so it can be retyped, split or deleted. Scrolling turns the
 * pixel offset of the word under the midline into a playback time sent through onTimeChanged, and
 * while the user drags or flings it also moves the selection. Text edits flow from
 * afterTextChanged or the delete key into replaceWordText, insertWordAfter or deleteWord. These
 * change both the flat wordItems list and the phrase lists inside captionItems, then renumber
 * indexInPhrases so the two stay aligned. setData must come first, since captionItems stays null
 * until then and the edit methods return early without it.
 */
package app.caption.wordedit;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.greenrobot.eventbus.Subscribe;

import ai.ixtero.caption.base.event.BaseEvent;
import ai.ixtero.caption.base.utils.DensityUtils;
import ai.ixtero.caption.comm.effect.CaptionHandler;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.utils.TimeUtils;
import cn.norvofen.caption.R;
import ai.ixtero.caption.edit.function.wordeffect.WordEffectItem;

import app.events.EventPoster;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class WordEffectStripView extends RelativeLayout {
    /**
     * Receives scrub times and completion; each call site checks it for null, so it may stay
     * unset.
     */
    public OnWordEffectHandlerListener listener;
    public RecyclerView recyclerView;
    public EditText etWord;
    public ImageView confirmButton;
    public View panelView;

    public WordEditAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * One flat list over the words of all captions, handed to the adapter at construction, so
     * setData clears and refills it in place instead of replacing it.
     */
    public List<WordEffectItem> wordItems = new ArrayList<>();
    /**
     * Caption models whose phrase lists each WordEffectItem points into by captionIndex and
     * indexInPhrases; the edit methods change these lists directly.
     */
    public List<CaptionItemModel> captionItems;
    /**
     * -1 means no word is selected; readers check the range before indexing wordItems.
     */
    public int selectedIndex = -1;
    /**
     * Blank space before each word, in pixels; an item's scroll span is this plus its measured
     * word width.
     */
    public final int paddingCount = DensityUtils.dp(20);
    /**
     * Width of the stretch after an item's span in which onScrolled interpolates toward the next
     * word's start time.
     */
    public final int itemGap = DensityUtils.dp(6);
    /**
     * Half the screen width, used both as the recycler's side padding, so the first and last words
     * can reach the midline, and as that midline in onScrolled.
     */
    public final int center;
    /**
     * A settle that starts from idle is never recorded, so only drags and the flings that follow
     * them move the selection in onScrolled.
     */
    public int dragState = RecyclerView.SCROLL_STATE_IDLE;
    /**
     * Paint at 14sp, used to measure word widths in syncWordItems.
     */
    public Paint paint;

    /**
     * 空内容时第一次按删除键置为 true，再次按下时删除当前单词
     */
    public boolean isDelete;

    /**
     * In right-to-left layouts offsets are measured from a child's right edge and the EditText
     * margin from the screen's right side.
     */
    public final boolean isRTL = getContext().getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    public final int screenWidth = DensityUtils.screenWidth(getContext());
    /**
     * Passed on to CaptionHandler.replacePhraseText when a word's text is replaced.
     */
    public int language;

    public WordEffectStripView(Context context) {
        this(context, null);
    }

    public WordEffectStripView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordEffectStripView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // center must be set before initViews, which uses it as the recycler padding.
        center = DensityUtils.screenWidth(context) / 2;
        paint = new Paint();
        paint.setTextSize(DensityUtils.sp(getContext(), 14.0f));
        initViews();
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.wordeffectstrip, this);
        etWord = findViewById(R.id.editText);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setPadding(center, 0, center, 0);
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new WordEditAdapter(R.layout.wordeffectitem, wordItems);
        recyclerView.setAdapter(adapter);
        confirmButton = findViewById(R.id.confirmButton);
        panelView = findViewById(R.id.panelView);
        // A tapped item is selected and scrolled to the midline, and the EditText is moved only
        // after that scroll has been laid out.
        adapter.setOnItemEditListener(new WordEditAdapter.OnItemEditListener() {
            @Override
            public void onItemEdit(int position) {
                setSelect(position);
                scrollToSelected();
                etWord.post(new Runnable() {
                    @Override
                    public void run() {
                        updateEtPosition();
                    }
                });
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A settle that does not follow a drag leaves dragState unchanged.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    if (dragState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        dragState = newState;
                    }
                } else {
                    dragState = newState;
                }
            }

            // Picks the word under the midline, reports the time it stands for, and keeps the
            // EditText over the selected word.
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The first visible item is taken as the word under the midline.
                int centerPosition = layoutManager.findFirstVisibleItemPosition();
                // With no visible child the scroll direction picks an end: a backward scroll picks
                // the first word and a forward one the last, mirrored in right-to-left layouts.
                if (centerPosition == RecyclerView.NO_POSITION) {
                    centerPosition = 0;
                    if (dx < 0) {
                        centerPosition = (isRTL ? wordItems.size() - 1 : 0);
                    } else {
                        centerPosition = (isRTL ? 0 : wordItems.size() - 1);
                    }
                }
                if (centerPosition != selectedIndex) {
                    if (dragState == RecyclerView.SCROLL_STATE_DRAGGING || dragState == RecyclerView.SCROLL_STATE_SETTLING) {
                        setSelect(centerPosition);
                    }
                }
                View view = layoutManager.findViewByPosition(centerPosition);
                if (view != null) {
                    WordEffectItem info = wordItems.get(centerPosition);
                    // Pixels from the item's leading edge to the midline.
                    int offset = isRTL ? view.getRight() - center : center - view.getLeft();
                    long currentTime;
                    // Inside the span time grows linearly: with a 60px padding and a 100px word
                    // (span 160), start 1000 and end 1800, an offset of 80 gives 1000 + 80/160 *
                    // 800 = 1400.
                    if (offset <= getItemTotalWidth(info)) {
                        currentTime = (long) (info.getStart() + offset * 1.0f / getItemTotalWidth(info) * (info.getEnd() - info.getStart()));
                    } else {
                        // Past the span the midline is in the gap before the next word, so time
                        // runs from this word's end to the next word's start over itemGap pixels;
                        // the last word holds at its end.
                        if (centerPosition < wordItems.size() - 1) {
                            WordEffectItem nextInfo = wordItems.get(centerPosition + 1);
                            currentTime = (long) (info.getEnd() + (offset - getItemTotalWidth(info)) * 1.0f / itemGap * (nextInfo.getStart() - info.getEnd()));
                        } else {
                            currentTime = info.getEnd();
                        }
                    }
                    if (listener != null) {
                        listener.onTimeChanged(currentTime);
                    }
                }
                // For the last word the reposition is posted instead of run at once.
                if (selectedIndex == wordItems.size() - 1) {
                    etWord.post(new Runnable() {
                        @Override
                        public void run() {
                            updateEtPosition();
                        }
                    });
                } else {
                    updateEtPosition();
                }
            }
        });
        // The keyboard is hidden before completion is reported.
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                if (listener != null) {
                    listener.onComplete();
                }
            }
        });
        etWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME next action moves to the following word; on the last word nothing moves
                // but the action is still consumed.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (selectedIndex < wordItems.size() - 1) {
                        setSelect(selectedIndex + 1);
                        scrollToSelected();
                        etWord.post(new Runnable() {
                            @Override
                            public void run() {
                                updateEtPosition();
                            }
                        });
                    }
                    return true;
                }
                return false;
            }
        });
        etWord.setOnKeyListener(this::onEditKey);
        etWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Compares the field with the selected word's stored text to choose between clearing,
            // splitting and replacing.
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void afterTextChanged(Editable s) {
                String curText = s.toString();
                if (selectedIndex < 0 || selectedIndex >= wordItems.size()) {
                    return;
                }
                String srcText = wordItems.get(selectedIndex).getWordItem().getS();
                // Any non-empty text disarms the two-step delete in onEditKey; this is the only
                // place isDelete is reset.
                if (!TextUtils.isEmpty(curText)) {
                    isDelete = false;
                }
                // Clearing the field stores the empty text but keeps the item; the empty word is
                // removed later by setSelect when the selection leaves it, or by deleteWord on a
                // second delete press.
                if (TextUtils.isEmpty(curText) && !TextUtils.isEmpty(srcText)) {
                    replaceWordText(curText, selectedIndex);
                    etWord.post(new Runnable() {
                        @Override
                        public void run() {
                            updateEtPosition();
                        }
                    });
                }
                // A single space typed after the unchanged word splits it, so "hello" becoming
                // "hello " inserts a new empty word after it; any other change replaces the word's
                // text.
                if (!TextUtils.isEmpty(curText) && !curText.equals(srcText)) {
                    if (curText.equals(srcText + " ")) {
                        // An empty stored word or a field holding just a space does not split, and
                        // the posted update then resets the field.
                        if (!"".equals(srcText) && !" ".equals(curText)) {
                            insertWordAfter(selectedIndex);
                        }
                    } else {
                        replaceWordText(curText, selectedIndex);
                    }
                    // updateEtPosition rewrites the field with the selected word's stored text, so
                    // after a split it shows the new empty word, and the afterTextChanged that
                    // follows finds the texts equal and does nothing.
                    etWord.post(new Runnable() {
                        @Override
                        public void run() {
                            updateEtPosition();
                        }
                    });
                }
            }
        });
    }

    /**
     * Deleting a word takes two DEL key releases on an empty field: the first sets isDelete, the
     * second calls deleteWord. Returning false leaves the key for the EditText to handle as well.
     */
    public final boolean onEditKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (event.getAction() == KeyEvent.ACTION_UP && TextUtils.isEmpty(etWord.getText())) {
                if (isDelete) {
                    deleteWord(selectedIndex);
                    etWord.post(new RefreshRunnable(this));
                } else {
                    isDelete = true;
                }
            }
        }
        return false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The view is registered only while attached, so events reach it only in that time.
        EventPoster.getInstance().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventPoster.getInstance().unregister(this);
    }

    /**
     * Only event type 103 is handled: its int data sets the panel height; with the boolean flag
     * set it also posts event 118 carrying that height plus 64dp, and without it completion is
     * reported.
     */
    @Subscribe
    public void onEvent(BaseEvent event) {
        switch (event.getType()) {
            case 103: {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) panelView.getLayoutParams();
                if (event.isBooleanData()) {
                    lp.height = event.getIntData();
                    EventPoster.getInstance().postIntEvent(118, event.getIntData() + DensityUtils.dp(64));
                } else {
                    lp.height = event.getIntData();
                    if (listener != null) {
                        listener.onComplete();
                    }
                }
                panelView.setLayoutParams(lp);
                break;
            }
        }
    }

    /**
     * 获取字左边空白 + 单词长度
     */
    public int getItemTotalWidth(WordEffectItem info) {
        return paddingCount + info.getWordWidth();
    }

    public void setOnWordEffectHandlerListener(OnWordEffectHandlerListener listener) {
        this.listener = listener;
    }

    /**
     * Because the start padding equals center, a negative offset puts the item's leading edge that
     * many pixels before the midline, so the midline falls halfway across the span: a 160px span
     * is placed 80px to the left.
     */
    public final void scrollToSelected() {
        if (selectedIndex < 0 || selectedIndex >= wordItems.size()) {
            return;
        }
        int offset = getItemTotalWidth(wordItems.get(selectedIndex)) / 2;
        layoutManager.scrollToPositionWithOffset(selectedIndex, -offset);
    }

    /**
     * Selects the last item flagged as selected, as the loop does not stop early. selectedIndex
     * falls back to 0 and nothing scrolls when no item is flagged. The midline is put at the share
     * of the span matching curTime: span 160, start 1000, end 1800 and curTime 1200 give offset
     * 40. Outside the word's range the midline goes to the span's end, and a zero-length word
     * keeps offset 0.
     */
    public final void scrollToTime(long curTime) {
        selectedIndex = 0;
        WordEffectItem info = null;
        for (int i = 0; i < wordItems.size(); i++) {
            if (wordItems.get(i).isSelect()) {
                info = wordItems.get(i);
                selectedIndex = i;
            }
        }
        if (info == null) {
            return;
        }

        int rightLength = getItemTotalWidth(info);
        int offset = 0;
        if (info.getStart() <= curTime && info.getEnd() >= curTime) {
            if (info.getEnd() - info.getStart() != 0) {
                offset = (int) ((1.0f * curTime - info.getStart()) / (info.getEnd() - info.getStart()) * rightLength);
            }
        } else {
            offset = rightLength;
        }
        layoutManager.scrollToPositionWithOffset(selectedIndex, -offset);
    }

    /**
     * Loads the words and scrolls by time at once; focus, EditText placement and the keyboard wait
     * for a post, so the recycler has laid out children for findViewByPosition.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<CaptionItemModel> captionItems, List<WordEffectItem> wordItems, int language, long curTime) {
        this.captionItems = captionItems;
        this.language = language;
        this.wordItems.clear();
        this.wordItems.addAll(wordItems);
        adapter.notifyDataSetChanged();
        scrollToTime(curTime);
        etWord.post(new Runnable() {
            @Override
            public void run() {
                etWord.requestFocus();
                updateEtPosition();
                showKeyboard();
            }
        });
    }

    /**
     * Loads the selected word's text with the cursor at its end, then lays the EditText over the
     * item by copying its start margin and width. If the item has no view yet, only the text
     * changes, which is why callers usually post this after scrolling.
     */
    public final void updateEtPosition() {
        if (selectedIndex < 0 || selectedIndex >= wordItems.size()) {
            return;
        }
        etWord.setText(wordItems.get(selectedIndex).getWordItem().getS());
        etWord.setSelection(wordItems.get(selectedIndex).getWordItem().getS().length());
        View view = layoutManager.findViewByPosition(selectedIndex);
        if (view != null) {
            int start = isRTL ? screenWidth - view.getRight() : view.getLeft();
            RelativeLayout.LayoutParams lp = (LayoutParams) etWord.getLayoutParams();
            lp.setMarginStart(start);
            lp.width = view.getWidth();
            etWord.setLayoutParams(lp);
        }
    }

    public final void showKeyboard() {
        if (etWord != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(etWord, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 隐藏虚拟键盘
     */
    public void hideKeyboard() {
        if (null != etWord) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etWord.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Moves the selection flag to index; out-of-range targets are ignored, and choosing the
     * current index does nothing. Leaving a word whose text is empty removes it from wordItems and
     * from its caption's phrases and renumbers that caption. A target after the removed word
     * shifts down by one, so leaving an empty word at 2 for index 5 selects the item now at 4.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void setSelect(int index) {
        if (index < 0 || index > wordItems.size() - 1) {
            return;
        }
        if (selectedIndex == -1) {
            wordItems.get(index).setSelect(true);
            selectedIndex = index;
            adapter.notifyDataSetChanged();
        } else if (selectedIndex != index) {
            // The old index may no longer be inside the list, so it is only unflagged when it
            // still is.
            if (selectedIndex < wordItems.size()) {
                wordItems.get(selectedIndex).setSelect(false);
                if (TextUtils.isEmpty(wordItems.get(selectedIndex).getWordItem().getS())) {
                    WordEffectItem removed = wordItems.remove(selectedIndex);
                    int captionIndex = removed.getCaptionIndex();
                    if (captionItems != null && captionIndex >= 0 && captionIndex < captionItems.size()) {
                        List<CaptionItemModel.WordItem> words = captionItems.get(captionIndex).getPhrases();
                        if (words != null && removed.getIndexInPhrases() < words.size()) {
                            words.remove(removed.getIndexInPhrases());
                        }
                        reindexPhrases(captionIndex);
                    }
                    if (selectedIndex < index) {
                        index -= 1;
                    }
                }
            }
            if (index >= 0 && index < wordItems.size()) {
                wordItems.get(index).setSelect(true);
                selectedIndex = index;
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 重新设置新的开始时间
     */
    public final void syncWordItems(int captionIndex) {
        // Copies times, text and measured width from the caption's phrases onto its items, pairing
        // the n-th item of that caption in list order with the n-th phrase; items past the phrase
        // count are left unchanged.
        List<CaptionItemModel.WordItem> words = captionItems.get(captionIndex).getPhrases();
        if (words == null || words.isEmpty()) {
            return;
        }
        int index = 0;
        for (int i = 0; i < wordItems.size(); i++) {
            WordEffectItem info = wordItems.get(i);
            if (info.getCaptionIndex() == captionIndex && index < words.size()) {
                CaptionItemModel.WordItem word = words.get(index);
                info.setStart(TimeUtils.parseSrtTimeToMillis(word.getBt()));
                info.setEnd(TimeUtils.parseSrtTimeToMillis(word.getEt()));
                info.getWordItem().setBt(word.getBt());
                info.getWordItem().setEt(word.getEt());
                info.getWordItem().setS(word.getS());
                info.setWordWidth((int) paint.measureText(word.getS()));
                index++;
            }
        }
    }

    /**
     * onTimeChanged gets millisecond times from onScrolled; onComplete fires on the confirm button
     * or on event 103 without its flag.
     */
    public interface OnWordEffectHandlerListener {
        void onTimeChanged(long curTime);

        void onComplete();
    }

    /**
     * 重置单词位置
     *
     * @param callIndex 原字幕index
     */
    public final void reindexPhrases(int callIndex) {
        // Numbers one caption's items 0, 1, 2 and so on in list order, so indexInPhrases again
        // matches positions in the phrase list after an insert or removal.
        int index = 0;
        for (int i = 0; i < wordItems.size(); i++) {
            WordEffectItem info = wordItems.get(i);
            if (info.getCaptionIndex() == callIndex) {
                info.setIndexInPhrases(index);
                index++;
            }
        }
    }

    /**
     * Drops the word from its phrase list and from wordItems, then selects the previous word, or
     * the first one when index is 0; an empty list leaves nothing selected.
     */
    public final void deleteWord(int index) {
        if (captionItems == null || captionItems.isEmpty() || index < 0 || index > wordItems.size() - 1) {
            return;
        }
        int captionIndex = wordItems.get(index).getCaptionIndex();
        if (captionIndex < 0 || captionIndex >= captionItems.size()) {
            return;
        }
        List<CaptionItemModel.WordItem> words = captionItems.get(captionIndex).getPhrases();
        if (words == null || words.isEmpty()) {
            return;
        }
        // The phrase is removed through the item's indexInPhrases, so the item must still be in
        // the list at this point.
        words.remove(wordItems.get(index).getIndexInPhrases());
        wordItems.remove(index);
        // Clearing selectedIndex stops setSelect from unflagging or removing an item in the slot
        // the deleted word left.
        if (selectedIndex == index) {
            selectedIndex = -1;
        }
        reindexPhrases(captionIndex);
        setSelect(index > 0 ? index - 1 : 0);
        scrollToSelected();
    }

    /**
     * Splits the word at index at the midpoint of its subtitle times: 1000 to 2000 ms becomes 1000
     * to 1500 for the old word and 1500 to 2000 for a new empty word. The new item's own start and
     * end both take the old item's end, and its width stays 0 until syncWordItems measures it.
     */
    public final void insertWordAfter(int index) {
        if (captionItems == null || captionItems.isEmpty()) {
            return;
        }
        int captionIndex = wordItems.get(index).getCaptionIndex();
        if (captionIndex < 0 || captionIndex >= captionItems.size()) {
            return;
        }
        List<CaptionItemModel.WordItem> words = captionItems.get(captionIndex).getPhrases();
        if (words == null || words.isEmpty()) {
            return;
        }
        WordEffectItem source = new WordEffectItem();
        source.setWordWidth(0);
        source.setCaptionIndex(captionIndex);
        source.setStart(wordItems.get(index).getEnd());
        source.setEnd(wordItems.get(index).getEnd());
        CaptionItemModel.WordItem wordItem = new CaptionItemModel.WordItem();
        wordItem.setS("");
        String bt = wordItems.get(index).getWordItem().getBt();
        String et = wordItems.get(index).getWordItem().getEt();
        long mid = (TimeUtils.parseSrtTimeToMillis(bt) + TimeUtils.parseSrtTimeToMillis(et)) / 2L;
        String newEt = TimeUtils.formatSrtTime(mid);
        wordItems.get(index).getWordItem().setEt(newEt);
        wordItem.setBt(newEt);
        wordItem.setEt(et);
        source.setWordItem(wordItem);
        // The item is inserted and the caption renumbered first, so its new indexInPhrases gives
        // the position at which the phrase is inserted.
        wordItems.add(index + 1, source);
        reindexPhrases(captionIndex);
        words.add(source.getIndexInPhrases(), wordItem);
        setSelect(index + 1);
        scrollToSelected();
    }

    /**
     * 替换新的内容
     *
     * @param text 新的内容
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void replaceWordText(String text, int index) {
        // Hands the new text for this item's phrase to CaptionHandler.replacePhraseText, pulls the
        // caption's phrases back into the items with syncWordItems, refreshes the list and posts
        // events 76 and 68.
        if (captionItems == null || captionItems.isEmpty()) {
            return;
        }
        int captionIndex = wordItems.get(index).getCaptionIndex();
        if (captionIndex < 0 || captionIndex >= captionItems.size()) {
            return;
        }
        CaptionItemModel model = captionItems.get(captionIndex);
        List<CaptionItemModel.WordItem> words = model.getPhrases();
        if (words == null || words.isEmpty()) {
            return;
        }
        CaptionHandler.replacePhraseText(model, wordItems.get(index).getIndexInPhrases(), text, language);
        syncWordItems(captionIndex);
        adapter.notifyDataSetChanged();
        EventPoster.getInstance().postEvent(76);
        EventPoster.getInstance().postEvent(68);
    }
}
