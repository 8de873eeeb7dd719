/*
 * Carousel of eight card containers placed 45 degrees apart on a circle, fed by a CardAdapterSpec
 * and driven by D-pad keys. Each rotation starts CardRotateAnimation with ±45 degrees. Afterwards
 * onAnimationFinished adds that offset to every card angle, moves one card from one end of
 * cardQueue to the other, binds it to the next adapter position and lays the cards out again.
 * cards is sorted in CardItem's natural order and its last entry is treated as the focused card.
 * Positions wrap modulo the adapter count, so with fewer items than cards some items repeat.
 */
package com.talsaro.fitness.tv.ui.main;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talsaro.common.util.ViewSize;
import com.talsaro.fitness.tv.R;

import java.util.Collections;
import java.util.LinkedList;

public class VgCardGroupRotate extends ViewGroup {

    /**
     * Copy of the view's focus, set in onFocusChanged; after a rotation it decides whether the new
     * focused card is shown as selected.
     */
    private boolean hasFocus = false;

    /**
     * Adapter position of the first card in cardQueue; onAnimationFinished keeps it between 0 and
     * count-1.
     */
    private int currentIndex = 0;

    private OnCardItemListener itemClickListener;

    /**
     * The same eight cards as cardQueue, reordered by sortCardsByDepth; its last card is the
     * focused one.
     */
    LinkedList<CardItem> cards;
    /**
     * Cards in position order: the i-th entry shows adapter position currentIndex + i, wrapped.
     */
    LinkedList<CardItem> cardQueue = new LinkedList<CardItem>();

    /**
     * Card width-to-height ratio: onMeasure divides the card width by it, so a 400 px wide card is
     * 320 px tall.
     */
    private float scaleRatio = 1.25f;

    ViewSize cardSize = new ViewSize();
    private ViewSize halfCardSize = new ViewSize();

    ViewSize currentSize = new ViewSize();

    /**
     * While true, scrollLeft and scrollRight only update animDuration and start no rotation.
     */
    boolean animating = false;

    /**
     * Duration of the next rotation in ms. It starts at 250, drops by 30 for each repeated key
     * press down to 50, and returns to 250 on a long press; five presses give 220, 190, 160, 130
     * and 100.
     */
    private long animDuration = 250;

    private CardAdapterSpec adapter;

    private CardRotateAnimation scrollAnimation;

    private CardItem focusedCard;

    public VgCardGroupRotate(Context context) {
        super(context);
        initCards(context);
    }

    public VgCardGroupRotate(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCards(context);
    }

