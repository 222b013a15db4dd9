/*
 * Binds six views into UrlToolbar fields and sends taps on the clear button and the download
 * layout to its handlers. unbind nulls the same six fields. Every lookup is required, so binding
 * fails at once if the inflated layout lacks any of these ids. Both listeners are ButterKnife's
 * debouncing type, so a rapid double tap runs a handler once.
 */
package com.gartania.vdf.videodownloader.ui.customview;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import getall.tube.video.downloader.R;

/**
 * ButterKnife binder: binds the annotated views and click handlers of UrlToolbar.
 */
public class UrlToolbar$$ViewBinder<T extends UrlToolbar> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;

		view = finder.findRequiredView(source, R.id.viewBlank, "field 'viewBlank'");
		// viewBlank is declared as a plain View, so it needs no cast.
		target.viewBlank = view;

		view = finder.findRequiredView(source, R.id.iv_firefox_background, "field 'ivFirefoxBackground'");
		target.ivFirefoxBackground = finder.castView(view, R.id.iv_firefox_background, "field 'ivFirefoxBackground'");

		view = finder.findRequiredView(source, R.id.btn_clear, "field 'btnClear' and method 'onClearClicked'");
		target.btnClear = finder.castView(view, R.id.btn_clear, "field 'btnClear'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				View p0
			) {
				// The clear handler receives the tapped view, while the download handler takes no
				// arguments.
				target.onClearClicked(p0);
			}
		});

		// The download click listener is set on layoutDownload, not on ibDownload. ibDownload is
		// bound only as a field and gets no listener here.
		view = finder.findRequiredView(source, R.id.layout_download, "field 'layoutDownload' and method 'onDownloadClicked'");
		target.layoutDownload = finder.castView(view, R.id.layout_download, "field 'layoutDownload'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				View p0
			) {
				target.onDownloadClicked();
			}
		});

		view = finder.findRequiredView(source, R.id.ib_download, "field 'ibDownload'");
		target.ibDownload = finder.castView(view, R.id.ib_download, "field 'ibDownload'");

		view = finder.findRequiredView(source, R.id.tf_address, "field 'tfAddress'");
		target.tfAddress = finder.castView(view, R.id.tf_address, "field 'tfAddress'");
	}

	/**
	 * Nulling all six fields drops the toolbar's references to the views bound above.
	 */
	@Override public void unbind(T target) {
		target.viewBlank = null;
		target.ivFirefoxBackground = null;
		target.btnClear = null;
		target.layoutDownload = null;
		target.ibDownload = null;
		target.tfAddress = null;
	}
}
