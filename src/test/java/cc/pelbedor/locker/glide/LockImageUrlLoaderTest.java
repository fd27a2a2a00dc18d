/*
 * Checks which image URL LockImageUrlLoader requests for a given view size. A local HttpServer on
 * a free port records every request path and answers each with 404, so every load ends in
 * onException. load waits for that failure and returns the last recorded path. Width mode asks for
 * w_<n>x.webp and height mode for w_x<n>.webp, with n being 480, 720 or 1080. Glide's tearDown is
 * invoked after each test so load state does not carry over between tests.
 */
package cc.pelbedor.locker.glide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import cc.pelbedor.reflect.Reflector;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockImageUrlLoaderTest {

    /**
     * Copy-on-write lists, because the server thread and Glide's callbacks append while the test
     * thread reads.
     */
    private final List<String> paths = new CopyOnWriteArrayList<>();
    private final List<Exception> failures = new CopyOnWriteArrayList<>();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which load reads back through
        // server.getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().getPath());
            // A 404 with length -1 sends no body, so every load fails and reaches onException.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
        Reflector.forClass(Glide.class).invokeNoArgs("tearDown");
    }

    @Test
    public void byWidthPicksTheBucketFromTheWidth() throws Exception {
        // Width buckets: 551 gives 480, 552 through 827 give 720, and 828 gives 1080; the height
        // of 2000 or 100 does not change the result.
        assertEquals("/w_480x.webp", load(false, 551, 2000));
        assertEquals("/w_720x.webp", load(false, 552, 100));
        assertEquals("/w_720x.webp", load(false, 827, 2000));
        assertEquals("/w_1080x.webp", load(false, 828, 100));
    }

    @Test
    public void byHeightPicksTheBucketFromTheHeight() throws Exception {
        // The same boundaries apply to the height, and the width is ignored.
        assertEquals("/w_x480.webp", load(true, 2000, 551));
        assertEquals("/w_x720.webp", load(true, 100, 552));
        assertEquals("/w_x720.webp", load(true, 2000, 827));
        assertEquals("/w_x1080.webp", load(true, 100, 828));
    }

    /**
     * The view is never attached, so its size comes only from the layout params set here.
     */
    private String load(boolean byHeight, int width, int height) throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/w";
        LockImageUrlLoader.LoadCallback callback = new LockImageUrlLoader.LoadCallback() {
            @Override
            public boolean onResourceReady(GlideDrawable resource, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onException(Exception exception, boolean isFirstResource) {
                failures.add(exception);
                return false;
            }
        };
        // The failure count before the load lets the loop wait for exactly one new failure.
        int before = failures.size();
        if (byHeight) {
            LockImageUrlLoader.loadWebpByHeight(view, url, callback);
        } else {
            LockImageUrlLoader.loadWebpByWidth(view, url, callback);
        }
        // Idles the main looper so Glide's main-thread callbacks run, and sleeps so its network
        // threads can progress, for up to 30 s.
        for (long end = System.currentTimeMillis() + 30000; failures.size() == before && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(before + 1, failures.size());
        // The failure arrives only after the server has answered, so the last recorded path
        // belongs to this load.
        return paths.get(paths.size() - 1);
    }
}
