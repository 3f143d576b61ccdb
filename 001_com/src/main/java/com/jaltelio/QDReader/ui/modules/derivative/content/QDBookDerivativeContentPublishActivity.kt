/*
 * Hosts a screen where a user writes and submits derived content for a book, with one editor
 * fragment for each category in an outline that the view model emits. The launch IDs travel as
 * Intent extras and are read lazily. onCreate sets up the top bar, registers observers on the view
 * model's loading flag that enable or disable the submit button, and then collects the outline
 * flow. Each outline it receives rebuilds the fragment map and shows the current category's
 * fragment. The title popup, the back button and the back key all pass through bottom sheets that
 * may save a draft before switching category or finishing. Photos returned for request 105 are
 * uploaded and inserted into the fragment that is current when the upload finishes.
 */
package com.jaltelio.QDReader.ui.modules.derivative.content

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.dialog.BottomSheetDialog
import com.qd.ui.component.widget.popupwindow.PopupItem
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.binding.BookDerivativeContentPublishBinding
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.repository.entity.BookDerivativeOutline
import com.jaltelio.QDReader.ui.activity.BaseBindingActivity
import com.jaltelio.QDReader.util.ImageUploadHelper
import com.jaltelio.QDReader.util.viewModel
import com.tencent.matrix.trace.core.AppMethodBeat
import com.yw.baseutil.dp
import app.skin.SkinManager2
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class QDBookDerivativeContentPublishActivity : BaseBindingActivity<BookDerivativeContentPublishBinding>() {
    companion object {
        @JvmStatic
        @JvmOverloads
        fun start(
            context: Context,
            bookId: Long,
            albumId: Long = 0L,
            categoryId: Long = 0L,
            subCategoryId: Long = 0L
        ) {
            AppMethodBeat.i(38860)
            val intent = Intent(context, QDBookDerivativeContentPublishActivity::class.java)
            intent.putExtra("BOOK_ID", bookId)
            intent.putExtra("ALBUM_ID", albumId)
            intent.putExtra("CATEGORY_ID", categoryId)
            intent.putExtra("SUB_CATEGORY_ID", subCategoryId)
            context.startActivity(intent)
            AppMethodBeat.o(38860)
        }
    }

    /**
     * Each launch ID is read from the Intent only on first access and then cached, so a later
     * setIntent call would not change it. A missing extra yields 0L.
     */
    private val mBookId by lazy {
        AppMethodBeat.i(38850)
        val bookId = intent.getLongExtra("BOOK_ID", 0L)
        AppMethodBeat.o(38850)
        bookId
    }

    private val mAlbumId by lazy {
        AppMethodBeat.i(38750)
        val albumId = intent.getLongExtra("ALBUM_ID", 0L)
        AppMethodBeat.o(38750)
        albumId
    }

    private val mCategoryId by lazy {
        AppMethodBeat.i(38819)
        val categoryId = intent.getLongExtra("CATEGORY_ID", 0L)
        AppMethodBeat.o(38819)
        categoryId
    }

    private val mSubCategoryId by lazy {
        AppMethodBeat.i(38842)
        val categoryId = intent.getLongExtra("SUB_CATEGORY_ID", 0L)
        AppMethodBeat.o(38842)
        categoryId
    }

    /**
     * Only the book and album IDs reach the view model. The category and sub-category IDs stay in
     * this activity and are used when fragments are built and chosen.
     */
    private val mViewModel: BookDerivativeViewModel by viewModel {
        AppMethodBeat.i(38602)
        val temp = BookDerivativeViewModel(mBookId, mAlbumId)
        AppMethodBeat.o(38602)
        temp
    }

    /**
     * Keyed by categoryId. setupFragment clears and refills it on every outline emission, so
     * fragments built for an earlier emission drop out of the map.
     */
    private var mFragments: MutableMap<Long, BookDerivativeBaseFragment> = mutableMapOf()
    /**
     * Seeded from the category extra in onCreate, then kept equal to the shown fragment's category
     * by replaceFragment. postContent, photo insertion and both bottom sheets find their fragment
     * through this key.
     */
    private var mCurrentCategoryId = 0L
    /**
     * Stays null until the flow first emits. Until then, the title popup and category switching do
     * nothing.
     */
    private var mBookDerivativeOutline: BookDerivativeOutline? = null

    /**
     * The first access adds a new text button to the top bar. That access happens in setupWidget,
     * which runs before the loading observers can touch the button.
     */
    private val mSubmitView: TextView by lazy {
        AppMethodBeat.i(38927)
        val button = binding.topBar.addRightTextButtonWithText(
            getThemeColor(R.color.a25),
            getStringById(R.string.cis)
        )
        AppMethodBeat.o(38927)
        button
    }

    /**
     * Collection runs inside lifecycleScope for as long as the activity lives. An exception from
     * the flow or from setupFragment is only logged, and it ends the collection, so no later
     * outlines are applied.
     */
    private fun fetchDerivativeOutline() {
        AppMethodBeat.i(38797)
        lifecycleScope.launchWhenCreated {
            AppMethodBeat.i(38658)
            try {
                mViewModel.derivativeOutline.collect {
                    AppMethodBeat.i(38826)
                    mBookDerivativeOutline = it
                    setupFragment()
                    AppMethodBeat.o(38826)
                }
            } catch (e: Exception) {
                Logger.e(e.message)
            }
            AppMethodBeat.o(38658)
        }
        AppMethodBeat.o(38797)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(38761)
        super.onCreate(savedInstanceState)
        // This must happen before initData, because setupFragment uses mCurrentCategoryId to pick
        // the first fragment to show. When no category extra was passed, the value stays 0L and
        // the first category is shown, unless some category really has ID 0.
        mCurrentCategoryId = mCategoryId
        // setupWidget runs first so the submit button exists and starts out disabled before
        // initData registers another observer on the loading flag.
        setupWidget()
        initData()
        configActivityData(this, hashMapOf())
        AppMethodBeat.o(38761)
    }

    private fun initData() {
        AppMethodBeat.i(38787)
        // A null value never equals isEnabled(), so it falls through to the else branch and
        // disables the button. For example, null produces a disabled button in color a25. Only
        // true enables submitting.
        mViewModel.loading.observe(this, object : Observer<Boolean?> {
            override fun onChanged(value: Boolean?) {
                AppMethodBeat.i(38690)
                if (mSubmitView.isEnabled() == value) {
                    AppMethodBeat.o(38690)
                    return
                }
                if (value == true) {
                    mSubmitView.setEnabled(true)
                    mSubmitView.setTextColor(getThemeColor(R.color.zm))
                } else {
                    mSubmitView.setEnabled(false)
                    mSubmitView.setTextColor(getThemeColor(R.color.a25))
                }
                AppMethodBeat.o(38690)
            }
        })

        // The outline is requested only after the observer is in place, so loading changes caused
        // by the first fetch are not missed.
        fetchDerivativeOutline()
        AppMethodBeat.o(38787)
    }

    private fun setupWidget() {
        AppMethodBeat.i(38780)
        // The top-bar back arrow and the hardware back key, handled in onKeyDown, both go through
        // showExitBottomSheet, so both get the same save-or-discard check.
        binding.topBar.addBackButton().setOnClickListener { view ->
            AppMethodBeat.i(38906)
            showExitBottomSheet()
            AppClickTracker.trackView(view)
            AppMethodBeat.o(38906)
        }

        // The view is inflated without a parent, so its root layout parameters are not applied
        // here. setCenterView then adds it to the top bar.
        val titleText =
            layoutInflater.inflate(R.layout.topbar_center_popup, null)
        titleText.setOnClickListener { view ->
            AppMethodBeat.i(38875)
            buildPopupWindow(view)
            AppClickTracker.trackView(view)
            AppMethodBeat.o(38875)
        }

        binding.topBar.setCenterView(titleText)

        // The button stays disabled until the loading LiveData emits true.
        mSubmitView.isEnabled = false
        mSubmitView.setTextColor(getThemeColor(R.color.a25))
        mSubmitView.setOnClickListener { view ->
            AppMethodBeat.i(38911)
            postContent()
            AppClickTracker.trackView(view)
            AppMethodBeat.o(38911)
        }

        // This second observer on the same LiveData changes the button only when its state really
        // flips. When it disables the button it uses color a28, where the observer in initData
        // uses a25.
        mViewModel.loading.observe(this@QDBookDerivativeContentPublishActivity, object :
            Observer<Boolean?> {
            override fun onChanged(value: Boolean?) {
                AppMethodBeat.i(38898)
                if (value == true) {
                    if (!mSubmitView.isEnabled()) {
                        mSubmitView.setEnabled(true)
                        mSubmitView.setTextColor(getThemeColor(R.color.zm))
                    }
                } else {
                    if (mSubmitView.isEnabled()) {
                        mSubmitView.setEnabled(false)
                        mSubmitView.setTextColor(getThemeColor(R.color.a28))
                    }
                }
                AppMethodBeat.o(38898)
            }
        })
        AppMethodBeat.o(38780)
    }

    private fun postContent() {
        AppMethodBeat.i(38903)
        // When no fragment exists for the current category, for example before the outline
        // arrives, a tap on submit does nothing.
        mFragments[mCurrentCategoryId]?.apply {
            submit({
                AppMethodBeat.i(38882)
                QDToast.show(
                    this@QDBookDerivativeContentPublishActivity,
                    getStringById(R.string.cit),
                    0
                )
                // Called inside apply, so this resolves to the current fragment's
                // fetchCategoryDraft, and it runs only after a successful submit.
                fetchCategoryDraft()
                AppMethodBeat.o(38882)
            }, {
                AppMethodBeat.i(38917)
                // The failure callback hands a message string, and that string is shown as the
                // toast.
                QDToast.show(this@QDBookDerivativeContentPublishActivity, it, 0)
                AppMethodBeat.o(38917)
            })
        }
        AppMethodBeat.o(38903)
    }

    private fun buildPopupWindow(anchor: View) {
        AppMethodBeat.i(38931)

        // The popup is built only when an outline with categories is present. Items are added in
        // category order, so a clicked item's position is the index that showToggleBottomSheet
        // reads back from categories.
        mBookDerivativeOutline?.let {
            if (!it.categories.isNullOrEmpty()) {
                val itemList = mutableListOf<PopupItem>()
                it.categories.forEach { data ->
                    itemList.add(
                        PopupItem.createCheckableItemWithState(
                            null,
                            data.name,
                            true,
                            mCurrentCategoryId == data.categoryId
                        )
                    )
                }
                // The item whose categoryId equals mCurrentCategoryId is shown checked. A click
                // dismisses the popup before the switch or its confirmation sheet appears.
                val window = QDUIPopupWindow.Builder(this)
                    .setWidth(180.dp)
                    .setArrowSpacing(10.dp)
                    .setBubblePadding(DensityUtil.dpToPx(10f))
                    .setItemList2(itemList)
                    .setItemClickListener(object :QDUIPopupWindow.OnItemClickListener{
                        override fun onItemClick(window: QDUIPopupWindow?, item: PopupItem?, position: Int): Boolean {
                            AppMethodBeat.i(38922)
                            window?.dismiss()
                            showToggleBottomSheet(position)
                            AppMethodBeat.o(38922)
                            return true
                        }
                    }
                    )
                    .build()
                window.showAsDropDown(anchor)
                // The did field is the current fragment's categoryType as a string. When there is
                // no fragment, or it has no categoryData, the safe-call chain turns it into
                // "null".
                AutoTracker.track(
                    AutoTrackerItem.Builder().setPn("QDBookDerivativeContentPublishActivity")
                        .setPdt("1").setPdid(mBookId.toString())
                        .setDt("8")
                        .setDid(
                            mFragments[mCurrentCategoryId]?.categoryData?.categoryType.toString()
                        )
                        .setBtn("addLayout")
                        .buildClick()
                )
            }
        }

        AppMethodBeat.o(38931)
    }

    /**
     * A null fragment leaves both the screen and mCurrentCategoryId unchanged. Otherwise
     * mCurrentCategoryId is taken from the fragment's categoryData, falling back to 0L, and the
     * fragment replaces whatever is in contentLayout.
     */
    private fun replaceFragment(fragment: BookDerivativeBaseFragment?) {
        AppMethodBeat.i(39044)
        fragment?.also {
            if (it is BookDerivativeStoryFragment) {
                window.navigationBarColor = SkinManager2.getColor(R.color.an)
            } else {
                window.navigationBarColor = SkinManager2.getColor(R.color.aj)
            }

            mCurrentCategoryId = it.categoryData?.categoryId ?: 0L
            // The title is found again by ID on every switch rather than cached. setupWidget puts
            // the inflated center view into the top bar before any switch happens.
            val title: TextView = findViewById(ViewIds.tvTitle)
            title.text = it.categoryData?.name
            supportFragmentManager.beginTransaction().replace(R.id.contentLayout, it).commit()
        }
        AppMethodBeat.o(39044)
    }

    /**
     * The upload runs in lifecycleScope, so it is cancelled if the activity is destroyed. The
     * helper receives both the activity and the coroutine scope.
     */
    private fun showUpLoadingDialog(filePaths: MutableList<String>) {
        AppMethodBeat.i(39058)
        lifecycleScope.launch {
            AppMethodBeat.i(38779)
            val imageUris = ImageUploadHelper.showUpLoadingDialog(
                this@QDBookDerivativeContentPublishActivity,
                this,
                filePaths
            )
            // A null result inserts nothing. The fragment is looked up after the upload finishes,
            // so if the user switches category during the upload, the images go to the new
            // category.
            if (imageUris != null) {
                val fragment = mFragments.get(mCurrentCategoryId)
                fragment?.insetImage(imageUris)
            }
            AppMethodBeat.o(38779)
        }
        AppMethodBeat.o(39058)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppMethodBeat.i(39052)
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful result for request 105 that carries data is handled. An absent or
        // empty SELECTED_PHOTOS list starts no upload.
        if (requestCode == 105 &&
            resultCode == Activity.RESULT_OK && data != null
        ) {
            val photoList = data.getStringArrayListExtra("SELECTED_PHOTOS")
            photoList?.also {
                if (it.size > 0) {
                    showUpLoadingDialog(it)
                }
            }
        }

        AppMethodBeat.o(39052)
    }

    /**
     * The sheet appears only while the loading flag is true, which is also when the submit button
     * is enabled. In every other state the activity finishes at once without saving a draft.
     */
    private fun showExitBottomSheet() {
        AppMethodBeat.i(38956)
        if (mViewModel.loading.value == true) {
            // model is true when the current fragment reports itself as local. It selects both the
            // text of the sheet and what the second item does.
            val model = mFragments[mCurrentCategoryId]?.isLocalCategory() ?: false
            val builder = BottomSheetDialog.Builder(this)
            builder.addItemWithState(
                getStringById(if (model) R.string.ajy else R.string.on),
                false,
                true
            )
            builder.addItemWithState(
                getStringById(if (model) R.string.b3h else R.string.x6),
                false,
                false
            )
            builder.setSubTitle(getStringById(if (model) R.string.b_m else R.string.tz))
            builder.setOnItemClickListener(object : BottomSheetDialog.Builder.OnItemClickListener {
                override fun onClick(dialog: BottomSheetDialog?, itemView: View?, position: Int, listener: String?) {
                    AppMethodBeat.i(38752)
                    // Position 0 saves the current fragment's draft and then finishes. Position 1
                    // finishes without saving for a non-local category, and only dismisses the
                    // sheet for a local one, so the user stays on the screen.
                    when (position) {
                        0 -> {
                            mFragments[mCurrentCategoryId]?.saveDraft()
                            finish()
                        }
                        1 -> {
                            if (!model) {
                                finish()
                            } else {
                                dialog?.dismiss()
                            }
                        }
                    }
                    AppMethodBeat.o(38752)
                }

            })
            builder.create().show()
        } else {
            finish()
        }
        AppMethodBeat.o(38956)
    }

    /**
     * selectedIndex is a position in the outline's categories, as passed from the popup. The
     * confirmation sheet appears only while the loading flag is true; otherwise the switch happens
     * straight away.
     */
    private fun showToggleBottomSheet(selectedIndex: Int = 0) {
        AppMethodBeat.i(38998)
        if (mViewModel.loading.value == true) {
            val model = mFragments[mCurrentCategoryId]?.isLocalCategory() ?: false
            val builder = BottomSheetDialog.Builder(this)
            builder.addItemWithState(
                getStringById(if (model) R.string.ajy else R.string.on),
                false,
                true
            )
            builder.addItemWithState(
                getStringById(if (model) R.string.b3h else R.string.x6),
                false,
                false
            )
            builder.setSubTitle(getStringById(if (model) R.string.b_m else R.string.tz))
            builder.setOnItemClickListener(object : BottomSheetDialog.Builder.OnItemClickListener {
                override fun onClick(dialog: BottomSheetDialog?, itemView: View?, position: Int, listener: String?) {
                    AppMethodBeat.i(38786)
                    // Position 0 saves the current draft before switching. Position 1 switches
                    // without saving for a non-local category, and for a local category only
                    // closes the sheet, so the current category stays.
                    when (position) {
                        0 -> {
                            mFragments[mCurrentCategoryId]?.saveDraft()
                            mBookDerivativeOutline?.apply {
                                val categoryData = categories[selectedIndex]
                                categoryData?.also {
                                    // The ID is set before the lookup so that the new category's
                                    // fragment is found. replaceFragment then derives the same ID
                                    // again from that fragment's categoryData.
                                    mCurrentCategoryId = it.categoryId
                                    replaceFragment(mFragments[mCurrentCategoryId])
                                }
                            }
                            dialog?.dismiss()
                        }
                        1 -> {
                            if (!model) {
                                mBookDerivativeOutline?.apply {
                                    val categoryData = categories[selectedIndex]
                                    categoryData?.also {
                                        mCurrentCategoryId = it.categoryId
                                        replaceFragment(mFragments[mCurrentCategoryId])
                                    }
                                }
                            }
                            dialog?.dismiss()
                        }
                    }
                    AppMethodBeat.o(38786)
                }

            })
            builder.create().show()
        } else {
            mBookDerivativeOutline?.apply {
                val categoryData = categories[selectedIndex]
                categoryData?.also {
                    mCurrentCategoryId = it.categoryId
                    replaceFragment(mFragments[mCurrentCategoryId])
                }
            }
        }
        AppMethodBeat.o(38998)
    }

    /**
     * The back key is always consumed, so only showExitBottomSheet can finish the activity. Every
     * other key goes to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        AppMethodBeat.i(39062)
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitBottomSheet()
            AppMethodBeat.o(39062)
            true
        } else {
            val onKeyDown = super.onKeyDown(keyCode, event)
            AppMethodBeat.o(39062)
            onKeyDown
        }
    }

    /**
     * Category type 1 gets a content fragment, type 1000 a story fragment, and any other type a
     * text fragment. When two categories share a categoryId, the later one replaces the earlier in
     * the map.
     */
    private fun setupFragment() {
        AppMethodBeat.i(38888)
        mBookDerivativeOutline?.apply {
            if (!categories.isNullOrEmpty()) {
                mFragments.clear()
                categories.forEach {
                    when (it.categoryType) {
                        1 -> {
                            val fragment = QDBookDerivativeContentFragment()
                            fragment.categoryData = it
                            fragment.bookId = mBookId
                            fragment.albumId = mAlbumId
                            // The sub-category extra is passed as an argument only when it matches
                            // one of this category's subCategories. Otherwise the fragment gets no
                            // arguments from here.
                            it.subCategories.forEach { data ->
                                if (data.categoryId == mSubCategoryId) {
                                    val arguments = Bundle()
                                    arguments.putLong("SUB_CATEGORY_ID", mSubCategoryId)
                                    fragment.arguments = arguments
                                }
                            }
                            mFragments[it.categoryId] = fragment
                        }
                        1000 -> {
                            val fragment = BookDerivativeStoryFragment()
                            fragment.categoryData = it
                            fragment.bookId = mBookId
                            fragment.albumId = mAlbumId
                            mFragments[it.categoryId] = fragment
                        }
                        else -> {
                            val fragment = BookDerivativeTextFragment()
                            fragment.categoryData = it
                            fragment.bookId = mBookId
                            fragment.albumId = mAlbumId
                            mFragments[it.categoryId] = fragment
                        }
                    }
                }

                // The current category's fragment is shown when it exists; otherwise the first
                // entry is shown. mutableMapOf keeps insertion order, so that entry belongs to the
                // first category. Example: categories with IDs 5 and 9 and a current ID of 0 show
                // category 5, and replaceFragment then sets mCurrentCategoryId to 5.
                mFragments[mCurrentCategoryId]?.also {
                    replaceFragment(it)
                } ?: run {
                    // The map cannot be empty here, because a non-empty categories list puts at
                    // least one fragment into it. That means first never throws.
                    val fragment = mFragments.values.first {
                        true
                    }
                    replaceFragment(fragment)
                }
            }
        }
        AppMethodBeat.o(38888)
    }
}
