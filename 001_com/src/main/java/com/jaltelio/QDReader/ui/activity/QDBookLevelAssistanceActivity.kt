/*
 * Bottom-sheet activity that shows the assistance description for one book level, passed in as an
 * intent extra by start. onViewInject inflates the layout, sets up the close area and the
 * recycler, shows the loading view and sends the request. A successful reply fills the title, both
 * help-link handlers and the list, and hides the loading view. A failed request closes the sheet.
 * The loading and content views are switched together, so only one of them is visible at a time.
 */
package com.jaltelio.QDReader.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.widget.loading.QDUIBaseLoadingView
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.component.retrofit.QDRetrofitClient
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.rx.observeOnMain
import com.jaltelio.QDReader.repository.entity.BookLevelAssistance
import com.jaltelio.QDReader.repository.entity.CommonListItem
import com.tencent.matrix.trace.core.AppMethodBeat
import com.trello.rxlifecycle3.android.ActivityEvent

class QDBookLevelAssistanceActivity : BaseBottomSheetActivity() {
    /**
     * Request type sent as the first argument of getAssistanceDesc, together with the level.
     */
    private val PARAMETER_TYPE_ASSISTANCE = 2

    companion object {
        private const val EXTRA_LEVEL = "level"

        /**
         * Works from any Context. The level is read back later through mBookLevel.
         */
        fun start(context: Context, level: Int) {
            AppMethodBeat.i(35581)
            val intent = Intent(context, QDBookLevelAssistanceActivity::class.java)
            intent.putExtra(EXTRA_LEVEL, level)
            context.startActivity(intent)
            AppMethodBeat.o(35581)
        }
    }

    /**
     * Starts with no items and is built on first use in onViewInject. updateUi later gives it the
     * reply's item list.
     */
    private val mAdapter by lazy {
        assistanceAdapter(this, null)
    }

    /**
     * Falls back to 0 when the extra is missing.
     */
    private val mBookLevel by lazy {
        intent.getIntExtra(EXTRA_LEVEL, 0)
    }

    private fun assistanceAdapter(
        context: BaseActivity,
        items: MutableList<CommonListItem>?) =
        object : BaseRecyclerAdapter<CommonListItem>(context, R.layout.item_book_level_assistance, items) {

            // Binds one row from the item's Title and Desc. A null item sets both texts to null,
            // and a null holder or missing view leaves the row untouched.
            override fun convert(holder: BaseViewHolder?, position: Int, commonItem: CommonListItem?) {
                AppMethodBeat.i(35062)
                holder?.apply {
                    getView<TextView?>(R.id.tv_title)?.run {
                        text = commonItem?.Title
                    }
                    getView<TextView?>(R.id.tv_sub_title)?.run {
                        text = commonItem?.Desc
                    }
                }
                AppMethodBeat.o(35062)
            }
        }

    @SuppressLint("CheckResult")
    private fun getAssistance() {
        AppMethodBeat.i(35206)
        // The request is dropped on DESTROY and delivered on main. An error shows its message
        // and closes the sheet.
        QDRetrofitClient.getBookApi().getAssistanceDesc(PARAMETER_TYPE_ASSISTANCE, mBookLevel)
            .compose(RxTransformers.extractServerData<BookLevelAssistance?>())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .observeOnMain()
            .subscribe({
                AppMethodBeat.i(33397)
                updateUi(it)
                AppMethodBeat.o(33397)
            }) {
                // An error with no message closes the sheet without a toast.
                it.message?.let { msg -> Toast.makeText(this, msg, Toast.LENGTH_SHORT).show() }
                finish()
            }
        AppMethodBeat.o(35206)
    }

    private fun updateUi(c: BookLevelAssistance?) {
        AppMethodBeat.i(35242)
        // For a null reply nothing here runs, because showLoading(false) is inside this block. The
        // sheet then keeps showing the loading view.
        c?.apply {
            showLoading(false)
            findViewById<TextView?>(ViewIds.tv_title)?.run {
                text = c.Title
                // The title and the iv_yiwen icon both open the same HelpUrl.
                setOnClickListener { view ->
                    openInternalUrl(c.HelpUrl)
                    AppClickTracker.trackView(view)
                }
            }
            findViewById<ImageView?>(ViewIds.iv_yiwen)?.run {
                setOnClickListener { view ->
                    openInternalUrl(c.HelpUrl)
                    AppClickTracker.trackView(view)
                }
            }
            // Replaces the adapter's items with the reply's ItemList.
            mAdapter.values = ItemList
        }
        AppMethodBeat.o(35242)
    }

    override fun onViewInject(paramLayoutInflater: LayoutInflater?, paramViewGroup: ViewGroup?) {
        AppMethodBeat.i(35196)
        setTransparent(true)
        window.setBackgroundDrawableResource(R.color.i2)

        // The layout has to be inflated here, before any of the findViewById calls below.
        paramLayoutInflater?.inflate(R.layout.activity_book_level_assistance, paramViewGroup)

        // Tapping the area above the sheet closes it.
        findViewById<View>(ViewIds.fake_top).setOnClickListener { view ->
            finish()
            AppClickTracker.trackView(view)
        }

        val rv = findViewById<RecyclerView>(ViewIds.recycler_view)

        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = mAdapter

        // The content stays hidden until a successful reply reaches updateUi.
        showLoading(true)

        getAssistance()
        AppMethodBeat.o(35196)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    fun showLoading(show: Boolean) {
        AppMethodBeat.i(35261)
        // The two views always get opposite states: show=true makes loading VISIBLE and content
        // GONE, and false does the reverse.
        findViewById<QDUIBaseLoadingView>(ViewIds.loading_view).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<QDUIRoundFrameLayout>(ViewIds.contentLayout).visibility = if (show) View.GONE else View.VISIBLE
        AppMethodBeat.o(35261)
    }

}
