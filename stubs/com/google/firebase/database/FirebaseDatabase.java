// Stand-in for the Firebase Realtime Database SDK's FirebaseDatabase (its server cannot be had here):
// it reads each watched node from the stub backend (GET <backend>firebase/<path>) and tells the
// listeners of the value and of each change, on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Unlike the real SDK, which pushes updates over a live connection, this one fetches each watched
 * path whole over HTTP: once when it is attached, then every 250 ms on one daemon thread. A change
 * therefore shows up only at the next poll.
 */
public class FirebaseDatabase {

    private static final String TAG = "FirebaseDatabase";
    private static final long POLL_MILLIS = 250;

    private static FirebaseDatabase instance;

    private final FirebaseApp app;
    private final List<Watch> watches = new CopyOnWriteArrayList<>();
    private ScheduledExecutorService poller;

    private FirebaseDatabase(FirebaseApp app) {
        this.app = app;
    }

    /**
     * One instance per FirebaseApp; when a new FirebaseApp takes the old one's place, the old
     * instance's listeners stop.
     */
    public static synchronized FirebaseDatabase getInstance(FirebaseApp app) {
        // The real SDK keeps a separate instance for each app, side by side. Here only the
        // instance for the latest app lives.
        if (instance == null || instance.app != app) {
            if (instance != null) {
                instance.close();
            }
            instance = new FirebaseDatabase(app);
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, normalize(path));
    }

    /**
     * This only drops empty segments. The real SDK also rejects paths containing '.', '#', '$',
     * '[' or ']' with a DatabaseException, which this stub never throws.
     */
    static String normalize(String path) {
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        return String.join("/", segments);
    }

    /**
     * The node is read at once and then every POLL_MILLIS.
     */
    synchronized void attach(String path, ValueEventListener listener) {
        Watch watch = new Watch(path, listener);
        watches.add(watch);
        if (poller == null) {
            poller = Executors.newSingleThreadScheduledExecutor(runnable -> {
                Thread thread = new Thread(runnable, "FirebaseDatabase-poll");
                thread.setDaemon(true);
                return thread;
            });
            poller.scheduleWithFixedDelay(() -> poll(new ArrayList<>(watches)), POLL_MILLIS, POLL_MILLIS, TimeUnit.MILLISECONDS);
        }
        poller.execute(() -> poll(Collections.singletonList(watch)));
    }

    /**
     * Removes the listener wherever it was attached.
     */
    void detach(ValueEventListener listener) {
        for (Watch watch : watches) {
            if (watch.listener == listener) {
                watch.removed = true;
                watches.remove(watch);
            }
        }
    }

    private synchronized void close() {
        for (Watch watch : watches) {
            watch.removed = true;
        }
        watches.clear();
        if (poller != null) {
            poller.shutdownNow();
        }
    }

    /**
     * Runs on the poll thread only. Each node is read once per round.
     */
    private void poll(List<Watch> round) {
        try {
            Map<String, Object> values = new HashMap<>();
            for (Watch watch : round) {
                if (watch.removed) {
                    continue;
                }
                Object value = values.get(watch.path);
                if (value == null) {
                    try {
                        value = read(watch.path);
                    } catch (IOException e) {
                        value = e;
                    }
                    values.put(watch.path, value);
                }
                update(watch, value);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "Poll failed", e);
        }
    }

    /**
     * A read that fails before the listener has had a value cancels it (onCancelled, then no more
     * calls); a later failure is retried quietly at the next round.
     */
    private void update(Watch watch, Object value) {
        // Here a connection or HTTP failure counts as a cancel. The real SDK instead waits offline
        // for the connection and calls onCancelled only when the server refuses the read, for
        // example for a missing permission.
        if (value instanceof IOException) {
            if (!watch.delivered) {
                watch.removed = true;
                watches.remove(watch);
                DatabaseError error = new DatabaseError("Unable to read " + watch.path + ": " + value);
                new Handler(Looper.getMainLooper()).post(() -> watch.listener.onCancelled(error));
            }
            return;
        }
        JsonElement json = (JsonElement) value;
        if (watch.delivered && json.equals(watch.last)) {
            return;
        }
        watch.delivered = true;
        watch.last = json;
        DataSnapshot snapshot = new DataSnapshot(json);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!watch.removed) {
                watch.listener.onDataChange(snapshot);
            }
        });
    }

    private static JsonElement read(String path) throws IOException {
        StringBuilder url = new StringBuilder(System.getProperty("lukapp.backend.url", "https://backend.example/app/rest/"));
        if (url.charAt(url.length() - 1) != '/') {
            url.append('/');
        }
        url.append("firebase");
        for (String segment : path.split("/")) {
            url.append('/').append(URLEncoder.encode(segment, "UTF-8").replace("+", "%20"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        connection.setConnectTimeout(2000);
        connection.setReadTimeout(5000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            }
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(reader);
            }
        } catch (RuntimeException e) {
            throw new IOException("Bad answer from " + url, e);
        } finally {
            connection.disconnect();
        }
    }

    private static final class Watch {
        final String path;
        final ValueEventListener listener;
        volatile boolean removed;
        boolean delivered;
        JsonElement last;

        Watch(String path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }
}
