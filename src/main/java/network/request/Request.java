/*
 * Holds the settings of one HTTP request in final fields that are set once in the constructor;
 * RequestBuilder.build creates it only after checking that a GET has no body and that encryption
 * has a non-blank key.
 */
package network.request;

import android.net.Uri;

import java.util.Map;

import org.json.JSONObject;

public class Request {
    public final Uri                    uri;
    public final HttpMethod             method;
    public final Map<String, String>    headers;
    public final JSONObject             body;
    public final String                 contentType;
    public final int                    timeout;
    public final String                 encryptionKey;
    public final boolean                encrypt;
    public final boolean                followRedirects;

    /**
     * Stores the header map and JSON body as the given references, so later changes to those
     * objects show through this request.
     */
    public Request(Uri uri, HttpMethod method, Map<String, String> headers, JSONObject body,
                   String contentType, int timeout, String encryptionKey, boolean encrypt, boolean followRedirects) {
        this.uri = uri;
        this.method = method;
        this.headers = headers;
        this.body = body;
        this.contentType = contentType;
        this.timeout = timeout;
        this.encryptionKey = encryptionKey;
        this.encrypt = encrypt;
        this.followRedirects = followRedirects;
    }
}
