/*
 * Full-width, top-aligned search dialog that lists lockable apps matching the typed text. Typing
 * drives SearchTextWatcher, which either clears the adapter for empty text or runs a search task
 * from the LockAppsLoader built in initViews. Results arrive through showResults, and
 * updateEmptyState then swaps between the list and an empty placeholder. A focus listener brings
 * up the keyboard and the back button closes the dialog.
 */
package app.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import applock.hidephoto.fingerprint.lockapps.model.CommLockInfo;

import com.hidephoto.fingerprint.applock.R;

import app.adapter.AppLockAdapter;
import app.contract.LockListView;
import app.loader.LockAppsLoader;

import java.util.List;

public final class SearchDialog extends BaseDialog implements LockListView
    {

        public Context searchContext;
        public EditText searchEdit;
        public RecyclerView resultList;
        public ImageView backButton;
        public AppLockAdapter adapter;

        public LockAppsLoader searchTask;

        public View emptyView;


        @Override
        public void showResults(List<CommLockInfo> apps) {
            adapter.setApps(apps);
            updateEmptyState(this);
        }

        /**
         * Static so the text watcher can refresh the same dialog. It does nothing until initViews
         * has found both views and created the adapter. Example: zero items shows the placeholder
         * and sets the list to GONE, so the list takes no space.
         */
        public static void updateEmptyState(SearchDialog d) {
            if (d.adapter != null && d.emptyView != null && d.resultList != null) {
                if (d.adapter.getItemCount() == 0) {
                    d.emptyView.setVisibility(View.VISIBLE);
                    d.resultList.setVisibility(View.GONE);
                } else {
                    d.emptyView.setVisibility(View.GONE);
                    d.resultList.setVisibility(View.VISIBLE);
                }
            }
        }

        public SearchDialog(Context mainActivity) {
            super(mainActivity);
        }

        @Override
        public int getLayoutResId() {
            return R.layout.dialog_search;
        }

        @Override
        public void initViews() {
            searchTask = new LockAppsLoader(this, searchContext);
            resultList = findViewById(R.id.recycler_view);
            emptyView = findViewById(R.id.llEmpty);
            searchEdit = findViewById(R.id.edit_search);
            backButton = findViewById(R.id.btn_back);

            resultList.setLayoutManager(new LinearLayoutManager(searchContext));
            adapter = new AppLockAdapter(searchContext);
            resultList.setAdapter(adapter);
            searchEdit.addTextChangedListener(new SearchTextWatcher(this));

            searchEdit.setOnFocusChangeListener(new SearchFocusListener(this));
            // The focus listener is attached before this request, so a focus gain here can
            // schedule the keyboard.
            searchEdit.requestFocus();

            backButton.setOnClickListener(new CloseClickListener(this));

        }

        @Override
        public void onDialogShown() {

        }

        @Override
        public void onDialogDismissed() {

        }


        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // These run after BaseDialog.onCreate, so the layout and initViews are already done.
            // The width is set later, in onAttachedToWindow, from getWidthRatio.
            getWindow().getAttributes().gravity = Gravity.TOP;
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

        @Override
        public float getWidthRatio() {
            // A ratio of 1 makes the width equal to the screen's widthPixels.
            return 1f;
        }
    }
