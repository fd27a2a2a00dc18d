/*
 * Tests ErrorPanel on an inflated wp_list_fragment layout. The panel starts hidden, and show(code,
 * message) makes it visible and picks its text and image from the code. The retry button calls the
 * callback passed to create, and hide hides the panel again.
 */
package cc.pelbedor.locker.app.ui.wallpaper.list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.pelbedor.locker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ErrorPanelTest {

    @Test
    public void codesPickImageAndText() {
        Context app = RuntimeEnvironment.getApplication();
        View root = View.inflate(app, R.layout.wp_list_fragment, null);
        // A one-element array, so the retry lambda can count calls.
        int[] retries = {0};
        ErrorPanel panel = ErrorPanel.create(root, () -> retries[0]++);
        View box = root.findViewById(R.id.wp_error_panel);
        TextView text = root.findViewById(R.id.wp_error_message);
        ImageView image = root.findViewById(R.id.wp_error_img);
        assertEquals(View.GONE, box.getVisibility());

        // Traced cases: 404 shows the service error text plus " x" with the API error image; 408
        // with a null message shows only the timeout text; 601 shows the network text plus " x";
        // 302 shows just "x". The last two use the network error image.
        int[] codes = {404, 408, 601, 302};
        String[] texts = {app.getString(R.string.api_err_service) + " x", app.getString(R.string.api_err_timeout),
                app.getString(R.string.api_err_network) + " x", "x"};
        int[] images = {R.drawable.wp_api_error, R.drawable.wp_api_error, R.drawable.wp_network_error, R.drawable.wp_network_error};
        for (int i = 0; i < codes.length; i++) {
            // Only the 408 case passes a null message, which checks that no text is appended after
            // the timeout text.
            panel.show(codes[i], i == 1 ? null : "x");
            assertEquals(View.VISIBLE, box.getVisibility());
            assertEquals(texts[i], text.getText().toString());
            // The shadow drawable records the resource id it was created from, so the chosen image
            // can be compared by id.
            assertEquals(images[i], shadowOf(image.getDrawable()).getCreatedFromResId());
        }
        root.findViewById(R.id.wp_error_btn).performClick();
        assertEquals(1, retries[0]);
        panel.hide();
        assertEquals(View.GONE, box.getVisibility());
    }
}
