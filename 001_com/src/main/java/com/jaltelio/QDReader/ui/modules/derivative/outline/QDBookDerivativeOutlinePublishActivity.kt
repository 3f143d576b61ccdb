/*
 * Lets the user fill in an outline split into category tabs, then submit it or save it as a draft.
 * fetchDraft loads a draft from the service, and setupPageContent builds one page view per
 * category. pageViews and categoryItems stay index-aligned, and the pager adapter reads titles
 * from one list and views from the other. Every page's subCategoryLiveData feeds liveDataMerger
 * through existEmptyTab, and the submit button stays disabled while any page has no subcategories.
 * Adding or deleting a tab changes both lists, then refreshes the adapter and rebinds the
 * indicator; back navigation goes through showDraftBottomSheet.
 */
package com.jaltelio.QDReader.ui.modules.derivative.outline

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Toast
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.qd.ui.component.util.KeyboardUtil
import com.qd.ui.component.util.TextCleanUtils
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.dialog.BottomSheetDialog
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.qd.ui.component.widget.tab.QDUIViewPagerIndicator
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.binding.BookDerivativeOutlinePublishBinding
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.CategoryData
import com.jaltelio.QDReader.repository.entity.DerivativeOutlineDraft
import com.jaltelio.QDReader.view.dialog.PageState
import com.jaltelio.QDReader.ui.activity.BaseBindingActivity
import com.jaltelio.QDReader.ui.widget.QDPagerTitleViewAdWrapper
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * Hosts the tabbed outline editor; all state lives in the fields below and is rebuilt from scratch
 * by each successful fetchDraft.
 */
