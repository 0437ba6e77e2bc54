/*
 * An AppCompatEditText that shows role mentions as "@Name" text wrapped in MentionSpan objects and
 * treats each one as a single unit. The shared MentionTextWatcher records each insertion and calls
 * the trigger listener when a lone '@' is typed, so the caller can offer roles and call
 * insertMention. After each insertion it trims spans that have stretched and runs autoMatchRoles,
 * which spans names from roleNameMap found near the change; after a paste flagged by
 * onTextContextMenuItem it also spans bare names. MentionInputConnection and onSelectionChanged
 * make deletion and the caret skip over a mention as a whole. roleNameMap, built from the preset
 * roles plus special id -999 entries, also drives hint highlighting, and setHintWithKeyword
 * records the keyword range that onTouchEvent hit-tests while the field is empty.
 */
package ai.ixtero.caption.ai.film.view;

import androidx.annotation.Nullable;

import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.model.response.ZenreLioRoleBean;
import app.zenrelio.FilmRoleManager;
import cn.norvofen.caption.R;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支持 @角色 标识替换的输入框（使用 Span 避免 HTML 注入风险）
 * 支持 writeWithAi 字符的点击事件检测
 */
public class MentionEditText extends androidx.appcompat.widget.AppCompatEditText {

    /**
     * Colour given to every MentionSpan and to mentions highlighted in the hint; it is read when
     * each span is built, so changing it later leaves existing spans as they are.
     */
    public int mentionColor = getContext().getColor(R.color.mention_color);
    /**
     * A single watcher instance, so setTextWithMentions can detach and reattach the very object
     * that init added.
     */
    public final TextWatcher textWatcher = new MentionTextWatcher();
    /**
     * Called by deleteMentionBeforeCursor after a whole mention has been removed by one delete.
     */
    public RoleDeleteListener roleDeleteListener;
    /**
     * Called from onTextChanged when a single '@' is inserted outside internal edits.
     */
    public MentionTriggerListener mentionTriggerListener;
    /**
     * Receives the real roles that one autoMatchRoles pass has newly spanned.
     */
    public AutoMatchListener autoMatchListener;
    /**
     * Called by onTouchEvent when a tap on the empty field lands on the hint keyword.
     */
    public WriteWithAiClickListener writeWithAiListener;
    /**
     * Raised only while replaceRoleMentions runs; while it is true, afterTextChanged neither trims
     * spans nor auto-matches the replaced text.
     */
    public boolean replacing = false;
    /**
     * One-shot flag: set when the context menu pastes, then read and cleared by the next
     * autoMatchRoles run, which also matches role names written without '@' while it is set.
     */
    public boolean pasting = false;
    public List<ZenreLioRoleBean> presetRoles = new ArrayList<>(); // 预设角色列表
    /**
     * Lookup used by auto-matching and hint highlighting. Keys are exact role names, so a later
     * role with the same name replaces an earlier one, and special entries with id -999 share the
     * map with real roles.
     */
    public Map<String, ZenreLioRoleBean> roleNameMap = new HashMap<>(); // 角色名 -> 角色对象映射
    /**
     * Character range [hintStart, hintEnd) of the clickable keyword inside the hint, or -1 for
     * both when there is none; setHintWithKeyword writes it and onTouchEvent hit-tests it.
     */
    public int hintStart = -1;
    public int hintEnd = -1;
    public String clickableKeyword = null; // 可点击的关键词（如 "writeWithAi"）

    public MentionEditText(Context context) {
        super(context);
        init();
    }

    public MentionEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MentionEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called from every constructor, after the super constructor has finished. It fills
     * presetRoles and roleNameMap, sets up scrolling and attaches the watcher.
     */
    private void init() {
        LogUtils.logDebug("MentionEditText", "========== init() START ==========");
        
        // 初始化预设角色列表
        presetRoles = FilmRoleManager.getInstance().getAllRoles();
        LogUtils.logDebug("MentionEditText", "init - got " + (presetRoles != null ? presetRoles.size() : 0) + " roles from FilmRoleManager");
        
        // 构建角色名映射
        roleNameMap.clear();
        // Same map rules as setPresetRoles, but only "Character's names" is added as a special
        // name here. The singular form appears only after setPresetRoles. The preset list is held
        // as FilmRoleManager returns it.
        for (ZenreLioRoleBean role : presetRoles) {
            if (role != null && role.getRoleName() != null) {
                LogUtils.logDebug("MentionEditText", "init - adding role: '" + role.getRoleName() + "' (ID: " + role.getId() + ")");
                roleNameMap.put(role.getRoleName(), role);
            }
        }
        // 添加特殊折叠角色 - 使用相同的固定ID
        ZenreLioRoleBean spcialRole = new ZenreLioRoleBean();
        // The special entry has no real role behind it. Its id of -999 is what getAllRoles and
        // autoMatchRoles test to keep it out of the role lists they hand out, while it is still
        // highlighted and spanned like a role.
        spcialRole.setRoleName("Character's names");
        spcialRole.setId(-999); // 使用负数ID表示特殊角色
        roleNameMap.put("Character's names", spcialRole);
        LogUtils.logDebug("MentionEditText", "init - added special role: 'Character's names'");
        
        // 再次添加"Character's names"特殊角色
        ZenreLioRoleBean spcialRoleSingular = new ZenreLioRoleBean();
        spcialRoleSingular.setRoleName("Character's names");
        spcialRoleSingular.setId(-999); // 同样的负数ID
        roleNameMap.put("Character's names", spcialRoleSingular);
        LogUtils.logDebug("MentionEditText", "init - added special role: 'Character's names'");
        
        LogUtils.logDebug("MentionEditText", "init - FINAL presetRoles size: " + presetRoles.size() + ", roleNameMap size: " + roleNameMap.size());
        LogUtils.logDebug("MentionEditText", "========== init() END ==========");
        
        // Scrollbar setup pairs with onTouchEvent, which stops a scrolling parent from taking the
        // gesture while this field can scroll its own text.
        setVerticalScrollBarEnabled(true);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
        // Attached last, once the map is ready; text applied inside the super constructor comes
        // before init and does not pass through the watcher.
        addTextChangedListener(textWatcher);
    }
    
    /**
     * 获取文本中的所有角色（通过MentionSpan提取）
     * @return 解析到的角色列表
     */
    public List<ZenreLioRoleBean> getAllRoles() {
        // Built only from MentionSpan objects, not from the characters: a name typed without a
        // span is not counted, and a span keeps its role even if the text under it has changed.
        // Returns an empty list, never null.
        List<ZenreLioRoleBean> roles = new ArrayList<>();
        Editable editable = getText();
        if (editable == null) {
            return roles;
        }
        
        // 获取所有MentionSpan
        MentionSpan[] spans = editable.getSpans(0, editable.length(), MentionSpan.class);
        // 按照位置排序（从前到后）
        Arrays.sort(spans, new Comparator<MentionSpan>() {
            @Override
            public int compare(MentionSpan span1, MentionSpan span2) {
                // getSpans does not promise text order, so the spans are sorted by start to make
                // the result follow the text; "@Ann and @Bob" yields Ann, then Bob.
                int start1 = editable.getSpanStart(span1);
                int start2 = editable.getSpanStart(span2);
                return Integer.compare(start1, start2);
            }
        });
        LogUtils.logDebug("selectRoleAdapter", "spans:"+spans.length);
        for (MentionSpan span : spans) {
            ZenreLioRoleBean role = span.getRole();
            // Special entries (id -999) carry spans but are not roles, so they are left out here.
            if (role != null && role.getId() != -999) { // 跳过特殊折叠角色
                roles.add(role);
            }
        }
        
        // 去重
        return dedupeRoles(roles);
    }

