/*
 * Shows one activity-center category as a vertical list of activity cards and keeps that list in
 * step with a horizontal strip of subcategories. initView flattens the category's subcategories
 * into dataItems, builds the strip entries, attaches the adapter and two scroll listeners, then
 * preselects tagId in the strip. Scrolling the list highlights the subcategory of the first
 * visible card, and tapping a strip entry smooth-scrolls the list to that subcategory's first
 * card. The isClickCategory flag stops the list from moving the strip while a tap-started scroll
 * runs, and scroll-idle clears it again.
 */
package com.jaltelio.QDReader.ui.fragment.activity_center

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.util.CommonUtils
import com.qd.ui.component.widget.QDUITagView
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.autotracker.impression.ImpressionListener
import com.jaltelio.QDReader.autotracker.impression.RecyclerScrollListener
import com.jaltelio.QDReader.component.retrofit.QDRetrofitClient
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.core.util.PinyinUtils
import com.jaltelio.QDReader.core.util.StringUtils2
import com.jaltelio.QDReader.core.util.createRoundedShadowDrawable
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.repository.entity.activity_center.ActivityItem
import com.jaltelio.QDReader.repository.entity.activity_center.Category
import com.jaltelio.QDReader.repository.entity.richtext.post.PostCategoryBean
import com.jaltelio.QDReader.ui.activity.activity_center.QDActivityCenterActivity
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment
import com.jaltelio.QDReader.ui.view.circle.PostCategoryHorizontalView
import com.jaltelio.QDReader.util.RecyclerViewScroller
import kotlinx.android.synthetic.main.fragment_activity_list_layout.*
import app.skin.SkinManager3

class QDActivityListFragment : BasePagerFragment() {

    /**
     * Must be set before the view is injected; when null, the list stays empty and the strip is
     * hidden.
     */
    var category: Category? = null
    /**
     * Subcategory id to preselect in the strip; a strip entry is selected only when its id equals
     * this value.
     */
    var tagId = 0L
    /**
     * Passed unchanged to the host activity's updateReadPoint when a card's red point is cleared.
     */
    var index = 0
    /**
     * Flat list shared by the adapter, the scroll listener and the strip click handler, so its
     * positions are the adapter positions.
     */
    private val dataItems = mutableListOf<ActivityItem>()
    private val helper = RecyclerViewScroller()
    private var hasLocatedTag = false
    /**
     * True from a strip tap until the list next goes idle; while true, scrolling does not change
     * the strip selection.
     */
    var isClickCategory = false

