/*
 * Runnable that clears a DigitKeyboardView's pending-reset flag and typed input, then refreshes
 * its indicator.
 */
package cc.pelbedor.locker.view.keyboard;

class ResetTask implements Runnable {
	
	final DigitKeyboardView owner;
	ResetTask(DigitKeyboardView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.resetPending = false;
		owner.inputBuffer.clear();
		owner.notifyIndicator();
	}
}
