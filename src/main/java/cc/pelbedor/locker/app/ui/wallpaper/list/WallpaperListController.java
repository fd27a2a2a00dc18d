/*
 * Runs a paged grid of wallpapers, loaded by keyword or by category id. Calls must come in order:
 * createView inflates the layout and its ErrorPanel, onViewCreated attaches a two-column grid with
 * a WallpaperAdapter, then refresh asks for page zero. Each response arrives in onResult, which
 * records the page and total and replaces or extends the items, or shows the error panel on
 * failure. Scrolling asks for the next page through onLoadMore, and retry reloads from the start.
 */
package cc.pelbedor.locker.app.ui.wallpaper.list;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import cc.pelbedor.locker.R;
import cc.pelbedor.locker.app.ui.wallpaper.adapter.WallpaperAdapter;
import cc.pelbedor.locker.network.ContentApi;
import cc.pelbedor.locker.network.ResultCallback;
import cc.pelbedor.locker.data.BannerPageResponse;
import cc.pelbedor.locker.view.LoadingIndicatorView;
import cc.pelbedor.locker.view.RecyclerView;
import cc.pelbedor.log.Logger;

import retrofit2.Call;

public class WallpaperListController implements ResultCallback<BannerPageResponse>, ErrorPanel.RetryListener, RecyclerView.OnLoadRequestListener {

    private RecyclerView recyclerView;

    private WallpaperAdapter adapter;
    private LoadingIndicatorView loadingView;

    /**
     * Kept so loadPage can reach the last request it sent.
     */
    private Call call;

    private final int categoryId;
    private int layoutRes;

    /**
     * Last page number the server reported, or -1 after a refresh. Requests always ask for
     * currentPage + 1, so -1 means page 0; it also tells onResult to replace the items rather than
     * append.
     */
    private int currentPage = -1;
    /**
     * Total from the last successful response; onLoadMore compares it with currentPage to decide
     * whether another page is left.
     */
    private int totalPages = 0;

    private Context context;
    private View rootView;
    private ErrorPanel errorPanel;
    /**
     * A non-empty keyword takes precedence over categoryId in loadPage.
     */
    private final String keyword;

    private WallpaperListController(Context context, String keyword, int categoryId, @LayoutRes int layoutRes) {
        this.context = context;
        this.keyword = keyword;
        this.categoryId = categoryId;
        this.layoutRes = layoutRes == 0 ? R.layout.wp_list_activity : layoutRes;
    }


    public static WallpaperListController newFragmentController(Context context, String keyword, int categoryId) {
        return new WallpaperListController(context, keyword, categoryId, R.layout.wp_list_fragment);
    }

    public static WallpaperListController newActivityController(Context context, String keyword, int categoryId) {
        return new WallpaperListController(context, keyword, categoryId, R.layout.wp_list_activity);
    }

    public View createView() {
        rootView = View.inflate(context, layoutRes, null);
        errorPanel = ErrorPanel.create(rootView,this);
        return rootView;
    }

    /**
     * Does nothing if createView has not run yet.
     */
    public void onViewCreated() {
        if (rootView != null) {
            this.loadingView = rootView.findViewById(R.id.loading);
            recyclerView = rootView.findViewById(R.id.wp_list);
            GridLayoutManager layout = new GridLayoutManager(rootView.getContext(), 2);
            recyclerView.setLayoutManager(layout);
            recyclerView.setOnLoadRequestListener(this);
            adapter = new WallpaperAdapter();
            recyclerView.setAdapter(adapter);
            Logger.debug("item.onViewCreated.");
        }
    }

    /**
     * Resetting currentPage to -1 makes loadPage ask for page 0 and makes the next onResult
     * replace the list.
     */
    public void refresh(boolean showIndicator) {
        if (showIndicator && loadingView != null) {
            loadingView.show();
        }
        this.currentPage = -1;
        loadPage();
    }

    private void loadPage() {

        // Cancels a request that is still waiting for its answer, so only the newest page
        // request reports.
        if (this.call != null && !this.call.isCanceled()) {
            this.call.cancel();
        }

        if (!TextUtils.isEmpty(keyword)) {
            Logger.debug("loadMore.pageNow:" + (this.currentPage + 1));
            this.call = ContentApi.loadByKeyword(context, keyword, this.currentPage + 1, this);
        } else {

            this.call = ContentApi.loadByCategory(context, categoryId, this.currentPage + 1, this);
        }
    }

    /**
     * Example: after page 3 with a total of 3, another scroll sets the completed label instead of
     * asking for page 4.
     */
    @Override
    public void onLoadMore(RecyclerView recyclerView) {
        if (totalPages == currentPage) {
            this.recyclerView.setLabel(R.string.wp_label_load_completed);
        } else {
            loadPage();
        }
    }

    @Override
    public void onResult(BannerPageResponse response) {
        this.loadingView.hide();
        // A scroll-triggered load leaves the list in its loading state, and it is reset here
        // whether or not the request succeeded.
        if (this.recyclerView.isLoading()) {
            this.recyclerView.setState(2);
        }

        if (response.isSuccess()) {
            // Read before currentPage is overwritten below, because it is the only sign that this
            // response answers a refresh.
            boolean reloaded = this.currentPage == -1;
            this.currentPage = response.pageId;
            this.totalPages = response.total;

            // An empty page shows the completed label when the server's page number is above zero
            // and the empty label on page zero. After a refresh the adapter is still cleared, so
            // old items do not stay.
            if (response.data.size() == 0) {
                if (currentPage > 0) {
                    recyclerView.setLabel(R.string.wp_label_load_completed);
                } else {
                    recyclerView.setLabel(R.string.wp_label_load_empty);
                }
                if (reloaded) {
                    this.adapter.setItems(response.data);
                }
            } else {
                recyclerView.setLabel(R.string.wp_label_load_more);
                if (reloaded) {
                    this.adapter.setItems(response.data);
                } else {
                    adapter.addItems(response.data);
                }
            }
            errorPanel.hide();
        } else {
            // On failure, the paging state and the items are left unchanged.
            errorPanel.show(response.code,response.message);
        }
    }

    @Override
    public void onRetry() {
        // Shows the indicator here and passes false to refresh, so it is not shown twice.
        loadingView.show();
        errorPanel.hide();
        refresh(false);
    }
}
