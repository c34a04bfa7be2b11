/*
 * Base for fragments that build their view from a layout id and receive EventBus posts only
 * between onStart and onStop.
 */
package base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

/**
 * The fragments' template: the view is inflated from getLayoutId, then setupViews finds its parts.
 * While started the fragment is registered on EventBus, so its @Subscribe methods get the posts.
 */
public abstract class BaseFragment extends Fragment {
    public View rootView;

    public abstract int getLayoutId();

    public abstract void setupViews();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is set before setupViews, which finds its views under it; attachToRoot false
        // leaves attaching to the fragment manager.
        rootView = inflater.inflate(getLayoutId(), container, false);
        setupViews();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus rejects a subscriber that has no @Subscribe method, so every subclass needs at
        // least one.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
