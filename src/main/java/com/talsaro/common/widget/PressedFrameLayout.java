/*
 * A FrameLayout whose enabled and pressed states carry through to its children.
 */
package com.talsaro.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PressedFrameLayout extends FrameLayout {

	public PressedFrameLayout(Context context) {
		super(context);
	}

	public PressedFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PressedFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public PressedFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}


	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Only direct children are changed here; deeper views change only if a child passes the
		// state on itself.
		for (int i = 0, count = getChildCount(); i != count; ++i)
		{
			getChildAt(i).setEnabled(enabled);
		}
	}

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Sends the new pressed state on to the child views, so they can show their pressed look
        // while the frame is touched.
        dispatchSetPressed(pressed);
    }
}
