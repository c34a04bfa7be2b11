/*
 * Bridges several callback interfaces to a single target object, and type picks the behaviour
 * where a method has more than one. The activity result path either reports a cropped URI or hands
 * a picker result to the picker's listener. map either applies a color space's eotfOrig to a
 * clamped input or inverts the offset power curve. then selects its target by type in the same
 * way.
 */
package app.callbacks

import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import com.canhub.cropper.CropImageActivity
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.material.canvas.CanvasCompat
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.firebase.crashlytics.AnalyticsDeferredProxy
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import java.util.concurrent.CountDownLatch
import picker.ImagePicker
import ranges.RangeUtils
import util.ValueCallback

class MediaScanCallback(val target: Any?, val type: Int) : DoubleMapping,
    ValueCallback<Any?>, androidx.activity.result.b_2<Any?>, SynchronizationGuard.CriticalSection<Any?>,
    CanvasCompat.CanvasOperation, AnalyticsEventLogger, Deferred.DeferredHandler<Any?>, Continuation<Any?, Any?>
{
	override fun a(value: Any?) {
		when(type) {
			// Type 3 sends the value to the crop activity as a nullable Uri. Any other type treats
			// target as an ImagePicker.
			3 -> (target as CropImageActivity).U(value as Uri?)
			else -> {
				val picker = target as ImagePicker
				val resultData = value as androidx.activity.result.a_2
				// -1 is the OK result code; fall back to the picker's own uri when no data came back
				if(resultData.c == -1) {
					val data = resultData.d?.data ?: picker.outputUri
					picker.listener.onPicked(data)
					return
				}
				// Any result code other than -1 is reported as a cancellation.
				picker.listener.onCancelled()
			}
		}
	}
	override fun logEvent(name: String, params: Bundle?) {
		AnalyticsDeferredProxy.b(target as AnalyticsDeferredProxy, name, params)
	}
	override fun handle(provider: Provider<Any?>) {
		CrashlyticsNativeComponentDeferredProxy.a(target as CrashlyticsNativeComponentDeferredProxy, provider)
	}
	override fun execute(): Any? {
		// Returns whatever metrics the store loads. This method ignores type.
		return (target as ClientHealthMetricsStore).loadClientMetrics()
	}
	override fun run(canvas: Canvas) {
		MaskableFrameLayout.a(target as MaskableFrameLayout, canvas)
	}
	override fun then(task: Task<Any?>): Any? {
		when(type) {
			// Type 9 forwards to the session reporting coordinator. Every other type releases the
			// work through Utils.c with the latch.
			9 -> return SessionReportingCoordinator.a(target as SessionReportingCoordinator, task)
			else -> return Utils.c(target as CountDownLatch, task)
		}
	}
	override fun map(d: Double): Double {
		when(type) {
			0 -> {
				val rgb = target as RgbColorSpace
				// Clamps the input into the space's min and max before eotfOrig. The output itself
				// is not clamped.
				return rgb.eotfOrig.map(RangeUtils.coerceInDouble(d, rgb.min, rgb.max))
			}
			// Inverse of the piecewise power curve with offsets
			else -> with(target as CurveParameters) {
				// At or above threshold·slope, the result is ((d − powerOffset)^(1/exponent) −
				// offset)/scale, otherwise (d − linearOffset)/slope. For example, with exponent 2,
				// scale 1, offset 0, powerOffset 0.1, threshold 0.5 and slope 1, d = 0.74 gives
				// √0.64 = 0.8.
				return if (d >= threshold * slope) (Math.pow(d - powerOffset, 1.0 / exponent) - offset) / scale else (d - linearOffset) / slope
			}
		}
	}
}
