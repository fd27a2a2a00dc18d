/*
 * Checks that WebBrowserActivity.open starts an intent which, once used to build the activity,
 * loads the given URL in its WebView with JavaScript enabled. An activity built with a default
 * intent carrying no URL finishes during setup.
 */
package cc.pelbedor.locker.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import cc.pelbedor.locker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebBrowserActivityTest {

    @Test
    public void showsTheUrlInItsWebViewAndClosesWithoutOne() {
        Application app = RuntimeEnvironment.getApplication();
        // open is given the application context, so its intent is read from the shadow application
        // rather than from an activity.
        WebBrowserActivity.open(app, "http://127.0.0.1/page");
        Intent intent = shadowOf(app).getNextStartedActivity();
        WebBrowserActivity activity = Robolectric.buildActivity(WebBrowserActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.web_view);
        assertEquals("http://127.0.0.1/page", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertFalse(activity.isFinishing());

        // A default intent carries no URL, so the activity is already finishing once setup
        // returns.
        assertTrue(Robolectric.buildActivity(WebBrowserActivity.class).setup().get().isFinishing());
    }
}
