/*
 * Adapts a SnackbarAction to a View click listener, passing the Snackbar it was built with so the
 * callback can act on that snackbar.
 */
package cc.pelbedor.ui;

import android.support.design.widget.Snackbar;
import android.view.View;

final class SnackbarClickListener implements View.OnClickListener {

    final SnackbarUtils.SnackbarAction callback;

    final Snackbar snackbar;

    SnackbarClickListener(SnackbarUtils.SnackbarAction callback, Snackbar snackbar) {
        this.callback = callback;
        this.snackbar = snackbar;
    }

    @Override
    public void onClick(View v) {
        callback.onAction(snackbar);
    }
}
