/*
 * A floating "add post" menu: a FrameLayout that inflates its layout, wires up six menu items, and
 * animates them open and closed over a backdrop. The text, image, book, column and video items go
 * through handleMenuItem, which asks ValidateActionLimitUtil to validate the action; only on
 * onPassed does it open the matching editor and close the menu. The capsule item opens its editor
 * directly. toggleMenu owns the open/closed state in menuOpened, reports it through callback, and
 * hides the whole view when a close animation ends. The host must set activity before any
 * validated item is tapped, and may call setTopic so that later posts carry a topic.
 */
package com.jaltelio.QDReader.ui.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.Group

import app.skin.SkinManager3
import com.qd.ui.component.widget.QDUITagView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.core.util.createRoundedShadowDrawable
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.util.DateUtil
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.activity.QDUserDynamicPublishActivity
import com.jaltelio.QDReader.ui.activity.SpecialColumnEditActivity
import com.jaltelio.QDReader.ui.activity.capsule.CapsuleEditActivity
import com.jaltelio.QDReader.util.ValidateActionLimitUtil
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.midpage.util.DensityUtils

import org.json.JSONArray
import org.json.JSONObject

import java.util.Date
import java.util.Random

class QDAddFollowView @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(mContext, attrs, defStyleAttr) {


    /**
     * Six hint lines shown above the menu. The first two are prefixed with the current month and
     * day, computed once when the view is constructed, so a long-lived view keeps showing the
     * construction date.
     */
    private val tips: Array<String> = arrayOf(DateUtil.formatDate(Date().time, "MM月dd日") + "，存放此刻灵感", DateUtil.formatDate(Date().time, "MM月dd日") + "，发现一本好书", "和书友分享生活点滴", "和书友交换想法感受", "说说你的心头爱", "书荒的人，想听听你的推荐")

    /**
     * Stores a topic for later editor launches. topicSet stays true afterwards, so every later
     * text, image, book or video launch adds extra_topic_id and extra_topic_name.
     */
    fun setTopic(topicId: Long, topicName: String) {
        // Each AppMethodBeat.i/o pair with the same number brackets a method body. Every exit path
        // in this class, including the early return and the throw below, calls o first so the pair
        // stays balanced.
        AppMethodBeat.i(29610)
        topicSet = true
        this.topicId = topicId
        this.topicName = topicName
        AppMethodBeat.o(29610)
    }

    private var topicSet = false
    private var topicId = 0L
    private var topicName: String = ""

    /**
     * True while the menu is open or opening. It is flipped at the end of toggleMenu, after the
     * animations are started and the callback has been given the previous value.
     */
    var menuOpened = false

    /**
     * Receives the state from before each toggle: onToggle(false) when opening, onToggle(true)
     * when closing.
     */
    var callback: OnToggleListener? = null

    /**
     * Host used to launch editors. handleMenuItem throws UnsupportedOperationException when it is
     * null, and launches are skipped while it is finishing.
     */
    var activity: BaseActivity? = null

    init {
        initViews()
    }

