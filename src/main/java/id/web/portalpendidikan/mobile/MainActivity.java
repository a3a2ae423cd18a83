/*
 * Runs the portal in one WebView and gives its pages a JavaScript bridge to store or clear the
 * login session, save files and start Google sign-in. onCreate wires the WebView and
 * pull-to-refresh, asks for notification permission on Android 13 and later, then loads the start
 * page. onNewIntent loads the page a newer intent names, and onStop schedules the background
 * check. Bridge methods run on a WebView background thread, so their toasts and the sign-in go
 * through runOnUiThread.
 */
package id.web.portalpendidikan.mobile;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.net.URI;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/** Layar tunggal aplikasi: portal aktif di WebView beserta jembatan JavaScript-nya. */
public class MainActivity extends Activity {
    /**
     * The page reaches the bridge as window.PortalAndroid through this name, and the tests look
     * the interface up by it too.
     */
    static final String BRIDGE_NAME = "PortalAndroid";
    /**
     * answer calls this page function only when the page has defined it.
     */
    static final String GOOGLE_SIGN_IN_CALLBACK = "onPortalGoogleSignIn";

    private WebView webView;
    private PortalSwipeRefreshLayout swipeRefresh;
    private GoogleAccountSignInManager googleSignIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        googleSignIn = new GoogleAccountSignInManager(this);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Stopping the spinner when a load finishes ends the pull-to-refresh reload that the
        // listener below starts.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                swipeRefresh.setRefreshing(false);
            }
        });
        // Added before the first loadUrl, since WebView injects an interface only into pages
        // loaded after it is added.
        webView.addJavascriptInterface(new PortalBridge(), BRIDGE_NAME);
        swipeRefresh.setOnRefreshListener(webView::reload);
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices skip the
        // request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[] {Manifest.permission.POST_NOTIFICATIONS}, 1);
        }
        // Using the launching intent lets a tapped notification open its own page instead of the
        // portal home.
        webView.loadUrl(startUrl(getIntent()));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        webView.loadUrl(startUrl(intent));
    }

    @Override
    protected void onStop() {
        super.onStop();
        PortalNotificationJobService.scheduleBackgroundCheck(this);
    }

    /**
     * No portal_path, or a blank one, gives the active portal's URL. Otherwise the trimmed path is
     * resolved against the URL of the portal named in the portal extra. A full URL stays as given,
     * and absensi/12 against a base ending in portal-guru/ gives portal-guru/absensi/12.
     */
    private String startUrl(Intent intent) {
        String path = intent.getStringExtra("portal_path");
        if (path == null || path.trim().isEmpty()) {
            return PortalConfig.url(PortalSessionStore.activePortal(this));
        }
        return URI.create(PortalConfig.url(intent.getStringExtra("portal"))).resolve(path.trim()).toString();
    }

    /**
     * Turns the save into one message: the saved place after a fixed prefix, or the exception's
     * own message on any failure. It toasts that message on the UI thread and returns the same
     * text to the page. The copy in shown exists because the lambda needs an effectively final
     * value.
     */
    private String showResult(Callable<String> saver) {
        String message;
        try {
            message = "File tersimpan di " + saver.call();
        } catch (Exception error) {
            message = error.getMessage();
        }
        String shown = message;
        runOnUiThread(() -> Toast.makeText(this, shown, Toast.LENGTH_LONG).show());
        return message;
    }

    /** Dipanggil halaman portal sebagai window.PortalAndroid. */
    final class PortalBridge {
        @JavascriptInterface
        public boolean saveSession(String portal, String token, String sessionType) {
            // A refused save skips push registration and job scheduling; the tests show a refusal
            // for a second portal while another is active.
            if (!PortalSessionStore.save(MainActivity.this, portal, token, sessionType)) return false;
            PortalPushManager.sync(MainActivity.this);
            PortalNotificationJobService.schedule(MainActivity.this);
            return true;
        }

        @JavascriptInterface
        public void clearSession(String portal) {
            // Logging out any portal but the active one leaves notifications, the job and the
            // sign-in state untouched.
            if (!PortalSessionStore.clearIfActive(MainActivity.this, portal)) return;
            NotificationHelper.cancelAllPortalNotifications(MainActivity.this);
            PortalNotificationJobService.cancel(MainActivity.this);
            googleSignIn.clearState();
        }

        @JavascriptInterface
        public String saveBase64File(String name, String base64, String mimeType) {
            return showResult(() -> FileStore.saveBase64(MainActivity.this, name, base64, mimeType));
        }

        @JavascriptInterface
        public String saveTextFile(String name, String content, String mimeType) {
            return showResult(() -> FileStore.saveText(MainActivity.this, name, content, mimeType));
        }

        @JavascriptInterface
        public void signInWithGoogle() {
            runOnUiThread(() -> googleSignIn.signIn(new GoogleAccountSignInManager.Callback() {
                @Override
                public void onSuccess(String idToken) {
                    answer("ok", "", idToken);
                }

                @Override
                public void onError(String code, String message) {
                    answer(code, message, "");
                }
            }));
        }

        /**
         * Passes code, message and idToken as a JSON object to the page callback, and the script
         * uses JSONObject's JSON text as an object literal. Success sends code ok with an empty
         * message, and an error sends an empty token.
         */
        private void answer(String code, String message, String idToken) {
            JSONObject result = new JSONObject();
            try {
                result.put("code", code).put("message", message).put("idToken", idToken);
            } catch (Exception ignored) {
                // Nilai string selalu dapat dimasukkan ke JSONObject.
            }
            webView.evaluateJavascript(
                    "window." + GOOGLE_SIGN_IN_CALLBACK + " && window." + GOOGLE_SIGN_IN_CALLBACK + "(" + result + ");",
                    null);
        }
    }
}
