// Stand-in for Firebase Cloud Messaging's message: f() its notification (c() title, a() body), or
// null when it carries none.
package com.google.firebase.messaging;

public class o0_2 {
    private final Notification notification;

    public o0_2(String title, String body) {
        notification = title == null && body == null ? null : new Notification(title, body);
    }

    public Notification f() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String c() {
            return title;
        }

        public String a() {
            return body;
        }
    }
}
