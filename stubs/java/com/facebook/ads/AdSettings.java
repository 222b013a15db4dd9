// Stand-in for the ad service's SDK, which isn't served here: there are no test devices to mark.
package com.facebook.ads;

public class AdSettings {

    public static void addTestDevice(String deviceHash) {
    }
}
