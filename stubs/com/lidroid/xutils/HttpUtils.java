// Stand-in for xUtils 2 (not served on Maven Central): sends a request through HttpURLConnection off the main thread
// and calls the RequestCallBack back on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * Unlike xUtils, whose send hands back a handler that can cancel the request and runs requests on
 * a shared thread pool, this stub returns nothing and starts one daemon thread per call, so a
 * started request cannot be stopped.
 */
public class HttpUtils {

    private int timeout = 15000;

    /** Connect and read timeout in milliseconds. */
    public HttpUtils configTimeout(int timeout) {
        // Here the value also sets the read timeout, which xUtils sets apart through
        // configSoTimeout.
        this.timeout = timeout;
        return this;
    }

    /**
     * Sends params' body as a urlencoded form, or as multipart/form-data when a File is among them.
     * Calls onStart, onLoading, then onSuccess (result = reply body) or onFailure, on the main thread.
     */
    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
            final RequestCallBack<T> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(callBack::onStart);
        Thread worker = new Thread(() -> {
            try {
                @SuppressWarnings("unchecked")
                final T body = (T) execute(method, url, params, main, callBack);
                // The result is always the reply body as text and is never taken from a cache, as
                // xUtils may do for GET, and the ResponseInfo is built without the HTTP response.
                main.post(() -> callBack.onSuccess(new ResponseInfo<T>(null, body, false)));
            } catch (HttpException e) {
                main.post(() -> callBack.onFailure(e, e.getMessage()));
            } catch (IOException | RuntimeException e) {
                final String msg = e.getMessage() != null ? e.getMessage() : e.toString();
                main.post(() -> callBack.onFailure(new HttpException(e), msg));
            }
        }, "HttpUtils");
        worker.setDaemon(true);
        worker.start();
    }

    private String execute(HttpRequest.HttpMethod method, String url, RequestParams params, Handler main,
            final RequestCallBack<?> callBack) throws IOException, HttpException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod(method.name());
            for (Map.Entry<String, String> header : params.getHeaders().entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            final byte[] body;
            if (!hasFile(params)) {
                body = formBody(params);
                if (conn.getRequestProperty("Content-Type") == null) {
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                }
            } else {
                String boundary = "----HttpUtils" + System.nanoTime();
                body = multipartBody(params, boundary);
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            }
            conn.setDoOutput(true);
            conn.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            // onLoading fires only twice, once after the whole request body is written and once
            // after the reply is read, instead of reporting progress in steps as xUtils does.
            main.post(() -> callBack.onLoading(body.length, body.length, true));

            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new HttpException(code + " " + conn.getResponseMessage());
            }
            final byte[] reply;
            try (InputStream in = conn.getInputStream()) {
                reply = readAll(in);
            }
            main.post(() -> callBack.onLoading(reply.length, reply.length, false));
            return new String(reply, StandardCharsets.UTF_8);
        } finally {
            conn.disconnect();
        }
    }

    private static boolean hasFile(RequestParams params) {
        for (Object value : params.getBodyParams().values()) {
            if (value instanceof File) {
                return true;
            }
        }
        return false;
    }

    private static byte[] formBody(RequestParams params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> param : params.getBodyParams().entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            Object value = param.getValue();
            sb.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] multipartBody(RequestParams params, String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, Object> param : params.getBodyParams().entrySet()) {
            Object value = param.getValue();
            StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"").append(param.getKey()).append('"');
            if (value instanceof File) {
                File file = (File) value;
                String type = URLConnection.guessContentTypeFromName(file.getName());
                head.append("; filename=\"").append(file.getName()).append("\"\r\n")
                        .append("Content-Type: ").append(type == null ? "application/octet-stream" : type)
                        .append("\r\n\r\n");
                out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                out.write(Files.readAllBytes(file.toPath()));
            } else {
                head.append("\r\n\r\n").append(value == null ? "" : value);
                out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            }
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
