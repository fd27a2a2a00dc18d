/*
 * Lays out a 3-by-4 grid of twelve image buttons (digits 1 to 9, cancel, 0 and delete) and
 * collects pressed digits into an input buffer. Button images and key sounds are loaded from
 * assets under a resource path set through setResourcePath, which also attaches the click
 * listeners. Each press goes through handleKey, which edits the buffer, notifies the indicator
 * listener and the input listener, and posts tasks on a main-thread handler shared by all
 * instances when sound or vibration is on. Sounds are loaded on attach while sound is enabled and
 * released on detach or when sound is turned off.
 */
package cc.pelbedor.locker.view.keyboard;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.StateListDrawable;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.LruCache;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cc.pelbedor.log.Logger;
import cc.pelbedor.ui.ImageLoader;
import cc.pelbedor.ui.IoUtils;
import cc.pelbedor.ui.ScreenInfo;
import cc.pelbedor.ui.SoundPoolFactory;

import java.io.IOException;
import java.util.LinkedList;

public class DigitKeyboardView extends ViewGroup implements KeyboardView
{

	private SoundPool soundPool;
	private SparseIntArray soundIds;
	private IndicatorListener indicatorListener;
	private Vibrator vibrator;
	/**
	 * Typed key labels in order; they are joined into the input string passed to the input
	 * listener.
	 */
	final LinkedList<String> inputBuffer = new LinkedList<>();
	private KeyboardInputListener inputListener;
	/**
	 * Digit count at which onInput starts firing, and the number of indicators the listener shows.
	 */
	private int mPasswordLength = 4;
	private boolean soundEnabled;
	private boolean vibrateEnabled;
	private String resourcePath;
	private boolean useResources;
	/**
	 * With LruCache's default size of one per entry, this limit is a count of entries far above
	 * the twelve keys, so entries leave only through put replacing a key or through evictAll.
	 */
	private final LruCache<String, AssetFileDescriptor> soundCache = new LruCache<String, AssetFileDescriptor>((int) (Runtime.getRuntime().maxMemory() / 8))
	{
		@Override
		protected void entryRemoved(boolean evicted, String key, AssetFileDescriptor oldValue, AssetFileDescriptor newValue)
		{
			// Replaced, evicted and released descriptors are closed.
			IoUtils.close(oldValue);
		}
	};
	private Runnable resetRunnable;
	/**
	 * Set by scheduleReset; if it is still true at the next key press, handleKey clears the buffer
	 * before handling that key.
	 */
	boolean resetPending;
	/**
	 * Static, so one handler on the main looper is created by the first instance and shared by
	 * every instance.
	 */
	private static Handler mainHandler;

	public DigitKeyboardView(Context context)
	{
		super(context);
		soundPool = null;
		vibrator = null;
		this.resourcePath = "";
		this.soundEnabled = false;
		this.vibrateEnabled = false;
		this.resetPending = false;
		this.useResources = true;
		this.resetRunnable = new ResetTask(this);
		init();
	}

