/*
 * Shows a draggable bottom sheet of activity links loaded from the server and hands the link the
 * user picks back to the activity that opened it. The caller passes the ids it has already
 * selected. onCreate shows their count in the subtitle, then fetches the links in a coroutine and
 * fills dataList with a header item, the hot links, a second header and the limited-time links
 * before attaching the adapter. The adapter picks a title or content holder from each item's type.
 * The shared base bindData decides whether a row is clickable, and clicking an unselected link row
 * returns its name, id and url and closes the sheet.
 */
package com.jaltelio.QDReader.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.RoundedOutlineHelper
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.dynamic.LinkSearchBean
import com.jaltelio.QDReader.ui.view.draggableview.DraggableQDRecyclerView
import com.tencent.matrix.trace.core.AppMethodBeat
import com.yw.baseutil.getDp
import kotlinx.android.extensions.LayoutContainer
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

@SuppressLint("InflateParams")
class AddLinkSheetActivity : BaseDraggableSheetActivity() {

    companion object {
        @JvmStatic
        fun start(activity: BaseActivity, selectedList: LongArray) {
            AppMethodBeat.i(35236)
            openSheet(activity, selectedList)
            AppMethodBeat.o(35236)
        }

        /**
         * Started for result with request code 12, so the caller gets RESULT_OK with the extras
         * LinkName, LinkId and LinkUrl in onActivityResult. The "SELECTED_IDS" key must match the
         * one read by selectedList.
         */
        fun openSheet(activity: BaseActivity, selectedList: LongArray) {
            AppMethodBeat.i(35264)
            val intent = Intent(activity, AddLinkSheetActivity::class.java)
            intent.putExtra("SELECTED_IDS", selectedList)
            activity.startActivityForResult(intent, 12)
            activity.overridePendingTransition(R.anim.z, R.anim.a0)
            AppMethodBeat.o(35264)
        }
    }

    /**
     * The adapter holds this same list, so items added by the coroutine are visible to it. The
     * list mixes header items (type 1 and 2) with link items.
     */
    private val dataList = arrayListOf<LinkSearchBean.ResultDataBean>()

    /**
     * Lazy, so the adapter is first built when the coroutine attaches it, after the list is
     * filled.
     */
    private val resultAdapter by lazy {
        AppMethodBeat.i(35054)
        LinkSearchAdapter(this, dataList).apply {
            AppMethodBeat.o(35054)
        }
    }

