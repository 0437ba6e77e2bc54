/*
 * Edits a caption template's letter spacing, line spacing and horizontal text alignment through
 * two seekbar rows and three alignment buttons, all writing to template.getForeground(). Every
 * edit is a no-op until bindTemplate supplies a template, except the posts made when a drag ends.
 * A drag posts event 27 at most once per 200 ms; releasing the bar or tapping an alignment button
 * posts a FontSettingsEvent whose callback calls reset, plus int event 69. reset reads the stored
 * values back into the button icons and seekbar positions, and bindTemplate hides both spacing
 * rows when the effect id is positive.
 */
package app.caption.style;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.caption.TemplateItem;
import cn.norvofen.caption.R;
import ai.ixtero.caption.edit.redoundo.FontSettingsEvent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.events.EventPoster;

public class TextLayoutPanel extends ConstraintLayout implements StylePanel {


    /**
     * Letter spacing at full progress: progress 100 maps to 2 * 100 / 100f = 2.0.
     */
    public static final int MAX_LETTER_SPACING_RATIO = 2;

    /**
     * Line spacing at full progress: progress 100 maps to 120.
     */
    public static final int MAX_LINE_SPACING = 120;


    private final String tag = TextLayoutPanel.class.getSimpleName();
    private TemplateItem template;

    // 上次发送事件的时间
    private long lastProgressTime = -1;

    private View letterSpacingRow;
    private SeekBar letterSpacingSeekBar;
    private TextView letterSpacingTitle;
    private TextView letterSpacingValue;

    private View lineSpacingRow;
    private SeekBar lineSpacingSeekBar;
    private TextView lineSpacingTitle;
    private TextView lineSpacingValue;

    // 字幕块水平对齐按钮
    private ImageView alignCenterButton;
    private ImageView alignEndButton;
    private ImageView alignStartButton;

    public TextLayoutPanel(@NonNull Context context) {
        this(context, null);
    }

    public TextLayoutPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextLayoutPanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Both rows share child ids, so each widget is looked up inside its own row view.
        LayoutInflater.from(context).inflate(R.layout.panel_text_layout, this);

        alignCenterButton = findViewById(R.id.ai_text_center_align);
        alignEndButton = findViewById(R.id.ai_text_right_align);
        alignStartButton = findViewById(R.id.ai_text_left_align);

        letterSpacingRow = findViewById(R.id.import_face_btn);
        letterSpacingSeekBar = letterSpacingRow.findViewById(R.id.cut_type_swithc);
        letterSpacingTitle = letterSpacingRow.findViewById(R.id.text_text_color);
        letterSpacingValue = letterSpacingRow.findViewById(R.id.space_revert_btn);

        lineSpacingRow = findViewById(R.id.import_rev);
        lineSpacingSeekBar = lineSpacingRow.findViewById(R.id.cut_type_swithc);
        lineSpacingTitle = lineSpacingRow.findViewById(R.id.text_text_color);
        lineSpacingValue = lineSpacingRow.findViewById(R.id.space_revert_btn);

        // The rows carry no titles of their own in the layout, so they are set here.
        letterSpacingTitle.setText(R.string.letter_spacing);
        lineSpacingTitle.setText(R.string.line_spacing);

        setSeekBarListener(letterSpacingSeekBar);
        setSeekBarListener(lineSpacingSeekBar);

        alignCenterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (template == null) {
                    return;
                }
                // Icons are updated before the template, and the events follow; the same order is
                // used in all three alignment handlers.
                setAlignment(1);
                template.getForeground().setTextAlignment(1);
                EventPoster.getInstance().post(new FontSettingsEvent(this::onFontSettingsApplied));
                EventPoster.getInstance().postIntEvent(69,0);
            }

            private void onFontSettingsApplied(ClipEditInfo appClipInfo) {
                reset();
            }
        });

        alignStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (template == null) {
                    return;
                }
                setAlignment(0);
                template.getForeground().setTextAlignment(0);
                EventPoster.getInstance().post(new FontSettingsEvent(this::onFontSettingsApplied));
                EventPoster.getInstance().postIntEvent(69,0);
            }

            private void onFontSettingsApplied(ClipEditInfo appClipInfo) {
                reset();
            }

        });

        alignEndButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (template == null) {
                    return;
                }
                setAlignment(2);
                template.getForeground().setTextAlignment(2);
                EventPoster.getInstance().post(new FontSettingsEvent(this::onFontSettingsApplied));
                EventPoster.getInstance().postIntEvent(69,0);
            }

            private void onFontSettingsApplied(ClipEditInfo appClipInfo) {
                reset();
            }

        });

    }

    // 0 左对齐，1 居中，2 右对齐
    private void setAlignment(int type) {
        alignStartButton.setBackgroundResource(type == 0 ? R.drawable.ic_align_left_selected : R.drawable.ic_align_left);
        alignCenterButton.setBackgroundResource(type == 1 ? R.drawable.ic_align_center_selected : R.drawable.ic_align_center);
        alignEndButton.setBackgroundResource(type == 2 ? R.drawable.ic_align_right_selected : R.drawable.ic_align_right);
    }

    private void setSeekBarListener(SeekBar seekBar) {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress changes before a template is bound are ignored, including those made by
                // the user.
                if (null == template) {
                    return;
                }

                // A single lastProgressTime is shared by both bars, so a drag on one bar throttles
                // the other as well.
                long currentTime = System.currentTimeMillis();
                if (seekBar == letterSpacingSeekBar) {
                    letterSpacingValue.setText(progress + "");
                    // The int product is divided as a float: progress 50 gives 2 * 50 = 100, and
                    // 100 / 100f = 1.0.
                    float letterSpacing = MAX_LETTER_SPACING_RATIO * progress / 100f;
                    template.getForeground().setTextLetterSpacing(letterSpacing);
                    // The -1 start lets the first change post. With changes at 1000, 1150 and 1250
                    // ms, 1000 posts, 1150 is skipped (150 ms) and 1250 posts (250 ms).
                    if ((currentTime - lastProgressTime) > 200) {
                        EventPoster.getInstance().postEvent(27);
                        lastProgressTime = currentTime;
                    }

                } else if (seekBar == lineSpacingSeekBar) {
                    lineSpacingValue.setText(progress + "");
                    // Progress 50 gives 0.5 * 120 = 60.
                    float lineSpacing = progress / 100f * MAX_LINE_SPACING;
                    template.getForeground().setTextLineSpacing(lineSpacing);
                    if ((currentTime - lastProgressTime) > 200) { //限制刷新频率
                        EventPoster.getInstance().postEvent(27);
                        lastProgressTime = currentTime;
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Posted on every release, even with no template bound; the callback resyncs the
                // panel through reset.
                EventPoster.getInstance().post(new FontSettingsEvent(this::onFontSettingsApplied));
                // Sent with value 2 here, while the alignment buttons send 0.
                EventPoster.getInstance().postIntEvent(69,2);
            }

            private void onFontSettingsApplied(ClipEditInfo appClipInfo) {
                reset();
            }
        });
    }

    @Override
    public void reset() {
        if (null == template) {
            return;
        }
        // Reads the stored alignment index and updates the three icons to match.
        setAlignment(template.getForeground().getTextAlignment());
        // Applies the inverse of the seekbar formulas, truncated by the int cast.
        // SeekBar.setProgress calls onProgressChanged when the value changes, which writes the
        // converted value back into the template and may post event 27.
        letterSpacingSeekBar.setProgress((int) (template.getForeground().getTextLetterSpacing() / MAX_LETTER_SPACING_RATIO * 100));
        lineSpacingSeekBar.setProgress((int) (template.getForeground().getTextLineSpacing() / MAX_LINE_SPACING * 100));
    }

    @Override
    public void bindTemplate(TemplateItem template,long effectId) {
        this.template = template;
        reset();

        // A positive effectId hides both spacing rows, and alignment stays visible; the template
        // is still bound and reset beforehand either way.
        if (effectId > 0) {
            letterSpacingRow.setVisibility(GONE);
            lineSpacingRow.setVisibility(GONE);
        } else {
            letterSpacingRow.setVisibility(VISIBLE);
            lineSpacingRow.setVisibility(VISIBLE);
        }
    }
}
