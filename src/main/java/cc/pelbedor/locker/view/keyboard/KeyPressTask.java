/*
 * Runnable that, when run, plays the sound for one key on its DigitKeyboardView.
 */
package cc.pelbedor.locker.view.keyboard;

class KeyPressTask implements Runnable {
	
	final DigitKeyboardView owner;
	final int key;
	
	KeyPressTask(DigitKeyboardView owner, int key) {
		this.owner = owner;
		this.key = key;
	}

	@Override
	public void run() {
		owner.playSound(key);
	}
}
