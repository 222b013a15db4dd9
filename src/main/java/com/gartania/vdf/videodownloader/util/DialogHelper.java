/*
 * Shows Material dialogs and keeps the latest loading dialog and the latest link-queue dialog in
 * static fields so they can be dismissed from anywhere. showLoadingText closes any earlier loading
 * dialog before opening a new one, and the dismiss methods clear their field so a second call does
 * nothing. showPlayingQueue builds a list dialog from the given links and returns it without
 * showing it, leaving show to the caller.
 */
package com.gartania.vdf.videodownloader.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.gartania.vdf.videodownloader.download.Link;
import com.gartania.vdf.videodownloader.download.adapter.DownloadLinkAdapter;
import com.gartania.vdf.videodownloader.ui.customview.LoadingDialog;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import getall.tube.video.downloader.R;

import java.util.ArrayList;
import java.util.List;

public class DialogHelper {

    private static LoadingDialog loadingDialog;
    private static MaterialDialog queueDialog;

    public static MaterialDialog showMessageDialog(Context context,
                                                   int titleResId,
                                                   int contentResId,
                                                   int positiveBtnResId) {
        // This dialog is shown before it is returned, unlike the one from showPlayingQueue.
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(titleResId)
                .content(contentResId)
                .positiveText(positiveBtnResId)
                .build();
        dialog.show();
        return dialog;
    }

    public static void showLoadingText(Context context, int titleResId) {
        dismissLoading();
        loadingDialog = new LoadingDialog(context);
        try {
            // An empty resource string leaves the dialog's title unset, while a missing resource
            // id sets it to the empty string.
            String title = context.getString(titleResId);
            if (!TextUtils.isEmpty(title))
                loadingDialog.setTitle(title);
        } catch (Resources.NotFoundException exception) {
            loadingDialog.setTitle("");
        }
        loadingDialog.show();
    }

    public static void showLoading(Context context) {
        showLoadingText(context, R.string.loading);
    }

    public static void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public static MaterialDialog showPlayingQueue(final Activity activity, String title, List<Link> links,
                                                  DownloadLinkAdapter.OnLinkClickListener listener) {

        // The stored reference is replaced without dismissing any queue dialog it already held.
        queueDialog = new MaterialDialog.Builder(activity)
                .title(title)
                .customView(R.layout.layout_playing_queue_dialog, false)
                .positiveText(R.string.ok)
                .build();

        // The custom layout must contain recycler_view_queues, or findViewById returns null and
        // the next line throws.
        RecyclerView recyclerView = (RecyclerView) queueDialog.getCustomView().findViewById(R.id.recycler_view_queues);
        recyclerView.setHasFixedSize(true);
        List<Link> tempLinks = new ArrayList<>();
        for (Link link : links) {
            // Keeps links whose extension contains no "webm" and is not "x-flv". The rename to 3gp
            // changes the caller's own Link objects, so the change stays after the dialog closes.
            if (!link.extension.contains("webm") && !link.extension.equals("x-flv")) {
                if (link.extension.equals("3gpp")) {
                    link.extension = "3gp";
                }
                tempLinks.add(link);
            }
        }

        final DownloadLinkAdapter adapter = new DownloadLinkAdapter(activity, tempLinks);
        adapter.setOnItemClickListener(listener);
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(activity)
                        .color(activity.getResources().getColor(R.color.grey))
                        .sizeResId(R.dimen.divider_size)
                        .build());
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        return queueDialog;
    }

    public static void dismissPlayingQueue() {
        // Does nothing when no queue dialog is stored.
        if (queueDialog != null) {
            queueDialog.dismiss();
            queueDialog = null;
        }
    }
}
