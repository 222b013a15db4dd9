package com.gartania.vdf.videodownloader.util;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

public class DrawableTintUtils {

  /**
   * Tints a drawable with the given color. Returns null for a null drawable.
   */
  public static Drawable tintDrawable(final Drawable drawable, int color) {
    Drawable wrapped;
    if (drawable == null)
      wrapped = null;
    else {
      // mutate() gives this drawable its own state, so the tint does not spread to other drawables
      // loaded from the same resource.
      wrapped = DrawableCompat.wrap(drawable.mutate());
      // SRC_IN keeps the icon's alpha shape and replaces its colors with the tint.
      DrawableCompat.setTintMode(wrapped, PorterDuff.Mode.SRC_IN);
      DrawableCompat.setTint(wrapped, color);
    }
    return wrapped;
  }

}