    public VgCardGroupRotate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCards(context);
    }

    public VgCardGroupRotate(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        initCards(context);
    }

    // maps any position, negative ones too, onto the adapter's range
    private int wrapIndex(int index) {
        // With a count of 5, an index of 7 gives 2 and an index of -3 also gives 2.
        if (index < 0) {
            while (index < 0) index += adapter.getCount();
        } else {
            index = index % adapter.getCount();
        }
        return index;
    }

    // eight cards placed 45 degrees apart
    private void initCards(Context context) {
        cards = new LinkedList<CardItem>();
        // Angles run 145, 100, 55, 10, -35, -80, -125 and -170 for i = 0 to 7. Each card also
        // starts at the same place in cardQueue, and its container's tag points back to the card.
        int angle = 145;
        for (int i = 0; i != 8; ++i) {
            FrameLayout container = new FrameLayout(context);
            addView(container);
            CardItem card = new CardItem(this, container);
            card.angle = angle;
            card.index = i;
            angle -= 45;
            cards.add(card);
            cardQueue.add(card);
            container.setTag(R.id.tag_1, card);
        }
        scrollAnimation = new CardRotateAnimation(this);
        // The 250 ms set here is replaced by animDuration in scrollLeft and scrollRight before
        // each rotation.
        scrollAnimation.setDuration(250);
        scrollAnimation.setAnimationListener(new RotateAnimationListener(this));
    }

    /**
     * Creates the card's view holder once and reuses it afterwards. The raw position is stored on
     * the card and may run past the count, while the adapter is given the wrapped, in-range index.
     */
    private void bindCard(CardItem card, int index) {
        if (card.holder == null) {
            card.holder = adapter.createViewHolder(this);
        }
        card.position = index;
        adapter.bindViewHolder(card.holder, wrapIndex(index));
        card.attachView();
    }

    void logStep(String step) {
    }

    /**
     * Binds the queue in order to currentIndex, currentIndex+1 and so on. With a count of 3 and
     * currentIndex 0, the eight cards show items 0, 1, 2, 0, 1, 2, 0, 1.
     */
    private void rebindCards() {
        int index = currentIndex;
        for (CardItem card : cardQueue) {
            bindCard(card, index++);
        }
    }

    final void onAnimationFinished() {
        logStep("onAnimationFinished start");
        Log.e("ani","ani off:" + scrollAnimation.targetOffset);
        // Commits the rotation: each angle takes in the animated offset, and offset returns to
        // zero for the next animation.
        for (CardItem card : cards) {
            card.offset = 0;
            card.angle += scrollAnimation.targetOffset;
        }
        // A negative offset (left) moves the last queued card to the front and binds it to the
        // position before currentIndex, wrapping from 0 to count-1. Otherwise the first card moves
        // to the back and is bound to currentIndex + 7 after currentIndex advances. With a count
        // of 5 and currentIndex 4, a right turn sets currentIndex to 0 and binds the moved card to
        // 7, which wraps to 2.
        if (scrollAnimation.targetOffset < 0) {
            final CardItem card = cardQueue.pollLast();
            cardQueue.addFirst(card);
            currentIndex--;
            if (currentIndex == -1) {
                currentIndex = adapter.getCount() - 1;
            }
            bindCard(card, currentIndex);
        } else {
            final CardItem card = cardQueue.pollFirst();
            cardQueue.addLast(card);
            currentIndex++;
            if (currentIndex == adapter.getCount()) {
                currentIndex = 0;
            }
            bindCard(card, currentIndex + cardQueue.size() - 1);
        }
        Log.e("ani","first card index:" + currentIndex);
        layoutCards();
        logStep("onAnimationFinished end");
        // Selection moves from the old focused card to the new last card of cards, and it is shown
        // only while the group has focus.
        if (focusedCard != null) {
            focusedCard.holder.itemView.setSelected(false);
        }
        focusedCard = cards.peekLast();
        if (hasFocus) {
            focusedCard.holder.itemView.setSelected(true);
        }
        if (itemClickListener != null) {
            itemClickListener.onItemSelected(wrapIndex(focusedCard.position));
        }
    }

    /**
     * Recomputes each card's size from the current measured size and lays it out again, sorting
     * the cards after each update.
     */
    final void layoutCards() {
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();

        // the cards are re-sorted by depth as each is updated: go through them in the order they had
        for (CardItem card : new LinkedList<CardItem>(cards)) {
            card.updateSize(width, height);
            sortCardsByDepth();
            card.layoutCard();
            invalidate();
        }
    }

    private void rotateLeft() {
        scrollAnimation.start(-45);
    }

    private void rotateRight() {
        scrollAnimation.start(45);
    }

    /**
     * Raises each container in the sorted order, so the child order follows the list and the last
     * card is drawn on top.
     */
    private void sortCardsByDepth() {
        Collections.sort(cards);
        for (CardItem card : cards) {
            this.bringChildToFront(card.container);
        }
    }

    /**
     * Does nothing without an adapter or without items. Otherwise it lays the cards out, binds the
     * queue starting at currentIndex, marks the last card of cards as focused and selected, and
     * reports its wrapped position to the listener.
     */
    public void refresh() {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        layoutCards();
        rebindCards();
        focusedCard = cards.peekLast();
        focusedCard.holder.itemView.setSelected(true);
        if (itemClickListener != null) {
            itemClickListener.onItemSelected(wrapIndex(focusedCard.position));
        }
    }

    /**
     * reset=true (long press) restores 250 ms; otherwise each call shortens the next rotation by
     * 30 ms, down to 50. A call made during an animation changes only the stored duration.
     * scrollLeft works the same way with a -45 degree rotation.
     */
    public void scrollRight(boolean reset) {
        if (reset) {
            animDuration = 250;
        }else {
            animDuration -= 30;
            animDuration = Math.max(50,animDuration);
        }
        if (!animating) {
            scrollAnimation.setDuration(animDuration);
            rotateRight();
        }
    }

    public void scrollLeft(boolean reset) {
        if (reset) {
            animDuration = 250;
        }else {
            animDuration -= 30;
            animDuration = Math.max(50,animDuration);
        }
        if (!animating) {
            scrollAnimation.setDuration(animDuration);
            rotateLeft();
        }
    }

    /**
     * Identity order: children are drawn in index order, which sortCardsByDepth sets through
     * bringChildToFront.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        return i;
    }

    /**
     * The selected state of the focused card follows the group's own focus.
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        hasFocus = gainFocus;
        if (focusedCard != null){
            focusedCard.holder.itemView.setSelected(gainFocus);
        }
    }

    /**
     * Left and right start a rotation with the shortened duration, and center or enter report the
     * focused card's wrapped position as a click. With no adapter or no items, keys go to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (adapter == null || adapter.getCount() == 0) {
            return super.onKeyDown(keyCode, event);
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                scrollLeft(false);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                scrollRight(false);
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (itemClickListener != null) {
                    itemClickListener.onItemClicked(wrapIndex(focusedCard.position));
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Long-pressing left or right resets the duration to 250 ms before rotating.
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (adapter == null || adapter.getCount() == 0) {
            return super.onKeyLongPress(keyCode, event);
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                scrollLeft(true);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                scrollRight(true);
                return true;
            default:
                return super.onKeyLongPress(keyCode, event);
        }
    }

    /**
     * Each card positions itself; the l, t, r and b bounds are not passed on.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (CardItem card : cards) {
            card.layoutCard();
        }
    }

    /**
     * Cards are 30% of the offered width and width/scaleRatio tall, and the group takes that card
     * height as its own, ignoring the offered height and the spec modes. An offered width of 1000
     * px gives 300×240 cards and a 1000×240 group.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int cardWidth = (int) (width * 0.3f);
        int cardHeight = (int) (cardWidth / scaleRatio);

        cardSize.width = cardWidth;
        cardSize.height = cardHeight;
        halfCardSize.width = cardSize.width / 2;
        halfCardSize.height = cardSize.height / 2;
        currentSize.width = cardSize.width;
        currentSize.height = cardSize.height;
        setMeasuredDimension(width, cardHeight);
        for (CardItem card : cards) {
            card.updateSize(width, cardHeight);
        }
    }

    /**
     * refresh runs immediately and does nothing if the adapter is null or empty; currentIndex
     * keeps its previous value.
     */
    public void setAdapter(CardAdapterSpec adapter) {
        this.adapter = adapter;
        refresh();
    }

    /**
     * The listener gets onItemSelected after refreshes and rotations, and onItemClicked on center
     * or enter.
     */
    public void setOnItemClickedListener(OnCardItemListener listener) {
        itemClickListener = listener;
    }

}