    /**
     * Keeps the first role seen for each id and drops later ones, preserving order: ids 7, 3, 7, 9
     * give 7, 3, 9. A null list gives an empty list; the elements must be non-null, which
     * getAllRoles ensures.
     */
    private List<ZenreLioRoleBean> dedupeRoles(List<ZenreLioRoleBean> allRoles) {
        if (allRoles == null) return new ArrayList<>();
        List<ZenreLioRoleBean> result = new ArrayList<>();
        Set<Long> roleIds = new HashSet<>();
        List<String> list = new ArrayList<>();
        
        // 保留顺序的去重
        for (ZenreLioRoleBean role : allRoles) {
            list.add(role.getId() + "");
            if (!roleIds.contains(role.getId())) {
                result.add(role);
                roleIds.add(role.getId());
            }
        }
        LogUtils.logDebug("selectRoleAdapter", list.toString());
        return result;
    }
    
    /**
     * 获取预设角色列表
     * @return 预设角色列表
     */
    public List<ZenreLioRoleBean> getPresetRoles() {
        // Shallow copy: callers may change the returned list without touching presetRoles, but the
        // role objects are shared.
        return new ArrayList<>(presetRoles);
    }

    /**
     * 处理删除按键：删除光标前最近的一个 mention span
     */
    public final boolean deleteMentionBeforeCursor() {
        // Called by MentionInputConnection on each delete request. Returns true only when it
        // removed a whole mention, so the caller consumes the keystroke; false lets the normal
        // one-character deletion run.
        int cursor = getSelectionStart();
        Editable editable = getText();
        if (editable == null || cursor <= 0) return false;
        // The range [cursor-1, cursor] picks the span covering the character just before the
        // caret; a span that only starts at the caret is not returned. With "hi @Ann|", all four
        // characters of "@Ann" go in one delete.
        MentionSpan[] spans = editable.getSpans(Math.max(0, cursor - 1), cursor, MentionSpan.class);
        if (spans == null || spans.length == 0) return false;
        MentionSpan span = spans[0];
        int start = editable.getSpanStart(span);
        int end = editable.getSpanEnd(span);
        // Positions from a span that is no longer attached or is inverted are refused, and normal
        // deletion takes over.
        if (start < 0 || end < start) return false;
        ZenreLioRoleBean deleted = span.getRole();
        // The delete fires the text watcher, but nothing is inserted (changeCount 0), so only span
        // trimming runs.
        editable.delete(start, end);
        // The role is reported after its text is gone; special -999 roles are reported as well.
        if (roleDeleteListener != null && deleted != null) {
            roleDeleteListener.onDeleted(deleted);
        }
        return true;
    }

