// Stand-in for xUtils 2 (not served on Maven Central): the reply handed to RequestCallBack.onSuccess.
package com.lidroid.xutils.http;

import org.apache.http.HttpResponse;

public class ResponseInfo<T> {

    /** The reply body. */
    public T result;

    /** response and resultFormCache are taken for the callers' sake; only result is kept. */
    public ResponseInfo(HttpResponse response, T result, boolean resultFormCache) {
        this.result = result;
    }
}
