package cc.pelbedor.locker.app.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import cc.pelbedor.locker.lock.prefs.LockerSettings;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZzSettingsRenderScratch {
    private void shot(Class<? extends Activity> c, String name) throws Exception {
        Activity a = Robolectric.buildActivity(c).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        View v = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/tmp/settings-shot-" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void render() throws Exception {
        LockerSettings.setLockerEnabled(RuntimeEnvironment.getApplication(), false);
        LockerSettings.setSoundOnKey(RuntimeEnvironment.getApplication(), true);
        LockerSettings.setSoundOnLock(RuntimeEnvironment.getApplication(), true);
        shot(HomeActivity.class, "home");
        shot(SettingActivity.class, "settings");
        shot(SettingLockerModeActivity.class, "mode");
        shot(AboutActivity.class, "about");
        shot(WelcomeActivity.class, "welcome");
    }
}
