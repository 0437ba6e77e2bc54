package cn.norvofen.caption.utils;

import cn.norvofen.caption.OldAppWithServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import cn.norvofen.caption.Application;
import cn.norvofen.caption.api.NorvoFenApiClient;
import cn.norvofen.caption.manager.SessionManager;
import cn.norvofen.caption.models.CaptionItem;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

import stubs.server.StubServer;
import testsupport.AppHost;

/** L6's rule: a song's lyric comes encrypted for the user and order, and decrypts into timed lines. */
public class CryptoUtilsTest extends OldAppWithServer {

    @Test
    public void lyricDecryptsWithTheUsersOrderKeyOnly() throws Exception {
        long userId = StubServer.addAccount("13800000003", "pwd123");
        String token = StubServer.signIn(userId);
        SessionManager.getInstance().saveUserSession(userId, token, "13800000003", null, false);
        JSONObject params = new JSONObject().put("orderId", 5L).put("songId", "s1");
        String answer = NorvoFenApiClient.getInstance().songLyric(token,
                RequestBody.create(MediaType.parse("application/json"), params.toString())).execute().body().string();
        byte[] lyric = Base64.decode(new JSONObject(answer).getJSONObject("data").getString("lyric"), Base64.DEFAULT);

        long user = UserSession.getInstance(RuntimeEnvironment.getApplication()).getUserId();
        byte[] plain = CryptoUtils.decrypt("AppVendor-" + user + "-" + 5, lyric);
        JSONArray results = new JSONObject(new String(plain, StandardCharsets.UTF_8)).getJSONArray("results");
        assertTrue(results.length() > 1);
        CaptionItem first = new Gson().fromJson(results.getJSONObject(0).toString(), CaptionItem.class);
        assertEquals(0, first.getStartTime());
        assertTrue(first.getEndTime() > 0);
        assertTrue(first.getS().length() > 0);

        assertNull("another order's key", CryptoUtils.decrypt("AppVendor-" + user + "-" + 6, lyric));
    }
}