    fun initView(paramView: View?) {
        // Clearing first keeps a repeated initView from appending the same items twice.
        dataItems.clear()
        var hasSubCategory = false
        val postCategoryBeanList = ArrayList<PostCategoryBean>()
        category?.run {
            ActivityList.forEach {
                it.SubCategoryActivityList.forEach { i ->
                    i.SubCategoryId = it.SubCategoryId
                    i.SubCategoryName = it.SubCategoryName
                    dataItems.add(i)
                }
                // Only subcategories with a non-blank name get a strip entry; their items still
                // appear in the list, but no strip entry will match them while scrolling.
                if (!StringUtils2.isBlank(it.SubCategoryName)) {
                    postCategoryBeanList.add(PostCategoryBean(it.SubCategoryId, it.SubCategoryName))
                    hasSubCategory = true
                }
            }
        }
        val mAdapter = ActivityListAdapter(activity, R.layout.item_activity_list_layout, dataItems)
        val layoutManager = LinearLayoutManager(activity)
        if (!hasSubCategory) {
            // Without a strip, the list gets a 16-unit top gap instead.
            qdRefreshRecycleView.setPadding(0, 16.intToPixels(), 0, 0)
        }
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        qdRefreshRecycleView.layoutManager = layoutManager
        // Sends each batch of newly visible items to configColumnData under this fragment's TAG.
        qdRefreshRecycleView.addOnScrollListener(RecyclerScrollListener(object : ImpressionListener {
            override fun onImpression(param: ArrayList<Any>) {
                configColumnData(TAG, param)
            }
        }))
        qdRefreshRecycleView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Callbacks with no movement are ignored, so only real scrolls can change the
                // strip.
                if (dx == 0 && dy ==0) {
                    return
                }
                // The subcategory of the first visible card picks the strip entry; for strip ids
                // [5, 7, 9] and a first card with id 7, index 1 is scrolled into view and
                // selected.
                if (!isClickCategory && dataItems.size > layoutManager.findFirstVisibleItemPosition()) {
                    val activityItem = dataItems[layoutManager.findFirstVisibleItemPosition()]
                    for ((index, postCategoryBean) in postCategoryBeanList.withIndex()) {
                        if (activityItem.SubCategoryId == postCategoryBean.id) {
                            layoutCategory.scrollToPositionDelayed(index)
                            layoutCategory.selectItem(index, false)
                            break
                        }
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Reaching idle ends the tap-started scroll, so manual scrolling syncs the strip
                // again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isClickCategory = false
                }
            }
        })
        qdRefreshRecycleView.adapter = mAdapter
        layoutCategory.setCheckedColors(R.color.zm, R.color.zl)
        layoutCategory.setUncheckedColors(R.color.a28, R.color.a27)
        layoutCategory.setItemCheckedListener(object : PostCategoryHorizontalView.OnItemCheckedListener {
            override fun onItemChecked(id: Long, index: Int) {
                // The list scrolls to the first card whose SubCategoryId matches the tapped id,
                // and the flag is set only when such a card exists.
                for ((position, activityItem) in dataItems.withIndex()) {
                    if (activityItem.SubCategoryId == id) {
                        isClickCategory = true
                        // Posting the scroll makes it run on a later pass of the view's message
                        // queue.
                        qdRefreshRecycleView.post {
                            helper.smoothScrollToPosition(qdRefreshRecycleView, position)
                        }
                        break
                    }
                }
                // The strip index chooses the bean whose name, converted to pinyin, is sent with
                // the click event.
                val name = postCategoryBeanList[index]
                val pn = category?.CategoryName ?: ""
                AutoTracker.trackClick(
                    AutoTrackerItem.Builder()
                        .setPn(TAG)
                        .setPdt("8")
                        .setPdid(PinyinUtils.convertToPinyin(pn))
                        .setCol("itemfilter")
                        .setBtn("checkedSubCategory")
                        .setDt(15.toString())
                        .setDid(PinyinUtils.convertToPinyin(name?.name ?: ""))
                        .buildClick()
                )
            }
        })
        if (postCategoryBeanList.size > 0) {
            layoutCategory.visibility = View.VISIBLE
            // The -1L argument is passed as the initial id, and the tagId match below chooses the
            // selection.
            layoutCategory.updateCategories(postCategoryBeanList, -1L, false, false, false)
            for ((index, postCategoryBean) in postCategoryBeanList.withIndex()) {
                if (tagId == postCategoryBean.id) {
                    layoutCategory.selectItem(index, true)
                    // Scrolling the strip is posted so it happens after the strip has taken its
                    // new entries.
                    qdRefreshRecycleView.post {
                        layoutCategory.scrollToPositionDelayed(index)
                    }
                    break
                }
            }
        } else {
            layoutCategory.visibility = View.GONE
        }
        // 分类的埋点
        postCategoryBeanList.forEach {
            val pn = category?.CategoryName ?: ""
            // One column event is sent for each strip entry every time initView runs.
            AutoTracker.trackCol(
                AutoTrackerItem.Builder()
                    .setPn(TAG)
                    .setPdt("8")
                    .setPdid(PinyinUtils.convertToPinyin(pn))
                    .setCol("itemfilter")
                    .setDt(15.toString())
                    .setDid(PinyinUtils.convertToPinyin(it.name ?: ""))
                    .buildCol()
            )
        }
        hasLocatedTag = true
    }

    /**
     * Inner class so convert and getItem can read the fragment's dataItems, category, index and
     * activity.
     */
    inner class ActivityListAdapter(context: Context, layoutId: Int, data: MutableList<ActivityItem>) :
        BaseRecyclerAdapter<ActivityItem>(context, layoutId, data) {

        @SuppressLint("SetTextI18n")
        override fun convert(holder: BaseViewHolder, position: Int, item: ActivityItem) {
            val tvSubCategoryName = holder.getView(R.id.tvSubCategoryName) as TextView
            // A header appears only where the subcategory id differs from the previous card; for
            // ids [5, 5, 7], only position 2 shows one, and position 0 never does.
            if (position != 0 && !StringUtils2.isBlank(item.SubCategoryName) &&
                item.SubCategoryId != dataItems[position - 1].SubCategoryId
            ) {
                tvSubCategoryName.visibility = View.VISIBLE
                tvSubCategoryName.text = "·${item.SubCategoryName}·"
            } else {
                tvSubCategoryName.visibility = View.GONE
            }
            val params = tvSubCategoryName.layoutParams as RelativeLayout.LayoutParams
            // The first card gets a 16-unit top margin, and later cards pull up by 4 units.
            if (position == 0) {
                params.topMargin = 16.intToPixels()
            } else {
                params.topMargin = (-4).intToPixels()
            }
            val layoutNoMore = holder.getView<View>(R.id.layoutNoMore)
            // The end-of-list footer shows only on the last card, because position + 1 equals the
            // list size there.
            if (dataItems.size == position + 1) {
                layoutNoMore.visibility = View.VISIBLE
            } else {
                layoutNoMore.visibility = View.GONE
            }
            holder.load(R.id.ivActivityPic, item.ActivityPicUrl, R.drawable.vo, R.drawable.vo)
            holder.setText(R.id.tvActivityTitle, item.ActivityTitle)
            holder.setText(R.id.tvActivityDescription, item.ActivityDescription)
            val tabViewActivityTag = holder.getView(R.id.tabViewActivityTag) as QDUITagView
            if (StringUtils2.isBlank(item.ActivityTag)) {
                tabViewActivityTag.visibility = View.GONE
            } else {
                tabViewActivityTag.visibility = View.VISIBLE
                tabViewActivityTag.text = item.ActivityTag
            }
            // A red point shows only when RedPointStatus is exactly 1.
            holder.setVisable(R.id.layoutRedPoint, if (item.RedPointStatus == 1) View.VISIBLE else View.GONE)

            val cardShadow = holder.getView(R.id.tvCardShadow) as TextView
            // When the skin does not follow the system, the parent stops clipping, so the rounded
            // shadow drawable with its 12-unit radius can paint outside the card.
            if (!SkinManager3.isFollowSystemSkin()) {
                (cardShadow.parent as ViewGroup).clipChildren = false
                cardShadow.background = createRoundedShadowDrawable(
                    activity,
                    CommonUtils.dpToPxIntWithContext(this@QDActivityListFragment.context, 12)
                )
            }

            holder.getView<View>(R.id.layoutItemCard).setOnClickListener {
                // The red point is first set from the status before this click changes it.
                holder.setVisable(R.id.layoutRedPoint, if (item.RedPointStatus == 1) View.VISIBLE else View.GONE)
                // A null ActivityUrl skips navigation, but the red-point and tracking steps below
                // still run.
                item.ActivityUrl?.let { url -> activity.openInternalUrl(url) }
                // The red point is cleared locally and the activity's indicator is updated before
                // the server is told. The updateRedPoint result is ignored, so a failed request
                // leaves the server state unchanged while the UI shows it read.
                if (item.RedPointStatus == 1) {
                    item.RedPointStatus = 0
                    holder.setVisable(R.id.layoutRedPoint, View.GONE)
                    if (activity is QDActivityCenterActivity) {
                        (activity as QDActivityCenterActivity).updateReadPoint(index)
                    }
                    QDRetrofitClient.getActivityApi().updateRedPoint(item.ActivityId)
                        .netToMain()
                        .subscribe({ }, { })
                }
                // The click is reported with the clicked card view after the other steps.
                AppClickTracker.trackView(it)
            }
        }

        /**
         * Each call writes tracking fields onto the shared item, so pos always reflects the
         * position last asked for.
         */
        override fun getItem(position: Int): ActivityItem {
            val item = super.getItem(position)
            item.pos = position
            item.col = "activitylist"
            // The category name is converted to pinyin on every call, and a null category gives an
            // empty string.
            item.CategoryNamePY = PinyinUtils.convertToPinyin(category?.CategoryName ?: "")
            // The title is copied as it is, not converted, and a null title becomes an empty
            // string.
            item.ActivityTitlePY = item.ActivityTitle ?: ""
            return item
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_activity_list_layout
    }

    override fun onViewInject(paramView: View?) {
        // The layout's views are available here, so building the list happens in this hook.
        initView(paramView)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