	public DigitKeyboardView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		soundPool = null;
		vibrator = null;
		this.resourcePath = "";
		this.soundEnabled = false;
		this.vibrateEnabled = false;
		this.resetPending = false;
		this.useResources = true;
		this.resetRunnable = new ResetTask(this);
		init();
	}

	public DigitKeyboardView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		soundPool = null;
		vibrator = null;
		this.resourcePath = "";
		this.soundEnabled = false;
		this.vibrateEnabled = false;
		this.resetPending = false;
		this.useResources = true;
		this.resetRunnable = new ResetTask(this);
		init();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public DigitKeyboardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		soundPool = null;
		vibrator = null;
		this.resourcePath = "";
		this.soundEnabled = false;
		this.vibrateEnabled = false;
		this.resetPending = false;
		this.useResources = true;
		this.resetRunnable = new ResetTask(this);
		init();
	}

	private void init()
	{
		createButtons();
		if (mainHandler == null)
		{
			mainHandler = new Handler(getContext().getApplicationContext().getMainLooper());
		}
	}

	@Override
	public void setSoundEnabled(boolean on)
	{
		if (this.soundEnabled != on)
		{
			this.soundEnabled = on;
			// Enabling while detached loads nothing now; onAttachedToWindow loads the sounds
			// later.
			if (on && getParent() != null)
			{
				loadSounds();
			}
			else
			{
				releaseSounds();
			}
		}
	}

	@Override
	public void setVibrateEnabled(boolean on)
	{
		if (this.vibrateEnabled != on)
		{
			this.vibrateEnabled = on;
		}
		else
		{
			vibrator = null;
		}
	}

	@Override
	public void setPasswordLength(int length)
	{
		this.mPasswordLength = length;
		notifyIndicator();
	}

	public String getResourcePath()
	{
		return this.resourcePath;
	}

	@Override
	public void setResourcePath(boolean useResources, String resourcePath)
	{
		this.useResources = useResources;
		this.resourcePath = resourcePath;
		notifyIndicator();
		// Click listeners are attached here too, so the buttons do not respond to taps until this
		// has been called once.
		applyButtonDrawables();
	}

	private String resolvePath(String... paths)
	{

		// For example, resource path "skin/" with ("buttons", "1.png") gives
		// "skin/digit/buttons/1.png".
		return trimTrailingSlashes(resourcePath) + "/digit/" + TextUtils.join("/", paths);
	}

	private String trimTrailingSlashes(String path)
	{
		if (TextUtils.isEmpty(path))
		{
			return "";
		}
		else
		{
			// Removes every trailing slash, so "skin//" becomes "skin" and the joined path has a
			// single separator.
			while (path.endsWith("/"))
			{
				path = path.substring(0, path.length() - 1);
			}
			return path;
		}
	}

	@Override
	public void scheduleReset(long delayMillis)
	{
		// Because the handler is shared, this drops every pending task on it, including tasks
		// posted by handleKey in any instance, so only the newest reset stays queued.
		mainHandler.removeCallbacksAndMessages(null);
		resetPending = true;
		// A zero or negative delay posts the reset to run as soon as the main looper reaches it.
		if (delayMillis <= 0)
		{
			mainHandler.post(resetRunnable);
		}
		else
		{
			mainHandler.postDelayed(resetRunnable, delayMillis);
		}

	}

	@Override
	public void setOnKeyboardInputListener(KeyboardInputListener listener)
	{
		this.inputListener = listener;
	}

	public int getMaxLength()
	{
		return this.mPasswordLength;
	}

	final void setOnInternalValueChanged(IndicatorListener indicatorListener)
	{
		this.indicatorListener = indicatorListener;
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		loadSounds();
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		releaseSounds();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// Each cell is a third of the width and a quarter of the height; child i goes to column i
		// % 3 and row i / 3, so with a 300 px width, index 10 (the 0 key) sits at x 100 in the
		// bottom row.
		int w = getMeasuredWidth() / 3;
		int h = getMeasuredHeight() / 4;
		int cCount = getChildCount();
		Logger.debug("w:" + w);
		Logger.debug("h:" + h);
		Logger.debug("cCount:" + cCount);
		for (int i = 0; i < cCount; i++)
		{
			View child = getChildAt(i);
			int cl = (i % 3) * w;
			int ct = (i / 3) * h;
			child.layout(cl, ct, cl + w, ct + h);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		int maxChildWidth = 0;
		int maxChildHeight = 0;
		int iCount = getChildCount();
		for (int i = 0; i < iCount; i++)
		{
			View child = getChildAt(i);
			maxChildWidth = Math.max(maxChildWidth, child.getMeasuredWidth());
			maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
		}
		int resultWidth = widthSize;
		int resultHeight = heightSize;
		// For any mode other than EXACTLY, the size is three columns of the widest child or four
		// rows of the tallest child, and the spec size is not used.
		if (widthMode != MeasureSpec.EXACTLY)
		{
			resultWidth = maxChildWidth * 3;
		}
		if (heightMode != MeasureSpec.EXACTLY)
		{
			resultHeight = maxChildHeight * 4;
		}
		setMeasuredDimension(resultWidth, resultHeight);
	}

	private void createButtons()
	{
		// Exactly twelve children are created; applyButtonDrawables and loadSounds index them 0 to
		// 11 through keyLabel.
		for (int i = 0; i < 12; ++i)
		{
			ImageView view = new ImageView(getContext());
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			view.setScaleType(ImageView.ScaleType.FIT_CENTER);
			int padding = ScreenInfo.dpToPx(getContext(), 15.0f);
			view.setPadding(padding, padding, padding, padding);
			addView(view);
		}
	}

	/**
	 * Maps a grid index to its key label: 0 to 8 become "1" to "9", 9 is cancel, 10 is "0" and 11
	 * is delete. The label names both the asset files and the typed digit.
	 */
	private String keyLabel(int index)
	{
		String key;
		switch (index)
		{
			case 9:
				key = "cancel";
				break;
			case 10:
				key = "0";
				break;
			case 11:
				key = "delete";
				break;
			default:
				key = String.valueOf(index + 1);
				break;
		}
		return key;
	}

	private void applyButtonDrawables()
	{
		for (int i = 0; i < 12; ++i)
		{
			ImageView button = (ImageView) getChildAt(i);
			// Each call installs a new listener bound to this button's index, replacing the old
			// one.
			button.setOnClickListener(new KeyClickListener(this, i));
			String normalState = resolvePath("buttons", keyLabel(i) + ".png");
			String pressedState = resolvePath("buttons", keyLabel(i) + "_pressed.png");
			StateListDrawable digitDrawable = new StateListDrawable();
			// When resources are off, the button gets an empty StateListDrawable and shows no
			// image.
			if (this.useResources)
			{
				// The pressed state is added before the empty state set, which matches any state
				// and so must come last.
				digitDrawable.addState(new int[]{android.R.attr.state_pressed}, ImageLoader.loadAsset(getContext(), pressedState));
				digitDrawable.addState(new int[]{}, ImageLoader.loadAsset(getContext(), normalState));
			}
			button.setImageDrawable(digitDrawable);
		}
	}

	private void loadSounds()
	{
		if (this.soundEnabled)
		{
			// A fresh pool is created on every load, with up to 12 streams, after the old one is
			// released.
			releaseSounds();
			soundPool = SoundPoolFactory.createSoundPool(12);
			soundIds = new SparseIntArray();
			for (int i = 0; i < 12; ++i)
			{
				try
				{
					String soundCacheKey = keyLabel(i);
					if (this.useResources)
					{
						String soundPath = resolvePath("sounds", keyLabel(i) + ".ogg");
						Logger.debug("sound[" + i + "]=" + soundPath);
						// Putting under an existing key closes the old descriptor through
						// entryRemoved.
						soundCache.put(soundCacheKey, getContext().getAssets()
								.openFd(soundPath));
						// The grid index is passed as the load priority, and the returned sound ID
						// is stored under that index for playSound.
						int soundId = soundPool.load(soundCache.get(soundCacheKey), i);
						soundIds.put(i, soundId);
					}
				}
				catch (IOException e)
				{
					Logger.warn(e.getMessage());
				}
			}
		}
	}

	private void releaseSounds()
	{
		// Evicting closes every cached descriptor through entryRemoved.
		soundCache.evictAll();
		if (soundPool != null)
		{
			soundPool.release();
			soundPool = null;
		}
	}

	final void playSound(int key)
	{
		if (soundPool != null && soundIds != null)
		{
			// An index that was never loaded maps to 0 in the SparseIntArray.
			int soundId = soundIds.get(key);
			soundPool.play(soundId, 1, 1, 0, 0, 1);
		}
	}

	final void vibrate()
	{
		if (vibrateEnabled)
		{
			if (vibrator == null)
			{
				// The service is fetched on first use and reused afterwards.
				vibrator = (Vibrator) getContext().getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
			}
			vibrator.vibrate(50);
		}
	}

	private void handleKey(int index)
	{
		// A key press cancels everything pending on the shared handler, including a queued reset;
		// resetPending then decides whether that reset is applied here by clearing the buffer.
		mainHandler.removeCallbacksAndMessages(null);
		if (resetPending)
		{
			resetPending = false;
			inputBuffer.clear();
		}
		String key = keyLabel(index);
		// 0: clear the input, 1: remove the last digit, -1: append the digit
		int action;
		switch (key)
		{
			case "cancel":
				action = 0;
				break;
			case "delete":
				action = 1;
				break;
			default:
				action = -1;
				break;
		}
		switch (action)
		{
			case 0:
				inputBuffer.clear();
				break;
			case 1:
				// Delete on an empty buffer is ignored.
				if (inputBuffer.size() > 0)
				{
					inputBuffer.removeLast();
				}
				break;
			default:
				inputBuffer.add(key);
				break;
		}
		notifyIndicator();

		if (inputListener != null)
		{
			// Called for every key, including cancel and delete, with the key's label.
			inputListener.onComplete(key);
		}
		String input = TextUtils.join("", inputBuffer);
		// The check is >=, so once the length is reached each further digit fires onInput again
		// with the longer string; with length 4, typing 1, 2, 3, 4 passes "1234", and a fifth
		// digit 5 passes "12345".
		if (inputBuffer.size() >= mPasswordLength && inputListener != null)
		{
			inputListener.onInput(this, input);
		}
		if (soundEnabled)
		{
			// These tasks are posted only after both listeners have been called.
			mainHandler.post(new KeyPressTask(this, index));
		}
		if (vibrateEnabled)
		{
			mainHandler.post(new ReleaseTask(this));
		}
	}

	final void notifyIndicator()
	{
		if (indicatorListener != null)
		{
			indicatorListener.onInputChanged(inputBuffer.size(), mPasswordLength);
		}
	}

	/**
	 * Holds the keyboard and key index explicitly, so each button's click reaches handleKey with
	 * its own index.
	 */
	private static class KeyClickListener implements OnClickListener
	{

		private int keyIndex;
		private DigitKeyboardView keyboard;

		KeyClickListener(DigitKeyboardView keyboard, int keyIndex)
		{
			this.keyboard = keyboard;
			this.keyIndex = keyIndex;
		}

		@Override
		public void onClick(View v)
		{
			this.keyboard.handleKey(keyIndex);
		}
	}

	/**
	 * Implemented by the indicator view; it receives the buffer size and the password length after
	 * each change.
	 */
	interface IndicatorListener
	{

		void onInputChanged(int inputSize, int limit);

	}

}
