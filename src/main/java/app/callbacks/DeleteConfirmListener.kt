/*
 * Adapts one target object to many callback interfaces. Each override casts target to the type its
 * interface needs and forwards the call there. A target of the wrong type for the method being
 * called throws ClassCastException. The methods share no state, so calls may come in any order.
 */
package app.callbacks

import applock.hidephoto.fingerprint.lockapps.activities.main.SplashActivity
import applock.hidephoto.fingerprint.lockapps.activities.main.SplashRedirectRunnable
import com.canhub.cropper.CropImageActivity
import com.google.android.datatransport.Transformer
import com.google.android.exoplayer2.extractor.BinarySearchSeeker
import com.google.android.exoplayer2.extractor.FlacStreamMetadata
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.trackselection.RandomTrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelectionUtil
import com.google.android.material.canvas.CanvasCompat
import com.google.android.material.navigation.NavigationView
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.google.firebase.crashlytics.AnalyticsDeferredProxy
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.sessions.EventGDTLogger
import com.google.firebase.sessions.SessionEvent
import android.graphics.Canvas
import android.os.Handler

class DeleteConfirmListener(val target: Any?) : DoubleMapping,
    ConsentInformation.OnConsentInfoUpdateFailureListener, androidx.activity.result.b_2<Any?>,
    BinarySearchSeeker.SeekTimestampConverter, TrackSelectionUtil.AdaptiveTrackSelectionFactory,
    CanvasCompat.CanvasOperation, Deferred.DeferredHandler<Any?>, Transformer<Any?, Any?>
{
    // Piecewise power curve
    override fun map(d: Double): Double {
        // Chooses its branch by comparing d with threshold: at or above it, the result is (scale·d
        // + offset)^exponent, otherwise d·slope. For example, with threshold 0.5, scale 1, offset
        // 0, exponent 2 and slope 1, d = 0.8 gives 0.64 and d = 0.2 gives 0.2.
        with(target as CurveParameters) { return if (d >= threshold) Math.pow(scale * d + offset, exponent) else d * slope } }
    override fun onConsentInfoUpdateFailure(formError: FormError) {
        // Even though the consent update failed, ads are still set up whenever the stored consent
        // information allows ad requests.
        val sActivity = (target as SplashActivity.ConsentCallback).splashActivity; if(sActivity.consentManager.consentInformation.canRequestAds()) { sActivity.initAds() }
        // The splash redirect always runs, after a 1000 ms delay, whether or not ads were set up.
        // Handler() binds to the looper of the calling thread.
        Handler().postDelayed(SplashRedirectRunnable(sActivity), 1000L) }
    override fun apply(input: Any?): Any? { return EventGDTLogger.a(target as EventGDTLogger, input as SessionEvent) }
    override fun a(value: Any?) {
        val activity = target as CropImageActivity
        val isDeleted = value as Boolean
        if (isDeleted) {  activity.U(activity.I)  } else  { activity.U(null) } }
    /**
     * Converts a time in microseconds into a sample number by using the FLAC stream metadata.
     */
    override fun timeUsToTargetTime(timeUs: Long): Long { return (target as FlacStreamMetadata).getSampleNumber(timeUs) }
    override fun createAdaptiveTrackSelection(definition: ExoTrackSelection.Definition): ExoTrackSelection { return RandomTrackSelection.Factory.a(target as RandomTrackSelection.Factory, definition) }
    override fun run(canvas: Canvas) { NavigationView.a(target as NavigationView, canvas) }
    override fun handle(provider: Provider<Any?>) { AnalyticsDeferredProxy.a(target as AnalyticsDeferredProxy, provider) }
}
