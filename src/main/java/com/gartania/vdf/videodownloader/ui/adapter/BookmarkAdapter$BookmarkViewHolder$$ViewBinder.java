/*
 * Binds the bookmark row's three views into a BookmarkViewHolder and sends taps on the root layout
 * to its click method. unbind clears the same fields. Each lookup is required, so a row layout
 * that lacks one of these ids fails when it is bound instead of leaving a null field to fail later
 * in onBindViewHolder.
 */
package com.gartania.vdf.videodownloader.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartania.vdf.videodownloader.ui.customview.SquaredFrameLayout;
import com.gartania.vdf.videodownloader.ui.customview.SquaredImageView;

import getall.tube.video.downloader.R;

/**
 * ButterKnife binder: binds the annotated views and click handler of BookmarkViewHolder.
 */
public class BookmarkAdapter$BookmarkViewHolder$$ViewBinder<T extends BookmarkAdapter.BookmarkViewHolder>
		implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;

		view = finder.findRequiredView(source, R.id.rootLayout, "field 'rootLayout' and method 'onSearchItemClicked'");
		target.rootLayout = finder.castView(view, R.id.rootLayout, "field 'rootLayout'");
		// ButterKnife's debouncing listener ignores a second tap that comes before the first is
		// handled, so one quick double tap opens the bookmark once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				View p0
			) {
				target.onSearchItemClicked();
			}
		});

		view = finder.findRequiredView(source, R.id.tvBookmarkName, "field 'tvBookmarkName'");
		target.tvBookmarkName = finder.castView(view, R.id.tvBookmarkName, "field 'tvBookmarkName'");

		view = finder.findRequiredView(source, R.id.ivBookmarkLogo, "field 'ivBookmarkLogo'");
		target.ivBookmarkLogo = finder.castView(view, R.id.ivBookmarkLogo, "field 'ivBookmarkLogo'");
	}

	/**
	 * Nulling the fields drops the holder's references to the row's views.
	 */
	@Override public void unbind(T target) {
		target.rootLayout = null;
		target.tvBookmarkName = null;
		target.ivBookmarkLogo = null;
	}
}
