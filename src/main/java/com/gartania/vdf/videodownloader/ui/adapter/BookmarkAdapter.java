/*
 * Shows a list of bookmarks as RecyclerView rows, each drawn with the bookmark's name, icon,
 * background colour and text colour, and passes the URL of a tapped bookmark to an optional
 * listener. The adapter keeps a reference to the caller's list, not a copy, so binding, counting
 * and click lookups all read that same list. Each holder binds its views through ButterKnife in
 * its constructor. Its click handler looks up the bookmark by the holder's current adapter
 * position.
 */
package com.gartania.vdf.videodownloader.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartania.vdf.videodownloader.model.Bookmark;
import com.gartania.vdf.videodownloader.ui.customview.SquaredFrameLayout;
import com.gartania.vdf.videodownloader.ui.customview.SquaredImageView;
import com.gartania.vdf.videodownloader.util.AppUtils;

import getall.tube.video.downloader.R;

import java.util.List;

public class BookmarkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Bookmark> bookmarks;
    private BookmarkClickListener listener;

    /**
     * The listener may be set at any time or left null. While it is null, taps are ignored.
     */
    public void setListener(BookmarkClickListener listener) {
        this.listener = listener;
    }

    public BookmarkAdapter(Context context, List<Bookmark> bookmarks) {
        this.context = context;
        this.bookmarks = bookmarks;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params without
        // adding it. RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_bookmark_item, parent, false);
        BookmarkViewHolder viewHolder = new BookmarkViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast cannot fail, because onCreateViewHolder creates only BookmarkViewHolder
        // whatever the viewType.
        BookmarkViewHolder viewHolder = (BookmarkViewHolder) holder;
        Bookmark bookmark = bookmarks.get(position);
        viewHolder.tvBookmarkName.setText(bookmark.name);
        viewHolder.ivBookmarkLogo.setImageResource(AppUtils.getDrawableResId(bookmark.image));
        viewHolder.rootLayout.setBackgroundColor(bookmark.backgroundColor);
        viewHolder.tvBookmarkName.setTextColor(bookmark.textColor);
    }

    @Override
    public int getItemCount() {
        return bookmarks.size();
    }

    public class BookmarkViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.rootLayout)
        SquaredFrameLayout rootLayout;
        @Bind(R.id.tvBookmarkName)
        TextView tvBookmarkName;
        @Bind(R.id.ivBookmarkLogo)
        SquaredImageView ivBookmarkLogo;

        public BookmarkViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.rootLayout)
        public void onSearchItemClicked() {
            // getAdapterPosition returns -1 (NO_POSITION) when the row's item has been removed or
            // the layout is out of date. This check skips such taps instead of calling get(-1).
            if (getAdapterPosition() >= 0) {
                Bookmark bookmark = bookmarks.get(getAdapterPosition());
                // A null entry in the list or an unset listener both make the tap do nothing.
                if (bookmark != null && listener != null) {
                    listener.onBookmarkClicked(bookmark.url);
                }
            }
        }
    }

    public interface BookmarkClickListener {
        void onBookmarkClicked(String bookmarkUrl);
    }
}
