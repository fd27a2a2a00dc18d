package cc.pelbedor.locker.view;

import android.content.Context;
import android.support.annotation.StringRes;
import android.util.AttributeSet;

import cc.pelbedor.locker.view.adapter.FooterAdapter;

/**
 * RecyclerView that asks its OnLoadRequestListener for more items when it is scrolled to its
 * last item, and drives the footer of its FooterAdapter.
 * States: 0 no footer, 1 loading (no further requests), 2 loaded (the footer hides itself after
 * 20 s), 3 a label shown on its own.
 */
public class RecyclerView extends android.support.v7.widget.RecyclerView {

    public interface OnLoadRequestListener {
        void onLoadMore(RecyclerView recyclerView);
    }

    private OnLoadRequestListener loadRequestListener;
    private int state = 0;

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnLoadRequestListener(OnLoadRequestListener listener) {
        this.loadRequestListener = listener;
    }

    /**
     * True from a load request until setState moves on from 1.
     */
    public boolean isLoading() {
        return state == 1;
    }

    public void setState(int state) {
        this.state = state;
        if (getAdapter() instanceof FooterAdapter) {
            ((FooterAdapter) getAdapter()).setState(state);
        }
    }

    /**
     * Sets the footer's text and shows the footer if it is hidden.
     */
    public void setLabel(@StringRes int label) {
        if (getAdapter() instanceof FooterAdapter) {
            FooterAdapter adapter = (FooterAdapter) getAdapter();
            adapter.setFooterText(getContext().getText(label));
            if (adapter.getItemCount() == adapter.getDataCount()) {
                setState(3);
            }
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        LayoutManager layout = getLayoutManager();
        if (loadRequestListener == null || isLoading() || layout == null || getAdapter() == null
                || layout.getChildCount() == 0) {
            return;
        }
        int last = layout.getPosition(layout.getChildAt(layout.getChildCount() - 1));
        if (last == getAdapter().getItemCount() - 1) {
            setState(1);
            loadRequestListener.onLoadMore(this);
        }
    }
}
