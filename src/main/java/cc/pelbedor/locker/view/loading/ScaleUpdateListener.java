/*
 * Copies each animated float into one dot's entry in the owning DotGridDrawable's scales and
 * requests a redraw, so the next drawFrame scales that dot by it.
 */
package cc.pelbedor.locker.view.loading;

import android.animation.ValueAnimator;

class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener
{

	final DotGridDrawable owner;
	final int index;

	ScaleUpdateListener(DotGridDrawable owner, int index)
	{
		this.owner = owner;
		this.index = index;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation)
	{
		owner.scales[index] = (Float) animation.getAnimatedValue();
		owner.refresh();
	}
}