    private fun initViews() {
        AppMethodBeat.i(29633)
        // attachToRoot is true, so the layout's children sit directly under this FrameLayout; that
        // is why the ViewIds lookups below search this view.
        LayoutInflater.from(mContext).inflate(R.layout.add_follow_btn_layout, this, true)
        findViewById<FrameLayout>(ViewIds.close).setOnClickListener {
            AppMethodBeat.i(30022)
            toggleMenu()
            AppClickTracker.trackView(it)
            AppMethodBeat.o(30022)
        }
        // The item accessors return null when an id is missing, so ?.run simply leaves that item
        // without a listener.
        textItem?.run {
            setOnClickListener {
                AppMethodBeat.i(30055)
                // Item numbers 1 to 5 select the branch in handleMenuItem's onPassed: 1 text, 2
                // image, 3 book, 4 column, 5 video.
                handleMenuItem(1)
                AppClickTracker.trackView(it)
                AppMethodBeat.o(30055)
            }
        }
        itemImage?.run {
            setOnClickListener {
                AppMethodBeat.i(30012)
                handleMenuItem(2)
                AppClickTracker.trackView(it)
                AppMethodBeat.o(30012)
            }
        }
        itemBook?.run {
            setOnClickListener {
                AppMethodBeat.i(29584)
                handleMenuItem(3)
                AppClickTracker.trackView(it)
                AppMethodBeat.o(29584)
            }
        }
        itemSpecialColumn?.run {
            setOnClickListener {
                AppMethodBeat.i(29590)
                handleMenuItem(4)
                AppClickTracker.trackView(it)
                AppMethodBeat.o(29590)
            }
        }

        itemVideo?.run {
            setOnClickListener {
                AppMethodBeat.i(29602)
                handleMenuItem(5)
                AppClickTracker.trackView(it)
                AppMethodBeat.o(29602)
            }
        }
        itemCapsule?.run {
            // The capsule item skips action-limit validation and opens its editor directly with an
            // empty argument. It closes the menu even when activity is null.
            setOnClickListener { view ->
                AppMethodBeat.i(30086)
                activity?.let {
                    if (!it.isFinishing) {
                        CapsuleEditActivity.start(this@QDAddFollowView.context, "")
                    }
                }
                toggleMenu()
                AppClickTracker.trackView(view)
                AppMethodBeat.o(30086)
            }
        }
        // The skin flag is passed as isDark, which chooses the backdrop color and the shadow
        // visibility.
        applyTheme(SkinManager3.isFollowSystemSkin())
        // The menu group starts hidden; toggleMenu makes it visible before animating.
        group?.visibility = View.GONE
        showItemShadows()
        // Setting a click listener makes the root clickable, so taps on the backdrop are consumed
        // and tracked here instead of reaching views beneath. These taps do not close the menu.
        setOnClickListener(TrackingClickListener)

        AppMethodBeat.o(29633)
    }

    /**
     * A single stateless listener object shared by every instance; it only reports the clicked
     * view to the tracker.
     */
    private object TrackingClickListener : OnClickListener {
        init {
            AppMethodBeat.i(30107)
            AppMethodBeat.o(30107)
        }
        override fun onClick(view: View?) {
            AppMethodBeat.i(30098)
            AppClickTracker.trackView(view)
            AppMethodBeat.o(30098)
        }


    }

