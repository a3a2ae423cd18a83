package id.web.portalpendidikan.mobile;

import android.app.Application;

import com.google.firebase.FirebaseApp;

public class PortalPendidikanApp extends Application {
    public static final String PREFS = "portal_pendidikan_preferences";
    public static final String PREF_FCM_TOKEN = "portal_pendidikan_fcm_token";
    public static final String PREF_FCM_REGISTERED = "portal_pendidikan_fcm_registered";
    public static final String PREF_FCM_REGISTERED_SESSION = "portal_pendidikan_fcm_registered_session";
    public static final String PREF_FCM_REGISTRATION_AT = "portal_pendidikan_fcm_registration_at";
    public static final String PREF_FCM_REGISTRATION_MESSAGE = "portal_pendidikan_fcm_registration_message";
    public static final String PREF_COOKIE = "portal_pendidikan_cookie";

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationHelper.createChannels(this);
        try {
            FirebaseApp.initializeApp(this);
        } catch (RuntimeException ignored) {
            // Notifikasi lokal tetap berjalan walau Firebase gagal diinisialisasi.
        }
        if (!PortalSessionStore.isLoggedIn(this)) {
            NotificationHelper.cancelAllPortalNotifications(this);
        } else {
            PortalPushManager.sync(this);
        }
        PortalNotificationJobService.schedule(this);
    }
}
