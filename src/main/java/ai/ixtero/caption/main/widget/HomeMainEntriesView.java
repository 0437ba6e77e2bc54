/*
 * Inflates a row of three home entry frames and turns each tap into an integer event posted
 * through the EventPoster singleton; the third entry also logs an analytics event first.
 * Construction runs initViews, which inflates the layout, looks up the frames and only then binds
 * the listeners, so the fields are set before any click can arrive.
 */
package ai.ixtero.caption.main.widget;

import cn.norvofen.caption.R;

import app.events.EventPoster;

import analytics.Analytics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class HomeMainEntriesView extends LinearLayout {
    public FrameLayout chooseVideoView;
    public FrameLayout secondEntryView;
    public FrameLayout zenreLioView;

    public HomeMainEntriesView(@NonNull Context context) {
        this(context, null);
    }

    public HomeMainEntriesView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeMainEntriesView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }


    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_home_main_entries, this, true);
        chooseVideoView = findViewById(R.id.fl_choose_video);
        secondEntryView = findViewById(R.id.fl_second_entry);
        zenreLioView = findViewById(R.id.fl_ai_film);
        bindClickListeners();
    }


    public final void bindClickListeners() {
        // Each frame is optional: a layout without one leaves its field null, and that frame gets
        // no listener.
        if (chooseVideoView != null) {
            chooseVideoView.setOnClickListener(HomeMainEntriesView::onChooseVideoClick);
        }
        if (secondEntryView != null) {
            secondEntryView.setOnClickListener(HomeMainEntriesView::onSecondEntryClick);
        }
        if (zenreLioView != null) {
            zenreLioView.setOnClickListener(HomeMainEntriesView::onZenreLioClick);
        }
    }


    /**
     * The static handlers read no view state; the posted codes 160, 161 and 162 tell the three
     * entries apart for the EventPoster receivers.
     */
    public static void onChooseVideoClick(View view) {
        EventPoster.getInstance().postEvent(160);
    }

    public static void onSecondEntryClick(View view) {
        EventPoster.getInstance().postEvent(161);
    }

    public static void onZenreLioClick(View view) {
        Analytics.getInstance().logEvent("home_click_ai_film");
        EventPoster.getInstance().postEvent(162);
    }

    /**
     * Returns null if the inflated layout has no fl_choose_video frame.
     */
    public View getChooseVideoView() {
        return chooseVideoView;
    }
}
