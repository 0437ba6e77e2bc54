package cn.norvofen.caption;

import core.GlobalConfig;

import ai.ixtero.caption.base.utils.BpActivityMgr;
import ai.ixtero.caption.comm.manager.CrispHelper;

import app.billing.BillingManager;

import com.meicam.sdk.NvsStreamingContext;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.google.GoogleEmojiProvider;

public class AppApplication extends GlobalConfig {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onInit() {
        super.onInit();
        // Runs after super.onInit(), so whatever GlobalConfig prepares in onInit is in place
        // before the SDK starts.
        initNvsSdk();
        // The store connection: open purchases are verified and the products loaded at start.
        BillingManager.getInstance().initialize(this);
        CrispHelper.configureCrisp(this);
        // The emoji set every EmojiTextView (caption emoji, the emoji pictures drawn into the video)
        // draws with; the view refuses to exist before one is installed.
        EmojiManager.install(new GoogleEmojiProvider());
    }

    public final void initNvsSdk() {
        NvsStreamingContext.init(this, "assets:/meishesdk.lic", 335873);
        // Set the log file directory.
        NvsStreamingContext.setLogFilePath(this.getFilesDir().getAbsolutePath());
        // Enable debug messages output to file.
        NvsStreamingContext.setSaveDebugMessagesToFile(true);
        // Activity tracking is set up only after the SDK and its logging are configured.
        BpActivityMgr.getInstance().register(this);
    }


}
