// A small stand-in for the outside library Firebase Analytics, written from the project's callers:
// nothing is sent anywhere; logged event names are only kept in memory (the latest 100).
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {

    private static final int MAX_EVENTS = 100;
    private static FirebaseAnalytics instance;

    private final List<String> events = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * params is dropped here, while Firebase Analytics records the bundle's parameters with the
     * event.
     */
    public synchronized void logEvent(String name, Bundle params) {
        if (events.size() == MAX_EVENTS) {
            events.remove(0);
        }
        events.add(name);
    }
}
