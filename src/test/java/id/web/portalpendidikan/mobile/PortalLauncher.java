package id.web.portalpendidikan.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.CredentialServiceStub;
import stubs.PortalApiServer;

/**
 * The README's start: Robolectric, the host here, starts the manifest's Application, then the
 * activity of the launcher intent, with the stand-ins of stubs/ running, and prints the loaded page.
 * Not a test: the default test run does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
public class PortalLauncher {
    @Test
    public void launch() throws Exception {
        PortalApiServer api = PortalApiServer.start();
        CredentialServiceStub.install(System.getProperty("google.account", "siswa@sekolahku.example"));
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends Activity> screen =
                    Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();
            WebView webView = activity.findViewById(R.id.webView);
            System.out.println(app.getString(R.string.app_name) + " memuat " + shadowOf(webView).getLastLoadedUrl());
        } finally {
            api.stop();
        }
    }
}
