/*
 * Shows a paged list of comment topics for one circle, activity and post, where each row has the
 * author, the body, a summary line of time, counts and reward amounts, and a reward button.
 * onCreate creates mItems, hands it to the adapter, starts the first load and wires refresh and
 * load-more to getRewardComments. getRewardComments moves mPageNo and sends the result to
 * onSuccess or onError. onSuccess replaces or appends to mItems in place and then notifies the
 * adapter. The IGNORE extra changes the title and the empty text, and it hides the reward button
 * when it is 1.
 */
package com.jaltelio.QDReader.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.QDUITopBar
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.core.util.TimeUtil
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.repository.entity.CommentTopic
import com.jaltelio.QDReader.repository.entity.RewardCommentEntity
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import com.jaltelio.QDReader.util.NavigationHelper
import com.jaltelio.richtext.RichContentTextView
import com.ixlefen.component.imageloader.YWImageLoader

import java.util.ArrayList

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

class RewardCommentActivity : BaseActivity() {
    /**
     * Assigned in onCreate before the first request; reading it earlier throws
     * UninitializedPropertyAccessException. Row clicks index into this list by adapter position.
     */
    private lateinit var mItems: MutableList<CommentTopic>
    /**
     * Starts at 0 and is only meaningful after a request. A refresh sets it to 1 and each
     * load-more increments it before sending, so a refresh followed by two load-mores asks for
     * page 3.
     */
    private var mPageNo: Int = 0
    private var mTotalCount: Int = 0
    /**
     * The id extras are read lazily from the launching intent under the keys that start writes,
     * and fall back to 0 when absent.
     */
    private val mCircleId by lazy {
        intent.getLongExtra("CIRCLE_ID", 0)
    }
    private val mActivityId by lazy {
        intent.getLongExtra("ACTIVITY_ID", 0)
    }
    private val mPostId by lazy {
        intent.getLongExtra("POST_ID", 0)
    }
    /**
     * 1 hides the reward button and selects the alternate title and empty text; any other value,
     * including the default 0, shows the button.
     */
    private val mIgnoreReward by lazy {
        intent.getIntExtra("IGNORE", 0)
    }
    private var mPageSize = 20
    /**
     * Built with no values; onCreate supplies mItems through setValues before any data arrives.
     */
    private val mAdapter by lazy {
        CommentAdapter(this, R.layout.item_valid_post, null)
    }

    @SuppressLint("CheckResult")
    private fun getRewardComments(isRefresh: Boolean) {
        if (isRefresh) {
            mPageNo = 1
        } else {
            mPageNo++
        }
        // Every page request sends the same filters and differs only in mPageNo. The subscription
        // is bound to the activity lifecycle through bindToLifecycle.
        RetrofitManager.getServiceT()
            .getRewardCommentList(mCircleId, mActivityId, mPostId, mIgnoreReward, mPageNo, mPageSize)
            .compose(bindToLifecycle())
            .netToMain()
            .subscribe({
                onSuccess(it, isRefresh)
            }, {
                onError(it)
            })
    }

