/*
 * Shows a horizontal row of indicator images, one per digit the attached DigitKeyboardView
 * accepts, and checks the leading ones as digits are typed. setKeyboard registers this view as the
 * keyboard's IndicatorListener and builds the row. After that the keyboard drives it through
 * onInputChanged, which first resyncs the child count and images with the keyboard's length and
 * resource path, then updates the checked states. The view shows nothing and reacts to nothing
 * until setKeyboard is called.
 */
package cc.pelbedor.locker.view.keyboard;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cc.pelbedor.locker.view.CheckedImageView;
import cc.pelbedor.ui.ImageLoader;
import cc.pelbedor.ui.ScreenInfo;

public class DigitKeyboardIndicatorView extends LinearLayout implements DigitKeyboardView.IndicatorListener
{

	/**
	 * Null until setKeyboard is called; updateIndicators returns early while it is null.
	 */
	private DigitKeyboardView keyboard;
	/**
	 * Resource path the current indicator images were loaded from; it is cleared whenever the
	 * children are recreated so the new children get images.
	 */
	private String resourcePath;
	/**
	 * Input length last applied to the checked states, used to skip updates when the count has not
	 * changed.
	 */
	private int checkedCount;

	public DigitKeyboardIndicatorView(Context context)
	{
		super(context);
		this.resourcePath = "";
		checkedCount = 0;
		initView();
	}

	public DigitKeyboardIndicatorView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.resourcePath = "";
		checkedCount = 0;
		initView();
	}

	public DigitKeyboardIndicatorView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		this.resourcePath = "";
		checkedCount = 0;
		initView();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public DigitKeyboardIndicatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		this.resourcePath = "";
		checkedCount = 0;
		initView();
	}

	private void initView()
	{
		setOrientation(HORIZONTAL);
	}

	public void setKeyboard(DigitKeyboardView keyboard)
	{
		this.keyboard = keyboard;
		// This replaces any listener the keyboard had, so one keyboard drives only one indicator
		// view.
		this.keyboard.setOnInternalValueChanged(this);
		updateIndicators();
	}

	private void updateIndicators()
	{
		if (keyboard == null)
		{
			return;
		}

		// Children are recreated only when the keyboard's length differs from the child count; a
		// length of zero or less leaves the row empty.
		if (getChildCount() != keyboard.getMaxLength())
		{
			removeAllViews();
			this.resourcePath = "";
			int pinLength = keyboard.getMaxLength();
			if (pinLength > 0)
			{
				for (int i = 0; i < pinLength; ++i)
				{
					CheckedImageView imageView = new CheckedImageView(getContext());
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							0, LayoutParams.MATCH_PARENT, 1);
					int margin = ScreenInfo.dpToPx(getContext(), 9.0f);
					params.setMargins(margin, margin, margin, margin);
					addView(imageView, params);
				}
			}
		}
		// Images are rebuilt only when the stored path is empty or differs from the keyboard's
		// path, or the children were just recreated above. While the keyboard path is empty, this
		// block runs on every call.
		if (TextUtils.isEmpty(this.resourcePath) || !this.resourcePath.equals(keyboard.getResourcePath()))
		{
			this.resourcePath = keyboard.getResourcePath();
			String normalState = this.resourcePath + "/digit/indicator/normal.png";
			String checkedState = this.resourcePath + "/digit/indicator/checked.png";
			// Each child gets its own StateListDrawable showing checked.png when checked and
			// normal.png otherwise; the empty state set is added last because it matches any
			// state.
			for (int i = 0, c = getChildCount(); i < c; ++i)
			{
				CheckedImageView child = (CheckedImageView) getChildAt(i);
				StateListDrawable stateListDrawable = new StateListDrawable();
				stateListDrawable.addState(new int[]{android.R.attr.state_checked}, ImageLoader.loadAsset(getContext(), checkedState));
				stateListDrawable.addState(new int[]{}, ImageLoader.loadAsset(getContext(), normalState));
				child.setImageDrawable(stateListDrawable);
			}
		}
	}

	@Override
	public void onInputChanged(int inputSize, int limit)
	{
		// Resync first so the children exist and match the current length before their states are
		// set.
		updateIndicators();
		if (checkedCount != inputSize)
		{
			checkedCount = inputSize;
			// Indicator i is checked when i < inputSize; for example, inputSize 2 with four
			// indicators checks the first two, and an input longer than the row checks all of
			// them.
			for (int i = 0; i < getChildCount(); ++i)
			{
				((CheckedImageView) getChildAt(i)).setChecked(i < inputSize);
			}
		}
	}

}
