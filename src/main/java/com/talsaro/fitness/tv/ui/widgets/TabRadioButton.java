/*
 * Radio button styled as a focusable tab that becomes checked when it gains focus.
 */
package com.talsaro.fitness.tv.ui.widgets;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;

import com.talsaro.fitness.tv.R;

public class TabRadioButton extends RadioButton implements View.OnFocusChangeListener
{
    public TabRadioButton(Context context)
    {
        super(context);
        setupView();
    }

    private void setupView()
    {
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.sp_25_xhdpi));
        setTextColor(getContext().getResources().getColorStateList(R.color.selector_text_white60_color_fce500));
        // The transparent drawable hides the radio indicator, so only the text and the background
        // selector show.
        setButtonDrawable(android.R.color.transparent);
        setBackgroundResource(R.drawable.selector_bg_tab);
        setFocusable(true);
        setOnFocusChangeListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        // Losing focus never unchecks the button; only gaining focus changes its checked state.
        if (hasFocus)
            setChecked(hasFocus);
    }
}
