/*
 * Prepares and opens the Crisp support chat. configure registers the SDK with a website id,
 * resetSession clears the token id and the chat session, and both open methods push user details
 * and session data into Crisp before starting its ChatActivity. When a user is logged in, email
 * and avatar come from the first user row in the local database, while id and names come from
 * UserSessionManager; the request query string and platform are sent on every open.
 */
package ai.ixtero.caption.comm.manager;

import ai.ixtero.caption.comm.db.User;
import ai.ixtero.caption.comm.utils.RequestParams;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import im.crisp.client.ChatActivity;
import im.crisp.client.Crisp;

import java.util.List;
import java.util.Map;

import ai.ixtero.caption.comm.db.AppDatabase;

public class CrispSupport {
    /**
     * Entry tag compared in openChat; it is also sent to Crisp as the session's entry value.
     */
    public static final String CONTEXT_MENU_ENTRY = "system_context_menu";

    public static void configure(Context context) {
        Crisp.configure(context, "YOUR_CRISP_WEBSITE_ID");
    }

    public static void resetSession(Context context) {
        Crisp.setTokenID(null);
        Crisp.resetChatSession(context);
    }

    public static void openChat(Context context, String entry) {
        if (UserSessionManager.getInstance().isLogin()) {
            List<User> userList = AppDatabase.getInstance().getUserDao().getAllUsers();
            // Only the first stored user is read; with no rows, email and avatar are not set while
            // the session fields below are still sent.
            if (userList != null && userList.size() > 0) {
                User user = userList.get(0);
                if (!TextUtils.isEmpty(user.email)) {
                    Crisp.setUserEmail(user.email);
                }
                if (!TextUtils.isEmpty(user.headImageUrl)) {
                    Crisp.setUserAvatar(user.headImageUrl);
                }
            }
            // The numeric user id is turned into a string to serve as the Crisp token id, e.g. 42
            // becomes "42".
            Crisp.setTokenID(UserSessionManager.getInstance().getUserId() + "");
            Crisp.setUserNickname(UserSessionManager.getInstance().getNickname());
            Crisp.setSessionInt("userId", (int) UserSessionManager.getInstance().getUserId());
            if (!TextUtils.isEmpty(UserSessionManager.getInstance().getFirstName())) {
                Crisp.setSessionString("firstName", UserSessionManager.getInstance().getFirstName());
            }
            if (!TextUtils.isEmpty(UserSessionManager.getInstance().getLastName())) {
                Crisp.setSessionString("lastName", UserSessionManager.getInstance().getLastName());
            }
        }



        // Sent whether or not a user is logged in, so chats without a login still carry the
        // request parameters and the entry point.
        Crisp.setSessionString("cookie", RequestParams.getQueryParams(context));
        Crisp.setSessionString("from", "Android");
        Crisp.setSessionString("entry", entry);
        final Intent intent = new Intent(context, ChatActivity.class);

        if (CONTEXT_MENU_ENTRY.equals(entry)) {
            // Reuse an existing chat screen instead of stacking a new one
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_SINGLE_TOP |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        context.startActivity(intent);
    }

    /**
     * Same login handling as openChat, but the caller's map supplies the extra session strings in
     * place of a single entry value, and no activity flags are added.
     */
    public static void openChatWithParams(Context context, Map<String, String> params){
        if (UserSessionManager.getInstance().isLogin()) {
            List<User> userList = AppDatabase.getInstance().getUserDao().getAllUsers();
            if (userList != null && userList.size() > 0) {
                User user = userList.get(0);
                if (!TextUtils.isEmpty(user.email)) {
                    Crisp.setUserEmail(user.email);
                }
                if (!TextUtils.isEmpty(user.headImageUrl)) {
                    Crisp.setUserAvatar(user.headImageUrl);
                }
            }
            Crisp.setTokenID(UserSessionManager.getInstance().getUserId() + "");
            Crisp.setUserNickname(UserSessionManager.getInstance().getNickname());
            Crisp.setSessionInt("userId", (int) UserSessionManager.getInstance().getUserId());
            if (!TextUtils.isEmpty(UserSessionManager.getInstance().getFirstName())) {
                Crisp.setSessionString("firstName", UserSessionManager.getInstance().getFirstName());
            }
            if (!TextUtils.isEmpty(UserSessionManager.getInstance().getLastName())) {
                Crisp.setSessionString("lastName", UserSessionManager.getInstance().getLastName());
            }
        }



        Crisp.setSessionString("cookie", RequestParams.getQueryParams(context));
        Crisp.setSessionString("from", "Android");
        // Each map entry is pushed as a session string after the fixed cookie and from keys; an
        // empty map adds nothing.
        params.forEach(Crisp::setSessionString);
        Intent intent = new Intent(context, ChatActivity.class);
        context.startActivity(intent);
    }
}
