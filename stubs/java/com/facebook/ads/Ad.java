// Stand-in for the ad service's SDK, which isn't served here: an ad that the listener is told about.
package com.facebook.ads;

public interface Ad {
}
