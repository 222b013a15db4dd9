/*
 * Binds the empty-row holder's text view to the view with id tv_empty_view; ButterKnife throws if
 * that view is missing, and unbind clears the reference.
 */
package com.gartania.vdf.videodownloader.download.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import getall.tube.video.downloader.R;

public class DownloadLinkAdapter$EmptyViewHolder$$ViewBinder<T extends DownloadLinkAdapter.EmptyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_empty_view, "field 'textView'");
    target.textView = finder.castView(view, R.id.tv_empty_view, "field 'textView'");
  }

  @Override public void unbind(T target) {
    target.textView = null;
  }
}
