/*
 * Builds a topic square screen: a four-tab pager, a hot-topic rank strip above it, and a
 * follow/add menu with animated feedback. onCreate runs initFragments, then initView, then
 * fetchData. initView builds TopicPagerAdapter, which first swaps in any fragments the
 * FragmentManager already holds before adding the four pages. fetchData runs two requests at once
 * in lifecycleScope. It fills the rank widget with at most three items, reshapes the square list
 * and gives it to the first tab only, sending any failure message to mLoadingView. The four
 * fragment fields are shared by initFragments, the adapter's restore step and onActivityResult.
 */
package com.jaltelio.QDReader.ui.activity.topic

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout
import com.qd.ui.component.widget.QDUIClipContentFrameLayout
import com.qd.ui.component.widget.QDUIRoundImageView
import com.qd.ui.component.widget.popupwindow.PopupItem
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow
import com.qd.ui.component.widget.roundwidget.QDUIRoundConstraintLayout
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import com.qd.ui.component.widget.tab.QDUIViewPagerIndicator
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.jaltelio.QDReader.core.util.setVisible
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager
import com.jaltelio.QDReader.repository.entity.TopicItem
import com.jaltelio.QDReader.repository.entity.dynamic.TopicWrapBean
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.activity.MyFollowCollectionActivity
import com.jaltelio.QDReader.ui.activity.TopicRankActivity
import com.jaltelio.QDReader.ui.adapter.TypedPagerAdapter
import com.jaltelio.QDReader.ui.fragment.topic.QDTopicSquareFragment
import com.jaltelio.QDReader.ui.modules.bookcapsule.BookCapsuleHotTopicWidget
import com.jaltelio.QDReader.ui.view.ErrorLoadingView
import com.jaltelio.QDReader.ui.widget.OnToggleListener
import com.jaltelio.QDReader.ui.widget.QDAddFollowView
import com.jaltelio.QDReader.ui.widget.material.QDAppBarLayoutBehavior
import com.jaltelio.richtext.RichTextUtil
import com.tencent.matrix.trace.core.AppMethodBeat

