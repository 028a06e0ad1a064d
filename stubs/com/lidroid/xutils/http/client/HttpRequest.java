// Stand-in for xUtils 2 (not served on Maven Central): request methods HttpUtils.send accepts.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        POST
    }
}
