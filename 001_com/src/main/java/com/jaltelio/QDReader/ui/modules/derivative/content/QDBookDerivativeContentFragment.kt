/*
 * A fragment where the user writes a derivative post for a book, either as text content or as a
 * drawn image, on two pages held in a ViewPager. onViewInject builds both pages once, keeps them
 * in views, and hooks the role dialog's LiveData up to onChanged. Picking a role saves the old
 * draft, clears the text, applies the role to both pages and loads the new role's draft.
 * currentSelectRoleItem sets the category used for drafts and posting. isShowContent decides which
 * page insetImage, fetchCategoryDraft and submit work on.
 */
package com.jaltelio.QDReader.ui.modules.derivative.content

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.viewpager.widget.ViewPager
import app.skin.SkinManager2
import com.qd.ui.component.util.applyChecked
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.constant.ErrorCode
import com.jaltelio.QDReader.core.util.ClickGuard
import com.jaltelio.QDReader.core.util.NetworkUtils2
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPagerAdapter
import com.jaltelio.QDReader.repository.entity.SubCategoryData
import com.jaltelio.QDReader.repository.entity.upload.UploadImageResult
import com.jaltelio.QDReader.ui.activity.PhotoPickerActivity
import com.jaltelio.QDReader.ui.dialog.OutlineSelectRoleDialog
import com.jaltelio.QDReader.ui.widget.DrawableVoteView
import kotlinx.android.synthetic.main.fragment_book_derivative_content_publish.*
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 *    desc   : 正文，立绘图
 */
class QDBookDerivativeContentFragment : BookDerivativeBaseFragment(), Observer<SubCategoryData> {
    /**
     * Null until a role is picked; submit fails with the prompt string while it is null.
     * onSelectRole copies it into both page views.
     */
    private var currentSelectRoleItem: SubCategoryData? = null

    /**
     * Assigned once in initViews; both page fields stay null if no context was available then.
     */
    internal var bookDerivativeContentView: BookDerivativeContentView? = null
    internal var drawableVoteView: DrawableVoteView? = null

    private var tvSelectedRoleName: TextView? = null

    private var viewPagerAdapter: QDViewPagerAdapter<View>? = null

    /**
     * Page order is fixed: index 0 is the text page and index 1 the drawing page, and every
     * setCurrentItem call depends on it. An empty list means the pages are not built yet.
     */
    private val views = arrayListOf<View>()
    //默认子频道ID
    internal var defaultSelectedCategoryId: Long = 0
    //选择角色
    private val selectedRoleDialog by lazy {
        // Lazy, so the dialog is only built on first use inside onViewInject, once the activity is
        // attached.
        OutlineSelectRoleDialog(activity)
    }
    //true 显示正文内容，false 立即图页面
    internal var isShowContent = true

