/*
 * Sorts File objects by modification time, latest first; files with equal times compare as 0.
 */
package applock.hidephoto.fingerprint.lockapps.activities.main;

import java.io.File;
import java.util.Comparator;

public final class NewestFirstComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        long firstModified = ((File) first).lastModified();
        long secondModified = ((File) second).lastModified();
        boolean firstNewer = firstModified > secondModified;

        if (firstNewer) {
            return -1;
        }
        boolean firstOlder = ((File) first).lastModified() < ((File) second).lastModified();

        // With times 5 and 9, the first is older, so this returns 1 and the file at 9 sorts ahead.
        return firstOlder ? 1 : 0;
    }
}
