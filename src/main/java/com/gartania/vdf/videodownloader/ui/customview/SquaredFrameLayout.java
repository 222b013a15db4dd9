/*
 * A FrameLayout whose height is measured under the same constraint as its width, so it comes out
 * square when the width is fixed.
 */
package com.gartania.vdf.videodownloader.ui.customview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquaredFrameLayout extends FrameLayout {

    public SquaredFrameLayout(Context context) {
        super(context);
    }

    public SquaredFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquaredFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SquaredFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed in the height slot, and the real height spec is ignored. For
        // example, an EXACTLY 200px width makes the layout 200x200. If the spec is only an upper
        // limit, the two sides depend on the children and can differ.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
