/*
 * Immutable pair of an action id and a package name, both set once in the constructor.
 */
package applock.hidephoto.fingerprint.lockapps.model;

/**
 * Posted on EventBus: id 0 unlocks and id 1 locks a package in the lists, id 2 opens the lock
 * screen for it.
 */
public class MessageEvent {
    private final int id;
    private final String packageName;

    public MessageEvent(int id, String packageName) {
        this.id = id;
        this.packageName = packageName;
    }

    public int getId() {
        return id;
    }

    public String getPackageName() {
        return packageName;
    }
}
