/*
 * Draws a circular progress ring: a base circle, optional centred text, and a progress arc either
 * as a stroked ring (style 0) or as a filled wedge (style 1). Colours, sizes, max, style and the
 * baseline flag come from XML attributes with defaults, and the setters can override them later.
 * onDraw derives every position from the view's width. setText and setProgress trigger a redraw;
 * the other setters do not, so their changes appear on the next redraw.
 */
package com.talsaro.fitness.tv.ui.widgets.dlg;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.talsaro.fitness.tv.R;

public class CircleProgressBar extends View
{
    /**
     * 画笔对象
     */
    private Paint paint;
    /**
     * 圆环的颜色
     */
    private int circleColor;
    /**
     * 圆环进度的颜色
     */
    private int progressColor;
    /**
     * 中间文字的颜色
     */
    private int textColor;
    /**
     * 中间文字的字体大小
     */
    private float textSize;
    /**
     * 圆环的宽度
     */
    private float circleWidth;
    /**
     * 最大进度
     */
    private int max;
    /**
     * 当前进度
     */
    private int progress;
    private boolean textDisplayable;
    /**
     * 进度的风格，实心或者空心*
     */
    private int style;
    private boolean showBaseLine;
    /**
     * Drawn only when textShown is true, which setText sets, so the null initial value is never
     * measured.
     */
    private String text;
    private boolean textShown = false;

    private int spare = 0;

    public CircleProgressBar(Context context)
    {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * 在style属性中获取xml属性*
     */
    public CircleProgressBar(Context context, AttributeSet attrs, int defStyle)
    {
        // The shorter constructors pass null attrs and style 0, so every value then falls back to
        // the defaults below.
        super(context, attrs, defStyle);

        paint = new Paint();

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.CircleProgressBar);

        // 获取自定义属性和默认值
        circleColor = typedArray.getColor(R.styleable.CircleProgressBar_circleColor,
                Color.parseColor("#597C7C7C"));
        progressColor = typedArray.getColor(
                R.styleable.CircleProgressBar_circleProgressColor,
                Color.parseColor("#1CC019"));
        textColor = typedArray.getColor(
                R.styleable.CircleProgressBar_textColor, Color.WHITE);
        // getDimension returns pixels, so the fallbacks are 15 px text and a 10 px ring.
        textSize = typedArray.getDimension(
                R.styleable.CircleProgressBar_textSize, 15);
        circleWidth = typedArray.getDimension(
                R.styleable.CircleProgressBar_circleWidth, 10);
        max = typedArray.getInteger(R.styleable.CircleProgressBar_max, 20);
        textDisplayable = typedArray.getBoolean(
                R.styleable.CircleProgressBar_textIsDisplayable, false);
        showBaseLine = typedArray.getBoolean(
                R.styleable.CircleProgressBar_showBaseLine, false);
        style = typedArray.getInt(R.styleable.CircleProgressBar_style, 0);
        // All values are read before recycle, because the TypedArray must not be used after it is
        // recycled.
        typedArray.recycle();
    }

    public void setText(String content, boolean setGray)
    {
        this.textShown = true;
        this.text = content;

        // This replaces any colour set earlier through setTextColor.
        if (setGray){
            textColor = getResources().getColor(
                    R.color.color_dfdfdf);
        }else{
            textColor = getResources().getColor(
                    R.color.white);
        }

        invalidate();
    }

    public float getCircleWidth()
    {
        return circleWidth;
    }

    public int getCircleColor()
    {
        return circleColor;
    }

    public int getCircleProgressColor()
    {
        return progressColor;
    }

    public synchronized int getMax()
    {
        return max;
    }

    /**
     * 获取进度.需要同步*
     */

    public synchronized int getProgress()
    {
        return progress;
    }

    public int getTextColor()
    {
        return textColor;
    }