    /**
     * 处理悬浮窗子item 点击事件
     * @param menuItem 所点击的itemType
     */
    private fun handleMenuItem(menuItem: Int) {
        AppMethodBeat.i(29747)
        // Checked before validation starts, so a host that never set activity fails at tap time
        // rather than inside the validation callback.
        if (activity == null) {
            val exception = UnsupportedOperationException("activity can't be null")
            AppMethodBeat.o(29747)
            throw exception
        }
        // Both ids are zero for every item here.
        val params = ValidateActionLimitUtil.ActionLimitParams()
        params.bookId = 0L
        params.objId = 0L

        // Action code 1400 is used for the column item and 4 for all other items; onPassed then
        // branches on the same menuItem.
        ValidateActionLimitUtil.validateActionWithParams(context, if (menuItem == 4) 1400 else 4, params, object : ValidateActionLimitUtil.ActionLimitCallback {
            // Only this outcome opens an editor and closes the menu. The other outcomes leave the
            // menu open and at most show the returned message.
            override fun onPassed(ccode: String?, result: JSONObject?) {
                AppMethodBeat.i(29622)
                when (menuItem) {
                    1 -> {// text
                        if (activity != null && !activity!!.isFinishing) {
                            // The text branch sets no extra_invoke_type, while the other publish
                            // branches pass 10 for image, 20 for book and 40 for video. All four
                            // use request code 7004, so the host's onActivityResult sees the same
                            // code for each of them.
                            val intent = Intent(activity, QDUserDynamicPublishActivity::class.java)
                            intent.putExtra("extra_image_new", true)
                            if (topicSet) {
                                intent.putExtra("extra_topic_id", topicId)
                                intent.putExtra("extra_topic_name", topicName)
                            }
                            activity?.startActivityForResult(intent, 7004)
                        }
                        toggleMenu()
                    }
                    2 -> {// image
                        if (activity != null && !activity!!.isFinishing) {
                            val intent = Intent(context, QDUserDynamicPublishActivity::class.java)
                            intent.putExtra("extra_image_new", true)
                            intent.putExtra("extra_invoke_type", 10)
                            if (topicSet) {
                                intent.putExtra("extra_topic_id", topicId)
                                intent.putExtra("extra_topic_name", topicName)
                            }
                            activity?.startActivityForResult(intent, 7004)
                        }
                        toggleMenu()
                    }
                    3 -> {// book
                        if (activity != null && !activity!!.isFinishing) {
                            val intent = Intent(context, QDUserDynamicPublishActivity::class.java)
                            intent.putExtra("extra_image_new", true)
                            intent.putExtra("extra_invoke_type", 20)
                            if (topicSet) {
                                intent.putExtra("extra_topic_id", topicId)
                                intent.putExtra("extra_topic_name", topicName)
                            }
                            activity?.startActivityForResult(intent, 7004)
                        }
                        toggleMenu()

                    }
                    4 -> {// column
                        if (activity != null && !activity!!.isFinishing) {
                            activity?.startActivity(Intent(context, SpecialColumnEditActivity::class.java))
                        }
                        toggleMenu()
                    }
                    5 -> {// video
                        if (activity != null && !activity!!.isFinishing) {
                            val intent = Intent(context, QDUserDynamicPublishActivity::class.java)
                            intent.putExtra("extra_image_new", true)
                            intent.putExtra("extra_invoke_type", 40)
                            if (topicSet) {
                                intent.putExtra("extra_topic_id", topicId)
                                intent.putExtra("extra_topic_name", topicName)
                            }
                            activity?.startActivityForResult(intent, 7004)
                        }
                        toggleMenu()
                    }
                    // This branch launches the capsule editor the same way the capsule item's own
                    // listener does.
                    6 -> { //胶囊
                        activity?.let {
                            if (!it.isFinishing) {
                                CapsuleEditActivity.start(context, "");
                            }
                        }
                        toggleMenu()
                    }
                }
                AppMethodBeat.o(29622)
            }

            override fun onLimitsFailed(msg: String?, limitsCcodes: JSONArray?, result: JSONObject?) {}

            override fun onPermissionDenied(msg: String?, permissionCcodes: JSONArray?, result: JSONObject?) {
                AppMethodBeat.i(29638)
                // msg is shown as received, with no fallback text.
                QDToast.show(context, msg, Toast.LENGTH_SHORT)
                AppMethodBeat.o(29638)
            }

            override fun onAllPassed(msg: String?, result: JSONObject?) {
                AppMethodBeat.i(29644)
                QDToast.show(context, msg, Toast.LENGTH_SHORT)
                AppMethodBeat.o(29644)
            }

            override fun onError(errorCode: Int, msg: String?) {
                AppMethodBeat.i(29630)
                QDToast.show(context, msg, Toast.LENGTH_SHORT)
                AppMethodBeat.o(29630)
            }
        })
        AppMethodBeat.o(29747)
    }

