package com.gartania.vdf.videodownloader.download;

import android.annotation.SuppressLint;
import android.os.Parcelable;

/**
 * Parcelable base class for providers
 */
@SuppressLint("ParcelCreator")
public abstract class IProvider implements Parcelable {

}
