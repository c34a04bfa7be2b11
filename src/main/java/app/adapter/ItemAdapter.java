/*
 * Binds the vault's Item list into grid cells, picking the big or small layout from the grid's
 * span count, and turns taps and long presses into selection changes or into VaultActivity calls
 * that open a folder or play a video. Selection lives on the Item objects themselves, so the
 * adapter, the activity and the two move tasks all see the same flags through the shared list. The
 * delete and unlock tasks walk the selected items, move their files through FileUtils and then
 * refresh, handing the view work to runOnUiThread.
 */
package app.adapter;

import android.content.Intent;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.FileUtils;

import applock.hidephoto.fingerprint.lockapps.activities.ViewVideoActivity;
import applock.hidephoto.fingerprint.lockapps.activities.main.NewestFirstComparator;
import applock.hidephoto.fingerprint.lockapps.activities.main.VaultActivity;
import applock.hidephoto.fingerprint.lockapps.activities.main.VaultLayoutRunnable;
import applock.hidephoto.fingerprint.lockapps.activities.main.VaultUpdateRunnable;
import applock.hidephoto.fingerprint.lockapps.model.Item;

import com.bumptech.glide.Glide;
import com.hidephoto.fingerprint.applock.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Grid adapter for the vault: the hidden files and folders of the root or of the open folder. It
 * keeps the list passed to the constructor, not a copy.
 */
