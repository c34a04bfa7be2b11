/*
 * Holds an event-bus runtime and a subscriber index, with one shared instance chosen when the
 * class loads.
 */
package app.eventbus;

import androidruntime.AndroidEventRuntime;

import org.greenrobot.eventbus.android.AndroidComponentsImpl;

import runtime.EventBusRuntime;

import subscribers.SubscriberIndex;

import views.ViewFinder;

public abstract class EventBusComponents {
    public static final EventBusComponents INSTANCE;
    public final EventBusRuntime runtime;

    public final SubscriberIndex subscriberIndex;

    static {
        EventBusComponents components = null;
        // INSTANCE stays null when ViewFinder.isAndroid returns false.
        if (ViewFinder.isAndroid()) {
            try {
                // Built through reflection with the no-argument constructor; any throwable,
                // including a failed cast, is swallowed and INSTANCE stays null.
                components = (EventBusComponents) AndroidComponentsImpl.class.getConstructor(new Class[0]).newInstance(new Object[0]);
            } catch (Throwable unused) {
            }
        }
        INSTANCE = components;
    }

    public EventBusComponents(AndroidEventRuntime eventBusRuntime, SubscriberIndex subscriberIndex) {
        this.runtime = eventBusRuntime;
        this.subscriberIndex = subscriberIndex;
    }
}
