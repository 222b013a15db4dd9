/*
 * Wires a link row holder: finds its description and file-size text views by id, and routes taps
 * on the row root to the holder's onItemClick.
 */
package com.gartania.vdf.videodownloader.download.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import getall.tube.video.downloader.R;

public class DownloadLinkAdapter$LinkItemHolder$$ViewBinder<T extends DownloadLinkAdapter.LinkItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_description, "field 'tvDescription'");
    target.tvDescription = finder.castView(view, R.id.tv_description, "field 'tvDescription'");
    view = finder.findRequiredView(source, R.id.tv_file_size, "field 'tvFileSize'");
    target.tvFileSize = finder.castView(view, R.id.tv_file_size, "field 'tvFileSize'");
    view = finder.findRequiredView(source, R.id.item_video_root, "method 'onItemClick'");
    // DebouncingOnClickListener ignores clicks that follow too closely on one already handled, so
    // a quick double tap gives a single onItemClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onItemClick(clicked);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listener stays on the row view.
   */
  @Override public void unbind(T target) {
    target.tvDescription = null;
    target.tvFileSize = null;
  }
}
