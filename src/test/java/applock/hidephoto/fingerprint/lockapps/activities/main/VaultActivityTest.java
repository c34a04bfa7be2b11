/*
 * Drives the vault and recycle-bin screens against real files under the folders FileUtils gives,
 * each test writing its own files with fixed contents and modification times. Loading, moving and
 * deleting run off the main thread, so every step that changes files is followed by a poll that
 * idles the main looper until the vault stops loading. Vault entries carry the hidden file names,
 * a suffix appended to the original name, and cells are found by those names. Covered are import
 * through the picker, folders, unlock to Pictures, deletion into the bin and its purge, and video
 * playback.
 */
package applock.hidephoto.fingerprint.lockapps.activities.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.core.FileUtils;
import applock.hidephoto.fingerprint.lockapps.activities.ViewVideoActivity;
import applock.hidephoto.fingerprint.lockapps.model.Item;

import com.hidephoto.fingerprint.applock.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VaultActivityTest {

    /**
     * Polls up to 250 rounds of 20 ms, about five seconds, idling before each sleep and once more
     * after, so main-thread updates posted at the last moment are applied before the final assert.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /**
     * Writes the file's own name as its content, so a restored file can be checked byte for byte;
     * the timestamp fixes the sort order.
     */
    private static File write(File dir, String name, long modified) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), name.getBytes());
        file.setLastModified(modified);
        return file;
    }

    private static VaultActivity openVault() throws Exception {
        VaultActivity vault = Robolectric.buildActivity(VaultActivity.class).setup().get();
        // The adapter exists only after the first load, so its presence marks the vault as ready.
        waitFor(() -> vault.getItemAdapter() != null);
        return vault;
    }

    private static List<String> names(List<Item> items) {
        List<String> names = new ArrayList<>();
        for (Item item : items) names.add(item.getNameFile());
        return names;
    }

    /** The grid cell of the item with this name, laid out. */
    private static View cell(RecyclerView grid, List<Item> items, String name) {
        // Lays the grid out at a fixed 1080 by 1920 so view holders exist;
        // findViewHolderForAdapterPosition gives null for positions never bound.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        // A name not in the list gives index -1 and so a null holder, and the test fails with an
        // exception.
        return grid.findViewHolderForAdapterPosition(names(items).indexOf(name)).itemView;
    }

    private static void confirm(VaultActivity vault, View action) throws Exception {
        action.performClick();
        // Actions ask for confirmation first; tvOK accepts, and the wait then covers the work
        // running in the background.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOK).performClick();
        waitFor(() -> !vault.isLoading());
    }

    @Test
    public void picturesPickedThroughThePickerMoveIntoTheVault() throws Exception {
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM");
        File a = write(camera, "a.jpg", 1000L);
        File b = write(camera, "b.jpg", 2000L);
        VaultActivity vault = openVault();

        vault.binding.frAddPhotoVideo.performClick();
        // The add button starts the picker for a result; the test answers with both paths under
        // the key the vault reads back.
        Intent picker = shadowOf(vault).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>();
        picked.add(a.getPath());
        picked.add(b.getPath());
        shadowOf(vault).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("extra_result_selection_path", picked));
        waitFor(() -> !vault.isLoading());

        // Import moves rather than copies: the DCIM originals are gone and the vault holds both
        // under the suffixed names.
        assertFalse(a.exists());
        assertFalse(b.exists());
        assertEquals(Set.of("a.jpg433.3ez.zz", "b.jpg433.3ez.zz"), new HashSet<>(names(vault.getItems())));
        assertEquals(2, vault.getItemAdapter().getItemCount());
        assertTrue(new File(FileUtils.getPhotoDataFile(), "a.jpg433.3ez.zz").exists());
    }

    @Test
    public void newFolderIsAddedOnceAndNotForAnEmptyName() throws Exception {
        VaultActivity vault = openVault();
        // The empty name and the repeat are both rejected, leaving one folder; the repeat raises
        // the exist toast, the last one shown.
        for (String name : new String[]{"Trips", "", "Trips"}) {
            vault.binding.frAddFolder.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.edtNameFolder)).setText(name);
            dialog.findViewById(R.id.tvAdd).performClick();
        }
        assertEquals(List.of("Trips"), names(vault.getItems()));
        // getIsDir is 1 for a folder entry.
        assertEquals(1, vault.getItems().get(0).getIsDir());
        assertTrue(new File(FileUtils.getPhotoDataFile(), "Trips").isDirectory());
        assertEquals(vault.getString(R.string.exist), ShadowToast.getTextOfLatestToast());

        // Inside a folder there is no new-folder button; back at the root it returns.
        cell(vault.binding.rvItems, vault.getItems(), "Trips").performClick();
        assertEquals("Trips", vault.binding.tvTitle.getText().toString());
        assertEquals(View.VISIBLE, vault.binding.rvFolders.getVisibility());
        assertEquals(View.GONE, vault.binding.frAddFolder.getVisibility());
        vault.onBackPressed();
        assertEquals(View.VISIBLE, vault.binding.frAddFolder.getVisibility());
    }

    @Test
    public void unlockRestoresAndDeleteGoesToTheRecycleBinWhichDeletesForGood() throws Exception {
        File vaultDir = FileUtils.getPhotoDataFile();
        vaultDir.mkdirs();
        // hideFile moves a file from the in folder into the vault and returns the hidden file,
        // whose name the cells are matched on.
        File keep = FileUtils.hideFile(write(new File(vaultDir.getParentFile(), "in"), "keep.jpg", 1000L), vaultDir);
        FileUtils.hideFile(write(new File(vaultDir.getParentFile(), "in"), "old.jpg", 2000L), vaultDir);
        VaultActivity vault = openVault();

        cell(vault.binding.rvItems, vault.getItems(), keep.getName()).performLongClick();
        confirm(vault, vault.binding.llUnlock);
        // Unlock restores the original name and content into the public Pictures folder, leaving
        // only old.jpg's entry in the vault.
        File restored = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "keep.jpg");
        assertArrayEquals("keep.jpg".getBytes(), Files.readAllBytes(restored.toPath()));
        assertEquals(List.of("old.jpg433.3ez.zz"), names(vault.getItems()));

        cell(vault.binding.rvItems, vault.getItems(), "old.jpg433.3ez.zz").performLongClick();
        confirm(vault, vault.binding.llDelete);
        assertTrue(vault.getItems().isEmpty());
        // Deleting from the vault moves the file into the record folder, where the recycle bin
        // finds it, instead of erasing it.
        File binned = new File(FileUtils.getRecordDataFile(), "old.jpg433.3ez.zz");
        assertTrue(binned.exists());

        vault.binding.btnRecycleBin.performClick();
        // The bin is built from the intent the vault's bin button started.
        RecycleBinActivity bin = Robolectric.buildActivity(RecycleBinActivity.class,
                shadowOf(vault).getNextStartedActivity()).setup().get();
        assertEquals(List.of("old.jpg433.3ez.zz"), names(bin.getItems()));
        cell(bin.binding.recyclerView, bin.getItems(), "old.jpg433.3ez.zz").performLongClick();
        // Select-all then delete removes the file from disk for good and shows the empty state.
        bin.binding.llAll.performClick();
        bin.binding.deleteFab.performClick();
        assertFalse(binned.exists());
        assertTrue(bin.getItems().isEmpty());
        assertEquals(View.VISIBLE, bin.binding.llEmpty.getVisibility());
    }

    @Test
    public void tappingAVideoPlaysItInViewVideoActivity() throws Exception {
        File video = write(FileUtils.getPhotoDataFile(), "clip.mp4433.3ez.zz", 1000L);
        VaultActivity vault = openVault();

        cell(vault.binding.rvItems, vault.getItems(), video.getName()).performClick();
        Intent started = shadowOf(vault).getNextStartedActivity();
        assertEquals(ViewVideoActivity.class.getName(), started.getComponent().getClassName());
        // The full vault path travels as the path extra; the player has a player attached after
        // setup, and Back finishes it.
        assertEquals(video.getPath(), started.getStringExtra("path"));
        ViewVideoActivity player = Robolectric.buildActivity(ViewVideoActivity.class, started).setup().get();
        assertTrue(player.binding.playerView.getPlayer() != null);
        player.binding.backButton.performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void recycleBinPurgesEntriesOlderThan30Days() throws Exception {
        long day = 24 * 60 * 60 * 1000L;
        // At 29 days the entry stays; at 31 it is past 30 days, so it is left out of the list at
        // once and deleted in the background, hence the wait.
        File recent = write(FileUtils.getRecordDataFile(), "recent.jpg433.3ez.zz", System.currentTimeMillis() - 29 * day);
        File expired = write(FileUtils.getRecordDataFile(), "expired.jpg433.3ez.zz", System.currentTimeMillis() - 31 * day);

        RecycleBinActivity bin = Robolectric.buildActivity(RecycleBinActivity.class).setup().get();
        assertEquals(List.of(recent.getName()), names(bin.getItems()));
        waitFor(() -> !expired.exists());
        assertTrue(recent.exists());
    }
}
