/*
 * Shows the current user's most recent read-time rows from a local database as a plain text list.
 * onCreate sets up the refresh list view with the adapter and then calls getDate. getDate queries
 * at most 100 rows, newest first, appends each row's ReportEntity text to mItems and tells the
 * adapter to redraw. The adapter holds the same mItems list, so rows added later appear without
 * handing it a new list. Most methods wrap their bodies in paired AppMethodBeat.i and
 * AppMethodBeat.o calls that carry the same number.
 */
package com.jaltelio.QDReader.ui.activity

import android.content.Context
import android.database.Cursor
import android.os.Bundle
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.user.QDUserManager
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.readtimestatisticssdk.entity.ReportEntity
import app.readtime.db.ReadTimeDatabase
import kotlinx.android.synthetic.main.qd_common_layout.*

class ReadTimeTestPage : BaseActivity() {

    init {
        AppMethodBeat.i(35957)
    }

    // The adapter shares this list by reference, and getDate only appends to it, so entries are
    // never cleared here.
    private var mItems: MutableList<String> = mutableListOf()
    private val mAdapter by lazy {
        TestAdapter(this@ReadTimeTestPage, android.R.layout.simple_list_item_1, mItems)
    }

    init {
        AppMethodBeat.o(35957)
    }

    //region getDate
    private fun getDate() {
        AppMethodBeat.i(35947)
        var cursor: Cursor? = null
        try {
            // Rows are limited to the current user by building the where clause text directly from
            // the user id.
            val whereClause = "User_id='" + QDUserManager.getInstance().userId + "'"
            // Ordering by Id descending with a limit of 100 keeps only the newest rows.
            cursor = ReadTimeDatabase.getInstance().query(
                    "user_book_read_time",
                    arrayOf("Id", "Book_id", "End_chapterid", "Starttime", "Endtime", "Read_time", "Book_type", "Book_name", "Chapter_VIP", "Scroll_mode", "Encode_Read_time"),
                    whereClause,
                    null,
                    null,
                    null,
                    "Id desc",
                    100.toString())

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    mItems.add(ReportEntity(cursor).toString())
                }
            }
        } catch (localException: Exception) {
            // Any exception is only printed, and the adapter is still notified, so the list shows
            // whatever rows were added before the failure.
            localException.printStackTrace()

        } finally {
            // Closing in finally releases the cursor on both success and failure.
            cursor?.close()
        }
        getMAdapter().notifyDataSetChanged()

        AppMethodBeat.o(35947)
    }
    //endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(35901)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qd_common_layout)
        qdRefreshRecycleView.run {
            setIsEmpty(false)
            setRefreshEnable(false)
            // The adapter is bound before getDate runs, so its notifyDataSetChanged call reaches
            // an attached list.
            setAdapter(getMAdapter())
        }
        getDate()
        AppMethodBeat.o(35901)
    }

    // The lazy mAdapter's own JVM getter is getMAdapter(), so this traced accessor takes another JVM name.
    @JvmName("getMAdapterTraced")
    private fun getMAdapter(): TestAdapter {
        AppMethodBeat.i(35884)

        val value = mAdapter

        AppMethodBeat.o(35884)
        return value
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    inner class TestAdapter @JvmOverloads constructor(context: Context, itemLayoutId: Int, values: List<String>?) : BaseRecyclerAdapter<String>(context, itemLayoutId, values) {

        override fun convert(holder: BaseViewHolder, position: Int, item: String) {
            AppMethodBeat.i(32031)
            // Each row string fills the text1 view of the simple_list_item_1 layout.
            holder.setText(android.R.id.text1, item)
            AppMethodBeat.o(32031)
        }

    }
}
