/*
 * Moves files on external storage into and out of a hidden data area. moveFileToDir, hideFile and
 * restoreFile share one pattern: open the target for writing, copy the whole source over file
 * channels, then delete the source, so the source is removed only after a copy that threw nothing.
 * hideFile appends a fixed suffix and restoreFile strips it, so a file sent through both ends up
 * with its first name.
 */
package app.core;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public final class FileUtils {

    /**
     * Creates a single directory level under the storage root. Nothing is done if the directory
     * already exists, and a failure is only logged, never returned.
     */
    public static void createExternalDirectory(String name, String tag) {
        File physicDir = new File(Environment.getExternalStorageDirectory() + "/" + name);
        boolean success = false;
        if (!physicDir.exists()) {
            try {
                success = physicDir.mkdir();
                if (success) {
                    Log.d(tag, "Directory created");
                } else {
                    Log.d(tag, "Directory is not created");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.d(tag, "Directory created ...");
    }

    /**
     * Both data paths sit in the same hidden folder at the storage root; the returned File is only
     * a path and need not exist.
     */
    public static File getPhotoDataFile() {
        return new File(Environment.getExternalStorageDirectory() + "/.AppLockData/.PData");
    }

    public static File getRecordDataFile() {
        return new File(Environment.getExternalStorageDirectory() + "/.AppLockData/.RData");
    }

    /**
     * Matching is by substring and is case-sensitive, so "a.jpg.bak" counts as an image but
     * "A.JPG" does not.
     */
    public static boolean isImageFile(String path) {
        return path.contains(".jpg") || path.contains(".png") || path.contains(".heif") || path.contains(".heic") || path.contains(".webp");
    }

    public static void moveFileToDir(File src, File toLocation) throws IOException {
        // FileOutputStream truncates an existing file of the same name in toLocation, so that file
        // is overwritten.
        File target = new File(toLocation, src.getName());
        FileChannel outChannel = null;
        FileChannel inChannel = null;
        try {
            outChannel = new FileOutputStream(target).getChannel();
            inChannel = new FileInputStream(src).getChannel();
            inChannel.transferTo(0L, inChannel.size(), outChannel);
            inChannel.close();
            src.delete();
        } catch (Throwable e) {
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
            // Both channels are closed before the original throwable reaches the caller, and the
            // source is kept.
            throw e;
        }
        inChannel.close();
        if (outChannel != null) {
            outChannel.close();
        }
    }

    /**
     * Copies the file into the given directory under a suffixed name and deletes the original.
     * Returns null when the copy fails with an exception.
     */
    public static File hideFile(File src, File toLocation) {
        try {
            // The suffix appended here is the same one restoreFile removes.
            File hiddenFile = new File(toLocation, src.getName() + "433.3ez.zz");
            FileChannel inChannel = null;
            FileChannel outChannel = null;
            try {
                outChannel = new FileOutputStream(hiddenFile).getChannel();
                inChannel = new FileInputStream(src).getChannel();
                inChannel.transferTo(0L, inChannel.size(), outChannel);
                inChannel.close();
                src.delete();
            } catch (Exception e) {
                if (inChannel != null) {
                    inChannel.close();
                }
                if (outChannel != null) {
                    outChannel.close();
                }
                // Ordinary exceptions, such as a missing source, give null. Errors go to the outer
                // handler, as does any IOException from the closes above.
                return null;
            } catch (Throwable e) {
                if (inChannel != null) {
                    inChannel.close();
                }
                if (outChannel != null) {
                    outChannel.close();
                }
                throw e;
            }
            inChannel.close();
            if (outChannel != null) {
                outChannel.close();
            }
            return hiddenFile;
        } catch (Throwable e) {
            // sneakyThrow lets those checked exceptions escape even though the method declares
            // none.
            throw sneakyThrow(e);
        }
    }

    /**
     * Copies src into toLocation with the suffix removed, then deletes the original.
     */
    public static void restoreFile(File src, File toLocation) throws IOException {
        String name = src.getName();
        // replace removes every occurrence, so "a.jpg433.3ez.zz" becomes "a.jpg"; a name without
        // the suffix is kept as is.
        String restoredName = name.replace("433.3ez.zz", "");
        File target = new File(toLocation, restoredName);
        FileChannel outChannel = null;
        FileChannel inChannel = null;
        try {
            outChannel = new FileOutputStream(target).getChannel();
            inChannel = new FileInputStream(src).getChannel();
            inChannel.transferTo(0L, inChannel.size(), outChannel);
            inChannel.close();
            src.delete();
        } catch (Throwable th) {
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
            throw th;
        }
        inChannel.close();
        if (outChannel != null) {
            outChannel.close();
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
