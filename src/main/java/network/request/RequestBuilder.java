/*
 * Collects request settings in public mutable fields with defaults; build then checks them and
 * passes the values into a Request, so callers set fields before calling build.
 */
package network.request;

import android.net.Uri;

import java.security.InvalidKeyException;
import java.util.HashMap;
import java.util.Map;

import com.sdk.core.internal.network.exceptions.RequestException;

import org.json.JSONObject;

/**
 * Builds a {@link Request}.
 */
public class RequestBuilder {
    public Uri                  uri;
    public HttpMethod           method;
    public Map<String, String>  headers;
    public JSONObject           body;
    public String               contentType;
    public int                  timeout;
    public String               encryptionKey;
    public boolean              encrypt;
    public boolean              followRedirects = true;

    public RequestBuilder(Uri uri, HttpMethod method) {
        this.uri = uri;
        this.method = method;
        // Defaults are an empty header map, a JSON content type and a timeout of 10.
        headers = new HashMap<>();
        contentType = "application/json";
        timeout = 10;
    }

    public Request build() throws InvalidKeyException {
        if (method == HttpMethod.GET && body != null) {
            throw new RequestException("GET request cannot have a body.");
        }
        // This check runs only when encrypt is set; a key of "  " trims to empty and fails just
        // like null.
        if (encrypt && (encryptionKey == null || encryptionKey.trim().isEmpty())) {
            throw new InvalidKeyException("Encryption key cannot be null.");
        }
        // Passes the builder's own header map, so edits made to it after build also reach the
        // Request.
        return new Request(uri, method, headers, body, contentType, timeout, encryptionKey,
                encrypt, followRedirects);
    }
}
