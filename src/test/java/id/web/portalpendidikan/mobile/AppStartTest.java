/*
 * Robolectric tests of application start: the notification channel's settings, that a logged-out
 * start clears notifications and schedules no job, and that a logged-in start or a boot broadcast
 * schedules two jobs. Robolectric has already run the application's onCreate before each test, and
 * the tests call it again after preparing state.
 */
package id.web.portalpendidikan.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);
    private final JobScheduler jobs = app.getSystemService(JobScheduler.class);

    @Test
    public void startCreatesTheChannelAndClearsWhenLoggedOut() {
        // The channel exists here only because that first onCreate created it.
        NotificationChannel channel = notifications.getNotificationChannel(NotificationHelper.CHANNEL_PORTAL);
        assertEquals("Notifikasi Portal", channel.getName().toString());
        assertEquals("Informasi baru dari portal yang sedang aktif.", channel.getDescription());
        assertEquals("android.resource://id.web.portalpendidikan.mobile/" + R.raw.notifikasi_umum,
                channel.getSound().toString());
        assertEquals(0xFF1B8A4B, channel.getLightColor());

        // A notification under id 7 gives the logged-out start something to clear.
        notifications.notify(7, new Notification.Builder(app, NotificationHelper.CHANNEL_PORTAL)
                .setSmallIcon(R.drawable.ic_notification).build());
        app.onCreate();
        assertEquals(0, shadowOf(notifications).size());
        assertTrue(jobs.getAllPendingJobs().isEmpty());
    }

    @Test
    public void loggedInStartAndBootScheduleTheJobs() {
        PortalSessionStore.save(app, "siswa", "token-siswa-1", "token");
        app.onCreate();
        assertNotNull(jobs.getPendingJob(26072026));
        assertNotNull(jobs.getPendingJob(26072027));

        // Cancelling first means the later count of two comes only from the boot broadcast, which
        // is delivered once the main looper idles.
        PortalNotificationJobService.cancel(app);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, jobs.getAllPendingJobs().size());
    }
}
