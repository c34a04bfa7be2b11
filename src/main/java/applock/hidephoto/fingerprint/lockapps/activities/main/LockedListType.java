/*
 * Call getType() on an instance and pass it to Gson to read JSON back as a sorted TreeSet of
 * strings.
 */
package applock.hidephoto.fingerprint.lockapps.activities.main;

import com.google.gson.reflect.TypeToken;

import java.util.TreeSet;

/**
 * Subclassing TypeToken keeps the TreeSet<String> type argument at runtime so Gson can deserialize
 * with it.
 */
class LockedListType extends TypeToken<TreeSet<String>> {

    public LockedListType() {
    }

}