import app.skin.SkinManager2

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TopicSquareActivity : BaseActivity() {

  /**
   * The four tab fragments are keyed by topicType 2000 to 2003. They are created in initFragments
   * but can be replaced by restoreFragment when the activity is recreated.
   */
  private var topicGatherFragment: QDTopicSquareFragment? = null
  private var dynamicFragment: QDTopicSquareFragment? = null
  private var circleFragment: QDTopicSquareFragment? = null
  private var capsuleFictionFragment: QDTopicSquareFragment? = null
  private var mPagerAdapter: TopicPagerAdapter? = null
  var mLoadingView: ErrorLoadingView? = null

  /**
   * Created on first use in onToggle. It animates the addBG frame's background color: start() runs
   * from zm to ti, and reverse() runs back. The parsed fallback colors apply only if resources is
   * null.
   */
  private val menuColorAnim: ObjectAnimator by lazy {
    ObjectAnimator.ofInt(
            this@TopicSquareActivity.findViewById<FrameLayout>(ViewIds.addBG), "backgroundColor",
            this@TopicSquareActivity.resources?.getColor(R.color.zm)
                    ?: Color.parseColor("#E5353E"),
            this@TopicSquareActivity.resources?.getColor(R.color.ti)
                    ?: Color.parseColor("#333333")
    ).apply {
      duration = 200
      setEvaluator(ArgbEvaluator())
    }
  }

  private fun fetchData() {
    // If either async child fails, the launched coroutine is also cancelled, so an error can reach
    // this handler as well as the catch block below.
    val callbackScope = CoroutineExceptionHandler { _, buzException ->
      mLoadingView?.showError(buzException.message)

    }
    lifecycleScope.launch(callbackScope) {
      try {
        mLoadingView?.showLoading()
        // Both requests start before either is awaited, so they run at the same time. The square
        // result is awaited first, but the rank result is processed first.
        val result = async {
          RetrofitManager.getServiceN().getTopicSquare(1, 1, 20)
        }
        val hotTopicResult = async {
          RetrofitManager.getServiceN().getTopicRankBeans(1, 20)
        }

        val topicResultWrapper = result.await()

        // Set only when the rank request fails. A successful response with null data leaves errMsg
        // null and the rank list empty.
        var errMsg: String? = null
        val hotTopicList: MutableList<TopicItem> = mutableListOf<TopicItem>()
        hotTopicResult.await().apply {
          if (isSuccess && data != null) {
            data?.rank?.items?.forEachIndexed { i, topicRankBean ->
              if (i <= 2) {
                hotTopicList.add(topicRankBean.toTopicItem())
              }
            }
          } else if (!isSuccess) {
            errMsg = this.message
          }
        }
        // An empty list hides the whole rank layout, whether the request failed or returned no
        // items.
        if (hotTopicList.size == 0) {
          findViewById<QDUIRoundConstraintLayout>(ViewIds.topicRankLay).setVisible(false)
        } else {
          findViewById<QDUIRoundConstraintLayout>(ViewIds.topicRankLay).setVisible(true)
          findViewById<BookCapsuleHotTopicWidget>(ViewIds.widgetHotTopic).run {
            setItems(hotTopicList)
            colName = "huohuati"
            setupWidget()
            render()
          }
        }
        // Starts from the rank error, so a failed rank request shows the error screen even when
        // the square request succeeds. A failed square request replaces it with its own message.
        var errmessage = errMsg
        val list = ArrayList<TopicWrapBean>()
        if (topicResultWrapper.isSuccess) {
          if (topicResultWrapper.data != null) {
            topicResultWrapper.data?.let { topic ->
              withContext(Dispatchers.IO) {
                topic.ugcList.forEach {
                  if (it.type == 2) {
                    it.postBasicBean?.run {
                      // For type 2 posts, the displayed body is bodyRichText with every "<br>"
                      // removed. A null bodyRichText gives a null body.
                      body = bodyRichText?.replace("<br>", "")
                    }
                  } else if (it.type == 3) {
                    it.capsuleListWrapBean?.run {
                      // Element 0 is the rich content that becomes resultRichContent, and element
                      // 1 is parsed into bitmap info. Indexing needs at least two elements.
                      val elements = RichTextUtil.splitElements(this.richContext, null, null)
                      val item = elements[0]
                      val textArray = elements[1]
                      bitmapInfoItem = RichTextUtil.parseBitmapInfos(textArray)
                      item?.run { resultRichContent = this.toString() }
                    }
                  }
                  // Every item is added whatever its type; only types 2 and 3 are altered first.
                  list.add(it)
                }
              }

              val hotPostCaps = topic.topicListItemBeans
              // The hot post capsules become one type 4 item. With 5 items it goes to index 1,
              // right after the first. With 0 or 1 items it is appended at the end.
              if (!hotPostCaps.isNullOrEmpty()) {
                TopicWrapBean().apply {
                  type = 4
                  topicListItemBeans = hotPostCaps
                  if (list.size <= 1) {
                    list.add(this)
                  } else {
                    list.add(1, this)
                  }
                }
              }
            }
          }

        } else {
          topicResultWrapper.apply {
            errmessage = message
          }
        }
        if (errmessage != null) {
          mLoadingView?.showError(errmessage)
        } else {
          // When there is no error, the loading view is cleared and only topicGatherFragment
          // receives the list. The other tabs get nothing from this method.
          mLoadingView?.cancelPendingShow()
          if (list.size >= 0) {
            topicGatherFragment?.initDataWhenOnOuter(list)
          }
        }
      } catch (buzException: Exception) {
        mLoadingView?.showError(buzException.message)
      }
    }
  }

  private class PageChangeListener : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float,
                                positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
    }
  }

  private fun initFragments() {
    // These topicType values must match restoreFragment, getPageTitleByType and the addPage calls.
    topicGatherFragment = QDTopicSquareFragment().apply {
      topicType = 2000
    }
    dynamicFragment = QDTopicSquareFragment().apply {
      topicType = 2001
    }
    circleFragment = QDTopicSquareFragment().apply {
      topicType = 2002
    }
    capsuleFictionFragment = QDTopicSquareFragment().apply {
      topicType = 2003
    }
  }

  private fun initView() {
    setTitle(R.string.awt)
    // The right toolbar button opens the single-item popup built in showMenu.
    setRightButton(R.drawable.vector_gengduo, R.color.a2a) {
      showMenu()
    }
    mPagerAdapter = TopicPagerAdapter(supportFragmentManager, this)
    findViewById<QDViewPager>(ViewIds.qdViewPager).run {
      adapter = mPagerAdapter
    }
    findViewById<QDUIViewPagerIndicator>(ViewIds.qdViewPagerIndicator).run {
      setShapeIndicator(true)
      setOnTitleClickedListener(TitleClickListener)
      adjustMode = false
      setTextPadding(DensityUtil.dpToPx(12F))
      setTitleViewWidth(DensityUtil.dpToPx(60F))
      setupWithViewPager(this@TopicSquareActivity.findViewById<QDViewPager>(ViewIds.qdViewPager))
    }
    findViewById<QDViewPager>(ViewIds.qdViewPager).let {
      it.addOnPageChangeListener(PageChangeListener())
      // A limit of 4 covers every neighbor of any of the four pages, so tab fragments are not
      // destroyed when switching.
      it.offscreenPageLimit = 4
    }

    findViewById<TextView>(ViewIds.tvMore).text = this.getString(R.string.aqd)
    findViewById<QDUIRoundLinearLayout>(ViewIds.moreLayout).setOnClickListener {
      AutoTracker.track(AutoTrackerItem.Builder()
              .setPn("TopicSquareActivity")
              .setCol("huohuati")
              .setBtn("moreLayout").buildClick())
      TopicRankActivity.startActivity(this)
    }

    //error
    mLoadingView = ErrorLoadingView(this, this.getString(R.string.awt), false).apply {
      // The reload button is hidden, so a failed fetch is not retried from this view.
      setReloadVisible(false)
    }

    (findViewById<AppBarLayout>(ViewIds.appbarLayout).layoutParams as CoordinatorLayout.LayoutParams).behavior = QDAppBarLayoutBehavior()
    // The header is dimmed to 0.4 under a dark skin. onSkinChange repeats this so a skin switch
    // updates it too.
    findViewById<QDUIRoundImageView>(ViewIds.ivHeaderBg).alpha = if (SkinManager2.getInstance().isDarkSkin) 0.4f else 1f

    findViewById<QDAddFollowView>(ViewIds.followEntranceView).activity = this
    // Visibility follows the login state only once, here at creation.
    findViewById<QDUIClipContentFrameLayout>(ViewIds.add).setVisible(isLogin())
    findViewById<QDUIClipContentFrameLayout>(ViewIds.add).setOnClickListener {
      // The capsule tag shows on the first tap ever and the stored flag becomes true. Every later
      // tap, even in a new session, hides it.
      if (!PreferenceUtils.getBoolean(this, "CAPSULE_FLAG", false)) {
        findViewById<QDAddFollowView>(ViewIds.followEntranceView).setShowCapsuleTag(true)
        PreferenceUtils.setBoolean(this, "CAPSULE_FLAG", true)
      } else {
        findViewById<QDAddFollowView>(ViewIds.followEntranceView).setShowCapsuleTag(false)
      }
      findViewById<QDAddFollowView>(ViewIds.followEntranceView).toggleMenu()
    }
    // Showing the menu reverses the color animation, fades the add button to 1 and scales the
    // pager back to 1. Hiding it starts the animation, fades the button to 0 and shrinks the pager
    // to 0.97 with an overshoot.
    findViewById<QDAddFollowView>(ViewIds.followEntranceView).callback = object : OnToggleListener {
      override fun onToggle(isShow: Boolean) {
        val alpha = if (isShow) 1f else 0f
        val scale = if (isShow) 1f else 0.97f
        if (isShow) {
          menuColorAnim.reverse()
        } else {
          menuColorAnim.start()
        }
        findViewById<QDUIClipContentFrameLayout>(ViewIds.add).animate().alpha(alpha).setDuration(200).start()
        findViewById<QDViewPager>(ViewIds.qdViewPager).animate().scaleX(scale).scaleY(scale).setInterpolator(OvershootInterpolator(2f)).setDuration(160).start()
      }

    }
  }

  override fun onSkinChange() {
    super.onSkinChange()
    findViewById<QDUIRoundImageView>(ViewIds.ivHeaderBg).alpha = if (SkinManager2.getInstance().isDarkSkin) 0.4f else 1f
  }

  private object TitleClickListener : QDUIViewPagerIndicator.OnTitleClickedListener {
    override fun onTitleClicked(position: Int) {
      AutoTracker.track(AutoTrackerItem.Builder()
              .setPn("TopicSquareActivity")
              .setBtn("qdViewPagerIndicator").buildClick())
    }
  }

  /**
   * An inner class, so restoreFragment can overwrite the activity's fragment fields before init
   * passes them to addPage.
   */
  private inner class TopicPagerAdapter(fm: FragmentManager,
                                        private val context: Context)
    : TypedPagerAdapter(fm) {

    init {
      // Must run before addPage. After recreation, fragments already held by the FragmentManager
      // are matched by topicType and reused instead of the new instances from initFragments.
      restoreFragment(fm)
      addPage(topicGatherFragment, 2000)
      addPage(dynamicFragment, 2001)
      addPage(circleFragment, 2002)
      addPage(capsuleFictionFragment, 2003)
    }

    private fun restoreFragment(fm: FragmentManager) {
      try {
        val fragments = fm.fragments
        // fm.fragments comes from Java, so it is null-checked. An empty list keeps all the
        // initFragments instances.
        if (fragments != null && fragments.size > 0) {
          val size = fragments.size
          for (i in 0 until size) {
            val fragment = fragments[i]
            if (fragment is QDTopicSquareFragment) {
              if (fragment.topicType == 2000) {
                topicGatherFragment = fragment
              } else if (fragment.topicType == 2001) {
                dynamicFragment = fragment
              } else if (fragment.topicType == 2002) {
                circleFragment = fragment
              } else if (fragment.topicType == 2003) {
                capsuleFictionFragment = fragment
              }
            }
          }
        }
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }

    override fun getPageTitleByType(fragmentType: Int): CharSequence {
      // Any type outside 2000 to 2002, including 2003, gets the awn title.
      return when (fragmentType) {
        2000 -> context.getString(R.string.awo)
        2001 -> context.getString(R.string.awl)
        2002 -> context.getString(R.string.awq)
        else -> context.getString(R.string.awn)
      }
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Only request code 100 with a logged-in user reloads the current tab. Pager indexes 0 to 3
    // follow the addPage order.
    if (requestCode == 100 && isLogin()) {
      when (findViewById<QDViewPager>(ViewIds.qdViewPager).currentItem) {
        0 -> topicGatherFragment?.reload()
        1 -> dynamicFragment?.reload()
        2 -> circleFragment?.reload()
        3 -> capsuleFictionFragment?.reload()
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    showToolbar(true)
    // The layout must be set before initView looks up views. initFragments must run before
    // initView, because the adapter reads the fragment fields. fetchData needs mLoadingView and
    // topicGatherFragment from those steps.
    setContentView(R.layout.topic_square_activity)
    initFragments()
    initView()
    fetchData()
    AutoTracker.track(AutoTrackerItem.Builder()
            .setPn(TopicSquareActivity::class.java.simpleName)
            .buildPage())
    configActivityData(this, hashMapOf())
  }

  override fun onWindowFocusChanged(hasFocus: Boolean) {
    super.onWindowFocusChanged(hasFocus)
    AppMethodBeat.at(this, hasFocus)
  }

  private fun showMenu() {
    val builder = QDUIPopupWindow.Builder(this)
    builder.addItem(PopupItem.createIconItem(
            ResourcesCompat.getDrawable(resources, R.drawable.v_, null), this.getString(R.string.c9e)
    ))
    // Any item click opens MyFollowCollectionActivity with 4 and dismisses the popup. Returning
    // true reports the click as handled.
    builder.setItemClickListener { popupWindow, _, _ ->
      MyFollowCollectionActivity.start(this, 4)
      popupWindow?.dismiss()
      true
    }
    // The popup is anchored under the right toolbar image view set up by setRightButton.
    builder.build().showAsDropDown(mRightImageView)
  }

  companion object {
    fun startActivity(context: Context) {
      context.startActivity(Intent(context, TopicSquareActivity::class.java))
    }
  }
}
