/*
 * Gives subclasses a toString that renders their fields as JSON through Gson.
 */
package com.gartania.vdf.videodownloader.model;

import com.gartania.vdf.videodownloader.util.GsonFactory;

public class MBase {

    @Override
    public String toString() {
        return GsonFactory.createGson().toJson(this);
    }


}
