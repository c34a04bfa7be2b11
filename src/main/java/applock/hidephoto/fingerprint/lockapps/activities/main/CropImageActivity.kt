/*
 * Lets the user crop the image whose URI is held in the application instance's fileUri to the
 * screen's shape, and saves the result as wallpaper.png in the app's external files directory.
 * onCreate loads the image and registers this activity as both the crop-complete listener and the
 * click listener. Pressing done starts an asynchronous crop. Its result comes back through
 * onCropImageComplete, which writes the PNG on a worker thread, sets USE_CUSTOM_WALLPAPER and
 * closes the screen.
 */
package applock.hidephoto.fingerprint.lockapps.activities.main

import android.content.res.Resources
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import applock.hidephoto.fingerprint.lockapps.LockApplication
import app.core.PreferenceStore
import com.canhub.cropper.CropImageView
import com.hidephoto.fingerprint.applock.R
import databinding.CropImageBinding
import java.io.File
import java.io.FileOutputStream

class CropImageActivity : AppCompatActivity(), CropImageView.OnCropImageCompleteListener, View.OnClickListener {

    val TAG = "CropImageActivity"

    lateinit var binding: CropImageBinding

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        window.statusBarColor = resources.getColor(R.color.bg_main, theme)
        binding = CropImageBinding.inflate(layoutInflater)

        setContentView(binding.root)
        binding.cropImageView.setImageUriAsync(LockApplication.getInstance().fileUri)
        binding.cropImageView.setFixedAspectRatio(true)
        // The raw display size in pixels sets the fixed crop ratio, so a 1080x2340 screen gives a
        // 1080:2340 frame that matches the display.
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        val screenHeight = Resources.getSystem().displayMetrics.heightPixels
        binding.cropImageView.setAspectRatio(screenWidth, screenHeight)
        binding.cropImageView.setOnCropImageCompleteListener(this)
        binding.btnDone.setOnClickListener(this)
        binding.btnBack.setOnClickListener(this)

    }

    override fun onCropImageComplete(view: CropImageView, result: CropImageView.CropResult) {
        // Save the cropped picture in the background
        Thread {
            // A null bitmap ends the thread without writing the file or setting the flag.
            val bitmap = result.getBitmap(this@CropImageActivity) ?: return@Thread
            FileOutputStream(File(getExternalFilesDir(null), "wallpaper.png")).use {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
            }
            // The lock screens show wallpaper.png from now on
            PreferenceStore.getInstance().putBoolean("USE_CUSTOM_WALLPAPER", true)
        }.start()


        // This runs right after the thread starts, so the screen closes before the PNG is written
        // and the flag is set.
        finish()

    }


    override fun onClick(v: View) {
        when (v.id) {

            R.id.btn_back -> onBackPressed()


            R.id.btn_done -> {
                Log.d(TAG, "crop Image doing...")
                val someFile = File(getExternalFilesDir(null), "wallpaper.png")

                // An existing file is deleted off the UI thread first, and the crop request is
                // then posted back to the UI thread because it works on the view.
                if (someFile.exists()) {
                    // Drop the previous wallpaper before cropping again
                    Thread {
                        someFile.delete()
                        runOnUiThread { binding.cropImageView.croppedImageAsync() }
                    }.start()
                } else binding.cropImageView.croppedImageAsync()
            }
        }
    }
}
