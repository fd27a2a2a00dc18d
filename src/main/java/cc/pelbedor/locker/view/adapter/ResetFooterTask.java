/*
 * Runnable that FooterAdapter posts with a delay to hide its footer by setting state 0.
 */
package cc.pelbedor.locker.view.adapter;

class ResetFooterTask implements Runnable {
    final FooterAdapter adapter;

    ResetFooterTask(FooterAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.setState(0);
    }
}
