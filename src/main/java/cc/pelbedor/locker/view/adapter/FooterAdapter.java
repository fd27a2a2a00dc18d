/*
 * RecyclerView adapter base that adds one footer row after the subclass's data items while state
 * is non-zero. Subclasses supply the data count, item types, and holder creation and binding. The
 * final create, bind, count and view-type methods send the last position to a single shared
 * FooterView that shows footerText. setState notifies an insert, a removal or a full change as the
 * footer appears, disappears or switches state, and state 2 schedules a reset to 0 after 20
 * seconds. Grid and staggered-grid layouts give the footer the full row width.
 */
package cc.pelbedor.locker.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.pelbedor.ui.ScreenInfo;

public abstract class FooterAdapter extends LayoutAdapter {
    /**
     * Zero means no footer, and any other value adds the footer row. Only 2 has a meaning of its
     * own here: the timed reset.
     */
    private int state = 0;
    private CharSequence footerText;

    /**
     * Created lazily and shared, so every footer holder wraps this same view instance.
     */
    private FooterView footer;
    private Runnable resetRunnable = new ResetFooterTask(this);

    /**
     * Shared by every FooterAdapter. The no-argument constructor ties it to the looper of the
     * thread that initializes the class, so setState's timer runs there.
     */
    private static Handler handler = new Handler();

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(ItemViewHolder holder) {
        // Staggered grids get the footer's full span here because they have no span lookup. Grids
        // use FooterSpanSizeLookup instead.
        applyFullSpan(holder);
    }

    public abstract int getDataCount();

    public void setState(int state) {
        if (this.state != state) {
            // State is assigned before each notify, so getItemCount already matches the change.
            // The footer index is getDataCount(): with 5 items, going from 0 to 1 inserts at
            // position 5, and going back to 0 removes position 5.
            if (this.state == 0) {
                this.state = state;
                notifyItemInserted(getDataCount());
            } else if (state == 0) {
                this.state = state;
                notifyItemRemoved(getDataCount());
            } else {
                this.state = state;
                // Switching between two non-zero states keeps the row count the same but refreshes
                // every row.
                notifyDataSetChanged();
            }

            // Any change drops a pending reset, and each entry into state 2 restarts the 20 s.
            handler.removeCallbacks(resetRunnable);
            if (this.state == 2) {
                handler.postDelayed(resetRunnable, 20000);
            }
        }
    }

    public void setFooterText(CharSequence text) {
        this.footerText = text;

        // The footer is the last item, and it exists only while state is non-zero. The text goes
        // as a payload, so the shown footer holder is rebound in place: a change animation would
        // ask for a second holder of the one shared footer view.
        if (state != 0) {
            notifyItemChanged(getItemCount() - 1, text);
        }
    }

    /**
     * Default data item type. An override that returns -100001 would have createHolder build a
     * footer holder for that item.
     */
    protected int getItemType(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes whenever items before it are inserted or
        // removed.
        return position;
    }

    protected abstract ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindItemViewHolder(ItemViewHolder holder, int position);

    public final ItemViewHolder createHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            // footer view type
            case -100001:
                return new ItemViewHolder(getFooterView(parent));
        }

        return createItemViewHolder(parent, viewType);
    }

    public final void bindHolder(ItemViewHolder holder, int position) {
        if (isFooterPosition(position)) {
            // The footer is bound through the shared field, not the holder passed in, since both
            // wrap the same view.
            footer.setLabel(footerText);
        } else {
            bindItemViewHolder(holder, position);
        }
    }

    @Override
    public final int getItemCount() {
        // For example, 5 data items with state 1 give 6, and the last of them is the footer.
        return getDataCount() + (((state != 0) ? 1 : 0));
    }

    @Override
    public final int getItemViewType(int position) {
        if (isFooterPosition(position)) {
            return -100001;
        }

        return getItemType(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            applySpanLookup((GridLayoutManager) layoutManager);
        }
    }

    public void applyFullSpan(ItemViewHolder viewHolder) {
        ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
        if (layoutParams != null) {
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                // The layout position decides whether this attached holder is the footer row.
                if (isFooterPosition(viewHolder.getLayoutPosition())) {
                    ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
                }
            }
        }
    }

    private void applySpanLookup(GridLayoutManager layoutManager) {
        layoutManager.setSpanSizeLookup(new FooterSpanSizeLookup(this, layoutManager));
    }

    private boolean isFooterPosition(int position) {
        // With state 0 no position is the footer, not even the last one.
        return state != 0 && position == getItemCount() - 1;
    }

    private View getFooterView(ViewGroup parent) {
        // Built with the first parent's context and returned unchanged for every later footer
        // holder.
        if (footer == null) {
            footer = new FooterView(parent.getContext());
        }

        return footer;
    }

    private static class FooterView extends LinearLayout {
        private TextView label;

        public FooterView(Context context) {
            super(context);

            initViews();
        }

        private void initViews() {
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);

            // 8 dp converted to pixels for this screen, used as padding on all four sides of the
            // label.
            int padding = ScreenInfo.dpToPx(getContext(), 8.0F);

            label = new TextView(getContext());
            label.setPadding(padding, padding, padding, padding);
            label.setGravity(Gravity.CENTER);

            addView(label, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public void setLabel(CharSequence label) {
            this.label.setText(label);
        }
    }
}
