package com.gartania.vdf.videodownloader.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.support.design.R;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

public class ToolbarTintUtils {

  /**
   * Tints toolbar's overflow icon. This method is not accurate since it depends on the locale.
   *
   * @param toolbar toolbar. If null, defaults to the Decor View of Activity's Window
   * @param color color to apply
   */
  public static void tintOverflowIcon(final Activity context, final Toolbar toolbar,
                                      final int color) {
    // A toolbar that has a tag is skipped entirely. With no toolbar, the whole window decor view
    // is searched.
    if (toolbar == null || toolbar.getTag() == null) {
      //Pick default to be Decor View of Window
      final ViewGroup anchor = toolbar == null ? (ViewGroup) context.getWindow().getDecorView() : toolbar;
      // The button is matched by this localized content description, so any other view with the
      // same description could be found first.
      final String overflowDescription = context.getString(R.string.abc_action_menu_overflow_description);

      // Retrieve the overflow icon in a ViewTreeObserver.OnGlobalLayoutListener,
      // since it may not exist yet when this method is called. It is found by its content description.
      final ViewTreeObserver vto = anchor.getViewTreeObserver();
      vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

          @Override
        public void onGlobalLayout() {
          final ArrayList<View> outViews = new ArrayList<>();
          anchor.findViewsWithText(outViews, overflowDescription,
                                   View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
          // The listener stays registered and runs on every layout pass until the icon is found.
          // If the icon never appears, it is never removed.
          if (!outViews.isEmpty()) {
            // The first match must be an AppCompatImageView, or this cast throws
            // ClassCastException.
            final AppCompatImageView overflow = (AppCompatImageView) outViews.get(0);
            overflow.setImageDrawable(DrawableTintUtils.tintDrawable(overflow.getDrawable(), color));
            removeLayoutListener(anchor, this);
          }
        }
      });
    }
  }

  @SuppressLint("NewApi")
  public static void removeLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
    // removeOnGlobalLayoutListener exists only from API 16 (JELLY_BEAN), so older versions need
    // the deprecated name.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
      view.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
    else
      view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
  }

}