    /**
     * Runs on every view injection. The first pass builds the pages; later passes reuse them and,
     * if the drawing page was showing, reset to the text page.
     */
    override fun onViewInject(paramView: View?) {
        if (views.size == 0) {
            defaultSelectedCategoryId = arguments?.getLong("SUB_CATEGORY_ID", 0) ?: 0
            initViews()
        } else if (!isShowContent) {
            drawableVoteView?.clear() //item切换，清除一下状态
            isShowContent = true
            vpContent.setCurrentItem(0, false)
        }
        // Setting null before observing again means the new observer gets a null value, which
        // onChanged ignores, not a stale role. Removing the observer first keeps it from being
        // registered twice.
        selectedRoleDialog.roleLiveData.value = null
        selectedRoleDialog.roleLiveData.removeObserver(this)
        selectedRoleDialog.roleLiveData.observe(this, this)
        tvSelectedRoleName = paramView?.findViewById(R.id.tvSelectedRole)
        //恢复上次选择的对象tab
        currentSelectRoleItem?.let {
            if (!TextUtils.isEmpty(it.name)) {
                tvSelectedRoleName?.text = (it.name)
            }
        } ?: tvSelectedRoleName?.setText(getStr(R.string.bqs))

        //ViewPager
        vpContent.adapter = viewPagerAdapter
        // This listener only sends tracking events; the tab buttons are updated by their own click
        // handlers.
        vpContent.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    bookDerivativeContentViewTrack()
                } else {
                    drawableVoteViewTrack()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
        //选择角色
        laySelectedRole.setOnClickListener {
            // Opens only when the dialog is closed and sub-categories exist; -1 is passed as the
            // role id when nothing is selected yet.
            if (!selectedRoleDialog.isShowing) {
                if (!categoryData?.subCategories.isNullOrEmpty()) {
                    categoryData?.subCategories?.let {
                        val roleId = currentSelectRoleItem?.roleId ?: -1
                        selectedRoleDialog.show(it, roleId)
                    }
                }
            }
        }
        //切换 内容投稿
        btnContentVote.setOnClickListener {
            // Rapid taps are dropped only on the tab that is already active; switching from the
            // other tab always goes through.
            if (isShowContent && ClickGuard.isRapidClick()) {
                return@setOnClickListener
            }
            isShowContent = true
            setContentOrDrawVoteChecked(isShowContent)
            AutoTracker.track(AutoTrackerItem.Builder()
                    .setPn("QDBookDerivativeContentPublishActivity")
                    .setPdt("1")
                    .setPdid("${bookId}")
                    .setCol("neirongtougao")
                    .setDt("8")
                    .setDid("1")
                    .buildCol())
            vpContent.setCurrentItem(0, false)
            bookDerivativeContentView?.notifyCanVote()
        }
        //切换 立即图投稿
        btnDrawableVote.setOnClickListener {
            if (!isShowContent && ClickGuard.isRapidClick()) {
                return@setOnClickListener
            }
            isShowContent = false
            setContentOrDrawVoteChecked(isShowContent)
            vpContent.setCurrentItem(1, false)
            drawableVoteView?.updateCanVote()
        }
        // Order matters: the label view must already be found for setDefaultRole to set its text,
        // and the draft load uses any role setDefaultRole picked.
        bookDerivativeContentViewTrack()
        setDefaultRole()
        setContentOrDrawVoteChecked(isShowContent)
        //加载草稿
        fetchCategoryDraft()
    }

    //==============================================================================================
    private fun setDefaultRole() {
        // Only a positive id from the fragment arguments selects a role. A second match on the
        // same item is ignored by onSelectRole's same-role check.
        if (defaultSelectedCategoryId <= 0) {
            return
        }
        categoryData?.subCategories?.forEach {
            if (it.categoryId == defaultSelectedCategoryId) {
                onSelectRole(it)
            }
        }
    }

    //是否选中内容投稿，或者 画立即图投稿
    private fun setContentOrDrawVoteChecked(checked: Boolean) {
        // The two buttons always show opposite checked states.
        btnContentVote.applyChecked(checked)
        btnDrawableVote.applyChecked(!checked)

    }

    //正文
    private fun bookDerivativeContentViewTrack() {
        AutoTracker.track(AutoTrackerItem.Builder()
                .setPn("QDBookDerivativeContentPublishActivity")
                .setPdt("1")
                .setPdid("${bookId}")
                .setCol("neirongtougao")
                .setDt("8")
                .setDid("1")
                .buildCol())
    }

    //立绘图
    private fun drawableVoteViewTrack() {
        AutoTracker.track(AutoTrackerItem.Builder()
                .setPn("QDBookDerivativeContentPublishActivity")
                .setPdt("1")
                .setPdid("${bookId}")
                .setCol("lihuitougao")
                .setDt("8")
                .setDid("1")
                .buildCol())
    }

