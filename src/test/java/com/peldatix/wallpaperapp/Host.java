package com.peldatix.wallpaperapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import pexels.PexelsServer;

/**
 * Starts the Pexels stand-in once and points ImagesDataApi at it, and runs the main looper while
 * real time passes, so that the network, Glide and the app's own posts all move on.
 */
class Host {
    static PexelsServer server;

    static void serve() throws IOException {
        if (server == null) {
            server = new PexelsServer(0, Path.of("stubs/pexels/catalogue.txt"));
            System.setProperty("pexels.url", server.url());
        }
    }

    /** Runs the main looper until done is true or ms have passed; returns done. */
    static boolean runUntil(long ms, BooleanSupplier done) throws InterruptedException {
        for (long passed = 0; passed < ms && !done.getAsBoolean(); passed += 10) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        return done.getAsBoolean();
    }
}
