/*
 * Stand-in server, accounts part (see StubServer): sign-up and sign-in by e-mail code and password
 * (the app), by mobile + SMS code, password or carrier token (the older app), sessions, account,
 * Pro and VIP information. Google, Facebook, WeChat and carrier sign-in are not rebuilt: only a
 * token a test registered (StubServer.registerSocialToken / registerOneKeyToken) signs in.
 */
package stubs.server;

import com.google.gson.JsonObject;

import static stubs.server.StubServer.m;
import static stubs.server.StubServer.on;
import static stubs.server.StubServer.store;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import stubs.server.StubServer.Fail;
import stubs.server.StubServer.Raw;
import stubs.server.StubServer.Rq;
import stubs.server.Store.Account;

/**
 * Registers the account handlers through StubServer.on; each handler reads request fields through
 * Rq, keeps all state in the shared store(), and refuses a request by throwing Fail with a numeric
 * code and a message. E-mail and SMS codes stay stored per address or number until a successful
 * registration, password reset or code sign-in removes them, so a code can be checked more than
 * once before then; verify-email-code leaves it in place for complete-register. Each sign-in
 * answers with a new session token from newSession, shaped by loginResponse for e-mail and social
 * sign-in or by oldLogin for mobile sign-in. Picture codes are checked only while
 * imageCodeRequired is set, and sendsms removes the key it checks, so each key serves one sendsms
 * call.
 */
final class Accounts {

    private Accounts() {
    }

