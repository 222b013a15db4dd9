/*
 * Base for extractors that report results through one optional LinkListener; setting a listener
 * replaces the previous one, and notifyListener does nothing when none is set.
 */
package com.gartania.vdf.videodownloader.download;

import com.gartania.vdf.videodownloader.download.model.VideoItem;

public abstract class LinkExtractor {

  protected LinkListener listener =  null;

  protected void notifyListener(VideoItem videoItem, LinkList links){
    if (listener != null)
      listener.onLinksFound(videoItem, links);
  }

  public void setListener(LinkListener listener) {
    this.listener = listener;
  }

  public interface LinkListener {
    void onLinksFound(VideoItem videoItem, LinkList links);
  }
}
