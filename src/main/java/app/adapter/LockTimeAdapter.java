/*
 * Lists auto-lock time choices by their titles, and each row gets a LockTimeClickListener that
 * broadcasts the chosen LockAutoTime. The times list and the listener are public fields set from
 * outside. Clicks do nothing while the listener is null.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import applock.hidephoto.fingerprint.lockapps.model.LockAutoTime;

import com.hidephoto.fingerprint.applock.R;

import java.util.List;

public final class LockTimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public List<LockAutoTime> times;
    public TimeSelectCallback listener;
    
    @Override
    public final int getItemCount() {
        return this.times.size();
    }
    
    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final TimeViewHolder timeViewHolder = (TimeViewHolder)viewHolder;
        final LockAutoTime lockAutoTime = this.times.get(position);
        timeViewHolder.title.setText(lockAutoTime.getTitle());
        // The listener keeps this position so it can tell whether the last choice in the list was
        // picked.
        timeViewHolder.itemView.setOnClickListener(new LockTimeClickListener(this, position, lockAutoTime));
    }
    
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_lock_select_time, null);
        final TimeViewHolder timeViewHolder = new TimeViewHolder(view);
        timeViewHolder.title = view.findViewById(R.id.item_time);
        timeViewHolder.line = view.findViewById(R.id.line);
        return timeViewHolder;
    }
    
    public final class TimeViewHolder extends RecyclerView.ViewHolder
    {
        public TextView title;
        public View line;
        
        public TimeViewHolder(final View view) {
            super(view);
        }
    }
    
    /**
     * Declares no methods. LockTimeClickListener casts the stored callback to TimeSelectListener,
     * so any value set here must be of that type.
     */
    public interface TimeSelectCallback {
    }
}