    /**
     * A missing extra gives an empty array, so the count reads 0 and no row is marked selected.
     * Its size drives both the subtitle count and the limit of 10 checked on click.
     */
    private val selectedList by lazy {
        AppMethodBeat.i(34456)
        (intent.getLongArrayExtra("SELECTED_IDS") ?: longArrayOf()).apply {
            AppMethodBeat.o(34456)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(35191)
        super.onCreate(savedInstanceState)

        val headerView = layoutInflater.inflate(R.layout.link_search_header, null)
        initHeaderView(headerView)

        findViewById<DraggableQDRecyclerView>(ViewIds.contentList).setBackgroundColor(
                getThemeColor(R.color.a1u)
        )

        // For example, three passed ids give "(3/10)".
        findViewById<TextView>(ViewIds.subtitle).text = "最多可添加10个活动链接（${selectedList.size}/10）"
        findViewById<ImageView>(ViewIds.close).setOnClickListener {
            finish()
        }
        findViewById<DraggableQDRecyclerView>(ViewIds.contentList).showLoading()

        // The coroutine is tied to the activity's lifecycle and is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch {
            try {
                findViewById<DraggableQDRecyclerView>(ViewIds.contentList).setRefreshing(false)
                val linkResult: ServerResponse<LinkSearchBean> = RetrofitManager.getArgusApi2().getActivityLink()
                // The type 1 header comes before the hot links, and TitleHolder shows the icon
                // only for this type. The type 2 header before the limited-time links gets an
                // invisible icon.
                dataList.add(LinkSearchBean.ResultDataBean().apply {
                    type = 1
                    linkTitle = "热门活动"
                })
                dataList.addAll(linkResult.data.hotActivity)
                dataList.add(LinkSearchBean.ResultDataBean().apply {
                    type = 2
                    linkTitle = "限时活动"
                })
                dataList.addAll(linkResult.data.limitActivity)
                // The adapter is attached only after both sections are in the list. If the request
                // or the data access throws, a message is shown and the sheet closes.
                findViewById<DraggableQDRecyclerView>(ViewIds.contentList).setAdapter(resultAdapter)
            } catch (e: Exception) {
                // Rethrowing cancellation keeps a destroyed activity from showing the failure
                // toast or calling finish again.
                if (e is CancellationException) throw e
                e.printStackTrace()
                Toast.makeText(this@AddLinkSheetActivity, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show()
                finish()
            }
        }

        configActivityData(this, hashMapOf())
        AppMethodBeat.o(35191)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    /**
     * Item count and view types come straight from dataList, so the type field of each item
     * selects its row layout.
     */
    inner class LinkSearchAdapter(context: Context, val dataList: List<LinkSearchBean.ResultDataBean>) : QDRecyclerViewAdapter<Any>(context) {

        override fun getContentItemCount(): Int {
            AppMethodBeat.i(33538)
            val size = dataList.size
            AppMethodBeat.o(33538)
            return size
        }

        override fun getContentItemViewType(position: Int): Int {
            AppMethodBeat.i(33544)
            val type = dataList[position].type
            AppMethodBeat.o(33544)
            return type
        }

        fun getResultItem(position: Int): LinkSearchBean.ResultDataBean {
            AppMethodBeat.i(33530)
            val resultDataBean = dataList[position]
            AppMethodBeat.o(33530)
            return resultDataBean

        }

        override fun getItem(position: Int): Any {
            AppMethodBeat.i(33532)
            val item = getResultItem(position)
            AppMethodBeat.o(33532)
            return item
        }


        override fun onCreateContentItemViewHolder(parent: ViewGroup, contentViewType: Int): RecyclerView.ViewHolder {
            AppMethodBeat.i(33556)
            // For example, type 1 or 2 gives a TitleHolder, while type 0 or any other value gives
            // a ContentHolder.
            val holder = when (contentViewType) {
                1, 2 -> TitleHolder(this@AddLinkSheetActivity.layoutInflater.inflate(R.layout.item_link_title_layout, null))
                else -> ContentHolder(this@AddLinkSheetActivity.layoutInflater.inflate(R.layout.item_link_content_layout, null))
            }
            AppMethodBeat.o(33556)
            return holder

        }

        override fun onBindContentItemViewHolder(contentViewHolder: RecyclerView.ViewHolder?, position: Int) {
            AppMethodBeat.i(33572)
            // Only holders derived from LinkBaseHolder are bound.
            if (contentViewHolder is LinkBaseHolder) contentViewHolder.bindData(dataList[position])
            AppMethodBeat.o(33572)
        }


    }

    /**
     * Holders are recycled, so each bind must set a click listener in both branches. Otherwise a
     * recycled view could keep the listener of an earlier clickable row.
     */
    abstract inner class LinkBaseHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        open fun bindData(data: LinkSearchBean.ResultDataBean) {
            val isSelect = selectedList.contains(data.linkId)
            // Only type 0 rows whose id is not already selected can be picked. Headers, selected
            // rows and content rows of any other type get IgnoreClickListener.
            if (data.type == 0 && !isSelect) itemView.setOnClickListener {
                // With 10 ids passed in, every unselected row shows the limit toast instead of
                // returning a result.
                if (selectedList.size < 10) setResult(data)
                else Toast.makeText(itemView.context, "最多包含10个活动链接", Toast.LENGTH_SHORT).show()
            }
            else {
                itemView.setOnClickListener(IgnoreClickListener)
            }
        }

        /**
         * Inside run, the two-argument setResult call goes to the activity's setResult with this
         * intent, not to this one-argument method. finish then closes the sheet so the caller
         * receives the result.
         */
        fun setResult(data: LinkSearchBean.ResultDataBean) {
            Intent().run {
                putExtra("LinkName", data.linkTitle)
                putExtra("LinkId", data.linkId)
                putExtra("LinkUrl", data.linkUrl)
                setResult(Activity.RESULT_OK, this)
                finish()
            }
        }
    }

    inner class TitleHolder(override val containerView: View) : LinkBaseHolder(containerView) {

        override fun bindData(data: LinkSearchBean.ResultDataBean) {
            AppMethodBeat.i(34982)
            super.bindData(data)
            itemView.findViewById<TextView>(ViewIds.linkTitle).text = data.linkTitle
            // INVISIBLE keeps the icon's space for the type 2 header, so both header titles stay
            // aligned.
            if (data.type == 1) {
                itemView.findViewById<ImageView>(ViewIds.linkIcon).visibility = View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(ViewIds.linkIcon).visibility = View.INVISIBLE
            }
            AppMethodBeat.o(34982)
        }

    }

    inner class ContentHolder(override val containerView: View) : LinkBaseHolder(containerView) {

        override fun bindData(data: LinkSearchBean.ResultDataBean) {
            AppMethodBeat.i(33598)
            super.bindData(data)
            // The rounded outline is applied again on every bind of the row's background view.
            RoundedOutlineHelper(itemView.findViewById(ViewIds.bg), getDp(10)).applyRoundedOutline()
            itemView.findViewById<TextView>(ViewIds.linkTitle).text = data.linkTitle
            itemView.findViewById<TextView>(ViewIds.linkSubtitle).text = data.linkSubtitle
            // This is the same membership test as in the base bindData, here used to show the
            // check mark.
            val isSelect = selectedList.any {
                it == data.linkId
            }
            // Both branches set visibility, so a recycled row does not keep the mark of a
            // previously selected link.
            if (isSelect) itemView.findViewById<ImageView>(ViewIds.linkSelected).visibility = View.VISIBLE
            else itemView.findViewById<ImageView>(ViewIds.linkSelected).visibility = View.GONE
            AppMethodBeat.o(33598)
        }

    }

    // Click handler for headers and already selected links: only tracks the click
    private object IgnoreClickListener : View.OnClickListener {
        /**
         * A click here only reports the view to the click tracker and changes nothing in the
         * selection.
         */
        override fun onClick(view: View?) {
            AppMethodBeat.i(31920)
            AppClickTracker.trackView(view)
            AppMethodBeat.o(31920)
        }

    }

}
