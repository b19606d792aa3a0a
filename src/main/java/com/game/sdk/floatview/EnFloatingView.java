/*
 * Builds the floating icon view by inflating a layout (by default the one MResource resolves for
 * "float_layout") into this FloatingMagnetView and keeping its icon and badge ImageViews. Callers
 * swap the icon's background by state name, and the badge is tied to GoagalInfo.isShowMessage.
 */
package com.game.sdk.floatview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.game.sdk.domain.GoagalInfo;
import com.game.sdk.utils.MResource;

public class EnFloatingView extends FloatingMagnetView {

  private ImageView mFloatView;
  private ImageView mNumPointView;

  // Hides the message badge once the float icon itself is clicked
  private OnClickListener onclick = new OnClickListener() {
    public void onClick(View view) {
      if (view.getId() == mFloatView.getId()) {
        if (mNumPointView != null && mNumPointView.getVisibility() == VISIBLE) {
          mNumPointView.setVisibility(INVISIBLE);
          GoagalInfo.isShowMessage = false;
        }
      }
    }
  };

  public EnFloatingView(@NonNull Context context) {
    this(context, MResource.getIdByName(context, "layout", "float_layout"));
  }

  /**
   * Passes null attributes to the super constructor. The icon and badge are found by the resource
   * names "iv_float" and "iv_num_point", so a custom layout without those ids leaves the fields
   * null.
   */
  public EnFloatingView(@NonNull Context context, @LayoutRes int layoutId) {
    super(context, null);
    inflate(context, layoutId, this);
    mFloatView = (ImageView) findViewById(MResource.getIdByName(context, "id", "iv_float"));
    mNumPointView = (ImageView) findViewById(MResource.getIdByName(context, "id", "iv_num_point"));
  }

  /**
   * A name other than the three handled leaves the view unchanged. All three set the same icon
   * view, and only "float_holder" can reveal the badge, which this method never hides again.
   */
  public void setBackground(String name, Bitmap bitmap) {
    if ("float_holder".equals(name)) {
      mFloatView.setBackground(new BitmapDrawable(bitmap));
      if (GoagalInfo.isShowMessage) {
        mNumPointView.setVisibility(VISIBLE);
      }
    }
    if ("float_holder2".equals(name)) {
      mFloatView.setBackground(new BitmapDrawable(bitmap));
    }
    if ("float_drag".equals(name)) {
      mFloatView.setBackground(new BitmapDrawable(bitmap));
    }

  }

}
