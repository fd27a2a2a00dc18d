/*
 * Base for loading drawables that draw with one white, anti-aliased fill paint and are driven by
 * ValueAnimators. Subclasses supply drawFrame and createAnimators and register an update listener
 * per animator through putListener. start attaches those listeners and starts the animators, and
 * stop detaches them and ends the animators. The listeners call refresh to redraw. Bounds are
 * copied on every change so subclasses can size their frame from getBoundsWidth.
 */
package cc.pelbedor.locker.view.loading;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseLoadingDrawable extends Drawable implements Animatable {

	/**
	 * Update listeners keyed by animator; they are kept here because stop removes them from the
	 * animators and start must reattach them.
	 */
	private HashMap<ValueAnimator, ValueAnimator.AnimatorUpdateListener> listeners = new HashMap<>();

	private int alpha = 0xFF;
	private Rect bounds = EMPTY_BOUNDS;
	private static final Rect EMPTY_BOUNDS = new Rect();
	/**
	 * Set once the animators are created and never cleared, so createAnimators runs at most once
	 * per drawable.
	 */
	private boolean started;
	private ArrayList<ValueAnimator> animators;

	private Paint paint;

	public BaseLoadingDrawable()
	{
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
	}

	/**
	 * Specifies the color value to be drawn.
	 * @param color
	 * 		specify a color value like <code>0xFF000000</code>
	 */
	public void setColor(int color)
	{
		paint.setColor(color);
	}

	@Override
	public void setAlpha(int alpha)
	{
		this.alpha = alpha;
	}

	@Override
	public int getAlpha()
	{
		return alpha;
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter)
	{
		//nothing to do here
	}

	@Override
	public int getOpacity()
	{
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void draw(@NonNull Canvas canvas)
	{
		drawFrame(canvas, paint);
	}

	public abstract void drawFrame(Canvas canvas, Paint paint);

	public abstract ArrayList<ValueAnimator> createAnimators();

	@Override
	public void start()
	{
		ensureAnimators();
		// Returns without restarting when the first animator is already started.
		if (animators == null || isAnimatorStarted()) {
			return;
		}
		startAnimators();
		invalidateSelf();
	}

	private void startAnimators()
	{
		for (int i = 0; i < animators.size(); i++) {
			ValueAnimator animator = animators.get(i);
			ValueAnimator.AnimatorUpdateListener updateListener = listeners.get(animator);
			if (updateListener != null) {
				animator.addUpdateListener(updateListener);
			}
			animator.start();
		}
	}

	private void stopAnimators()
	{
		if (animators != null) {
			for (ValueAnimator animator : animators) {
				if (animator != null && animator.isStarted()) {
					// Listeners are removed before end, so the final values that end applies do
					// not reach the subclass.
					animator.removeAllUpdateListeners();
					animator.end();
				}
			}
		}
	}

	private void ensureAnimators() {
		if (!started) {
			animators = createAnimators();
			started = true;
		}
	}

	@Override
	public void stop()
	{
		stopAnimators();
	}

	private boolean isAnimatorStarted() {
		// Only the first animator is consulted; startAnimators starts all of them in one loop.
		return (animators != null) && animators.size() > 0 && animators.get(0).isStarted();
	}

	@Override
	public boolean isRunning()
	{
		return (animators != null) && animators.size() > 0 && animators.get(0).isRunning();
	}

	void putListener(ValueAnimator animator, ValueAnimator.AnimatorUpdateListener listener)
	{
		listeners.put(animator, listener);
	}

	@Override
	protected void onBoundsChange(Rect bounds)
	{
		super.onBoundsChange(bounds);
		updateBounds(bounds);
	}

	private void updateBounds(Rect bounds)
	{
		setCachedBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
	}

	private void setCachedBounds(int left, int top, int right, int bottom)
	{
		// A new Rect is stored rather than the one passed in.
		bounds = new Rect(left, top, right, bottom);
	}

	void refresh()
	{
		invalidateSelf();
	}

	public int getBoundsWidth()
	{
		// This is 0 until the first bounds change, because EMPTY_BOUNDS is an empty Rect.
		return this.bounds.width();
	}
}
