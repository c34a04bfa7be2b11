/*
 * Shows installed apps as rows with an icon, a label and a lock toggle, backed by a list of
 * CommLockInfo items that setApps replaces. Binding looks up each item's ApplicationInfo once, and
 * when the package is missing it falls back to the stored name and a default icon. The toggle gets
 * a LockToggleListener, which locks at once or opens an unlock dialog. A tap anywhere on the row
 * is passed to the toggle by SwitchClickListener. Those listeners read this adapter's context,
 * package manager and list directly.
 */
package app.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import applock.hidephoto.fingerprint.lockapps.db.CommLockInfoManager;
import applock.hidephoto.fingerprint.lockapps.model.CommLockInfo;

import com.bumptech.glide.Glide;
import com.hidephoto.fingerprint.applock.R;

import java.util.ArrayList;
import java.util.List;

public final class AppLockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final PackageManager packageManager;
    public final CommLockInfoManager lockInfoManager;
    public final ArrayList<CommLockInfo> apps = new ArrayList<>();

    public AppLockAdapter(Context context) {
        this.context = context;
        this.packageManager = context.getPackageManager();
        this.lockInfoManager = new CommLockInfoManager(context);
    }
    /**
     * Copies the given items into this adapter's own list, so later changes to the caller's list
     * don't show until setApps is called again. The item objects themselves are shared, not
     * copied. The whole list is then redrawn.
     */
    public void setApps(List<CommLockInfo> list) {
        apps.clear();
        apps.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AppViewHolder myViewHolder = (AppViewHolder) holder;
        CommLockInfo info = apps.get(position);
        TextView nameApp = myViewHolder.nameApp;
        // Application info is fetched once and cached on the item. If the package is not found it
        // stays null: the label falls back to the stored name and the icon to the default one.
        if (info.getAppInfo() == null){
            try {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(info.getPackageName(), PackageManager.MATCH_UNINSTALLED_PACKAGES);
                info.setAppInfo(applicationInfo);
            } catch (PackageManager.NameNotFoundException ignored) {}
        }
        try {
            nameApp.setText(packageManager.getApplicationLabel(info.getAppInfo()));
        }catch (Exception e){
            nameApp.setText(info.getAppName());
        }
        // Locked rows show the closed lock fully opaque, and unlocked rows show the open lock at
        // 30% opacity. Both branches set the image and the alpha, so a recycled view never keeps
        // the other state.
        if (info.isLocked()){
            myViewHolder.lockSwitch.setImageResource(R.drawable.ic_lock);
            myViewHolder.lockSwitch.setAlpha(1.0f);
        }else {
            myViewHolder.lockSwitch.setImageResource(R.drawable.ic_unlock);
            myViewHolder.lockSwitch.setAlpha(0.3f);
        }
        Glide.with(context).load(info.getAppInfo() == null ? packageManager.getDefaultActivityIcon() : this.packageManager.getApplicationIcon(info.getAppInfo())).into(myViewHolder.appIcon);
        // Only the system settings package shows the extra description line. Every other row hides
        // it, again in both branches so recycled views are reset.
        if (info.getPackageName().equals("com.android.settings")){
            myViewHolder.description.setVisibility(View.VISIBLE);
        }else {
            myViewHolder.description.setVisibility(View.GONE);
        }

        // New listeners are made on each bind and carry this position and item. The row click only
        // replays a click on the toggle.
        myViewHolder.lockSwitch.setOnClickListener(new LockToggleListener(this, myViewHolder, info, position));
        myViewHolder.itemView.setOnClickListener(new SwitchClickListener(myViewHolder));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_list, parent, false);
        AppViewHolder viewHolder = new AppViewHolder(view);
        viewHolder.appIcon = view.findViewById(R.id.app_icon);
        viewHolder.nameApp = view.findViewById(R.id.app_name);
        viewHolder.lockSwitch = view.findViewById(R.id.switch_compat);
        viewHolder.description = view.findViewById(R.id.app_des);
        return viewHolder;
    }

    public final class AppViewHolder extends RecyclerView.ViewHolder {
        public ImageView appIcon,lockSwitch;
        public TextView nameApp,description;
        public AppViewHolder(View itemView) {
            super(itemView);
        }
    }
}
