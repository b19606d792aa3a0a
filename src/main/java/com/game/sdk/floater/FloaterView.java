/*
 * Draggable floating button that lives in its own window added through WindowManager, with an
 * optional badge beside it. Touches move the window by changing mLayoutParams.x and y; on release
 * or cancel onTouchUp bounces the window to the nearer side edge and, after a delay, slides the
 * inner layout half past that edge. A tap without movement opens MainActivity when a user is
 * logged in. PluginFloater builds the view, supplies the screen size and must call attachToWindow
 * so windowManager is set; before that, and after detachFromWindow, position updates skip the
 * window manager.
 */
package com.game.sdk.floater;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.domain.GoagalInfo;
import com.game.sdk.ui.MainActivity;
import com.game.sdk.utils.DimensionUtil;

@SuppressLint("ViewConstructor")
public class FloaterView extends FrameLayout {
    /**
     * Owner whose mScreenWidth and mScreenHeight drive the snap targets, so they must be computed
     * before the first onTouchUp runs.
     */
    private PluginFloater mFloater;
    /**
     * Set only while attached; every layout update checks it for null, so animations that outlive
     * a detach change nothing.
     */
    private WindowManager windowManager;
    private WindowManager.LayoutParams mLayoutParams;
    /**
     * Guards against adding or removing the window twice.
     */
    private boolean attached = false;
    private long mDownTimestamp;//按下时间
    /**
     * Distance in pixels the finger must move from the down point before the gesture counts as a
     * drag rather than a tap.
     */
    private int touchSlop = DensityUtil.dip2px(5);
    /**
     * Raw screen coordinates of ACTION_DOWN, subtracted from later raw positions to get the drag
     * offset.
     */
    private int mDownX;
    private int mDownY;

    private ImageView imageView;
    private RelativeLayout relativeLayout;
    private ValueAnimator autoHalfAnim;
    /**
     * Delayed slide of the inner layout that tucks half the button past the edge; onDown cancels
     * and nulls it.
     */
    private ValueAnimator halfHideAnim ;
    /**
     * Bounce animation of the window's x toward an edge, kept so a new touch can cancel it.
     */
    private ValueAnimator snapAnim;
    /**
     * Set by the first tap; after that the badge methods no longer make the badge visible.
     */
    private boolean isClicked = false;
    private RelativeLayout.LayoutParams imgLp;
    private TextView mBadgeView;
    private RelativeLayout.LayoutParams txtLp;
    /**
     * Window position at ACTION_DOWN; the drag adds the finger's offset to these.
     */
    private float startX;
    private float startY;
    /**
     * The badge methods place and show the badge only when this is true.
     */
    boolean isSetBadge = false;
    /**
     * Button width used to compute the right-edge snap target.
     */
    private int mFloaterSize = DensityUtil.dip2px(44);
    /**
     * Sideways translation applied to the inner layout when it is half-hidden.
     */
    private int mHalfWidth = DensityUtil.dip2px(22);

