package testsupport;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import ai.ixtero.caption.comm.manager.ConfigParamsManager;
import ai.ixtero.caption.comm.manager.UserSessionManager;
import ai.ixtero.caption.comm.model.response.ConfigParamsResponse;
import ai.ixtero.caption.comm.model.response.ProUserInfo;
import app.api.ResultCallback;
import app.caption.api.CaptionApiRepository;
import stubs.server.StubServer;

/**
 * A signed-in user of the app on the server stand-in, and what the app loads for it after sign-in.
 * The loads are made one at a time, each waited for: the client's HTTP log buffer is one
 * StringBuilder shared by all calls, so calls made at once from a test can fail.
 */
public final class SignedIn {

    private SignedIn() {
    }

    /** A new account (its e-mail made unique from name), signed in as the app keeps it; returns its id. */
    public static long newUser(String name) {
        long userId = StubServer.addAccount(name + System.nanoTime() + "@example.com", "secret1");
        UserSessionManager.getInstance().saveLoginInfo(StubServer.signIn(userId), userId, name);
        return userId;
    }

    /** The user's Pro and credits state from the server, as the app keeps it. */
    public static ProUserInfo proInfo() {
        AtomicReference<ProUserInfo> got = new AtomicReference<>();
        new CaptionApiRepository().getProUserInfo(new ResultCallback<ProUserInfo>() {
            @Override
            public void onSuccess(ProUserInfo info) {
                got.set(info);
            }
        });
        Waits.until(() -> got.get() != null);
        assertNotNull("the server's Pro state", got.get());
        return got.get();
    }

    /** What the app's start loads: the server's config (saved), then the user's Pro state. */
    public static ProUserInfo configAndProInfo() {
        AtomicBoolean saved = new AtomicBoolean();
        new CaptionApiRepository().getConfigParams(new ResultCallback<ConfigParamsResponse>() {
            @Override
            public void onSuccess(ConfigParamsResponse data) {
                ConfigParamsManager.getInstance().saveConfigParams(data);
                saved.set(true);
            }
        });
        Waits.until(saved::get);
        assertTrue("the server's config", saved.get());
        return proInfo();
    }
}
