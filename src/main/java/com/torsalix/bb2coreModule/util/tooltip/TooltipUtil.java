/*
 * Static helpers that build, place and dim tooltip popups in an Android activity. The inflate
 * helpers return a detached view carrying LinearLayout.LayoutParams, with width, gravity and
 * margins taken from the default display width or from an anchor's position, and return null when
 * the activity is null or the layout id is 0. The gravity helpers compare an anchor's right or
 * bottom edge with the display size to pick the side where the tooltip goes, and
 * gravityToArrowDirection turns that side into the arrow's direction. The dim helpers add a
 * translucent black drawable to a view's overlay or clear it, and the locate helpers return a
 * view's rectangle in window or screen coordinates.
 */
package com.torsalix.bb2coreModule.util.tooltip;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOverlay;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

public class TooltipUtil {

  /**
   * Public mutable static shared by every caller; no method in this class reads or writes it.
   */
  public static boolean preventTouchEventToChildLayoutWhenTooltipDismiss = false;

  /**
   * Dim view in the given alpha.
   */
  public static void applyDim(@NonNull View dimView, float dimAlpha) {
    // The null check runs despite @NonNull, so a null view is a no-op.
    if (dimView == null) {
      return;
    }
    Drawable dim = new ColorDrawable(Color.BLACK);
    // Bounds come from the current size and stay fixed, so a call before layout (width and height
    // 0) dims nothing, and a later resize is not followed.
    dim.setBounds(0, 0, dimView.getWidth(), dimView.getHeight());
    // Maps a 0..1 alpha to 0..255, truncating; for example 0.5 gives 127.
    dim.setAlpha((int) (255 * dimAlpha));

    ViewOverlay overlay = dimView.getOverlay();
    // Each call adds another drawable, so repeated calls stack and darken the view until clearDim
    // runs.
    overlay.add(dim);
  }

  /**
   * Find view location in its window.
   */
  public static RectF calculateRectInWindow(View view) {
    int[] location = new int[2];
    // Uses measured size, not laid-out size, unlike locateView, so the two can differ.
    view.getLocationInWindow(location);
    return new RectF(location[0], location[1],
        location[0] + view.getMeasuredWidth(),
        location[1] + view.getMeasuredHeight());
  }

  public static RectF calculateRectOnScreen(View view) {
    int[] location = new int[2];
    // Same as calculateRectInWindow but in screen coordinates, which differ by the window's own
    // offset on screen.
    view.getLocationOnScreen(location);
    return new RectF(location[0], location[1],
        location[0] + view.getMeasuredWidth(),
        location[1] + view.getMeasuredHeight());
  }

  /**
   * Clear dim for the given view.
   */
  public static void clearDim(@NonNull View dimView) {
    if (dimView == null) {
      return;
    }
    ViewOverlay overlay = dimView.getOverlay();
    // Removes every drawable in the overlay, not only those added by applyDim.
    overlay.clear();
  }

  /**
   * Calculate arrow gravity depend on anchored view position.
   * (Top or Bottom)
   */
  public static final int getAnchorGravity(final Activity activity, final View view) {
    // With a divisor of 5, the tooltip goes below only if at least a fifth of the screen height is
    // free; for example, with height 2000 and anchor bottom 1650, 350 < 400 gives TOP.
    return getAnchorGravity(activity, view, 5);
  }

  public static View getBBStarDeliveryTokenLayout(Activity activity,@LayoutRes int layoutResId) {

    if (activity == null || layoutResId == 0) {
      return null;
    }
    View view = activity.getLayoutInflater().inflate(layoutResId, null);
    DisplayMetrics displayMetrics = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    int width = displayMetrics.widthPixels;
    // The value named leftMargin is used as the popup width: the display width minus 50 px, so
    // 1080 gives 1030.
    float dp = width - 50.0f;
    int leftMargin = (int) dp;
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(leftMargin, LinearLayout.LayoutParams.WRAP_CONTENT);
    params.gravity = Gravity.CENTER;
    view.setLayoutParams(params);
    return view;
  }

