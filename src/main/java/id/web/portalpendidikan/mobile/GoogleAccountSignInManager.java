/*
 * Shows the Sign in with Google picker through Credential Manager and passes the chosen account's
 * ID token, or a short error code and message, to a Callback. signIn reads the server client ID
 * from a string resource found by name, refuses to start while another request is open, sets
 * requestInProgress and launches an asynchronous request. Each result path clears the flag through
 * finishRequest before it checks the credential or maps the exception to a code. clearState
 * separately asks Credential Manager to clear stored credential state and ignores the outcome.
 */
package id.web.portalpendidikan.mobile;

import android.app.Activity;
import android.os.CancellationSignal;

import androidx.core.content.ContextCompat;
import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;

import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

/** Membuka pemilih akun Google dan mengembalikan ID token akun yang dipilih. */
public final class GoogleAccountSignInManager {
    /**
     * Each path in signIn calls exactly one of these methods once; code is a short tag such as
     * "cancelled" or "empty-token", and message is text meant for the user.
     */
    public interface Callback {
        void onSuccess(String idToken);
        void onError(String code, String message);
    }

    private final Activity activity;
    private final CredentialManager credentialManager;
    /**
     * True from launching a request until its result arrives; read and written only under this
     * object's lock, through signIn and finishRequest.
     */
    private boolean requestInProgress;

    public GoogleAccountSignInManager(Activity activity) {
        this.activity = activity;
        this.credentialManager = CredentialManager.create(activity);
    }

    /**
     * Synchronized so the check and the set of requestInProgress cannot interleave; the lock is
     * released once the request is launched, not held until it completes.
     */
    public synchronized void signIn(Callback callback) {
        if (requestInProgress) {
            callback.onError("request-in-progress", "Pemilih akun Google masih terbuka.");
            return;
        }
        String serverClientId = resolveServerClientId();
        if (serverClientId.isEmpty()) {
            callback.onError(
                "configuration",
                "OAuth Google belum tersedia. Perbarui google-services.json.");
            return;
        }
        // Set only after the configuration check, so an early return never leaves the flag stuck
        // at true.
        requestInProgress = true;

        GetSignInWithGoogleOption googleOption =
            new GetSignInWithGoogleOption.Builder(serverClientId).build();
        GetCredentialRequest request = new GetCredentialRequest.Builder()
            .addCredentialOption(googleOption)
            .build();
        // The main executor makes onResult and onError run on the activity's main thread.
        credentialManager.getCredentialAsync(
            activity,
            request,
            new CancellationSignal(),
            ContextCompat.getMainExecutor(activity),
            new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
                @Override
                public void onResult(GetCredentialResponse response) {
                    // Cleared first so the callback can start a new signIn right away.
                    finishRequest();
                    Credential credential = response.getCredential();
                    // Only a CustomCredential of the Google ID token type is accepted; any other
                    // credential ends as "unsupported-credential".
                    if (!(credential instanceof CustomCredential)
                        || !GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(
                            credential.getType())) {
                        callback.onError(
                            "unsupported-credential",
                            "Akun yang dipilih tidak menghasilkan kredensial Google.");
                        return;
                    }
                    try {
                        // createFrom parses the credential data bundle and throws on malformed
                        // data; this is reported as "invalid-credential" and the exception detail
                        // is dropped.
                        GoogleIdTokenCredential googleCredential =
                            GoogleIdTokenCredential.createFrom(credential.getData());
                        String idToken = googleCredential.getIdToken();
                        if (idToken == null || idToken.trim().isEmpty()) {
                            callback.onError("empty-token", "Token login Google tidak tersedia.");
                        } else {
                            callback.onSuccess(idToken);
                        }
                    } catch (Exception error) {
                        callback.onError(
                            "invalid-credential", "Kredensial Google tidak dapat diproses.");
                    }
                }

                @Override
                public void onError(GetCredentialException error) {
                    finishRequest();
                    // Errors are sorted by the lowercased simple class name, and the first match
                    // wins; e.g. a class named NoCredentialException becomes
                    // "nocredentialexception", skips "cancel" and maps to "no-credential", while
                    // an unmatched name falls to "credential-error".
                    String name = error.getClass().getSimpleName().toLowerCase();
                    String code;
                    String message;
                    if (name.contains("cancel")) {
                        code = "cancelled";
                        message = "Pemilihan akun Google dibatalkan.";
                    } else if (name.contains("nocredential")) {
                        code = "no-credential";
                        message = "Tidak ada akun Google yang dapat digunakan.";
                    } else if (name.contains("providerconfiguration")) {
                        code = "provider-configuration";
                        message = "Layanan akun Google pada perangkat belum siap.";
                    } else if (name.contains("unsupported")) {
                        code = "unsupported";
                        message = "Pemilih akun Google belum didukung perangkat ini.";
                    } else {
                        code = "credential-error";
                        message = "Pemilih akun Google belum dapat dibuka.";
                    }
                    callback.onError(code, message);
                }
            });
    }

    /**
     * Both callback methods are empty, so failures are silent, and requestInProgress is left
     * untouched.
     */
    public void clearState() {
        credentialManager.clearCredentialStateAsync(
            new ClearCredentialStateRequest(
                ClearCredentialStateRequest.TYPE_CLEAR_CREDENTIAL_STATE),
            new CancellationSignal(),
            ContextCompat.getMainExecutor(activity),
            new CredentialManagerCallback<Void, ClearCredentialException>() {
                @Override public void onResult(Void result) {}
                @Override public void onError(ClearCredentialException error) {}
            });
    }

    private synchronized void finishRequest() {
        requestInProgress = false;
    }

    /**
     * Finds the default_web_client_id string resource by name at run time; getIdentifier returns 0
     * when it does not exist, which yields "" and makes signIn report "configuration".
     */
    private String resolveServerClientId() {
        int id = activity.getResources().getIdentifier(
            "default_web_client_id", "string", activity.getPackageName());
        if (id == 0) return "";
        String value = activity.getString(id);
        return value == null ? "" : value.trim();
    }
}