    static void register() {
        // ---------- the app: e-mail ----------
        on("POST", "user/register-by-email-verify-code", rq -> {
            String email = email(rq);
            if (store().byEmail(email) != null) {
                throw new Fail(10010, "this e-mail is already registered");
            }
            return sendEmailCode(email);
        });
        on("POST", "user/send-code", rq -> {
            String email = email(rq);
            // type 1 = code for a password reset, which needs an existing account
            if (rq.num("type", 1) == 1 && store().byEmail(email) == null) {
                throw new Fail(10011, "no account with this e-mail");
            }
            return sendEmailCode(email);
        });
        on("POST", "user/verify-email-code", rq -> {
            String email = email(rq);
            checkEmailCode(email, rq.str("verifyCode", "code"));
            store().verifiedEmails.put(email, rq.str("verifyCode", "code"));
            return "ok";
        });
        on("POST", "user/complete-register", rq -> {
            String email = email(rq);
            checkEmailCode(email, rq.str("verifyCode", "code"));
            String pwd = rq.str("password", "loginPwd", "pwd");
            if (pwd == null || pwd.isEmpty()) {
                throw new Fail(10012, "password required");
            }
            if (store().byEmail(email) != null) {
                throw new Fail(10010, "this e-mail is already registered");
            }
            Account a = store().addAccount(email, pwd);
            store().emailCodes.remove(email);
            return loginResponse(a, true, 0);
        });
        on("POST", "user/reset-pwd", rq -> {
            String mobile = rq.str("loginMobile", "mobile");
            String pwd = rq.str("newPwd", "password", "loginPwd");
            if (mobile != null) {
                Account a = store().byMobile(mobile);
                checkSms(mobile, rq.str("verifyCode"));
                if (a == null) {
                    throw new Fail(10011, "no account with this mobile number");
                }
                a.password = pwd;
                store().smsCodes.remove(mobile);
                return "ok";
            }
            String email = email(rq);
            Account a = store().byEmail(email);
            if (a == null) {
                throw new Fail(10011, "no account with this e-mail");
            }
            checkEmailCode(email, rq.str("verifyCode", "code"));
            a.password = pwd;
            store().emailCodes.remove(email);
            return "ok";
        });
        on("POST", "user/login", rq -> {
            String mobile = rq.str("loginMobile", "mobile");
            String pwd = rq.str("loginPwd", "password", "pwd");
            if (mobile != null) {
                Account a = store().byMobile(mobile);
                if (a == null || a.password == null || !a.password.equals(pwd)) {
                    throw new Fail(10013, "wrong mobile number or password");
                }
                return oldLogin(a, false);
            }
            Account a = store().byEmail(rq.str("loginEmail", "email"));
            if (a == null || a.password == null || !a.password.equals(pwd)) {
                throw new Fail(10013, "wrong e-mail or password");
            }
            return loginResponse(a, false, 0);
        });
        on("POST", "user/login-by-app-google", rq -> social(rq, rq.str("idToken"), rq.str("googleId"), 2));
        on("POST", "user/login-by-app-facebook", rq -> social(rq, rq.str("accessToken"), rq.str("facebookId"), 1));
        on("*", "user/logout", rq -> {
            if (rq.token() != null) {
                store().sessions.remove(rq.token());
            }
            return "ok";
        });
        on("GET", "user/account-info", rq -> {
            Account a = rq.account();
            return m("user", user(a), "accountCredit", (long) a.credits);
        });
        on("GET", "user/web-time-card", rq -> m("userWebTimeCardList", Catalog.timeCardsOf(rq.account())));
        on("POST", "user-device-info/set-device-info", rq -> {
            Account a = rq.accountOrNull();
            if (a == null) {
                return false;
            }
            // the device's push token and app language, kept per account
            a.deviceToken = rq.str("deviceToken");
            a.deviceLang = rq.lng("deviceLang", 0);
            return true;
        });
        on("POST", "recall-white-list/add", rq -> {
            Account a = rq.account();
            return m("invalidDate", a.proUntil, "userState", a.isPro() ? 1 : 0);
        });
        on("GET", "subscription/get-pro-user-info", rq -> proUserInfo(rq.account()));

        // ---------- the older app: mobile ----------
        on("GET", "user/img-code/get-img-key", rq -> {
            if (!store().imageCodeRequired) {
                return "-1";
            }
            String key = UUID.randomUUID().toString();
            store().imageCodes.put(key, store().digits(4));
            return key;
        });
        on("GET", "user/img-code", rq -> {
            String code = store().imageCodes.get(String.valueOf(rq.str("imgKey")));
            if (code == null) {
                throw new Fail(10020, "unknown picture code key");
            }
            return new Raw(200, "image/png", codeImage(code));
        });
        on("POST", "user/sendsms", rq -> {
            String mobile = rq.str("mobile", "loginMobile");
            if (mobile == null || !mobile.matches("\\+?\\d{5,15}")) {
                throw new Fail(10021, "invalid mobile number");
            }
            if (store().imageCodeRequired) {
                String expected = store().imageCodes.remove(String.valueOf(rq.str("imgKey")));
                if (expected == null || !expected.equalsIgnoreCase(String.valueOf(rq.str("inputImgCode")))) {
                    throw new Fail(10022, "wrong picture code");
                }
            }
            int type = rq.num("type", 0);
            if (type == 0 && store().byMobile(mobile) != null) {
                throw new Fail(10010, "this mobile number is already registered");
            }
            if (type == 1 && store().byMobile(mobile) == null) {
                throw new Fail(10011, "no account with this mobile number");
            }
            store().smsCodes.put(mobile, store().digits(6));
            return "ok";
        });
        on("POST", "user/reg", rq -> {
            String mobile = rq.str("loginMobile", "mobile");
            checkSms(mobile, rq.str("verifyCode"));
            if (store().byMobile(mobile) != null) {
                throw new Fail(10010, "this mobile number is already registered");
            }
            String pwd = rq.str("loginPwd");
            if (pwd == null || pwd.isEmpty()) {
                throw new Fail(10012, "password required");
            }
            store().smsCodes.remove(mobile);
            return oldLogin(store().addAccount(mobile, pwd), true);
        });
        on("POST", "user/sms-code-login", rq -> {
            String mobile = rq.str("loginMobile", "mobile");
            checkSms(mobile, rq.str("verifyCode", "smsCode"));
            store().smsCodes.remove(mobile);
            Account a = store().byMobile(mobile);
            boolean created = a == null;
            return oldLogin(created ? store().addAccount(mobile, null) : a, created);
        });
        on("GET", "aliyun/config2", rq -> m("pnvsSecretKey", "stub-" + Integer.toHexString(rq.base().hashCode())));
        on("POST", "user/pnvs-login", rq -> {
            String mobile = store().oneKeyTokens.remove(String.valueOf(rq.str("token")));
            if (mobile == null) {
                throw new Fail(10023, "carrier token not accepted");
            }
            Account a = store().byMobile(mobile);
            boolean created = a == null;
            return oldLogin(created ? store().addAccount(mobile, null) : a, created);
        });
        on("POST", "user/wechat-login", rq -> {
            throw new Fail(10024, "WeChat sign-in is not available");
        });
        on("POST", "user/qq-login", rq -> {
            throw new Fail(10024, "QQ sign-in is not available");
        });
        on("POST", "user/phone-bind", rq -> {
            Account a = rq.account();
            String mobile = rq.str("loginMobile", "mobile");
            checkSms(mobile, rq.str("verifyCode"));
            if (store().byMobile(mobile) != null) {
                throw new Fail(10010, "this mobile number is already bound");
            }
            a.mobile = mobile;
            return "ok";
        });
        on("POST", "user/app-vip-info", rq -> vipInfo(rq.account()));
        on("GET", "user/multi-free-time", rq -> rq.account().freeSeconds);
        on("GET", "user/free-fast-asr", rq -> rq.account().freeSeconds > 0 ? 1 : 0);
        on("GET", "user/ocr-free-time", rq -> rq.account().freeOcrSeconds);
        on("POST", "user/cover-install", rq -> rq.accountOrNull() != null);
        on("POST", "user/free-song", rq -> {
            Account a = rq.account();
            a.freeSongs = Math.max(0, a.freeSongs - Math.max(0, rq.num("appLocalUsedFreeSong", 0)));
            return a.freeSongs;
        });
        on("POST", "user/free-time", rq -> {
            // the seconds used on the device since the last report come off the free time
            Account a = rq.account();
            int used = Math.max(0, rq.num("appLocalUsedFreeTime", 0));
            a.freeSeconds = Math.max(0, a.freeSeconds - Math.max(0, used - a.usedLocalFreeTime));
            a.usedLocalFreeTime = Math.max(a.usedLocalFreeTime, used);
            return a.freeSeconds;
        });
    }

