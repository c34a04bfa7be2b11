package app.dispatch

import android.app.Activity
import android.app.job.JobParameters
import android.content.Intent
import android.graphics.Typeface
import android.util.Log
import androidx.activity.k_2
import applock.hidephoto.fingerprint.lockapps.activities.main.CropImageActivity
import applock.hidephoto.fingerprint.lockapps.activities.main.VaultActivity
import applock.hidephoto.fingerprint.lockapps.activities.main.VaultEmptyStateRunnable
import applock.hidephoto.fingerprint.lockapps.activities.main.VaultLayoutRunnable
import applock.hidephoto.fingerprint.lockapps.activities.main.VaultUpdateRunnable
import applock.hidephoto.fingerprint.lockapps.model.Item
import app.core.FileUtils
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.decoder.DecoderCounters
import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.exoplayer2.util.NetworkTypeObserver
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.hidephoto.fingerprint.applock.R
import font.FontResources.FontCallback
import java.io.File
import java.util.Collections
import kotlin.jvm.internal.Ref

// Runs one of several deferred tasks; [kind] selects the task, [first] and [second] are its inputs.
class DispatchRunnable(val kind: Int, val first: Any, val second: Any) : Runnable {
    /**
     * Each kind expects fixed types for first and second; a mismatch throws ClassCastException
     * when the task runs, not when it is built.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val tracker = first as LoadFilesTask.Tracker
                val r = second as Runnable
                // The tracker is released in finally, so it is released even when the wrapped task
                // throws.
                try {
                    r.run()
                } finally {
                    tracker.release()
                }
            }
            1 -> FontCallback.callbackSuccess(first as FontCallback, second as Typeface)
            3 -> {
                val fileRef = first as Ref.ObjectRef<*>
                val activity: Activity = second as CropImageActivity
                (fileRef.element as File).delete()
                // The file is deleted before the activity's UI-thread task is queued.
                activity.runOnUiThread(k_2(activity, 10))
            }
            4 -> {
                val intent = first as Intent
                val activity = second as VaultActivity
                // The intent must carry this extra, or the !! throws NullPointerException.
                for (path in intent.getStringArrayListExtra("extra_result_selection_path")!!) {
                    val file = File(path)
                    // The tab is read for each path, so every selected file goes to that tab's
                    // folder and list.
                    val tabIndex = activity.tabIndex
                    val tag = activity.tag
                    if (tabIndex == 0) {
                        Log.d(tag, "filepath0 = $path")
                        val moved = FileUtils.moveFile(file, FileUtils.defaultFolder())
                        // A failed move (null) drops that file silently; only moved files are
                        // listed.
                        if (moved != null) {
                            // Must be non-null whenever a move succeeds, because the cast rejects
                            // null.
                            val list = activity.firstTabItems as ArrayList<Item>
                            list.add(
                                Item(
                                    R.drawable.ic_add, moved.name, 0, 0, moved.path,
                                    moved.lastModified()
                                )
                            )
                        }
                        continue
                    }
                    Log.d(tag, "filepath1 = $path")
                    val moved = FileUtils.moveFile(file, activity.secondTabFolder)
                    if (moved != null) {
                        val list = activity.secondTabItems as ArrayList<Item>
                        list.add(
                            Item(
                                R.drawable.ic_add, moved.name, 0, 0, moved.path,
                                moved.lastModified()
                            )
                        )
                    }
                }
                // Sorting happens once after every add, using Item's natural ordering.
                if (activity.tabIndex == 0) {
                    activity.firstTabItems?.let { Collections.sort(it) }
                    activity.runOnUiThread(VaultUpdateRunnable(activity, 0))
                } else {
                    activity.secondTabItems?.let { Collections.sort(it) }
                    activity.runOnUiThread(VaultLayoutRunnable(activity, 0))
                }
                // Queued after the list refresh, so the empty-state check sees the updated list.
                activity.runOnUiThread(VaultEmptyStateRunnable(activity, 2))
            }
            // Kinds 5 to 8 and every other unlisted kind only forward both values to a library
            // helper.
            5 -> JobInfoSchedulerService.a(
                first as JobInfoSchedulerService,
                second as JobParameters
            )
            6 -> AudioRendererEventListener.EventDispatcher.g(
                first as AudioRendererEventListener.EventDispatcher,
                second as String
            )
            7 -> DownloadHelper.g(
                first as DownloadHelper,
                second as DownloadHelper.Callback
            )
            8 -> NetworkTypeObserver.a(
                first as NetworkTypeObserver,
                second as NetworkTypeObserver.Listener
            )
            else -> VideoRendererEventListener.EventDispatcher.d(
                first as VideoRendererEventListener.EventDispatcher,
                second as DecoderCounters
            )
        }
    }
}
