// Stand-in for the push service's SDK, which isn't served here: init registers the handler that a
// push service would call when a notification is opened; no notification arrives here.
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

public class OneSignal {

    /** the handler that init registered, null before */
    public static NotificationOpenedHandler notificationOpenedHandler;

    /**
     * The context is ignored here; the SDK uses it to set up its push client.
     */
    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {
        private NotificationOpenedHandler handler;

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        public void init() {
            notificationOpenedHandler = handler;
        }
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(String message, JSONObject additionalData, boolean isActive);
    }
}
