package cc.pelbedor.locker.app.ui.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import cc.pelbedor.locker.app.ui.base.BaseActivity;
import cc.pelbedor.locker.app.ui.wallpaper.list.WallpaperListController;

/**
 * Wallpapers of one category, titled with the category's name.
 */
public class WPListActivity extends BaseActivity {
    private static final String EXTRA_CATEGORY_ID = "category_id";
    private static final String EXTRA_CATEGORY_NAME = "category_name";

    public static void start(Context context, int categoryId, String name) {
        Intent intent = new Intent(context, WPListActivity.class);
        intent.putExtra(EXTRA_CATEGORY_ID, categoryId);
        intent.putExtra(EXTRA_CATEGORY_NAME, name);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WallpaperListController controller = WallpaperListController.newActivityController(this, null,
                getIntent().getIntExtra(EXTRA_CATEGORY_ID, 0));
        setContentView(controller.createView());

        initToolbar();
        enableHomeAsUp();
        setTitle(getIntent().getStringExtra(EXTRA_CATEGORY_NAME));

        controller.onViewCreated();
        controller.refresh(true);
    }
}
