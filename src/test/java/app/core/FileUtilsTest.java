/*
 * Checks FileUtils' hide and restore round trip inside temporary folders. Hiding moves the file
 * into the vault under a changed name and removes the original. Restoring moves it back under its
 * original name with identical bytes. Hiding a file that does not exist returns null.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void hideThenRestoreGivesTheOriginalBack() throws Exception {
        File photo = tmp.newFile("photo.jpg");
        byte[] bytes = {1, 2, 3, 4};
        Files.write(photo.toPath(), bytes);
        File vault = tmp.newFolder("vault");
        File out = tmp.newFolder("out");

        File hidden = FileUtils.hideFile(photo, vault);
        assertFalse(photo.exists());
        // The hidden name is pinned exactly. Any change to the naming scheme must update this
        // value, and restoreFile must still recover photo.jpg from it.
        assertEquals("photo.jpg433.3ez.zz", hidden.getName());

        FileUtils.restoreFile(hidden, out);
        assertFalse(hidden.exists());
        assertArrayEquals(bytes, Files.readAllBytes(new File(out, "photo.jpg").toPath()));
    }

    @Test
    public void aFailedCopyReturnsNull() throws Exception {
        File missing = new File(tmp.getRoot(), "missing.jpg");
        // No file is created at this path, so the copy inside hideFile fails.
        assertNull(FileUtils.hideFile(missing, tmp.newFolder("vault")));
    }
}
