package com.pelvitix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.concurrent.Callable;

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
            System.setProperty("satnam.api.base", server.baseUrl());
            routeMediaHosts();
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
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
