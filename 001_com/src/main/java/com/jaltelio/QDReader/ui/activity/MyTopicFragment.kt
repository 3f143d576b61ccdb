/*
 * Shows the signed-in user's followed topics in a pull-to-refresh list. It loads them page by page
 * from a network service and lets each row be unfollowed through a small popup. onViewInject wires
 * the refresh and load-more listeners, builds the adapter over the items list, and starts either
 * the first load or a login. loadData fetches pages of 20 and advances pageIndex only when a full
 * page arrives. A row's "more" icon opens showPopWindow, whose click calls followTopic, which
 * drops the row from items on success; every change to items is followed by notifyDataSetChanged.
 */
package com.jaltelio.QDReader.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.qd.ui.component.widget.RoundedOutlineHelper
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.autotracker.widget.AutoTrackerPopupWindow
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.core.constant.ErrorCode
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.NetworkUtils2
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.core.util.setVisible
import com.jaltelio.QDReader.repository.entity.dynamic.MyFollowTopicBean
import com.jaltelio.QDReader.ui.activity.topic.TopicSquareActivity
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import com.jaltelio.QDReader.util.NavigationHelper
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader
import com.ixlefen.midpage.util.DensityUtils

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.ArrayList
import java.util.HashMap

import org.json.JSONObject

class MyTopicFragment : BasePagerFragment() {
    /**
     * Holds the latest popup; showPopWindow replaces it with a new window on each call, and the
     * popup's click handler reads it to dismiss that window.
     */
    private var mPopWindow: AutoTrackerPopupWindow? = null
    private lateinit var adapter: MyTopicResultAdapter
    /**
     * Next page to request, starting at 1; refresh resets it to 1 and it grows only after a full
     * page of 20 arrives.
     */
    var pageIndex: Int = 1
    /**
     * Popup layout, inflated on the first showPopWindow call and reused by every later popup.
     */
    var contentView: View? = null
    var items: MutableList<MyFollowTopicBean.TopicListBean> = ArrayList<MyFollowTopicBean.TopicListBean>()
        set(value) {
            // The AppMethodBeat i/o pair brackets the assignment; any added setter logic belongs
            // between the two calls.
            AppMethodBeat.i(32741)
            field = value
            AppMethodBeat.o(32741)
        }