    @SuppressLint("InflateParams")
    FloaterView(@NonNull Context context, PluginFloater pluginFloater) {
        super(context);
        mFloater = pluginFloater;
        mLayoutParams = FloaterUtil.createFloaterLayoutParams(context, pluginFloater);
        relativeLayout = new RelativeLayout(context);
        relativeLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(45)));
        relativeLayout.setVisibility(View.VISIBLE);
        imageView = new ImageView(context);
        imgLp = new RelativeLayout.LayoutParams(DensityUtil.dip2px(45), DensityUtil.dip2px(45));
        imageView.setLayoutParams(imgLp);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Snaps the new button to an edge and starts the half-hide shortly after creation, relying
        // on the screen size the owner computed before constructing this view.
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                onTouchUp();
            }
        },100);
        mBadgeView = new TextView(context);
        txtLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DimensionUtil.dip2px(context,15));
        mBadgeView.setLayoutParams(txtLp);
        mBadgeView.setTextSize(10);
        mBadgeView.setTextColor(Color.parseColor("#ffffff"));
        mBadgeView.setPadding(DimensionUtil.dip2px(context,5), 0, DimensionUtil.dip2px(context,5), 0);
        mBadgeView.setGravity(Gravity.CENTER);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.parseColor("#ff5d5d"));
        gd.setCornerRadius(DimensionUtil.dip2px(context,5));
        // The eight values are x/y radius pairs for top-left, top-right, bottom-right and
        // bottom-left; they replace the uniform radius set above and leave the top-right and
        // bottom-left corners square.
        gd.setCornerRadii(new float[]{DimensionUtil.dip2px(context,8), DimensionUtil.dip2px(context,5), 0, 0, DimensionUtil.dip2px(context,8), DimensionUtil.dip2px(context,8), 0, 0});
        mBadgeView.setBackground(gd);
        // Stays hidden until a badge method runs with isSetBadge set.
        mBadgeView.setVisibility(View.GONE);
        relativeLayout.addView(imageView);
        relativeLayout.addView(mBadgeView);
        addView(relativeLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout.setVisibility(VISIBLE);
        if (windowManager != null) {
            windowManager.updateViewLayout(FloaterView.this, mLayoutParams);
        }
    }

    /**
     * Used when the button docks on the right edge: the badge sits at the far left and the image
     * is pushed right by the badge width minus a small overlap.
     */
    private void showLeftTextBadge() {
        if (isSetBadge) {
            if (!isClicked) {
                mBadgeView.setVisibility(VISIBLE);
            }
            // Posted so getWidth returns the measured badge width; read straight after becoming
            // visible it could still be zero.
            mBadgeView.post(new Runnable() {
                public void run() {
                    imgLp.leftMargin = mBadgeView.getWidth() - DensityUtil.dip2px(10);
                    imageView.setLayoutParams(imgLp);
                    txtLp.leftMargin = 0;
                    txtLp.topMargin = 0;
                    mBadgeView.setLayoutParams(txtLp);
                }
            });
        }
    }

    /**
     * Used when the button docks on the left edge: the image stays at the left and the badge
     * starts 35 scaled units in, overlapping the right part of the 45-unit image.
     */
    private void showRightTextBadge() {
        if (isSetBadge) {
            if (!isClicked) {
                mBadgeView.setVisibility(VISIBLE);
            }
            mBadgeView.post(new Runnable() {
                public void run() {
                    imgLp.leftMargin = 0;
                    imageView.setLayoutParams(imgLp);

                    txtLp.topMargin = 0;
                    txtLp.leftMargin = DensityUtil.dip2px(35);
                    mBadgeView.setLayoutParams(txtLp);

                }
            });
        }
    }

    private void showBottomTextBadge() {
        if (isSetBadge) {
            if (!isClicked) {
                mBadgeView.setVisibility(VISIBLE);
            }
            mBadgeView.post(new Runnable() {
                public void run() {
                    imgLp.leftMargin = 0;
                    imageView.setLayoutParams(imgLp);

                    txtLp.topMargin = DensityUtil.dip2px(65);
                    txtLp.leftMargin = DensityUtil.dip2px(35);
                    mBadgeView.setLayoutParams(txtLp);

                }
            });
        }
    }

    private void autoHalfHide() {

        autoHalfAnim = ValueAnimator.ofInt(0, -mHalfWidth);
        autoHalfAnim.setDuration(150);
        autoHalfAnim.setStartDelay(1500);
        autoHalfAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int translationX = (int) animation.getAnimatedValue();
                relativeLayout.setTranslationX(translationX);
            }
        });
        autoHalfAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
    }

    /**
     * Stops a running snap and any pending half-hide so they cannot pull the button off the edge
     * under the finger. The translation reset shows the whole button again.
     */
    private void onDown() {
        if (snapAnim != null) {
            snapAnim.cancel();
        }
        if (halfHideAnim != null) {
            halfHideAnim.cancel();
            halfHideAnim = null;
        }
        if (autoHalfAnim != null) {
            autoHalfAnim.cancel();
            autoHalfAnim = null;
        }
        relativeLayout.setTranslationX(0);
        relativeLayout.setTranslationY(0);
        imageView.setAlpha(1.0f);
    }

    /**
     * Moves the whole window rather than its content; x and y are the window origin computed from
     * the finger offset in onTouchEvent.
     */
    private void onMove(int x, int y) {
        mLayoutParams.x = x;
        mLayoutParams.y = y;
        if (windowManager != null) {
            windowManager.updateViewLayout(FloaterView.this, mLayoutParams);
        }
    }

    public void setImageResource(Bitmap res) {
        if (imageView != null) {
            imageView.setImageBitmap(res);
        }
    }

    private boolean moved = false;
    private boolean xZone = false;

    /**
     * Runs after every release or cancel and once shortly after construction.
     */
    private void onTouchUp() {
        relativeLayout.setVisibility(VISIBLE);
        ValueAnimator valueAnimator;
        int x = mLayoutParams.x;
        int y = mLayoutParams.y;
        // Distances from the button's right and bottom sides to the screen edges; they only feed
        // the log line below.
        final int rightGap = mFloater.mScreenWidth - x - mFloaterSize;
        final int bottomGap = mFloater.mScreenHeight - y - mFloaterSize;
        Log.e("TAG", "onTouchUp: x="+x+"  y="+y+"  rightGap="+rightGap+"  bottomGap="+bottomGap+"  screenWidth="+mFloater.mScreenWidth);
        // With xZone true, both the snap and the half-hide act on the horizontal axis.
        xZone = true;
        // Snap to the nearer horizontal edge
        if (x < mFloater.mScreenWidth/2) {
            // Example with width 1080: x=300 is below 540, so the window bounces from 300 to 0 and
            // the layout later slides left by mHalfWidth; x=800 would instead bounce to 1080 minus
            // mFloaterSize and slide right.
            valueAnimator = ValueAnimator.ofInt(x, 0);
            halfHideAnim = ValueAnimator.ofInt(0, -mHalfWidth);
            showRightTextBadge();
        }
        else {
            valueAnimator = ValueAnimator.ofInt(x, mFloater.mScreenWidth - mFloaterSize);
            halfHideAnim = ValueAnimator.ofInt(0, mHalfWidth);
            showLeftTextBadge();
        }


        // The bounce interpolator makes the 800 ms slide rebound against the edge before it rests.
        valueAnimator.setInterpolator(new BounceInterpolator());
        valueAnimator.setDuration(800);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final int xy = (int) animation.getAnimatedValue();
                if (xZone) {
                    mLayoutParams.x = xy;
                } else {
                    mLayoutParams.y = xy;
                }
                if (windowManager != null) {
                    windowManager.updateViewLayout(FloaterView.this, mLayoutParams);
                }
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Stored so the next ACTION_DOWN can cancel the slide before it pulls the window away from
        // the finger.
        snapAnim = valueAnimator;
        valueAnimator.start();

        halfHideAnim.setDuration(150);
        // The 1500 ms delay keeps the whole button visible for a while after release; a touch
        // during the delay cancels it in onDown.
        halfHideAnim.setStartDelay(1500);
        halfHideAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int translationX = (int) animation.getAnimatedValue();
                if (xZone) {
                    relativeLayout.setTranslationX(translationX);
                } else {
                    if (translationX < 0) {
                        translationX = 0;
                    }

                    relativeLayout.setTranslationY(translationX);

                }
            }
        });
        halfHideAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        halfHideAnim.start();


    }

    /**
     * Adds the view only once, since WindowManager refuses to add the same view twice; it also
     * stores the manager that later position updates use.
     */
    public void attachToWindow(WindowManager windowManager) {
        if (!attached) {
            this.windowManager = windowManager;
            windowManager.addView(this, mLayoutParams);
            attached = true;
            autoHalfHide();
        }
    }

    /**
     * The attached check avoids removing a view that was never added; windowManager is cleared
     * either way so running animations stop pushing layout updates.
     */
    public void detachFromWindow(WindowManager windowManager) {
        if (attached) {
            windowManager.removeView(this);
            attached = false;
        }
        this.windowManager = null;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int act = event.getAction();
        switch (act) {
            case MotionEvent.ACTION_DOWN:
                // Reset for each gesture so an earlier drag does not turn this tap into a drag.
                moved = false;
                // Stops the snap and the half-hide and shows the full button before dragging
                // starts.
                onDown();
                mDownTimestamp = System.currentTimeMillis();
                mDownX = (int) event.getRawX();
                mDownY = (int) event.getRawY();
                startX = mLayoutParams.x;
                startY = mLayoutParams.y;
                break;
            case MotionEvent.ACTION_OUTSIDE:

                break;
            case MotionEvent.ACTION_MOVE:
                // Once either axis reaches the slop, the gesture stays a drag for the rest of this
                // touch, even if the finger returns near the start.
                if (Math.abs(event.getRawX() - mDownX) >= touchSlop || Math.abs(event.getRawY() - mDownY) >= touchSlop) {
                    moved = true;
                }
                // Example: a down at raw x 500 with the window at x 0, then a move to raw x 530,
                // gives window x 30; the window follows the finger even within the slop.
                int x = (int) (event.getRawX() - mDownX + startX);
                int y = (int) (event.getRawY() - mDownY + startY);
                onMove(x, y);

                break;
            case MotionEvent.ACTION_UP:
            // A cancel is handled like a release: the button always snaps, but only a release
            // without movement counts as a tap.
            case MotionEvent.ACTION_CANCEL:
                // Snaps first, so taps and drags both end docked at an edge.
                onTouchUp();
                if (!moved && act == MotionEvent.ACTION_UP) {

                    if (GoagalInfo.isLogin&&GoagalInfo.userInfo!=null){
                        Intent intent = new Intent(getContext(), MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        getContext().startActivity(intent);
                    }
                    // Set even when no user is logged in, so the badge stays hidden after any tap.
                    isClicked = true;
                    mBadgeView.setVisibility(View.GONE);
                }else{
                    // A drag ends here without passing the event on
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
