/*
 * Shows a full-screen survey that back and outside taps cannot close, with six answers laid out in
 * random order plus an "other" row and a close button. initView shuffles the indexes 0 to 5 once
 * and uses the same permutation to choose both the text and the icon for each slot, so each slot
 * keeps a matching pair. Every tap logs a "questionnaire" analytics event through submitAnswer and
 * then dismisses: "number" is the slot the user saw and "answer" is the answer's fixed identity.
 * Slots 1 to 6 log their 1-based original index, "other" logs 7 and 7, and close logs 0 and 0.
 */
package app.dialog;

import analytics.Analytics;

import androidx.annotation.NonNull;

import ai.ixtero.caption.base.utils.LogUtils;

import cn.norvofen.caption.R;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionnaireDialog extends Dialog {
    /**
     * Tag passed to LogUtils for this class's log lines.
     */
    public static final String TAG = "n";

    public QuestionnaireDialog(@NonNull Context context) {
        this(context, 0);
    }

    /**
     * initView runs before the window is resized; the transparent background drops the default
     * frame.
     */
    public QuestionnaireDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        final var params = getWindow().getAttributes();
        // The window fills the screen in both directions.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    /**
     * Logs both values, then sends them to Analytics under the keys "answer" (realIndex) and
     * "number" (showIndex), boxed as Integers.
     */
    public final void submitAnswer(int showIndex, int realIndex) {
        LogUtils.log(TAG, "showIndex = " + showIndex + " realIndex = " + realIndex);

        Map<String, Object> params = new HashMap<>();
        params.put("answer", realIndex);
        params.put("number", showIndex);

        Analytics.getInstance().logEventWithParams("questionnaire", params);
    }

    public final void initView(Context context) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_questionnaire, null);

        // 选项的展示顺序随机打乱
        final List<Integer> indexs = new ArrayList<>();
        indexs.add(0);
        indexs.add(1);
        indexs.add(2);
        indexs.add(3);
        indexs.add(4);
        indexs.add(5);
        // Shuffles with Collections' default random source, giving one of 720 possible orders.
        Collections.shuffle(indexs);

        // drawableIds and textIds are in the same order, so one original index always picks a
        // matching icon and text.
        final List<Integer> drawableIds = new ArrayList<>();
        drawableIds.add(R.drawable.questionnaire_icon_1);
        drawableIds.add(R.drawable.questionnaire_icon_2);
        drawableIds.add(R.drawable.questionnaire_icon_3);
        drawableIds.add(R.drawable.questionnaire_icon_4);
        drawableIds.add(R.drawable.questionnaire_icon_5);
        drawableIds.add(R.drawable.questionnaire_icon_6);

        final List<Integer> textIds = new ArrayList<>();
        textIds.add(R.string.questionnaire_answer_1);
        textIds.add(R.string.questionnaire_answer_2);
        textIds.add(R.string.questionnaire_answer_3);
        textIds.add(R.string.questionnaire_answer_4);
        textIds.add(R.string.questionnaire_answer_5);
        textIds.add(R.string.questionnaire_answer_6);

        // Logs the permutation, for example "[3, 0, 5, 1, 4, 2]".
        LogUtils.log(TAG, indexs.toString());

        view.findViewById(R.id.questionnaire_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // The pair 0 and 0 marks a closed survey, apart from the answer codes 1 to 7.
                submitAnswer(0, 0);
            }
        });

        ((TextView) view.findViewById(R.id.answer_text_1)).setText(textIds.get(indexs.get(0)));
        ((TextView) view.findViewById(R.id.answer_text_2)).setText(textIds.get(indexs.get(1)));
        ((TextView) view.findViewById(R.id.answer_text_3)).setText(textIds.get(indexs.get(2)));
        ((TextView) view.findViewById(R.id.answer_text_4)).setText(textIds.get(indexs.get(3)));
        ((TextView) view.findViewById(R.id.answer_text_5)).setText(textIds.get(indexs.get(4)));
        ((TextView) view.findViewById(R.id.answer_text_6)).setText(textIds.get(indexs.get(5)));

        ((ImageView) view.findViewById(R.id.answer_icon_1)).setImageResource(drawableIds.get(indexs.get(0)));
        ((ImageView) view.findViewById(R.id.answer_icon_2)).setImageResource(drawableIds.get(indexs.get(1)));
        ((ImageView) view.findViewById(R.id.answer_icon_3)).setImageResource(drawableIds.get(indexs.get(2)));
        ((ImageView) view.findViewById(R.id.answer_icon_4)).setImageResource(drawableIds.get(indexs.get(3)));
        ((ImageView) view.findViewById(R.id.answer_icon_5)).setImageResource(drawableIds.get(indexs.get(4)));
        ((ImageView) view.findViewById(R.id.answer_icon_6)).setImageResource(drawableIds.get(indexs.get(5)));

        // Each slot reports its own 1-based position and the 1-based original index it shows.
        view.findViewById(R.id.answer_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the permutation [3, 0, 5, 1, 4, 2], slot 1 shows text and icon at index 3,
                // so the event logs number 1 and answer 4.
                submitAnswer(1, indexs.get(0) + 1);
                dismiss();
            }
        });

        view.findViewById(R.id.answer_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitAnswer(2, indexs.get(1) + 1);
                dismiss();
            }
        });

        view.findViewById(R.id.answer_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitAnswer(3, indexs.get(2) + 1);
                dismiss();
            }
        });

        view.findViewById(R.id.answer_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitAnswer(4, indexs.get(3) + 1);
                dismiss();
            }
        });

        view.findViewById(R.id.answer_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitAnswer(5, indexs.get(4) + 1);
                dismiss();
            }
        });

        view.findViewById(R.id.answer_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitAnswer(6, indexs.get(5) + 1);
                dismiss();
            }
        });

        view.findViewById(R.id.answer_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "other" is not shuffled and logs 7 for both keys.
                submitAnswer(7, 7);
                dismiss();
            }
        });

        setContentView(view);
        // Only the answer rows and the close button can close the survey.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }
}