    public float getTextSize()
    {
        return textSize;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        /**
         * 画最外层的大圆环*
         */
        int centre = getWidth() / 2; // 获取圆心的x坐标
        // Subtracting half the stroke keeps the ring inside the view. Example: width 200 and
        // circleWidth 10 give centre 100 and radius 95, so the outer edge touches x = 200. Both
        // centre coordinates come from the width.
        int radius = (int) (centre - circleWidth / 2); // 圆环的半径
        paint.setColor(circleColor); // 设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        paint.setStrokeWidth(circleWidth); // 设置圆环的宽度
        paint.setAntiAlias(true); // 消除锯齿
        canvas.drawCircle(centre, centre, radius, paint); // 画出圆环

        // A zero stroke and FILL style make the text draw solid rather than outlined.
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体
        paint.measureText(Integer.toString(progress));
        if (textDisplayable && progress != 0 && style == 0) {
        }
        //画文字,位置居中
        //计算文字长度
        if(textShown){
            float textWidth = paint.measureText(text);
            // Centres the text horizontally by its measured width. The baseline sits textSize / 2
            // - 5 below the centre, so with textSize 15 and centre 100 it lands at y = 102.5.
            canvas.drawText(text, centre - textWidth / 2, centre
                    + textSize / 2 - 5, paint);
        }
        /**
         * 画圆弧 ，画圆环的进度*
         */

        // 设置进度是实心还是空心
        paint.setStrokeWidth(circleWidth); // 设置圆环的宽度
        paint.setColor(progressColor); // 设置进度的颜色
        RectF oval = new RectF(centre - radius, centre - radius, centre
                + radius, centre + radius); // 用于定义的圆弧的形状和大小的界限
        // Multiplies before dividing so integer math keeps precision: max 20 and progress 5 give
        // 360 * 5 / 20 = 90 degrees. max 0 gives 0, which avoids dividing by zero.
        int sweepAngle = max == 0 ? 0 : 360 * progress / max;

        switch (style) {
            case 0:
                paint.setStyle(Paint.Style.STROKE);
                // A start of -90 begins the arc at twelve o'clock and sweeps clockwise.
                canvas.drawArc(oval, -90, sweepAngle, false, paint); // 根据进度画圆弧
                break;
            case 1:
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // useCenter true closes the arc to the centre as a pie slice. Nothing is drawn at
                // zero progress.
                if (progress != 0)
                    canvas.drawArc(oval, -90, sweepAngle, true, paint); // 根据进度画圆弧
                break;
            default:
                break;
        }

        // 是否显示基准小横线(提供绘图的时候作为基准)
        if (showBaseLine) {
            // The line lies 9 px below the square of side width, spanning from 1/7 to 6/7 of the
            // width. It uses the progress colour and stroke width still set on the paint.
            canvas.drawLine(getWidth() / 7.0f, getWidth() + 9, getWidth()
                            * 6 / 7.0f, getWidth() + 9, paint);
        }
    }

    public void setCircleWidth(float circleWidth)
    {
        this.circleWidth = circleWidth;
    }

    public void setCircleColor(int circleColor)
    {
        this.circleColor = circleColor;
    }

    public void setCircleProgressColor(int circleProgressColor)
    {
        this.progressColor = circleProgressColor;
    }

    public void setIsShowBaseLine(boolean isShowBaseLine)
    {
        this.showBaseLine = isShowBaseLine;
    }

    public synchronized void setMax(int max)
    {
        // Zero is accepted; onDraw then draws no arc.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * 设置进度
     */
    public void setProgress(int progress)
    {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Values above max are clamped, so with max 20 a call to setProgress(25) stores 20 and
        // draws a full circle.
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
        }
        invalidate();
    }

    public void setTextColor(int textColor)
    {
        this.textColor = textColor;
    }

    public void setTextIsDisplayable(boolean isDisplayable)
    {
        this.textDisplayable = isDisplayable;
    }

    public void setTextSize(float textSize)
    {
        this.textSize = textSize;
    }
}
