/*
 * Downloads one file per call through a shared OkHttp client. downLoadFile builds the request and
 * enqueues it. The response callback streams the body into "<fileName>.tmp" in the save folder and
 * then swaps it in for the target name. Each outcome is posted through mainHandler:
 * downFileTotalSizeBack when the length is known, then downComplete. downFail covers a bad URL, a
 * network error, a non-2xx reply or a write error.
 */
package com.ixtalor.qingkcloud.helper;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载（apk、doc、pdf、xls 等网页中的文件链接）。
 * Downloads url on okhttp's background thread into the folder AppConfig.DEFAULT_SAVE_FILE_PATH
 * (a relative path is taken under external storage; when that folder cannot be made, the app's
 * own files folder is used). The listener is called on the main thread.
 */
public class DownLoadFile {

    private static final String TAG = "DownLoadFile";
    /**
     * Created lazily and shared by every instance, so downloads reuse one connection pool.
     */
    private static OkHttpClient client;

    private final Context context;
    private final DownloadFileListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownLoadFile(Context context, DownloadFileListener listener) {
        // The application context is held instead of an Activity, so a pending download does not
        // keep a screen alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.listener = listener;
    }

    /**
     * synchronized so two threads starting downloads at once cannot create two clients.
     */
    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /**
     * 下载文件
     *
     * @param url      文件地址
     * @param fileName 保存的文件名
     */
    public void downLoadFile(String url, final String fileName) {
        final Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for text that is not an http or
            // https URL. That failure is still reported through the main thread.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            PrintLog.printError(TAG, "下载地址错误:" + url);
            notifyFail();
            return;
        }
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                PrintLog.printError(TAG, "下载失败:" + e.getMessage());
                notifyFail();
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    PrintLog.printError(TAG, "下载失败 code:" + response.code());
                    response.close();
                    notifyFail();
                    return;
                }
                // contentLength is -1 when unknown, as with chunked replies; the size callback is
                // then skipped. It carries no value.
                if (body.contentLength() >= 0) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.downFileTotalSizeBack();
                            }
                        }
                    });
                }
                File dir = getSaveDir();
                File target = new File(dir, fileName);
                // Writing to a temp file and renaming it means a failed download never leaves a
                // partial file under the final name. An existing file is replaced only after a
                // complete write.
                File temp = new File(dir, fileName + ".tmp");
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = body.byteStream();
                    out = new FileOutputStream(temp);
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    out.flush();
                    out.close();
                    // Closed before the rename, and set to null so the finally block does not
                    // close it again.
                    out = null;
                    if (target.exists() && !target.delete()) {
                        throw new IOException("无法覆盖 " + target);
                    }
                    if (!temp.renameTo(target)) {
                        throw new IOException("无法保存 " + target);
                    }
                    PrintLog.printDebug(TAG, "下载完成:" + target.getAbsolutePath());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.downComplete();
                            }
                        }
                    });
                } catch (IOException e) {
                    PrintLog.printError(TAG, "保存失败:" + e.getMessage());
                    // Removes the partial temp file before reporting the failure.
                    temp.delete();
                    notifyFail();
                } finally {
                    closeQuietly(in);
                    closeQuietly(out);
                    // The response is closed on every path, releasing its connection.
                    response.close();
                }
            }
        });
    }

    private File getSaveDir() {
        String path = AppConfig.DEFAULT_SAVE_FILE_PATH;
        File dir;
        // An absolute path is used as given; anything else is placed under external storage.
        if (path != null && path.startsWith(File.separator)) {
            dir = new File(path);
        } else {
            dir = new File(Environment.getExternalStorageDirectory(), path == null ? "DownLoad" : path);
        }
        // An existing or creatable folder wins. Otherwise the app-specific external folder is
        // used, and internal storage when that is missing or cannot be made.
        if (dir.isDirectory() || dir.mkdirs()) {
            return dir;
        }
        File own = context.getExternalFilesDir(null);
        if (own == null || (!own.isDirectory() && !own.mkdirs())) {
            own = context.getFilesDir();
        }
        return own;
    }

    private void notifyFail() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.downFail();
                }
            }
        });
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 下载回调
     */
    public interface DownloadFileListener {
        /** 下载失败 */
        void downFail();

        /** 已获取文件大小 */
        void downFileTotalSizeBack();

        /** 下载完成 */
        void downComplete();
    }
}
