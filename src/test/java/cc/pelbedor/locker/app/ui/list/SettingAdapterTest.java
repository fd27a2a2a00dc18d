/*
 * Tests SettingAdapter without an activity. Rows are added with a layout, a value and a listener,
 * then each row is bound into a fresh holder inside a throwaway FrameLayout. The test then reads
 * the row's check mark, enabled flag and alpha, and counts how often the listener runs.
 */
package cc.pelbedor.locker.app.ui.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.TextView;

import cc.pelbedor.locker.R;
import cc.pelbedor.locker.view.adapter.ItemViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingAdapterTest {

    private final SettingAdapter adapter = new SettingAdapter();
    /**
     * A one-element array, so the lambda can increment it.
     */
    private final int[] clicks = new int[1];

    /**
     * Creates a new holder on every call, so the returned view always reflects the adapter's
     * current values.
     */
    private View bind(int position) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        ItemViewHolder holder = adapter.newItemHolder(parent, adapter.getItemViewType(position));
        adapter.bindItemHolder(holder, position);
        return holder.itemView;
    }

    private boolean checked(View row) {
        return ((CheckedTextView) row.findViewById(R.id.locker_mode_icon)).isChecked();
    }

    @Test
    public void rowsBindValueAndEnabledState() {
        SettingAdapter.OnItemClickListener listener = (a, p) -> { clicks[0]++; return false; };
        // Set before any row exists, yet the row later added at position 1 still binds as
        // disabled.
        adapter.setItemEnabled(1, false);
        // addValueItem returns the new row's position, 0 for the first row.
        assertEquals(0, adapter.addValueItem(R.string.about, R.layout.setting_item_toggle, true, listener));
        adapter.addValueItem(R.string.about, R.layout.setting_item_radio, true, listener);
        // A String value on a toggle layout binds unchecked, as bind(2) shows.
        adapter.addValueItem(R.string.about, R.layout.setting_item_toggle, "on", listener);
        // Two text resources fill the two name lines; a null value and a null listener are passed.
        adapter.addValueItemWithLayout(R.string.setting_locker_sound, R.string.setting_locker_vibrate,
                R.layout.setting_item_dblline, null, null);

        View row = bind(0);
        assertTrue(checked(row));
        assertEquals(1f, row.getAlpha(), 0);
        row.performClick();
        assertEquals(1, clicks[0]);
        // setItemValue only changes the stored value; a rebind is needed before the check mark
        // shows it.
        adapter.setItemValue(0, false);
        assertFalse(checked(bind(0)));

        row = bind(1);
        assertTrue(checked(row));
        assertFalse(row.isEnabled());
        // A disabled row is drawn at 0.8 alpha, and clicking it does not reach the listener, so
        // the count stays at 1.
        assertEquals(0.8f, row.getAlpha(), 0);
        row.performClick();
        assertEquals(1, clicks[0]);

        assertFalse(checked(bind(2)));
        row = bind(3);
        assertEquals("Sound", ((TextView) row.findViewById(R.id.locker_mode_name)).getText().toString());
        assertEquals("Vibrate", ((TextView) row.findViewById(R.id.locker_mode_name2)).getText().toString());
        // With a null listener, no click listener is set on the row.
        assertFalse(row.hasOnClickListeners());
    }
}
