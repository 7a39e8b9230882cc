// Stand-in for the async HTTP response handler that the app uses by an obfuscated name, with
// org.apache.http.Header (served by httpcore) in its callbacks. It hands on to the served
// android-async-http's JsonHttpResponseHandler, which does the work (JSON parsing, delivery on the
// caller's thread); its answers reach the overridable methods below with the headers converted.
// A caller that calls these methods itself passes headers as an org.apache.http.Header[] (not a
// bare null, which would match both forms).
package com.tandong.sa.g;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

public class u_2 extends JsonHttpResponseHandler {

    private static Header[] convert(cz.msebera.android.httpclient.Header[] headers) {
        if (headers == null) {
            return null;
        }
        Header[] converted = new Header[headers.length];
        for (int i = 0; i < headers.length; i++) {
            converted[i] = new BasicHeader(headers[i].getName(), headers[i].getValue());
        }
        return converted;
    }

    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
    }

    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    }

    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
    }

    @Override
    public final void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject response) {
        onSuccess(statusCode, convert(headers), response);
    }

    @Override
    public final void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
        onFailure(statusCode, convert(headers), responseString, throwable);
    }

    @Override
    public final void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable throwable, JSONObject errorResponse) {
        onFailure(statusCode, convert(headers), throwable, errorResponse);
    }
}
