/*
 * Shows a list of recommended users as RecyclerView rows, each with an avatar, a name, an optional
 * title tag, a follower count and a follow button. Row count and items come from the mutable
 * userInfoList, so callers change that list before notifying the adapter. Tapping the avatar opens
 * that user's home page. Tapping the follow button sends a logged-out user inside an activity to
 * login, asks for confirmation before an unfollow, or follows at once. The button and the model's
 * isFollow flag are flipped before the request finishes, and followUser puts them back if the
 * request fails.
 */
package com.jaltelio.QDReader.ui.widget.follow

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.QDUIRoundImageView
import com.qd.ui.component.widget.dialog.BottomSheetDialog
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.api.MicroBlogApi
import com.jaltelio.QDReader.component.network.QDHttpCallbackForData
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.component.view.QDUserTagView
import com.jaltelio.QDReader.core.util.ClickGuard
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.repository.entity.FollowUserModule
import com.jaltelio.QDReader.repository.entity.RecUserInfo
import com.jaltelio.QDReader.ui.adapter.FollowUserCallback
import com.jaltelio.QDReader.util.NavigationHelper
import com.ixlefen.component.imageloader.YWImageLoader
import com.yw.baseutil.qdutils.NumberUtils

import org.json.JSONObject

class UserRecAdapter(
    val context: Context,
    val fromInfo: String,
    val callback: FollowUserCallback?
) : QDRecyclerViewAdapter<Any>(context) {

    /**
     * Items are read from this list by position, so replacing or editing it needs a matching
     * adapter notification.
     */
    var userInfoList: MutableList<RecUserInfo> = ArrayList()

    /**
     * getOrNull returns null for positions outside the list, so binding such a position leaves the
     * row unchanged.
     */
    fun getUserInfo(position: Int): RecUserInfo? {
        return userInfoList.getOrNull(position)
    }

    override fun getItem(position: Int): Any? {
        return getUserInfo(position)
    }

    override fun getContentItemCount(): Int {
        return userInfoList.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindContentItemViewHolder(contentViewHolder: RecyclerView.ViewHolder?, position: Int) {
        if(null != contentViewHolder){
            getUserInfo(position)?.let { it ->
                val userIconImageView =
                    contentViewHolder?.itemView?.findViewById<QDUIRoundImageView>(ViewIds.icon)
                // A null head icon is passed to the loader as an empty string.
                YWImageLoader.loadCircleCrop(userIconImageView, it.userHeadIcon ?: "")
                // The listener captures the item bound here, so a recycled row gets a new listener
                // with its new user on the next bind.
                userIconImageView?.setOnClickListener { _ ->
                    if (ClickGuard.isRapidClick()) {
                        return@setOnClickListener
                    }
                    NavigationHelper.openUserHomePage(context, it.userId)
                    AutoTracker.track(
                        AutoTrackerItem.Builder().setPn(fromInfo).setCol("focusblog")
                            .setBtn("icon").setDt("15").setDid(it.userId.toString()).buildClick()
                    )
                }
                contentViewHolder?.itemView?.findViewById<TextView>(ViewIds.tvAuthorName)?.text = it.userName

                // The tag view is only updated when a title exists, and the single title is
                // wrapped in a one-element list.
                it.userTitleInfo?.let { titleInfos ->
                    contentViewHolder.itemView.findViewById<QDUserTagView>(ViewIds.userTagView)
                        ?.setUserTags(listOf(titleInfos).toMutableList())
                }

                contentViewHolder.itemView.findViewById<TextView>(ViewIds.tvFollowCount)?.text = NumberUtils.formatCount(context,
                    it.followerCount) + context.getString(R.string.at2)

                // Only isFollow == 1 shows the followed state (1); any other value shows state 0.
                contentViewHolder.itemView.findViewById<QDUIButton>(ViewIds.followBtn)?.setButtonState(if (it.isFollow==1) 1 else 0)
                contentViewHolder.itemView.findViewById<QDUIButton>(ViewIds.followBtn)?.setOnClickListener { _ ->
                    if (ClickGuard.isRapidClick()) {
                        return@setOnClickListener
                    }
                    // Logged-out users inside an activity are sent to login; otherwise the follow goes ahead
                    if (!QDUserManager.getInstance().isLoggedIn && context is Activity) {
                        // The target user is handed to the callback before login opens, with null
                        // as the first argument.
                        callback?.bindFollowUser(
                            null,
                            FollowUserModule(userId = it.userId)
                        )
                        NavigationHelper.openLoginForResult(context)
                        return@setOnClickListener
                    }
                    // This is true when the unfollow confirmation sheet was shown, and it is sent
                    // as spdid "1" rather than "0".
                    var isNeedFollow = false
                    // Already followed: the unfollow request only runs when the sheet's item is
                    // clicked, not when the sheet opens.
                    if (it.isFollow==1){
                        val builder = BottomSheetDialog.Builder(context)
                        builder.setTitle(context.getString(R.string.xu))
                        builder.addItemWithState(context.getString(R.string.xt), false, true)
                        builder.setOnItemClickListener(object : BottomSheetDialog.Builder.OnItemClickListener {
                            override fun onClick(dialog: BottomSheetDialog, view: View?, position: Int, value: String?) {
                                // followUser gets true here, the state before the change. The
                                // model then flips from 1 to 0 and the button follows it without
                                // waiting for the response.
                                followUser(it.userId,it.isFollow==1,contentViewHolder.itemView.findViewById(ViewIds.followBtn),it)
                                it.isFollow = if (it.isFollow==1) 0 else 1

                                contentViewHolder.itemView.findViewById<QDUIButton>(ViewIds.followBtn).setButtonState(if (it.isFollow==1) 1 else 0)
                                dialog.dismiss()
                            }
                        })
                        builder.create().show()
                        // This is set and tracked as soon as the sheet opens, whether or not the
                        // user then confirms.
                        isNeedFollow = true
                    } else {
                        // Not followed: the request gets false, and the model and button switch to
                        // 1 straight away.
                        followUser(it.userId,it.isFollow==1,contentViewHolder.itemView.findViewById(ViewIds.followBtn),it)
                        it.isFollow = if (it.isFollow==1) 0 else 1
                        contentViewHolder.itemView.findViewById<QDUIButton>(ViewIds.followBtn).setButtonState(if (it.isFollow==1) 1 else 0)
                    }
                    AutoTracker.track(AutoTrackerItem.Builder()
                        .setPn(fromInfo)
                        .setBtn("followBtn")
                        .setDt("15")
                        .setDid(it.userId.toString())
                        .setSpdt("15")
                        .setSpdid(if (isNeedFollow) "1" else "0")
                        .buildClick())
                }
            }

        }
    }

    override fun onCreateContentItemViewHolder(parent: ViewGroup?, contentViewType: Int): RecyclerView.ViewHolder {
        return VideoViewHolder(
            LayoutInflater.from(parent?.context)
                .inflate(
                    R.layout.follow_card_userrec_item_layout,
                    parent,
                    false
                )
        )
    }

    /**
     * isFollow is the state before the tap, so onError can restore it. Example: a followed user
     * (1) is unfollowed, and the model and button become 0. If the request fails, both are set
     * back to 1.
     */
    private fun followUser(userId: Long, isFollow: Boolean, followBtn: QDUIButton?, userInfo: RecUserInfo?) {
        MicroBlogApi.a(
            context,
            userId,
            isFollow,
            object : QDHttpCallbackForData<JSONObject>() {
                // The UI was already updated when the button was tapped, so a successful response
                // needs no further change.
                override fun onSuccess(data: JSONObject?, message: String, loadType: Int) {
                }

                // Revert the button and model to the state before the request
                override fun onError(resultCode: Int, errorMessage: String) {
                    followBtn?.setButtonState(if (isFollow) 1 else 0)
                    userInfo?.isFollow = if (isFollow) 1 else 0
                }
            }
        )
    }
}
