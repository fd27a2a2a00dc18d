package cc.pelbedor.locker.view.keyboard;

public interface KeyboardView {

    /**
     * Schedule reset current input buffer.
     *
     * @param  time the delay before the reset, in milliseconds
     */
    void scheduleReset(long time);

    /**
     * Assign keyboard input listener.
     *
     * @param  inputListener the listener to notify.
     */
    void setOnKeyboardInputListener(KeyboardInputListener inputListener);

    /**
     * Enable or disable key sounds.
     *
     * @param  enabled whether sounds are played.
     */
    void setSoundEnabled(boolean enabled);

    /**
     * Enable or disable vibration.
     *
     * @param  enabled whether vibration is on.
     */
    void setVibrateEnabled(boolean enabled);

	/**
	 * Expected password length. GraphKeyView ignores it.
	 */
	void setPasswordLength(int length);

    void setResourcePath(boolean isCustomResources, String path);

}