    /**
     * 在光标处插入角色标识（使用 Span，不解析 HTML）
     */
    public void insertMention(ZenreLioRoleBean role) {
        // Roles with a null name are ignored, so nothing is inserted for them.
        if (role == null || role.getRoleName() == null) return;

        String text = "@" + role.getRoleName();
        Spannable spannable = new SpannableString(text);
        // The span covers the whole "@Name"; SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either
        // edge out of it, so the padding spaces added below stay plain text.
        spannable.setSpan(
                new MentionSpan(mentionColor, role),
                0,
                spannable.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        // A selected range is not replaced; the mention is inserted at the selection's start.
        int start = getSelectionStart();
        Editable editable = getText();
        if (editable == null) {
            setText(spannable);
            setSelection(spannable.length());
            return;
        }
        // 如果光标前一个字符是 @, 先删除
        if (start > 0 && editable.charAt(start - 1) == '@') {
            // Removes the '@' the user typed to open the picker, so the mention's own '@' takes
            // its place instead of giving "@@Name".
            editable.delete(start - 1, start);
            start = start - 1;
        }
        // Pads with a space on the left unless the mention starts the text or already follows
        // whitespace.
        if (start > 0) {
            char before = editable.charAt(start - 1);
            if (!Character.isWhitespace(before)) {
                editable.insert(start, " ");
                start += 1;
            }
        }
        // This insert fires the watcher too; autoMatchRoles finds "@Name" already spanned at
        // exactly its range and leaves it, so no second span or extra space appears.
        editable.insert(start, spannable);
        start += spannable.length();
        // Ensures one whitespace after the mention: a space is added before a non-blank character
        // or at the end of the text, none before existing whitespace. Trace: "hi@|" with role Ann
        // becomes "hi|", then "hi |", "hi @Ann", and finally "hi @Ann |" with the caret at 8.
        if (start < editable.length() && !Character.isWhitespace(editable.charAt(start))) {
            editable.insert(start, " ");
            start += 1;
        } else if (start >= editable.length()) {
            editable.insert(start, " ");
            start += 1;
        }
        // The caret lands after the trailing space, outside the span, so onSelectionChanged has
        // nothing to snap.
        setSelection(start);
    }

    /**
     * 替换文本中所有指定角色的旧名为新名（保留 span 结构，使用 Span）
     */
    public int replaceRoleMentions(ZenreLioRoleBean oldRole, ZenreLioRoleBean newRole) {
        // Matches spans by role id, not by text, so every mention of oldRole is rewritten to "@"
        // plus newRole's name and bound to newRole, whatever name oldRole has. Returns how many
        // spans were replaced; 0 for null roles, a null new name or no text.
        if (oldRole == null || newRole == null || newRole.getRoleName() == null) {
            return 0;
        }
        Editable editable = getText();
        if (editable == null) return 0;
        int count = 0;
        // Raised before any edit and cleared in finally, so the watcher resumes even if a replace
        // throws; meanwhile the replaced text is neither trimmed nor auto-matched.
        replacing = true;
        try {
            MentionSpan[] spans = editable.getSpans(0, editable.length(), MentionSpan.class);
            // Walks the array backwards; positions are read from the editable right before each
            // replace, so length changes from earlier replacements leave no stale offsets.
            for (int i = spans.length - 1; i >= 0; i--) {
                MentionSpan span = spans[i];
                ZenreLioRoleBean role = span.getRole();
                // Spans of other roles, and spans without a role, are left untouched.
                if (role == null || role.getId() != oldRole.getId()) {
                    continue;
                }
                int start = editable.getSpanStart(span);
                int end = editable.getSpanEnd(span);
                if (start < 0 || end <= start) {
                    continue;
                }

                String newText = "@" + newRole.getRoleName();
                Spannable newSpannable = new SpannableString(newText);
                newSpannable.setSpan(
                        new MentionSpan(mentionColor, newRole),
                        0,
                        newSpannable.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                // The old span is removed before the replace so that only the new MentionSpan,
                // carrying newRole, covers the new text.
                editable.removeSpan(span);
                // Example: with "@Ann and @Ann" and newRole named "Anna", both become "@Anna" and
                // the method returns 2.
                editable.replace(start, end, newSpannable);
                count++;
            }
        } finally {
            replacing = false;
        }
        return count;
    }

    /**
     * 替换文本中第一个指定角色的旧名为新名（保留 span 结构，使用 Span）
     * @return 是否有至少一次替换
     */
    public boolean replaceFirstRoleMention(ZenreLioRoleBean oldRole, ZenreLioRoleBean newRole) {
        // Same rewrite as replaceRoleMentions, but it stops after the first span in getSpans order
        // whose role id matches and returns true; it returns false when nothing matches or input
        // is missing.
        if (oldRole == null || newRole == null || newRole.getRoleName() == null) {
            return false;
        }
        Editable editable = getText();
        if (editable == null) return false;

        MentionSpan[] spans = editable.getSpans(0, editable.length(), MentionSpan.class);
        for (MentionSpan span : spans) {
            ZenreLioRoleBean role = span.getRole();
            if (role == null || role.getId() != oldRole.getId()) {
                continue;
            }
            int start = editable.getSpanStart(span);
            int end = editable.getSpanEnd(span);
            if (start < 0 || end <= start) {
                continue;
            }
            String newText = "@" + newRole.getRoleName();
            Spannable newSpannable = new SpannableString(newText);
            newSpannable.setSpan(
                    new MentionSpan(mentionColor, newRole),
                    0,
                    newSpannable.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            editable.removeSpan(span);
            // Unlike replaceRoleMentions, this replace runs with replacing left false, so the
            // watcher trims spans and auto-matches around the new text as it would after an edit.
            editable.replace(start, end, newSpannable);
            return true;
        }
        return false;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection ic = super.onCreateInputConnection(outAttrs);
        // Every connection the keyboard receives is wrapped, so its deletions reach
        // deleteMentionBeforeCursor first.
        return new MentionInputConnection(ic, true);
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        // Keeps the caret out of a mention's interior: a position strictly inside a span moves to
        // the nearer edge, and a tie goes to the end. For a span at [3, 8], caret 5 moves to 3 and
        // caret 6 to 8; for [3, 7], caret 5 moves to 7.
        Editable editable = getText();
        if (editable == null || selStart < 0 || selStart > editable.length()) {
            super.onSelectionChanged(selStart, selEnd);
            return;
        }
        // A point query also returns spans that only touch selStart; the strict check below leaves
        // edge positions alone, and only the first span returned is examined.
        MentionSpan[] spans = editable.getSpans(selStart, selStart, MentionSpan.class);
        if (spans != null && spans.length > 0) {
            MentionSpan span = spans[0];
            int spanStart = editable.getSpanStart(span);
            int spanEnd = editable.getSpanEnd(span);
            if (selStart > spanStart && selStart < spanEnd) {
                int distStart = selStart - spanStart;
                int distEnd = spanEnd - selStart;
                if (distStart < distEnd) {
                    setSelection(spanStart);
                } else {
                    setSelection(spanEnd);
                }
                // setSelection(int) collapses any range and calls this method again with an edge
                // position, which then passes through to super; returning here skips super for the
                // interior position.
                return;
            }
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // 检测粘贴操作
        if (id == android.R.id.paste) {
            LogUtils.logDebug("MentionEditText", "========== 检测到粘贴操作 ==========");
            // Set before super performs the paste, so the watcher's autoMatchRoles for the pasted
            // text sees it and also matches bare role names.
            pasting = true;
        }
        return super.onTextContextMenuItem(id);
    }


    /**
     * This enables scrolling inside the ScrollView.
     * Also provides detection for writeWithAi text click.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Scrolling: while the field can scroll either way, a finger-down asks the parent not to
        // intercept, and up or cancel hands control back. Hint click: on finger-up, with empty
        // text and a recorded keyword range, the touch is tested against a box around the keyword
        // on the hint's first line.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // This allows the scrollview to not intercept touch events.
            // The EditText will handle them as usual.
            if (canScrollVertically(1) || canScrollVertically(-1)) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        // This is vital. It brings back touch events for after the finger leaves the screen.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }

        // Click detection for writeWithAi text in hint
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Only detect click when text is empty (showing hint)
            if (getText() != null && getText().length() == 0 && hintStart >= 0 && hintEnd >= 0) {
                CharSequence hint = getHint();
                if (hint != null && hint.length() > 0) {
                    // Any failure inside is caught and logged, after which the touch goes to
                    // normal handling.
                    try {
                        // Coordinates are shifted into the content area, so (0, 0) is the top-left
                        // of the text, past padding and compound drawables.
                        float touchX = event.getX() - getTotalPaddingLeft();
                        float touchY = event.getY() - getTotalPaddingTop();
                        
                        int hintLength = hint.length();
                        // Guards against a range that no longer fits a hint set since
                        // setHintWithKeyword; out-of-range indices skip the test and fall back to
                        // normal handling.
                        if (hintStart >= hintLength || hintEnd > hintLength) {
                            LogUtils.logDebug("MentionEditText", "writeWithAi index out of bounds, start=" + hintStart + ", end=" + hintEnd + ", textLength=" + hintLength);
                            return super.onTouchEvent(event);
                        }
                        
                        String hintText = hint.toString();
                        String beforeText = hintText.substring(0, hintStart);
                        String targetText = hintText.substring(hintStart, hintEnd);
                        
                        // Detect RTL
                        boolean isRtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
                        
                        // DEBUG LOGS - Layout info
                        LogUtils.logDebug("MentionEditText", "======== WriteWithAi Click Detection ========");
                        LogUtils.logDebug("MentionEditText", "Layout Direction: " + (isRtl ? "RTL" : "LTR"));
                        LogUtils.logDebug("MentionEditText", "Hint Text: \"" + hintText + "\"");
                        LogUtils.logDebug("MentionEditText", "Target Text: \"" + targetText + "\" [" + hintStart + ", " + hintEnd + "]");
                        LogUtils.logDebug("MentionEditText", "View Width: " + getWidth() + ", Padding L/R: " + getTotalPaddingLeft() + "/" + getTotalPaddingRight());
                        
                        float textStartX;
                        float textEndX;
                        
                        if (isRtl) {
                            // RTL: text is right-aligned, calculate from right side
                            float availableWidth = getWidth() - getTotalPaddingLeft() - getTotalPaddingRight();
                            
                            // Get only the first line for RTL measurement
                            int firstNewlineIndex = hintText.indexOf('\n');
                            // The first line is the text before the first newline; a newline at
                            // index 0 leaves the whole hint as the line.
                            String firstLineText = firstNewlineIndex > 0 && firstNewlineIndex < hintText.length() 
                                ? hintText.substring(0, firstNewlineIndex) 
                                : hintText;
                            
                            float firstLineWidth = getPaint().measureText(firstLineText);
                            // The first line is taken as flush against the right content edge, so
                            // its left end is the free width, floored at 0.
                            float lineStartX = Math.max(0, availableWidth - firstLineWidth);
                            
                            float beforeWidth = getPaint().measureText(beforeText);
                            float targetWidth = getPaint().measureText(targetText);
                            
                            // RTL: the target ends where the preceding text begins, measured from the left
                            textEndX = lineStartX + firstLineWidth - beforeWidth;
                            // Measured from the right, the keyword ends where the text before it
                            // begins. Example: width 500 and a first line of 300 put the line
                            // start at 200; text before the keyword of 100 and a keyword of 60
                            // give the range 340 to 400.
                            textStartX = textEndX - targetWidth;
                            
                            LogUtils.logDebug("MentionEditText", "[RTL] Available Width: " + availableWidth);
                            LogUtils.logDebug("MentionEditText", "[RTL] First Line: \"" + firstLineText + "\"");
                            LogUtils.logDebug("MentionEditText", "[RTL] First Line Width: " + firstLineWidth);
                            LogUtils.logDebug("MentionEditText", "[RTL] Text Start X: " + lineStartX);
                            LogUtils.logDebug("MentionEditText", "[RTL] Before Width: " + beforeWidth + ", Target Width: " + targetWidth);
                        } else {
                            // LTR: text is left-aligned, calculate from left side
                            textStartX = getPaint().measureText(beforeText);
                            // LTR measures from the left content edge: text before the keyword 120
                            // wide and a keyword 80 wide give the range 120 to 200. The text
                            // before the keyword is measured as one run, which fits only a keyword
                            // on the first line.
                            float targetWidth = getPaint().measureText(targetText);
                            textEndX = textStartX + targetWidth;
                            
                            LogUtils.logDebug("MentionEditText", "[LTR] Before Width: " + textStartX + ", Target Width: " + targetWidth);
                        }
                        
                        float lineHeight = getLineHeight();
                        
                        LogUtils.logDebug("MentionEditText", "Click Position: (" + touchX + ", " + touchY + ")");
                        LogUtils.logDebug("MentionEditText", "Target Region: X[" + textStartX + " - " + textEndX + "], Y[0 - " + lineHeight + "]");
                        
                        // Vertically, only the first line counts, from 0 to one line height.
                        boolean yInRange = touchY >= 0 && touchY <= lineHeight;
                        boolean xInRange = touchX >= textStartX && touchX <= textEndX;
                        
                        LogUtils.logDebug("MentionEditText", "In Vertical Range: " + yInRange + ", In Horizontal Range: " + xInRange);
                        
                        if (yInRange && xInRange) {
                            // Detected click on writeWithAi text
                            LogUtils.logDebug("MentionEditText", "✓ Click HIT! Triggering callback...");
                            // A hit is consumed only when a listener is set; returning true keeps
                            // the tap from reaching the normal text handling. Without a listener
                            // the tap falls through to super.
                            if (writeWithAiListener != null) {
                                writeWithAiListener.onClick();
                                return true;
                            }
                        } else {
                            LogUtils.logDebug("MentionEditText", "✗ Click MISS!");
                        }
                        LogUtils.logDebug("MentionEditText", "============================================");
                    } catch (Exception e) {
                        LogUtils.logError("MentionEditText", "Error in writeWithAi click detection: " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * 设置可点击的高亮提示文本
     * @param fullText 完整的提示文本
     * @param highlightText 需要高亮显示的特定关键词（如 "writeWithAi"）
     */
    public void setHintWithKeyword(String fullText, String highlightText) {
        // Store the keyword for dynamic updates
        this.clickableKeyword = highlightText;
        
        // Highlights role mentions in the hint and, when highlightText is found, styles its first
        // case-insensitive occurrence and records its range for onTouchEvent; the indices go back
        // to -1 whenever no keyword range is found. A null fullText clears the hint.
        if (fullText == null) {
            setHint("");
            hintStart = -1;
            hintEnd = -1;
            return;
        }
        
        // 如果fullText中包含角色名称，需要先将其添加到roleNameMap
        // 这样角色名称就会被正确地高亮显示
        int startIdx = fullText.indexOf("@Character");
        // The text from just after "@Character" up to the next " to " is taken as a name, so a
        // hint written "@CharacterX to ..." yields "CharacterX". Only the first "@Character" is
        // examined.
        if (startIdx >= 0) {
            int endIdx = fullText.indexOf(" to ", startIdx);
            if (endIdx > startIdx) {
                String roleName = fullText.substring(startIdx + 1, endIdx);
                LogUtils.logDebug("MentionEditText", "setAutoHighlightHint - extracted mention from hint: '" + roleName + "'");
                // 检查这个角色是否在roleNameMap中，如果不在则添加
                if (!roleNameMap.containsKey(roleName)) {
                    // Added with id -999 and left in the map, so this name is also auto-matched in
                    // typed text and kept out of role lists until setPresetRoles rebuilds the map.
                    ZenreLioRoleBean newRole = new ZenreLioRoleBean();
                    newRole.setRoleName(roleName);
                    newRole.setId(-999); // 使用特殊ID标记提取出来的角色
                    roleNameMap.put(roleName, newRole);
                    LogUtils.logDebug("MentionEditText", "setAutoHighlightHint - added extracted role to roleNameMap");
                }
            }
        }
        
        // Create span for highlighted text
        android.text.style.ForegroundColorSpan highlightSpan;
        android.text.style.UnderlineSpan underlineSpan;
        // The hint uses plain ForegroundColorSpan objects, not MentionSpan, so mentions in the
        // hint carry no role.
        Spannable hintSpan = new SpannableString(fullText);
        
        // 解析@开头的内容，使用动态的角色名称进行匹配
        LogUtils.logDebug("MentionEditText", "setAutoHighlightHint - roleNameMap size: " + roleNameMap.size() + 
            ", contains Character's names: " + roleNameMap.containsKey("Character's names"));
        LogUtils.logDebug("MentionEditText", "setAutoHighlightHint - hintText: " + fullText);
        
        if (!roleNameMap.isEmpty()) {
            // 如果有角色信息，构建精确的正则表达式
            StringBuilder patternBuilder = new StringBuilder("@(");
            boolean first = true;
            // The alternatives follow the map's iteration order, not length order, and include the
            // special entries.
            for (String roleName : roleNameMap.keySet()) {
                if (!first) patternBuilder.append("|");
                first = false;
                
                // 对每个角色名进行处理
                String trimmedName = roleName.trim();
                // Names with leading or trailing whitespace match in trimmed form plus any
                // trailing whitespace: key " Ann " gives \QAnn\E\s*, so "@Ann  next" highlights
                // "@Ann  " including both spaces.
                if (trimmedName.length() < roleName.length()) {
                    // 角色名包含首尾空白：匹配去除空白后的名称加上可选的尾部空白
                    patternBuilder.append(Pattern.quote(trimmedName));
                    patternBuilder.append("\\s*"); // 允许后面0或多个空白字符
                } else {
                    patternBuilder.append(Pattern.quote(roleName));
                }
            }
            patternBuilder.append(")");
            
            // Only match when at least one role name was added
            if (!first) {
                String mentionPattern = patternBuilder.toString();
                LogUtils.logDebug("MentionEditText", "setAutoHighlightHint - pattern: " + mentionPattern);
                // Each match, including any whitespace taken by \s*, gets its own colour span.
                Pattern pattern = Pattern.compile(mentionPattern);
                Matcher matcher = pattern.matcher(fullText);
                
                int matchCount = 0;
                while (matcher.find()) {
                    int mentionStart = matcher.start();
                    int mentionEnd = matcher.end();
                    String matchedText = fullText.substring(mentionStart, mentionEnd);
                    matchCount++;
                    LogUtils.logDebug("MentionEditText", "setAutoHighlightHint - found match #" + matchCount + ": " + matchedText + " at [" + mentionStart + ", " + mentionEnd + "]");
                    
                    // 将@角色标识高亮显示
                    hintSpan.setSpan(
                        new android.text.style.ForegroundColorSpan(mentionColor),
                        mentionStart,
                        mentionEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                }
                LogUtils.logDebug("MentionEditText", "setAutoHighlightHint - total matches: " + matchCount);
            }
        } else {
            // 如果没有角色信息，使用通用正则表达式匹配 @ 角色标识或 @中文角色名
            // 匹配格式：@ 后跟字母、数字、下划线或中文
            Pattern mentionPattern = Pattern.compile("@[\\w\\u4e00-\\u9fa5]+");
            // Used only when the map is empty: '@' followed by word characters or CJK ideographs
            // in the given range, so in "@Ann_2, hi" the highlight covers "@Ann_2".
            Matcher matcher = mentionPattern.matcher(fullText);
            
            // 遍历所有匹配的@标识
            while (matcher.find()) {
                int mentionStart = matcher.start();
                int mentionEnd = matcher.end();
                
                // 将@角色标识高亮显示
                hintSpan.setSpan(
                    new android.text.style.ForegroundColorSpan(mentionColor),
                    mentionStart,
                    mentionEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
        }
        
        // Set the hint text for clickable keyword (if provided)
        if (highlightText != null && !highlightText.isEmpty()) {
            // Find the position of the highlight text (case insensitive)
            String lowerFullText = fullText.toLowerCase();
            String lowerHighlight = highlightText.toLowerCase();
            // Case-insensitive: the keyword "writewithai" finds "WriteWithAi". Only the first
            // occurrence is used, and its end is the start plus the keyword's length.
            int start = lowerFullText.indexOf(lowerHighlight);
            
            if (start != -1) {
                int end = start + highlightText.length();
                hintStart = start;
                hintEnd = end;
                
                // Apply highlight span (white color for clickable text)
                highlightSpan = new android.text.style.ForegroundColorSpan(0xffffffff);
                // White text plus an underline mark the clickable range; hintStart and hintEnd set
                // above are what onTouchEvent hit-tests.
                hintSpan.setSpan(
                    highlightSpan,
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                
                // Add underline to indicate it's clickable
                underlineSpan = new android.text.style.UnderlineSpan();
                hintSpan.setSpan(
                    underlineSpan,
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            } else {
                // No occurrence, so the indices are reset and onTouchEvent tests nothing.
                hintStart = -1;
                hintEnd = -1;
            }
        } else {
            hintStart = -1;
            hintEnd = -1;
        }
        
        // The hint is replaced even when no span was added.
        setHint(hintSpan);
    }
    
    public void setTextWithMentions(String text, List<ZenreLioRoleBean> roles) {
        if (text == null) {
            setText("");
            return;
        }
        
        // 1. 移除监听器，避免设置文本时触发自动匹配
        removeTextChangedListener(textWatcher);
        
        // The spans go on a builder over the same text, so match offsets taken from the plain
        // string line up.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        
        // 2. 基于名字进行高亮匹配
        if (roles != null) {
            for (ZenreLioRoleBean role : roles) {
                // 如果名字包含首尾空白，匹配时允许后面跟空白字符
                String rawName = role.getRoleName();
                String trimName = rawName.trim();
                
                // Same whitespace rule as the hint: for " Ann " the pattern is "@Ann" plus any
                // trailing whitespace; otherwise it is the exact "@Name".
                Pattern pattern = Pattern.compile(trimName.length() < rawName.length() 
                    ? Pattern.quote("@" + trimName) + "\\s*" 
                    : Pattern.quote("@" + trimName));
                
                Matcher matcher = pattern.matcher(text);
                // Every occurrence gets a span, and this roles list, not roleNameMap, decides what
                // is spanned.
                while(matcher.find()) {
                    int start = matcher.start();
                    int end = matcher.end();
                    builder.setSpan(
                        new MentionSpan(mentionColor, role),
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                }
            }
        }
        
        // setText takes the spans from the builder; the watcher is reattached only afterwards, so
        // this change never reaches afterTextChanged.
        setText(builder);
        
        // 3. 恢复监听器
        addTextChangedListener(textWatcher);
    }

    public void setAutoHighlightHint(String hintText) {
        // Highlighting only: the null keyword resets hintStart and hintEnd, so no part of this
        // hint is clickable.
        setHintWithKeyword(hintText, null);
    }

    public void setMentionColor(int color) {
        // Affects spans made from now on; MentionSpan colours already in the text stay as they
        // are.
        this.mentionColor = color;
    }

    public void setOnAutoMatchCompleteListener(AutoMatchListener listener) {
        this.autoMatchListener = listener;
    }

    public void setOnMentionTriggerListener(MentionTriggerListener listener) {
        this.mentionTriggerListener = listener;
    }

    public void setOnRoleDeleteListener(RoleDeleteListener listener) {
        this.roleDeleteListener = listener;
    }

    public void setOnWriteWithAiClickListener(WriteWithAiClickListener listener) {
        this.writeWithAiListener = listener;
    }

    public void setPresetRoles(List<ZenreLioRoleBean> roles) {
        LogUtils.logDebug("MentionEditText", "========== setPresetRoles() START ==========");
        LogUtils.logDebug("MentionEditText", "setPresetRoles - received " + (roles != null ? roles.size() : 0) + " roles");
        // Copies the list, so later changes by the caller do not reach presetRoles; null gives an
        // empty list. The map is then rebuilt from scratch, which drops names added earlier from
        // hints.
        this.presetRoles = roles != null ? new ArrayList<>(roles) : new ArrayList<>();
        // 重建角色名映射
        roleNameMap.clear();
        // Null roles and nameless roles are skipped; for duplicate names the last role wins.
        for (ZenreLioRoleBean role : presetRoles) {
            if (role != null && role.getRoleName() != null) {
                LogUtils.logDebug("MentionEditText", "setPresetRoles - adding role: '" + role.getRoleName() + "' (ID: " + role.getId() + ")");
                roleNameMap.put(role.getRoleName(), role);
            }
        }
        // 添加特殊折叠角色 - 同样使用负数ID
        ZenreLioRoleBean spcialRole = new ZenreLioRoleBean();
        // Both spellings, "Character's names" and "Character's name", end up as special -999
        // entries, so either form after '@' is spanned but never reported as a role. Spans already
        // in the text and the current hint are left as they are.
        spcialRole.setRoleName("Character's names");
        spcialRole.setId(-999); // 使用负数ID表示特殊角色
        roleNameMap.put("Character's names", spcialRole);
        LogUtils.logDebug("MentionEditText", "setPresetRoles - added special role: 'Character's names'");
        
        // 添加"Character's name"（单数形式）作为特殊角色
        ZenreLioRoleBean spcialRoleSingular = new ZenreLioRoleBean();
        spcialRoleSingular.setRoleName("Character's name");
        spcialRoleSingular.setId(-999); // 同样的负数ID
        roleNameMap.put("Character's name", spcialRoleSingular);
        LogUtils.logDebug("MentionEditText", "setPresetRoles - added special role: 'Character's name'");
        
        // 再次添加"Character's names"特殊角色
        ZenreLioRoleBean spcialRoleEmpty = new ZenreLioRoleBean();
        spcialRoleEmpty.setRoleName("Character's names");
        spcialRoleEmpty.setId(-999); // 同样的负数ID
        roleNameMap.put("Character's names", spcialRoleEmpty);
        LogUtils.logDebug("MentionEditText", "setPresetRoles - added special role: 'Character's names'");
        
        // 再次添加"Character's name"特殊角色
        ZenreLioRoleBean spcialRoleNamePlural = new ZenreLioRoleBean();
        spcialRoleNamePlural.setRoleName("Character's name");
        spcialRoleNamePlural.setId(-999); // 同样的负数ID
        roleNameMap.put("Character's name", spcialRoleNamePlural);
        LogUtils.logDebug("MentionEditText", "setPresetRoles - added special role: 'Character's name'");
        
        LogUtils.logDebug("MentionEditText", "setPresetRoles - FINAL presetRoles size: " + presetRoles.size() + ", roleNameMap size: " + roleNameMap.size());
        LogUtils.logDebug("MentionEditText", "========== setPresetRoles() END ==========");
    }

    /**
     * Watcher behind all typing behaviour: beforeTextChanged records where text went in and how
     * much, onTextChanged raises the '@' trigger, and afterTextChanged trims stretched spans and
     * then auto-matches names around the insertion.
     */
    public class MentionTextWatcher implements TextWatcher {
        /**
         * Raised while trimMentionSpans or autoMatchRoles edit the text, so the nested watcher
         * calls caused by their own inserts return at once.
         */
        public boolean isInternalChange = false;
        /**
         * Start and inserted length of the latest change. beforeTextChanged sets them on every
         * change, nested ones included, so autoMatchRoles works from the values passed to it.
         */
        public int changeStart;
        public int changeCount;

        public MentionTextWatcher() {}

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            changeStart = start;
            changeCount = after;
            LogUtils.logDebug("MentionEditText", "========== beforeTextChanged ==========");
            LogUtils.logDebug("MentionEditText", "  start: " + start + ", count(删除): " + count + ", after(新增): " + after);
            LogUtils.logDebug("MentionEditText", "  current text: [" + (s != null ? s.toString() : "null") + "]");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Internal edits never count as a trigger, so an '@' inserted by auto-matching does
            // not open the picker.
            if (isInternalChange) return;

            // 检测 @ 触发
            if (count == 1 && start < s.length() && s.charAt(start) == '@') {
                // Fires only when exactly one character went in and it is '@': typing '@' or
                // pasting a lone '@' triggers, while pasting "@Ann" does not.
                if (mentionTriggerListener != null) {
                    mentionTriggerListener.onTrigger();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            LogUtils.logDebug("MentionEditText", "========== afterTextChanged ==========");
            LogUtils.logDebug("MentionEditText", "afterTextChanged - isInternalChange: " + isInternalChange + ", addedCount: " + changeCount);
            LogUtils.logDebug("MentionEditText", "afterTextChanged - text length: " + (s != null ? s.length() : 0));
            LogUtils.logDebug("MentionEditText", "afterTextChanged - text: [" + (s != null ? s.toString() : "null") + "]");
            // Neither stage runs for internal edits or during role replacement.
            if (isInternalChange || replacing) {
                LogUtils.logDebug("MentionEditText", "afterTextChanged - skipping (isInternalChange=" + isInternalChange + ", skipTextWatcher=" + replacing + ")");
                return;
            }

            // 输入 @ 后自动触发匹配（按角色名识别）
            trimMentionSpans(s);
            LogUtils.logDebug("MentionEditText", "afterTextChanged - checking if should call autoMatchRoles...");
            LogUtils.logDebug("MentionEditText", "  - addedCount: " + changeCount + " (need > 0)");
            LogUtils.logDebug("MentionEditText", "  - roleNameMap.isEmpty: " + roleNameMap.isEmpty() + " (need false)");
            LogUtils.logDebug("MentionEditText", "  - roleNameMap size: " + roleNameMap.size());
            // Only insertions are matched; a deletion (changeCount 0) only trims.
            if (changeCount > 0 && !roleNameMap.isEmpty()) {
                LogUtils.logDebug("MentionEditText", "✓ Calling autoMatchRoles - changeStart: " + changeStart + ", changeEnd: " + (changeStart + changeCount) + ", roleNameMap size: " + roleNameMap.size());
                autoMatchRoles(s, changeStart, changeStart + changeCount);
            } else {
                LogUtils.logDebug("MentionEditText", "✗ NOT calling autoMatchRoles");
            }
        }

        public final void trimMentionSpans(Editable editable) {
            if (editable == null) return;
            isInternalChange = true;
            try {
                MentionSpan[] spans = editable.getSpans(0, editable.length(), MentionSpan.class);
                for (MentionSpan span : spans) {
                    int start = editable.getSpanStart(span);
                    int end = editable.getSpanEnd(span);
                    if (start < 0 || end <= start) {
                        continue;
                    }
                    String segment = editable.subSequence(start, end).toString();
                    String expected = "@" + span.getRole().getRoleName();
                    if (segment.length() > expected.length() && segment.startsWith(expected)) {
                        int newEnd = start + expected.length();
                        // The span is swapped for a fresh one with the same role rather than
                        // moved.
                        editable.removeSpan(span);
                        editable.setSpan(
                                new MentionSpan(mentionColor, span.getRole()),
                                start,
                                newEnd,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        );
                    }
                }
            } finally {
                isInternalChange = false;
            }
        }

        public final void autoMatchRoles(Editable editable, int changeStart, int changeEnd) {
            LogUtils.logDebug("MentionEditText", "========== autoMatchRoles START ==========");
            LogUtils.logDebug("MentionEditText", "autoMatchRoles called - editable null: " + (editable == null) + ", roleNameMap.isEmpty: " + roleNameMap.isEmpty() + ", roleNameMap size: " + roleNameMap.size());
            
            // 【调试】打印当前所有可用的角色
            if (!roleNameMap.isEmpty()) {
                LogUtils.logDebug("MentionEditText", "Current roles in roleNameMap:");
                for (String roleName : roleNameMap.keySet()) {
                    ZenreLioRoleBean role = roleNameMap.get(roleName);
                    LogUtils.logDebug("MentionEditText", "  - Role: '" + roleName + "' (ID: " + (role != null ? role.getId() : "null") + ")");
                }
            }
            
            if (editable == null || roleNameMap.isEmpty()) {
                LogUtils.logDebug("MentionEditText", "autoMatchRoles EXIT: editable is null or roleNameMap is empty");
                return;
            }
            // Set before the first edit and cleared in finally; the '@' and space inserts below
            // re-enter the watcher, which then returns without matching again.
            isInternalChange = true;
            try {
                // 扩大搜索范围：向前和向后扩展，以捕获粘贴的完整内容
                int searchStart = Math.max(0, changeStart - 50);
                // The window reaches 50 characters on each side of the inserted range, enough to
                // catch a name the insertion completed or broke into. Inserting 3 characters at
                // 120 searches 70 to 173, clipped to the text; a mention crossing the window edge
                // is not seen in this pass.
                int searchEnd = Math.min(editable.length(), changeEnd + 50);
                
                String textToSearch = editable.subSequence(searchStart, searchEnd).toString();
                
                LogUtils.logDebug("MentionEditText", "autoMatchRoles - searchStart: " + searchStart + ", searchEnd: " + searchEnd);
                LogUtils.logDebug("MentionEditText", "autoMatchRoles - searchText: [" + textToSearch + "]");
                LogUtils.logDebug("MentionEditText", "autoMatchRoles - original change range: " + changeStart + " to " + changeEnd);
                
                // 分离普通角色和特殊角色
                List<String> sortedRoles = new ArrayList<>();
                List<String> specialRoles = new ArrayList<>();
                for (Map.Entry<String, ZenreLioRoleBean> entry : roleNameMap.entrySet()) {
                    String roleName = entry.getKey();
                    ZenreLioRoleBean role = entry.getValue();
                    // Only normal roles (id not -999) are candidates for bare-name matching.
                    if (role != null && role.getId() == -999) {
                        // 特殊折叠角色
                        specialRoles.add(roleName);
                    } else {
                        // 普通角色
                        sortedRoles.add(roleName);
                    }
                }
                
                LogUtils.logDebug("MentionEditText", "Normal roles count: " + sortedRoles.size() + ", Special roles count: " + specialRoles.size());
                
                // 检测是否为粘贴操作
                // 判断标准：使用 isPasteOperation 标志
                boolean isPaste = pasting;
                // 打印关键信息
                LogUtils.logDebug("MentionEditText", "========== 粘贴检测 ==========");
                LogUtils.logDebug("MentionEditText", "  isPasteOperation 标志: " + pasting);
                LogUtils.logDebug("MentionEditText", "  判断结果 - isPaste: " + isPaste);
                LogUtils.logDebug("MentionEditText", "  结论: " + (isPaste ? "【粘贴操作】会匹配不带@的角色" : "【手动输入】只匹配带@的角色"));
                LogUtils.logDebug("MentionEditText", "==========================");
                // 重置粘贴标志
                pasting = false;
                // Clearing the flag here makes it one-shot: the next insertion counts as typing
                // unless another paste sets it again.
                List<PendingMatch> allMatches = new ArrayList<>();
                List<ZenreLioRoleBean> matchedRoles = new ArrayList<>();
                
                LogUtils.logDebug("MentionEditText", ">>> 开始收集 matchedRoles，当前为空");
                
                // 获取当前光标位置，用于后续调整
                int currentCursorPos = getSelectionStart();
                
                // 按长度降序排序所有角色名，确保优先匹配更长的名称
                Set<String> allRoleNames = roleNameMap.keySet();
                // Sorting the longest names first makes the regex alternation prefer longer names:
                // with "Ann" and "Anna", "@Anna" matches Anna instead of stopping at Ann.
                List<String> orderedRoles = new ArrayList<>(allRoleNames);
                Collections.sort(orderedRoles, new Comparator<String>() {
                    @Override
                    public int compare(String a, String b) {
                        return Integer.compare(b.length(), a.length());
                    }
                });
                LogUtils.logDebug("MentionEditText", "角色名已按长度降序排序，总数: " + orderedRoles.size());
                
                // 首先匹配带@的角色（长名称优先）
                if (!orderedRoles.isEmpty()) {
                    // 构建用于匹配的正则表达式 - 包含 @ 符号
                    StringBuilder mentionPatternBuilder = new StringBuilder("@(");
                    boolean first = true;
                    // Builds @(name1|name2|...) from every key, special entries included; group 1
                    // is the matched name.
                    for (String roleName : orderedRoles) {
                        if (!first) mentionPatternBuilder.append("|");
                        first = false;
                        
                        // 处理角色名中的特殊字符和空格
                        String trimmed = roleName.trim();
                        // Same trimming rule as the hint: trailing whitespace after a padded name
                        // is absorbed into the match.
                        if (trimmed.length() < roleName.length()) {
                            // 包含首尾空白：允许后面跟空白字符
                            mentionPatternBuilder.append(Pattern.quote(trimmed));
                            mentionPatternBuilder.append("\\s*");
                        } else {
                            mentionPatternBuilder.append(Pattern.quote(roleName));
                        }
                    }
                    mentionPatternBuilder.append(")");
                    
                    if (!first) {
                        String mentionPattern = mentionPatternBuilder.toString();
                        LogUtils.logDebug("MentionEditText", "Matching pattern with @: " + mentionPattern);
                        
                        Pattern pattern = Pattern.compile(mentionPattern);
                        Matcher matcher = pattern.matcher(textToSearch);
                        
                        while (matcher.find()) {
                            // 调整索引为全局索引
                            int globalStart = searchStart + matcher.start();
                            // Offsets within the window string are shifted by searchStart into
                            // editable positions.
                            int globalEnd = searchStart + matcher.end();
                            String matchedText = matcher.group(0);
                            String roleName = matcher.group(1);
                            // While typing, a name whose text up to the change's end can still grow
                            // into a longer name waits for the next character: with "Ann" and
                            // "Anna", "@Ann" then "a" gives "@Anna", and a space or "." ends "@Ann".
                            String typed = !isPaste && globalEnd <= changeEnd
                                    ? editable.subSequence(globalStart + 1, changeEnd).toString() : null;
                            // typed is null after a paste or when the match runs past the
                            // insertion, so such matches are always kept.
                            boolean growing = false;
                            for (String other : orderedRoles) {
                                growing |= typed != null && other.length() > typed.length() && other.startsWith(typed);
                            }
                            if (growing) continue;
                            
                            LogUtils.logDebug("MentionEditText", "Found @mention: [" + matchedText + "] at [" + globalStart + ", " + globalEnd + "]");
                            
                            // hasAt is true: the span covers the match as found, '@' included.
                            allMatches.add(new PendingMatch(globalStart, globalEnd, roleName, true));
                        }
                    }
                }
                
                // 处理普通角色名（无@）- 仅在粘贴时执行
                LogUtils.logDebug("MentionEditText", "========== 第二步：检查是否匹配不带@的角色 ==========");
                LogUtils.logDebug("MentionEditText", "  isPaste: " + isPaste + ", normalRoles.isEmpty: " + sortedRoles.isEmpty());
                if (isPaste && !sortedRoles.isEmpty()) {
                    LogUtils.logDebug("MentionEditText", "  ✓ 条件满足：开始匹配不带@的普通角色");
                    LogUtils.logDebug("MentionEditText", "  Paste detected - will match plain role names without @");
                    // Bare names: (?<!@) excludes a name right after '@', which the pass above
                    // handles, and \b on both sides stops matches inside longer words, so "Ann" is
                    // not found in "Annual".
                    StringBuilder plainMentionBuilder = new StringBuilder("(?<!@)\\b(");
                    boolean first = true;
                    // Unlike the @ pattern, these alternatives are not length-sorted; they follow
                    // the map's iteration order.
                    for (String roleName : sortedRoles) {
                        if (!first) plainMentionBuilder.append("|");
                        first = false;
                        
                        // 处理角色名中的特殊字符和空格
                        String trimmed = roleName.trim();
                        if (trimmed.length() < roleName.length()) {
                            // 包含首尾空白：允许后面跟空白字符
                            plainMentionBuilder.append(Pattern.quote(trimmed));
                            plainMentionBuilder.append("\\s*");
                        } else {
                            plainMentionBuilder.append(Pattern.quote(roleName));
                        }
                    }
                    plainMentionBuilder.append(")\\b");
                    
                    if (!first) {
                        String plainMentionPattern = plainMentionBuilder.toString();
                        LogUtils.logDebug("MentionEditText", "Matching pattern without @: " + plainMentionPattern);
                        
                        Pattern plainPattern = Pattern.compile(plainMentionPattern);
                        Matcher plainMatcher = plainPattern.matcher(textToSearch);
                        
                        while (plainMatcher.find()) {
                            // 调整索引为全局索引
                            int globalStart = searchStart + plainMatcher.start();
                            int globalEnd = searchStart + plainMatcher.end();
                            String roleName = plainMatcher.group(1);
                            
                            LogUtils.logDebug("MentionEditText", "Found plain mention: [" + roleName + "] at [" + globalStart + ", " + globalEnd + "]");
                            
                            allMatches.add(new PendingMatch(globalStart, globalEnd, roleName, false));
                        }
                    }
                } else if (!isPaste) {
                    LogUtils.logDebug("MentionEditText", "  ✗ 跳过匹配：检测到手动输入（单字符输入）");
                    LogUtils.logDebug("MentionEditText", "  Manual input detected - skipping plain role name matching");
                } else {
                    LogUtils.logDebug("MentionEditText", "  ✗ 跳过匹配：普通角色列表为空");
                }
                
                // 按位置从大到小排序
                Collections.sort(allMatches, new Comparator<PendingMatch>() {
                    // Descending start order: every insertion happens at or after a match's start,
                    // so the matches still to come keep valid offsets. Pasting "Ann met Bob"
                    // handles Bob first ("Ann met @Bob "), then Ann, giving "@Ann met @Bob ".
                    @Override
                    public int compare(PendingMatch a, PendingMatch b) {
                        return Integer.compare(b.start, a.start);
                    }
                });
                
                LogUtils.logDebug("MentionEditText", "Total matches to process: " + allMatches.size());
                
                // 记录需要调整的光标偏移
                int cursorOffset = 0;
                
                // 处理所有匹配项
                for (PendingMatch match : allMatches) {
                    int start = match.start;
                    int end = match.end;
                    String roleName = match.roleName;
                    boolean hasAtSymbol = match.hasAt;
                    
                    // 检查该位置是否已有 span
                    MentionSpan[] existingSpans = editable.getSpans(start, end, MentionSpan.class);
                    // A match already covered by a span of exactly its range, or for a bare name a
                    // span starting one character earlier, is skipped; this stops re-runs over the
                    // same window from stacking spans.
                    boolean hasExistingSpan = false;
                    for (MentionSpan span : existingSpans) {
                        int s = editable.getSpanStart(span);
                        int e = editable.getSpanEnd(span);
                        // 对于带@的匹配，检查范围是否完全一致
                        if (hasAtSymbol && s == start && e == end) {
                            hasExistingSpan = true;
                            LogUtils.logDebug("MentionEditText", "Span already exists at position [" + start + ", " + end + "]");
                            break;
                        }
                        // 对于无@的匹配，检查包含前面一个字符（@）的范围是否已有span
                        if (!hasAtSymbol && s == start - 1 && e == end) {
                            hasExistingSpan = true;
                            LogUtils.logDebug("MentionEditText", "Span already exists at position [" + start + ", " + end + "]");
                            break;
                        }
                    }
                    
                    if (hasExistingSpan) {
                        continue;
                    }
                    
                    // Looked up by the captured text; a capture that is not a map key is only
                    // logged.
                    ZenreLioRoleBean role = roleNameMap.get(roleName);
                    
                    if (role != null) {
                        // 如果是无@的匹配，需要在前面插入@字符
                        int insertPosition = start;
                        if (!hasAtSymbol) {
                            LogUtils.logDebug("MentionEditText", "Inserting @ before plain mention at position " + start);
                            // Bare name: '@' goes in at start, so end grows by one and the span
                            // covers '@' plus the name; the caret shifts if it was at or after
                            // start.
                            editable.insert(start, "@");
                            // 调整 end 为新文本中的位置，span 包含插入的@
                            end = end + 1;
                            
                            // 更新光标偏移
                            if (currentCursorPos >= insertPosition) {
                                cursorOffset += 1;
                            }
                        }
                        
                        LogUtils.logDebug("MentionEditText", "Adding MentionSpan for role: " + roleName + " at [" + start + ", " + end + "]");
                        // The span holds the map's role object, so getAllRoles later reports that
                        // same object.
                        MentionSpan span = new MentionSpan(mentionColor, role);
                        editable.setSpan(
                            span,
                            start,
                            end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        );
                        // 只将实际角色（非特殊角色）添加到matchedRoles
                        if (role.getId() != -999) {
                            // Special -999 entries get spans but are not reported.
                            matchedRoles.add(role);
                            LogUtils.logDebug("MentionEditText", ">>> 添加角色到 matchedRoles: '" + role.getRoleName() + "' (ID:" + role.getId() + "), 当前总数:" + matchedRoles.size());
                        }
                        
                        // 在mention后面自动插入空格（如果没有的话）
                        if (end < editable.length()) {
                            // One whitespace after each mention, as in insertMention: a space goes
                            // in before a non-blank character or at the end of the text, and an
                            // existing blank is kept.
                            char nextChar = editable.charAt(end);
                            if (!Character.isWhitespace(nextChar)) {
                                // 后面不是空白字符，需要插入空格
                                editable.insert(end, " ");
                                LogUtils.logDebug("MentionEditText", "Inserted space after mention at position: " + end);
                                
                                // 如果光标在这个位置之后，需要调整
                                if (currentCursorPos >= end) {
                                    cursorOffset += 1;
                                }
                            }
                        } else {
                            // 已经在文本末尾，也需要添加空格以保持一致性
                            editable.insert(end, " ");
                            LogUtils.logDebug("MentionEditText", "Inserted space after mention at position: " + end);
                            
                            if (currentCursorPos >= end) {
                                cursorOffset += 1;
                            }
                        }
                    } else {
                        LogUtils.logError("MentionEditText", "ERROR: Role not found in roleNameMap: " + roleName);
                    }
                }
                
                // 调整光标位置
                if (cursorOffset > 0) {
                    // currentCursorPos is the caret before any insert; the total offset is added
                    // once and clamped to the text length.
                    int newCursorPos = currentCursorPos + cursorOffset;
                    setSelection(Math.min(newCursorPos, editable.length()));
                    LogUtils.logDebug("MentionEditText", "Updated cursor position from " + currentCursorPos + " to " + newCursorPos);
                }
                
                LogUtils.logDebug("MentionEditText", ">>> autoMatchRoles 完成，matchedRoles 总数: " + matchedRoles.size());
                if (!matchedRoles.isEmpty()) {
                    StringBuilder sb = new StringBuilder(">>> 最终角色列表: [");
                    for (int i = 0; i < matchedRoles.size(); i++) {
                        if (i > 0) sb.append(", ");
                        sb.append(matchedRoles.get(i).getRoleName());
                    }
                    sb.append("]");
                    LogUtils.logDebug("MentionEditText", sb.toString());
                }
                
                // The listener gets a copy in processing order, last mention in the text first,
                // and a role matched twice appears twice; nothing is sent when only special
                // entries matched.
                if (!matchedRoles.isEmpty() && autoMatchListener != null) {
                    LogUtils.logDebug("MentionEditText", "Triggering onAutoMatchComplete with " + matchedRoles.size() + " roles");
                    autoMatchListener.onMatched(new ArrayList<>(matchedRoles));
                }
                LogUtils.logDebug("MentionEditText", "========== autoMatchRoles END ==========");
            } catch (Exception e) {
                // A failure stops the pass, and the spans applied so far stay; finally still
                // clears the flag so later typing is handled.
                LogUtils.logError("MentionEditText", "ERROR in autoMatchRoles: " + e.getMessage());
                e.printStackTrace();
            } finally {
                isInternalChange = false;
            }
        }
    }

    /**
     * One candidate from autoMatchRoles: editable positions with an exclusive end, the captured
     * name used as the roleNameMap key, and whether the text already holds the '@'.
     */
    public static class PendingMatch {
        public int start;
        public int end;
        public String roleName;
        public boolean hasAt; // 标记是否是带@的匹配
        
        public PendingMatch(int start, int end, String roleName, boolean hasAt) {
            this.start = start;
            this.end = end;
            this.roleName = roleName;
            this.hasAt = hasAt;
        }
    }

    /**
     * Called by deleteMentionBeforeCursor with the role of a mention that one delete removed as a
     * whole.
     */
    public interface RoleDeleteListener {
        void onDeleted(ZenreLioRoleBean role);
    }

    /**
     * Raised from onTextChanged for a lone '@' insertion outside internal edits.
     */
    public interface MentionTriggerListener {
        /**
         * 当用户输入 @ 符号时触发
         */
        void onTrigger();
    }

    /**
     * Receives the real roles newly spanned by one autoMatchRoles pass.
     */
    public interface AutoMatchListener {
        /**
         * 自动匹配到角色后触发
         *
         * @param role 包含匹配名称的角色列表
         */
        void onMatched(List<ZenreLioRoleBean> role);
    }

    /**
     * Called from onTouchEvent when a finger-up on empty text falls inside the keyword box.
     */
    public interface WriteWithAiClickListener {
        /**
         * 当用户点击 writeWithAi 文本时触发
         */
        void onClick();
    }

    /**
     * A colour span that also carries its role. The rest of the class finds mentions by this type,
     * taking positions from the span and identity from getRole; the colour is fixed at
     * construction.
     */
    public static class MentionSpan extends ForegroundColorSpan {

        private final ZenreLioRoleBean role;

        public MentionSpan(int color, ZenreLioRoleBean role) {
            super(color);
            this.role = role;
        }

        public ZenreLioRoleBean getRole() {
            return role;
        }
    }

    /**
     * Routes both deletion paths a keyboard may use through deleteMentionBeforeCursor.
     */
    public class MentionInputConnection extends InputConnectionWrapper {
        public MentionInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // A mention before the caret is deleted whole whatever lengths were asked for;
            // otherwise the request passes on unchanged.
            if (deleteMentionBeforeCursor()) {
                return true;
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Only the key-down of DEL is intercepted; the key-up and every other key pass
            // through.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                if (deleteMentionBeforeCursor()) {
                    return true;
                }
            }
            return super.sendKeyEvent(event);
        }
    }
}
