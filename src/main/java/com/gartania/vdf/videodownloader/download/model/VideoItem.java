/*
 * A Parcelable holder of a video's id, title, address and engine type. writeToParcel and CREATOR
 * must keep the same field order, because the parcel holds values without names.
 */
package com.gartania.vdf.videodownloader.download.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video whose links are extracted. searchEngineType 0 is a YouTube page.
 */
public class VideoItem implements Parcelable {

    private String videoId;
    private String title;
    private String url;
    /**
     * Starts at 0 and is otherwise only restored from a parcel; no shown setter changes it.
     */
    private int searchEngineType = 0;

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSearchEngineType() {
        return searchEngineType;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    // createFromParcel reads in this order.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoId);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeInt(searchEngineType);
    }

    public static final Creator<VideoItem> CREATOR = new Creator<VideoItem>() {
        public VideoItem createFromParcel(Parcel source) {
            VideoItem videoItem = new VideoItem();
            videoItem.videoId = source.readString();
            videoItem.title = source.readString();
            videoItem.url = source.readString();
            // Read last, matching the writeInt after the three strings; reordering either side
            // shifts every field.
            videoItem.searchEngineType = source.readInt();
            return videoItem;
        }

        public VideoItem[] newArray(int size) {
            return new VideoItem[size];
        }
    };
}
