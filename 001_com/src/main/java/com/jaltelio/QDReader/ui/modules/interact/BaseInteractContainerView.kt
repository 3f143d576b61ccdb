/*
 * Abstract vertical LinearLayout that underlies interaction panels. Subclasses supply
 * containerView and implement data fetching and the content, loading and error states. This base
 * binds the shared bottom-bar views lazily by id and holds the identifiers and callbacks that the
 * host assigns.
 */
package com.jaltelio.QDReader.ui.modules.interact

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.qd.ui.component.widget.QDUIFloatingButton
import com.jaltelio.QDReader.R
import kotlinx.android.extensions.LayoutContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.jvm.JvmOverloads

abstract class BaseInteractContainerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), LayoutContainer {
    /**
     * Looked up once on first access and then cached. Because the declared type is non-null, this
     * must not be read before the inflated layout contains bottom_layout.
     */
    val mBottomLayout: View by lazy { findViewById<View>(R.id.bottom_layout) }

    // Uses the hosting activity's lifecycle scope, or a main-thread scope otherwise
    protected fun lifecycleScope(): CoroutineScope {
        // A context that only wraps an activity, and is not itself an AppCompatActivity, falls
        // through to the fallback scope.
        if (context is AppCompatActivity) {
            return (context as AppCompatActivity).lifecycleScope
        }
        return CoroutineScope(Dispatchers.Main)
    }

    /**
     * These share the same precondition: the ids must already be in this view's hierarchy when
     * first read.
     */
    val mBottomInfoView: TextView by lazy { findViewById<TextView>(R.id.interaction_info) }
    val mBottomSubInfoView: TextView by lazy { findViewById<TextView>(R.id.tvAvailable) }
    val mBottomHelpView: ImageView by lazy { findViewById<ImageView>(R.id.interaction_help) }
    val mBottomActionView: QDUIFloatingButton by lazy { findViewById<QDUIFloatingButton>(R.id.interaction_action_btn) }

    abstract fun currentPageSelected()

    abstract fun fetchData()
    abstract fun showContent()
    abstract fun showLoading()

    /**
     * The defaults let callers report a failure with no code or message.
     */
    abstract fun showError(code: Int = 0, msg: String? = null)
    abstract override val containerView: View?

    // -------- data -----------
    var dynamicLayout: FrameLayout? = null
    var dynamicTabLayout: ((String) -> Unit)? = null

    /**
     * Zero and empty-string defaults stand until the host sets these fields.
     */
    var sourceType = 0
    var sourceId: String = ""
    var bookName: String = ""//书名
    var isPublication = false
    var hideYPView = false

    var type = 0
    var pageSource: String = "" //页面来源
    var midPageId: Long = 0L
    var chapterId: Long = 0L //章节ID
    var bookId: Long = 0L //书籍ID
    var activityId: Long = 0L //活动ID

    /**
     * These stay null until the host assigns them.
     */
    var voteListener: InteractActionDialog.VoteTicketListener? = null
    var refreshNotifyListener: InteractActionDialog.RefreshNotifyListener? = null
    var dismissListener: (() -> Unit)? = null
}
