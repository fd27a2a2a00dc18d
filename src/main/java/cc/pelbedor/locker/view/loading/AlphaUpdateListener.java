/*
 * Copies each animated integer into one dot's entry in the owning DotGridDrawable's alphas and
 * requests a redraw, so the next drawFrame uses it.
 */
package cc.pelbedor.locker.view.loading;

import android.animation.ValueAnimator;

class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener
{

	final DotGridDrawable owner;
	final int index;

	AlphaUpdateListener(DotGridDrawable owner, int index)
	{
		this.owner = owner;
		this.index = index;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation)
	{
		owner.alphas[index] = (Integer) animation.getAnimatedValue();
		owner.refresh();
	}
}
