package id.web.portalpendidikan.mobile;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

/** Sumber kebenaran sesi aktif: hanya SATU portal boleh mengonsumsi notifikasi. */
public final class PortalSessionStore {
    private static final String KEY_ACTIVE_PORTAL = "active_portal";
    private static final String KEY_SESSION_TOKEN = "active_session_token";
    private static final String KEY_SESSION_TYPE = "active_session_type";
    private static final String KEY_SESSION_FINGERPRINT = "active_session_fingerprint";
    private static final String KEY_KNOWN_NOTIFICATIONS = "known_notification_ids";
    private static final String KEY_NOTIFICATIONS_INITIALIZED = "notifications_initialized";

    private PortalSessionStore() {}

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PortalPendidikanApp.PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized boolean save(Context context, String portal, String token, String sessionType) {
        String safePortal = PortalConfig.normalize(portal);
        String safeToken = token == null ? "" : token.trim();
        String safeType = "firebase".equals(sessionType) ? "firebase" : "token";
        if (!PortalConfig.isSupported(safePortal) || safeToken.length() < 8 || safeToken.length() > 8192) {
            return false;
        }

        SharedPreferences prefs = preferences(context);
        String activePortal = PortalConfig.normalize(prefs.getString(KEY_ACTIVE_PORTAL, ""));
        String activeToken = prefs.getString(KEY_SESSION_TOKEN, "");
        boolean hasActiveSession = PortalConfig.isSupported(activePortal)
                && activeToken != null
                && activeToken.length() >= 8;
        // Portal lain tidak menggantikan sesi yang sedang aktif.
        if (hasActiveSession && !safePortal.equals(activePortal)) {
            return false;
        }
        String fingerprint = fingerprint(safePortal + ":" + safeType + ":" + safeToken);
        boolean replacingDifferentSession = !(hasActiveSession && safePortal.equals(activePortal));
        SharedPreferences.Editor editor = prefs.edit()
                .putString(KEY_ACTIVE_PORTAL, safePortal)
                .putString(KEY_SESSION_TOKEN, safeToken)
                .putString(KEY_SESSION_TYPE, safeType)
                .putString(KEY_SESSION_FINGERPRINT, fingerprint);
        if (replacingDifferentSession) {
            editor.remove(KEY_KNOWN_NOTIFICATIONS).putBoolean(KEY_NOTIFICATIONS_INITIALIZED, false);
        }
        editor.apply();
        return true;
    }

    public static synchronized boolean clearIfActive(Context context, String portal) {
        String safePortal = PortalConfig.normalize(portal);
        SharedPreferences prefs = preferences(context);
        if (!safePortal.equals(prefs.getString(KEY_ACTIVE_PORTAL, ""))) return false;
        prefs.edit()
                .remove(KEY_ACTIVE_PORTAL)
                .remove(KEY_SESSION_TOKEN)
                .remove(KEY_SESSION_TYPE)
                .remove(KEY_SESSION_FINGERPRINT)
                .remove(KEY_KNOWN_NOTIFICATIONS)
                .putBoolean(KEY_NOTIFICATIONS_INITIALIZED, false)
                .apply();
        return true;
    }

    public static boolean isLoggedIn(Context context) {
        String portal = activePortal(context);
        String token = token(context);
        return PortalConfig.isSupported(portal) && token.length() >= 8;
    }

    public static String activePortal(Context context) {
        return PortalConfig.normalize(preferences(context).getString(KEY_ACTIVE_PORTAL, ""));
    }

    public static String token(Context context) {
        String token = preferences(context).getString(KEY_SESSION_TOKEN, "");
        return token == null ? "" : token;
    }

    public static String sessionType(Context context) {
        String value = preferences(context).getString(KEY_SESSION_TYPE, "token");
        return "firebase".equals(value) ? "firebase" : "token";
    }

    public static String sessionFingerprint(Context context) {
        String value = preferences(context).getString(KEY_SESSION_FINGERPRINT, "");
        return value == null ? "" : value;
    }

    public static boolean accepts(Context context, String targetPortal) {
        if (!isLoggedIn(context)) return false;
        String target = PortalConfig.normalize(targetPortal);
        return PortalConfig.isSupported(target) && target.equals(activePortal(context));
    }

    public static synchronized List<String> takeFreshNotificationIds(Context context, List<String> currentIds) {
        SharedPreferences prefs = preferences(context);
        Set<String> current = new LinkedHashSet<>();
        for (String id : currentIds) {
            if (id != null && !id.trim().isEmpty()) current.add(id.trim());
        }
        boolean initialized = prefs.getBoolean(KEY_NOTIFICATIONS_INITIALIZED, false);
        Set<String> known = readKnown(prefs);
        List<String> fresh = new ArrayList<>();
        if (initialized) {
            for (String id : current) {
                if (!known.contains(id)) fresh.add(id);
            }
        }
        // Simpan ID lama+baru agar polling berikutnya tidak membunyikan ulang notifikasi lama.
        LinkedHashSet<String> merged = new LinkedHashSet<>(current);
        merged.addAll(known);
        JSONArray saved = new JSONArray();
        int count = 0;
        for (String id : merged) {
            if (count++ >= 250) break;
            saved.put(id);
        }
        prefs.edit()
                .putString(KEY_KNOWN_NOTIFICATIONS, saved.toString())
                .putBoolean(KEY_NOTIFICATIONS_INITIALIZED, true)
                .commit();
        return fresh;
    }

    private static Set<String> readKnown(SharedPreferences prefs) {
        LinkedHashSet<String> known = new LinkedHashSet<>();
        String raw = prefs.getString(KEY_KNOWN_NOTIFICATIONS, "[]");
        try {
            JSONArray array = new JSONArray(raw == null ? "[]" : raw);
            for (int i = 0; i < array.length(); i++) {
                String id = array.optString(i, "");
                if (!id.isEmpty()) known.add(id);
            }
        } catch (Exception ignored) {
            // Data lokal rusak diabaikan dan akan ditimpa sebagai baseline baru.
        }
        return known;
    }

    private static String fingerprint(String value) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = digest.digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder result = new StringBuilder();
            for (byte item : bytes) result.append(String.format("%02x", item & 0xff));
            return result.toString();
        } catch (Exception exception) {
            return Integer.toHexString(value.hashCode());
        }
    }
}
