/*
 * Copies five views from MainActivity's inflated layout into its bound fields, and clears them
 * again. bind looks up each view by id through the finder and casts it to the field's type; unbind
 * sets the same fields back to null so the activity stops holding them.
 */
package com.gartania.vdf.videodownloader.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.gartania.vdf.videodownloader.ui.customview.AnimateHorizontalProgressBar;
import com.gartania.vdf.videodownloader.ui.customview.UrlToolbar;

import getall.tube.video.downloader.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted field names are only used in the finder's error messages when a required view is
   * missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.rvBookmarks = finder.castView(finder.findRequiredView(source, R.id.rvBookmarks, "field 'rvBookmarks'"), R.id.rvBookmarks, "field 'rvBookmarks'");
    target.adViewContainer = finder.castView(finder.findRequiredView(source, R.id.adViewContainer, "field 'adViewContainer'"), R.id.adViewContainer, "field 'adViewContainer'");
    target.webView = finder.castView(finder.findRequiredView(source, R.id.webView, "field 'webView'"), R.id.webView, "field 'webView'");
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.progressBar = finder.castView(finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'"), R.id.progressBar, "field 'progressBar'");
  }

  /**
   * Clears exactly the fields that bind sets, so a field added to bind must also be cleared here.
   */
  @Override public void unbind(T target) {
    target.rvBookmarks = null;
    target.adViewContainer = null;
    target.webView = null;
    target.toolbar = null;
    target.progressBar = null;
  }
}
