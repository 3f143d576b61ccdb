/*
 * Shows a read-only preview of a post detail that is handed over through a static companion field
 * rather than through the Intent. `start` stores the bean first and then launches the activity.
 * `onCreate` reads that field once, turns it into rich-text items through the presenter and hands
 * them to the adapter. The adapter sits inside a refresh layout with pull-to-refresh and load-more
 * both turned off. When no bean was stored, the layout shows its empty state instead.
 */
package com.jaltelio.QDReader.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.qd.ui.component.widget.QDUITopBar
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.repository.entity.richtext.post.PostDetailBean
import com.jaltelio.QDReader.ui.adapter.circle.CirclePostDetailAdapter
import com.jaltelio.QDReader.ui.presenter.CirclePostDetailBridge
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import com.tencent.matrix.trace.core.AppMethodBeat

class CirclePostDetailPreviewActivity : BaseActivity() {

    private val adapter: CirclePostDetailAdapter by lazy {
        CirclePostDetailAdapter(this, 0L, 0L, 0, 0L)
    }
    private val presenter: CirclePostDetailBridge by lazy { CirclePostDetailBridge(this) }

    companion object {
        /**
         * Shared by every instance of the activity, so the last value passed to `setPostDetail` is
         * what the next `onCreate` displays.
         */
        private var postDetail: PostDetailBean? = null
        fun setPostDetail(postDetail: PostDetailBean?) {
            this.postDetail = postDetail
        }

        @JvmStatic
        fun start(context: Context, postDetail: PostDetailBean) {
            // Must run before `startActivity`, because `onCreate` reads this field and looks for
            // no Intent extra.
            setPostDetail(postDetail)
            val intent = Intent(context, CirclePostDetailPreviewActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_circle_post_detail_preview)
        val topBar = findViewById<QDUITopBar>(ViewIds.topBar)
        topBar.addBackButton().setOnClickListener {
            finish()
        }
        topBar.setTitle(getString(R.string.cgr))
        topBar.setSubTitle(getString(R.string.b8y))

        // The preview is static: the layout neither refreshes nor pages, and it is kept from
        // taking focus.
        val refreshLayout = findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout)
        refreshLayout.setRefreshEnable(false)
        refreshLayout.setLoadMoreEnable(false)
        refreshLayout.clearFocus()
        refreshLayout.isFocusable = false
        refreshLayout.isFocusableInTouchMode = false
        refreshLayout.setAdapter(adapter)
        // A local copy lets the null check smart-cast, since the companion `var` is mutable and
        // could otherwise change between the check and its use.
        val postDetail: PostDetailBean? = postDetail
        if (postDetail == null) {
            findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout).setIsEmpty(true)
            findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout).setEmptyIconAndText(getString(R.string.a5x), R.drawable.at0, false)
        } else {
            // The presenter converts the bean into the item list the adapter renders.
            val contentItemList = presenter.getRichTextItems(postDetail)
            adapter.setDataList(contentItemList)
        }
        configActivityData(this, hashMapOf())
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
