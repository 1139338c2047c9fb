/*
 * Unlike xUtils, this stub never calls onLoading, so no progress is reported, and send and
 * download return nothing, where xUtils returns a handler that can cancel the request.
 */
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
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for xUtils 2's HttpUtils (xUtils is not served by the registries): requests and
 * downloads over HttpURLConnection on a worker thread, with the callbacks on the main thread.
 */
public class HttpUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        run(callBack, new Body<String>() {
            @Override
            public String load() throws Exception {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod(method.name());
                if (method == HttpRequest.HttpMethod.POST) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = connection.getOutputStream();
                    out.write((params == null ? "" : params.getBody()).getBytes(StandardCharsets.UTF_8));
                    out.close();
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                copy(open(connection), bytes);
                return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            }
        });
    }

    public void download(String url, String target, RequestCallBack<File> callBack) {
        download(url, target, false, callBack);
    }

    /**
     * autoResume is ignored here, so the file at target is always written anew from the start,
     * where xUtils would resume a partial download.
     */
    public void download(final String url, final String target, boolean autoResume, final RequestCallBack<File> callBack) {
        run(callBack, new Body<File>() {
            @Override
            public File load() throws Exception {
                File file = new File(target);
                OutputStream out = new FileOutputStream(file);
                try {
                    copy(open((HttpURLConnection) new URL(url).openConnection()), out);
                } finally {
                    out.close();
                }
                return file;
            }
        });
    }

    private interface Body<T> {
        T load() throws Exception;
    }

    private static <T> void run(final RequestCallBack<T> callBack, final Body<T> body) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = body.load();
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<T>(result));
                        }
                    });
                } catch (final Exception e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(new HttpException(e.getMessage(), e), e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    private static InputStream open(HttpURLConnection connection) throws Exception {
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(40000);
        if (connection.getResponseCode() >= 400) {
            throw new java.io.IOException("HTTP " + connection.getResponseCode());
        }
        return connection.getInputStream();
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
    }
}
