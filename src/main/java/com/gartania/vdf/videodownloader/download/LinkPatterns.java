package com.gartania.vdf.videodownloader.download;

import java.util.regex.Pattern;

public class LinkPatterns {

  /** regex matcher that extracts the id following "video:" */
  public static final Pattern videoTagPattern = Pattern.compile("video:([0-9a-zA-Z-_]+)");

  /** regex matcher that extracts a json object following the )]}' prefix */
  public static final Pattern jsonPrefixPattern = Pattern.compile("\\)\\]\\}'(\\{.+\\}?)\"");

  /** regex matcher that helps extract player config from given webpage */
  public static final Pattern ytPlayerConfigPattern = Pattern.compile("ytplayer\\.config = (\\{.+\\}?);");
}
