/*
 * Shows the record-data entries as a grid and lets the user select and permanently delete them.
 * onCreate, onResume and the delete button each call loadItems, which builds a new items list.
 * Each of them then builds a new RecycleBinAdapter over that list and attaches it, because the old
 * adapter still holds the previous list. selectionMode switches between browsing (0) and selecting
 * (1) through setEditMode, which shows or hides the select-all row and the delete button. Pressing
 * back while selecting leaves selection mode instead of closing the screen.
 */
package applock.hidephoto.fingerprint.lockapps.activities.main

import app.adapter.RecycleBinAdapter
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import applock.hidephoto.fingerprint.lockapps.model.Item
import com.hidephoto.fingerprint.applock.R
import app.core.FileUtils
import databinding.RecycleBinBinding
import java.io.File
import java.util.Collections

/**
 * Lists the entries under FileUtils.getRecordDataFile() and deletes those last modified more than
 * 30 days ago.
 */
class RecycleBinActivity : AppCompatActivity() {
    val TAG = "RecycleBinActivity"

    init {
        // Return value is not needed here
        FileUtils.getRecordDataFile()
    }

    val spanCount = 2
    lateinit var binding: RecycleBinBinding
    var items: ArrayList<Item>? = null
    var adapter: RecycleBinAdapter? = null
    var layoutManager: GridLayoutManager? = null
    @JvmField var selectionMode = 0
    var selectAllState = 0

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        window.statusBarColor = this.resources.getColor(R.color.bg_main, this.theme)
        binding = RecycleBinBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Deletion runs on the UI thread, and deleteRecursively removes a selected folder together
        // with its contents. While selectionMode is 1, onBackPressed only leaves selection mode,
        // so the screen stays open for the reload that follows.
        binding.deleteFab.setOnClickListener {
            // Permanently delete the selected entries and refresh the list
            for (item in items!!) {
                if (item.isSelected) File(item.path).deleteRecursively()
            }
            onBackPressed()
            loadItems()
            adapter = RecycleBinAdapter(this.items, layoutManager, this)
            binding.recyclerView.adapter = adapter
            updateEmptyState()
        }

        // items must be loaded before the adapter is built, because the adapter takes the list.
        loadItems()
        layoutManager = GridLayoutManager(this, 3)
        adapter = RecycleBinAdapter(this.items, layoutManager, this)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = layoutManager
        updateEmptyState()

        selectionMode = 0
        binding.tvTitle.text = getString(R.string.recycle_bin)

        binding.frBack.setOnClickListener { onBackPressed() }
        binding.llAll.setOnClickListener {
            // Select every entry in the bin
            adapter!!.setAllSelected(true)
            // notifyDataSetChanged redraws every cell so the new selection state shows.
            adapter!!.notifyDataSetChanged()
        }
    }

    fun updateEmptyState() {
        // The empty view is adjusted only while the grid is visible; with the grid hidden, llEmpty
        // keeps its current state. items must already be loaded, or the !! throws.
        if (binding.recyclerView.visibility == View.VISIBLE) {
            if (items!!.isNotEmpty()) {
                binding.llEmpty.visibility = View.GONE
            } else {
                binding.llEmpty.visibility = View.VISIBLE
            }
        }
    }

    fun loadItems() {
        items = ArrayList<Item>()
        val expired = ArrayList<File>()
        // listFiles() returns null when the path is not a readable directory, and items then stays
        // empty.
        val records = FileUtils.getRecordDataFile()!!.listFiles()
        if (records != null) {
            for (file in records) {
                Log.d(TAG, file.absolutePath)
                val modified = file.lastModified()
                // The limit is 30*24*60*60 = 2,592,000 as an Int, then times 1000L, giving the
                // Long 2,592,000,000 ms; computed as an Int it would pass 2,147,483,647 and
                // overflow. Because the test uses <=, an entry exactly 30 days old is kept, while
                // one 31 days old goes to expired.
                if (System.currentTimeMillis() - modified <= 30 * 24 * 60 * 60 * 1000L) {
                    // Directories are recorded with their child count and 1 as the fourth
                    // argument; plain files get 0 and 0.
                    if (file.isDirectory) {
                        items!!.add(
                            Item(
                                R.drawable.ic_add,
                                file.getName(),
                                file.list()!!.size,
                                1,
                                file.absolutePath,
                                file.lastModified()
                            )
                        )
                    } else {
                        items!!.add(
                            Item(
                                R.drawable.ic_add,
                                file.getName(),
                                0,
                                0,
                                file.absolutePath,
                                file.lastModified()
                            )
                        )
                    }
                } else {
                    expired.add(file)
                }
            }
            // Expired entries are already left out of items, so they are removed on a background
            // thread without holding up the list.
            if (expired.isNotEmpty()) {
                // Purge entries older than 30 days in the background
                Thread {
                    for (old in expired) {
                        old.deleteRecursively()
                    }
                }.start()
            }
        }
        // Collections.sort uses Item's natural ordering, which requires Item to be Comparable.
        Collections.sort(items)
    }

    fun setEditMode(enabled: Boolean) {
        selectionMode = if (enabled) 1 else 0
        if (enabled) {
            binding.llAll.visibility = View.VISIBLE
            binding.deleteFab.visibility = View.VISIBLE
        } else {
            binding.llAll.visibility = View.GONE
            binding.deleteFab.visibility = View.GONE
        }
    }

    /**
     * In selection mode, back clears every selection and shows the grid again instead of
     * finishing.
     */
    override fun onBackPressed() {
        if (selectionMode == 0) {
            super.onBackPressed()
        } else {
            selectionMode = 0
            selectAllState = 0
            setEditMode(false)
            binding.tvTitle.text = getString(R.string.recycle_bin)
            FileUtils.getRecordDataFile()
            binding.recyclerView.visibility = View.VISIBLE
            adapter!!.setAllSelected(false)
            adapter!!.notifyDataSetChanged()
            updateEmptyState()
        }
    }

    /**
     * Reloads each time the screen returns, which also purges entries that expired in the
     * meantime; because onResume follows onCreate, the first display loads the directory twice.
     */
    public override fun onResume() {
        super.onResume()
        loadItems()
        adapter = RecycleBinAdapter(this.items, layoutManager, this)
        binding.recyclerView.adapter = adapter
        updateEmptyState()
    }
}
