/*
 * Provides a view whose height follows the status bar: it records the top system window inset and
 * reports it as its measured height.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;

/** View whose height matches the top system window inset (the status bar). */
public class StatusBarView extends View {
  public StatusBarView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Lay out behind the status bar so the top inset is delivered to this view.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
  }

  /**
   * This stays 0 until insets are delivered, and always below Lollipop, so the view measures zero
   * height until then.
   */
  private int statusBarHeight;

  @Override
  public WindowInsets onApplyWindowInsets(WindowInsets insets) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      statusBarHeight = insets.getSystemWindowInsetTop();

      // Return the insets after they have been consumed for status bar space.
      insets = insets.consumeSystemWindowInsets();
    }
    return insets;
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The height spec from the parent is ignored. The width takes the spec's size.
    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), statusBarHeight);
  }
}
