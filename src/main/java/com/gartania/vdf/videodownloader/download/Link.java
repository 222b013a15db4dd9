/*
 * One downloadable stream found for a video, with its title, URL, media type, extension, quality
 * and owning VideoItem. Only title, url and videoItem go into a Parcel, so every other field comes
 * back with its default after a parcel round trip.
 */
package com.gartania.vdf.videodownloader.download;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.gartania.vdf.videodownloader.download.model.VideoItem;

public class Link implements Parcelable {

  /**
   * Link title
   */
  public String title = "";

  /**
   * Video url
   */
  public String url = "";

  /**
   * Video media type
   */
  public String mimeType = "";

  /**
   * Link extension i.e mp4, 3gp etc
   */
  public String extension = "";

  /**
   * Video quality
   */
  public String quality = "";

  public int formatId = -1;

  public String sourceName = "";

  public String thumbnailUrl = "";

  /**
   * Video this link belongs to
   */
  public VideoItem videoItem;

  /**
   * Used by the parcel creator; videoItem stays null until it is read.
   */
  public Link() {
  }

  /**
   * Class constructor
   *
   * @param videoItem Video to bind with link
   */
  public Link(VideoItem videoItem) {
    this.videoItem = videoItem;
  }

  public Uri getUri() {
    return Uri.parse(url);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(title);
    dest.writeString(url);
    dest.writeParcelable(videoItem, flags);
  }

  public static final Creator<Link> CREATOR = new Creator<Link>() {
    public Link createFromParcel(Parcel source) {
      return readFromParcel(source);
    }

    public Link[] newArray(int size) {
      return newArrayOf(size);
    }

    public Link readFromParcel(Parcel source) {
      Link videoLink = new Link();
      videoLink.title = source.readString();
      videoLink.url = source.readString();
      // VideoItem's class loader is passed so the nested Parcelable can be rebuilt.
      videoLink.videoItem = source.readParcelable(VideoItem.class.getClassLoader());

      return videoLink;
    }

    public Link[] newArrayOf(int size) {
      return new Link[size];
    }
  };
}
