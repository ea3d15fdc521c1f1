/*
 * Replacement for OkHttpFinal's HttpRequest: downloads a URL with OkHttp 3 into a file, reports
 * start, progress, failure and done on the main thread, and cancels a running download by its URL
 * (a cancelled download reports nothing more and leaves no file).
 */
package cn.finalteam.okhttpfinal;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class HttpRequest {
    private static final Map<String, Call> RUNNING = new HashMap<>();

    public static void download(final String url, final File target, final FileDownloadCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        final Call call = OkHttpFinal.getInstance().getClient().newCall(new Request.Builder().url(url).build());
        synchronized (RUNNING) {
            RUNNING.put(url, call);
        }
        callback.onStart();
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                finish(false);
            }

            @Override
            public void onResponse(Call c, Response response) {
                File part = new File(target.getPath() + ".part");
                boolean ok = false;
                try {
                    if (response.isSuccessful()) {
                        target.getParentFile().mkdirs();
                        long total = response.body().contentLength(), done = 0, start = SystemClock.elapsedRealtime();
                        byte[] buffer = new byte[8192];
                        InputStream in = response.body().byteStream();
                        OutputStream out = new FileOutputStream(part);
                        try {
                            for (int n; (n = in.read(buffer)) != -1 && !call.isCanceled(); ) {
                                out.write(buffer, 0, n);
                                done += n;
                                final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                                final long speed = done * 1000 / Math.max(1, SystemClock.elapsedRealtime() - start);
                                post(new Runnable() {
                                    public void run() {
                                        callback.onProgress(percent, speed);
                                    }
                                });
                            }
                        } finally {
                            out.close();
                        }
                        ok = !call.isCanceled() && part.renameTo(target);
                    }
                } catch (IOException e) {
                    ok = false;
                } finally {
                    response.close();
                    part.delete();
                }
                finish(ok);
            }

            private void finish(final boolean ok) {
                synchronized (RUNNING) {
                    if (RUNNING.get(url) == call) {
                        RUNNING.remove(url);
                    }
                }
                post(new Runnable() {
                    public void run() {
                        if (ok) {
                            callback.onDone();
                        } else {
                            callback.onFailure();
                        }
                    }
                });
            }

            private void post(final Runnable runnable) {
                main.post(new Runnable() {
                    public void run() {
                        if (!call.isCanceled()) {
                            runnable.run();
                        }
                    }
                });
            }
        });
    }

    public static void cancel(String url) {
        Call call;
        synchronized (RUNNING) {
            call = RUNNING.remove(url);
        }
        if (call != null) {
            call.cancel();
        }
    }
}
