package cn.norvofen.caption.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import cn.norvofen.caption.OldAppWithServer;
import cn.norvofen.caption.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** L12: the update screen shows the new version's notes; upgrading shows the download's progress. */
public class AppUpdateActivityTest extends OldAppWithServer {

    @Test
    public void updatePromptLeadsToTheDownload() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JSONObject info = new JSONObject().put("isNeedUpdate", 1).put("isForceUpdate", 0).put("title", "Version 2")
                .put("content", "Faster export").put("md5", "0").put("downloadUrl", stubs.server.StubServer.baseUrl() + "/none.apk");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppUpdateActivity.class)
                .putExtra("app-update-info", info.toString());
        AppUpdateActivity update = Robolectric.buildActivity(AppUpdateActivity.class, intent).setup().get();

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("Version 2", ((TextView) prompt.findViewById(R.id.tv_dialog_title_new_version)).getText().toString());
        assertEquals("Faster export", ((TextView) prompt.findViewById(R.id.tv_dialog_title)).getText().toString());

        prompt.findViewById(R.id.tv_confirm).performClick();
        Dialog download = ShadowDialog.getLatestDialog();
        assertTrue("the download's progress shows", download.isShowing() && download.findViewById(R.id.pb_download_progress) != null);
    }
}
