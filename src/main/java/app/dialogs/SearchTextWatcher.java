/*
 * Reacts to each finished edit of the search field: empty text clears the results and shows the
 * placeholder, and other text starts a search.
 */
package app.dialogs;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;

import app.loader.LockAppsLoader;

import java.util.ArrayList;

public final class SearchTextWatcher implements TextWatcher
{
    public final SearchDialog owner;

    public SearchTextWatcher(SearchDialog owner){ this.owner = owner;}
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 0) {
            owner.adapter.setApps(new ArrayList<>());
            SearchDialog.updateEmptyState(owner);
        } else {
            // A new task object is built for each edit because an AsyncTask runs only once. The
            // thread-pool executor lets several tasks run at the same time.
            owner.searchTask.new SearchTask(new LockAppsLoader.Callback() {
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, s.toString());
        }
    }
}