    private fun initDrawableVoteView(drawableVoteView: DrawableVoteView) {
        // Tapping the image opens the picker for a single image and records a click event.
        drawableVoteView.setClickImageListener {
            requestImageFromGallery() //打开相册
            AutoTracker.track(AutoTrackerItem.Builder()
                    .setPn("QDBookDerivativeContentPublishActivity")
                    .setPdt("1")
                    .setPdid("${bookId}")
                    .setCol("lihuitougao")
                    .setBtn("drawableVoteView")
                    .setDt("8")
                    .setDid("1")
                    .buildClick())
        }
    }

    /**
     * With no context, no pages are added and the adapter wraps an empty list; since views stays
     * empty, the next onViewInject tries again.
     */
    private fun initViews() {
        context?.let {
            val bookDerivativeContentView = BookDerivativeContentView(it)
            bookDerivativeContentView.rolePublish = 1
            // Both pages get the same viewModel.loading flag when they are created.
            bookDerivativeContentView.setCanVote(viewModel.loading)//正在投稿中，不可以点击
            categoryData?.subCategories?.let { list ->
                if (list.isNotEmpty()) {
                    // An empty sub-category list is not passed on, so the view keeps its own
                    // default.
                    bookDerivativeContentView.mSubCategoryList = (list)
                }
            }
            bookDerivativeContentView.bookId = bookId
            bookDerivativeContentView.albumId = albumId
            views.add(bookDerivativeContentView)
            this@QDBookDerivativeContentFragment.bookDerivativeContentView = bookDerivativeContentView

            val drawableVoteView = DrawableVoteView(it)
            drawableVoteView.canVote = viewModel.loading//正在投稿中，不可以点击
            initDrawableVoteView(drawableVoteView)
            views.add(drawableVoteView)
            this@QDBookDerivativeContentFragment.drawableVoteView = drawableVoteView

        }
        viewPagerAdapter = QDViewPagerAdapter(views)
    }

    /**
     * True only on the text page when its view has no category id but has a category name, and a
     * role with a positive category id is picked. For example, id 0, name "X" and role category 12
     * gives true; id 5 gives false.
     */
    override fun isLocalCategory(): Boolean {
        if (isShowContent) {
            bookDerivativeContentView?.let {
                if (it.categoryId != 0L) {
                    return false
                }
                if (!TextUtils.isEmpty(it.categoryName) && (currentSelectRoleItem?.categoryId ?: 0) > 0) {
                    return true
                }
            }
        }
        return false
    }

    override fun insetImage(images: List<UploadImageResult>) {
        // insertImages is stored whichever page is active.
        insertImages = images
        if (isShowContent) { //内容投稿的图片插入
            bookDerivativeContentView?.insetImage(images)
        } else { //画立即图
             // The drawing page uses only the first image; images with a zero width or height are
             // skipped without a message.
             images.getOrNull(0)?.let {
                 if (it.sourceWidth != 0 && it.sourceHeight != 0) {
                     // Integer division, so the ratio is truncated: 1200x400 gives 3 and is
                     // rejected with a toast, 1199x400 gives 2 and is accepted, and a tall 300x900
                     // gives 0 and is accepted.
                     val scale: Int = it.sourceWidth / it.sourceHeight
                     if (scale in 0..2) { //合理的宽高比
                         drawableVoteView?.setImage(it.accessUrl, it.sourceWidth, it.sourceHeight)
                     } else { //不合理的宽高比
                         QDToast.show(context, getStr(R.string.cm2), 0)
                     }
                 }
            }
        }
    }

    //选择对象
    private fun onSelectRole(subCategory: SubCategoryData) {
        // Choosing the same role again does nothing, unless the label still shows the prompt text,
        // in which case the label and pages are updated again.
        if (currentSelectRoleItem == subCategory) {
            if (getStr(R.string.bqs) != tvSelectedRoleName?.text.toString()) {
                return
            }
        }
        // The label is recoloured once a real role replaces the prompt.
        tvSelectedRoleName?.setTextColor(SkinManager2.getColor(R.color.a28))
        tvSelectedRoleName?.text = subCategory.name
        currentSelectRoleItem = subCategory
        bookDerivativeContentView?.currentSelectRoleItem = (subCategory)
        drawableVoteView?.currentSelectRoleItem = subCategory
        // Only the page on screen is asked to refresh its vote state; the other one refreshes when
        // its tab is tapped.
        if (isShowContent) {
            bookDerivativeContentView?.notifyCanVote()
        } else {
            drawableVoteView?.updateCanVote()
        }

    }