public final class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list; moveSelected only reads it.
     */
    public final List<Item> items;

    public final VaultActivity activity;
    public final GridLayoutManager layoutManager;
    /**
     * Read on every bind to show the check icons; change it through setSelectionMode so that
     * leaving clears the flags.
     */
    public boolean selectionMode;

    public ItemAdapter(ArrayList<Item> items, GridLayoutManager layoutManager, VaultActivity activity) {
        this.items = items;
        this.layoutManager = layoutManager;
        this.activity = activity;
    }

    /**
     * Leaving selection mode also clears every item's selection.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        if (!selectionMode) {
            for (Item item : items) {
                item.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Changes only the flags, not selectionMode, and rebinds every cell.
     */
    public void setAllSelected(boolean isSelectedAll) {
        for (Item item : items) {
            item.setSelected(isSelectedAll);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One column shows the big cell, more columns the small one.
        if (layoutManager.getSpanCount() == 1) {
            // Type 2 inflates item_big and type 1 item_small in onCreateViewHolder.
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ItemViewHolder.
        ItemViewHolder myViewHolder = (ItemViewHolder) holder;
        Item item = items.get(position);

        if (selectionMode) {
            myViewHolder.checkIcon.setVisibility(View.VISIBLE);
            if (item.isSelected()) {
                myViewHolder.checkIcon.setImageResource(R.drawable.cb_check);
            } else {
                myViewHolder.checkIcon.setImageResource(R.drawable.cb_uncheck);
            }
        } else {
            myViewHolder.checkIcon.setVisibility(View.GONE);
        }
        if (item.getIsDir() == 0) {
            // hidden file: the suffix is only on disk, the grid shows the picture itself
            Glide.with(myViewHolder.itemView.getContext()).load(item.getPath()).into(myViewHolder.image);
            myViewHolder.folderCard.setVisibility(View.GONE);
            myViewHolder.title.setVisibility(View.GONE);
            // Anything FileUtils does not call an image gets the play icon.
            if (FileUtils.isImageFile(item.getPath())) {
                myViewHolder.playIcon.setVisibility(View.GONE);
            } else {
                myViewHolder.playIcon.setVisibility(View.VISIBLE);
            }
        } else {
            // folder: its newest file is the cover
            File[] files = new File(item.getPath()).listFiles();
            if (files == null || files.length == 0) {
                myViewHolder.image.setImageResource(R.drawable.ic_folder_empty);
            } else {
                // Only files[0], the first after sorting with NewestFirstComparator, is used.
                Arrays.sort(files, new NewestFirstComparator());
                Glide.with(myViewHolder.itemView.getContext()).load(files[0].getPath()).into(myViewHolder.image);
            }
            myViewHolder.folderCard.setVisibility(View.VISIBLE);
            myViewHolder.title.setVisibility(View.VISIBLE);
            myViewHolder.title.setText(item.getNameFile());
            myViewHolder.playIcon.setVisibility(View.GONE);
        }

        // Listeners are set again on every bind, capturing this bind's item.
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick(item, myViewHolder);
            }
        });
        myViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The activity is told first, then the pressed item is flagged, and
                // setSelectionMode(true) keeps that flag since only false clears them. Returning
                // true consumes the press so no click follows; in selection mode a long press does
                // nothing.
                if (!selectionMode) {
                    activity.setSelectionMode(true);
                    item.setSelected(true);
                    setSelectionMode(true);
                }
                return true;
            }
        });
    }

    /**
     * In selection mode a tap flips the item. Otherwise a folder opens in the folder grid and a
     * video plays; a picture has no viewer.
     */
    public void onItemClick(Item item, ItemViewHolder holder) {
        if (selectionMode) {
            item.setSelected(!item.isSelected());
            // Only the tapped cell is rebound.
            notifyItemChanged(holder.getAdapterPosition());
        } else if (item.getIsDir() == 1) {
            // Opening a folder records it on the activity, loads its items, swaps the visible grid
            // from rvItems to rvFolders, then runs the layout step and updates the action bar.
            activity.setCurrentMode(1);
            activity.setCurrentItem(item);
            activity.setCurrentDir(new File(item.getPath()));
            activity.binding.tvTitle.setText(item.getNameFile());
            activity.loadFolderItems(item);
            activity.binding.rvItems.setVisibility(View.GONE);
            activity.binding.rvFolders.setVisibility(View.VISIBLE);
            new VaultLayoutRunnable(activity, 2).run();
            activity.updateActionBar();
        } else if (!FileUtils.isImageFile(item.getPath())) {
            Intent intent = new Intent(activity, ViewVideoActivity.class);
            intent.putExtra("path", item.getPath());
            activity.startActivity(intent);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == 2) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_big, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_small, parent, false);
        }
        ItemViewHolder viewHolder = new ItemViewHolder(view);
        // Both layouts must hold these five ids, as the lookups are the same for either view type;
        // a missing one leaves its field null.
        viewHolder.image = view.findViewById(R.id.image_small);
        viewHolder.title = view.findViewById(R.id.title_small);
        viewHolder.folderCard = view.findViewById(R.id.cardFolder);
        viewHolder.checkIcon = view.findViewById(R.id.ivCheck);
        viewHolder.playIcon = view.findViewById(R.id.ivPlay);
        return viewHolder;
    }

    /**
     * Non-static; its fields are filled by onCreateViewHolder, not by the constructor.
     */
    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView image, checkIcon, playIcon;
        public TextView title;
        public CardView folderCard;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Reloads the lists from disk, then on the main thread hides the loading layer, which also
     * leaves selection mode, and updates the empty view and the bars.
     */
    private void refresh() {
        // The first update runs on the calling thread; hiding the loading layer and the second
        // update are posted to the main thread in that order.
        new VaultUpdateRunnable(activity, 0).run();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideLoading();
            }
        });
        activity.runOnUiThread(new VaultUpdateRunnable(activity, 2));
    }

    /**
     * Delete: moves the selected files and folders into the recycle bin. The copies there carry
     * the time of deletion, from which the bin counts its 30 days.
     */
    public final class PositiveActionTask implements Runnable {

        @Override
        public void run() {
            // With restore false the files keep their hidden names in the bin.
            moveSelected(FileUtils.getRecordDataFile(), false);
        }
    }

    /**
     * Unlock: restores the selected files, under their own names, into the public Pictures
     * folder; a folder comes back as a folder of the same name there.
     */
    public final class NegativeActionTask implements Runnable {

        @Override
        public void run() {
            File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            pictures.mkdirs();
            moveSelected(pictures, true);
        }
    }

    /**
     * Moves each selected file into target (a folder's files into a folder of the same name
     * there), restoring the hidden names when asked, then refreshes.
     */
    private void moveSelected(File target, boolean restore) {
        // Walks a copy, so a change to items meanwhile does not disturb the loop.
        for (Item item : new ArrayList<>(items)) {
            if (!item.isSelected()) {
                continue;
            }
            File file = new File(item.getPath());
            try {
                if (file.isDirectory()) {
                    File folder = new File(target, file.getName());
                    // An existing folder of that name is reused and the moved files join it.
                    folder.mkdir();
                    File[] children = file.listFiles();
                    if (children != null) {
                        for (File child : children) {
                            move(child, folder, restore);
                        }
                    }
                    // Deleting a folder succeeds only when it is empty, so one with a child left
                    // behind stays.
                    file.delete();
                } else {
                    move(file, target, restore);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        refresh();
    }

    /**
     * restore picks FileUtils.restoreFile, as the unlock task asks; otherwise moveFileToDir.
     */
    private static void move(File file, File folder, boolean restore) throws IOException {
        if (restore) {
            FileUtils.restoreFile(file, folder);
        } else {
            FileUtils.moveFileToDir(file, folder);
        }
    }
}
