// Stand-in for the OneSignal push SDK, which can't be had here (not served, and there is no push
// service). It keeps what the app sets up (opened-notification handler, tags) and lets an opened
// notification be handed to the app's handler through handleNotificationOpened(title, body, data),
// as the push service would on a device.
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class OneSignal {

    public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    private static NotificationOpenedHandler openedHandler;
    private static final Map<String, String> tags = new HashMap<>();

    /** There are no notifications to display here, so the option is not kept. */
    public static void setInFocusDisplaying(int displayOption) {
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static void sendTag(String key, String value) {
        synchronized (tags) {
            tags.put(key, value);
        }
    }

    /** The value last sent for a tag, or null. */
    public static String getTag(String key) {
        synchronized (tags) {
            return tags.get(key);
        }
    }

    /** Hands an opened notification to the handler registered by init(); false if none is. */
    public static boolean handleNotificationOpened(String title, String body, JSONObject additionalData) {
        if (openedHandler == null) {
            return false;
        }
        openedHandler.notificationOpened(new OSNotificationOpenResult(title, body, additionalData));
        return true;
    }

    public static class Builder {
        private NotificationOpenedHandler handler;

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        public void init() {
            openedHandler = handler;
        }
    }
}
