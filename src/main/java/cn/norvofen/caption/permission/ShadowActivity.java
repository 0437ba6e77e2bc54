/*
 * Asks the user for the runtime permissions listed in the launching intent's "permissions"
 * string-array extra, with request code 42. It then passes the answer to
 * PermissionDispatcher.forActivity(this) and finishes, swallowing any exception from the
 * dispatcher so finish still runs.
 */
package cn.norvofen.caption.permission;

import androidx.annotation.NonNull;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

public class ShadowActivity extends Activity {

	@TargetApi(Build.VERSION_CODES.M)
	private void requestPermissionsFrom(final Intent intent) {
		final String[] permissions = intent.getStringArrayExtra("permissions");
		if (permissions != null && permissions.length != 0) {
			requestPermissions(permissions, 42);
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only a fresh start asks; after recreation savedInstanceState is non-null and the earlier
		// request is not repeated.
		if (savedInstanceState == null) {
			requestPermissionsFrom(getIntent());
		}
	}

	@Override
	public void onNewIntent(final Intent intent) {
		requestPermissionsFrom(intent);
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode,
										   @NonNull final String[] permissions,
										   @NonNull final int[] grantResults) {
		try {
			PermissionDispatcher.forActivity(this).onResult(requestCode, permissions, grantResults);
		} catch (final Exception e) {
			// Ignore.
		}
		finish();
	}
}
