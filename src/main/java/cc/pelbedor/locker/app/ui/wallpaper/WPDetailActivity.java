package cc.pelbedor.locker.app.ui.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import cc.pelbedor.locker.R;
import cc.pelbedor.locker.app.ui.base.BaseActivity;
import cc.pelbedor.locker.data.BaseResponse;
import cc.pelbedor.locker.glide.LockImageUrlLoader;
import cc.pelbedor.locker.lock.prefs.LockerStyles;
import cc.pelbedor.locker.network.ContentApi;
import cc.pelbedor.locker.network.ResultCallback;
import cc.pelbedor.ui.ToastUtils;

import java.io.File;

/**
 * Shows one wallpaper; its action saves a copy and makes it the lock-screen background.
 */
public class WPDetailActivity extends BaseActivity implements ResultCallback<BaseResponse<File>> {
    private static final String EXTRA_ID = "wallpaper_id";
    private static final String EXTRA_URL = "wallpaper_url";
    private static final String EXTRA_SOURCE = "wallpaper_source";

    private int id;
    private String url;

    public static void start(Context context, int id, String url, String source) {
        Intent intent = new Intent(context, WPDetailActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_SOURCE, source);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wp_detail_activity);

        initToolbar();
        enableHomeAsUp();

        id = getIntent().getIntExtra(EXTRA_ID, 0);
        url = getIntent().getStringExtra(EXTRA_URL);
        // The source names where the wallpaper comes from.
        setTitle(getIntent().getStringExtra(EXTRA_SOURCE));
        LockImageUrlLoader.loadActivityImage(this, url, R.id.wp_detail_image);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.wp_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.wp_action_apply) {
            // The lock screen shows the local copy, so it needs no network.
            File file = new File(new File(getFilesDir(), "wallpapers"), "wp_" + id);
            ContentApi.download(url, file, this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResult(BaseResponse<File> response) {
        if (response.isSuccess()) {
            LockerStyles.setCurrentStyle(this, id, url, Uri.fromFile(response.data).toString());
            ToastUtils.makeToast(this, R.string.wp_apply_done, Toast.LENGTH_SHORT);
        } else {
            ToastUtils.makeToast(this, R.string.wp_apply_failed, Toast.LENGTH_SHORT);
        }
    }
}
