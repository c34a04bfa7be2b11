/*
 * Gives every screen the same creation sequence, so subclasses implement the steps instead of
 * overriding onCreate.
 */
package base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screens' template: onCreate sets the layout, then runs initViews, initData and initAction,
 * in this order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract int getLayoutId();

    public abstract void initViews(Bundle savedInstanceState);

    public abstract void initData();

    public abstract void initAction();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // The content view is already set, so initViews can look views up; it also gets the saved
        // state to restore them from.
        initViews(savedInstanceState);
        initData();
        initAction();
    }
}
