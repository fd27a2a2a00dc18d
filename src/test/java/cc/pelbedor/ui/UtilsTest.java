/*
 * Checks the small UI helpers under Robolectric: JSON conversion, MD5, screen metrics under a
 * fixed device configuration, colour lookup, toasts, snackbars, the asset image cache and sound
 * pool playback. The ImageLoader test clears and then reads the private static memoryCache through
 * Reflector, so it depends on that field's name and type.
 */
package cc.pelbedor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.support.v4.util.LruCache;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cc.pelbedor.locker.R;
import cc.pelbedor.reflect.Reflector;

import com.google.gson.annotations.Expose;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    static class Item {
        @Expose String name;
        @Expose int count;
        @Expose String note;
        String hidden = "h";
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void jsonConvertsPrimitivesStringsAndExposedFields() {
        assertEquals(5, (int) JsonUtils.fromJson("5", int.class));
        assertEquals(7L, (long) JsonUtils.fromJson("7", long.class));
        assertEquals(1.5f, JsonUtils.fromJson("1.5", float.class), 0f);
        assertEquals(2.5, JsonUtils.fromJson("2.5", double.class), 0);
        assertTrue(JsonUtils.fromJson("1", boolean.class));
        assertFalse(JsonUtils.fromJson("true", boolean.class));
        // Strings pass through unquoted in both directions.
        assertEquals("a b", JsonUtils.fromJson("a b", String.class));
        assertEquals("a b", JsonUtils.toJson("a b"));
        assertEquals("8", JsonUtils.toJson(8));

        Item item = new Item();
        item.name = "<b>";
        item.count = 2;
        item.hidden = "x";
        // note is null yet still written as null, and the angle brackets in name are expected
        // unescaped.
        assertEquals("{\"name\":\"<b>\",\"count\":2,\"note\":null}", JsonUtils.toJson(item));
        Item back = JsonUtils.fromJson("{\"name\":\"n\",\"count\":3,\"hidden\":\"z\"}", Item.class);
        assertEquals("n", back.name);
        assertEquals(3, back.count);
        // The hidden key in the input is ignored, so the initializer's "h" survives.
        assertEquals("h", back.hidden);
    }

    @Test
    public void md5GivesTheKnownDigest() {
        assertEquals("5d41402abc4b2a76b9719d911017c592", Md5Utils.md5("hello"));
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-hdpi")
    public void screenWidthIsTheShorterSideAndDpConvertToPx() {
        ScreenInfo info = ScreenInfo.getScreenInfo(context);
        assertEquals(540, info.width);
        assertEquals(960, info.height);
        assertTrue(info.landscape);
        assertEquals(1.5f, info.density, 0f);
        // aspectRatio is width over height: 540 / 960 = 0.5625.
        assertEquals(0.5625f, info.aspectRatio, 0.0001f);
        // 3 dp at density 1.5 is 4.5 px, which is expected to come out as 5.
        assertEquals(5, ScreenInfo.dpToPx(context, 3));
    }

    @Test
    public void colorToastAndSnackbarShowWhatTheyAreGiven() {
        assertEquals(0xffff4081, ColorUtils.getColor(context, R.color.colorAccent));
        assertEquals(0xff3f51b5, ColorUtils.getColor(context, R.color.colorPrimary, context.getTheme()));

        Toast toast = ToastUtils.makeToast(context, "hi", Toast.LENGTH_LONG);
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
        ToastUtils.makeToast(context, android.R.string.ok, Toast.LENGTH_SHORT);
        assertEquals(context.getString(android.R.string.ok), ShadowToast.getTextOfLatestToast());

        // A snackbar needs a real view hierarchy, so an activity is built and set up to supply its
        // content view.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View content = activity.findViewById(android.R.id.content);
        // The one-element array lets the lambda record which Snackbar the action listener
        // received.
        Snackbar[] clicked = new Snackbar[1];
        Snackbar bar = SnackbarUtils.showSnackbar(content, "saved", Snackbar.LENGTH_LONG, "undo", b -> clicked[0] = b);
        Snackbar plain = SnackbarUtils.showSnackbar(content, android.R.string.ok, Snackbar.LENGTH_SHORT);
        // Idles the main looper so the work queued by both show calls runs before their views are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("saved", text(bar, android.support.design.R.id.snackbar_text).getText().toString());
        TextView action = text(bar, android.support.design.R.id.snackbar_action);
        assertEquals("undo", action.getText().toString());
        // The action text colour is expected to be opaque white.
        assertEquals(0xffffffff, action.getCurrentTextColor());
        action.performClick();
        assertSame(bar, clicked[0]);
        assertEquals(context.getString(android.R.string.ok), text(plain, android.support.design.R.id.snackbar_text).getText().toString());
        // The overload without an action leaves the action view gone.
        assertEquals(View.GONE, text(plain, android.support.design.R.id.snackbar_action).getVisibility());
    }

    private static TextView text(Snackbar bar, int id) {
        return bar.getView().findViewById(id);
    }

    @Test
    public void loadAssetCachesTheDecodedImageAndMissesGiveNull() {
        // Clears the static cache so the first load below decodes the asset and the size check
        // counts only this image.
        Reflector.forClass(ImageLoader.class).set("memoryCache", null);
        BitmapDrawable first = (BitmapDrawable) ImageLoader.loadAsset(context, "locker_bg.jpg");
        BitmapDrawable again = (BitmapDrawable) ImageLoader.loadAsset(context, "locker_bg.jpg");
        assertTrue(first.getBitmap().getWidth() > 0);
        // Each call returns a new BitmapDrawable, but the second wraps the same cached Bitmap.
        assertNotSame(first, again);
        assertSame(first.getBitmap(), again.getBitmap());
        LruCache<String, Bitmap> cache = Reflector.forClass(ImageLoader.class).getField("memoryCache");
        // The cache size equals the single bitmap's byte count, so the cache is measured in bytes,
        // not entries.
        assertEquals(first.getBitmap().getByteCount(), cache.size());
        // An asset that cannot be opened yields null rather than an exception.
        assertNull(ImageLoader.loadAsset(context, "missing.png"));
    }

    @Test
    public void soundPoolPlaysALoadedSound() {
        // Robolectric's SoundPool shadow records which resource each play call used, so load and
        // play are checked without audio output.
        SoundPool pool = SoundPoolFactory.createSoundPool(2);
        pool.play(pool.load(context, R.raw.sound, 1), 1f, 1f, 1, 0, 1f);
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.sound));
    }
}