    fun toggleMenu() {
        AppMethodBeat.i(29641)
        // Only when opening: pick one of the six tips at random (nextInt(6) yields 0 to 5) and
        // make the whole view visible so the animation can be seen.
        if (!menuOpened) {
            val textView = findViewById<TextView>(ViewIds.showText)
            val tip = tips[Random().nextInt(tips.size)]
            textView.text = tip
            visibility = View.VISIBLE
        }

        // The group is made visible in both directions so the items stay drawn while they fade
        // out; the end listener hides it again after closing.
        findViewById<Group>(ViewIds.group).visibility = View.VISIBLE
        // Opening animates to alpha 1 and 24dp upward; closing returns to alpha 0 and translation
        // 0.
        val alpha = if (menuOpened) 0.0f else 1.0f
        val translation = if (menuOpened) 0.0f else DensityUtils.dpToPxFloat(-24.0f)
        // The backdrop reaches at most 0.97 opacity. On close it waits 200 ms so the items fade
        // first.
        findViewById<ImageView>(ViewIds.interceptor).animate().alpha(0.97f * alpha).setInterpolator(OvershootInterpolator(2f)).setDuration(250).setStartDelay((if (menuOpened) 200 else 0).toLong()).start()

        findViewById<LinearLayout>(ViewIds.groupText).animate().alpha(alpha).setDuration(200).setStartDelay((if (menuOpened) 0 else 100).toLong()).start()

        // Opening staggers the parts: the text and the first row start at 100 ms, the second row
        // at 250 ms and the close button at 400 ms. Closing starts them all at once.
        findViewById<LinearLayout>(ViewIds.group1).animate().alpha(alpha).translationY(translation).setInterpolator(OvershootInterpolator(2f)).setDuration(200).setStartDelay((if (menuOpened) 0 else 100).toLong()).start()

        findViewById<LinearLayout>(ViewIds.group2).animate().alpha(alpha).translationY(translation).setInterpolator(OvershootInterpolator(2f)).setDuration(200).setStartDelay((if (menuOpened) 0 else 250).toLong()).start()
        // Only this animation carries the end listener. setListener replaces any earlier listener
        // on this view's animator, so repeated toggles never stack listeners.
        findViewById<FrameLayout>(ViewIds.close).animate().alpha(alpha).translationY(translation).setInterpolator(OvershootInterpolator(2f)).setDuration(200).setStartDelay((if (!menuOpened) 400 else 0).toLong()).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                AppMethodBeat.i(30095)
                // menuOpened has already been flipped when this runs, so it reflects the state
                // just entered. After opening, the group stays visible; after closing, both the
                // group and this view become GONE.
                if (menuOpened) {
                    findViewById<Group>(ViewIds.group).visibility = View.VISIBLE
                } else {
                    findViewById<Group>(ViewIds.group).visibility = View.GONE
                    visibility = View.GONE
                }
                AppMethodBeat.o(30095)
            }
        }).start()
        // Called with the old value before the flip. For example, opening from closed passes false
        // and then leaves menuOpened true.
        callback?.onToggle(menuOpened)
        menuOpened = !menuOpened
        AppMethodBeat.o(29641)

    }

    fun applyTheme(isDark: Boolean) {
        AppMethodBeat.i(29709)
        if (isDark) {
            // Dark gives a nearly opaque black backdrop with the item shadows hidden; light gives
            // a white backdrop with the shadows shown.
            findViewById<ImageView>(ViewIds.interceptor).setBackgroundColor(Color.parseColor("#F7000000"))
            hideItemShadows()
        } else {
            findViewById<ImageView>(ViewIds.interceptor).setBackgroundColor(Color.WHITE)
            showItemShadows()
        }
        AppMethodBeat.o(29709)
    }

    private fun hideItemShadows() {
        AppMethodBeat.i(29737)

        // INVISIBLE keeps each shadow's layout space, so item positions do not shift between
        // themes.
        findViewById<TextView>(ViewIds.itemTextShadow).visibility = View.INVISIBLE
        findViewById<TextView>(ViewIds.itemImageShadow).visibility = View.INVISIBLE
        findViewById<TextView>(ViewIds.itemVideoShadow).visibility = View.INVISIBLE
        findViewById<TextView>(ViewIds.itemBookShadow).visibility = View.INVISIBLE
        findViewById<TextView>(ViewIds.itemColumnShadow).visibility = View.INVISIBLE
        findViewById<TextView>(ViewIds.itemCapsuleShadow).visibility = View.INVISIBLE

        AppMethodBeat.o(29737)
    }

    fun showItemShadows() {
        AppMethodBeat.i(29728)
        // If no context is available, the method returns without touching the shadows, calling o
        // first to keep the trace pair balanced.
        val context = context ?: run {
            AppMethodBeat.o(29728)
            return
        }
        findViewById<TextView>(ViewIds.itemTextShadow).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.itemImageShadow).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.itemVideoShadow).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.itemBookShadow).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.itemColumnShadow).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.itemCapsuleShadow).visibility = View.VISIBLE
        // One drawable, built from 32dp converted to pixels, is assigned to all six shadow views.
        val drawable = createRoundedShadowDrawable(context, DensityUtils.dpToPx(32))
        findViewById<TextView>(ViewIds.itemTextShadow).background = drawable
        findViewById<TextView>(ViewIds.itemImageShadow).background = drawable
        findViewById<TextView>(ViewIds.itemVideoShadow).background = drawable
        findViewById<TextView>(ViewIds.itemBookShadow).background = drawable
        findViewById<TextView>(ViewIds.itemColumnShadow).background = drawable
        findViewById<TextView>(ViewIds.itemCapsuleShadow).background = drawable
        AppMethodBeat.o(29728)
    }

    /**
     * Shows or removes the capsule tag; GONE also frees its layout space.
     */
    fun setShowCapsuleTag(isShowTag: Boolean) {
        AppMethodBeat.i(29654)
        val capsuleTag = findViewById<QDUITagView>(ViewIds.capsuleTag)
        capsuleTag.visibility = if (isShowTag) View.VISIBLE else View.GONE
        AppMethodBeat.o(29654)
    }

    /**
     * Each accessor repeats the findViewById lookup on every read instead of caching it. Each is
     * nullable, so callers must handle a missing view.
     */
    val textItem: LinearLayout?
        get() {
            AppMethodBeat.i(29661)
            val findViewById = findViewById<LinearLayout>(ViewIds.itemText)
            AppMethodBeat.o(29661)
            return findViewById
        }
    val itemImage: LinearLayout?
        get() {
            AppMethodBeat.i(29669)
            val findViewById = findViewById<LinearLayout>(ViewIds.itemImage)
            AppMethodBeat.o(29669)
            return findViewById
        }
    val itemVideo: LinearLayout?
        get() {
            AppMethodBeat.i(29676)
            val findViewById = findViewById<LinearLayout>(ViewIds.itemVideo)
            AppMethodBeat.o(29676)
            return findViewById
        }
    val itemBook: LinearLayout?
        get() {
            AppMethodBeat.i(29683)
            val findViewById = findViewById<LinearLayout>(ViewIds.itemBook)
            AppMethodBeat.o(29683)
            return findViewById
        }
    val itemSpecialColumn: LinearLayout?
        get() {
            AppMethodBeat.i(29687)
            val findViewById = findViewById<LinearLayout>(ViewIds.itemColumn)
            AppMethodBeat.o(29687)
            return findViewById
        }
    val itemCapsule: LinearLayout?
        get() {
            AppMethodBeat.i(29692)
            val findViewById = findViewById<LinearLayout>(ViewIds.itemCapsule)
            AppMethodBeat.o(29692)
            return findViewById
        }
    /**
     * group and interceptor are exposed to callers, while toggleMenu and applyTheme look up the
     * same ids directly.
     */
    val group: Group?
        get() {
            AppMethodBeat.i(29700)
            val findViewById = findViewById<Group>(ViewIds.group)
            AppMethodBeat.o(29700)
            return findViewById
        }
    val interceptor: ImageView?
        get() {
            AppMethodBeat.i(29697)
            val findViewById = findViewById<ImageView>(ViewIds.interceptor)
            AppMethodBeat.o(29697)
            return findViewById
        }


}
