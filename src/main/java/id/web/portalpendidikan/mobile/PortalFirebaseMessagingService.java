package id.web.portalpendidikan.mobile;

import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class PortalFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        SharedPreferences preferences = getSharedPreferences(PortalPendidikanApp.PREFS, MODE_PRIVATE);
        preferences.edit()
                .putString(PortalPendidikanApp.PREF_FCM_TOKEN, token)
                .putBoolean(PortalPendidikanApp.PREF_FCM_REGISTERED, false)
                .remove(PortalPendidikanApp.PREF_FCM_REGISTERED_SESSION)
                .apply();
        if (PortalSessionStore.isLoggedIn(this)) PortalPushManager.sync(this);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        Map<String, String> data = message.getData();
        RemoteMessage.Notification visibleNotification = message.getNotification();
        String portal = PortalConfig.normalize(data.get("portal"));
        if (portal.isEmpty()) portal = PortalConfig.normalize(data.get("role"));
        String path = data.getOrDefault("path", "");
        if (portal.isEmpty()) portal = PortalConfig.fromPath(path);
        if (portal.isEmpty() && PortalSessionStore.isLoggedIn(this)) portal = PortalSessionStore.activePortal(this);
        if (!PortalConfig.isSupported(portal)) return;
        if (!PortalSessionStore.accepts(this, portal)) return;

        String title = data.get("title");
        String body = data.get("body");
        if ((title == null || title.trim().isEmpty()) && visibleNotification != null) {
            title = visibleNotification.getTitle();
        }
        if ((body == null || body.trim().isEmpty()) && visibleNotification != null) {
            body = visibleNotification.getBody();
        }
        if (path.isEmpty()) path = PortalConfig.url(portal);
        String eventId = data.get("eventId");
        String messageId = message.getMessageId();
        String notificationId = "fcm-" + (eventId != null && !eventId.trim().isEmpty()
                ? eventId
                : messageId == null ? System.currentTimeMillis() : messageId);
        NotificationHelper.show(
                this,
                title == null ? PortalConfig.label(portal) : title,
                body == null ? "Ada informasi baru untuk Anda." : body,
                notificationId,
                NotificationHelper.CHANNEL_PORTAL,
                portal,
                path);
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        PortalNotificationJobService.scheduleImmediate(this);
    }
}
