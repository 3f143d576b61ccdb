/*
 * Shows a paged list of locally stored messages for the message types and category title passed in
 * the launch intent. Pull-to-refresh runs loadData and reaching the list end runs loadMoreData.
 * Each one queries MessageRecordDao2 for up to 20 records inside Observable.create, attaches
 * sender info through getSenders, and merges the result into mAdapterData through addMessage.
 * mAdapterData is the list handed to the adapter. Loading and the read-mark request start only
 * once the user is logged in, and cancelling login closes the screen.
 */
package com.jaltelio.QDReader.ui.activity.msg

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.collection.LongSparseArray
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.impression.ImpressionListener
import com.jaltelio.QDReader.autotracker.impression.RecyclerScrollListener
import com.jaltelio.QDReader.component.api.CommonApi2
import com.jaltelio.QDReader.component.entity.msg.Message
import com.jaltelio.QDReader.component.entity.msg.MsgSender
import com.jaltelio.QDReader.component.msg.QDMessageTypeInfo
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.database.dao.MessageRecordDao
import com.jaltelio.QDReader.database.dao.MessageRecordDao2
import com.jaltelio.QDReader.database.dao.MessageSenderDao
import com.jaltelio.QDReader.notify.MessageNotification
import com.jaltelio.QDReader.notify.OneTimeNoticeTask
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.adapter.SocialMsgAdapter
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_recycler_topbar_common.*

class MsgsListActivity : BaseActivity() {
    private val mAdapter: SocialMsgAdapter by lazy {
        SocialMsgAdapter(this@MsgsListActivity)
    }
    private val mMsgTypes: IntArray by lazy {
        // Falls back to an empty array when the extra is absent, so both queries and doHasRead
        // still run, just with no types.
        intent.getIntArrayExtra("MSG_TYPES") ?: IntArray(0)
    }

    // Holds "-1" until onCreate replaces it with the joined types, e.g. [3, 7] becomes "3, 7"
    // (joinToString's default separator).
    private var mTrackMsgTypeId = "-1"

