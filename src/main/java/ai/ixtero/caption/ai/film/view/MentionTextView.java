package ai.ixtero.caption.ai.film.view;

import androidx.annotation.Nullable;

import ai.ixtero.caption.comm.model.response.ZenreLioRoleBean;
import cn.norvofen.caption.R;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Read-only text of a story or scene in which each "@name" of a known character is coloured, the
 * way MentionEditText marks them while the user writes.
 */
public class MentionTextView extends androidx.appcompat.widget.AppCompatTextView {

    public int mentionColor = getContext().getColor(R.color.mention_color);

    public MentionTextView(Context context) {
        super(context);
    }

    public MentionTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MentionTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows a story with its characters' mentions marked. */
    public void setStoryContent(String story, List<ZenreLioRoleBean> roles) {
        setMentionText(story, roles);
    }

    /** Shows text with each "@" + role name marked in the mention colour; null shows nothing. */
    public void setMentionText(String text, List<ZenreLioRoleBean> roles) {
        if (text == null) {
            setText("");
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        if (roles != null) {
            for (ZenreLioRoleBean role : roles) {
                if (role == null || role.getRoleName() == null || role.getRoleName().trim().isEmpty()) {
                    continue;
                }
                Matcher matcher = Pattern.compile(Pattern.quote("@" + role.getRoleName().trim())).matcher(text);
                while (matcher.find()) {
                    builder.setSpan(new MentionEditText.MentionSpan(mentionColor, role), matcher.start(), matcher.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        setText(builder);
    }
}
