/*
 * Runs HomeActivity under Robolectric and checks the locker tip and the three navigation tiles
 * against the service and activity intents that the shadows record.
 */
package cc.pelbedor.locker.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import cc.pelbedor.locker.R;
import cc.pelbedor.locker.app.ui.wallpaper.WPHomeActivity;
import cc.pelbedor.locker.lock.prefs.LockerSettings;
import cc.pelbedor.locker.lock.services.LockService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void tipTurnsLockerOn() {
        // Turning the locker off before the activity is built makes setup stop LockService and
        // show the tip; the other test sets nothing and expects the tip to be GONE.
        LockerSettings.setLockerEnabled(RuntimeEnvironment.getApplication(), false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        assertEquals(LockService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        View tips = home.findViewById(R.id.act_tips);
        assertEquals(View.VISIBLE, tips.getVisibility());

        // Tapping the tip's action must enable the locker, start LockService and hide the tip.
        home.findViewById(R.id.tip_action).performClick();
        assertTrue(LockerSettings.isLockerEnabled(home));
        assertEquals(LockService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        assertEquals(View.GONE, tips.getVisibility());
    }

    @Test
    public void tilesOpenTheirScreens() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.GONE, home.findViewById(R.id.act_tips).getVisibility());
        // The two arrays are read in step, so the tile at index i must start the screen at the
        // same index. A new tile needs its screen class added at the same position.
        int[] tiles = {R.id.home_wallpaper, R.id.home_locker_mode, R.id.home_more_settings};
        Class<?>[] screens = {WPHomeActivity.class, SettingLockerModeActivity.class, SettingActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
