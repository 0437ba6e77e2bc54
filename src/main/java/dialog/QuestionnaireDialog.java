/*
 * Builds a full-screen questionnaire dialog that shows six answer options in a shuffled order and
 * sends the user's choice to analytics. The constructor calls populateViews to inflate and wire
 * the layout, then stretches the window over the screen with a transparent background. Each option
 * button passes two values to submitAnswer: the on-screen slot that was tapped and the underlying
 * answer number. submitAnswer forwards both to reportAnswer, which logs a "questionnaire" event.
 * The close button reports zero for both values, and a seventh, unshuffled button reports 7 for
 * both.
 */
package dialog;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.LogUtils;
import cn.norvofen.caption.R;
import analytics.Analytics;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionnaireDialog extends Dialog {

    public static final String TAG = "h";

    /**
     * Delegates with theme id 0, which lets Dialog use its default dialog theme.
     */
    public QuestionnaireDialog(@NonNull Context context) {
        this(context, 0);
    }

    public QuestionnaireDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        populateViews(context);
        // A transparent background plus MATCH_PARENT width and height let the inflated layout
        // cover the whole screen instead of sitting in the default framed dialog window.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }


    /**
     * The three lists are keyed by answer number 0 to 5. indexes[slot] gives the answer placed in
     * that slot, and drawables and seq map that answer to its icon and label, so each slot's text
     * and image belong to the same answer.
     */
    public final void populateViews(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.questionnairedialog, null);
        List<Integer> indexes = new ArrayList<>();
        indexes.add(0);
        indexes.add(1);
        indexes.add(2);
        indexes.add(3);
        indexes.add(4);
        indexes.add(5);
        // Show the six answers in a random order; each slot remembers which answer it holds.
        Collections.shuffle(indexes);
        List<Integer> drawables = new ArrayList<>();
        drawables.add(R.drawable.answericon1);
        drawables.add(R.drawable.answericon2);
        drawables.add(R.drawable.answericon3);
        drawables.add(R.drawable.answericon4);
        drawables.add(R.drawable.answericon5);
        drawables.add(R.drawable.answericon6);

        List<Integer> seq = new ArrayList<>();
        seq.add(R.string.answerLabel1);
        seq.add(R.string.answerLabel2);
        seq.add(R.string.answerLabel3);
        seq.add(R.string.answerLabel4);
        seq.add(R.string.answerLabel5);
        seq.add(R.string.answerLabel6);

        // Logs the shuffled order, so a session's slot-to-answer mapping can be recovered from
        // verbose logs.
        LogUtils.logVerbose(TAG, indexes.toString());
        root.findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Close reports 0 for both the slot and the answer, a pair that no option button
                // produces.
                submitAnswer(QuestionnaireDialog.this, 0, 0);
            }
        });
        TextView t1 = root.findViewById(R.id.optionText1);
        // For example, if the shuffle gives [3, 0, 5, 1, 4, 2], slot 1 shows answerLabel4 with
        // answericon4, and slot 2 shows answerLabel1 with answericon1.
        t1.setText(seq.get(indexes.get(0)));
        TextView t2 = root.findViewById(R.id.optionText2);
        t2.setText(seq.get(indexes.get(1)));
        TextView t3 = root.findViewById(R.id.optionText3);
        t3.setText(seq.get(indexes.get(2)));
        TextView t4 = root.findViewById(R.id.optionText4);
        t4.setText(seq.get(indexes.get(3)));
        TextView t5 = root.findViewById(R.id.optionText5);
        t5.setText(seq.get(indexes.get(4)));
        TextView t6 = root.findViewById(R.id.optionText6);
        t6.setText(seq.get(indexes.get(5)));
        ((ImageView)root.findViewById(R.id.optionIcon1)).setImageResource(drawables.get(indexes.get(0)));
        ((ImageView)root.findViewById(R.id.optionIcon2)).setImageResource(drawables.get(indexes.get(1)));
        ((ImageView)root.findViewById(R.id.optionIcon3)).setImageResource(drawables.get(indexes.get(2)));
        ((ImageView)root.findViewById(R.id.optionIcon4)).setImageResource(drawables.get(indexes.get(3)));
        ((ImageView)root.findViewById(R.id.youTubeIcon)).setImageResource(drawables.get(indexes.get(4)));
        ((ImageView)root.findViewById(R.id.optionIcon6)).setImageResource(drawables.get(indexes.get(5)));

        root.findViewById(R.id.optionButton1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The +1 turns the zero-based shuffled index into a one-based answer number. With
                // the example order above, tapping optionButton1 reports number 1 and answer 4.
                submitAnswer(QuestionnaireDialog.this, 1, indexes.get(0) + 1);
                dismiss();
            }
        });

        root.findViewById(R.id.optionButton2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAnswer(QuestionnaireDialog.this, 2, indexes.get(1) + 1);
                dismiss();
            }
        });

        root.findViewById(R.id.optionButton3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAnswer(QuestionnaireDialog.this, 3, indexes.get(2) + 1);
                dismiss();
            }
        });

        root.findViewById(R.id.optionButton4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAnswer(QuestionnaireDialog.this, 4, indexes.get(3) + 1);
                dismiss();
            }
        });

        root.findViewById(R.id.optionButton5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAnswer(QuestionnaireDialog.this, 5, indexes.get(4) + 1);
                dismiss();
            }
        });

        root.findViewById(R.id.optionButton6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAnswer(QuestionnaireDialog.this, 6, indexes.get(5) + 1);
                dismiss();
            }
        });

        root.findViewById(R.id.optionButton7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button takes no part in the shuffle, and no label or icon is set for it
                // here, so it reports 7 for both the slot and the answer.
                submitAnswer(QuestionnaireDialog.this, 7, 7);
                dismiss();
            }
        });


        setContentView(root);
        // With both cancel flags off, back presses and outside taps are ignored. The dialog closes
        // only through the close button or an option button, and each of those reports an event.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }
    /**
     * Static entry point that only forwards the pair to the dialog's reportAnswer.
     */
    public static void submitAnswer(QuestionnaireDialog dialog, int showIndex, int realIndex) {
        dialog.reportAnswer(showIndex, realIndex);
    }
    // j is the on-screen position that was tapped, i the answer shown there.
    public final void reportAnswer(int showIndex, int realIndex) {
        LogUtils.logVerbose(TAG, "showIndex = " + showIndex + " realIndex = " + realIndex);
        Map<String, Object> params = new HashMap<>();
        // "answer" holds the answer number: 1 to 6 for shuffled options, 7 for the extra button, 0
        // on close. "number" holds the on-screen position that was tapped.
        params.put("answer", realIndex);
        params.put("number", showIndex);
        Analytics.getInstance().logEvent("questionnaire", params);
    }
}
