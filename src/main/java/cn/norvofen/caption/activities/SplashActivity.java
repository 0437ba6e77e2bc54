/*
 * Shows a splash screen whose app name is painted with a pink-to-orange gradient, waits 1.5
 * seconds off the main thread, and then decides where to go. After the wait, any runtime
 * permissions that are not yet granted are requested through a reactive chain, and navigation then
 * continues from a callback. When nothing is missing, the screen routes straight away: a non-empty
 * session token leads to the main screen, and an empty one leads to the login/register screen.
 * Each route calls finish(), so the splash screen does not stay on the back stack.
 */
package cn.norvofen.caption.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.widget.TextView;

import cn.norvofen.caption.R;
import cn.norvofen.caption.utils.UserSession;
import cn.norvofen.caption.permission.PermissionChecker;
import cn.norvofen.caption.permission.PermissionOnComplete;
import cn.norvofen.caption.permission.PermissionOnError;
import cn.norvofen.caption.permission.PermissionOnNext;
import cn.norvofen.caption.permission.PermissionRequestFunc;
import cn.norvofen.caption.permission.PermissionRequester;
import cn.norvofen.caption.permission.PermissionResultsFunc;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class SplashActivity extends Activity {

    public static final String TAG = "SplashActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The AsyncTask serves only as a delay: doInBackground sleeps on a worker thread, and
        // onPostExecute runs back on the UI thread, where starting activities is allowed.
        @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, Integer> waitTask =
                new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... voids) {

                try {
                    // If the sleep is interrupted, the stack trace is printed and 0 is still
                    // returned, so routing simply happens earlier.
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return 0;
            }

            @Override
            protected void onPostExecute(Integer result) {
                // Missing permissions are requested first; navigation then continues from the callback.
                if (requestPermissions()) {
                    return;
                }
                // Putting the literal first avoids a NullPointerException; a null token does not
                // equal "", so it also leads to the main screen.
                if (!"".equals(UserSession.getInstance(getApplicationContext()).getToken())) {
                    openMainActivity();
                } else {
                    startActivity(new Intent(SplashActivity.this, SplashLoginActivity.class));
                    finish();
                }

            }
        };

        // The timer starts here while onCreate goes on to paint the title.
        waitTask.execute();

        TextView text = (TextView)findViewById(R.id.tv_splash_app_name);
        // The gradient runs from x=0 to the measured pixel width of the title text, so the first
        // glyph is pink and the last is orange; REPEAT tiles the gradient past that width.
        Shader textShader=new LinearGradient(0, 0, text.getPaint().measureText(
                text.getText().toString()), 0,
                ContextCompat.getColor(this, R.color.colorGradientStartPink),
                ContextCompat.getColor(this, R.color.colorGradientEndOrange),
                Shader.TileMode.REPEAT);
        text.getPaint().setShader(textShader);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 together with RESULT_OK opens the main screen; any other result
        // leaves this screen as it is.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            openMainActivity();
        }
    }

    /**
     * Returns true when not all permissions are granted and a request has been started.
     */
    private boolean requestPermissions() {
        // These permissions are checked in array order, which also sets the order of the pending
        // request.
        String[] permission = {
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, };
        boolean allGranted = true;
        // The loop stops at the first permission that is not granted; if all are granted, false
        // lets onPostExecute do the routing itself.
        for (int i = 0; i < permission.length; i++) {
            if (!PermissionChecker.getInstance(this).isGranted(permission[i])) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            return false;
        }

        PermissionRequester requester = PermissionRequester.SingletonHolder.INSTANCE;
        // onPermissionsGranted repeats the token routing from onPostExecute, and
        // onPermissionsDenied closes the screen without going anywhere.
        PermissionRequester.PermissionCallback callback = new PermissionRequester.PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                if (!"".equals(UserSession.getInstance(getApplicationContext()).getToken())) {
                    openMainActivity();
                } else {
                    startActivity(new Intent(SplashActivity.this, SplashLoginActivity.class));
                    finish();
                }
            }

            @Override
            public void onPermissionsDenied() {
                finish();
            }
        };

        // Each permission is checked again so that only the missing ones are collected; for
        // example, if only storage writing is denied, pending holds one entry.
        List<String> missing = new ArrayList<>();
        for (int i = 0; i < permission.length; i++) {
            if (!PermissionChecker.getInstance(this).isGranted(permission[i])) {
                missing.add(permission[i]);
            }
        }
        // If everything was granted between the two checks, this navigates at once and still
        // returns true, so onPostExecute does not navigate a second time.
        if (missing.size() == 0) {
            callback.onPermissionsGranted();
            return true;
        }
        String[] pending = new String[missing.size()];
        for (int i = 0; i < pending.length; i++) {
            pending[i] = missing.get(i);
        }

        PermissionChecker checker = PermissionChecker.getInstance(this);
        if (pending.length == 0) {
            throw new IllegalArgumentException("RxPermissions.request/requestEach requires at least one input permission");
        }
        checker.prepareRequest(pending);
        // One emission starts PermissionRequestFunc, and buffer(pending.length) gathers that many
        // results into one list for PermissionResultsFunc; with two pending permissions, two
        // results make one list. The completion handler receives the full permission array, not
        // just the pending ones.
        Observable.just(new Object()).flatMap(new PermissionRequestFunc(checker, pending)).buffer(pending.length)
                .flatMap(new PermissionResultsFunc(checker))
                .subscribe(new PermissionOnNext(requester, callback), new PermissionOnError(requester),
                        new PermissionOnComplete(requester, permission, this, callback));
        // Returning true tells onPostExecute to stop, because the callback now owns navigation.
        return true;
    }

    /**
     * finish() removes the splash screen so that Back does not return to it.
     */
    final void openMainActivity() {
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
    }
}
