/*
 * Part of the stand-in for the app's server (see StubServer): the web pages the app opens in its
 * web screens (WebActivity, TutorialsActivity, AffiliateProgramActivity, CancelSubscriptionActivity,
 * FeedBackActivity; the paths are app.net.WebUrls'). Each page is a small HTML document with its
 * title and the two functions the screens call into (setRequestHeader after loading, back on the
 * back key); setRequestHeader keeps what the app hands over and shows whether a session came with
 * it.
 */
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import stubs.server.StubServer.Raw;

import static stubs.server.StubServer.on;

final class HelpPages {

    /** Path (relative to the base URL) and the page's title. */
    static final Map<String, String> PAGES = new LinkedHashMap<>();

    static {
        PAGES.put("app/privacy-policy.html", "Privacy Policy");
        PAGES.put("app/user-service.html", "Terms of Service");
        PAGES.put("app/qa-m.html", "Questions and Answers");
        PAGES.put("app/contact-support.html", "Contact Support");
        PAGES.put("app/social-channels.html", "Social Channels");
        PAGES.put("app/recruit-kol.html", "Creators Program");
        PAGES.put("app/machineVerification.html", "Verification");
        PAGES.put("app/cancelPaid-feedback.html", "Why Are You Leaving?");
        PAGES.put("app/cancel-subscription.html", "Cancel Subscription");
        PAGES.put("account/destory.html", "Delete Account");
        PAGES.put("feedback/feedback_v2.html", "Feedback");
        PAGES.put("feedback/list.html", "My Feedback");
        PAGES.put("feedback/message.html", "Feedback Messages");
        PAGES.put("store/index.html", "Template Store");
        PAGES.put("affiliate/affiliate.html", "Affiliate Program");
        PAGES.put("affiliate/affiliate-form", "Affiliate Application");
        PAGES.put("tutorials/tutorials.html", "Tutorials");
        PAGES.put("webintro", "Welcome");
    }

    private HelpPages() {
    }

    static void register() {
        for (Map.Entry<String, String> page : PAGES.entrySet()) {
            String title = page.getValue();
            on("GET", page.getKey(), rq -> new Raw(200, "text/html; charset=utf-8", html(title)));
        }
    }

    static byte[] html(String title) {
        String doc = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + title + "</title></head><body>"
                + "<h1>" + title + "</h1><p id=\"session\"></p>"
                + "<script>"
                + "function setRequestHeader(cookie, source, token) {"
                + " window.appHeaders = {cookie: cookie, source: source, token: token};"
                + " document.getElementById('session').textContent = token ? 'Signed in' : 'Not signed in'; }"
                + "function back() { history.back(); }"
                + "</script></body></html>";
        return doc.getBytes(StandardCharsets.UTF_8);
    }
}
