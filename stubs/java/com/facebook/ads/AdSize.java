// Stand-in for the ad service's SDK, which isn't served here: the banner size the app asks for.
package com.facebook.ads;

public enum AdSize {
    BANNER_320_50
}
