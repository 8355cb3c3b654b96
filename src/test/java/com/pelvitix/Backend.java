package com.pelvitix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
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
