// Stand-in for xUtils 2 (not served on Maven Central): headers and body parameters (text or file) of a request.
package com.lidroid.xutils.http;

import org.apache.http.NameValuePair;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {

    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    /** One value per name, String or File, in the order first added. */
    private final Map<String, Object> bodyParams = new LinkedHashMap<String, Object>();

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void addBodyParameter(List<NameValuePair> nameValuePairs) {
        for (NameValuePair pair : nameValuePairs) {
            bodyParams.put(pair.getName(), pair.getValue());
        }
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.put(name, value);
    }

    public void addBodyParameter(String name, File file) {
        bodyParams.put(name, file);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, Object> getBodyParams() {
        return bodyParams;
    }
}
