package com.jaltelio.QDReader.ui.viewholder.new_msg

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.config.AppConfig
import com.jaltelio.QDReader.core.config.QDConfig
import com.jaltelio.QDReader.repository.entity.new_msg.MsgCenterBean
import com.jaltelio.QDReader.util.PushNotifyHelper
import kotlinx.android.extensions.LayoutContainer

class MsgCenterHeaderViewHolder(override val containerView: View, private val onItemClickListener:(category: MsgCenterBean.MsgCategory)-> Unit) :
    RecyclerView.ViewHolder(containerView), LayoutContainer {

    private var categories: MutableList<MsgCenterBean.MsgCategory>? = null

    private val adapter: MsgCenterHeaderAdapter by lazy {
        MsgCenterHeaderAdapter(containerView.context, categories, onItemClickListener)
    }

    private val layoutManager: GridLayoutManager by lazy {
        GridLayoutManager(containerView.context, 3)
    }

    init {
        containerView.findViewById<RecyclerView>(R.id.mRvHeader).layoutManager = layoutManager
        containerView.findViewById<RecyclerView>(R.id.mRvHeader).adapter = adapter
    }


    fun updateCategories(categories: MutableList<MsgCenterBean.MsgCategory>?) {
        this.categories = categories
        adapter.updateData(this.categories)
        adapter.notifyDataSetChanged()
        containerView.context.run {
            if (this is Activity) {
                val enabled = NotificationManagerCompat.from(this).areNotificationsEnabled()
                // The push banner shows while notifications are off, unless the user closed it
                // in the current app version; a version change resets the closed state.
                val push = if (enabled) {
                    false
                } else if (QDConfig.getInstance().GetSetting("SettingMsgPushClose", "0") != "0") {
                    if (QDConfig.getInstance().GetSetting("SettingMsgPushShowVersion", AppConfig.getInstance().version) != AppConfig.getInstance().version) {
                        QDConfig.getInstance().SetSetting("SettingMsgPushClose", "0")
                        QDConfig.getInstance().SetSetting("SettingMsgPushShowVersion", AppConfig.getInstance().version)
                        true
                    } else {
                        false
                    }
                } else {
                    true
                }
                if (push) {
                    containerView.findViewById<QDUIRoundLinearLayout>(R.id.llPushContent).visibility = View.VISIBLE
                } else {
                    containerView.findViewById<QDUIRoundLinearLayout>(R.id.llPushContent).visibility = View.GONE
                }
                containerView.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
                    containerView.findViewById<QDUIRoundLinearLayout>(R.id.llPushContent).visibility = View.GONE
                    QDConfig.getInstance().SetSetting("SettingMsgPushClose", "1")
                    QDConfig.getInstance().SetSetting("SettingMsgPushShowVersion", AppConfig.getInstance().version)
                    AutoTracker.track(AutoTrackerItem.Builder()
                            .setPn(this.javaClass.simpleName)
                            .setBtn("closePush")
                            .buildClick())
                }
                containerView.findViewById<QDUIButton>(R.id.openPush).setOnClickListener(OpenPushClickListener(this))
            }

        }
    }

    private class OpenPushClickListener(context:Context) : View.OnClickListener {

        private var context:Context? = context
        override fun onClick(v: View?) {
            PushNotifyHelper.openNotificationSettings(context as Activity?)
            AutoTracker.track(AutoTrackerItem.Builder()
                    .setPn(context?.javaClass?.simpleName)
                    .setBtn("openPush")
                    .buildClick())
        }
    }
}
