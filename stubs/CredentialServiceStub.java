/*
 * Stand-in for the host's Android credential service (Context.CREDENTIAL_SERVICE) with a Google
 * account on it. Robolectric has none, so this binder answers the framework CredentialManager that
 * androidx.credentials calls: a credential request gets a Google ID-token credential for the
 * account named by the run, or the user's cancellation when none is named; a clear-state request
 * succeeds. It issues no real Google token: the ID token is an unsigned JWT naming the account.
 */
package stubs;

import android.content.Context;
import android.credentials.Credential;
import android.credentials.GetCredentialException;
import android.credentials.GetCredentialResponse;
import android.credentials.ICredentialManager;
import android.credentials.IClearCredentialStateCallback;
import android.credentials.IGetCredentialCallback;
import android.util.Base64;

import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowServiceManager;

public final class CredentialServiceStub {
    /** The Google account that the user picks; null cancels the picker. */
    private static volatile String account;

    private CredentialServiceStub() {}

    /** Installs the service (before the activity is created) and names the account it answers with. */
    public static void install(String pickedAccount) {
        account = pickedAccount;
        ICredentialManager service = (ICredentialManager) Proxy.newProxyInstance(
                ICredentialManager.class.getClassLoader(),
                new Class<?>[] {ICredentialManager.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("executeGetCredential")) {
                        IGetCredentialCallback callback = (IGetCredentialCallback) args[1];
                        String picked = account;
                        if (picked == null) {
                            callback.onError(GetCredentialException.TYPE_USER_CANCELED, "Dibatalkan pengguna.");
                        } else {
                            GoogleIdTokenCredential google = new GoogleIdTokenCredential.Builder()
                                    .setId(picked)
                                    .setIdToken(idToken(picked))
                                    .build();
                            callback.onResponse(new GetCredentialResponse(new Credential(
                                    GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, google.getData())));
                        }
                    } else if (method.getName().equals("clearCredentialState")) {
                        ((IClearCredentialStateCallback) args[1]).onSuccess();
                    }
                    Class<?> type = method.getReturnType();
                    return type == boolean.class ? Boolean.FALSE : type == int.class ? (Object) 0 : null;
                });
        ShadowServiceManager.addBinderService(Context.CREDENTIAL_SERVICE, ICredentialManager.class, service);
    }

    public static String idToken(String account) {
        int flags = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
        String header = Base64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8), flags);
        String claims = new JSONObject(Map.of("email", account, "sub", account)).toString();
        return header + "." + Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8), flags) + ".";
    }
}
