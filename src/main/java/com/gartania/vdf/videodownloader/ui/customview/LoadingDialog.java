/*
 * A full-screen progress dialog with no title bar that the user cannot dismiss, and that shows its
 * title in its own message view. The constructor turns off the title bar, sets the content, makes
 * the window background transparent and stretches the window to fill its parent. Both setTitle
 * overloads copy the text into messageView and hide that view when the text is empty. This relies
 * on bindViews having run at the end of the constructor.
 */
package com.gartania.vdf.videodownloader.ui.customview;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import getall.tube.video.downloader.R;

public class LoadingDialog extends Dialog {

    private View decorView;
    private TextView messageView;

    public LoadingDialog(Context context) {
        super(context);

        // The no-title feature must be requested before setContentView, because Android throws if
        // window features are requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading_layout);

        decorView = getWindow().getDecorView();
        decorView.setBackgroundResource(android.R.color.transparent);

        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        // Copying the current attributes first means only the width and height change, and the
        // other window settings are kept.
        wmlp.copyFrom(getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(wmlp);


        // Back presses and taps outside the dialog cannot close it, so the code that shows it must
        // also dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        bindViews();
    }

    private void bindViews() {
        messageView = (TextView) findViewById(R.id.tv_loading);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        messageView.setText(title);
        // For example, a title of null or "" hides the message view, and "Loading" shows it.
        messageView.setVisibility((TextUtils.isEmpty(title)) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        messageView.setText(getContext().getString(titleId));
        messageView.setVisibility((TextUtils.isEmpty(getContext().getString(titleId))) ? View.GONE : View.VISIBLE);
    }
}
