/*
 * Runs a loopback HTTP server that serves one PNG read from the app's resources. It checks what a
 * listener receives when a(url, listener, width, height) is called on a new b(new l()). Recorder
 * records each callback as a word and counts down a latch on the final success or failure
 * callback. Its await polls that latch through Launcher.waitFor, so the main looper keeps running
 * while the work finishes. The shared REQUESTS counter tells how many fetches reached the server,
 * so a test reads a baseline before its calls instead of assuming zero.
 */
package com.talsavo.step.ola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bytedance.sdk.adnet.core.l;
import com.bytedance.sdk.openadsdk.f.a.b;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    /**
     * Counts every request the server handles across all tests in the class, which is why tests
     * compare differences rather than absolute values.
     */
    private static final AtomicInteger REQUESTS = new AtomicInteger();
    private static byte[] png;
    private static HttpServer images;
    private static String base;

    /** Serves /banner.png, 360 x 120, a little slowly, and 404 for anything else. */
    @BeforeClass
    public static void serve() throws Exception {
        // The path is relative to the working directory, so the tests must run from the module
        // root; the bytes are kept so the handler and Recorder can compare against them.
        png = Files.readAllBytes(Paths.get("src/main/res/mipmap-xhdpi/rubbish_banner.png"));
        // Port 0 lets the system choose a free port, which is read back into base below; binding
        // to the loopback address keeps the server local.
        images = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        images.createContext("/", exchange -> {
            REQUESTS.incrementAndGet();
            // Only the exact path is matched, so query strings such as ?size or ?shared still get
            // the image, letting each test use its own URL for the same file.
            boolean found = exchange.getRequestURI().getPath().equals("/banner.png");
            try {
                // The 300 ms delay keeps a response in flight long enough for the second
                // overlapping call in the last test to start before the first finishes.
                Thread.sleep(300);
            } catch (InterruptedException ignored) {
            }
            // A length of -1 sends the 404 with no body, so the empty write below adds nothing.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? png.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(found ? png : new byte[0]);
            }
        });
        images.start();
        base = "http://localhost:" + images.getAddress().getPort();
    }

    @AfterClass
    public static void stop() {
        images.stop(0);
    }

    /**
     * calls is a synchronized list and result is volatile so that values written by a callback on
     * any thread are seen by the test thread; "other bytes" marks data that differ from the served
     * file.
     */
    static class Recorder implements b.ImageListener {
        final List<String> calls = Collections.synchronizedList(new ArrayList<>());
        final CountDownLatch done = new CountDownLatch(1);
        volatile b.c result;

        @Override
        public void a() {
            calls.add("start");
        }

        @Override
        public void a(String url, byte[] data) {
            calls.add(Arrays.equals(png, data) ? "bytes" : "other bytes");
        }

        @Override
        public void a(b.c result) {
            this.result = result;
            calls.add("loaded");
            done.countDown();
        }

        @Override
        public void b(b.c result) {
            this.result = result;
            calls.add("failed");
            done.countDown();
        }

        /**
         * Polls instead of blocking on the latch, because Launcher.waitFor runs the main looper
         * between checks, for up to 10 s.
         */
        void await() throws InterruptedException {
            Launcher.waitFor(() -> done.getCount() == 0);
        }
    }

    private static Bitmap bitmap(Recorder recorder) {
        return ((BitmapDrawable) ReflectionHelpers.getField(recorder.result, "drawable")).getBitmap();
    }

    @Test
    public void loadsAnImageWithinTheSizeAsked() throws Exception {
        Recorder recorder = new Recorder();
        // Asking 90 x 90 of the 360 x 120 file must keep its 3:1 shape: the width limit gives a
        // scale of 360 / 90 = 4, so the height becomes 120 / 4 = 30.
        new b(new l()).a(base + "/banner.png?size", recorder, 90, 90);
        recorder.await();
        assertEquals(Arrays.asList("start", "bytes", "loaded"), recorder.calls);
        assertEquals(90, bitmap(recorder).getWidth());
        assertEquals(30, bitmap(recorder).getHeight());
        assertNull(ReflectionHelpers.getField(recorder.result, "error"));
    }

    @Test
    public void aFailedLoadGivesTheError() throws Exception {
        Recorder recorder = new Recorder();
        // Any path but /banner.png gets a 404, so only start and failed may arrive, with no bytes
        // callback and no drawable.
        new b(new l()).a(base + "/missing.png", recorder, 90, 90);
        recorder.await();
        assertEquals(Arrays.asList("start", "failed"), recorder.calls);
        assertNotNull(ReflectionHelpers.getField(recorder.result, "error"));
        assertNull(ReflectionHelpers.getField(recorder.result, "drawable"));
    }

    @Test
    public void overlappingLoadsShareOneRequestAndLaterOnesHitTheCache() throws Exception {
        b loader = new b(new l());
        String url = base + "/banner.png?shared";
        int before = REQUESTS.get();
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        // Both calls go out before either reply; with the 300 ms server delay the second starts
        // while the first request is pending. A size of 0 x 0 is expected to keep the full 360 px
        // width.
        loader.a(url, first, 0, 0);
        loader.a(url, second, 0, 0);
        first.await();
        second.await();
        // One request for two callers shows the second did not fetch on its own.
        assertEquals(1, REQUESTS.get() - before);
        assertEquals(Arrays.asList("start", "bytes", "loaded"), first.calls);
        assertEquals(Arrays.asList("start", "bytes", "loaded"), second.calls);
        assertEquals(360, bitmap(second).getWidth());

        Recorder later = new Recorder();
        loader.a(url, later, 0, 0);
        later.await();
        assertEquals(1, REQUESTS.get() - before);
        assertEquals(Arrays.asList("start", "bytes", "loaded"), later.calls);
        // Reference equality: the later result must hold the very same Bitmap object as the first,
        // so the third call was answered without the server.
        assertTrue(bitmap(later) == bitmap(first));
    }
}
