package br.com.garlavio.channel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import newsserver.NewsServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app against the news server stand-in on this machine. The application is created
 * before each test, so the endpoint setting is given when a class starts its server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class NewsServerTestCase {

    protected static NewsServer server;

    /**
     * Serves the default posts file; a class that needs other posts hides this method.
     */
    @BeforeClass
    public static void startServer() throws IOException {
        startServer(new File("stubs/posts.json"));
    }

    protected static void startServer(File posts) throws IOException {
        server = new NewsServer(posts);
        System.setProperty("channel.servicesUrl", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Starts the application again against another endpoint, for this test only.
     */
    protected static void restartAppAt(String url) {
        System.setProperty("channel.servicesUrl", url);
        ((ChannelApplication) RuntimeEnvironment.getApplication()).onCreate();
        System.setProperty("channel.servicesUrl", server.url());
    }

    /**
     * Runs the main looper, where Retrofit's callbacks arrive, until the condition holds.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
