/*
 * Keeps one process-wide floating button. get builds the singleton, which loads the drag,
 * left-edge and right-edge bitmaps (a named logo file first, a bundled drawable as fallback),
 * creates an EnFloatingView unless GoagalInfo.isHideFloat is set, and registers itself as that
 * view's listener. attach and detach move the view between activity content frames, which are held
 * only through a WeakReference. Touch callbacks drive the image: onMove shows the drag image, and
 * onUp and showFloat call setHolder, which later swaps to an edge image unless isHolder is cleared
 * first. onClick opens MainActivity for a logged-in user.
 */
package com.game.sdk.floatview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.game.sdk.domain.GoagalInfo;
import com.game.sdk.ui.MainActivity;
import com.game.sdk.utils.DimensionUtil;
import com.game.sdk.utils.Logger;
import com.game.sdk.utils.MResource;
import com.game.sdk.utils.Util;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * A FloatingView appears as a floating action button (FAB) on the Screen. You can allow users to
 * move it within your Activity/Container bounds.
 */
public class FloatingView implements IFloatingView, MagnetViewListener {


  /**
   * Held weakly so the singleton does not keep an activity's content frame alive; when this is
   * null or cleared, the view is not placed anywhere.
   */
  private WeakReference<FrameLayout> mContainer;
  private EnFloatingView mEnFloatingView;
  private ViewGroup.LayoutParams mLayoutParams;
  /**
   * Tracks only the WindowManager path (attachToWindow/detachFromWindow), separately from the
   * container path, and stops the view from being added or removed twice.
   */
  private boolean attached = false;
  private Context mContext;
  private Bitmap leftBitmap, rightBitmap, dragBitmap;
  /**
   * Set by setHolder and cleared by onMove, onClick and remove. A pending delayed edge-image swap
   * runs only while this is still true, so a move within the delay cancels the swap.
   */
  private boolean isHolder = false;
  private static volatile FloatingView mInstance;

  /**
   * Uses double-checked locking on the volatile field. Only the first call uses its context; later
   * calls return the existing instance whatever they pass.
   */
  public static FloatingView get(Context context) {
    if (mInstance == null) {
      synchronized (FloatingView.class) {
        if (mInstance == null) {
          mInstance = new FloatingView(context);
        }
      }
    }
    return mInstance;
  }

  private FloatingView(Context context) {
    init(context);
  }

  /**
   * Order matters here: the layout params must exist before add creates the view, and
   * listener(this) runs last because it does nothing while the view is null (for example when
   * isHideFloat is set). If loading any bitmap throws, the error is logged and the bitmaps after
   * it stay null.
   */
  private void init(Context context) {
    if (context != null) {
      mContext = context;
      try {
        dragBitmap = Util.getLogoFileBitmap(context, "drag_image");
        if (dragBitmap == null) {
          dragBitmap = BitmapFactory.decodeResource(mContext.getResources(),
              MResource.getIdByName(mContext, "drawable", "float_drag"));
        }
        leftBitmap = Util.getLogoFileBitmap(context, "drag_left_image");
        if (leftBitmap == null) {
          leftBitmap = BitmapFactory.decodeResource(mContext.getResources(),
              MResource.getIdByName(mContext, "drawable", "float_holder"));
        }
        rightBitmap = Util.getLogoFileBitmap(context, "drag_right_image");
        if (rightBitmap == null) {
          rightBitmap = BitmapFactory.decodeResource(mContext.getResources(),
              MResource.getIdByName(mContext, "drawable", "float_holder2"));
        }
      } catch (Exception e) {
        Logger.msg("FloatViewImpl image error --- ");
      }
      mLayoutParams = getParams();
      if (!GoagalInfo.isHideFloat) {
        add();
      }
      listener(this);
    }
  }

