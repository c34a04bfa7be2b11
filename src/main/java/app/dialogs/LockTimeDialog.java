/*
 * Shows a list of lock delay choices in a dialog sized to 90 percent of the screen width. Each
 * title from a string-array resource is paired with a millisecond value. The list goes to an
 * adapter whose selection callback points back at this dialog.
 */
package app.dialogs;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import applock.hidephoto.fingerprint.lockapps.model.LockAutoTime;

import com.hidephoto.fingerprint.applock.R;

import app.adapter.LockTimeAdapter;

import java.util.ArrayList;

public final class LockTimeDialog extends BaseDialog
{
    public Context timeContext;

    public RecyclerView timeList;
    public ArrayList timeItems;
    public LockTimeAdapter adapter;

    public LockTimeDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_lock_select_time;
    }

    @Override
    public void initViews() {
        // Touches outside the window leave the dialog open.
        setCanceledOnTouchOutside(false);

        timeList = findViewById(R.id.recycler_view);
        timeList.setLayoutManager(new LinearLayoutManager(timeContext));

        String[] timeArray = timeContext.getResources().getStringArray(R.array.lock_time_array);
        // Values are in milliseconds, for example 3 * 60 * 1000 = 180000 for three minutes. They
        // pair with titles by index, so the resource array may hold at most these eight entries.
        // The last value is zero.
        Long[] minArray = new Long[]{15 * 1000l, 30 * 1000l, 60 * 1000l, 3 * 60 * 1000l, 5 * 60 * 1000l, 10 * 60 * 1000l, 30 * 60 * 1000l,
                0L};
        timeItems = new ArrayList();
        for (int i = 0; i < timeArray.length; i++) {
            LockAutoTime autoTime = new LockAutoTime();
            autoTime.setTitle(timeArray[i]);
            autoTime.setTime(minArray[i]);
            timeItems.add(autoTime);
        }
        adapter = new LockTimeAdapter();
        adapter.times = timeItems;
        timeList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.listener = new TimeSelectListener(this);
    }

    @Override
    public void onDialogDismissed() {

    }

    @Override
    public void onDialogShown() {

    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public float getWidthRatio() {
        return 0.9f;
    }

}
