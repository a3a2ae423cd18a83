/*
 * Robolectric tests of MainActivity: which page loads at start and on a new intent,
 * pull-to-refresh, each bridge method called as the page would call it, and the job onStop
 * schedules. Results are read from ShadowWebView, which records loads, reloads and evaluated
 * scripts.
 */
package id.web.portalpendidikan.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import stubs.CredentialServiceStub;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final JobScheduler jobs = app.getSystemService(JobScheduler.class);

    /**
     * Shadow of the activity's WebView, used to read its recorded loads, reloads, scripts and
     * interfaces.
     */
    private static ShadowWebView web(MainActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webView));
    }

    /**
     * Fetches the object registered under BRIDGE_NAME, so bridge methods run on the test thread
     * rather than a WebView thread.
     */
    private static MainActivity.PortalBridge bridge(MainActivity activity) {
        return (MainActivity.PortalBridge) web(activity).getJavascriptInterface(MainActivity.BRIDGE_NAME);
    }

    @Test
    public void opensTheHomeTheActivePortalOrTheTappedPage() {
        // Logged out, the site home loads, and with a guru session that portal's page loads. A tap
        // intent with a full URL loads it as is. A new intent with absensi/12 is resolved against
        // the teacher portal's page.
        assertEquals("https://sekolahku.example/", web(Robolectric.setupActivity(MainActivity.class)).getLastLoadedUrl());

        PortalSessionStore.save(app, "guru", "token-guru-1", "token");
        assertEquals("https://sekolahku.example/portal-guru/",
                web(Robolectric.setupActivity(MainActivity.class)).getLastLoadedUrl());

        Intent tap = new Intent(app, MainActivity.class).putExtra("portal", "teacher")
                .putExtra("portal_path", "https://sekolahku.example/portal-guru/jadwal");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, tap).setup();
        assertEquals("https://sekolahku.example/portal-guru/jadwal", web(controller.get()).getLastLoadedUrl());
        controller.newIntent(new Intent(tap).putExtra("portal_path", "absensi/12"));
        assertEquals("https://sekolahku.example/portal-guru/absensi/12", web(controller.get()).getLastLoadedUrl());
    }

    @Test
    public void pullingDownFromTheTopReloads() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        PortalSwipeRefreshLayout layout = activity.findViewById(R.id.swipeRefresh);
        long now = SystemClock.uptimeMillis();
        // A drag down from y 20 to 420 while the page is at its top must leave the layout
        // refreshing.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (float y : new float[] {60, 160, 300, 420}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 420, 0));
        assertTrue(layout.isRefreshing());
        // The spinner calls onRefresh when its animation ends as it is drawn; Robolectric draws nothing.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof ImageView) {
                Method end = layout.getChildAt(i).getClass().getMethod("onAnimationEnd");
                end.setAccessible(true);
                end.invoke(layout.getChildAt(i));
            }
        }
        // Exactly one reload shows the refresh listener calls webView.reload once.
        assertEquals(1, web(activity).getReloadInvocations());
    }

    @Test
    public void loginAndLogoutFromThePage() {
        // A second saveSession for guru while siswa is active is refused. Clearing guru keeps the
        // login, while clearing siswa logs out and leaves no jobs and no notifications.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        MainActivity.PortalBridge bridge = bridge(activity);
        assertTrue(bridge.saveSession("siswa", "token-siswa-1", "token"));
        assertNotNull(jobs.getPendingJob(26072026));
        assertFalse(bridge.saveSession("guru", "token-guru-1", "token"));

        bridge.clearSession("guru");
        assertTrue(PortalSessionStore.isLoggedIn(app));
        bridge.clearSession("siswa");
        assertFalse(PortalSessionStore.isLoggedIn(app));
        assertTrue(jobs.getAllPendingJobs().isEmpty());
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void downloadLandsInPortalPendidikanOrTellsWhyNot() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // Row 1 is the URI the first insert is expected to get, so the decoded bytes land in
        // saved.
        shadowOf(activity.getContentResolver()).registerOutputStream(
                Uri.parse(MediaStore.Downloads.EXTERNAL_CONTENT_URI + "/1"), saved);
        String base64 = Base64.encodeToString("isi rapor".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);

        String result = bridge(activity).saveBase64File("Rapor Kelas 7/A.pdf", base64, "application/pdf");
        assertEquals("File tersimpan di Download/Portal Pendidikan/Rapor-Kelas-7-A.pdf", result);
        assertEquals("isi rapor", saved.toString(StandardCharsets.UTF_8));
        ContentValues row = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("Download/Portal Pendidikan", row.getAsString(MediaStore.Downloads.RELATIVE_PATH));
        // The toast is posted with runOnUiThread, so the main looper is idled before reading it,
        // and its text equals the returned result.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(result, ShadowToast.getTextOfLatestToast());

        // A lone A is not decodable base64, so the returned text is the failure message, and the
        // same text is toasted.
        String refused = bridge(activity).saveBase64File("rusak.pdf", "A", "application/pdf");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        assertFalse(refused.startsWith("File tersimpan"));
    }

    @Test
    public void googleSignInHandsTheTokenBackToThePage() {
        // The installed CredentialServiceStub answers for the given account. Two calls before the
        // looper runs make the second report request-in-progress to the page. After idling, the
        // last script carries the token for that account.
        CredentialServiceStub.install("siswa@sekolahku.example");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        bridge(activity).signInWithGoogle();
        bridge(activity).signInWithGoogle();
        String busy = String.valueOf(web(activity).getLastEvaluatedJavascript());
        assertTrue(busy, busy.contains("request-in-progress"));
        shadowOf(Looper.getMainLooper()).idle();
        String answer = web(activity).getLastEvaluatedJavascript();
        assertTrue(answer, answer.startsWith("window.onPortalGoogleSignIn"));
        assertTrue(answer, answer.contains(CredentialServiceStub.idToken("siswa@sekolahku.example")));

        // A null account makes the sign-in end as cancelled, which reaches the page as code
        // cancelled.
        CredentialServiceStub.install(null);
        activity = Robolectric.setupActivity(MainActivity.class);
        bridge(activity).signInWithGoogle();
        shadowOf(Looper.getMainLooper()).idle();
        String cancelled = String.valueOf(web(activity).getLastEvaluatedJavascript());
        assertTrue(cancelled, cancelled.contains("\"code\":\"cancelled\""));
    }

    @Test
    public void leavingTheScreenSchedulesTheBackgroundCheck() {
        PortalSessionStore.save(app, "siswa", "token-siswa-1", "token");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The background-check job, id 26072028, appears only after the activity stops.
        assertNull(jobs.getPendingJob(26072028));
        controller.pause().stop();
        assertNotNull(jobs.getPendingJob(26072028));
    }
}