    // ---------- helpers ----------

    private static String email(Rq rq) {
        String e = rq.str("email", "loginEmail");
        if (e == null || !e.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Fail(10001, "invalid e-mail address");
        }
        return e.trim().toLowerCase();
    }

    private static String sendEmailCode(String email) {
        store().emailCodes.put(email, store().digits(6));
        return "ok";
    }

    private static void checkEmailCode(String email, String code) {
        String expected = store().emailCodes.get(email);
        if (expected == null || !expected.equals(code)) {
            throw new Fail(10002, "wrong or expired verification code");
        }
    }

    private static void checkSms(String mobile, String code) {
        String expected = mobile == null ? null : store().smsCodes.get(mobile);
        if (expected == null || !expected.equals(code)) {
            throw new Fail(10002, "wrong or expired verification code");
        }
    }

    private static Object social(Rq rq, String token, String socialId, int loginType) {
        String[] identity = token == null ? null : store().socialTokens.get(token);
        if (identity == null || (socialId != null && !socialId.isEmpty() && !socialId.equals(identity[0]))) {
            throw new Fail(10025, "sign-in token not accepted");
        }
        Account a = store().bySocial(identity[0]);
        if (a == null && identity[1] != null) {
            a = store().byEmail(identity[1]);
        }
        boolean created = a == null;
        if (created) {
            a = store().addAccount(identity[1] != null ? identity[1] : null, null);
            String nick = rq.str("nickname");
            if (nick != null && !nick.isEmpty()) {
                a.nickname = nick;
            }
        }
        a.socialId = identity[0];
        return loginResponse(a, created, loginType);
    }

    static Map<String, Object> user(Account a) {
        return m("userId", a.id, "email", a.email, "registerTime", a.registerTime,
                "headImageUrl", null, "nickname", a.nickname);
    }

    private static Map<String, Object> loginResponse(Account a, boolean created, int loginType) {
        String nick = a.nickname;
        return m("token", store().newSession(a), "nickname", nick, "firstName", nick, "lastName", "",
                "loginType", loginType, "isNewUser", created, "ableNewUserIndulgence", created,
                "user", user(a));
    }

    private static Map<String, Object> oldLogin(Account a, boolean created) {
        return m("token", store().newSession(a), "userId", a.id, "loginMobile", a.mobile,
                "nickname", a.nickname, "isNewUser", created ? 1 : 0);
    }

    static Map<String, Object> proUserInfo(Account a) {
        boolean pro = a.isPro();
        // The app's ProUserInfo: userType 1 = general, 2 = Pro; proType = the plan's subscribeType
        // (1 monthly, 2 yearly); subscribePlatform 2 = Google Play, where this server's purchases come from.
        JsonObject plan = pro ? Catalog.product(a.productId) : null;
        return m("proType", plan != null ? plan.get("subscribeType").getAsInt() : 0, "userType", pro ? 2 : 1,
                "productId", pro ? a.productId : null,
                "productLevel", pro ? a.productLevel : 0, "invalidDate", a.proUntil,
                "leftCredits", a.credits, "totalCredits", a.totalCredits, "leftDuration", a.freeSeconds,
                "leftFreeCnt", a.freeSongs, "leftFreeDownloadCnt", pro ? 999 : 2,
                "canPayCaptionDuration", a.credits * 60, "captionUnitMinCreditsNeedPay", 1,
                "basicMivoViaUnitMinNeedPay", 10, "advancedMivoViaUnitMinNeedPay", 30,
                "basicImgToVideoUnitMinNeedPay", 200, "advancedImgToVideoUnitMinNeedPay", 300,
                "mivoViaLeftFreeCnt", pro || a.usedFreeAi ? 0 : 1, "leftAdsRewardCnt", pro ? 0 : 3, "leftAdsRewardCntV2", pro ? 0 : 3,
                "isInGracePeriod", false, "isLimitIndulgence", false, "trialPeriod", false,
                "renewalType", pro ? 1 : 0, "subscribePlatform", pro ? 2 : 0, "adminConfig", false,
                "purchaseToken", a.purchaseToken, "transitStartDate", 0, "transitEndDate", 0);
    }

    static Map<String, Object> vipInfo(Account a) {
        long now = System.currentTimeMillis();
        int days = a.isVip() ? (int) ((a.vipUntil - now + Store.DAY - 1) / Store.DAY) : 0;
        // 1: VIP; 2: the VIP time ran out; 3: never VIP (the VIP page offers to buy on 2 and 3)
        return m("isAppVip", a.isVip() ? 1 : a.vipUntil > 0 ? 2 : 3, "invalidTime", a.vipUntil, "validDays", days,
                "registerTime", a.registerTime,
                "appVipText", a.isVip() ? "VIP until " + new java.sql.Date(a.vipUntil) : "not VIP");
    }

    private static byte[] codeImage(String code) throws IOException {
        BufferedImage img = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 48);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 30));
        g.drawString(code, 18, 35);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
