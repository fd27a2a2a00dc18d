package cc.pelbedor.locker.app.ui.wallpaper;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.pelbedor.locker.app.ui.wallpaper.list.WallpaperListController;

/**
 * Makes the wallpaper list pages of the wallpaper home, one per keyword.
 */
public class WallpaperFragmentFactory {
    private static final String ARG_KEYWORD = "keyword";

    public static Fragment newInstance(String keyword) {
        Fragment fragment = new KeywordFragment();
        Bundle args = new Bundle();
        args.putString(ARG_KEYWORD, keyword);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Wallpapers found by the keyword in its arguments, loaded by a WallpaperListController.
     */
    public static class KeywordFragment extends Fragment {
        private WallpaperListController controller;

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            controller = WallpaperListController.newFragmentController(getActivity(), getArguments().getString(ARG_KEYWORD), 0);
            return controller.createView();
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            controller.onViewCreated();
            controller.refresh(true);
        }
    }
}
