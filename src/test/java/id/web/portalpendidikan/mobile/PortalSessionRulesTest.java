/*
 * Checks two sets of rules under Robolectric. PortalConfig maps portal aliases and URL paths onto
 * the four portal names "student", "teacher", "school" and "foundation". PortalSessionStore holds
 * at most one portal session at a time and treats the first notification poll after a new session
 * as a baseline.
 */
package id.web.portalpendidikan.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PortalSessionRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void portalNamesNormalizeToTheFourPortals() {
        assertEquals("student", PortalConfig.normalize(" Siswa "));
        assertEquals("teacher", PortalConfig.normalize("employee"));
        assertEquals("school", PortalConfig.normalize("school_admin"));
        assertEquals("foundation", PortalConfig.normalize("yayasan"));
        // "orang-tua" is not one of the four portals, so normalize gives an empty string, not a
        // default portal.
        assertEquals("", PortalConfig.normalize("orang-tua"));
        assertEquals("school", PortalConfig.fromPath("https://sekolahku.example/portal-adminsekolah/x"));
        // An unknown portal name falls back to the site root URL.
        assertEquals("https://sekolahku.example/", PortalConfig.url("tidak-dikenal"));
    }

    @Test
    public void onlyOnePortalHoldsTheSession() {
        // The token "pendek" is refused and nothing is stored, so the next save starts from an
        // empty store.
        assertFalse(PortalSessionStore.save(app, "siswa", "pendek", "token"));
        assertTrue(PortalSessionStore.save(app, "siswa", "token-siswa-1", "firebase"));
        // While the student session is held, a save for another portal fails and leaves that
        // session in place.
        assertFalse(PortalSessionStore.save(app, "guru", "token-guru-1", "token"));
        assertEquals("student", PortalSessionStore.activePortal(app));
        assertEquals("firebase", PortalSessionStore.sessionType(app));
        assertFalse(PortalSessionStore.accepts(app, "teacher"));
        // accepts normalizes its argument, so "siswa" matches the stored "student".
        assertTrue(PortalSessionStore.accepts(app, "siswa"));

        // Clearing for a portal that does not hold the session changes nothing and returns false.
        assertFalse(PortalSessionStore.clearIfActive(app, "guru"));
        assertTrue(PortalSessionStore.isLoggedIn(app));
        assertTrue(PortalSessionStore.clearIfActive(app, "student"));
        assertFalse(PortalSessionStore.isLoggedIn(app));
        // Once the store is cleared, the teacher save that failed earlier succeeds.
        assertTrue(PortalSessionStore.save(app, "guru", "token-guru-1", "token"));
    }

    @Test
    public void firstPollIsTheBaselineAndOnlyNewIdsAreFresh() {
        PortalSessionStore.save(app, "siswa", "token-siswa-1", "token");
        // The first poll after the save only records "a" and "b" as seen and reports none of them.
        assertEquals(Collections.emptyList(), PortalSessionStore.takeFreshNotificationIds(app, Arrays.asList("a", "b")));
        // "a" was already seen and the blank id is dropped, so only "c" is fresh.
        assertEquals(Arrays.asList("c"), PortalSessionStore.takeFreshNotificationIds(app, Arrays.asList("c", "a", " ")));
        // "b" was missing from the previous poll but is still not fresh, so the seen ids grow with
        // each poll and are not replaced.
        assertEquals(Collections.emptyList(), PortalSessionStore.takeFreshNotificationIds(app, Arrays.asList("c", "b")));

        // Saving the same token again keeps the seen ids, so "d" is fresh rather than a new
        // baseline.
        PortalSessionStore.save(app, "siswa", "token-siswa-1", "token");
        assertEquals(Arrays.asList("d"), PortalSessionStore.takeFreshNotificationIds(app, Arrays.asList("d")));
        PortalSessionStore.clearIfActive(app, "siswa");
        // A new token after a clear starts a new baseline, so "e" is only recorded.
        PortalSessionStore.save(app, "siswa", "token-siswa-2", "token");
        assertEquals(Collections.emptyList(), PortalSessionStore.takeFreshNotificationIds(app, Arrays.asList("e")));
    }
}
