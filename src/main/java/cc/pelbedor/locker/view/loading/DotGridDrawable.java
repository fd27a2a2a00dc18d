/*
 * Draws a 3-by-3 grid of dots whose scale and alpha pulse independently, as a BaseLoadingDrawable.
 * Each dot index from 0 to 8 has an entry in alphas and scales, which its listeners overwrite on
 * every animation frame and drawFrame reads.
 */
package cc.pelbedor.locker.view.loading;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class DotGridDrawable extends BaseLoadingDrawable
{

	int[] alphas = new int[]{255, 255, 255, 255, 255, 255, 255, 255, 255};

	float[] scales = new float[]{1, 1, 1, 1, 1, 1, 1, 1, 1};

	@Override
	public void drawFrame(Canvas canvas, Paint paint)
	{
		// dotSize is the radius: the width minus 16 px of gaps, split into six radii, so a 100 px
		// width gives 14. The first center is then 50 - 32 = 18, and centers step by 2 * 14 + 4 =
		// 32 to 50 and 82, leaving 4 px at each edge. The vertical origin is also taken from the
		// width.
		float dotSize = (getBoundsWidth() - 4.0f * 4) / 6.0f;

		float cx0 = getBoundsWidth() / 2 - (dotSize * 2.0f + 4);
		float cy0 = getBoundsWidth() / 2 - (dotSize * 2.0f + 4);

		//draw 3x3 grid
		for (int y = 0; y < 3; ++y)
		{
			for (int x = 0; x < 3; ++x)
			{
				canvas.save();
				canvas.translate((dotSize * 2.0f) * x + cx0 + x * 4, (dotSize * 2.0f) * y + cy0 + y * 4.0f);
				canvas.scale(scales[y * 3 + x], scales[y * 3 + x]);
				paint.setAlpha(alphas[y * 3 + x]);
				canvas.drawCircle(0, 0, dotSize, paint);
				canvas.restore();
			}
		}
	}

	@Override
	public ArrayList<ValueAnimator> createAnimators()
	{
		ArrayList<ValueAnimator> animators = new ArrayList<>();
		final int[] duration = new int[]{720, 1020, 1280, 1420, 1450, 1180, 870, 1450, 1060};
		final int[] delays = new int[]{-60, 250, -170, 480, 310, 30, 460, 780, 450};
		// Each dot gets a scale animator (1 to 0.5 and back) and an alpha animator sharing its
		// duration and delay, so the two stay in step and repeat forever.
		for (int i = 0; i < 9; ++i)
		{
			ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1f, 0.5f, 1f);
			scaleAnimator.setDuration(duration[i]);
			scaleAnimator.setRepeatCount(ValueAnimator.INFINITE);
			scaleAnimator.setStartDelay(delays[i]);
			putListener(scaleAnimator, new ScaleUpdateListener(this, i));

			ValueAnimator alphaAnimator = ValueAnimator.ofInt(255, 210, 122, 255);
			alphaAnimator.setDuration(duration[i]);
			alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
			alphaAnimator.setStartDelay(delays[i]);
			putListener(alphaAnimator, new AlphaUpdateListener(this, i));

			animators.add(scaleAnimator);
			animators.add(alphaAnimator);
		}
		return animators;
	}


}
