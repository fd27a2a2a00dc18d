/*
 * Grid span lookup that gives the footer type and type -100002 the whole row, while every other
 * item takes one span.
 */
package cc.pelbedor.locker.view.adapter;

import android.support.v7.widget.GridLayoutManager;

class FooterSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final FooterAdapter adapter;
    final GridLayoutManager layoutManager;

    FooterSpanSizeLookup(FooterAdapter adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        int itemViewType = adapter.getItemViewType(position);
        // these view types take the whole row
        if ((itemViewType == -100001) || (itemViewType == -100002)) {
            // The span count is read from the layout manager on each call, so a later change to
            // the span count takes effect.
            return layoutManager.getSpanCount();
        }

        return 1;
    }
}
