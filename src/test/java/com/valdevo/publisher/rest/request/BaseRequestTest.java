/*
 * Checks request signing: sign builds param as JSON from the app id, version code and channel,
 * then sig as the MD5 of secret, session and param joined in that order. toMap then carries the
 * action name, sig and session.
 */
package com.valdevo.publisher.rest.request;

import static org.junit.Assert.assertEquals;

import cc.pelbedor.ui.Md5Utils;
import com.valdevo.publisher.core.AdRequestInfo;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest {

    @Test
    public void signIsMd5OfSecretSessionAndParam() {
        AdRequestInfo info = new AdRequestInfo();
        info.secret = "key";
        info.appId = 3;
        info.versionCode = 7;
        VersionRequest request = new VersionRequest();
        request.channelId = "C0";
        request.sign(info);
        assertEquals("{\"app_id\":3,\"vcode\":7,\"channel_id\":\"C0\"}", request.param);
        // The order is secret, then session, then param; any other order gives a different digest.
        // The 32 characters are the hex form of the 128-bit MD5 digest.
        assertEquals(Md5Utils.md5("key" + request.session + request.param), request.sig);
        assertEquals(32, request.sig.length());
        Map<String, String> map = request.toMap();
        assertEquals("version", map.get("action"));
        assertEquals(request.sig, map.get("sig"));
        assertEquals(request.session, map.get("session"));
    }
}
