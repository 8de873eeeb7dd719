/*
 * Places one card of a rotating card group. updateSize turns the card's angle plus its rotation
 * offset into a scale and a left edge, then measures the container at exactly that size.
 * layoutCard then places the container at that left edge, centered vertically in the owner.
 * layoutCard reads the measured size, so updateSize must run first. Cards compare by displayAngle,
 * so sorting orders them from largest to smallest displayAngle.
 */
package com.talsaro.fitness.tv.ui.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.talsaro.common.util.ViewSize;

class CardItem implements Comparable<CardItem> {

    public int offset; // 旋转的偏移量
    public int angle; // 卡片的初始角度
    public int index;
    public int left;
    public float displayAngle;

    final VgCardGroupRotate owner;
    RecyclerView.ViewHolder holder;
    public FrameLayout container;
    public ViewSize size; // 每个卡片的真实大小
    int position; // 记录卡片对应的数据位置

    private float minScale;
    private float scaleRange;

    CardItem(VgCardGroupRotate owner, FrameLayout container) {
        this.owner = owner;
        position = -1;
        minScale = 0.2f;
        scaleRange = 0.8f;
        this.container = container;
        this.size = new ViewSize();
    }

    final void updateSize(int maxWidth, int maxHeight) {
        normalizeAngle();
        // The sum is wrapped only once, so angle plus offset must stay within -360..719 to land in
        // 0..359.
        int remainAngle = angle + offset;
        if (remainAngle < 0) {
            remainAngle += 360;
        } else if (remainAngle >= 360) {
            remainAngle -= 360;
        }

        // theta folds the wrapped angle to its distance from 0, in the range 0..180.
        int theta = remainAngle > 180 ? 360 - remainAngle : remainAngle;
        displayAngle = theta;
        // Scale runs linearly from 1.0 at theta 0 to 0.2 at theta 180. For example, angle 90 with
        // offset 180 gives 270, then theta 90, then scale 0.6.
        float baseScale = (180 - theta) * 1.0f / 180 * scaleRange + minScale;
        size.width = (int) (owner.cardSize.width * baseScale); // 缩放后的高度宽度
        size.height = (int) (owner.cardSize.height * baseScale);
        boolean isOnHighOrder = remainAngle > 180;

        // delta peaks at theta 90 and pulls the card toward the edge. With maxWidth 1000 and
        // currentSize.width 400, the base left is 300. Theta 0 or 180 keeps 300 and theta 90 gives
        // 0. Angles past 180 are mirrored to the right, so a 240-wide card gets 1000 - 0 - 240 =
        // 760.
        float delta = theta > 90 ? (180 - theta) : theta;
        int offsetX = (int) ((maxWidth - owner.currentSize.width) / 2 * ((delta * 1.0f) / 90));
        left = (maxWidth - owner.currentSize.width) / 2 - offsetX;
        if (isOnHighOrder) {
            left = maxWidth - left - size.width;
        }

        measure();
    }

    private void normalizeAngle() {
        if (angle < 0) {
            angle += 360;
        } else if (angle > 360) {
            angle -= 360;
        }
    }

    private void measure() {
        try {
            int widthSpec = View.MeasureSpec.makeMeasureSpec(size.width, View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(size.height, View.MeasureSpec.EXACTLY);
            container.measure(widthSpec, heightSpec);
        } catch (Throwable ignore) {

        }
    }

    final void layoutCard() {
        int top = (owner.getMeasuredHeight() - container.getMeasuredHeight()) / 2;
        container.layout(left, top, left + container.getMeasuredWidth(),
                top + container.getMeasuredHeight());
    }

    @Override
    public int compareTo(CardItem another) {
        return compareDisplayAngle(another);
    }

    /**
     * Returns 1 when the other card has the larger displayAngle, which makes the natural sort
     * order descending.
     */
    public int compareDisplayAngle(CardItem another) {
        return another.displayAngle > displayAngle ? 1 :
                (another.displayAngle < displayAngle ? -1 : 0);
    }

    /**
     * Replaces whatever the container held with the holder's item view, so holder must be set
     * before this call.
     */
    void attachView() {
        container.removeAllViews();
        container.addView(holder.itemView);
    }
}
