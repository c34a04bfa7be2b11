/*
 * Selection callback for the time adapter that keeps a reference to its owning dialog.
 */
package app.dialogs;

import app.adapter.LockTimeAdapter.TimeSelectCallback;

public final class TimeSelectListener implements TimeSelectCallback
{
    public final LockTimeDialog owner;

    public TimeSelectListener(LockTimeDialog owner) { this.owner = owner;}
}
