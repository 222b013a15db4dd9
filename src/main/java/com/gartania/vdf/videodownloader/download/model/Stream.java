/*
 * Empty type with no fields or behavior.
 */
package com.gartania.vdf.videodownloader.download.model;

public class Stream {

}
