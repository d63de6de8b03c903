// Part of the app's server stand-in (AppServer): the passport endpoints that the account SDK's
// stand-in calls. A sign-in checks the user's password, an SMS code this server issued (kept in
// state under "passport_sms_<mobile>", where a test reads it), a trusted-device ticket, or a session
// that another app of the device shares ("passport_shared_<package>"); it opens a session, trusts the
// device for that user from then on (trusted-device sign-in), and makes the user the one the app's endpoints answer for
// (state "me").
package appserver;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

public final class AccountEndpoints implements AppServer.Module {
    /** Each catalogue user's password, mobile number and e-mail address. */
    public static final Map<String, String[]> ACCOUNTS = Map.of(
            "501", new String[]{"harbour-light", "13800000501", "ada@luna.test"},
            "502", new String[]{"slow-river", "13800000502", "ben@luna.test"});

    @Override
    public void register(AppServer server) {
        ACCOUNTS.forEach((id, account) -> {
            server.state.put("passport_mobile_" + account[1], id);
            server.state.put("passport_email_" + account[2], id);
        });
        server.register("POST", "/passport/user/login", request -> {
            String account = request.param("account");
            Object id = server.state.get((account.contains("@") ? "passport_email_" : "passport_mobile_") + mobile(account));
            if (id == null) return AppServer.error(1011, "No account with this number or address");
            if (!ACCOUNTS.containsKey(id) || !ACCOUNTS.get(id)[0].equals(request.param("password"))) {
                return AppServer.error(1009, "Wrong password");
            }
            return signIn(server, (String) id, request, false);
        });
        server.register("POST", "/passport/mobile/send_code", request -> {
            int digits = "1".equals(request.param("six_digits")) ? 6 : 4;
            String code = String.valueOf(ThreadLocalRandom.current().nextInt((int) Math.pow(10, digits - 1), (int) Math.pow(10, digits)));
            server.state.put("passport_sms_" + mobile(request.param("mobile")), code);
            return AppServer.ok(Map.of("retry_time", 60));
        });
        server.register("POST", "/passport/mobile/sms_login", request -> {
            String mobile = mobile(request.param("mobile"));
            if (!takeCode(server, mobile, request.param("code"))) return AppServer.error(1202, "Wrong code");
            String id = (String) server.state.get("passport_mobile_" + mobile);
            if (id != null) return signIn(server, id, request, false);
            if ("1".equals(request.param("only"))) return AppServer.error(1011, "No account with this number");
            id = String.valueOf(600 + (Integer) server.state.merge("passport_user_seq", 1, (a, b) -> (Integer) a + (Integer) b));
            server.catalogue.users.add(new Catalogue.User(id, "user" + mobile.substring(mobile.length() - 4)));
            server.state.put("passport_mobile_" + mobile, id);
            return signIn(server, id, request, true);
        });
        server.register("POST", "/passport/mobile/bind", request -> {
            Object id = sessions(server).get(String.valueOf(request.param("session")));
            if (id == null) return AppServer.error(1, "Not signed in");
            String mobile = mobile(request.param("mobile"));
            if (!takeCode(server, mobile, request.param("code"))) return AppServer.error(1202, "Wrong code");
            Object owner = server.state.putIfAbsent("passport_mobile_" + mobile, id);
            if (owner != null && !owner.equals(id)) return AppServer.error(1057, "This number is bound to another account");
            return AppServer.ok(Map.of("mobile", mobile));
        });
        server.register("POST", "/passport/device/can_login", request -> {
            Object id = server.state.get("passport_device_" + request.param("device_id"));
            if (id == null) return AppServer.error(2046, "This device is not trusted");
            String ticket = UUID.randomUUID().toString();
            server.state.put("passport_ticket_" + ticket, id);
            return AppServer.ok(Map.of("one_login_ticket", ticket));
        });
        server.register("POST", "/passport/device/login", request -> {
            Object id = server.state.remove("passport_ticket_" + request.param("ticket"));
            return id == null ? AppServer.error(2047, "The ticket is not valid") : signIn(server, (String) id, request, false);
        });
        server.register("POST", "/passport/share/query", request -> {
            Object session = server.state.get("passport_shared_" + request.param("package"));
            Object id = session == null ? null : sessions(server).get(session);
            if (id == null) return AppServer.error(2050, "No account is shared");
            return AppServer.ok(Map.of("user_name", server.catalogue.user((String) id).nickname, "session", session,
                    "install_id", String.valueOf(session.hashCode())));
        });
        server.register("POST", "/passport/share/login", request -> {
            Object id = sessions(server).get(String.valueOf(request.param("session")));
            return id == null ? AppServer.error(2051, "The shared session has ended") : signIn(server, (String) id, request, false);
        });
        server.register("POST", "/passport/user/logout", request -> {
            sessions(server).remove(String.valueOf(request.param("session")));
            return AppServer.ok(null);
        });
    }

    /** A new session of the user; the user becomes the one the app's endpoints answer for. */
    public static String session(AppServer server, String userId) {
        String session = UUID.randomUUID().toString();
        sessions(server).put(session, userId);
        server.state.put("me", userId);
        return session;
    }

    private static JsonObject signIn(AppServer server, String id, AppServer.Request request, boolean newUser) {
        server.state.put("passport_device_" + request.param("device_id"), id);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("user_id", Long.parseLong(id));
        user.put("session_key", session(server, id));
        user.put("new_user", newUser);
        user.put("screen_name", server.catalogue.user(id).nickname);
        return AppServer.ok(Map.of("data", user));
    }

    private static boolean takeCode(AppServer server, String mobile, String code) {
        return code != null && server.state.remove("passport_sms_" + mobile, code);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> sessions(AppServer server) {
        return (Map<String, Object>) server.state.computeIfAbsent("passport_sessions", k -> new ConcurrentHashMap<String, Object>());
    }

    /** The national number: digits only, without the +86 country code. */
    private static String mobile(String raw) {
        String digits = raw == null ? "" : raw.contains("@") ? raw : raw.replaceAll("\\D", "");
        return digits.length() == 13 && digits.startsWith("86") ? digits.substring(2) : digits;
    }
}
