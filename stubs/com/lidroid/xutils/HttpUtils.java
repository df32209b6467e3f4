// Stands in for xUtils 2's HttpUtils: form / multipart POST and file download over HttpURLConnection.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "HttpUtils");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int timeout = 15 * 1000;

    public void configTimeout(int timeout) {
        this.timeout = timeout;
    }

    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params, final RequestCallBack<T> callBack) {
        EXECUTOR.execute(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                try {
                    HttpURLConnection conn = open(url);
                    conn.setRequestMethod(method.name());
                    conn.setDoOutput(true);
                    writeBody(conn, params, callBack);
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    copy(response(conn), body, -1, 0, null, false);
                    success(callBack, (T) body.toString("UTF-8"));
                } catch (Exception e) {
                    failure(callBack, e);
                }
            }
        });
    }

    public HttpHandler<File> download(final String url, final String target, final RequestCallBack<File> callBack) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(target);
                try {
                    HttpURLConnection conn = open(url);
                    InputStream in = response(conn);
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    OutputStream out = new FileOutputStream(file);
                    try {
                        copy(in, out, conn.getContentLength(), 0, callBack, false);
                    } finally {
                        out.close();
                    }
                    success(callBack, file);
                } catch (Exception e) {
                    file.delete();
                    failure(callBack, e);
                }
            }
        });
        return new HttpHandler<File>();
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        return conn;
    }

    private static InputStream response(HttpURLConnection conn) throws IOException, HttpException {
        int code = conn.getResponseCode();
        if (code < 200 || code >= 300) {
            throw new HttpException("HTTP " + code + " " + conn.getResponseMessage());
        }
        return conn.getInputStream();
    }

    // Form fields go url-encoded; with file parts the whole body is multipart/form-data.
    private void writeBody(HttpURLConnection conn, RequestParams params, RequestCallBack<?> callBack) throws IOException {
        List<Object> parts = new ArrayList<Object>();
        StringBuilder text = new StringBuilder();
        if (params.getFileParams().isEmpty()) {
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            for (Map.Entry<String, String> field : params.getBodyParams().entrySet()) {
                text.append(text.length() == 0 ? "" : "&").append(URLEncoder.encode(field.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
            }
        } else {
            String boundary = "----HttpUtils" + System.nanoTime();
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            for (Map.Entry<String, String> field : params.getBodyParams().entrySet()) {
                text.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(field.getKey())
                        .append("\"\r\n\r\n").append(field.getValue()).append("\r\n");
            }
            for (Map.Entry<String, File> file : params.getFileParams().entrySet()) {
                text.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(file.getKey())
                        .append("\"; filename=\"").append(file.getValue().getName())
                        .append("\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                parts.add(text.toString().getBytes("UTF-8"));
                parts.add(file.getValue());
                text = new StringBuilder("\r\n");
            }
            text.append("--").append(boundary).append("--\r\n");
        }
        parts.add(text.toString().getBytes("UTF-8"));
        long total = 0;
        for (Object part : parts) {
            total += part instanceof File ? ((File) part).length() : ((byte[]) part).length;
        }
        conn.setFixedLengthStreamingMode(total);
        OutputStream out = conn.getOutputStream();
        long current = 0;
        try {
            for (Object part : parts) {
                InputStream in = part instanceof File ? new FileInputStream((File) part) : new ByteArrayInputStream((byte[]) part);
                current = copy(in, out, total, current, callBack, true);
            }
        } finally {
            out.close();
        }
    }

    // Copies in to out and closes in; reports each chunk to the callback (if any) and returns the count reached.
    private long copy(InputStream in, OutputStream out, final long total, long current, final RequestCallBack<?> callBack, final boolean isUploading) throws IOException {
        byte[] buffer = new byte[8192];
        try {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                current += n;
                final long reached = current;
                if (callBack != null) {
                    // A progress post goes to the main thread for every chunk of up to 8192 bytes,
                    // with no throttling, whereas xUtils limits onLoading calls to the callback's
                    // rate.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onLoading(total, reached, isUploading);
                        }
                    });
                }
            }
        } finally {
            in.close();
        }
        return current;
    }

    private <T> void success(final RequestCallBack<T> callBack, final T result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(new ResponseInfo<T>(result));
            }
        });
    }

    private void failure(final RequestCallBack<?> callBack, Exception e) {
        final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, error.getMessage());
            }
        });
    }
}
