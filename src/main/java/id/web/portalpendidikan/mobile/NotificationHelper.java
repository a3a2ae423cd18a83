/*
 * Creates the app's notification channel and posts portal notifications that reopen MainActivity.
 * The path-based show takes the portal from the path or the active session and hands off to the
 * portal-based show. That method normalizes the portal, drops the notification unless
 * PortalSessionStore accepts it and permission is held, then builds a PendingIntent carrying the
 * portal and target URL and posts it. On Android 8.0 and later createChannels has to run first,
 * because a notification naming a channel that does not exist is not shown.
 */
package id.web.portalpendidikan.mobile;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public final class NotificationHelper {
    /**
     * All three channel constants hold the same ID, so every notification from this class goes to
     * one channel.
     */
    public static final String CHANNEL_PORTAL = "portal_pendidikan_alerts_v29";
    public static final String CHANNEL_VERIFICATION = CHANNEL_PORTAL;
    public static final String CHANNEL_SYSTEM = CHANNEL_PORTAL;
    private NotificationHelper() {}

    public static void createChannels(Context context) {
        // Channels exist only from Android 8.0; below that, the sound, vibration and priority set
        // on each notification in show apply instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager == null) return;

        AudioAttributes notifyAudio = new AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build();

        NotificationChannel portal = new NotificationChannel(
            CHANNEL_PORTAL,
            context.getString(R.string.notification_portal_channel),
            NotificationManager.IMPORTANCE_HIGH);
        portal.setDescription(context.getString(R.string.notification_portal_description));
        portal.setSound(notificationSound(context), notifyAudio);
        portal.enableVibration(true);
        // Off/on timings in milliseconds: start at once, vibrate 280, pause 160, vibrate 280.
        portal.setVibrationPattern(new long[] {0, 280, 160, 280});
        portal.enableLights(true);
        portal.setLightColor(context.getColor(R.color.portal_green));
        portal.setShowBadge(true);
        portal.setBypassDnd(false);
        portal.setLockscreenVisibility(android.app.Notification.VISIBILITY_PUBLIC);
        manager.createNotificationChannel(portal);
    }

    private static Uri notificationSound(Context context) {
        return Uri.parse(
            "android.resource://" + context.getPackageName() + "/" +
            R.raw.notifikasi_umum
        );
    }

    public static void show(
        Context context,
        String title,
        String body,
        String tag,
        String channel,
        String path
    ) {
        // Portal diambil dari path; bila tidak ada, gunakan portal yang sedang aktif.
        String portal = PortalConfig.fromPath(path);
        if (portal.isEmpty()) {
            portal = PortalSessionStore.activePortal(context);
        }
        show(context, title, body, tag, channel, portal, path);
    }

    public static void show(
        Context context,
        String title,
        String body,
        String tag,
        String channel,
        String portal,
        String path
    ) {
        String activePortal = PortalConfig.normalize(portal);
        // Returns silently when the portal is not accepted or, on Android 13 and later, when
        // POST_NOTIFICATIONS has not been granted.
        if (!PortalSessionStore.accepts(context, activePortal)) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            && context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS)
            != PackageManager.PERMISSION_GRANTED) return;

        // A null path opens the portal's own URL; any other path is passed unchanged as the
        // portal_path extra.
        String openUrl = path == null ? PortalConfig.url(activePortal) : path;
        Intent intent = new Intent(context, MainActivity.class)
            .putExtra("portal", activePortal)
            .putExtra("portal_path", openUrl)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Without a tag, the identity is title, body and portal joined together, with a null part
        // written as "null".
        String identity = tag == null ? title + body + activePortal : tag;
        // Masking with Integer.MAX_VALUE clears the sign bit, so a hash of -5 becomes 2147483643;
        // as the request code this ID keeps different notifications from sharing one
        // PendingIntent, while FLAG_UPDATE_CURRENT refreshes the extras when an ID comes back.
        int id = identity.hashCode() & Integer.MAX_VALUE;
        PendingIntent pendingIntent = PendingIntent.getActivity(
            context,
            id,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // setOnlyAlertOnce lets a notification posted again with the same tag and ID update in
        // place without sounding again.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context, CHANNEL_PORTAL)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title == null || title.trim().isEmpty()
                ? PortalConfig.label(activePortal) : title)
            .setContentText(body == null ? "" : body)
            .setStyle(new NotificationCompat.BigTextStyle()
                .bigText(body == null ? "" : body))
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setCategory(NotificationCompat.CATEGORY_MESSAGE)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setWhen(System.currentTimeMillis())
            .setShowWhen(true)
            .setSound(notificationSound(context))
            .setVibrate(new long[] {0, 280, 160, 280})
            .setLights(context.getColor(R.color.portal_green), 900, 900)
            .setAutoCancel(true)
            .setSilent(false)
            .setOnlyAlertOnce(true)
            .setContentIntent(pendingIntent);

        // Acceptance is checked again just before posting, so nothing is posted if the portal is
        // no longer accepted.
        if (PortalSessionStore.accepts(context, activePortal)) {
            NotificationManagerCompat.from(context).notify(tag, id, builder.build());
        }
    }

    /**
     * Removes every notification this app has posted, whatever its tag, channel or portal.
     */
    public static void cancelAllPortalNotifications(Context context) {
        NotificationManagerCompat.from(context).cancelAll();
    }
}
