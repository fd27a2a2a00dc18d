/*
 * Checks that FooterAdapter appends at most one footer row after the data rows, as its state
 * decides. With no state set only data rows count; state 1 adds a footer; state 2 shows one that
 * goes away after 20 s; state 3 shows one whose text can change while it is displayed. adapter(n)
 * builds a minimal subclass with n data rows whose item holder factory returns null, so only the
 * footer is ever created or bound.
 */
package cc.pelbedor.locker.view.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FooterAdapterTest {

    private static FooterAdapter adapter(int dataCount) {
        return new FooterAdapter() {
            public int getDataCount() {
                return dataCount;
            }

            protected ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                // Returns null; neither test creates a holder for a data row.
                return null;
            }

            protected void bindItemViewHolder(ItemViewHolder holder, int position) {
            }
        };
    }

    @Test
    public void footerFollowsStateAfterTheDataRows() {
        FooterAdapter adapter = adapter(3);
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        GridLayoutManager grid = new GridLayoutManager(list.getContext(), 2);
        list.setLayoutManager(grid);
        list.setAdapter(adapter);
        // No state set yet: only the three data rows.
        assertEquals(3, adapter.getItemCount());

        adapter.setState(1);
        adapter.setFooterText("end");
        assertEquals(4, adapter.getItemCount());
        assertEquals(0, adapter.getItemViewType(2));
        // The footer sits at position dataCount with view type -100001, while data rows get type
        // 0.
        assertEquals(-100001, adapter.getItemViewType(3));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(2));
        // Attaching to the grid installed a span lookup: data rows take one of the two columns,
        // and the footer spans both.
        assertEquals(2, grid.getSpanSizeLookup().getSpanSize(3));
        // Created and bound directly. The footer's item view is a group whose first child is the
        // text view.
        ItemViewHolder footer = adapter.createHolder(list, -100001);
        adapter.bindHolder(footer, 3);
        assertEquals("end", ((TextView) ((ViewGroup) footer.itemView).getChildAt(0)).getText());

        adapter.setState(2);
        // Under state 2 the footer is still there at 19 s and gone at 20 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertEquals(4, adapter.getItemCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, adapter.getItemCount());
    }

    @Test
    public void footerTextChangesWhileItIsShown() {
        Activity screen = Robolectric.setupActivity(Activity.class);
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        FooterAdapter adapter = adapter(0);
        list.setAdapter(adapter);
        screen.setContentView(list);
        // With zero data rows the footer is the only row. Setting "done" after "loading" has been
        // laid out updates the bound view, as seen once the looper runs the layout.
        adapter.setState(3);
        adapter.setFooterText("loading");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        adapter.setFooterText("done");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, list.getChildCount());
        assertEquals("done", ((TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getText());
    }
}