class QDBookDerivativeOutlinePublishActivity :
    BaseBindingActivity<BookDerivativeOutlinePublishBinding>() {

    companion object {

        @JvmStatic
        @JvmOverloads
        fun start(context: Context, bookId: Long = 0, albumId: Long = 0) {
            val intent = Intent(context, QDBookDerivativeOutlinePublishActivity::class.java)
            intent.putExtra("BOOK_ID", bookId)
            intent.putExtra("ALBUM_ID", albumId)
            context.startActivity(intent)
        }
    }

    /**
     * Read once from the launching intent and passed as the book id to the fetch, save and submit
     * requests and to every click event.
     */
    private val mBookId by lazy {
        intent.getLongExtra("BOOK_ID", 0)
    }

    private val mAlbumId by lazy {
        intent.getLongExtra("ALBUM_ID", 0)
    }

    /**
     * Lazy, so the button is added to the top bar on first access; setupWidget touches it before
     * the observer in onCreate can, so it is created there.
     */
    private val mSubmitView by lazy {
        binding.topBar.addRightTextButtonWithText(getThemeColor(R.color.a25), getStringById(R.string.cis))
    }

    private var mAdapter: PageAdapter? = null
    private var mOutlineDraft: DerivativeOutlineDraft? = null

    /**
     * Index of the page currently shown, kept in step by onPageSelected and used to choose the
     * page to select after a tab is deleted.
     */
    private var mSelectPosition = 0
    /**
     * Must have the same length and order as pageViews, because position n in the adapter takes
     * its title from here and its view from there.
     */
    private var categoryItems: MutableList<CategoryData> = mutableListOf()
    private var pageViews: MutableList<BookDerivativeOutlineBaseView> = mutableListOf()
    /**
     * Holds true when at least one page has no subcategories; every source callback just calls
     * existEmptyTab, which writes the value directly.
     */
    private var liveDataMerger: MediatorLiveData<Boolean> = MediatorLiveData()

    override fun onCreate(savedInstanceState: Bundle?) {
        // setupWidget runs before anything else so the submit button and listeners exist before
        // the loading state and the first request.
        super.onCreate(savedInstanceState)
        setupWidget()
        setPageState(PageState.LOADING)
        fetchDraft()
        // Changes the button only when its enabled state actually flips, swapping it between the
        // a25 (disabled) and zm (enabled) theme colours.
        liveDataMerger.observe(this) {
            if (it) {
                if (mSubmitView.isEnabled) {
                    mSubmitView.isEnabled = false
                    mSubmitView.setTextColor(getThemeColor(R.color.a25))
                }
            } else {
                if (!mSubmitView.isEnabled) {
                    mSubmitView.isEnabled = true
                    mSubmitView.setTextColor(getThemeColor(R.color.zm))
                }
            }
        }
        this.configActivityData(this, hashMapOf())
    }

    /**
     * Shows exactly one of the loading, error and content views; any other PageState leaves the
     * views unchanged.
     */
    private fun setPageState(pageState: PageState, errorMsg: String? = null) {
        binding.run {
            when (pageState) {
                PageState.LOADING -> {
                    loadingView.playAnimationStyle(1)
                    loadingView.visibility = View.VISIBLE
                    errorView.visibility = View.GONE
                    contentView.visibility = View.GONE
                }
                PageState.ERROR -> {
                    errorView.visibility = View.VISIBLE
                    // The error view's button retries by calling fetchDraft directly, so the error
                    // view stays on screen until that request finishes.
                    errorView.setError(R.drawable.aqc, errorMsg
                        ?: "", "",
                        getStringById(R.string.ads),
                        View.OnClickListener {
                            fetchDraft()
                        })
                    loadingView.visibility = View.GONE
                    contentView.visibility = View.GONE
                }
                PageState.SUCCESS -> {
                    contentView.visibility = View.VISIBLE
                    errorView.visibility = View.GONE
                    loadingView.visibility = View.GONE
                }
                else -> {

                }
            }
        }
    }

    /**
     * Wires the top bar, the add-category button, the tab indicator and the page listener; the
     * back button goes to the draft choice instead of closing straight away.
     */
    private fun setupWidget() {
        binding.topBar.run {
            addBackButton().setOnClickListener {
                showDraftBottomSheet()
            }
            setTitle(getStringById(R.string.u0))
        }
        mSubmitView.run {
            textSize = 16f
            isEnabled = false
            setTextColor(getThemeColor(R.color.a25))
            // The submit request is launched first and the click event is tracked afterwards,
            // whatever the request's outcome.
            setOnClickListener {
                postContent()
                AutoTracker.track(
                    AutoTrackerItem.Builder()
                        .setPn("QDBookDerivativeOutlinePublishActivity")
                        .setPdt("1")
                        .setPdid(mBookId.toString())
                        .setBtn("postContent")
                        .buildClick()
                )
            }
        }
        binding.addCategory.setOnClickListener {
            addCategory()
        }
        binding.tabLayout.run {
            // The hook is asked for one title view per tab, so the delete handler below captures
            // the position of the tab it was built for.
            setStyleHook(object : QDUIViewPagerIndicator.StyleHook {
                override fun createTitleView(
                    delegateView: ColorTransitionPagerTitleView,
                    position: Int
                ): IPagerTitleView {
                    val pagerTitleView = QDPagerTitleViewAdWrapper(this@QDBookDerivativeOutlinePublishActivity)
                    // custom categories (type 10000) get a delete button on their tab
                    if (categoryItems[position].categoryType == 10000) {
                        val indicatorView = layoutInflater.inflate(R.layout.indicator_custom_view_outline, null, false)
                        pagerTitleView.setCustomView(indicatorView)
                        val layoutParams = FrameLayout.LayoutParams(intToPixels(24), intToPixels(24))
                        layoutParams.setMargins(intToPixels(-12), 0, 0, intToPixels(10))
                        pagerTitleView.setCustomViewLayoutParam(layoutParams)
                        pagerTitleView.setCustomViewListener(View.OnClickListener {
                            AutoTracker.track(
                                AutoTrackerItem.Builder()
                                    .setPn("QDBookDerivativeOutlinePublishActivity")
                                    .setPdt("1")
                                    .setPdid(mBookId.toString())
                                    .setBtn("deleteCategory")
                                    .buildClick()
                            )
                            // Deletion is confirmed in a dialog; only the right button starts the
                            // removal, and the left one just closes the dialog.
                            val builder = QDUICommonTipDialog.Builder(this@QDBookDerivativeOutlinePublishActivity)
                            builder.setTitle(getStringById(R.string.acb))
                            builder.setSubtitle(getStringById(R.string.c5g))
                            builder.setLeftText(getStringById(R.string.btf))
                            builder.setRightText(getStringById(R.string.c5e))
                            builder.setLeftListener(DismissClickListener)
                            builder.setRightListener(object : QDUICommonTipDialog.RightClickListener {
                                override fun onClick(dialog: DialogInterface?, which: Int) {
                                    dialog!!.dismiss()

                                    // The tab first shrinks from its measured width to 0 over 500
                                    // ms, and the data is removed only when that animation ends.
                                    val titleItem = binding.tabLayout.getTitleItem(position)
                                    val width = if (titleItem is View) {
                                        titleItem.measuredWidth
                                    } else 0
                                    ObjectAnimator.ofInt(width, 0).apply {
                                        duration = 500
                                    }.apply {
                                        addUpdateListener {
                                            val layoutParams = (titleItem as View).layoutParams
                                            layoutParams.width = it.animatedValue as Int
                                            titleItem.requestLayout()
                                        }
                                        addListener(object : Animator.AnimatorListener {
                                            override fun onAnimationRepeat(animator: Animator) {

                                            }

                                            // Order matters: the page is taken out and its
                                            // LiveData detached before existEmptyTab runs, so the
                                            // deleted page no longer counts as empty;
                                            // categoryItems is trimmed next to keep both lists
                                            // aligned before the adapter refreshes.
                                            override fun onAnimationEnd(animator: Animator) {
                                                val view = pageViews.removeAt(position)
                                                liveDataMerger.removeSource(view.subCategoryLiveData)
                                                existEmptyTab()
                                                categoryItems.removeAt(position)
                                                mAdapter?.notifyDataSetChanged()
                                                // Example with five tabs: selected 3, delete 1 gives
                                                // 2; selected 3, delete 4 keeps 3; selected 3,
                                                // delete 3 gives 2; selected 1, delete 1 gives 0.
                                                val nextSelectPosition = if (position == mSelectPosition) {
                                                    //如果删除当前tab，去找他前一个或者这个位置的
                                                    if (position - 1 <= 0) 0 else position - 1
                                                } else {
                                                    // 删除的位置在mSelectPosition 以前，则mSelectPosition应该前移
                                                    if (mSelectPosition < position) mSelectPosition
                                                    else mSelectPosition - 1
                                                }
                                                binding.viewPager.currentItem = nextSelectPosition
                                                // The tab count has changed, so the indicator is
                                                // rebound at the new position to rebuild its titles.
                                                binding.tabLayout.bindViewPager(binding.viewPager, nextSelectPosition)
                                            }

                                            override fun onAnimationCancel(animator: Animator) {

                                            }

                                            override fun onAnimationStart(animator: Animator) {

                                            }
                                        })
                                    }.start()
                                }
                            })
                            builder.setButtonType(1)
                            builder.create().show()
                        })
                    }
                    pagerTitleView.setPagerTitleView(delegateView)
                    return pagerTitleView
                }

                // Keeps the default line indicator unchanged.
                override fun createIndicator(
                    delegateView: net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
                ): IPagerIndicator {
                    return delegateView
                }
            })
        }
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Only this listener updates mSelectPosition; landing on a role page also hides the
            // soft keyboard.
            override fun onPageSelected(position: Int) {
                mSelectPosition = position
                val pageView = pageViews[position]
                if (pageView is BookDerivativeOutlineRoleView) {
                    KeyboardUtil.hideSoftInput(pageView)
                }
            }
        })
    }

    /**
     * Asks for a new category name in a dialog with a text field and appends it as a custom tab at
     * the end.
     */
    private fun addCategory() {
        // Captured by the text watcher and read when the right button is pressed; it holds the
        // field's latest raw text.
        var inputCategory = ""
        AutoTracker.track(
            AutoTrackerItem.Builder()
                .setPn("QDBookDerivativeOutlinePublishActivity")
                .setPdt("1")
                .setPdid(mBookId.toString())
                .setBtn("addCategory")
                .buildClick()
        )
        val builder = QDUICommonTipDialog.Builder(this)
        builder.setTheme(R.style.fr)
        builder.setTitle(getStringById(R.string.kd))
        builder.setCustomLayoutRes(R.layout.qd_tip_dialog_custom_edittext)
        builder.setOnViewInflatedListener(object : QDUICommonTipDialog.OnViewInflatedListener {
            override fun onViewInflated(dialog: Dialog?, parentView: View?, customView: View?) {
                customView!!.findViewById<EditText>(R.id.edittext).addTextChangedListener(
                    object : TextWatcher {
                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {
                            // do noting
                        }

                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {
                            inputCategory = s?.toString() ?: ""
                        }

                        override fun afterTextChanged(s: Editable?) {
                            // do nothing
                        }

                    })
            }
        })
        builder.setButtonType(1)
        builder.setLeftText(getStringById(R.string.btf))
        builder.setRightText(getStringById(R.string.bss))
        builder.setLeftListener(DismissClickListener)
        builder.setRightListener(object : QDUICommonTipDialog.RightClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                // Blanks and newlines are stripped first, so a name made only of spaces counts as
                // empty; then a toast is shown and the dialog stays open.
                val category = TextCleanUtils.removeBlankAndNewlines(inputCategory)
                if (category.isNotEmpty()) {
                    dialog!!.dismiss()
                    val customCategory =
                        CategoryData(categoryType = 10000, name = category)
                    // The new page is registered with liveDataMerger in the same way as loaded
                    // pages; hint and help URL come from the draft and are null if no draft has
                    // loaded.
                    pageViews.add(BookDerivativeOutlineView(this@QDBookDerivativeOutlinePublishActivity).apply {
                        liveDataMerger.addSource(subCategoryLiveData) {
                            existEmptyTab()
                        }
                        bindData(
                            mBookId, customCategory, mOutlineDraft?.hintText,
                            mOutlineDraft?.helpUrl
                        )
                    })
                    // Appended to both lists at the end so their indices still match, then the
                    // pager and indicator move to the new last tab.
                    categoryItems.add(customCategory)
                    mAdapter?.notifyDataSetChanged()
                    binding.viewPager.currentItem = categoryItems.size - 1
                    binding.tabLayout.bindViewPager(
                        binding.viewPager,
                        categoryItems.size - 1
                    )
                } else {
                    QDToast.show(
                        this@QDBookDerivativeOutlinePublishActivity,
                        getStringById(R.string.cfu),
                        Toast.LENGTH_SHORT
                    )
                }
            }
        })
        builder.create().show()
    }

    /**
     * Shows the content view before checking the draft, so a missing draft or an empty contents
     * list leaves the content area visible with no pages or adapter set.
     */
    private fun setupPageContent() {
        setPageState(PageState.SUCCESS)
        mOutlineDraft?.let { draft ->
            if (draft.contents.isNullOrEmpty()) return
            // A limit equal to the page count keeps every page attached to the pager instead of
            // letting off-screen ones be destroyed.
            binding.viewPager.offscreenPageLimit = draft.contents.size
            // Old pages are detached from the merger before the lists are cleared; this runs again
            // after every successful submit, and without it the discarded views would keep
            // updating the flag.
            pageViews.forEach { liveDataMerger.removeSource(it.subCategoryLiveData) }
            pageViews.clear()
            categoryItems.clear()
            categoryItems.addAll(draft.contents)
            // Type 1 categories get a role page fed with rolePlaceHolder; every other type gets a
            // general page fed with hintText.
            categoryItems.forEach { data ->
                if (data.categoryType == 1) {
                    BookDerivativeOutlineRoleView(this).apply {
                        liveDataMerger.addSource(subCategoryLiveData) {
                            existEmptyTab()
                        }
                        setRoleInfo(mBookId, draft.rolePlaceHolder, data, draft.helpUrl)
                    }
                } else {
                    BookDerivativeOutlineView(this).apply {
                        liveDataMerger.addSource(subCategoryLiveData) {
                            existEmptyTab()
                        }
                        bindData(mBookId, data, draft.hintText, draft.helpUrl)
                    }
                }.also {
                    pageViews.add(it)
                }
            }
            // A fresh adapter is created on every rebuild and attached with the indicator in
            // non-adjust mode.
            mAdapter = PageAdapter()
            binding.viewPager.adapter = mAdapter
            binding.tabLayout.setAdjustMode(false)
            binding.tabLayout.setupWithViewPager(binding.viewPager)
        }
    }

    /**
     * Exceptions go to the error state with the exception message, and a non-success response with
     * the response message; success stores the draft and rebuilds the pages.
     */
    private fun fetchDraft() {
        lifecycleScope.launch(CoroutineExceptionHandler { _, e ->
            setPageState(PageState.ERROR, e.message)
        }) {
            val response = RetrofitManager.getServiceF().getDerivativeOutlineDraft(mBookId, mAlbumId)
            if (response.isSuccess()) {
                mOutlineDraft = response.data
                setupPageContent()
            } else {
                setPageState(PageState.ERROR, response.message)
            }
        }
    }

    /**
     * finish runs in finally, so the screen closes whether the save succeeds, returns a failure or
     * throws; only success is logged.
     */
    private fun saveDraft() {
        lifecycleScope.launch() {
            try {
                val response = RetrofitManager.getServiceF().saveDerivativeOutlineDraft(mBookId, mAlbumId, getOutlineContent())
                if (response.isSuccess()) {
                    Logger.d("草稿保存成功")
                }
            } catch (e: Exception) {
                Logger.e(e.message)
            } finally {
                finish()
            }
        }
    }

    /**
     * Example: three pages whose values hold [a], [] and [b] give true, so submit is disabled; a
     * page whose value is still null also counts as empty, and with no pages the flag is false.
     */
    private fun existEmptyTab() {
        val flag = pageViews.filter {
            it.subCategoryLiveData.value?.subCategories.isNullOrEmpty()
        }.isNotEmpty()
        liveDataMerger.value = flag
    }

    /**
     * Pages with a null value are skipped; an empty result is sent as "", otherwise as a JSON
     * array in tab order.
     */
    private fun getOutlineContent(): String {
        val contentList = mutableListOf<CategoryData>()
        pageViews.forEach { baseView ->
            baseView.subCategoryLiveData.value?.also { category ->
                contentList.add(category)
            }
        }
        return if (contentList.isEmpty()) ""
        else Gson().toJson(contentList) ?: ""
    }

    /**
     * On success a toast is shown and the draft is fetched again, which rebuilds every page from
     * the server; failures only show a toast with the response or exception message.
     */
    private fun postContent() {
        lifecycleScope.launch(CoroutineExceptionHandler { _, e ->
            QDToast.show(
                this@QDBookDerivativeOutlinePublishActivity,
                e.message,
                Toast.LENGTH_SHORT
            )
        }) {
            val response = RetrofitManager.getServiceF()
                .contributeDerivativeOutline(mBookId, mAlbumId, getOutlineContent())
            if (response.isSuccess()) {
                QDToast.show(
                    this@QDBookDerivativeOutlinePublishActivity,
                    getStringById(R.string.cit),
                    Toast.LENGTH_SHORT
                )
                fetchDraft()
            } else {
                QDToast.show(
                    this@QDBookDerivativeOutlinePublishActivity,
                    response.message,
                    Toast.LENGTH_SHORT
                )
            }
        }
    }

    /**
     * Pages with at least one subcategory; showDraftBottomSheet uses this to decide whether there
     * is unsaved work.
     */
    private fun notEmptyList() = pageViews.filter {
        val subCategories = it.subCategoryLiveData.value?.subCategories
        !(subCategories.isNullOrEmpty())
    }

    /**
     * Three cases: nothing filled in but the server says the draft has content (hasContent == 1)
     * means save and close; something filled in means offer a choice; otherwise just close.
     */
    private fun showDraftBottomSheet() {
        if (notEmptyList().isEmpty() && mOutlineDraft?.hasContent == 1) {
            saveDraft()
        } else if (notEmptyList().isNotEmpty()) {
            BottomSheetDialog.Builder(this).run {
                addItemWithState(getStringById(R.string.on), false, true)
                addItemWithState(getStringById(R.string.x6), false, false)
                setSubTitle(getStringById(R.string.tz))
                setOnItemClickListener(object : BottomSheetDialog.Builder.OnItemClickListener {
                    override fun onClick(
                        dialog: BottomSheetDialog?,
                        view: View?,
                        position: Int,
                        text: String?
                    ) {
                        // Item 0 saves the draft, which then closes the screen; item 1 closes
                        // without saving.
                        when (position) {
                            0 -> {
                                saveDraft()
                            }
                            1 -> {
                                finish()
                            }
                        }
                    }
                })
                create().show()
            }
        } else {
            this.finish()
        }
    }

    /**
     * Back is consumed here so it follows the same draft logic as the top-bar back button.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDraftBottomSheet()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Shared left-button handler that only dismisses the dialog it was called from.
     */
    private object DismissClickListener : QDUICommonTipDialog.LeftClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog!!.dismiss()
        }
    }

    /**
     * Reads categoryItems and pageViews live, so notifyDataSetChanged is enough after either list
     * changes.
     */
    inner class PageAdapter : PagerAdapter() {

        override fun getCount() = categoryItems.size

        override fun isViewFromObject(view: View, obj: Any) = view === obj

        override fun getPageTitle(position: Int): CharSequence? {
            val data = categoryItems[position]
            return data.name
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // After a deletion the lists are already shorter than the pager's old page count, so
            // the page object itself is removed rather than looking it up by position.
            container.removeView(obj as View)
        }

        /**
         * Returning POSITION_NONE makes the pager treat every existing page as removed on each
         * refresh, so pages that shifted after a deletion are placed again at their new index.
         */
        override fun getItemPosition(obj: Any) = POSITION_NONE

        /**
         * The stored view itself is added and returned as the page key, which matches the identity
         * check in isViewFromObject.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(pageViews[position])
            return pageViews[position]
        }
    }
}
