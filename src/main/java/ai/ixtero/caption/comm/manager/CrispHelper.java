/*
 * Connects the app's user to the Crisp chat SDK and opens Crisp's chat screen. configureCrisp
 * gives the SDK its website ID. openChat and openChatWithParams copy the email and avatar from the
 * first stored user row, and the id and names from UserSessionManager, into the chat session when
 * someone is logged in. They then add request query parameters and the platform, and start
 * ChatActivity. resetChatSession drops the token ID and the current chat session.
 */
package ai.ixtero.caption.comm.manager;

import ai.ixtero.caption.comm.db.User;
import ai.ixtero.caption.comm.utils.RequestInfoUtils;

import ai.ixtero.caption.comm.db.AppDatabase;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import im.crisp.client.ChatActivity;
import im.crisp.client.Crisp;

import java.util.List;
import java.util.Map;

public class CrispHelper {

    /**
     * Entry value that makes openChat bring an existing chat screen forward instead of stacking a
     * new one.
     */
    public static final String systemContextMenu = "system_context_menu";
    public static void configureCrisp(Context context) {
        //提供crisp 的websiteID
        Crisp.configure(context, "YOUR_CRISP_WEBSITE_ID");
    }

    public static void resetChatSession(Context context) {
        //删除 crisp 会话
        Crisp.setTokenID(null);
        Crisp.resetChatSession(context);
    }

    public static void openChat(Context context, String entry) {
        if (UserSessionManager.getInstance().isLoggedIn()) {
            // Only the first row of the user table is used; a null or empty result skips the email
            // and avatar, but the id and names below are still set.
            List<User> userList = AppDatabase.getInstance().userDao().getAll();
            if (userList != null &&  userList.size() > 0) {
                User user = userList.get(0);
                if (!TextUtils.isEmpty(user.email)) {
                    //设置用户的邮箱地址
                    Crisp.setUserEmail(user.email);
                }
                if (!TextUtils.isEmpty(user.headImageUrl)) {
                    //设置用户头像
                    Crisp.setUserAvatar(user.headImageUrl);
                }
            }
            // The numeric user id becomes a string for the token ID; for the userId session field
            // the same id is narrowed to int, so an id beyond the int range keeps only its low 32
            // bits.
            Crisp.setTokenID(UserSessionManager.getInstance().getUserId() + "");
            Crisp.setUserNickname(UserSessionManager.getInstance().getDisplayName());
            Crisp.setSessionInt("userId", (int) UserSessionManager.getInstance().getUserId());
            if (!TextUtils.isEmpty(UserSessionManager.getInstance().getFirstName())) {
                Crisp.setSessionString("firstName", UserSessionManager.getInstance().getFirstName());
            }

            if (!TextUtils.isEmpty(UserSessionManager.getInstance().getLastName())) {
                Crisp.setSessionString("lastName", UserSessionManager.getInstance().getLastName());
            }
        }
        // These session fields are set for guests too, outside the login check.
        Crisp.setSessionString("cookie", RequestInfoUtils.getQueryParams(context));
        Crisp.setSessionString("from", "Android");
        Crisp.setSessionString("entry", entry);
        Intent chatIntent = new Intent(context, ChatActivity.class);
        // SINGLE_TOP with CLEAR_TOP brings an existing ChatActivity to the front and removes
        // screens above it, instead of starting another instance.
        if (systemContextMenu.equals(entry)) {
            chatIntent.addFlags(
                    Intent.FLAG_ACTIVITY_SINGLE_TOP |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP
            );
        }
        context.startActivity(chatIntent);
    }

    /**
     * Sets up the user as openChat does, but takes caller key/value pairs in place of the entry
     * field and adds no launch flags; paramMap must not be null, and its pairs are applied after
     * cookie and from.
     */
    public static void openChatWithParams(Context context, Map<String, String> paramMap) {
        if (UserSessionManager.getInstance().isLoggedIn()) {
            List<User> userList = AppDatabase.getInstance().userDao().getAll();
            if (userList != null &&  userList.size() > 0) {
                User user = userList.get(0);
                if (!TextUtils.isEmpty(user.email)) {
                    //设置用户的邮箱地址
                    Crisp.setUserEmail(user.email);
                }
                if (!TextUtils.isEmpty(user.headImageUrl)) {
                    //设置用户头像
                    Crisp.setUserAvatar(user.headImageUrl);
                }
            }
            Crisp.setTokenID(UserSessionManager.getInstance().getUserId() + "");
            Crisp.setUserNickname(UserSessionManager.getInstance().getDisplayName());
            Crisp.setSessionInt("userId", (int) UserSessionManager.getInstance().getUserId());
            if (!TextUtils.isEmpty(UserSessionManager.getInstance().getFirstName())) {
                Crisp.setSessionString("firstName", UserSessionManager.getInstance().getFirstName());
            }

            if (!TextUtils.isEmpty(UserSessionManager.getInstance().getLastName())) {
                Crisp.setSessionString("lastName", UserSessionManager.getInstance().getLastName());
            }
        }
        Crisp.setSessionString("cookie", RequestInfoUtils.getQueryParams(context));
        Crisp.setSessionString("from", "Android");
        paramMap.forEach(Crisp::setSessionString);
        Intent intent = new Intent(context, ChatActivity.class);
        context.startActivity(intent);
    }
}
