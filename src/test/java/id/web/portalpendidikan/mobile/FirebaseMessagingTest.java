/*
 * Tests PortalFirebaseMessagingService. A new FCM token is stored and resets the registration
 * record. A data message becomes a notification only while logged in and only for the active
 * portal. Messages are built straight from bundles, and shown reads everything posted to the
 * notification manager.
 */
package id.web.portalpendidikan.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirebaseMessagingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private PortalFirebaseMessagingService service;

    @Before
    public void setUp() {
        // With the permission granted, whether a notification appears depends only on the message
        // and the session.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        service = Robolectric.setupService(PortalFirebaseMessagingService.class);
    }

    /**
     * Pairs are alternating keys and values, and an odd count runs past the array.
     */
    private static RemoteMessage message(String... pairs) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) bundle.putString(pairs[i], pairs[i + 1]);
        return new RemoteMessage(bundle);
    }

    private List<Notification> shown() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /**
     * The registered flag is set beforehand, so the test shows the new token clears it and removes
     * the stored session key rather than blanking it.
     */
    @Test
    public void newTokenIsStoredAndMarkedUnregistered() {
        SharedPreferences prefs = app.getSharedPreferences(PortalPendidikanApp.PREFS, 0);
        prefs.edit().putBoolean(PortalPendidikanApp.PREF_FCM_REGISTERED, true)
                .putString(PortalPendidikanApp.PREF_FCM_REGISTERED_SESSION, "lama").commit();
        service.onNewToken("fcm-token-baru");
        assertEquals("fcm-token-baru", prefs.getString(PortalPendidikanApp.PREF_FCM_TOKEN, ""));
        assertFalse(prefs.getBoolean(PortalPendidikanApp.PREF_FCM_REGISTERED, true));
        assertNull(prefs.getString(PortalPendidikanApp.PREF_FCM_REGISTERED_SESSION, null));
    }

    @Test
    public void messageForTheActivePortalShowsOneNotificationThatOpensItsPage() {
        // The session is saved as student, while the first message names siswa and the second uses
        // role student. Both carry eventId e-1 and together leave one notification. Its tap intent
        // targets MainActivity with the portal and page extras that startUrl reads.
        PortalSessionStore.save(app, "student", "token-siswa-1", "token");
        String page = "https://sekolahku.example/portal-siswa/tugas/5";
        service.onMessageReceived(message("portal", "siswa", "title", "Tugas baru", "body", "Matematika",
                "path", page, "eventId", "e-1"));
        service.onMessageReceived(message("role", "student", "title", "Tugas baru", "body", "Matematika",
                "path", page, "eventId", "e-1"));
        assertEquals(1, shown().size());
        Notification notification = shown().get(0);
        assertEquals("Tugas baru", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("student", tap.getStringExtra("portal"));
        assertEquals(page, tap.getStringExtra("portal_path"));
    }

    @Test
    public void messageForAnotherPortalOrWhileLoggedOutShowsNothing() {
        // Nothing is shown for a message with no session, one naming the guru portal, or one whose
        // path lies under portal-yayasan.
        service.onMessageReceived(message("title", "Tanpa sesi", "eventId", "e-2"));
        PortalSessionStore.save(app, "student", "token-siswa-1", "token");
        service.onMessageReceived(message("portal", "guru", "title", "Untuk guru", "eventId", "e-3"));
        service.onMessageReceived(message("path", "/portal-yayasan/info", "title", "Untuk yayasan"));
        assertEquals(0, shown().size());
    }

    @Test
    public void titleAndBodyFallBackToTheVisibleNotificationThenThePortal() {
        // The gcm.n keys form the notification part that RemoteMessage reads, with gcm.n.e marking
        // it. Without them, and without title or body, the portal's display name and a fixed
        // sentence are used.
        PortalSessionStore.save(app, "student", "token-siswa-1", "token");
        service.onMessageReceived(message("eventId", "e-4", "gcm.n.e", "1",
                "gcm.n.title", "Judul terlihat", "gcm.n.body", "Isi terlihat"));
        service.onMessageReceived(message("eventId", "e-5"));
        assertEquals(2, shown().size());
        for (Notification notification : shown()) {
            String title = notification.extras.getString(Notification.EXTRA_TITLE);
            String body = notification.extras.getString(Notification.EXTRA_TEXT);
            if (title.equals("Judul terlihat")) {
                assertEquals("Isi terlihat", body);
            } else {
                assertEquals("Portal Siswa", title);
                assertEquals("Ada informasi baru untuk Anda.", body);
            }
        }
    }

    @Test
    public void deletedMessagesScheduleAnImmediatePoll() {
        // onDeletedMessages, which FCM calls when pending messages were dropped, must leave the
        // job with id 26072027 pending.
        PortalSessionStore.save(app, "student", "token-siswa-1", "token");
        service.onDeletedMessages();
        assertNotNull(app.getSystemService(JobScheduler.class).getPendingJob(26072027));
    }
}
