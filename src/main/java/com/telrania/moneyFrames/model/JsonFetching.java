package com.telrania.moneyFrames.model;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.telrania.moneyFrames.interfaces.JsonListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the content server's JSON for one reference code off the main thread and hands it to
 * the listener on the main thread. The server's address is the system property "content.server".
 */
public class JsonFetching {
    private static final String TAG = "JsonFetching";
    private static final String SERVER = "http://localhost:8089/";

    public JsonFetching(final int refCode, final JsonListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONObject json = new JSONObject(fetch(System.getProperty("content.server", SERVER) + refCode + ".json"));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onJsonFetched(json);
                        }
                    });
                } catch (IOException | JSONException ex) {
                    Log.e(TAG, "fetching " + refCode + " failed", ex);
                }
            }
        }).start();
    }

    private static String fetch(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + address);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