    /**
     * 关注圈子
     */
    private fun followTopic(topicID: Long, status: Int, position: Int) {
        AppMethodBeat.i(32883)
        // Sends the topic id and status to collectTopic; on success the row at position is removed
        // and the toast text is chosen by status, where 2 picks one string and any other value the
        // other.
        RetrofitManager.getServiceN()
                .collectTopic(topicID, status)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : QDBaseObserver<JSONObject>() {
                    override fun onHandleSuccess(data: JSONObject) {
                        AppMethodBeat.i(35339)
                        items.removeAt(position)
                        adapter.notifyDataSetChanged()
                        showToast(if (status == 2) getString(R.string.d09) else getString(R.string.cz3))
                        AppMethodBeat.o(35339)
                    }

                    // Shows the server message first, then lets the base observer decide whether
                    // the error counts as handled.
                    override fun onHandleError(errorCode: Int, errorMessage: String?): Boolean {
                        AppMethodBeat.i(35347)
                        showToast(errorMessage)
                        val handleError = super.onHandleError(errorCode, errorMessage)
                        AppMethodBeat.o(35347)
                        return handleError
                    }
                })
        AppMethodBeat.o(32883)
    }

    /**
     * Returns the host activity's login state; gives false when the fragment is not attached to a
     * BaseActivity, which sends loadData down its login branch.
     */
    private fun isLogin(): Boolean {
        AppMethodBeat.i(32845)
        if (activity is BaseActivity) {
            val baseActivity = activity as BaseActivity
            if (baseActivity != null) {
                val isLogin = baseActivity.isLogin()
                AppMethodBeat.o(32845)
                return isLogin
            }
        }
        AppMethodBeat.o(32845)
        return false
    }

    /**
     * refresh=true restarts at page 1 and replaces the list, while false appends the next page;
     * each early return calls AppMethodBeat.o so the i/o pair stays balanced.
     */
    private fun loadData(refresh: Boolean) {
        AppMethodBeat.i(32827)
        if (refresh) {
            pageIndex = 1
        }
        // When offline no request is made; the message ErrorCode gives for -10004 is set as the
        // layout's loading error instead.
        if (!NetworkUtils2.isNetworkAvailable()) {
            val error = ErrorCode.getResultMessage(-10004)
            requireView().findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView).setLoadingError(error)
            // The toast is shown only if the layout is not already showing its error view, so the
            // message is not displayed twice.
            if (!requireView().findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView).isErrorViewShowing()) {
                showToast(error)
            }
        } else {
            // Without a login no request is sent; login is started and the method returns.
            if (!isLogin()) {
                login()
                AppMethodBeat.o(32827)
                return
            }
            if (isActivitySurviving()) {
                // Asks for page pageIndex with a page size of 20, the same size the success
                // handler compares against.
                RetrofitManager.getServiceN().getFollowedTopics(
                        pageIndex, 20
                )
                        .compose(bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : QDBaseObserver<MyFollowTopicBean>() {
                            override fun onHandleSuccess(data: MyFollowTopicBean) {
                                AppMethodBeat.i(33643)
                                // Clearing happens in the success callback rather than at request
                                // time, so old rows stay visible until the new page arrives and
                                // remain if the request fails.
                                if (refresh) {
                                    items.clear()
                                }
                                items.addAll(data.topicList)
                                adapter.notifyDataSetChanged()
                                // For example, 20 rows move pageIndex from 1 to 2 and keep
                                // load-more open; 7 rows mark load-more complete and leave
                                // pageIndex unchanged.
                                if (data.topicList.size < 20) {
                                    requireView().findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView).setLoadMoreComplete(true)
                                } else {
                                    pageIndex += 1
                                    requireView().findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView).setLoadMoreComplete(false)
                                }
                                AppMethodBeat.o(33643)
                            }

                            override fun onHandleError(errorCode: Int, errorMessage: String?): Boolean {
                                AppMethodBeat.i(33669)
                                // Error codes 401 and -2 start login instead of showing an error,
                                // and returning true stops further handling by the base observer.
                                if (errorCode == 401 || errorCode == -2) {
                                    login()
                                    AppMethodBeat.o(33669)
                                    return true
                                }
                                showToast(errorMessage)
                                requireView().findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView).setLoadingError(errorMessage)
                                val handleError = super.onHandleError(errorCode, errorMessage)
                                AppMethodBeat.o(33669)
                                return handleError
                            }
                        })
            }
        }
        AppMethodBeat.o(32827)
    }

    /**
     * Forwards to the host BaseActivity's login; does nothing when the host is another kind of
     * activity.
     */
    private fun login() {
        AppMethodBeat.i(32839)
        if (activity is BaseActivity) {
            val baseActivity = activity as BaseActivity
            if (baseActivity != null) {
                baseActivity.login()
            }
        }
        AppMethodBeat.o(32839)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppMethodBeat.i(32858)
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 100 with RESULT_OK shows the loading view and reloads from page 1;
        // every other result is ignored.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            requireView().findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView).showLoading()
            loadData(true)
        }
        AppMethodBeat.o(32858)
    }

    override fun onViewInject(paramView: View?) {
        AppMethodBeat.i(32800)
        // Sets the empty-state icon and text, the refresh and load-more hooks, the title, the
        // entry to the topic square, and the adapter, before the first load.
        val qdSuperRefreshLayout = requireView().findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView)
        qdSuperRefreshLayout.setEmptyIconAndText(getString(R.string.d9q), R.drawable.v7_ic_empty_msg_or_notice, false)
        qdSuperRefreshLayout.setOnRefreshListener(object : androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                AppMethodBeat.i(33655)
                loadData(true)
                AppMethodBeat.o(33655)
            }
        })

        qdSuperRefreshLayout.setOnLoadMoreListener(object : QDSuperRefreshLayout.OnLoadMoreListener {
            override fun loadMore() {
                AppMethodBeat.i(36179)
                loadData(false)
                AppMethodBeat.o(36179)
            }
        })

        // The text is set on the view with id show.
        requireView().findViewById<TextView>(ViewIds.show).setText(getText(R.string.awt))

        requireView().findViewById<LinearLayout>(ViewIds.tvCircleSquare).setVisible(true)
        // Opens the topic square only while a context is available; the click is ignored once the
        // fragment is detached.
        requireView().findViewById<LinearLayout>(ViewIds.tvCircleSquare).setOnClickListener {
            AppMethodBeat.i(31867)
            context?.run { TopicSquareActivity.startActivity(this) }
            AppMethodBeat.o(31867)
        }
        // The adapter must be built before loadData runs, because loadData's callbacks call
        // adapter.notifyDataSetChanged on this lateinit field.
        adapter = MyTopicResultAdapter(
                context!!, R.layout.my_follow_topic_result_layout,
                items
        )
        qdSuperRefreshLayout.setAdapter(adapter)
        // Loads at once if signed in; otherwise login is started and the list stays empty until a
        // later refresh or the request-code-100 result.
        if (isLogin()) {
            requireView().findViewById<QDSuperRefreshLayout>(ViewIds.qdRefreshRecycleView).showLoading()
            loadData(true)
        } else {
            login()
        }
        AppMethodBeat.o(32800)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_refresh_layout
    }

    override fun onVisibilityChangedToUser(isVisibleToUser: Boolean) {
        AppMethodBeat.i(32757)
        if (isVisibleToUser) {
            // On becoming visible, passes this fragment and an empty map to configActivityData
            // before the base handling.
            configActivityData(this, HashMap())
        }
        super.onVisibilityChangedToUser(isVisibleToUser)
        AppMethodBeat.o(32757)
    }

    /**
     * Places the popup to the left of the anchor, vertically centred on it: an anchor at y=500
     * with height 40 and a popup 60 high gives y = 500 + 20 - 30 = 490, and x is the anchor's left
     * edge minus the popup width.
     */
    private fun showPopWindow(view: View, topicId: Long, status: Int, position: Int) {
        AppMethodBeat.i(32872)
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.popwindow_left, null)
        }
        val tvTip = (contentView?.findViewById<View>(R.id.tvTip) as TextView)
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        tvTip.setText(getStringById(R.string.bto))
        val linLayout = (contentView?.findViewById<View>(R.id.linLayout) as LinearLayout)
        // The click handler captures this call's topicId, status and position, so the popup always
        // acts on the row that opened it.
        linLayout.setOnClickListener {
            AppMethodBeat.i(32291)
            followTopic(topicId, status, position)
            mPopWindow?.dismiss()
            AppMethodBeat.o(32291)
        }
        // Measuring with UNSPECIFIED fills measuredWidth and measuredHeight before the popup is
        // shown; the placement offsets below need those sizes.
        contentView?.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        mPopWindow = AutoTrackerPopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
        mPopWindow?.showArrow(1, R.drawable.aqw, R.drawable.aqw)

        mPopWindow?.setPopupSize(DensityUtil.dpToPx(4f), 1)
        mPopWindow?.setOutsideTouchable(true)
        mPopWindow?.setFocusable(true)
        mPopWindow?.bindPointConfig()
        mPopWindow?.setBackgroundDrawable(BitmapDrawable())
        if (contentView != null) {
            val w = contentView!!.measuredWidth
            val h = contentView!!.measuredHeight
            mPopWindow?.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - w, location[1] + view.height / 2 - h / 2)
        }
        AppMethodBeat.o(32872)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(32965)
        super.onDestroyView()
        AppMethodBeat.o(32965)
    }

    /**
     * Declared as an inner class so row handlers can call the fragment's showPopWindow and use its
     * context for navigation.
     */
    inner class MyTopicResultAdapter(
            context: Context, itemLayoutId: Int,
            values: MutableList<MyFollowTopicBean.TopicListBean>
    ) : BaseRecyclerAdapter<MyFollowTopicBean.TopicListBean>(context, itemLayoutId, values) {

        override fun convert(holder: BaseViewHolder, position: Int, listBean: MyFollowTopicBean.TopicListBean) {
            AppMethodBeat.i(33551)
            val image = holder.getView<ImageView>(R.id.image)
            val text = holder.getView<TextView>(R.id.text)
            val more = holder.getView<ImageView>(R.id.more)

            // Every row image gets an 8dp rounded outline, whether it shows a logo or the
            // placeholder.
            val radius = DensityUtils.dpToPx(8)
            RoundedOutlineHelper(image, radius).applyRoundedOutline()

            // Padding is reset in both branches, so a recycled holder that showed the 12dp-padded
            // placeholder does not keep that inset for a real logo.
            if (listBean.logo.isNotEmpty()) {
                image.setPadding(0, 0, 0, 0)
                YWImageLoader.loadImage(image, listBean.logo)
            } else {
                image.setPadding(DensityUtils.dpToPx(12), DensityUtils.dpToPx(12), DensityUtils.dpToPx(12), DensityUtils.dpToPx(12))
                image.setImageResource(R.drawable.vector_topic)
            }
            val itemName = listBean.topicName
            text.setText(itemName)

            // Listeners are reassigned on every bind, so each one captures the listBean and
            // position of the current binding.
            more.setOnClickListener {
                AppMethodBeat.i(34437)
                showPopWindow(more, listBean.topicId, listBean.topicStatus, position)
                AppMethodBeat.o(34437)
            }
            text.setOnClickListener {
                AppMethodBeat.i(33536)
                // Records the click with the fixed page name, button "more" and dt "53", plus the
                // topic id as did, before opening the topic.
                AutoTracker.trackItem(
                    AutoTrackerItem.Builder()
                        .setPn("MyTopicFragment").setBtn("more")
                        .setDt("53").setDid(listBean.topicId.toString())
                        .buildClick()
                )
                NavigationHelper.openTopicGather(this@MyTopicFragment.context, listBean.topicId)
                AppMethodBeat.o(33536)
            }
            AppMethodBeat.o(33551)
        }
    }
}
