/*
 * Tests placement lookup in AdBeanManager and how the channel and version callbacks change it.
 * Lookups depend on a mainland flag and on an excluded placement id that asks for the placement
 * after it. The second test first feeds ChannelCallback directly. It then points RetrofitClient's
 * private retrofitBuilder at a local HttpServer, so a newer version makes VersionCallback fetch
 * the channel, and the finally block restores the builder and stops the server.
 */
package com.valdevo.publisher.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cc.pelbedor.reflect.Reflector;
import com.sun.net.httpserver.HttpServer;
import com.valdevo.publisher.AdManager;
import com.valdevo.publisher.rest.model.AdChannel;
import com.valdevo.publisher.rest.model.AdVersion;
import com.valdevo.publisher.util.AdPreferences;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@RunWith(RobolectricTestRunner.class)
public class AdBeanManagerTest {
    private static final String HOME = "kulock_home_native";
    /**
     * Channel JSON template: the first %d is ad_version and the second names placement p<n> for
     * slot s.
     */
    private static final String CHANNEL = "{\"ad_version\":%d,\"ads\":[{\"ad_id\":\"s\","
            + "\"placements\":[{\"placement_id\":\"p%d\",\"source\":\"fb\"}]}]}";
    private AdBeanManager beans;

    @Before
    public void setUp() {
        beans = AdBeanManager.getInstance();
    }

    /**
     * A null excluded asks for the first placement, otherwise for the one after excluded; a null
     * result throws here, so null cases call the manager directly.
     */
    private String id(String slot, String excluded, boolean mainland) {
        return (excluded == null ? beans.findPlacement(slot, mainland)
                : beans.findNextPlacement(slot, excluded, mainland)).placement_id;
    }

    @Test
    public void placementFollowsLocationThenSort() {
        // With mainland true the baidu placement leads for the home slot and admob follows it;
        // with it false, batmobi follows fb.
        assertEquals("baidu-home-native", id(HOME, null, true));
        assertEquals("admob-home-native", id(HOME, "baidu-home-native", true));
        assertEquals("batmobi-home-native", id(HOME, "fb-home-native", false));
        assertEquals("baidu-app-wall", id("kulock_app_wall", null, true));
        // batmobi is the last app wall placement off the mainland, so nothing comes after it.
        assertNull(beans.findNextPlacement("kulock_app_wall", "batmobi-app-wall", false));
        assertNull(beans.findPlacement("unknown", false));
    }

    @Test
    public void callbacksReplaceOrReloadChannel() throws Exception {
        AdChannel fresh = new AdChannel();
        fresh.load(String.format(CHANNEL, 5, 1));
        // A successful channel response replaces the placements and is saved as ad_settings in its
        // toString form.
        new ChannelCallback(beans).onResponse(null, Response.success(fresh));
        assertEquals("p1", id("s", null, false));
        assertEquals(fresh.toString(), AdPreferences.getSetting(RuntimeEnvironment.getApplication(), "ad_settings", ""));
        // An empty channel drops slot s and brings back the built-in home placement.
        new ChannelCallback(beans).onResponse(null, Response.success(new AdChannel()));
        assertNull(beans.findPlacement("s", false));
        assertEquals("fb-home-native", id(HOME, null, false));
        AdChannel noPlacements = new AdChannel();
        noPlacements.load("{\"ads\":[{\"ad_id\":\"s\"}]}");
        // A slot with no placements is kept with an empty list: nothing is found for s, and the
        // saved form shows placements [] and ad_version 0.
        new ChannelCallback(beans).onResponse(null, Response.success(noPlacements));
        assertNull(beans.findPlacement("s", false));
        assertEquals("{\"ads\":[{\"ad_id\":\"s\",\"placements\":[]}],\"ad_version\":0}",
                AdPreferences.getSetting(RuntimeEnvironment.getApplication(), "ad_settings", ""));
        new ChannelCallback(beans).onResponse(null, Response.success(fresh));
        // After fresh was applied again, a failed request leaves no placement for s, so a failure
        // does not keep the channel just applied.
        new ChannelCallback(beans).onFailure(null, new IOException());
        assertNull(beans.findPlacement("s", false));

        List<String> requests = new ArrayList<>();
        // Port 0 lets the system pick a free port; the handler records each request body and
        // always answers with version 9 and placement p2.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(new String(exchange.getRequestBody().readAllBytes()));
            byte[] body = String.format(CHANNEL, 9, 2).getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        Reflector client = Reflector.forClass(RetrofitClient.class);
        // Keeps the original builder so the finally block can put it back even if an assertion
        // fails.
        Object builder = client.getField("retrofitBuilder");
        client.set("retrofitBuilder", new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create())
                .baseUrl("http://127.0.0.1:" + server.getAddress().getPort()));
        try {
            VersionCallback version = new VersionCallback(beans, AdManager.getInstance().getConfig());
            AdVersion same = new AdVersion();
            same.ad_version = 1;
            // The same version, a null body and a failure are all expected to send no request;
            // only newer version 2 triggers a fetch, as the single recorded request shows.
            version.onResponse(null, Response.success(same));
            version.onResponse(null, Response.success((AdVersion) null));
            version.onFailure(null, new IOException());
            AdVersion newer = new AdVersion();
            newer.ad_version = 2;
            version.onResponse(null, Response.success(newer));
            // The fetch completes asynchronously, so this polls up to 500 rounds of 10 ms, about
            // five seconds, idling the main looper each round to run any posted callback.
            for (int i = 0; i < 500 && beans.findPlacement("s", false) == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("p2", id("s", null, false));
            assertEquals(1, requests.size());
            // The request body carries the form field action=ads.
            assertTrue(requests.get(0).contains("action=ads"));
        } finally {
            client.set("retrofitBuilder", builder);
            server.stop(0);
        }
    }
}
