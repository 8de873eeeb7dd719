/*
 * FrameLayout that makes itself square and draws a ring inside its bounds. onMeasure takes the
 * smaller of the two offered sizes for both sides and measures its children against that square.
 * onDraw then strokes a circle centred in the square. When the view is inflated with attributes,
 * the ring colour comes from Circle_ringColor, which defaults to blue; setColor changes it later.
 */
package com.talsaro.fitness.tv.ui.main;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.talsaro.fitness.tv.R;

public class FrameCircleBoard extends FrameLayout {

    /**
     * Stroke width in pixels. The radius in onDraw is reduced by 2, half of this width, so the
     * stroke stays inside the view.
     */
    private final int strokeWidth = 4;

    private Paint ringPaint;

    public FrameCircleBoard(Context context) {
        super(context);
        initPaint(context, null);
    }

    public FrameCircleBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context, attrs);
    }

    public FrameCircleBoard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint(context, attrs);
    }

    public FrameCircleBoard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        initPaint(context, attrs);
    }

    private void initPaint(Context context, AttributeSet attrs) {
        // FrameLayout skips onDraw by default; clearing this flag is what makes the ring appear.
        setWillNotDraw(false);
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setAntiAlias(true);
        // Without attributes, as when built from code, the paint keeps its default colour until
        // setColor is called.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Circle);
            setColor(a.getColor(R.styleable.Circle_ringColor, Color.BLUE));
            a.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both centre coordinates use half the width, which relies on onMeasure making the view
        // square. A 200 px board gives centre (100, 100) and radius 98.
        float cx = getMeasuredWidth() / 2.0f;
        float cy = cx;
        canvas.drawCircle(cx, cy, cx - 2, ringPaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);


        int height = MeasureSpec.getSize(heightMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);

        int w;
        int h;

        // keep the board square, using the smaller side
        if (height > width) {
            w = width;
            h = width;
        } else {
            h = height;
            w = height;
        }

        // Children are measured against EXACTLY specs of the square size instead of the original
        // specs. An offer of 300×200 gives a 200×200 board.
        measureChildren(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        setMeasuredDimension(w,h);
    }

    public void setColor(int color) {
        ringPaint.setColor(color);
        ringPaint.setAntiAlias(true);
    }

}
