/*
 * Image view that keeps its measured width and, once given a width-to-height ratio, derives its
 * height from that ratio. The ratio is written into saved instance state so it survives the view
 * being re-created.
 */
package com.talsaro.common.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

public class FixWHImageView extends NetImageView {
	private float ratio;

	public FixWHImageView(Context context) {
		super(context);
	}

	public FixWHImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = View.MeasureSpec.getSize(widthMeasureSpec);

		// A ratio of 0, the default, means no fixed shape and normal measuring applies; otherwise
		// a width of 300 with ratio 1.5 measures as 300x200, with the cast truncating any
		// fraction.
		if (ratio == 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		// 宽度不变，按宽高比计算高度
		setMeasuredDimension(width, (int) (width / ratio));
	}


	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// The cast relies on the state having been produced by onSaveInstanceState below.
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());

		ratio = ss.ratio;
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		return new SavedState(super.onSaveInstanceState(), ratio);
	}

	/**
	 * Requests a layout so the new ratio applies at once, whereas setWhRatio only stores it for
	 * the next measure pass.
	 */
	public void setWHRatio(float ratio) {
		this.ratio = ratio;
		requestLayout();
	}

	public void setWhRatio(float ratio) {
		this.ratio = ratio;
	}

	static class SavedState extends BaseSavedState {
		float ratio;

		public SavedState(Parcelable superState, float ratio) {
			super(superState);
			this.ratio = ratio;
		}

		/**
		 * Reads the ratio after the superclass state, the same order in which writeToParcel writes
		 * them.
		 */
		SavedState(Parcel in) {
			super(in);
			ratio = in.readFloat();
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};

		@Override
		public void writeToParcel(Parcel out, int flags)
		{
			super.writeToParcel(out, flags);
			out.writeFloat(ratio);
		}

	}
}
