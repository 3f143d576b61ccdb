/*
 * Shows a paged list of audio items, either for one user or for one role of a book, depending on
 * whether a roleId extra was passed. onCreate reads the extras, sets the top bar title, connects
 * the refresh layout's refresh and load-more callbacks to loadData, and requests the first page.
 * loadData picks the API by mIsRoleAudios and asks for 20 items per page. It hands each result to
 * refreshUI on the main thread, which merges the items into mItems and updates the adapter and the
 * load-more state. mPageIndex is shared between these calls and is rolled back when a load-more
 * request fails.
 */
package com.jaltelio.QDReader.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.widget.QDUITopBar
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.rx.observeOnMain
import com.jaltelio.QDReader.core.config.DeviceProfile
import com.jaltelio.QDReader.core.constant.ErrorCode
import com.jaltelio.QDReader.core.util.NetworkUtils2
import com.jaltelio.QDReader.core.util.floatToPixels
import com.jaltelio.QDReader.repository.entity.homepage.AudioInfoBean
import com.jaltelio.QDReader.ui.activity.chapter.BaseAudioActivity
import com.jaltelio.QDReader.ui.adapter.QDHomePageAudioAdapter
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.functions.Consumer

class QDHomePageAudioActivity : BaseAudioActivity() {

    /**
     * True when a roleId extra other than -1 was given; it selects the role audio API and the
     * role-based titles.
     */
    private var mIsRoleAudios: Boolean = false
    /**
     * Backing list handed to the adapter; it is created in onCreate before the first loadData
     * call, so nothing may use it earlier.
     */
    private lateinit var mItems: MutableList<AudioInfoBean.DataListBean>
    private val mAudioAdapter: QDHomePageAudioAdapter by lazy {
        QDHomePageAudioAdapter(this)
    }
    /**
     * One-based number of the last requested page; it is reset to 1 on refresh and raised by one
     * on each load-more.
     */
    private var mPageIndex = 1
    /**
     * -1 means the extra was absent.
     */
    private var mUserId = -1L
    private var mBookId = -1L
    private var mRoleId = -1L
    private var mRoleName: String? = ""

