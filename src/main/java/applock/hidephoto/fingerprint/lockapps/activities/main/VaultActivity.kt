/*
 * Runs the vault screen, which shows either the entries of the photo data directory or the entries
 * of one folder inside it, and which offers import, folder creation, delete and unlock. onCreate
 * builds the view binding, creates the storage directories and starts a background update.
 * refreshItemList and loadFolderItems rebuild items (the root) and folderItems (an open folder)
 * from disk, and each list is paired with its own ItemAdapter. currentMode, currentItem and
 * currentDir record whether the root or a folder is showing. isSelectionMode and isLoading decide
 * what the back action does, and picker imports run on a worker thread while the loading overlay
 * is up.
 */
package applock.hidephoto.fingerprint.lockapps.activities.main

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaScannerConnection
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import applock.hidephoto.fingerprint.lockapps.LockApplication
import applock.hidephoto.fingerprint.lockapps.model.Item

import com.airbnb.lottie.LottieAnimationView
import com.hidephoto.fingerprint.applock.R
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType

import java.io.File
import java.util.Collections

import app.adapter.ItemAdapter
import app.dispatch.DispatchRunnable
import common.ViewFinder
import databinding.VaultBinding
import helper.ActivityHelper
import app.core.FileUtils

/**
 * Acts as the click listener for the back, recycle-bin, add-media, add-folder, delete and unlock
 * controls, so all of them route through onClick.
 */
class VaultActivity : AppCompatActivity(), View.OnClickListener {

    val TAG: String = "VaultActivity"
    lateinit var binding: VaultBinding

    /**
     * Entries at the root of the photo data directory, replaced with a new list on each
     * refreshItemList call.
     */
    lateinit var items: ArrayList<Item>
    /**
     * Entries of the folder held in currentItem; it is lateinit, so it is unset until
     * loadFolderItems has run once.
     */
    lateinit var folderItems: ArrayList<Item>
    var itemAdapter: ItemAdapter? = null
    var folderAdapter: ItemAdapter? = null
    lateinit var itemLayoutManager: GridLayoutManager

    // A plain field: a property setter would clash with setSelectionMode below.
    @JvmField var isSelectionMode = false
    /**
     * DEFAULT_MODE means the root grid is showing; onBackPressed treats any other value as being
     * inside a folder and returns to the root.
     */
    var currentMode = DEFAULT_MODE
    /**
     * The folder being viewed; it is cleared when back returns to the root.
     */
    var currentItem: Item? = null
    /**
     * Reset to 0 whenever selection mode is left, together with the unchecked select-all icon.
     */
    var selectAllState: Int = 0
    var isLoading = false

    /**
     * Matched against the result code in onActivityResult to recognise the picker launched by
     * openGallery.
     */
    val REQUEST_CODE: Int = 100
    /**
     * ACTION_DELETE and ACTION_UNLOCK choose the confirm dialog's texts and are passed on to the
     * OK listener.
     */
    val ACTION_DELETE: Int = 2
    val ACTION_UNLOCK: Int = 3
    /**
     * Starts at the photo data directory and is reset to it when back returns to the root.
     */
    var currentDir: File = FileUtils.getPhotoDataFile()

