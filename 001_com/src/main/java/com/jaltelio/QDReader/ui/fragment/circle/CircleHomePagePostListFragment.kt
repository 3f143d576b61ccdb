/*
 * Shows a circle's post list inside the circle home page. It loads pages of posts through
 * CircleApi into the inherited dataList and renders them with CirclePostListViewAdapter. Taps on a
 * row open the post detail, and a tap on the like control calls CommonApi and then posts a
 * ChapterParam on the bus. handleCircleEvent receives those bus events and updates the like,
 * essence or deleted state of posts that are on screen. onCreate must read the arguments before
 * initView and loadData run, since circleId, circleType and sited feed the tracking data and the
 * requests.
 */
package com.jaltelio.QDReader.ui.fragment.circle

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.layout.smartrefresh.SmartRefreshLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem
import com.jaltelio.QDReader.bus.ChapterParam
import com.jaltelio.QDReader.component.api.CircleApi
import com.jaltelio.QDReader.component.api.CommonApi
import com.jaltelio.QDReader.component.api.callback.ICommonListCallBack
import com.jaltelio.QDReader.component.network.QDHttpCallbackForData
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.constant.ErrorCode
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.NetworkUtils2
import com.jaltelio.QDReader.core.util.StringUtils2
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.core.util.isActivityClosing
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleStaticValue
import com.jaltelio.QDReader.repository.entity.richtext.post.PostBasicBean
import com.jaltelio.QDReader.repository.util.ValueUtil
import com.jaltelio.QDReader.ui.adapter.circle.CirclePostListViewAdapter
import com.jaltelio.QDReader.ui.view.FavourLayout
import com.jaltelio.QDReader.ui.viewholder.QDUGCUiComponent
import com.jaltelio.QDReader.util.NavigationHelper
import com.squareup.otto.Subscribe
import com.tencent.matrix.trace.core.AppMethodBeat
import org.json.JSONObject

class CircleHomePagePostListFragment : CircleHomePageBaseFragment<PostBasicBean, CirclePostListViewAdapter>(), QDUGCUiComponent.ClickListener, QDUGCUiComponent.CommentLongClickContract {

    /**
     * onCreate replaces this with qdBookId when that is non-zero. It is used for opening post
     * detail and as the tracker id, while loadData takes its circle id from dataProvider instead.
     */
    private var circleId: Long = 0L
    private var circleType: Int = 0
    private var qdBookId: Long = 0L
    /**
     * Attached to the like events this fragment posts, so handleFavorEvent can recognise and skip
     * its own echo.
     */
    private val sourceTag: String = "CircleHomePagePostListFragment"

