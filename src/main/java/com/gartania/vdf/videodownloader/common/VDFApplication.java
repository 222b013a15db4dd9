/*
 * Keeps the running Application instance in a static field when onCreate runs, so code without a
 * Context can reach one; until then getContext returns null.
 */
package com.gartania.vdf.videodownloader.common;

import android.app.Application;
import android.content.Context;

public class VDFApplication extends Application{

    private static Context context;

    public static Context getContext(){
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