  /**
   * The removal is posted to the main looper, so this returns before the view leaves its
   * container, and the actual removal always runs on the UI thread.
   */
  @Override public FloatingView remove() {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override public void run() {
        if (mEnFloatingView == null) return;
        if (ViewCompat.isAttachedToWindow(mEnFloatingView) && getContainer() != null) {
          getContainer().removeView(mEnFloatingView);
        }
        mEnFloatingView = null;
        // A pending edge-image swap from setHolder has no view left to change.
        isHolder = false;
      }
    });
    return this;
  }

  /**
   * Synchronized so two callers cannot create two views. The view is built from EnContext.get()
   * rather than mContext, and it is added to a container only if attach already stored one;
   * otherwise it waits for attach(container).
   */
  private void ensureFloatingView() {
    synchronized (this) {
      if (mEnFloatingView == null) {
        mEnFloatingView = new EnFloatingView(EnContext.get());
        mEnFloatingView.setLayoutParams(mLayoutParams);
        mEnFloatingView.setIFloatingViewListener(this);
        addViewToWindow(mEnFloatingView);
      }
    }
  }

  /**
   * Needs the view to exist (add called first). The view is placed with the params from
   * createWmLayoutParams.
   */
  public void attachToWindow(WindowManager windowManager) {
    if (attached) return;
    windowManager.addView(mEnFloatingView, createWmLayoutParams(mContext));
    attached = true;
  }

  public void detachFromWindow(WindowManager windowManager) {
    if (!attached) return;
    windowManager.removeView(mEnFloatingView);
    attached = false;
  }

  @Override public FloatingView add() {
    ensureFloatingView();
    return this;
  }

  @Override public FloatingView attach(Activity activity) {
    attach(getActivityRoot(activity));
    return this;
  }

  /**
   * With no view yet or a null container, only the container is remembered so that a later add
   * places the view there. Otherwise the view is first taken out of any other parent, since a View
   * can have only one parent. Attaching again to the same container does nothing.
   */
  @Override public FloatingView attach(FrameLayout container) {

    if (container == null || mEnFloatingView == null) {
      mContainer = new WeakReference<>(container);
    } else {
      if (mEnFloatingView.getParent() != container) {
        if (mEnFloatingView.getParent() != null) {
          ((ViewGroup) mEnFloatingView.getParent()).removeView(mEnFloatingView);
        }
        mContainer = new WeakReference<>(container);
        container.addView(mEnFloatingView);
      }
    }
    return this;
  }

  @Override public FloatingView detach(Activity activity) {
    detach(getActivityRoot(activity));
    return this;
  }

  /**
   * The view is removed only while it is attached to a window. The stored container is forgotten
   * only when it is the one given, so detaching an unrelated activity keeps the current container.
   */
  @Override public FloatingView detach(FrameLayout container) {
    if (mEnFloatingView != null && container != null && ViewCompat.isAttachedToWindow(
        mEnFloatingView)) {
      container.removeView(mEnFloatingView);
    }
    if (getContainer() == container) {
      mContainer = null;
    }
    return this;
  }

  @Override public FloatingMagnetView getView() {
    return mEnFloatingView;
  }

  @Override public void onRemove(FloatingMagnetView floatingView) {

  }

  /**
   * Does nothing unless the user is logged in and has user info. NEW_TASK is needed because
   * mContext may not be an Activity. Clearing isHolder cancels a pending edge-image swap.
   */
  @Override public void onClick(FloatingMagnetView floatingView) {
    if (GoagalInfo.isLogin && GoagalInfo.userInfo != null) {
      Intent intent = new Intent(mContext, MainActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
      mContext.startActivity(intent);
      isHolder = false;
    }
  }

  @Override public void onMove() {
    isHolder = false;
    if (mEnFloatingView != null) mEnFloatingView.setBackground("float_drag", dragBitmap);
  }

  /**
   * The stored params are used by any view created later, and an existing view gets them
   * immediately.
   */
  @Override public FloatingView layoutParams(ViewGroup.LayoutParams params) {
    this.mLayoutParams = params;
    if (mEnFloatingView != null) {
      mEnFloatingView.setLayoutParams(params);
    }
    return this;
  }

  /**
   * Has no effect while the view is null, and the listener is not kept for a view created later.
   */
  @Override public FloatingView listener(MagnetViewListener listener) {
    if (mEnFloatingView != null) mEnFloatingView.setMagnetViewListener(listener);
    return this;
  }

  private void addViewToWindow(View view) {
    if (getContainer() != null) {
      getContainer().addView(view);
    }
  }

  private FrameLayout getContainer() {
    return mContainer == null ? null : mContainer.get();
  }

  /**
   * Not focusable, so key input stays with the windows behind. The view sits at the top-left, 180
   * pixels down, with wrap width and a 44dp height.
   */
  private WindowManager.LayoutParams createWmLayoutParams(Context context) {
    WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
    wmlp.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        | WindowManager.LayoutParams.FLAG_FULLSCREEN
        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

    wmlp.type = WindowManager.LayoutParams.TYPE_APPLICATION;

    wmlp.format = PixelFormat.RGBA_8888;
    wmlp.x = 0;
    wmlp.y = 180;
    wmlp.gravity = Gravity.LEFT | Gravity.TOP;
    wmlp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
    wmlp.height = DimensionUtil.dip2px(context, 44);
    hookParams(wmlp);
    return wmlp;
  }

  // Sets the hidden PRIVATE_FLAG_NO_MOVE_ANIMATION flag via reflection
  private static void hookParams(WindowManager.LayoutParams wmlp) {
    // Reaches the flag through reflection. If the lookup throws, the stack trace is printed and
    // wmlp is returned without the flag.
    try {
      Class<?> layoutParamsClass = Class.forName("android.view.WindowManager$LayoutParams");
      Field privateFlagsField = layoutParamsClass.getField("privateFlags");
      int privateFlags = privateFlagsField.getInt(wmlp);

      Field noMoveAnimationField = layoutParamsClass.getField("PRIVATE_FLAG_NO_MOVE_ANIMATION");
      privateFlags |= noMoveAnimationField.getInt(wmlp);
      privateFlagsField.setInt(wmlp, privateFlags);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private FrameLayout.LayoutParams getParams() {
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    params.gravity = Gravity.START | Gravity.TOP;
    params.leftMargin = 0;
    return params;
  }

  /**
   * Returns the activity's android.R.id.content frame, or null for a null activity or when the
   * lookup or cast throws.
   */
  private FrameLayout getActivityRoot(Activity activity) {
    FrameLayout decorView = null;
    try {
      decorView =
          activity == null ? null : (FrameLayout) activity.getWindow().getDecorView().findViewById(
              android.R.id.content);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return decorView;
  }

  //hide
  public void hideFloat() {
    if (mEnFloatingView != null && mEnFloatingView.getVisibility() == View.VISIBLE) {
      mEnFloatingView.setVisibility(View.GONE);
    }
  }

  //remove
  public void removeFloat() {
    try {
      remove();
    } catch (Exception e) {
      e.printStackTrace();
      Logger.msg("removeFloat ->" + e.getMessage());
    }
    // Cleared at once while the posted removal may still be pending, so the next get builds a new
    // instance with a fresh view.
    mInstance = null;
  }

  //show
  public void showFloat() {
    // Builds fresh params each time, with topMargin set to half the height DimensionUtil reports
    // minus 180; for example, 1920 gives 780. An existing view is made visible and reset to the
    // drag image. With no view yet, one is created unless isHideFloat is set.
    FrameLayout.LayoutParams params = getParams();
    params.topMargin = DimensionUtil.getHeight(mContext) / 2 - 180;
    layoutParams(params);
    if (mEnFloatingView != null && !GoagalInfo.isHideFloat) {
      mEnFloatingView.setVisibility(View.VISIBLE);
      setHolder();
    } else {
      if (!GoagalInfo.isHideFloat) {
        add();
      }
    }
  }

  @Override public void onUp() {
    setHolder();
  }

  // Shows the drag image, then after a second swaps to the left or right edge image
  private void setHolder() {
    // The side is read before the image changes. Both branches first show the drag image under the
    // "float_holder" name, which can re-show the message badge. The delayed task re-checks
    // isHolder, so a move, click or removal in between skips the swap.
    if (mEnFloatingView != null) {
      boolean nearestLeft = mEnFloatingView.isNearestLeft();
      isHolder = true;
      mEnFloatingView.setBackground("float_holder", dragBitmap);
      if (nearestLeft) {
        Util.postDelayed(1000, new Runnable() {
          @Override public void run() {
            if (isHolder) {
              isHolder = false;
              mEnFloatingView.setBackground("float_holder", leftBitmap);
            }
          }
        });
      } else {
        Util.postDelayed(1000, new Runnable() {
          @Override public void run() {
            if (isHolder) {
              isHolder = false;
              mEnFloatingView.setBackground("float_holder2", rightBitmap);
            }
          }
        });
      }
    }
  }
}
