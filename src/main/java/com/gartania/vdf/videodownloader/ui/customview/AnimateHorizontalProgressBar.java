/*
 * A horizontal ProgressBar that animates progress changes on API 24 and later and sets them
 * directly on older releases.
 */
package com.gartania.vdf.videodownloader.ui.customview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar whose progress changes animate, from API 24 on.
 */
public class AnimateHorizontalProgressBar extends ProgressBar {

    public AnimateHorizontalProgressBar(Context context, AttributeSet attrs) {
        // Passes the horizontal bar style attribute as the default style, so a layout need not
        // name a style to get a bar.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    @Override
    public synchronized void setProgress(int progress) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.setProgress(progress, true);
        } else {
            super.setProgress(progress);
        }
    }
}
