/*
 * Shows deleted files and folders from the recycle bin in a grid, whose span count picks one of
 * two item layouts, with checkboxes while the activity's selection mode is 1. The items list is
 * the caller's list, held without copying, so the activity and this adapter see the same entries.
 * Deletion runs DeleteTask off the main thread, and DeleteTask sends indices to the main-thread
 * handler. The handler removes each entry, animates its removal and updates the activity's empty
 * state, and a final -1 makes the activity go back. Clicks and long presses go to
 * ItemClickListener and ItemLongClickListener.
 */
package app.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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

import applock.hidephoto.fingerprint.lockapps.activities.main.NewestFirstComparator;
import applock.hidephoto.fingerprint.lockapps.activities.main.RecycleBinActivity;
import applock.hidephoto.fingerprint.lockapps.model.Item;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hidephoto.fingerprint.applock.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.io.FilesKt;

public final class RecycleBinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    public final List<Item> items;

    public final RecycleBinActivity activity;
    public final GridLayoutManager layoutManager;

    /**
     * Bound to the main looper, so list changes and view updates requested by DeleteTask happen on
     * the UI thread in the order they were sent. Any exception while handling a message is
     * ignored.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                try {
                    int index = msg.arg1;
                    if (index != -1) {
                        items.remove(index);
                        notifyItemRemoved(index);
                        activity.updateEmptyState();
                    }else {
                        activity.onBackPressed();
                    }
                } catch (Exception ignored) {}
            }
        }
    };

    public RecycleBinAdapter(ArrayList<Item> items,GridLayoutManager layoutManager, RecycleBinActivity activity) {
        this.items = items;
        this.layoutManager = layoutManager;
        this.activity = activity;
    }
    /**
     * Sets every item's selected flag to the same value and redraws all rows, so it serves both
     * select-all and clear-all.
     */
    public void setAllSelected(boolean isSelectedAll){
        for (Item item : items){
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
        // A span count of 1 gives view type 2, the large layout; any other count gives type 1, the
        // small one. Both layouts use the same view IDs, so one holder class fits both.
        int spanCount = layoutManager.getSpanCount();
        if (spanCount == 1){
            return 2;
        }else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder myViewHolder = (ItemViewHolder) holder;
        Item item = items.get(position);

        if (activity.selectionMode == 1){
            myViewHolder.checkIcon.setVisibility(View.VISIBLE);
            if (item.isSelected()){
                myViewHolder.checkIcon.setImageResource(R.drawable.cb_check);
            }else {
                myViewHolder.checkIcon.setImageResource(R.drawable.cb_uncheck);
            }
        }else {
            myViewHolder.checkIcon.setVisibility(View.GONE);
        }
        // Every occurrence of a fixed marker string is removed from the stored file name before it
        // is shown.
        myViewHolder.title.setText(item.getNameFile().replace("433.3ez.zz",""));
        if (item.getIsDir() == 0){
            // deleted file
            Glide.with(myViewHolder.itemView.getContext()).load(item.getPath()).apply(new RequestOptions()).into(myViewHolder.image);
            myViewHolder.folderCard.setVisibility(View.GONE);
            myViewHolder.title.setVisibility(View.GONE);
            // Non-image files get the play icon over their thumbnail.
            if (FileUtils.isImageFile(item.getPath())){
                myViewHolder.playIcon.setVisibility(View.GONE);
            }else {
                myViewHolder.playIcon.setVisibility(View.VISIBLE);
            }
        }else {
            // deleted folder
            // listFiles() is null for a folder that is gone or unreadable; it shows as empty.
            File[] temp = new File(item.getPath()).listFiles();
            if (temp == null || temp.length == 0){
                myViewHolder.image.setImageResource(R.drawable.ic_folder_empty);
            }else {
                // The folder's thumbnail is its first entry after sorting with
                // NewestFirstComparator.
                Arrays.sort(temp,new NewestFirstComparator());
                Glide.with(myViewHolder.itemView.getContext()).load(temp[0].getPath()).apply(new RequestOptions()).into(myViewHolder.image);
            }
            myViewHolder.folderCard.setVisibility(View.VISIBLE);
        }

        // The row and its checkbox get the same kind of click handler, so tapping either does the
        // same thing.
        myViewHolder.itemView.setOnClickListener(new ItemClickListener(this, item, myViewHolder));
        myViewHolder.checkIcon.setOnClickListener(new ItemClickListener(this, item, myViewHolder));
        myViewHolder.itemView.setOnLongClickListener(new ItemLongClickListener(this, myViewHolder));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemViewHolder viewHolder;
        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_big, parent, false);
            viewHolder = new ItemViewHolder(view);
            viewHolder.image = view.findViewById(R.id.image_small);
            viewHolder.title = view.findViewById(R.id.title_small);
            viewHolder.folderCard = view.findViewById(R.id.cardFolder);
            viewHolder.checkIcon = view.findViewById(R.id.ivCheck);
            viewHolder.playIcon = view.findViewById(R.id.ivPlay);
        }
        else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_small, parent, false);
            viewHolder = new ItemViewHolder(view);
            viewHolder.image = view.findViewById(R.id.image_small);
            viewHolder.title = view.findViewById(R.id.title_small);
            viewHolder.folderCard = view.findViewById(R.id.cardFolder);
            viewHolder.checkIcon = view.findViewById(R.id.ivCheck);
            viewHolder.playIcon = view.findViewById(R.id.ivPlay);
        }
        return viewHolder;
    }

    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView image,checkIcon,playIcon;
        public TextView title;
        public CardView folderCard;
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * Deletes the selected files and folders (with their contents) and reports each removed index
     * to the handler, followed by a final -1. An entry that could not be deleted stays listed.
     */
    public final class DeleteTask implements Runnable{

        @Override
        public void run() {
            // Walking from the last index down keeps the reported indices valid. The handler
            // removes them in the order sent, and removing a higher index never shifts a lower
            // one. With five items and items 1 and 3 selected, it sends 3, then 1, then -1.
            for (int i = items.size() - 1 ; i >= 0 ; i--){
                // deleteRecursively returns true only when the whole path is gone, so a folder
                // that was only partly deleted is not reported.
                if (items.get(i).isSelected() && FilesKt.deleteRecursively(new File(items.get(i).getPath()))){
                    Message message = Message.obtain();
                    message.arg1 = i;
                    handler.sendMessage(message);
                }
            }
            Message message = Message.obtain();
            message.arg1 = -1;
            handler.sendMessage(message);
        }
    }
}
