/*
 * Shows captured intruder photos in a grid, each with the file's last-modified time and a checkbox
 * overlay used during selection. The list, the selectionMode flag and the owning activity are
 * public fields with no constructor, so they must be set before the RecyclerView asks for a count.
 * A long press turns selectionMode on and shows the activity's delete bar. After that,
 * CheckToggleListener ticks rows and DeleteCheckedTask removes the ticked files.
 */
package app.adapter;

import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import applock.hidephoto.fingerprint.lockapps.activities.main.IntruderActivity;
import applock.hidephoto.fingerprint.lockapps.model.RecyclerData;

import com.bumptech.glide.Glide;
import com.hidephoto.fingerprint.applock.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public final class IntruderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<RecyclerData> data;
    public boolean selectionMode;

    public IntruderActivity activity;

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        IntruderViewHolder myViewHolder = (IntruderViewHolder) holder;
        RecyclerData data = this.data.get(position);
        Glide.with(myViewHolder.itemView.getContext()).load(data.getPath()).into(myViewHolder.image);
        try {
            // File.lastModified returns 0 for a file that no longer exists, so a missing photo
            // shows the epoch time instead of failing. If formatting throws, the text keeps
            // whatever it held before.
            long time = new File(data.getPath()).lastModified();
            Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
            calendar.setTimeInMillis(time);
            // The pattern gives a 24-hour clock followed by an AM/PM marker, then the month name,
            // the day and the year.
            String date = DateFormat.format("HH:mm:ss aaa, MMM dd yyyy", calendar).toString();
            myViewHolder.time.setText(date);
        } catch (Exception e) {

        }
        myViewHolder.itemView.setOnClickListener(new CheckToggleListener(this, data, position));
        // Outside selection mode the overlay is hidden and the box is reset to unchecked, so a
        // recycled view does not carry a tick into normal mode.
        if (selectionMode) {
            myViewHolder.frame.setVisibility(View.VISIBLE);
            if (data.isChecked()) {
                myViewHolder.check.setImageResource(R.drawable.cb_check);
            } else {
                myViewHolder.check.setImageResource(R.drawable.cb_uncheck);
            }
        } else {
            myViewHolder.frame.setVisibility(View.GONE);
            myViewHolder.check.setImageResource(R.drawable.cb_uncheck);
        }
        myViewHolder.itemView.setOnLongClickListener(new LongPressListener(this, data));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_layout, parent, false);
        IntruderViewHolder viewHolder = new IntruderViewHolder(view);
        viewHolder.image = view.findViewById(R.id.idIVcourseIV);
        viewHolder.frame = view.findViewById(R.id.frCheck);
        viewHolder.check = view.findViewById(R.id.ivCheck);
        viewHolder.time = view.findViewById(R.id.tvTimeIntruder);
        return viewHolder;
    }

    public final class IntruderViewHolder extends RecyclerView.ViewHolder {
        public ImageView image, check;
        public FrameLayout frame;
        public TextView time;

        public IntruderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