    private class ScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            AppMethodBeat.i(38069)
            AppMethodBeat.o(38069)
        }
    }

    /**
     * Searches only the positions the refresh layout reports as visible, so a post scrolled off
     * screen is not found and the result is null. Any exception during the scan is logged and also
     * yields null.
     */
    private fun findVisibleItemById(postId: Long): PostBasicBean? {
        AppMethodBeat.i(38167)
        // 在可见View里找到对应的视图数据
        var resultPost: PostBasicBean? = null
        try {
            refreshLayout?.let { layout ->
                val firstVisibleItemPosition = layout.firstVisibleItemPosition
                val lastVisibleItemPosition = layout.lastVisibleItemPosition
                // Example: if positions 3 to 7 are visible, dataList[3] to dataList[7] are
                // checked, and getOrNull skips any index past the end of the list.
                for (index in firstVisibleItemPosition..lastVisibleItemPosition) {
                    dataList.getOrNull(index)?.let { post ->
                        if (post.id == postId) {
                            resultPost = post
                            // This return only leaves the let lambda, so the check on the next
                            // line is what ends the for loop once a match is set.
                            return@let
                        }
                    }
                    if (resultPost != null) break
                }
            }
        } catch (e: Exception) {
            Logger.exception(e)
            resultPost = null
        }

        AppMethodBeat.o(38167)
        return resultPost
    }

    /**
     * An out-of-range position gives null, and openPostDetail and updateFavorStatus then do
     * nothing.
     */
    private fun getItemByPosition(position: Int): PostBasicBean? {
        AppMethodBeat.i(38250)
        val post = dataList.getOrNull(position)
        AppMethodBeat.o(38250)
        return post
    }

    /**
     * Only a post that is currently visible is removed. Because the whole adapter is refreshed,
     * the rows below shift up.
     */
    private fun handleDeleteEvent(postId: Long) {
        AppMethodBeat.i(38184)
        // 删除本地缓存
        findVisibleItemById(postId)?.run {
            if (dataList.contains(this)) {
                dataList.remove(this)
                notifyDataSetChanged()
            }
        }
        AppMethodBeat.o(38184)
    }

    /**
     * 处理帖子加精事件
     */
    private fun handleEssenceEvent(postId: Long, isEssence: Boolean) {
        AppMethodBeat.i(38212)
        // 找到对应帖子
        findVisibleItemById(postId)?.run {
            this.isEssence = isEssence
            notifyDataSetChanged()
        }
        AppMethodBeat.o(38212)
    }

    /**
     * 处理帖子点赞事件
     */
    private fun handleFavorEvent(postId: Long, isFavor: Boolean, sourceTag: String) {
        AppMethodBeat.i(38199)
        // 如果来源是当前Fragment或QDTopicGatherFragment，那么不需要进行UI更新
        if (sourceTag == this.sourceTag || sourceTag == "QDTopicGatherFragment") {
            AppMethodBeat.o(38199)
            return
        }

        // 找到对应帖子
        findVisibleItemById(postId)?.run {
            this.isLiked = isFavor
            notifyDataSetChanged()
        }
        AppMethodBeat.o(38199)
    }

    /**
     * needFocusComment is true only from the reply button, so the detail page can focus the
     * comment input. Root and content taps pass false.
     */
    private fun openPostDetail(item: PostBasicBean?, needFocusComment: Boolean) {
        AppMethodBeat.i(38285)
        item?.run {
            activity?.let {
                NavigationHelper.openPostDetailForResult(it, circleId, this.id, postType, false, needFocusComment, false)
            }
        }
        AppMethodBeat.o(38285)
    }

    /**
     * 点赞事件
     */
    private fun updateFavorStatus(item: PostBasicBean?, favorLayout: FavourLayout?) {
        // Checks network and login first. It then toggles the like view at once, before the
        // request, and writes the model only when the request succeeds.
        AppMethodBeat.i(38312)
        item?.let { post ->
            activity?.run {
                if (!NetworkUtils2.isNetworkAvailable()) {
                    this@CircleHomePagePostListFragment.showToast(ErrorCode.getResultMessage(-10004))
                    AppMethodBeat.o(38312)
                    return
                }

                if (!isLogin()) {
                    // 没有登录则先去登录
                    activity?.login()
                    AppMethodBeat.o(38312)
                    return
                }

                // 先切换界面上的点赞状态
                favorLayout?.toggleLiked()

                // This snapshot is taken before the request. Sending it xor 1 asks for the
                // opposite state: liked (1) sends 0, and not liked (0) sends 1.
                val intPraiseState = if (post.isLiked) 1 else 0

                CommonApi.updateLikeStatus(activity, 301, post.circleId, post.id, intPraiseState xor 1, object : QDHttpCallbackForData<JSONObject>() {
                    // Any error shows its message except -64006, which is silent. Both cases end
                    // with a refresh that reverts the optimistic toggle.
                    override fun onError(resultCode: Int, errorMessage: String) {
                        AppMethodBeat.i(38039)
                        when (resultCode) {
                            -64006 -> {
                                // 该错误码不提示
                            }
                            else -> {
                                // 提示出错
                                this@CircleHomePagePostListFragment.showToast(errorMessage)
                            }
                        }
                        // 重新刷新一遍数据
                        notifyDataSetChanged()
                        AppMethodBeat.o(38039)
                    }

                    // Sends the user to log in and returns false.
                    override fun onLogout(): Boolean {
                        AppMethodBeat.i(38043)
                        activity?.login()
                        AppMethodBeat.o(38043)
                        return false
                    }

                    override fun onSuccess(resultDataJsonObject: JSONObject?, resultMessage: String, loadType: Int) {
                        AppMethodBeat.i(38023)
                        // The optional Title field holds a task tip. A missing or blank value
                        // shows no toast.
                        val taskTip = resultDataJsonObject?.optString("Title", "") ?: ""
                        if (!StringUtils2.isBlank(taskTip)) {
                            // 显示返回的提示
                            QDToast.showAtCenter(activity, this@CircleHomePagePostListFragment.getString(R.string.task_tip_title), taskTip, true)
                        }

                        // 改变本地缓存的值
                        post.isLiked = intPraiseState == 0
                        // The line above derives the new state from the snapshot (0 becomes liked,
                        // 1 becomes unliked), and this refresh redraws the row from it.
                        notifyDataSetChanged()
                        // 发通知
                        ChapterParam(if (post.isLiked) 859 else 860, post.circleId, post.id, 0L, sourceTag).run {
                            BusHolder.getBus().post(this)
                        }
                        AppMethodBeat.o(38023)
                    }

                })

            }
        }
        AppMethodBeat.o(38312)
    }

    /**
     * Gets the post by adapter position. A null post makes the like tap a no-op.
     */
    override fun onClickFavorListener(view: FavourLayout, positionInList: Int) {
        AppMethodBeat.i(38277)
        updateFavorStatus(getItemByPosition(positionInList), view)
        AppMethodBeat.o(38277)
    }

    /**
     * Returning false leaves the long press unconsumed, so there is no action on a content or root
     * long press.
     */
    override fun onLongClickContentListener(view: View, positionInList: Int): Boolean {
        AppMethodBeat.i(38256)
        AppMethodBeat.o(38256)
        return false
    }

    override fun onLongClickRootListener(view: View, positionInList: Int): Boolean {
        AppMethodBeat.i(38259)
        AppMethodBeat.o(38259)
        return false
    }

    /**
     * A reply tap opens the detail with the comment focused.
     */
    override fun onClickReplyListener(view: View, positionInList: Int) {
        AppMethodBeat.i(38271)
        openPostDetail(getItemByPosition(positionInList), true)
        AppMethodBeat.o(38271)
    }

    override fun onClickRootListener(view: View, positionInList: Int) {
        AppMethodBeat.i(38267)
        openPostDetail(getItemByPosition(positionInList), false)
        AppMethodBeat.o(38267)
    }

    override fun onClickContentListener(view: View, positionInList: Int) {
        AppMethodBeat.i(38263)
        openPostDetail(getItemByPosition(positionInList), false)
        AppMethodBeat.o(38263)
    }

    /**
     * sited defaults to "dongtai" when the argument is absent, and loadData's placeholder rule
     * depends on that value.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(38032)
        super.onCreate(savedInstanceState)
        arguments?.let { bundle ->
            circleId = bundle.getLong("CircleId")
            circleType = bundle.getInt("CircleType")
            qdBookId = bundle.getLong("QDBookId")
            sited = bundle.getString("sited", "dongtai")
            // Example: with CircleId 12 and QDBookId 345, circleId becomes 345. With QDBookId 0,
            // it stays 12.
            if (qdBookId != 0L) {
                circleId = qdBookId
            }
        }
        AppMethodBeat.o(38032)
    }

    override fun onViewInject(rootView: View?) {
        AppMethodBeat.i(38041)
        super.onViewInject(rootView)
        // Shows the filter bar, which the base layout may hide.
        val linearLayout: RelativeLayout? = rootView?.findViewById(R.id.layoutFilter)
        linearLayout?.visibility = View.VISIBLE
        AppMethodBeat.o(38041)
    }

    override fun onVisibilityChangedToUser(isVisibleToUser: Boolean) {
        AppMethodBeat.i(38045)
        // Activity configuration is refreshed each time the page becomes visible to the user, with
        // an empty extra-parameter map.
        if (isVisibleToUser) {
            configActivityData(this, hashMapOf())
        }
        super.onVisibilityChangedToUser(isVisibleToUser)
        AppMethodBeat.o(38045)
    }

    /**
     * Moves the empty and error views down by intToPixels(160) and sets a 60f header inset on the
     * SmartRefreshLayout.
     */
    override fun initView() {
        AppMethodBeat.i(38073)
        super.initView()
        refreshLayout?.run {
            findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.run {
                setHeaderInsetStart(60f)
            }
            setEmptyLayoutPaddingTop(intToPixels(160))
            setErrorLayoutPaddingTop(intToPixels(160))
            qdRecycleView?.addOnScrollListener(ScrollListener())
        }

        // Binds a tracker item to the right-hand button, using circleId as id and circleType as
        // spdid.
        this.configLayoutData(intArrayOf(R.id.layoutRightButton),
                SingleTrackerItem.Builder().setId(circleId.toString())
                        .setSpdid(circleType.toString()).setCol("activityicon")
                        .build())
        AppMethodBeat.o(38073)
    }

    /**
     * The adapter is created once and shares dataList by reference, so later list changes only
     * need a notify. The header items are reset on every call, which is why onSuccess calls this
     * after each page.
     */
    override fun bindAdapter() {
        AppMethodBeat.i(38098)
        if (qdAdapter == null) {
            qdAdapter = CirclePostListViewAdapter(activity, TAG, this, this).apply {
                setViewHolderType(6)
                setItems(dataList)
            }
        }
        // refresh data
        qdAdapter?.setHeaderItems(dataProvider?.getPostCategoryId(sited) ?: 0L, dataProvider?.getCircleInfo())
        AppMethodBeat.o(38098)
    }

    override fun loadData(isReload: Boolean) {
        AppMethodBeat.i(38247)
        // Skips the call while a request is running or the activity is closing. A null activity
        // counts as closing because of the ?: true fallback.
        if (loading || (activity?.let { it.isActivityClosing() } ?: true)) {
            AppMethodBeat.o(38247)
            return
        }
        dataProvider?.let { provider ->
            if (NetworkUtils2.isNetworkAvailable()) {
                // Set before the request so repeated calls are dropped. pageIndex restarts at 1
                // only on reload.
                loading = true
                if (isReload) {
                    pageIndex = 1
                }
                // The book id argument is 0L for a circle that is not a book circle and has a
                // positive id. Otherwise it is the provider's book id. Example: a book circle
                // always sends its book id.
                CircleApi.N(activity, pageIndex, provider.getSubCategory(sited), provider.getCircleId(), provider.getPostSortType(sited), provider.getPostCategoryId(sited), if (provider.getCircleType() != CircleStaticValue.TYPE_BOOK_CIRCLE && provider.getCircleId() > 0) 0L else provider.getQDBookId(), provider.getQDBookType(), object : ICommonListCallBack<PostBasicBean> {
                    override fun onError(errorCode: Int, errorMessage: String) {
                        AppMethodBeat.i(38112)
                        handleError(errorCode, errorMessage)
                        AppMethodBeat.o(38112)
                    }

                    override fun onLogout() {
                        AppMethodBeat.i(38118)
                        onError(ErrorCode.ERROR_NO_LOGIN, ErrorCode.getResultMessage(ErrorCode.ERROR_NO_LOGIN))
                        AppMethodBeat.o(38118)
                    }

                    // A null list leaves dataList untouched. The first page clears the old posts
                    // before appending, and each post's body is its rich text with "<br>" removed,
                    // or "" when that text is null or empty.
                    override fun onSuccess(serverList: ArrayList<PostBasicBean>?) {
                        AppMethodBeat.i(38109)
                        serverList?.run {
                            if (pageIndex == 1) {
                                dataList.clear()
                            }
                            if (size > 0) {
                                forEach {
                                    it.sited = sited
                                    it.body = it.bodyRichText.let { richText ->
                                        if (richText.isNullOrEmpty()) {
                                            ""
                                        } else {
                                            richText.replace("<br>", "")
                                        }
                                    }
                                }
                                dataList.addAll(this)
                                // 插入一个id为-1的占位项
                                if (pageIndex == 1 && "dongtai" == sited && provider.getPostCategoryId(sited) == 0L && provider.getCircleType() == CircleStaticValue.TYPE_BOOK_CIRCLE) {
                                    // 只在“动态”Tab中添加，不足6条时放在末尾，否则放在第5个帖子之后
                                    PostBasicBean().apply {
                                        id = -1L
                                    }.run {
                                        // On page 1 dataList equals this page after the clear. So
                                        // 4 posts put the placeholder at index 4 (the end), while
                                        // 10 posts put it at index 5, after the fifth post.
                                        if (size < 6) {
                                            dataList.add(this)
                                        } else {
                                            dataList.add(5, this)
                                        }
                                    }
                                }

                                // Advances only when the page had posts. An empty page leaves
                                // pageIndex as it is, so the next load asks for the same page.
                                pageIndex += 1
                            }
                        }
                        // Receives the result of ValueUtil.isZero on the returned page size, with
                        // a null list counted as 0.
                        refreshLayout?.setLoadMoreComplete(ValueUtil.isZero(serverList?.size ?: 0))
                        // A positive category id means a category filter is active, so the
                        // filter-specific empty text is used instead of the generic one.
                        emptyMessage = if ((dataProvider?.getPostCategoryId(sited) ?: 0L) > 0L) {
                            getStr(R.string.fenleishaixuan_kongwenan)
                        } else {
                            getString(R.string.nocomments_kuailaiqiangshafa)
                        }
                        bindAdapter()
                        notifyDataSetChanged()
                        AppMethodBeat.o(38109)
                    }
                })
                AppMethodBeat.o(38247)
                return
            }
        }
        // 数据源为空或网络不可用，直接抛出错误
        handleError(-10004, ErrorCode.getResultMessage(-10004))
        AppMethodBeat.o(38247)
    }


    override fun onDestroyView() {
        AppMethodBeat.i(38364)
        super.onDestroyView()
        AppMethodBeat.o(38364)
    }

    /**
     * 圈子帖子变更通知，用于更新帖子的点赞、加精和删除状态
     */
    @Subscribe
    fun handleCircleEvent(event: ChapterParam?) {
        // Otto delivers ChapterParam events here. event.position holds the post id and event.name
        // holds the source tag. Events that arrive while the fragment is not visible are dropped,
        // so those posts keep their old state in this list.
        AppMethodBeat.i(38134)
        if (!isVisible()) {
            AppMethodBeat.o(38134)
            return
        }
        if (event == null) {
            AppMethodBeat.o(38134)
            return
        }
        // Types not listed here are ignored.
        when (event.type) {
            859 -> {// 点赞帖子
                handleFavorEvent(event.position, true, event.name)
            }
            860 -> {// 取消点赞帖子
                handleFavorEvent(event.position, false, event.name)
            }
            863 -> {// 加精
                handleEssenceEvent(event.position, true)
            }
            864 -> {// 取消加精
                handleEssenceEvent(event.position, false)
            }
            854 -> {// 删除帖子
                handleDeleteEvent(event.position)
            }
        }

        AppMethodBeat.o(38134)
    }
}
