/*
 * Turns raw touch events into a drag, a snap or a click. A down records the start positions. Moves
 * past the touch slop switch on dragging, which then stays on until the next down. An up or cancel
 * then either animates x to an edge and tells the IFloatingView, or, for an up without any drag,
 * tells the MagnetViewListener.
 */
package com.game.sdk.floatview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A view that follows the finger and, when released, moves to the nearest side edge of its parent.
 * A touch that does not move is a click.
 */
public class FloatingMagnetView extends FrameLayout {

    /**
     * Receives clicks; the IFloatingView below receives drag and release.
     */
    private MagnetViewListener mMagnetViewListener;
    private IFloatingView mFloatingViewListener;
    private float mDownRawX;
    private float mDownRawY;
    private float mDownX;
    private float mDownY;
    private boolean mMoved;
    /**
     * Distance in pixels a finger may travel before the touch counts as a drag.
     */
    private final int mTouchSlop;

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Makes the view clickable so it keeps receiving touch events.
        setClickable(true);
    }

    public void setMagnetViewListener(MagnetViewListener magnetViewListener) {
        mMagnetViewListener = magnetViewListener;
    }

    public void setIFloatingViewListener(IFloatingView floatingViewListener) {
        mFloatingViewListener = floatingViewListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts undragged, and any snap animation still running is stopped
                // so it does not fight the finger.
                mMoved = false;
                animate().cancel();
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mDownX = getX();
                mDownY = getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw, screen-based deltas are used because they do not shift as the view itself
                // moves under the finger.
                float dx = event.getRawX() - mDownRawX;
                float dy = event.getRawY() - mDownRawY;
                // With a slop of 8 px, dx 5 moves nothing, while dx 12 starts the drag and puts
                // the view 12 px right of its start. After that, every move follows the finger,
                // even back within the slop.
                if (mMoved || Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop) {
                    mMoved = true;
                    setX(mDownX + dx);
                    setY(mDownY + dy);
                    if (mFloatingViewListener != null) {
                        mFloatingViewListener.onMove();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mMoved) {
                    // With parent width 1080, view width 100 and x 700, the centre is at 750,
                    // which is not left of 540, so x animates to 980 over 200 ms.
                    animate().x(isNearestLeft() ? 0 : parentWidth() - getWidth()).setDuration(200).start();
                    if (mFloatingViewListener != null) {
                        mFloatingViewListener.onUp();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP && mMagnetViewListener != null) {
                    mMagnetViewListener.onClick(this);
                }
                break;
            default:
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * True when the view's centre is in the left half of its parent.
     */
    public boolean isNearestLeft() {
        return getX() + getWidth() / 2f < parentWidth() / 2f;
    }

    private int parentWidth() {
        View parent = (View) getParent();
        // Falls back to the display width when the view has no parent yet.
        return parent != null ? parent.getWidth() : getResources().getDisplayMetrics().widthPixels;
    }
}
