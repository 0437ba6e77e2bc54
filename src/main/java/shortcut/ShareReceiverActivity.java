package shortcut;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import ai.ixtero.caption.splash.SplashActivity;

/**
 * Target of the launcher shortcut that SplashActivity adds ("Add captions"). It hands its intent
 * (action, type, data, extras) on to SplashActivity, which handles shared media and routes to the
 * next screen, and finishes.
 */
public class ShareReceiverActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(getIntent());
        intent.setClass(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
