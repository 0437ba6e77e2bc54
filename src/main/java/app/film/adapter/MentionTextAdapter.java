/*
 * Binds a list of editable scene texts, one MentionEditText per row, and keeps each row's latest
 * text in the texts map, keyed by adapter position, so that edits survive view recycling. setList
 * seeds that map. Each bind restores the row's text from the map and installs a watcher that
 * writes changes back. onItemInserted and onItemRemoved shift the keys when rows move. Focus,
 * clear and mention-area taps go to optional listeners with the row's position at event time, and
 * the mention trigger opens a role picker whose choice is inserted into that row.
 */
package app.film.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import androidx.annotation.NonNull;

import ai.ixtero.caption.ai.film.view.MentionEditText;
import ai.ixtero.caption.comm.model.response.ZenreLioRoleBean;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog2.ZenreLioRoleDialog;

import cn.norvofen.caption.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.AppContextHolder;

public class MentionTextAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Holds the edited text per adapter position. A missing key means the row was never edited,
     * and callers fall back to the original data item.
     */
    public Map<Integer, String> texts = new HashMap<>();
    /**
     * This one list is given to every row's MentionEditText for mention rendering and to each role
     * picker dialog.
     */
    public List<ZenreLioRoleBean> roles;
    /**
     * The three listeners may stay null. Clear then empties the row locally, and focus, blur and
     * mention taps are simply not reported.
     */
    public OnClearListener deleteListener;
    public OnMentionClickListener mentionClickListener;
    public OnFocusListener focusListener;

    public MentionTextAdapter(List<ZenreLioRoleBean> roles) {
        super(R.layout.item_ai_film_scene);
        this.roles = roles;
    }

    /**
     * Rebuilds texts from the new list with keys 0 to n-1, which discards earlier edits. A null
     * list leaves the map empty.
     */
    @Override
    public void setList(java.util.Collection<? extends String> list) {
        super.setList(list);
        texts.clear();
       if(list != null){
           int i = 0;
           for (String text : list) {
               texts.put(i++, text);
           }
       }

    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, String item) {
        MentionEditText mentionEditText = holder.getView(R.id.et_mention);
        TextView tvScene = holder.getView(R.id.tv_scene);
        LinearLayout llTools = holder.getView(R.id.ll_tools);
        RelativeLayout mentionLayout = holder.getView(R.id.rl_mention);
        ImageView ivClear = holder.getView(R.id.iv_clear);
        TextView tvSceneCount = holder.getView(R.id.tv_scene_count);
        LinearLayout llContent = holder.getView(R.id.ll_content);

        mentionEditText.setAutoHighlightHint(holder.itemView.getContext().getString(R.string.mention_hint));
        // This position is read once at bind and may be NO_POSITION (-1). In that case texts has
        // no entry and the row shows the bound item.
        int adapterPosition = holder.getAdapterPosition();
        // The tag holds the watcher from this view's previous bind. It is removed before the text
        // is set, so restoring the stored text does not write back into texts, possibly under the
        // wrong position.
        TextWatcher oldWatcher = (TextWatcher) mentionEditText.getTag(R.id.et_mention);
        if (oldWatcher != null) {
            mentionEditText.removeTextChangedListener(oldWatcher);
        }
        String storedText = texts.get(adapterPosition);
        mentionEditText.setTextWithMentions(storedText != null ? storedText : item, roles);
        // Scene labels are one-based: position 0 shows scene 1.
        tvScene.setText(holder.itemView.getContext().getString(R.string.scene_index, (adapterPosition + 1) + ""));
        // Runs before the new watcher is attached, so the counter and clear icon match the
        // restored text.
        updateSceneCount(mentionEditText, tvSceneCount, ivClear);
        mentionEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    llTools.setVisibility(View.VISIBLE);
                    if (focusListener != null) {
                        // The position is read again at focus time because rows can shift after
                        // binding.
                        int adapterPosition = holder.getAdapterPosition();
                        if (adapterPosition != RecyclerView.NO_POSITION) {
                            focusListener.onFocus(adapterPosition);
                        }

                    }
                    llContent.setBackgroundResource(R.drawable.bg_scene_focused);
                } else {
                    llContent.setBackgroundResource(R.drawable.bg_scene_normal);
                    llTools.setVisibility(View.GONE);
                    if (focusListener != null) {
                        focusListener.onBlur();
                    }
                }
            }
        });
        // Typing the mention trigger opens a role picker tied to this row's edit text.
        mentionEditText.setOnMentionTriggerListener(() -> showRolePicker(holder, mentionEditText));
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSceneCount(mentionEditText, tvSceneCount, ivClear);
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    // Every keystroke stores the full text under the current position, so
                    // getAllTexts sees edits without waiting for focus loss.
                    texts.put(adapterPosition, s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // The watcher is stored in the tag so the next bind of this view can remove it.
        mentionEditText.setTag(R.id.et_mention, watcher);
        mentionEditText.addTextChangedListener(watcher);
        mentionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION && mentionClickListener != null) {
                    mentionClickListener.onMentionClick(adapterPosition);
                }
            }
        });
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION && deleteListener != null) {
                    deleteListener.onClear(adapterPosition);
                } else {
                    // Runs when no clear listener is set or the row is gone. Because the watcher
                    // is attached, clearing also updates the counter and, for a valid position,
                    // stores "" in texts.
                    mentionEditText.setText("");
                }

            }
        });
    }

    /**
     * A new dialog is created on each trigger, and the selected role is inserted into the edit
     * text passed in.
     */
    public final void showRolePicker(BaseViewHolder holder, MentionEditText mentionEditText) {
        ZenreLioRoleDialog dialog = new ZenreLioRoleDialog(holder.itemView.getContext());
        dialog.setRoleList(roles);
        dialog.setLabelHidden(true);
        dialog.setOnRoleSelectListener((item, isFromPicker) -> appendRoleMention(mentionEditText, item, isFromPicker));
        dialog.show();
    }

    private static void appendRoleMention(MentionEditText mentionEditText, ZenreLioRoleBean item, boolean isFromPicker) {
        mentionEditText.insertMention(item);
    }

    public void setDeleteListener(OnClearListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public interface OnClearListener {
        void onClear(int position);
    }

    public void setMentionClickListener(OnMentionClickListener mentionClickListener) {
        this.mentionClickListener = mentionClickListener;
    }

    public interface OnMentionClickListener {
        void onMentionClick(int position);
    }

    public void setFocusListener(OnFocusListener focusListener) {
        this.focusListener = focusListener;
    }

    public interface OnFocusListener {
        void onFocus(int position);

        void onBlur();
    }

    // 添加item
    public void onItemInserted(int position) {
        // Keys are shifted up from the insertion point. Example: {0:a,1:b,2:c} inserted at 1
        // becomes {0:a,1:"",2:b,3:c}. The new row gets "" rather than no entry.
        HashMap<Integer, String> newTexts = new HashMap<>();
        for (Map.Entry<Integer, String> entry : texts.entrySet()) {
            int key = entry.getKey();
            if (key >= position) {
                newTexts.put(key + 1, entry.getValue());
            } else {
                newTexts.put(key, entry.getValue());
            }
        }
        newTexts.put(position, "");
        texts = newTexts;

    }

    // 删除item
    public void onItemRemoved(int position) {
        // Drops the removed key and shifts later keys down. Example: {0:a,1:b,2:c} removed at 1
        // becomes {0:a,1:c}.
        Map<Integer, String> newTexts = new HashMap<>();


        for (Map.Entry<Integer, String> entry : texts.entrySet()) {
            int key = entry.getKey();

            if (key > position) {
                newTexts.put(key - 1, entry.getValue());
            } else if (key < position) {
                newTexts.put(key, entry.getValue());
            }

        }

        texts = newTexts;
    }


    /**
     * A row that was never edited has no entry and falls back to getData().get(i), so the result has
     * exactly getItemCount() entries.
     */
    public List<String> getAllTexts() {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < getItemCount(); i++) {
            String text = texts.get(i);
            // An inserted row holds "", which is non-null, so it is returned as empty and does not
            // fall back to getData().
            if (text != null) {
                result.add(text);
            } else {
                // 未编辑过，从原始数据取（避免空值）
                result.add(getData().get(i));
            }
        }
        return result;
    }

    /**
     * Counts every character of the current text, mention text included. At 499 the counter uses
     * the normal colour and at 500 or more the limit colour. The clear icon is shown only when the
     * text is not empty.
     */
    public final void updateSceneCount(MentionEditText mentionEditText, TextView tvSceneCount, ImageView ivClear) {
        int length = mentionEditText.getText().toString().length();
        tvSceneCount.setText(AppContextHolder.getContext().getString(R.string.scene_text_count, length));
        tvSceneCount.setTextColor(mentionEditText.getContext().getColor(length >= 500 ? R.color.text_limit : R.color.text_normal));
        if(length > 0){
            ivClear.setVisibility(View.VISIBLE);
        }else{
            ivClear.setVisibility(View.GONE);
        }

    }
}
