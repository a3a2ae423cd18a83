/*
 * Sends the stored FCM token to the portal API's registerPushToken action. It records in shared
 * preferences whether that worked and for which session fingerprint, so each session is registered
 * once. sync queues register on one background thread. register returns early when logged out,
 * when no token is stored, or when isCurrentSessionRegistered already holds.
 */
package id.web.portalpendidikan.mobile;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/** Mendaftarkan token FCM ke API portal, satu kali untuk setiap sesi portal aktif. */
public final class PortalPushManager {
    /**
     * One thread runs registrations one after another, so a later sync sees what an earlier one
     * committed.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private PortalPushManager() {}

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PortalPendidikanApp.PREFS, Context.MODE_PRIVATE);
    }

    public static void sync(Context context) {
        // The queued task holds the application context rather than the caller's.
        Context appContext = context.getApplicationContext();
        EXECUTOR.execute(() -> register(appContext));
    }

    /**
     * True only when the flag is set and the stored session equals a non-empty current
     * fingerprint. Logging in again with another token changes the fingerprint and makes this
     * false until register succeeds.
     */
    public static boolean isCurrentSessionRegistered(Context context) {
        SharedPreferences prefs = preferences(context);
        String session = PortalSessionStore.sessionFingerprint(context);
        return prefs.getBoolean(PortalPendidikanApp.PREF_FCM_REGISTERED, false)
                && !session.isEmpty()
                && session.equals(prefs.getString(PortalPendidikanApp.PREF_FCM_REGISTERED_SESSION, ""));
    }

    private static void register(Context context) {
        SharedPreferences prefs = preferences(context);
        String fcmToken = prefs.getString(PortalPendidikanApp.PREF_FCM_TOKEN, "");
        if (!PortalSessionStore.isLoggedIn(context) || fcmToken.isEmpty()
                || isCurrentSessionRegistered(context)) {
            return;
        }
        String session = PortalSessionStore.sessionFingerprint(context);
        boolean registered;
        String message;
        try {
            JSONObject response = PortalNotificationJobService.request("registerPushToken", new JSONObject()
                    .put("portal", PortalSessionStore.activePortal(context))
                    .put("sessionType", PortalSessionStore.sessionType(context))
                    .put("token", PortalSessionStore.token(context))
                    .put("fcmToken", fcmToken));
            // A reply without ok counts as not registered.
            registered = response.optBoolean("ok", false);
            message = response.optString("message", "");
        } catch (Exception error) {
            registered = false;
            message = String.valueOf(error.getMessage());
        }
        // Every attempt records the flag, the session (empty on failure), the time and the
        // message. commit writes synchronously, so the result is readable as soon as register
        // returns.
        prefs.edit()
                .putBoolean(PortalPendidikanApp.PREF_FCM_REGISTERED, registered)
                .putString(PortalPendidikanApp.PREF_FCM_REGISTERED_SESSION, registered ? session : "")
                .putLong(PortalPendidikanApp.PREF_FCM_REGISTRATION_AT, System.currentTimeMillis())
                .putString(PortalPendidikanApp.PREF_FCM_REGISTRATION_MESSAGE, message)
                .commit();
    }
}