  public static View getBBdToolTipLayout(Activity activity,@LayoutRes int layoutResId, View anchoredView) {

    if (activity == null || layoutResId == 0) {
      return null;
    }
    View view = activity.getLayoutInflater().inflate(layoutResId, null);
    DisplayMetrics displayMetrics = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    // Fixed width of 450 raw pixels, independent of screen density and display width.
    float dp = 450.0f;
    int leftMargin = (int) dp;
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(leftMargin, LinearLayout.LayoutParams.WRAP_CONTENT);
    // Gravity comes from the right edge of the anchored view. Only activity and layoutResId
    // are null-checked, so anchoredView must not be null.
    params.gravity = getPopupViewGravity(activity, anchoredView, 2);
    // 10 px margins on the left and right sides.
    params.setMargins(10, 0, 10, 0);
    view.setLayoutParams(params);
    return view;
  }

  /**
   * The activity must be non-null; its window manager supplies the default display's metrics.
   */
  public static DisplayMetrics getDisplayMetrics(final Activity activity) {
    DisplayMetrics outMetrics = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

    return outMetrics;
  }

  public static View getLayout(Activity activity,@LayoutRes int layoutResId, int layoutGravity, int leftMargin, int topMargin, int rightMargin, int bottomMargin){

    if (activity == null || layoutResId == 0) {
      return null;
    }
    View view = activity.getLayoutInflater().inflate(layoutResId, null);

    // COMPLEX_UNIT_PX returns the value unchanged, so these margins are raw pixels; getLayoutDp is
    // the density-scaled variant.
    leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
        leftMargin, activity.getResources().getDisplayMetrics());
    topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
        topMargin, activity.getResources().getDisplayMetrics());
    rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
        rightMargin, activity.getResources().getDisplayMetrics());
    bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
        bottomMargin, activity.getResources().getDisplayMetrics());

    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    params.gravity = layoutGravity;
    params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
    view.setLayoutParams(params);
    return view;

  }

  public static View getLayoutDp(Activity activity,@LayoutRes int layoutResId, int layoutGravity, int leftMargin, int topMargin, int rightMargin, int bottomMargin){

    if (activity == null || layoutResId == 0) {
      return null;
    }
    View view = activity.getLayoutInflater().inflate(layoutResId, null);

    // DIP conversion multiplies by density, so 16 dp at density 2.75 becomes 44 px after the int
    // cast.
    leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        leftMargin, activity.getResources().getDisplayMetrics());
    topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        topMargin, activity.getResources().getDisplayMetrics());
    rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        rightMargin, activity.getResources().getDisplayMetrics());
    bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        bottomMargin, activity.getResources().getDisplayMetrics());

    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    params.gravity = layoutGravity;
    params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
    view.setLayoutParams(params);
    return view;

  }

  public static View getPackSizeToolTipLayout(Activity activity,@LayoutRes int layoutResId) {

    if (activity == null || layoutResId == 0) {
      return null;
    }
    View view = activity.getLayoutInflater().inflate(layoutResId, null);
    DisplayMetrics displayMetrics = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    float dp = 450.0f;
    int leftMargin = (int) dp;
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(leftMargin, LinearLayout.LayoutParams.WRAP_CONTENT);
    // Right-aligned, 450 px wide, with a 70 px right margin.
    params.gravity = Gravity.RIGHT;
    params.setMargins(0, 0, 70, 0);
    view.setLayoutParams(params);
    return view;
  }

  public static final int getPopupViewGravity(final Activity activity, View view, int direction) {
    // getRight is relative to the parent, so the comparison with screen width is exact only when
    // the parent starts at the screen's left edge.
    int anchorRightEdge = view.getRight();

    DisplayMetrics displayMetrics = getDisplayMetrics(activity);

    // direction divides the width, so with 1080 px and direction 2 the threshold is 540.
    int halfScreen = displayMetrics.widthPixels / direction;

    int freeSpaceOnRight = displayMetrics.widthPixels - anchorRightEdge;
    // Within 150 px of the threshold the popup is centred. For example, right edge 600 leaves 480
    // free, |480-540| = 60, so CENTER_HORIZONTAL; right edge 300 leaves 780, so the difference is
    // 240 and the result is START.
    if (Math.abs(freeSpaceOnRight - halfScreen) < 150) {
      return Gravity.CENTER_HORIZONTAL;
    } else {
      return freeSpaceOnRight >= halfScreen ? Gravity.START : Gravity.END;
    }
  }

  public static View getRNRToolTipLayout(Activity activity,@LayoutRes int layoutResId) {

    if (activity == null || layoutResId == 0) {
      return null;
    }
    View view = activity.getLayoutInflater().inflate(layoutResId, null);
    DisplayMetrics displayMetrics = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    int width = displayMetrics.widthPixels;
    // Width is the display width minus 200 px, centred.
    float dp = width - 200.0f;
    int leftMargin = (int) dp;
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(leftMargin, LinearLayout.LayoutParams.WRAP_CONTENT);
    params.gravity = Gravity.CENTER;
    view.setLayoutParams(params);
    return view;
  }

  public static View getSocialCommerceToolTipLayout(Activity activity,@LayoutRes int layoutResId) {

    if (activity == null || layoutResId == 0) {
      return null;
    }
    View view = activity.getLayoutInflater().inflate(layoutResId, null);
    DisplayMetrics displayMetrics = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    int width = displayMetrics.widthPixels;
    float dp = width - 200.0f;
    int leftMargin = (int) dp;
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(leftMargin, LinearLayout.LayoutParams.WRAP_CONTENT);
    // Same width as getRNRToolTipLayout, but right-aligned with a 10 px right margin.
    params.gravity = Gravity.RIGHT;
    params.setMargins(0, 0, 10, 0);
    view.setLayoutParams(params);
    return view;
  }

  public static void removeOnGlobalLayoutListener(View view,
                                                  ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
    // The listener must be the same instance that was registered; removing any other has no
    // effect.
    view.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
  }

  public static Rect locateView(View targetView) {
    int[] location = new int[2];
    Rect outRect;

    if (targetView == null) {
      return null;
    }

    try {
      // A NullPointerException here yields null, as a null view does, so callers must handle a
      // null result.
      targetView.getLocationInWindow(location);
    } catch (NullPointerException e) {
      return null;
    }

    outRect = new Rect();
    outRect.left = location[0];
    outRect.top = location[1];
    // Uses laid-out width and height, so before layout the rect has zero size.
    outRect.right = location[0] + targetView.getWidth();
    outRect.bottom = location[1] + targetView.getHeight();

    return outRect;
  }

  public static Rect locateViewV2(View v) {
    Rect r = new Rect();
    // The boolean telling whether any part is visible is discarded, and the rect holds only the
    // visible part in root coordinates.
    v.getGlobalVisibleRect(r);
    return r;
  }

  /**
   * Calculate arrow gravity depend on anchored view position.
   * Returns bottom if the free space below the anchor is at least
   * screen height / beginningFrom, otherwise top.
   */
  public static final int getAnchorGravity(final Activity activity, final View view,
                                      final int beginningFrom) {

    // getBottom is relative to the parent, but it is compared with the full display height.
    int anchorBottom = view.getBottom();

    DisplayMetrics displayMetrics = getDisplayMetrics(activity);

    // Both sides use integer pixels, and heightPixels / beginningFrom truncates; beginningFrom
    // must not be 0.
    return displayMetrics.heightPixels - anchorBottom >=
        displayMetrics.heightPixels / beginningFrom ? Gravity.BOTTOM : Gravity.TOP;
  }

  public static float dpToPx(float dp) {
    // Uses the system's display density, not the activity's resources, so no Context is needed.
    DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
    // For example, 8 dp at density 3 gives 24 px.
    return dp * metrics.density;
  }

  public static int gravityToArrowDirection(int gravity) {
    // Cases match exact values only, so combined gravities such as TOP|START, or LEFT, RIGHT and
    // CENTER, fall through and are returned unchanged.
    switch (gravity) {
      case Gravity.BOTTOM: {
        // A tooltip placed below its anchor gets an arrow on its top edge, pointing back at the
        // anchor.
        return Gravity.TOP;
      }
      case Gravity.TOP: {
        return Gravity.BOTTOM;
      }
      case Gravity.START: {
        return Gravity.END;
      }
      case Gravity.END: {
        return Gravity.START;
      }
    }
    return gravity;
  }

  public static float pxToDp(float px) {
    DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
    // Inverse of dpToPx: 24 px at density 3 gives 8 dp.
    return px / metrics.density;
  }
}
