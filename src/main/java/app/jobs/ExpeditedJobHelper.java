/*
 * Marks the job being built by a JobInfo builder as expedited.
 */
package app.jobs;

import android.app.job.JobInfo;

public final class ExpeditedJobHelper {
    public static void setExpedited(JobInfo.Builder builder) {
        builder.setExpedited(true);
    }
}
