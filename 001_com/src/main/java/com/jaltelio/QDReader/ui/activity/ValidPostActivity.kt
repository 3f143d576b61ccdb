/*
 * Shows a refreshable, paged list of posts for the book and activity ids read from the launching
 * intent. onCreate wires the refresh layout's pull and load-more callbacks to getTopics, which
 * requests pages of 20 and passes each reply to onSuccess or onError. Refresh replaces mItems and
 * load-more appends to it. The adapter reads that same list, so every change is followed by
 * notifyDataSetChanged. Each row shows the post, a summary line of time, comments, likes and
 * positive rewards, and a reward button that is hidden when the AWARDED extra is 1.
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
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.core.util.TimeUtil
import com.jaltelio.QDReader.core.util.ResourceUtil
import com.jaltelio.QDReader.repository.entity.PostTopic
import com.jaltelio.QDReader.repository.entity.RewardTopic
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.ValidPostEntity
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import com.jaltelio.QDReader.util.NavigationHelper
import com.jaltelio.richtext.RichContentTextView
import com.ixlefen.component.imageloader.YWImageLoader

import kotlinx.android.synthetic.main.activity_valid_post.*

import kotlin.text.isBlank

class ValidPostActivity : BaseActivity() {

    /**
     * Handed to the adapter by setValues in onCreate, so rows read this exact instance; it is
     * cleared and refilled in place, never replaced.
     */
    private lateinit var mItems: MutableList<PostTopic>
    /**
     * Page number of the latest request, counted from 1; it stays 0 until the first getTopics
     * call.
     */
    private var mPageNo = 0
    private var mTotalCount = 0

    /**
     * Defaults to 0 when the extra is absent. It is sent with every request, and a value of 1
     * switches the title, the empty text and each row's reward button.
     */
    private val mAward: Int by lazy {
        intent.getIntExtra("AWARDED", 0)
    }
    private val mBookId: Long by lazy {
        intent.getLongExtra("BOOK_ID", 0)
    }

    private val mActivityId: Long by lazy {
        intent.getLongExtra("ACTIVITY_ID", 0)
    }

    /**
     * Built with no values; onCreate attaches mItems before the first request.
     */
    private val mAdapter by lazy { ValidPostAdapter(this, R.layout.item_valid_post, null) }


    /**
     * The page is computed before the request: refresh resets it to 1, and load-more advances it,
     * for example from 1 to 2. If a load-more fails, the counter steps back so a retry asks for
     * the same page instead of skipping it. A failed refresh leaves the counter at 1.
     */
    @SuppressLint("CheckResult")
    private fun getTopics(isRefresh: Boolean) {
        if (isRefresh) {
            mPageNo = 1
        } else {
            mPageNo += 1
        }
        // compose(bindToLifecycle()) ends the subscription with the activity's lifecycle.
        netToMain(RetrofitManager.getServiceM().getValidPosts(mBookId, mActivityId, mPageNo, 20, mAward).compose(bindToLifecycle()))
                .subscribe(
                        { onSuccess(it, isRefresh) },
                        { if (!isRefresh) mPageNo -= 1; onError(it) }
                )
    }

    private fun onError(throwable: Throwable) {

        refreshLayout?.setLoadingError(throwable.message)
    }

    /**
     * Any code other than 0 counts as failure: the rows are emptied and the server message is
     * shown as the error.
     */
    private fun onSuccess(serverResponse: ServerResponse<ValidPostEntity>, isRefresh: Boolean) {
        if (serverResponse.code == 0) {
            val entity = serverResponse.data
            refreshLayout?.isRefreshing = false
            val addItems = entity.dataList
            mTotalCount = entity.count
            // Passes true when hasNext is 0, which marks this page as the last one.
            refreshLayout?.setLoadMoreComplete(entity.hasNext == 0)
            if (isRefresh) {
                // The subtitle is updated only on refresh, using the total count from that
                // response.
                topBar.setSubTitle(String.format(getString(R.string.cwx), mTotalCount))
                // An empty first page switches the layout to its empty state and still clears any
                // old rows.
                if (addItems == null || addItems.isEmpty()) {
                    refreshLayout?.setIsEmpty(true)
                    mItems.clear()
                    mAdapter.notifyDataSetChanged()
                } else {
                    mItems.clear()
                    mItems.addAll(addItems)
                    mAdapter.notifyDataSetChanged()
                }
            } else {
                // Appends after the rows already shown, so the list keeps the server's page order.
                mItems.addAll(addItems)
                mAdapter.notifyDataSetChanged()
            }
        } else {
            mItems.clear()
            mAdapter.notifyDataSetChanged()
            refreshLayout?.setLoadingError(serverResponse.message)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created before setValues and before the first getTopics, so no callback touches an
        // uninitialised lateinit.
        mItems = ArrayList()
        setContentView(R.layout.activity_valid_post)
        mAdapter.setValues(mItems)
        refreshLayout?.apply {
            setIsEmpty(false)
            setEmptyIconAndText(ResourceUtil.getStringById(if (mAward == 1) R.string.ahb else R.string.d9y), R.drawable.v7_ic_empty_zhongxing, false)
            setAdapter(mAdapter)
            showLoading()
            setOnRefreshListener {
                getTopics(true)
            }
            setOnLoadMoreListener(object : QDSuperRefreshLayout.OnLoadMoreListener {
                override fun loadMore() {
                    getTopics(false)
                }
            })
        }
        topBar?.apply {
            setTitle(ResourceUtil.getStringById(if (mAward == 1) R.string.ay2 else R.string.d23))
            addBackButton().setOnClickListener {
                finish()
            }
        }

        // Initial load. Later pulls repeat it through the refresh listener.
        getTopics(true)

        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, data: Any?, position: Int) {
                // Ignores positions outside the current list, such as a click that arrives after a
                // refresh shrank it.
                if (position in 0 until mItems.size) {
                    NavigationHelper.startPostDetail(this@ValidPostActivity, mItems[position].circleId, mItems[position].postId, mItems[position].postType)
                }
            }
        })
        configActivityData(this, HashMap<String, String>())
    }

    companion object {
        /**
         * The extra keys must match the ones read by the lazy fields above.
         */
        @JvmStatic
        fun start(context: Context, bookId: Long, activityId: Long, award: Int) {
            val intent = Intent(context, ValidPostActivity::class.java)
            intent.putExtra("BOOK_ID", bookId)
            intent.putExtra("ACTIVITY_ID", activityId)
            intent.putExtra("AWARDED", award)
            context.startActivity(intent)
        }
    }

    /**
     * An inner class, so each row can read mAward and start navigation from this activity.
     */
    inner class ValidPostAdapter @JvmOverloads constructor(context: Context, itemLayoutId: Int, values: List<PostTopic>?) :
            BaseRecyclerAdapter<PostTopic>(context, itemLayoutId, values) {
        override fun convert(holder: BaseViewHolder, position: Int, postTopic: PostTopic) {
            val head_icon = holder.getView(R.id.user_head_icon) as ImageView
            val tvUserName = holder.getView(R.id.user_name) as TextView
            val tvTitle = holder.getView(R.id.tvTitle) as TextView
            val forumBody = holder.getView(R.id.forum_body) as RichContentTextView
            val tvActive = holder.getView(R.id.tvActive) as TextView
            val btnReward = holder.getView(R.id.btnReward) as QDUIButton
            YWImageLoader.loadCircleCrop(head_icon, postTopic.userIcon, R.drawable.alv, R.drawable.alv)
            // Blank text is replaced with an empty string.
            tvUserName.text = if (postTopic.userName.isBlank()) "" else postTopic.userName
            tvTitle.text = if (postTopic.topicName.isBlank()) "" else postTopic.topicName
            forumBody.text = if (postTopic.topicContent.isBlank()) "" else postTopic.topicContent
            val rewardEntity = postTopic.rewardInfo
            val rewards: List<RewardTopic>?
            rewards = rewardEntity?.rewards
            // time, comment count, like count and reward summary line
            val sb = StringBuffer()
            // Separators and suffixes come from string resources. The order is: time, comment
            // count with suffix, like count with suffix.
            sb.append(TimeUtil.formatTime(postTopic.time)).append(ResourceUtil.getStringById(R.string.afe))
                    .append(postTopic.comment).append(ResourceUtil.getStringById(R.string.blw)).append(ResourceUtil.getStringById(R.string.afe))
                    .append(postTopic.like).append(ResourceUtil.getStringById(R.string.ae9))
            if (rewards != null && !rewards.isEmpty()) {

                rewards.forEach {
                    // Rewards with amount 0 or less, and unknown types, add nothing. Type 1 adds
                    // fixed text without the amount. Types 2 and 3 add the amount followed by
                    // different suffixes.
                    if (it.amount > 0) {
                        when (it.rewardType) {
                            1 -> {
                                sb.append(ResourceUtil.getStringById(R.string.afe))
                                sb.append(ResourceUtil.getStringById(R.string.axe)).append(ResourceUtil.getStringById(R.string.akc))
                            }
                            2 -> {
                                sb.append(ResourceUtil.getStringById(R.string.afe))
                                sb.append(ResourceUtil.getStringById(R.string.axe)).append(it.amount).append(ResourceUtil.getStringById(R.string.adc))
                            }
                            3 -> {
                                sb.append(ResourceUtil.getStringById(R.string.afe))
                                sb.append(ResourceUtil.getStringById(R.string.axe)).append(it.amount).append(ResourceUtil.getStringById(R.string.b34))
                            }
                            else -> {
                            }
                        }
                    }

                }
            }

            // The visibility is set on every bind because holders are reused, so a recycled row
            // cannot keep a stale state.
            if (mAward == 1) {
                btnReward.visibility = View.GONE
            } else {
                btnReward.visibility = View.VISIBLE
            }

            tvActive.text = sb
            // The button opens the post's rewardUrl, and the avatar opens the poster's home page
            // by userId.
            btnReward.setOnClickListener { v -> openUrl(postTopic.rewardUrl) }
            head_icon.setOnClickListener { v -> NavigationHelper.openUserHomePage(this@ValidPostActivity, postTopic.userId) }
        }
    }
}
