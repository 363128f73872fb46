// Stand-in for OneSignal's opened-notification result, which can't be had here (the OneSignal SDK
// is not served). It carries the opened notification's payload: title, body and additional data.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationOpenResult {

    public final Notification notification;

    OSNotificationOpenResult(String title, String body, JSONObject additionalData) {
        notification = new Notification(new Payload(title, body, additionalData));
    }

    public static class Notification {
        public final Payload payload;

        Notification(Payload payload) {
            this.payload = payload;
        }
    }

    public static class Payload {
        public final String title;
        public final String body;
        public final JSONObject additionalData;

        Payload(String title, String body, JSONObject additionalData) {
            this.title = title;
            this.body = body;
            this.additionalData = additionalData;
        }
    }
}
