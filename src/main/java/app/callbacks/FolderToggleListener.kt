/*
 * Routes each callback to a method on the target object. map runs the target color space's
 * oetfOrig and then clamps the output into that space's min and max. execute is the only method
 * that reads type. Every other method casts target and forwards the call unchanged.
 */
package app.callbacks

import accessibility.ViewCommand
import android.view.Display
import android.view.View
import androidx.fragment.app.s0_2
import app.compat.CancellationHandler
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.exoplayer2.video.VideoFrameReleaseHelper
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.firebase.crashlytics.AnalyticsDeferredProxy
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource
import com.google.firebase.crashlytics.internal.common.Utils
import ranges.RangeUtils

// Shared callback: the target object and, where needed, the type select what each method does.
class FolderToggleListener(val target: Any?, val type: Int) :
    DoubleMapping, CancellationHandler.OnCancelListener, SynchronizationGuard.CriticalSection<Any?>,
    VideoFrameReleaseHelper.DisplayHelper.Listener, ViewCommand, BreadcrumbSource,
    Continuation<Any?, Any?> {
    override fun map(d: Double): Double {
        // Requires an RgbColorSpace target. Any other target type throws ClassCastException.
        val rgb = target as RgbColorSpace
        // Clamping happens after the transfer function, so out-of-range outputs are cut back to
        // the space's min and max.
        return RangeUtils.coerceInDouble(rgb.oetfOrig.map(d), rgb.min, rgb.max)
    }
    override fun perform(view: View, arguments: ViewCommand.Arguments?): Boolean {
             return BottomSheetDragHandleView.c(target as BottomSheetDragHandleView, view, arguments)
  }
	override fun onDefaultDisplayChanged(display: Display?) {
		VideoFrameReleaseHelper.a(target as VideoFrameReleaseHelper, display)
	}
	override fun onCancel() {
		(target as s0_2.b_2).a()
	}
	/**
	 * Type 3 cleans up the event store, type 4 calls the uploader, and any other value falls
	 * through to the work initializer.
	 */
	override fun execute(): Any? = when(type) {
		3 -> (target as EventStore).cleanUp()
		4 -> Uploader.i(target as Uploader)
		else -> WorkInitializer.a(target as WorkInitializer)
	}
	/**
	 * Forwards the finished task together with the completion source to Utils.b.
	 */
	override fun then(task: Task<Any?>): Any? { return Utils.b(target as TaskCompletionSource<*>, task) }
	override fun registerBreadcrumbHandler(handler: BreadcrumbHandler?) {
		AnalyticsDeferredProxy.c(target as AnalyticsDeferredProxy, handler)
	}
}
