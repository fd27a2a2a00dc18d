/*
 * Checks the About screen under Robolectric. The version label starts INVISIBLE and shows V1.0
 * only after a second of main-looper time. The link buttons start view intents, and the one behind
 * btn_facebook changes its target once a given package is installed. The home menu item finishes
 * the activity.
 */
package cc.pelbedor.locker.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cc.pelbedor.locker.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * Clicks the view with the given id and takes the next activity that click started; it asserts
     * the intent is ACTION_VIEW and returns its data URI as a string. If the click started
     * nothing, the intent is null and the test fails on getAction.
     */
    private String clickAndGetUri(AboutActivity about, int id) {
        about.findViewById(id).performClick();
        Intent intent = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void aboutShowsVersionAndOpensPages() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView version = about.findViewById(R.id.tv_app_version);
        assertEquals(View.INVISIBLE, version.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.VISIBLE, version.getVisibility());
        assertEquals("V1.0", version.getText().toString());

        assertTrue(clickAndGetUri(about, R.id.btn_google).startsWith("https://community.example/"));
        assertTrue(clickAndGetUri(about, R.id.btn_facebook).startsWith("https://social.example/"));
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(about.getPackageManager()).installPackage(facebook);
        assertTrue(clickAndGetUri(about, R.id.btn_facebook).startsWith("fb://page/"));

        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }
}