    /**
     * 更新UI
     */
    private fun refreshUI(beans: AudioInfoBean, isRefresh: Boolean) {
        // A non-negative totalCount puts the count in the subtitle. For role lists, the title is
        // taken from the first item's role name, replacing the extra-based title set in onCreate.
        if (beans.totalCount >= 0) {

            findViewById<QDUITopBar>(ViewIds.topBar).setSubTitle(beans.totalCount.toString() + getString(R.string.a8t))
            if (mIsRoleAudios && beans.dataList != null && beans.dataList.size > 0 && !TextUtils.isEmpty(beans.dataList[0].audioRoleName)) {
                findViewById<QDUITopBar>(ViewIds.topBar).setTitle(getString(R.string.csg, beans.dataList[0].audioRoleName))
            }
        }
        // Stops the refresh indicator whether or not any items arrived.
        findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout).setRefreshing(false)
        if (beans.dataList != null && beans.dataList.isNotEmpty()) {
            // A refresh replaces the list and a load-more appends to it; e.g. a second page of 20
            // items takes mItems from 20 to 40.
            if (isRefresh) {
                mItems.clear()
            }
            mItems.addAll(beans.dataList)
            mAudioAdapter.setListBeans(mItems)
            // Marks loading complete once the local count equals the server total; e.g. totalCount
            // 45 after pages of 20, 20 and 5 gives 45 items and stops further load-more.
            findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout).setLoadMoreComplete(beans.totalCount == mItems.size)
            mAudioAdapter.notifyDataSetChanged()
        } else if (isRefresh) {
            mItems.clear()
            mAudioAdapter.setListBeans(mItems)
            findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout).showEmptyData()
        }
    }

    @SuppressLint("CheckResult")
    fun loadData(isRefresh: Boolean) {
        // Without a network the request is skipped before the page index changes, so a later retry
        // asks for the same page.
        if (!NetworkUtils2.isNetworkAvailable()) {
            findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout).setLoadingError(ErrorCode.getResultMessage(-10004))
            return
        }

        if (isRefresh) {
            mPageIndex = 1
        } else {
            mPageIndex++
        }

        // Role lists are fetched by book and role id, other lists by user id, with a page size of
        // 20 in both cases.
        val observable = if (mIsRoleAudios)
            RetrofitManager.getRoleAudioApi().getRoleAudioList(mBookId, mRoleId, mPageIndex, 20)
        else
            RetrofitManager.getRoleAudioApi().getUserPageInfoAudioList(mUserId, mPageIndex, 20)
        // Server data is unwrapped and the subscription ends when the activity is destroyed.
        // Results arrive on the main thread because refreshUI touches views.
        observable.compose(RxTransformers.extractServerData())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOnMain()
                .subscribe(Consumer { beans -> beans?.let { refreshUI(it, isRefresh) } }
                ) {
                    // A failed load-more undoes the increment, so the next load-more asks for the
                    // same page again; on refresh the index is already 1.
                    if (!isRefresh) {
                        mPageIndex--
                    }
                    findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout).setLoadingError(ErrorCode.getResultMessage(-10000))
                }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_page_audio)

        mItems = ArrayList()
        mUserId = intent.getLongExtra("userId", -1)
        mBookId = intent.getLongExtra("bookId", -1)
        mRoleId = intent.getLongExtra("roleId", -1)
        mRoleName = intent.getStringExtra("roleName")
        // Only the presence of roleId decides the mode; bookId is not checked.
        mIsRoleAudios = mRoleId != -1L
        if (mIsRoleAudios) {
            if (!TextUtils.isEmpty(mRoleName)) {
                findViewById<QDUITopBar>(ViewIds.topBar).setTitle(getString(R.string.csg, mRoleName))
            } else {
                findViewById<QDUITopBar>(ViewIds.topBar).setTitle(getString(R.string.bky))
            }
        } else {
            var resId = R.string.ceo
            // The title for the signed-in user's own list is used only when the user id from the
            // token equals the requested userId.
            if (isLogin()) {
                if (DeviceProfile.getUserIdFromToken() == mUserId) {
                    resId = R.string.crc
                }
            }
            findViewById<QDUITopBar>(ViewIds.topBar).setTitle(getString(resId))
        }
        findViewById<QDUITopBar>(ViewIds.topBar).addBackButton().setOnClickListener { finish() }


        val refreshLayout = findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout)
        refreshLayout.setIsEmpty(false)

        refreshLayout.setAdapter(mAudioAdapter)
        refreshLayout.setEmptyIconAndText(getString(R.string.d9w), R.drawable.v7_ic_empty_zhongxing, false)
        // Item spacing is 16 passed through floatToPixels.
        refreshLayout.setDivider(SpacingItemDecoration(floatToPixels(16f)))
        refreshLayout.setOnRefreshListener { loadData(true) }
        refreshLayout.setOnLoadMoreListener { loadData(false) }
        findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout).showLoading()

        // The first page is requested after the listeners are set, so its result lands in a
        // configured list.
        loadData(true)

        // The role id is passed as a string, and it is -1 for user lists.
        val map = HashMap<String, Any>()
        map["mRoleId"] = mRoleId.toString()
        configActivityData(this, map)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    override fun registerHeadsetPlugReceiver(): Boolean {
        return true
    }

    /**
     * Puts dividerHeight above the first item and below every item except the last, giving gaps at
     * the top and between items but none after the end. The layout manager must be a
     * LinearLayoutManager for the cast below.
     */
    private class SpacingItemDecoration(private val dividerHeight: Int) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            if (dividerHeight > 0) {
                val layoutManager = parent.layoutManager as LinearLayoutManager
                val position = parent.getChildAdapterPosition(view)
                // All edges start at zero, so only the top and bottom rules below add space.
                outRect.top = 0
                outRect.bottom = 0
                outRect.left = 0
                outRect.right = 0

                if (position == 0) {
                    outRect.top = dividerHeight
                }
                // With 3 items, positions 0 and 1 get a bottom gap and position 2 does not.
                val itemCount = layoutManager.itemCount
                if (position != itemCount - 1) {
                    outRect.bottom = dividerHeight
                }
            }

        }
    }


    /**
     * Each starter passes only the extras its mode needs; the userId form leaves roleId at -1, so
     * the user list is shown.
     */
    companion object {
        @JvmStatic
        fun start(context: Context, userId: Long) {
            val intent = Intent(context, QDHomePageAudioActivity::class.java)
            intent.putExtra("userId", userId)
            context.startActivity(intent)
        }

        @JvmStatic
        fun start(context: Context, bookId: Long, roleId: Long) {
            val intent = Intent(context, QDHomePageAudioActivity::class.java)
            intent.putExtra("bookId", bookId)
            intent.putExtra("roleId", roleId)
            context.startActivity(intent)
        }

        /**
         * Adds roleName so the title can show the role before any data arrives.
         */
        @JvmStatic
        fun start(context: Context, bookId: Long, roleId: Long, roleName: String) {
            val intent = Intent(context, QDHomePageAudioActivity::class.java)
            intent.putExtra("bookId", bookId)
            intent.putExtra("roleId", roleId)
            intent.putExtra("roleName", roleName)
            context.startActivity(intent)
        }

    }
}
