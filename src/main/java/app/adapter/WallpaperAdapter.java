/*
 * Shows wallpaper choices as a grid of images, and a checked item gets a visible overlay with a
 * ticked box. The data list is a public field with no constructor and must be set before use. A
 * tap on any row runs WallpaperSelectListener, which moves the check to that row and stores its
 * path.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import applock.hidephoto.fingerprint.lockapps.model.RecyclerData;

import com.bumptech.glide.Glide;
import com.hidephoto.fingerprint.applock.R;

import java.util.ArrayList;

public final class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<RecyclerData> data;

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WallpaperViewHolder myViewHolder = (WallpaperViewHolder) holder;
        RecyclerData data = this.data.get(position);
        Glide.with(myViewHolder.itemView.getContext()).load(data.getPath()).into(myViewHolder.image);
        // The first entry always carries the default label, whatever image it holds.
        if (position == 0) {
            myViewHolder.defaultLabel.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.defaultLabel.setVisibility(View.GONE);
        }
        // Unchecked rows hide the overlay and reset the box, so a recycled view does not keep an
        // old tick.
        if (data.isChecked()) {
            myViewHolder.frame.setVisibility(View.VISIBLE);
            myViewHolder.check.setImageResource(R.drawable.cb_check);
        } else {
            myViewHolder.frame.setVisibility(View.GONE);
            myViewHolder.check.setImageResource(R.drawable.cb_uncheck);
        }
        // The listener keeps the bound position. WallpaperSelectListener's full redraw rebinds
        // every row, so positions are refreshed after each choice.
        myViewHolder.itemView.setOnClickListener(new WallpaperSelectListener(this, position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallpaper_layout, parent, false);
        WallpaperViewHolder viewHolder = new WallpaperViewHolder(view);
        viewHolder.image = view.findViewById(R.id.idIVcourseIV);
        viewHolder.frame = view.findViewById(R.id.frCheck);
        viewHolder.check = view.findViewById(R.id.ivCheck);
        viewHolder.defaultLabel = view.findViewById(R.id.tvDefault);
        return viewHolder;
    }

    public final class WallpaperViewHolder extends RecyclerView.ViewHolder {
        public ImageView image, check;
        public FrameLayout frame;
        public TextView defaultLabel;

        public WallpaperViewHolder(View itemView) {
            super(itemView);
        }
    }
}
