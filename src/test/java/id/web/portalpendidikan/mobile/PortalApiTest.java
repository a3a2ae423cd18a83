/*
 * Robolectric tests against the local PortalApiServer, which holds accounts, unread items and
 * per-action call counts. They cover push registration per session and the poll job run through
 * onStartJob. The first poll records a baseline, and later polls show new unread items. Teacher
 * sessions call their own actions. Polling shows nothing when the credential is refused or push is
 * registered. Each test starts with one student account and one unread item.
 */
package id.web.portalpendidikan.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.SharedPreferences;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.PortalApiServer;

@RunWith(RobolectricTestRunner.class)
public class PortalApiTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences(PortalPendidikanApp.PREFS, 0);
    private PortalApiServer api;

    @Before
    public void setUp() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        api = PortalApiServer.start();
        api.addAccount("student", "token", "token-siswa-1");
        api.addNotification("token-siswa-1", "studentTaskNotifications", "1", "Tugas lama", "Sudah ada",
                "2026-12-01 07:00:00", false);
    }

    @After
    public void tearDown() {
        api.stop();
    }

    /**
     * Background work finishes off the test thread, so this checks up to 200 times at 50 ms apart,
     * about ten seconds, before asserting.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(condition.getAsBoolean());
    }

    /**
     * onStartJob receives null parameters, and the wait ends when the service reports jobFinished.
     */
    private void runPollJob() throws InterruptedException {
        PortalNotificationJobService service = Robolectric.setupService(PortalNotificationJobService.class);
        service.onStartJob(null);
        await(() -> shadowOf(service).getIsJobFinished());
    }

    private List<Notification> shown() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void pushRegistersOncePerSessionAndAgainAfterANewToken() throws Exception {
        // The first sync registers fcm-1 and keeps the server's message. The second sync sends
        // nothing because the session is already registered. The two calls counted are therefore
        // fcm-1 and the re-registration after onNewToken.
        prefs.edit().putString(PortalPendidikanApp.PREF_FCM_TOKEN, "fcm-1").commit();
        PortalSessionStore.save(app, "siswa", "token-siswa-1", "token");
        PortalPushManager.sync(app);
        await(() -> PortalPushManager.isCurrentSessionRegistered(app));
        assertEquals("fcm-1", api.pushToken("token-siswa-1"));
        assertEquals("Token notifikasi terdaftar.",
                prefs.getString(PortalPendidikanApp.PREF_FCM_REGISTRATION_MESSAGE, ""));

        PortalPushManager.sync(app);
        Robolectric.setupService(PortalFirebaseMessagingService.class).onNewToken("fcm-2");
        await(() -> "fcm-2".equals(api.pushToken("token-siswa-1")));
        await(() -> PortalPushManager.isCurrentSessionRegistered(app));
        assertEquals(2, api.calls("registerPushToken"));

        PortalSessionStore.clearIfActive(app, "siswa");
        // Logging in again with an unknown token changes the fingerprint, so the session stays
        // unregistered. The server's refusal message is stored and the flag stays false.
        PortalSessionStore.save(app, "siswa", "token-asing-1", "token");
        assertFalse(PortalPushManager.isCurrentSessionRegistered(app));
        PortalPushManager.sync(app);
        await(() -> "Sesi tidak dikenal.".equals(
                prefs.getString(PortalPendidikanApp.PREF_FCM_REGISTRATION_MESSAGE, "")));
        assertFalse(PortalPushManager.isCurrentSessionRegistered(app));
    }

    @Test
    public void pollKeepsABaselineThenShowsTheNewestUnreadItem() throws Exception {
        // The first run only records a baseline, so the already present item 1 is not shown.
        PortalSessionStore.save(app, "siswa", "token-siswa-1", "token");
        runPollJob();
        assertEquals(0, shown().size());

        api.addNotification("token-siswa-1", "studentTaskNotifications", "2", "Tugas IPA", "Kumpulkan besok",
                "2026-12-02 07:00:00", 0);
        runPollJob();
        assertEquals(1, shown().size());
        assertEquals("Tugas IPA", shown().get(0).extras.getString(Notification.EXTRA_TITLE));

        // Read values 0, false and the string false count as unread. True, 1, the string 1 and the
        // string true count as read.
        api.addNotification("token-siswa-1", "studentTaskNotifications", "3", "Tugas IPS", "Bab 1",
                "2026-12-03 07:00:00", "false");
        api.addNotification("token-siswa-1", "studentTaskNotifications", "4", "Tugas Bahasa", "Bab 2",
                "2026-12-04 07:00:00", false);
        Object[] read = {true, 1, "1", "true"};
        for (int i = 0; i < read.length; i++) {
            api.addNotification("token-siswa-1", "studentTaskNotifications", "r" + i, "Sudah dibaca", "",
                    "2026-12-09 07:00:00", read[i]);
        }
        runPollJob();
        assertEquals(2, shown().size());
        // Item 2's notification stays. The other names the newest unread item, with its body
        // followed by the count of the remaining new ones, here item 3.
        Notification latest = shown().get(0).extras.getString(Notification.EXTRA_TITLE).equals("Tugas IPA")
                ? shown().get(1) : shown().get(0);
        assertEquals("Tugas Bahasa", latest.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Bab 2 • 1 notifikasi baru lainnya", latest.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void teacherSessionsCallTheirOwnActions() throws Exception {
        // A firebase teacher session polls teacherSubscriptionNotifications and not
        // schoolEmployeeNotifications.
        api.addAccount("teacher", "firebase", "firebase-guru-1");
        PortalSessionStore.save(app, "guru", "firebase-guru-1", "firebase");
        runPollJob();
        assertEquals(1, api.calls("teacherSubscriptionNotifications"));
        assertEquals(0, api.calls("schoolEmployeeNotifications"));

        PortalSessionStore.clearIfActive(app, "guru");
        api.addAccount("teacher", "token", "token-guru-1");
        api.addNotification("token-guru-1", "schoolEmployeeAnnouncements", "p1", "Rapat", "Pukul 13.00",
                "2026-12-05 07:00:00", false);
        // A token teacher session polls both school employee actions on each run. The first run
        // takes p1 as its baseline, so only p2 is shown.
        PortalSessionStore.save(app, "guru", "token-guru-1", "token");
        runPollJob();
        api.addNotification("token-guru-1", "schoolEmployeeAnnouncements", "p2", "Upacara", "Senin",
                "2026-12-06 07:00:00", false);
        runPollJob();
        assertEquals(2, api.calls("schoolEmployeeNotifications"));
        assertEquals(2, api.calls("schoolEmployeeSubscriptionNotifications"));
        assertEquals(1, shown().size());
        assertEquals("Upacara", shown().get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void refusedCredentialOrRegisteredPushShowsNothing() throws Exception {
        // An unknown token is still sent on every run, but nothing is shown.
        PortalSessionStore.save(app, "siswa", "token-tidak-dikenal", "token");
        runPollJob();
        runPollJob();
        assertEquals(2, api.calls("studentTaskNotifications"));
        assertEquals(0, shown().size());

        PortalSessionStore.clearIfActive(app, "siswa");
        prefs.edit().putString(PortalPendidikanApp.PREF_FCM_TOKEN, "fcm-1").commit();
        PortalSessionStore.save(app, "siswa", "token-siswa-1", "token");
        // The poll run also leads to push registration, which the await confirms. After that, a
        // new unread item shows nothing from polling.
        runPollJob();
        await(() -> PortalPushManager.isCurrentSessionRegistered(app));
        api.addNotification("token-siswa-1", "studentTaskNotifications", "2", "Tugas IPA", "Kumpulkan besok",
                "2026-12-02 07:00:00", false);
        runPollJob();
        assertEquals(0, shown().size());
    }
}
