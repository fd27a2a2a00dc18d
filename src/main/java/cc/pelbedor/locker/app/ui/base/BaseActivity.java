package cc.pelbedor.locker.app.ui.base;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import cc.pelbedor.locker.R;

/**
 * Base of the app's screens: a layout Toolbar with id toolbar can serve as the action bar, and
 * its up button closes the screen.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Sets the layout's Toolbar (id toolbar) as the action bar; call after setContentView.
     */
    protected void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    /**
     * Shows the up button on the action bar set by initToolbar.
     */
    protected void enableHomeAsUp() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes this screen, going back to the one below it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
