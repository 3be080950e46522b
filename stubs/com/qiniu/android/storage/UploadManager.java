// Stand-in for the Qiniu upload SDK (com.qiniu.android.storage.UploadManager).
// put() stores the file under its key: with the system property server.url set, it POSTs the
// bytes to <server.url>/qiniu/upload?key=<key> (header Authorization: UpToken <token>) on the
// stand-in server; otherwise it copies the file into the folder named by qiniu.dir (default
// <java.io.tmpdir>/qiniu-stand-in). The handler hears, on the main thread, ok with {"key": key}
// or the failure.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class UploadManager {
    private final Configuration config;
    private final Handler main = new Handler(Looper.getMainLooper());

    public UploadManager() {
        this(new Configuration.Builder().build());
    }

    public UploadManager(Configuration config) {
        this.config = config;
    }

    /**
     * options is ignored here, so Qiniu options such as a MIME type, extra parameters, a progress
     * handler or a cancel signal have no effect.
     */
    public void put(final File file, final String key, final String token, final UpCompletionHandler handler, UploadOptions options) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResponseInfo info;
                JSONObject response = null;
                try {
                    if (file == null || !file.isFile()) throw new IllegalArgumentException("no file to upload");
                    if (key == null || key.isEmpty()) throw new IllegalArgumentException("no key");
                    String server = System.getProperty("server.url");
                    info = server != null && !server.isEmpty() ? post(server, file, key, token) : store(file, key);
                    if (info.isOK()) response = new JSONObject().put("key", key);
                } catch (Exception e) {
                    info = new ResponseInfo(-1, String.valueOf(e.getMessage()));
                }
                final ResponseInfo fi = info;
                final JSONObject fr = response;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.complete(key, fi, fr);
                    }
                });
            }
        }, "qiniu-upload").start();
    }

    private ResponseInfo post(String server, File file, String key, String token) throws Exception {
        String base = server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/qiniu/upload?key=" + URLEncoder.encode(key, "UTF-8")).openConnection();
        c.setConnectTimeout(config.connectTimeout * 1000);
        c.setReadTimeout(config.responseTimeout * 1000);
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/octet-stream");
        c.setRequestProperty("Authorization", "UpToken " + token);
        try (OutputStream out = c.getOutputStream()) {
            copy(new FileInputStream(file), out);
        }
        int code = c.getResponseCode();
        c.disconnect();
        return new ResponseInfo(code, code == 200 ? null : "server answered " + code);
    }

    private ResponseInfo store(File file, String key) throws Exception {
        File dir = new File(System.getProperty("qiniu.dir", new File(System.getProperty("java.io.tmpdir"), "qiniu-stand-in").getPath()));
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IllegalStateException("cannot create " + dir);
        try (OutputStream out = new FileOutputStream(new File(dir, key.replace('/', '_')))) {
            copy(new FileInputStream(file), out);
        }
        return new ResponseInfo(200, null);
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        } finally {
            in.close();
        }
    }
}