    companion object {

        const val DEFAULT_MODE = 0
        // Pulses the layout to 110% and back on both axes at once; with repeatCount 5 each
        // animator runs six passes, restarting from 1.0 every time.
        fun bounceAnimation(layout: LinearLayout): AnimatorSet {
            val bounceAnimation = AnimatorSet()

            val bounceAnimator = ObjectAnimator
                .ofFloat(layout, "scaleY", 1.0f, 1.1f, 1.0f)
                .apply { repeatCount = 5 ; repeatMode = ValueAnimator.RESTART }
            val bounceAnimatorX = ObjectAnimator
                .ofFloat(layout, "scaleX", 1.0f, 1.1f, 1.0f)
                .apply { repeatCount = 5 ; repeatMode = ValueAnimator.RESTART }

            bounceAnimation.playTogether(bounceAnimator, bounceAnimatorX)

            return bounceAnimation
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE marks the window content as secure, so it is kept out of screenshots and
        // non-secure displays.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )

        // The layout is inflated without a parent, and the root must be a LinearLayout for the
        // cast below to succeed.
        val root = layoutInflater.inflate(R.layout.activity_vault, null, false)
        // Every child looked up here is required; a missing one fails with its resource name.
        fun requireChild(id: Int): View = ViewFinder.findChildViewById(id, root)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        val adContainer = requireChild(R.id.ad_container) as FrameLayout
        val btnRecycleBin = requireChild(R.id.btnRecycleBin) as FrameLayout
        val frAddFolder = requireChild(R.id.frAddFolder) as FrameLayout
        val frAddPhotoVideo = requireChild(R.id.frAddPhotoVideo) as FrameLayout
        val ivBack = requireChild(R.id.ivBack) as FrameLayout
        val ivCheckAll = requireChild(R.id.ivCheckAll) as ImageView
        val laLocking = requireChild(R.id.la_locking) as LottieAnimationView
        val layoutLocking = requireChild(R.id.layout_locking) as LinearLayout
        val llActionAdd = requireChild(R.id.llActionAdd) as LinearLayout
        val llAll = requireChild(R.id.llAll) as LinearLayout
        val llDelete = requireChild(R.id.llDelete) as LinearLayout
        val llEmpty = requireChild(R.id.llEmpty) as LinearLayout
        val llMenuAction = requireChild(R.id.llMenuAction) as LinearLayout
        val llUnlock = requireChild(R.id.llUnlock) as LinearLayout
        val recyclerView = requireChild(R.id.recyclerView) as RecyclerView
        val recyclerViewFolder = requireChild(R.id.recyclerViewFolder) as RecyclerView
        requireChild(R.id.top_layout) as RelativeLayout
        val tvTitle = requireChild(R.id.tvTitle) as TextView
        val divider = requireChild(R.id.view)

        val rootLayout = root as LinearLayout
        // The binding takes the looked-up views in a fixed positional order, so a change here must
        // match VaultBinding's constructor.
        binding = VaultBinding(
            rootLayout, adContainer, btnRecycleBin, frAddFolder, frAddPhotoVideo, ivBack, ivCheckAll,
            laLocking, layoutLocking, llActionAdd, llAll, llDelete, llEmpty, llMenuAction, llUnlock,
            recyclerView, recyclerViewFolder, tvTitle, divider
        )
            setContentView(rootLayout)

        window.statusBarColor = resources.getColor(R.color.bg_main, theme)

        // mkdir makes one level at a time, so the parent comes first.
        FileUtils.createExternalDirectory(".AppLockData", TAG)
        // The .PData and .RData directories are created only after their parent .AppLockData
        // exists.
        FileUtils.createExternalDirectory(".AppLockData/.PData", TAG)
        FileUtils.createExternalDirectory(".AppLockData/.RData", TAG)

        binding.btnRecycleBin.setOnClickListener(this);
        binding.ivBack.setOnClickListener(this);
        binding.frAddPhotoVideo.setOnClickListener(this);
        binding.frAddFolder.setOnClickListener(this);

        // The update is started on a new thread and does not block onCreate; the listeners below
        // are set while it may still be running.
        Thread(VaultUpdateRunnable(this, 1)).start()

        currentMode = DEFAULT_MODE
        // Select-all uses its own listener instead of onClick; delete and unlock go through
        // onClick.
        binding.llAll.setOnClickListener(CheckClickListener(this, 1))
        binding.llDelete.setOnClickListener(this)
        binding.llUnlock.setOnClickListener(this)
        
        ActivityHelper.onScreenCreated(this, 2)
    }

    /**
     * Chooses the list by grid visibility rather than by currentMode, so the visible grid must
     * match the list it shows. When that list is empty, the empty-state view is shown and the add
     * bar bounces to point at it.
     */
    fun updateEmptyState() {
        if (binding.rvItems.visibility == View.VISIBLE) {
            if (items.isEmpty()) {
                binding.llEmpty.visibility = View.VISIBLE
                bounceAnimation(binding.llActionAdd).start()
            }
            else
                binding.llEmpty.visibility = View.GONE
        } else {
            if (folderItems.isEmpty()) {
                binding.llEmpty.visibility = View.VISIBLE
                bounceAnimation(binding.llActionAdd).start()
            }
            else
                binding.llEmpty.visibility = View.GONE
        }
    }

    /**
     * Outside selection mode, every mode shows the photo/video button. The add-folder button and
     * its divider show only at the root, since new folders are made under the root.
     */
    fun updateActionBar() {
        if (isSelectionMode) {
            binding.llActionAdd.visibility = View.GONE
        } else {
            if (currentMode == DEFAULT_MODE) {
                binding.llActionAdd.visibility = View.VISIBLE
                binding.frAddFolder.visibility = View.VISIBLE
                binding.view.visibility = View.VISIBLE
                binding.frAddPhotoVideo.visibility = View.VISIBLE

            } else {
                binding.llActionAdd.visibility = View.VISIBLE
                binding.frAddFolder.visibility = View.GONE
                binding.view.visibility = View.GONE
                binding.frAddPhotoVideo.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Handles back in this order. While loading it does nothing. In selection mode it leaves
     * selection. At the root it does the default back. Inside a folder it returns to the root.
     */
    override fun onBackPressed() {
        Log.d(TAG, "onBackPressed...")
        if (isLoading)
            return

        if (isSelectionMode) {
            setSelectionMode(false)
            selectAllState = 0
            // The adapter of the current mode is told to drop its selection; the root uses
            // itemAdapter and a folder uses folderAdapter, and both must already exist.
            binding.imgSelectAll.setImageResource(R.drawable.cb_uncheck)
            if (currentMode == DEFAULT_MODE)
                itemAdapter!!.setSelectionMode(false)
            else
                folderAdapter!!.setSelectionMode(false)
        } else {
            if (currentMode == DEFAULT_MODE)
                super.onBackPressed()
            else {
                currentMode = DEFAULT_MODE
                updateActionBar()
                currentItem = null
                // Restores every piece of root state before the root grid is shown again, so later
                // actions act on the root directory.
                currentDir = FileUtils.getPhotoDataFile()
                binding.tvTitle.text = resources.getString(R.string.gallery_vault)
                binding.rvItems.visibility = View.VISIBLE
                binding.rvFolders.visibility = View.GONE
                itemAdapter!!.notifyDataSetChanged()
                updateEmptyState()
            }
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.ivBack -> {
                // The on-screen back arrow shares the loading and selection rules of the system
                // back.
                onBackPressed()
            }
            R.id.btnRecycleBin -> {
                val intent = Intent(this, RecycleBinActivity::class.java)
                startActivity(intent)
            }

            R.id.frAddPhotoVideo -> {
                openGallery()
            }
            R.id.frAddFolder -> {
                // Builds a borderless, cancelable dialog for the folder name, and focuses the name
                // field before the dialog is shown.
                val dialog: Dialog = Dialog(this)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setCancelable(true)
                dialog.setContentView(R.layout.popup_create_folder)
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val tvAdd = dialog.findViewById<CardView>(R.id.tvAdd)
                val edtNameFolder = dialog.findViewById<EditText>(R.id.edtNameFolder)
                edtNameFolder.onFocusChangeListener = ActivityFocusListener(this, edtNameFolder)

                edtNameFolder.requestFocus();

                // The create button's listener receives the name field, this activity and the
                // dialog.
                tvAdd.setOnClickListener(CreateFolderListener(edtNameFolder, this, dialog))
                dialog.show()
            }

            R.id.llDelete -> {
                showConfirmDialog(activity = this, ACTION_DELETE)
            }
            R.id.llUnlock -> {
                showConfirmDialog(activity = this, ACTION_UNLOCK)
            }
        }
    }

    /**
     * Sets the title, message and button text from the action. Any other action value keeps the
     * layout's own texts.
     */
    fun showConfirmDialog(activity: VaultActivity, action: Int) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.popup_confirm_delete)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val tvCancel = dialog.findViewById<CardView>(R.id.tvCancel)
        val tvTitlePopup = dialog.findViewById<TextView>(R.id.tvTitlePopup)
        val tvMsg = dialog.findViewById<TextView>(R.id.tvMsg)
        val tvOK = dialog.findViewById<CardView>(R.id.tvOK)
        val tvPosButton = dialog.findViewById<TextView>(R.id.tvPosButton)
        if (action == ACTION_DELETE) {
            tvTitlePopup.text = resources.getString(R.string.delete)
            tvMsg.text = resources.getString(R.string.msg_delete)
            tvPosButton.text = resources.getString(R.string.delete)
        } else if (action == ACTION_UNLOCK) {
            tvTitlePopup.text = resources.getString(R.string.unlock)
            tvMsg.text = resources.getString(R.string.msg_unlock)
            tvPosButton.text = resources.getString(R.string.unlock)
        }
        tvCancel.setOnClickListener(DialogDismissListener(dialog, 1))
        // The OK listener gets the chosen action, this activity and the dialog, so a single
        // listener type serves both delete and unlock.
        tvOK.setOnClickListener(DeleteConfirmListener(action, this, dialog, 1))
        dialog.show()
    }

    fun showLoadingDialog() {
        // Setting isLoading first makes onBackPressed ignore back presses until hideLoading runs.
        isLoading = true
        binding.layoutLocking?.visibility = View.VISIBLE
        binding.laLocking?.let {
            it.playAnimation()
        }
    }

    fun hideLoading() {
        // isLoading must be cleared before onBackPressed is called below, or that call would
        // return at once and selection mode would stay on.
        isLoading = false
        binding.layoutLocking?.visibility = View.GONE
        binding.laLocking?.let {
            it.cancelAnimation()
        }

        // After a finished action the screen leaves selection mode through the normal back path,
        // which resets the adapter and the select-all state.
        if (isSelectionMode)
            onBackPressed()
        ActivityHelper.onActionCompleted(this, null)
    }

    /**
     * When the directory is missing or cannot be read, listFiles returns null and the list stays
     * empty. A directory is stored with its entry count and the value 1, and a file with 0 and 0.
     * For example, a folder holding 3 files becomes an Item with count 3.
     */
    fun refreshItemList() {
        items = ArrayList()
        FileUtils.getPhotoDataFile().listFiles()?.forEach {
            Log.d(TAG, it.absolutePath)
            if (it.isDirectory)
                items.add(
                    Item(
                        R.drawable.ic_add,
                        it.name,
                        it.list().size,
                        1,
                        it.absolutePath,
                        it.lastModified()
                    )
                )
            else
                items.add(
                    Item(
                        R.drawable.ic_add,
                        it.name,
                        0,
                        0,
                        it.absolutePath,
                        it.lastModified()
                    )
                )
        }
        // Sorting uses Item's natural ordering, so Item must implement Comparable.
        Collections.sort(items)
    }

    /**
     * Does the same work as refreshItemList, but for the directory at item.path and into
     * folderItems.
     */
    fun loadFolderItems(item: Item) {
        folderItems = ArrayList()
        File(item.path).listFiles()?.forEach {
            Log.d(TAG, it.absolutePath)
            if (it.isDirectory)
                folderItems.add(
                    Item(
                        R.drawable.ic_add,
                        it.name,
                        it.list().size,
                        1,
                        it.absolutePath,
                        it.lastModified()
                    )
                )
            else
                folderItems.add(
                    Item(
                        R.drawable.ic_add,
                        it.name,
                        0,
                        0,
                        it.absolutePath,
                        it.lastModified()
                    )
                )
        }
        Collections.sort(folderItems)
    }

    /**
     * Swaps select-all with the recycle-bin button, and the add bar with the delete/unlock menu.
     * Leaving selection always shows the add bar, and updateActionBar decides which buttons appear
     * inside it.
     */
    fun setSelectionMode(isSelection: Boolean) {
        isSelectionMode = isSelection
        if (isSelection) {
            binding.llAll.visibility = View.VISIBLE
            binding.btnRecycleBin.visibility = View.GONE
        } else {
            binding.llAll.visibility = View.GONE
            binding.btnRecycleBin.visibility = View.VISIBLE
        }
        if (isSelectionMode) {
            binding.llActionAdd.visibility = View.GONE
            binding.llMenuAction.visibility = View.VISIBLE
        } else {
            binding.llActionAdd.visibility = View.VISIBLE
            binding.llMenuAction.visibility = View.GONE
        }
    }

    private fun openGallery() {
        Log.i("XXXXXX", "openGallery");
        // Starts a media scan of the external storage root before the picker opens, with the
        // result logged by MediaScanLogListener.
        MediaScannerConnection.scanFile(this, arrayOf(Environment.getExternalStorageDirectory().toString()), null,
            MediaScanLogListener()
        )
        // Opens the picker for all MIME types with at most 9 selections and no preview or original
        // option, and returns its result under REQUEST_CODE.
        Matisse.from(this)
            .choose(MimeType.ofAll())
            .theme(R.style.Matisse_Dracula)
            .countable(false)
            .maxSelectable(9)
            .showPreview(false)
            .originalEnable(false)
            .maxOriginalSize(10)
            .imageEngine(ViewFinder())
            .forResult(REQUEST_CODE)
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A null result intent ends here, whatever the request or result code.
        if (data == null)
            return

        if (REQUEST_CODE == requestCode && resultCode == RESULT_OK) {
            // The overlay goes up before the worker starts, so back is blocked while the selected
            // media are handled on the separate thread.
            this.showLoadingDialog()
            val workerThread = Thread(DispatchRunnable(4, data, this))
            workerThread.start();
        }

    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before the update starts, so each time it is set this triggers one
        // update.
        if (LockApplication.isLockShown) {
            LockApplication.isLockShown = false
            Thread(VaultUpdateRunnable(this, 0)).start()
        }
    }
}