    private fun requestImageFromGallery() {
        val intent = Intent(context, PhotoPickerActivity::class.java)
        intent.putExtra("MAX_COUNT", 1)
        intent.putExtra("SHOW_GIF", true)
        // Started on the activity with request code 105, so the result goes to the activity, not
        // to this fragment.
        getActivity()?.startActivityForResult(intent, 105)
    }
    //==============================================================================================

    //本地草稿
    override fun fetchCategoryDraft() {
        // The category is taken from the text view first, then from the picked role, then from the
        // last id saved in preferences; a non-positive result loads nothing.
        var categoryId = bookDerivativeContentView?.categoryId ?: 0
        if (categoryId == 0L) {
            categoryId = currentSelectRoleItem?.categoryId ?: 0
        }
        if (categoryId == 0L) {
            categoryId = PreferenceUtils.getLong(context, "derivative_categoryId", 0)
        }
        if (categoryId <= 0) {
            return
        }
        // Drafts load only on the text page and after categoryData is available.
        if (isShowContent&&categoryData != null) {
            //查看草稿
            lifecycleScope.launch {
                try {
                    // Each emitted draft is applied. Any exception is swallowed, so a failed load
                    // leaves both pages as they were.
                    viewModel.getCategoryDraft(categoryId).collect { draft ->
                        if (draft.parentCategoryId > 0) {
                            categoryData?.let { data ->
                                data.subCategories?.let { it1 ->
                                    for (item in it1) {
                                        if (item.categoryId == categoryId) {
                                            onSelectRole(item)
                                            break
                                        }
                                        if (item.subCategories?.any { it.categoryId == categoryId } == true) {
                                            onSelectRole(item)
                                            break
                                        }
                                    }

                                }

                            }
                        }
                        // The draft is applied even when no role was matched above.
                        bookDerivativeContentView?.setDraft(draft, categoryData)
                        draft.demoUrl?.let {
                            drawableVoteView?.setWatchMore(it)
                        }
                    }

                } catch (ignore: Exception) {
                }
            }
        }
    }

    override fun saveDraft() {
        //保存草稿
        bookDerivativeContentView?.let { dv ->
            val content = dv.getContent()
            // Nothing is saved when the text is null or empty, or when no role is picked.
            if (content == null || content.isEmpty() || currentSelectRoleItem == null) {
                return
            }
            var dvCategoryId = dv.categoryId
            var dvCategoryName = dv.categoryName ?: ""
            var categoryType = 1000000
            var dvParentCategoryId: Long = 0

            // A name without an id only stores the role's category in preferences and shows a
            // toast; no draft is sent to the view model.
            if (dvCategoryId == 0L && !TextUtils.isEmpty(dvCategoryName)) {
                PreferenceUtils.setLong(context, "derivative_categoryId", currentSelectRoleItem?.categoryId ?: 0)

                QDToast.show(activity, getStringById(R.string.kf), 0)
            } else {
                // When the text view has its own id, the role's category becomes the parent.
                // Otherwise the role's own category, name and type are used, with categoryData as
                // the parent.
                if (dvCategoryId > 0) {
                    dvCategoryName = dv.categoryName ?: ""
                    dvParentCategoryId = currentSelectRoleItem?.categoryId ?: 0
                } else {
                    dvCategoryId = currentSelectRoleItem?.categoryId ?: 0
                    dvCategoryName = currentSelectRoleItem?.name ?: ""
                    categoryType = currentSelectRoleItem?.categoryType ?: 1000000
                    dvParentCategoryId = categoryData?.categoryId ?: 0L
                }
                val roleId: Long = currentSelectRoleItem?.roleId ?: 0

                PreferenceUtils.setLong(context, "derivative_categoryId", dvCategoryId)
                // Runs in viewModelScope, so the save carries on after this fragment's view is
                // gone. Each emission clears the default id so setDefaultRole will not pick it
                // again.
                viewModel.viewModelScope.launch {
                    viewModel.saveContentDraft(content, dvCategoryId, categoryType, dvParentCategoryId, dvCategoryName, "", roleId).collect {
                        defaultSelectedCategoryId = 0L
                    }
                }
            }
        }
    }

