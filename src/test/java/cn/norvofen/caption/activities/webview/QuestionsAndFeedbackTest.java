/*
 * Opens the main screen, selects its third tab and clicks the questions entry and then the
 * feedback entry. For each click it takes the started intent, builds the target activity from it
 * and checks that the activity's web view loaded the matching configured URL.
 */
package cn.norvofen.caption.activities.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import cn.norvofen.caption.OldAppWithServer;
import cn.norvofen.caption.R;
import cn.norvofen.caption.activities.main.MainActivity;
import cn.norvofen.caption.utils.UrlConfig;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import testsupport.AppHost;
import testsupport.Screens;

/** L10: the common questions and the feedback page open from the Mine tab with their pages. */
public class QuestionsAndFeedbackTest extends OldAppWithServer {

    @Test
    public void questionsAndFeedbackOpenFromMine() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tablayout_main)).getTabAt(2).select();
        // The Mine views exist only after the tab change takes effect, so the test waits for the
        // questions entry before clicking it.
        AppHost.waitFor(() -> main.findViewById(R.id.tv_mine_questions) != null);

        main.findViewById(R.id.tv_mine_questions).performClick();
        // Robolectric records started activities without launching them, so each one is built from
        // its intent by hand.
        Intent questions = Screens.next();
        CommonQuestionsActivity faq = Robolectric.buildActivity(CommonQuestionsActivity.class, questions).setup().get();
        WebView faqPage = faq.findViewById(R.id.webview_qa);
        assertEquals(UrlConfig.getCommonQuestionsUrl(), shadowOf(faqPage).getLastLoadedUrl());

        // The main activity stays live after the first launch, so the feedback entry is clicked
        // without selecting the tab again.
        main.findViewById(R.id.tv_mine_feedback).performClick();
        Intent feedback = Screens.next();
        FeedbackWebViewActivity page = Robolectric.buildActivity(FeedbackWebViewActivity.class, feedback).setup().get();
        // Both web screens use the same webview_qa id, so one lookup serves either page.
        WebView feedbackPage = page.findViewById(R.id.webview_qa);
        assertEquals(UrlConfig.getFeedbackUrl(), shadowOf(feedbackPage).getLastLoadedUrl());
    }
}
