/*
 * A RecyclerView view holder for a message-center header that shows category items in a
 * three-column grid and decides whether to show a banner asking the user to turn on notifications.
 * The grid's adapter forwards item clicks to the callback passed into the constructor. bindItems
 * pushes the list into the adapter and refreshes the banner. The banner appears only when system
 * notifications are off, and a user dismissal keeps it hidden until the app's version name
 * changes.
 */
package com.jaltelio.QDReader.ui.viewholder.message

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
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.entity.msg.MsgCenterCategory
import com.jaltelio.QDReader.core.config.AppConfig
import com.jaltelio.QDReader.core.config.QDConfig
import com.jaltelio.QDReader.ui.adapter.msg.MsgCenterHeaderAdapter
import com.jaltelio.QDReader.util.PushNotifyHelper
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlinx.android.extensions.LayoutContainer

class MsgCenterHeaderViewHolder(override val containerView: View, private val onItemClickListener: ((MsgCenterCategory) -> Unit)) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    /**
     * The context is cast to Activity without a check; bindItems only builds this listener inside
     * its `is Activity` branch.
     */
    private class OpenPushClickListener(private val context: Context) : View.OnClickListener {
        override fun onClick(v: View) {
            AppMethodBeat.i(31585)
            PushNotifyHelper.openNotificationSettings(context as Activity)
            AutoTracker.track(AutoTrackerItem.Builder()
                    .setPn(context.javaClass.simpleName)
                    .setBtn("openPush").buildClick())
            AppClickTracker.trackView(v)
            AppMethodBeat.o(31585)
        }
    }

    private var headerItems: List<MsgCenterCategory>? = null

    /**
     * This is first read in init, while headerItems is still null, so items reach the adapter only
     * through updateData in bindItems.
     */
    private val adapter: MsgCenterHeaderAdapter by lazy {
        AppMethodBeat.i(31584)
        MsgCenterHeaderAdapter(headerItems, onItemClickListener).apply {
            AppMethodBeat.o(31584)
        }
    }

    private val layoutManager: GridLayoutManager by lazy {
        AppMethodBeat.i(31599)
        GridLayoutManager(containerView.context, 3).apply {
            AppMethodBeat.o(31599)
        }
    }

    init {
        AppMethodBeat.i(31657)
        containerView.findViewById<RecyclerView>(R.id.mRvHeader).layoutManager = layoutManager
        containerView.findViewById<RecyclerView>(R.id.mRvHeader).adapter = adapter
        AppMethodBeat.o(31657)
    }

    /**
     * Each call replaces the data, rechecks the banner and sets the click listeners again,
     * replacing the ones set earlier.
     */
    fun bindItems(items: List<MsgCenterCategory>?) {
        AppMethodBeat.i(31634)
        this.headerItems = items

        adapter.updateData(headerItems)
        adapter.notifyDataSetChanged()

        val context = containerView.context
        if (context is  Activity)
        {
            //如果没开启推送提醒过
            var chekPush = !NotificationManagerCompat.from(context).areNotificationsEnabled()

            if (chekPush)
            {
                //如果点可以关闭过
                if (QDConfig.getInstance().GetSetting("SettingMsgPushClose","0") != "0")
                {
                    //变过版本
                    if (QDConfig.getInstance().GetSetting("SettingMsgPushShowVersion",AppConfig.getInstance().versionName) != AppConfig.getInstance().versionName)
                    {
                        QDConfig.getInstance().SetSetting("SettingMsgPushClose","0")
                        QDConfig.getInstance().SetSetting("SettingMsgPushShowVersion",AppConfig.getInstance().versionName)
                    }
                    else
                    {
                        chekPush = false
                    }
                }
            }

            if (chekPush) {
                containerView.findViewById<QDUIRoundLinearLayout>(R.id.llPushContent).visibility = View.VISIBLE
            } else {
                containerView.findViewById<QDUIRoundLinearLayout>(R.id.llPushContent).visibility = View.GONE
            }

            // Closing stores the flag together with the current version, which is the pair the
            // check above reads back.
            containerView.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
                containerView.findViewById<QDUIRoundLinearLayout>(R.id.llPushContent).visibility = View.GONE
                QDConfig.getInstance().SetSetting("SettingMsgPushClose","1")
                QDConfig.getInstance().SetSetting("SettingMsgPushShowVersion",AppConfig.getInstance().versionName)
                AutoTracker.track(AutoTrackerItem.Builder()
                        .setPn(context.javaClass.simpleName)
                        .setBtn("closePush").buildClick())
                AppClickTracker.trackView(it)
            }
            containerView.findViewById<QDUIButton>(R.id.openPush).setOnClickListener(OpenPushClickListener(context))
        }

        AppMethodBeat.o(31634)
    }
}
