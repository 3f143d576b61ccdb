/*
 * Base for live-room overlay views. Construction inflates the subclass's layout into this
 * FrameLayout, and setData stores the room and then hands off to the subclass's initView.
 * ILiveViewEvent carries user actions from a view to its host. Several of its actions have default
 * bodies that forward to LiveProxy, so a host has to implement only the remaining ones.
 */
package com.jaltelio.QDReader.live.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.jaltelio.QDReader.live.LiveProxy
import com.jaltelio.QDReader.live.entity.RoomInfo
import com.tencent.matrix.trace.core.AppMethodBeat

abstract class BaseLiveView @JvmOverloads constructor(
        protected var mContext: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : FrameLayout(mContext, attrs, defStyleAttr) {

    protected var roomInfo: RoomInfo? = null
    /**
     * Nullable and set by the host to receive this view's user actions.
     */
    var mViewEvent: ILiveViewEvent? = null

    init {
        // This runs inside the base constructor, so the subclass's getLayout runs before the
        // subclass's own fields are initialised and must not depend on them.
        LayoutInflater.from(mContext).inflate(getLayout(), this, true)
    }

    abstract fun getLayout(): Int

    /**
     * An override that skips super leaves roomInfo unset and initView uncalled. A null roomInfo is
     * stored, and initView still runs.
     */
    open fun setData(roomInfo: RoomInfo?) {
        this.roomInfo = roomInfo
        initView()
    }

    abstract fun initView()

    abstract fun followAnchor()

    interface ILiveViewEvent {

        fun onLogin()

        fun hasLogin(): Boolean

        fun onFollowClick(baseLiveView: BaseLiveView, sessionId: Long?)

        fun onPraiseClick(count: Int)

        fun onDeleteComment(context: Context, roomId: String, userId: String?, uuid: String)

        // The host reports the result of the remind action through callback as a Boolean.
        fun onRemindClick(context: Context, callback: (Boolean) -> Unit)

        fun onSendMsg(context: Context)

        fun onShareClick(btnTag: String, context: Context, shareInfo: RoomInfo.ShareInfo?)

        // The default answer comes from LiveProxy.hasRemind for this context and session.
        fun hasRemind(context: Context, sessionId: Long): Boolean {
            AppMethodBeat.i(71122)

            return LiveProxy.hasRemind(context, sessionId).also {
                AppMethodBeat.o(71122)
            }
        }

        fun onBookRecClick(context: Context, roomId: String, sessionId: Long) {
            AppMethodBeat.i(71119)

            LiveProxy.toBookRecommend(context, roomId, sessionId)
            AppMethodBeat.o(71119)
        }

        fun onAdClick(context: Context, actionUrl: String?) {
            AppMethodBeat.i(71123)

            LiveProxy.doActionUrl(context, actionUrl)

            AppMethodBeat.o(71123)
        }

        fun onAuthorIvClick(context: Context, qdUserId: Long) {
            AppMethodBeat.i(71124)

            LiveProxy.toAuthorMain(context, qdUserId)

            AppMethodBeat.o(71124)
        }

        // This has no default body, so every host must supply its own forbid handling, unlike
        // onReport below.
        fun onForbidden(context: Context, userId: String?)

        fun onReport(context: Context, roomId: String, userId: String?) {
            AppMethodBeat.i(71126)

            LiveProxy.toReport(context, roomId, userId)

            AppMethodBeat.o(71126)
        }

    }

}
