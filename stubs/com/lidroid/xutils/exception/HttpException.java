// Stand-in for xUtils 2 (not served on Maven Central): failure of an HttpUtils request.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String msg) {
        super(msg);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
