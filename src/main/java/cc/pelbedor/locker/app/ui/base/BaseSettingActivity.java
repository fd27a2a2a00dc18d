package cc.pelbedor.locker.app.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cc.pelbedor.locker.R;
import cc.pelbedor.locker.app.ui.list.SettingAdapter;

/**
 * A settings screen: toolbar with up button and title, over a list of setting rows that the
 * subclass fills in loadSettings.
 */
public abstract class BaseSettingActivity extends BaseActivity {

    private SettingAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initToolbar();
        enableHomeAsUp();

        RecyclerView listView = findViewById(R.id.setting_list);
        listView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new SettingAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.clearItems();
        loadSettings(adapter);
    }

    /**
     * Adds this screen's rows to the emptied adapter; runs each time the screen comes to the front,
     * so the rows show what is stored.
     */
    protected abstract void loadSettings(SettingAdapter adapter);
}
