/*
 * Runnable that, when run, makes its DigitKeyboardView vibrate.
 */
package cc.pelbedor.locker.view.keyboard;

class ReleaseTask implements Runnable {
	
	final DigitKeyboardView owner;
	
	ReleaseTask(DigitKeyboardView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.vibrate();	
	}
}
