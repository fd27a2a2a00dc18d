package cc.pelbedor.locker.app.ui.wallpaper;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.pelbedor.locker.R;
import cc.pelbedor.locker.app.ui.wallpaper.adapter.CategoryAdapter;
import cc.pelbedor.locker.app.ui.wallpaper.list.ErrorPanel;
import cc.pelbedor.locker.data.CategoryListResponse;
import cc.pelbedor.locker.network.ContentApi;
import cc.pelbedor.locker.network.ResultCallback;
import cc.pelbedor.locker.view.LoadingIndicatorView;

import retrofit2.Call;

/**
 * Categories tab of the wallpaper home: a two-column grid of the content server's categories.
 */
public class WallpaperFragment extends Fragment implements ResultCallback<CategoryListResponse>, ErrorPanel.RetryListener {

    private CategoryAdapter adapter;
    private LoadingIndicatorView loadingView;
    private ErrorPanel errorPanel;
    private Call<CategoryListResponse> call;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.wp_cate_fragment, container, false);
        RecyclerView list = root.findViewById(R.id.wp_cate_list);
        list.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new CategoryAdapter();
        list.setAdapter(adapter);
        loadingView = root.findViewById(R.id.loading);
        errorPanel = ErrorPanel.create(root, this);
        load();
        return root;
    }

    private void load() {
        loadingView.show();
        call = ContentApi.loadCategories(getContext(), this);
    }

    @Override
    public void onDestroyView() {
        // A canceled call reports nothing to the views that are going away.
        call.cancel();
        super.onDestroyView();
    }

    @Override
    public void onResult(CategoryListResponse response) {
        loadingView.hide();
        if (response.isSuccess()) {
            errorPanel.hide();
            adapter.setCategories(response.data);
        } else {
            errorPanel.show(response.code, response.message);
        }
    }

    @Override
    public void onRetry() {
        errorPanel.hide();
        load();
    }
}
