// Stand-in for facebook-core's AppEventsLogger (com.facebook.android:facebook-core). The real one
// needs FacebookSdk started with an app id and a client token and sends its events to Facebook's
// own hosts, not to the server_url backend. Only what the app calls: newLogger(Context) and
// logEvent(name, value, parameters); an event is written to the log.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {
    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        Log.i("AppEventsLogger", eventName + " " + valueToSum + " " + parameters);
    }
}