    private fun onError(throwable: Throwable) {
        findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout)?.setLoadingError(throwable.message)
    }

    private fun onSuccess(serverResponse: ServerResponse<RewardCommentEntity>, isRefresh: Boolean) {
        // Only code 0 counts as success. Any other code empties the list and shows the server
        // message as a loading error.
        if (serverResponse.code == 0) {
            val result = serverResponse.data
            findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout)?.setRefreshing(false)
            val commentTopicList = result.dataList
            mTotalCount = result.count
            // The server reports hasNext == 0 when there are no further pages, which ends
            // load-more.
            findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout)?.setLoadMoreComplete(result.hasNext == 0)
            if (isRefresh) {
                // The subtitle shows the total count from the response, not the number of rows
                // loaded so far.
                findViewById<QDUITopBar>(ViewIds.topBar)!!.setSubTitle(String.format(getString(R.string.cwx), mTotalCount))
                // A null or empty first page switches the layout to its empty state instead of
                // replacing mItems.
                if (null == commentTopicList || commentTopicList.isEmpty()) {
                    findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout)?.setIsEmpty(true)
                    mAdapter.notifyDataSetChanged()
                } else {
                    mItems.clear()
                    mItems.addAll(commentTopicList)
                    mAdapter.notifyDataSetChanged()
                }
            } else {
                // Load-more appends, so rows accumulate across pages until the next refresh.
                mItems.addAll(commentTopicList)
                mAdapter.notifyDataSetChanged()
            }
        } else {
            mItems.clear()
            mAdapter.notifyDataSetChanged()
            findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout)?.setLoadingError(serverResponse.message)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mItems = ArrayList<CommentTopic>()
        // The content view must be set before the findViewById lookups below, or they return null.
        setContentView(R.layout.activity_valid_post)
        mAdapter.setValues(mItems)
        // The first request is sent before the listeners and showLoading are set up; its result is
        // handled later through the subscription.
        getRewardComments(true)
        findViewById<QDSuperRefreshLayout>(ViewIds.refreshLayout)?.run {
            setIsEmpty(false)
            // Empty text follows mIgnoreReward, with the same split as the title below.
            setEmptyIconAndText(getStringById(if (mIgnoreReward == 1) R.string.aha else R.string.bj8), R.drawable.v7_ic_empty_zhongxing, false)
            setAdapter(mAdapter)
            showLoading()
            setOnRefreshListener {
                getRewardComments(true)
            }
            setOnLoadMoreListener {
                getRewardComments(false)
            }
        }

        findViewById<QDUITopBar>(ViewIds.topBar)?.let {
            it.setTitle(getStringById(if (mIgnoreReward == 1) R.string.ay1 else R.string.yw))
            it.addBackButton().setOnClickListener {
                finish()
            }
        }

        // The position maps directly into mItems, so the click opens the detail of the post in
        // that row.
        mAdapter.setOnItemClickListener { view, holder, position ->
            run {
                NavigationHelper.openCommentDetail(this, this.mCircleId, mItems.get(position).postId)
            }
        }
        configActivityData(this, hashMapOf())
    }

    /**
     * Declared inner so rows can read mIgnoreReward and call the activity's openUrl and navigation
     * helpers.
     */
    inner class CommentAdapter @JvmOverloads constructor(context: Context, itemLayoutId: Int, values: List<CommentTopic>? = null) : BaseRecyclerAdapter<CommentTopic>(context, itemLayoutId, values) {
        override fun convert(holder: BaseViewHolder, position: Int, item: CommentTopic) {
            val imgUser = holder.getView<ImageView>(R.id.user_head_icon)
            val tvUser = holder.getView<TextView>(R.id.user_name)
            val tvTime = holder.getView<TextView>(R.id.tvTitle)
            val tvBody = holder.getView<RichContentTextView>(R.id.forum_body)
            val tvActive = holder.getView<TextView>(R.id.tvActive)
            val afterReward = holder.getView<QDUIButton>(R.id.btnReward)


            YWImageLoader.loadCircleCrop(imgUser,
                    item.userIcon,
                    R.drawable.alv,
                    R.drawable.alv)

            // Blank names and bodies are rendered as an empty string.
            tvUser.text = if (item.userName.isBlank()) "" else item.userName
            tvBody.text = if (item.content.isBlank()) "" else item.content
            // The time view is hidden because the time goes into the summary line instead.
            tvTime.visibility = View.GONE
            val rewardInfoBean = item.rewardInfo
            var rewards = rewardInfoBean?.rewards
            // Summary order: formatted time, separator afe, comment count, blw, separator, like
            // count, ae9, then one segment for each qualifying reward.
            val sb = StringBuffer()
            sb.append(TimeUtil.formatTime(item.time))
            sb.append(getStringById(R.string.afe))
            sb.append(item.comment)
            sb.append(getStringById(R.string.blw))
            sb.append(getStringById(R.string.afe))
            sb.append(item.like)
            sb.append(getStringById(R.string.ae9))

            // Only rewards with amount > 0 add a segment, and reward types other than 1–3 add
            // nothing. For example, [type 2 amount 5, type 1 amount 0] appends afe, axe, "5", adc
            // once.
            if (!rewards.isNullOrEmpty()) {
                rewards.forEach {
                    if (it.amount > 0) {
                        // reward types 2 and 3 show their amount, type 1 only its label
                        when (it.rewardType) {
                            1 -> {
                                sb.append(getStringById(R.string.afe))
                                sb.append(getStringById(R.string.axe))
                                sb.append(getStringById(R.string.akc))
                            }
                            2 -> {
                                sb.append(getStringById(R.string.afe))
                                sb.append(getStringById(R.string.axe))
                                sb.append(it.amount)
                                sb.append(getStringById(R.string.adc))
                            }
                            3 -> {
                                sb.append(getStringById(R.string.afe))
                                sb.append(getStringById(R.string.axe))
                                sb.append(it.amount)
                                sb.append(getStringById(R.string.b34))
                            }
                        }
                    }
                }
            }


            // The row's button visibility follows the same flag that chose the title, so every row
            // in a screen matches.
            if (mIgnoreReward == 1) {
                afterReward.visibility = View.GONE
            } else {
                afterReward.visibility = View.VISIBLE
            }
            tvActive.text = sb
            // Each row's button opens that item's own rewardUrl.
            afterReward.setOnClickListener {
                openUrl(item.rewardUrl)
            }

            // Tapping the avatar opens the author's home page using item.userId.
            imgUser.setOnClickListener {
                NavigationHelper.openUserHomePage(this@RewardCommentActivity, item.userId)
            }

        }

    }

    companion object {
        @JvmStatic
        fun start(context: Context, circleId: Long, activityId: Long, postId: Long, ignore: Int) {
            context.startActivity(
                    Intent(context, RewardCommentActivity::class.java)
                            .putExtra("CIRCLE_ID", circleId)
                            .putExtra("ACTIVITY_ID", activityId)
                            .putExtra("POST_ID", postId)
                            .putExtra("IGNORE", ignore)
            )

        }
    }

}
