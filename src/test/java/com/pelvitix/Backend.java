package com.pelvitix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;
import satnamserver.SatnamServer;

/**
 * The device's part for tests and the start: the replacement backend from stubs/ on this machine,
 * the API base pointed at it, the media hosts (https) routed to it, external storage mounted.
 */
public final class Backend {

    private static SatnamServer server;

    private Backend() {
    }

    public static synchronized SatnamServer start() {
        if (server == null) {
            try {
                server = SatnamServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            routeMediaHosts();
        }
        System.setProperty("satnam.api.base", server.baseUrl());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // what a device does at the app's start: the merged manifest's providers are created
        Robolectric.setupContentProvider(PicassoProvider.class);
        // a click whose re-enabling post a finished test never ran would block later clicks
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        return server;
    }

    /** Any https URL opens the same path on the replacement server; set once per JVM. */
    private static void routeMediaHosts() {
        if (System.getProperty("satnam.media.routed") != null) {
            return;
        }
        System.setProperty("satnam.media.routed", "1");
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                String base = System.getProperty("satnam.api.base");
                return new URL(base + url.getFile().substring(1)).openConnection();
            }
        });
    }

    /**
     * Points the API at a server that answers every call with this JSON (e.g. a status other than
     * "1"), until {@link #restore()}.
     */
    public static void answerAll(String json) throws IOException {
        start();
        HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        other.createContext("/", exchange -> {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        other.start();
        System.setProperty("satnam.api.base", "http://127.0.0.1:" + other.getAddress().getPort() + "/");
    }

    /**
     * Points the API, until {@link #restore()}, at another replacement backend that holds only n
     * items of this kind: ids 1..n, each with these keys and values ("%d" stands for the id).
     */
    public static SatnamServer serve(String kind, int n, String... keysAndValues) throws IOException {
        start();
        JsonArray items = new JsonArray();
        for (int id = 1; id <= n; id++) {
            JsonObject item = new JsonObject();
            item.addProperty("id", "" + id);
            item.addProperty("updated_at", "2024-01-01 10:00:00");
            for (int i = 0; i < keysAndValues.length; i += 2) {
                item.addProperty(keysAndValues[i], keysAndValues[i + 1].replace("%d", "" + id));
            }
            items.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("media", "https://www.mediahost.example/");
        data.add(kind, items);
        File file = File.createTempFile("satnam", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("satnam.server.data", file.getPath());
        SatnamServer other = SatnamServer.start(0);
        System.clearProperty("satnam.server.data");
        System.setProperty("satnam.api.base", other.baseUrl());
        return other;
    }

    /** Waits for the list to hold each of these numbers of rows in turn, dragging it to its end after each. */
    public static void dragThroughPages(RecyclerView list, int... rows) {
        for (int size : rows) {
            waitFor(() -> list.getAdapter().getItemCount() == size);
            dragToEnd(list);
        }
    }

    /**
     * With the first 10 of 25 rows shown, the list is dragged to its end twice before page 1 has
     * come, then on through the pages: page 1 and page 2 each land once, after the rows shown.
     */
    public static void assertEachPageAskedForOnce(RecyclerView list) {
        List<String> inserted = new ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(start + "+" + count);
            }
        });
        list.scrollBy(0, 100000);
        // back to the top and down to the end again before page 1 has come
        list.scrollBy(0, -100000);
        dragToEnd(list);
        dragThroughPages(list, 20, 25);
        assertEquals(Arrays.asList("10+10", "20+5"), inserted.subList(0, 2));
    }

    /** The number of rows the list's adapter has told it of so far, kept up to date. */
    public static int[] reported(RecyclerView list) {
        int[] rows = {list.getAdapter().getItemCount()};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                rows[0] = list.getAdapter().getItemCount();
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                rows[0] += count;
            }
        });
        return rows;
    }

    /** A finger dragged up the list, as a user reads on, until its last row shows. */
    public static void dragToEnd(RecyclerView view) {
        for (int drags = 0; drags < 20 && view.getChildAdapterPosition(
                view.getChildAt(view.getChildCount() - 1)) < view.getAdapter().getItemCount() - 1; drags++) {
            long time = SystemClock.uptimeMillis();
            float x = view.getWidth() / 2f;
            float y = view.getHeight() - 1;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int step = 1; step <= 10; step++) {
                y -= (view.getHeight() - 2) / 10f;
                view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 50, MotionEvent.ACTION_MOVE, x, y, 0));
            }
            // held still before it lifts: no fling
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + 1000, MotionEvent.ACTION_MOVE, x, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + 1000, MotionEvent.ACTION_UP, x, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Points the API back at the replacement backend. */
    public static void restore() {
        start();
    }

    /** Runs the main looper until the condition holds (network replies arrive on it). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
