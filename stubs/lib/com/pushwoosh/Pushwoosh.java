// Stand-in for the Pushwoosh push-notification SDK (com.pushwoosh:pushwoosh), which no registry
// here serves. Only what the app calls: Pushwoosh.getInstance().registerForPushNotifications().
// There is no push service in this build, so registering does nothing.
package com.pushwoosh;

public class Pushwoosh {
    private static final Pushwoosh INSTANCE = new Pushwoosh();

    private Pushwoosh() {
    }

    public static Pushwoosh getInstance() {
        return INSTANCE;
    }

    public void registerForPushNotifications() {
    }
}
