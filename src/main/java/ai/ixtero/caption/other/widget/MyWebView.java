package ai.ixtero.caption.other.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView created on a context that uses a default configuration instead of the caller's one.
 */
public class MyWebView extends WebView {

    /**
     * All three constructors wrap the context the same way, so inflated and code-created views get
     * the same default configuration.
     */
    public MyWebView(Context context) {
        super(context.createConfigurationContext(new Configuration()));
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context.createConfigurationContext(new Configuration()), attrs);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context.createConfigurationContext(new Configuration()), attrs, defStyleAttr);
    }
}