    private val mCategoryName: String by lazy {
        intent.getStringExtra("MSG_CATEGORY_NAME") ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recycler_topbar_common)
        mTrackMsgTypeId = mMsgTypes.joinToString()
        mTopBar.setTitle(mCategoryName)
        mTopBar.addBackButton().setOnClickListener { finish() }
        mRefreshLayout.setEmptyIconAndText(getString(R.string.d_4), R.drawable.v7_ic_empty_msg_or_notice, false)
        mRefreshLayout.setEmptyLayoutPaddingTop(0)
        // Hides the empty state until the first query result decides it.
        mRefreshLayout.setIsEmpty(false)
        mRefreshLayout.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            loadData()
        })
        mRefreshLayout.setOnLoadMoreListener(object : QDSuperRefreshLayout.OnLoadMoreListener {
            override fun loadMore() {
                loadMoreData()
            }
        })
        mRefreshLayout.showLoading()
        mRefreshLayout.setAdapter(mAdapter)
        // Impressions seen while scrolling are reported with this activity's tag.
        mRefreshLayout.getQDRecycleView().addOnScrollListener(RecyclerScrollListener(ImpressionListener {
            configColumnData(tag, it)
        }))
        // The same loadData plus doHasRead pair runs from onLoginComplete after a successful
        // login.
        if (isLogin(false)) {
            loadData()
            doHasRead()
        } else {
            login()
        }
        val map = hashMapOf<String, Any?>()
        map["mTrackMsgTypeId"] = mTrackMsgTypeId
        configActivityData(this, map)
    }

    // Builds a comma list without spaces, e.g. [3, 7] gives "3,7," and then "3,7", and sends it to
    // setName. Both the result and any error are ignored.
    private fun doHasRead() {
        val buffer = StringBuffer()
        mMsgTypes.forEach {
            buffer.append(it).append(",")
        }
        // With a single type, "5," has length 2, so the trailing comma is still removed. An empty
        // type array leaves the buffer empty and untouched.
        if (buffer.length > 1) {
            buffer.deleteCharAt(buffer.length - 1)
        }
        RetrofitManager.getMessageApi().setName(buffer.toString()).netToMain().compose(bindToLifecycle<ServerResponse<Any>>()).subscribe(Consumer {}, Consumer {})
    }

    // The list shared with the adapter: refresh clears it before refilling, and load-more appends
    // to it.
    private var mAdapterData: ArrayList<Message> = arrayListOf()
    private fun loadData() {
        val startTime = System.currentTimeMillis()
        Observable.create { emitter: ObservableEmitter<ArrayList<Message>> ->
            val temp = MessageRecordDao2.queryByTypesAndTime(mMsgTypes, QDUserManager.getInstance().userId, 0, 20, false)
            Logger.d(tag, "end getMessage ->" + (System.currentTimeMillis() - startTime) + " ")
            // Sender lookup is skipped for an empty page, because it would load the sender table
            // for nothing.
            if (temp.size > 0) {
                getSenders(temp)
                Logger.d(tag, "end getSenders ->" + (System.currentTimeMillis() - startTime) + " ")
            }
            emitter.onNext(temp)
            emitter.onComplete()
        }.netToMain().compose(bindToLifecycle<ArrayList<Message>>()).subscribe(Consumer { t ->
            mRefreshLayout.setRefreshing(false)
            mRefreshLayout.setEmptyData(false)

            // An empty first page clears old rows and shows the empty layout. Otherwise load-more
            // state is reset before the rows are rebuilt.
            if (t.size == 0) {
                mAdapterData.clear()
                mRefreshLayout.setIsEmpty(true)
            } else {
                mRefreshLayout.setLoadMoreComplete(false)
                mRefreshLayout.setIsEmpty(false)
                mAdapterData.clear()
                addMessage(t)
            }
            mAdapter.setData(mAdapterData)
            mAdapter.notifyDataSetChanged()
        }, Consumer { t -> showToast(t.message) })
    }

    private fun loadMoreData() {
        Observable.create { emitter: ObservableEmitter<ArrayList<Message>> ->
            val data = MessageRecordDao2.queryByTypesAndTime(mMsgTypes, QDUserManager.getInstance().userId, if (mAdapterData.size > 0) mAdapterData[mAdapterData.size - 1].Time else 0, 20, true)
            if (data.size > 0) {
                getSenders(data)
            }
            emitter.onNext(data)
            emitter.onComplete()
        }.netToMain().compose(bindToLifecycle<ArrayList<Message>>()).subscribe(Consumer { t ->
            if (t.size > 0) {
                addMessage(t)
                mAdapter.setData(mAdapterData)
                mAdapter.notifyDataSetChanged()
                mRefreshLayout.setLoadMoreComplete(false)
            } else {
                mRefreshLayout.setLoadMoreComplete(true)
            }


        }, Consumer { t -> showToast(t.message) })
    }

    // Skips messages already present by contains, so overlapping pages add no duplicates. Each new
    // message has its notification cancelled and its one-time notice task run.
    private fun addMessage(msgList: ArrayList<Message>) {
        val sb = StringBuilder()
        msgList.forEach { msg ->
            if (!mAdapterData.contains(msg)) {
                MessageNotification(this@MsgsListActivity, msg).cancelNotification()
                OneTimeNoticeTask(this@MsgsListActivity, msg).execute()
                mAdapterData.add(msg)
                // messages in state 2 flagged for report are reported as a comma-separated id list
                if (msg.State == 2 && msg.Report == 1)
                    sb.append(msg.MessageId).append(",")
            }
        }

        // E.g. ids 11 and 12 qualify: "11,12," is trimmed to "11,12" and passed to CommonApi2.a.
        // When nothing qualifies, no call is made.
        var ids = sb.toString()
        if (ids.isNotEmpty() && ids.endsWith(",")) {
            ids = ids.substring(0, ids.length - 1)
            if (ids.isNotEmpty()) {
                CommonApi2.a(this, ids)
            }
        }
    }

    // Loads the user's sender list once, then fills ReferSenders on every message. UI type 2
    // resolves every referenced message, and any other type maps its MessageId to the sender of
    // FromUserId, which may be null.
    private fun getSenders(temp: ArrayList<Message>) {
        val senders = MessageSenderDao.getSenders(QDUserManager.getInstance().userId, -1, true)
        temp.forEach { msg ->
            if (QDMessageTypeInfo.getInstance().getUiType(msg.TypeId) == 2) {
                // "5,9," splits to ["5", "9", ""], and dropLastWhile removes the trailing empty
                // part.
                val ids: Array<String> = msg.PloyMericIds.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                msg.ReferSenders = getMsgSenders(ids, msg, senders)
            } else {
                val sender = getMsgSenderBySendId(senders, msg.FromUserId)
                val referSenders = LongSparseArray<MsgSender>()
                referSenders.put(msg.MessageId, sender)
                msg.ReferSenders = referSenders
            }
        }
    }

    // For each non-empty id it looks up the referenced message; an id that fails to parse or to
    // load is logged and skipped. It keys that message's sender by the referenced Time when Time
    // and FromUserId are both positive and the sender is found. It then adds msg's own sender
    // under msg.Time, even if null. Any other exception returns null, leaving ReferSenders null.
    private fun getMsgSenders(messageIds: Array<String>, msg: Message, msgSenders: ArrayList<MsgSender>): LongSparseArray<MsgSender>? {
        try {
            val rets = LongSparseArray<MsgSender>()
            var i = 0
            val len = messageIds.size
            while (i < len) {
                val messageId = messageIds[i]
                if (!TextUtils.isEmpty(messageId)) {
                    var refer: Message? = null
                    try {
                        refer = MessageRecordDao.findMessage(java.lang.Long.parseLong(messageId), QDUserManager.getInstance().userId)
                    } catch (e: Exception) {
                        Logger.exception(e)
                    }

                    if (refer != null) {
                        val r_sendId = refer.FromUserId
                        val r_msgId = refer.Time
                        var msgSender: MsgSender? = null
                        if (r_sendId > 0) {
                            msgSender = getMsgSenderBySendId(msgSenders, r_sendId)
                        }
                        if (r_msgId > 0 && msgSender != null) {
                            rets.put(r_msgId, msgSender)
                        }
                    }
                }
                ++i
            }
            val referSender = getMsgSenderBySendId(msgSenders, msg.FromUserId)

            rets.put(msg.Time, referSender)
            return rets
        } catch (e: Exception) {
            Logger.exception(e)
            return null
        }

    }


    // Linear scan that returns the first sender with a matching id, or null when none matches.
    private fun getMsgSenderBySendId(msgSenders: ArrayList<MsgSender>, sendId: Long): MsgSender? {
        for (possibleResult in msgSenders) {
            if (possibleResult.senderId == sendId) {
                return possibleResult
            }
        }
        return null
    }

    override fun onLoginComplete() {
        super.onLoginComplete()
        loadData()
        doHasRead()
    }

    override fun onLoginCancel() {
        super.onLoginCancel()
        // Without login there is nothing to show, so the screen closes.
        finish()
    }

    // Re-themes the top bar and redraws rows so they pick up the new skin.
    override fun onSkinChange() {
        super.onSkinChange()
        if (mTopBar != null) {
            mTopBar.refreshTheme()
        }
        mAdapter.notifyDataSetChanged()
    }

    companion object {

        /**
         * Exposed as static for Java callers. The extra keys must match those read by the lazy
         * mMsgTypes and mCategoryName.
         */
        @JvmStatic
        fun start(activity: Context, msgTypes: IntArray, categoryName: String) {
            val starter = Intent(activity, MsgsListActivity::class.java)
            starter.putExtra("MSG_TYPES", msgTypes)
            starter.putExtra("MSG_CATEGORY_NAME", categoryName)
            activity.startActivity(starter)
        }
    }

}
