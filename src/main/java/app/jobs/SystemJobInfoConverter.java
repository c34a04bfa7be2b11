/*
 * Holds the job configuration and the ComponentName of WorkManager's SystemJobService. The name is
 * built from the application context, so it depends only on the app package and not on the
 * caller's context. TAG carries WorkManager's log prefix.
 */
package app.jobs;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;

import androidx.work.Logger;
import androidx.work.impl.background.systemjob.SystemJobService;

import app.config.JobConfiguration;

@SuppressLint("ClassVerificationFailure")
public final class SystemJobInfoConverter {

    public static final String TAG = Logger.tagWithPrefix("SystemJobInfoConverter");

    public final androidx.work.b_2 configuration;
    public final ComponentName componentName;

    public SystemJobInfoConverter(Context context, JobConfiguration configuration) {
        this.configuration = configuration;
        Context appContext = context.getApplicationContext();
        componentName = new ComponentName(appContext, SystemJobService.class);
    }

}
