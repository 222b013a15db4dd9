// Stand-in for the ad service's SDK, which isn't served here: why an ad failed to load.
package com.facebook.ads;

public class AdError {
}