    /**
     * Checks run in order: role, categoryData, empty body, network. Each failure calls submitFail
     * and returns from submit, so the click is tracked only when categoryData is null or a post
     * was launched.
     */
    override fun submit(submitSuccess: () -> Unit, submitFail: (String?) -> Unit) {
        if (currentSelectRoleItem == null) {
            submitFail(getStr(R.string.bqs))
            return
        }
        categoryData?.let {

            val json = if (isShowContent) createContentJson() else createDrawJson()
            val categoryId = currentSelectRoleItem?.categoryId ?: 0L
            val roleId = currentSelectRoleItem?.roleId ?: 0L

            if (TextUtils.isEmpty(json)) {
                submitFail(getStr(R.string.bg8))
                return
            }
            if (!NetworkUtils2.isNetworkAvailable()) {
                val errorMessage = ErrorCode.getResultMessage(ErrorCode.ERROR_NO_CONNECTION)
                submitFail(errorMessage)
                return
            }
           lifecycleScope.launch {
               try {
                   val flow = if (isShowContent) {
                       // The text page sends its view's requested category, name and type, with
                       // the role's category id passed separately.
                       val requestCategoryId = bookDerivativeContentView?.requestCategoryId ?: 0L
                       val categoryName = bookDerivativeContentView?.categoryName ?: ""
                       val categoryType = bookDerivativeContentView?.getCurrentCategoryType() ?: 0
                       viewModel.postContentVote(json ?: "",
                               requestCategoryId, categoryType,
                               categoryId, categoryName, roleId = roleId)
                   } else {
                       // Drawing posts always use type 1000001 and the name from string b7v.
                       viewModel.postDrawVote( json?:"", roleId, categoryId, 1000001, getStr(R.string.b7v))
                   }
                   // Every emission clears the active page and calls submitSuccess; exceptions
                   // from the flow go to submitFail with their message, or an empty string.
                   flow.collect {
                       if (isShowContent) {
                           bookDerivativeContentView?.onlyCleanContent()
                       } else {
                           drawableVoteView?.clear()
                       }
                       submitSuccess()
                   }
               } catch (throwable: Exception) {
                   submitFail(throwable.message?:"")
               }
           }
        }
        AutoTracker.track(AutoTrackerItem.Builder()
                .setPn("QDBookDerivativeContentPublishActivity")
                .setPdt("1")
                .setPdid("${bookId}")
                .setCol(if (isShowContent) "neirongtougao" else "lihuitougao")
                .setDt("8")
                .setDid("1")
                .setBtn("postContent")
                .buildClick())
    }

    //立即图提交
    private fun createDrawJson(): String? {
        // The drawing body is the view's image JSON; null or empty makes submit fail.
        return drawableVoteView?.imageJson
    }


    //正文
    private fun createContentJson(): String? {
        return bookDerivativeContentView?.getContent()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_book_derivative_content_publish
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Null values, such as the reset in onViewInject, are ignored. The old role's draft is saved
     * before the text is cleared, and the new role is applied before its draft is loaded.
     */
    override fun onChanged(t: SubCategoryData?) {
        if (t != null) {
            saveDraft() //切换角色之前，进行保存草稿
            bookDerivativeContentView?.onlyCleanContent() //角色切换之前，清除一下正文
            onSelectRole(t)
            fetchCategoryDraft()
        }
    }

}
