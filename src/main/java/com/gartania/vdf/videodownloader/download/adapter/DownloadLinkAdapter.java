/*
 * Shows downloadable links in a RecyclerView, one row per link with a format label and file size,
 * or a single placeholder row when the list is empty. getItemCount and getItemViewType decide the
 * placeholder: an empty list reports one item of type 10, which onCreateViewHolder inflates as the
 * empty layout. Binding a non-mp3 row starts a ContentLengthTask whose callback fills in the size
 * later. Row taps reach the listener with the adapter position.
 */
package com.gartania.vdf.videodownloader.download.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartania.vdf.videodownloader.download.Link;
import com.gartania.vdf.videodownloader.download.task.ContentLengthTask;

import getall.tube.video.downloader.R;

import java.util.List;

public class DownloadLinkAdapter extends RecyclerView.Adapter< RecyclerView.ViewHolder > {

    private List< Link > links;
    private Activity activity;
    /**
     * Optional; taps are ignored while it is null.
     */
    private OnLinkClickListener clickListener;
    
    public DownloadLinkAdapter(Activity activity, List< Link > links) {
        this.activity = activity;
        this.links = links;
    }

    public void setOnItemClickListener(OnLinkClickListener clickListener) {
        this.clickListener = clickListener;
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder mViewHolder;
        // getItemViewType returns 10 only when the list is empty; every other type gets a link
        // row.
        if(viewType == 10) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_empty, parent, false);
            mViewHolder = new EmptyViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_download_link_item, parent,  false);
            mViewHolder = new LinkItemHolder(v);
        }
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof LinkItemHolder) {
            Link link = links.get(position);
            final LinkItemHolder itemHolder = (LinkItemHolder) holder;

            try {
                // mp3 rows show just the format, and no size lookup is started.
                if (link.extension.equals("mp3")) {
                    itemHolder.tvDescription.setText(link.extension.toUpperCase());
                    itemHolder.tvFileSize.setText(""); // So we wont measure for mp3 link
                } else {
                    if(TextUtils.isEmpty(link.title)) {
                        // With no title the label falls back to a fixed quality, e.g. extension
                        // mp4 gives "MP4 - 144p".
                        itemHolder.tvDescription.setText(link.extension.toUpperCase().concat(" - ").concat("144p"));
                    } else {
                        itemHolder.tvDescription.setText(link.extension.toUpperCase().concat(" - ").concat(link.title));
                    }
                    // Placeholder text shown until the size arrives; it stays if the request fails
                    // or the header is missing, since the task then never calls back.
                    itemHolder.tvFileSize.setText(activity.getString(R.string.file_size).concat("..."));
                    // Try to fetch content length from web server
                    final ContentLengthTask task = new ContentLengthTask();
                    task.setCallback(new ContentLengthTask.ContentLengthCallback() {
                        @Override
                        public void onContentLength(String contentLength) {
                            // A recycled row shows another link by now: the size isn't its own.
                            if (itemHolder.getAdapterPosition() != position) return;
                            // Bytes to megabytes: a length of "5242880" gives 5242880 / 1048576 =
                            // 5.0, shown as "5.00 MB".
                            float fileSizeInMb = Long.parseLong(contentLength) / (1024.0f * 1024);
                            itemHolder.tvFileSize.setText(activity.getString(R.string.file_size)
                                    .concat(String.format("%.2f", fileSizeInMb).concat(" MB")));
                        }
                    });
                    // Passing an explicit String[] makes it the task's params array, which
                    // ContentLengthTask casts back to String[].
                    task.execute(new String[]{link.url});
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Any holder that is not a link row was created for type 10, the placeholder.
            EmptyViewHolder theHolder = (EmptyViewHolder) holder;
            theHolder.textView.setText(activity.getString(R.string.empty_download_link));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // When the list is empty every position gets type 10; otherwise the default type 0 selects
        // a link row.
        return links.size() == 0 ? 10 : super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        if (links == null) return 0;
        // A null list shows nothing, while an empty list still shows the one placeholder row.
        return links.size() > 0 ? links.size() : 1; // to show empty holder at least 1 item
    }

    public interface OnLinkClickListener {
        void onLinkClick(int position);
    }


    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_empty_view)
        TextView textView;

        public EmptyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public class LinkItemHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_description) TextView tvDescription;

        @Bind(R.id.tv_file_size) TextView tvFileSize;

        @OnClick(R.id.item_video_root)
        public void onItemClick(View itemView) {
            if(clickListener != null) {
                // Reports the row's current adapter position, which is the index into links while
                // the list is non-empty.
                clickListener.onLinkClick(getAdapterPosition());
            }
        }

        public LinkItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
