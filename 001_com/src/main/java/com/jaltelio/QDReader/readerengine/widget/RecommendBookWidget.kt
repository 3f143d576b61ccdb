/*
 * Draws a panel of three recommended books inside the reader for one book and chapter, reading its
 * data from NewUserDialogCache.readers keyed by chapter id. render picks the list or grid layout
 * from the experiment flag, colours the panel from the reader theme, wires the "never show" and
 * "change" actions, and passes each item view to bindData. bindData fills one item, sizes grid
 * covers, attaches detail and add-to-shelf clicks and reports an exposure event, using
 * setAddBookShelfStatus and setTagViews for parts of the item. changeData fetches a replacement
 * set, writes it back into the same cache entry and calls render again, so the cache is the state
 * that links fetching to drawing.
 */
package com.jaltelio.QDReader.readerengine.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.qd.ui.component.util.BookCoverUrls
import com.qd.ui.component.util.ColorHelper
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.bus.TimedParam
import com.jaltelio.QDReader.component.bll.manager.QDBookManager
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting
import com.jaltelio.QDReader.core.bus.BusHolder
import com.jaltelio.QDReader.core.config.QDConfig
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.ScreenUtil
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.newuser.cache.NewUserDialogCache
import com.jaltelio.QDReader.newuser.cache.RecommendBookWidgetPool
import com.jaltelio.QDReader.readerengine.manager.ReaderLayoutConfig
import com.jaltelio.QDReader.readerengine.theme.QDReaderThemeManager
import com.jaltelio.QDReader.repository.entity.BookItem
import com.jaltelio.QDReader.repository.entity.newuser.mustread.MustBookItem
import com.jaltelio.QDReader.repository.entity.newuser.mustread.NewUserDialogReader
import com.jaltelio.QDReader.res.ColorRes2
import com.jaltelio.QDReader.res.DrawableIds
import com.jaltelio.QDReader.res.LayoutRes2
import com.jaltelio.QDReader.res.StringResources
import com.jaltelio.QDReader.res.ViewIds
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader
import app.resources.ResourceHub

/**
 * The container is inflated once in init; render may run many times on the same instance, each
 * time looking the child views up again and replacing their click listeners rather than stacking
 * new ones.
 */
class RecommendBookWidget constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ReadBaseWidget(context, attrs, defStyle) {

    /**
     * These hold the views found by the latest render call and stay null until render has run
     * once.
     */
    var layoutContent: View? = null
    var layoutBookItem1: View? = null
    var layoutBookItem2: View? = null
    var layoutBookItem3: View? = null

    init {
        AppMethodBeat.i(81503)
        // The layout is inflated without attaching and then added with MATCH_PARENT width (-1) and
        // WRAP_CONTENT height (-2), so the root's own layout params are replaced by these.
        addView(LayoutInflater.from(context).inflate(LayoutRes2.layout_recommend_book_container, this, false), FrameLayout.LayoutParams(-1, -2))
        AppMethodBeat.o(81503)
    }

    /**
     * Delegates with null attrs and style 0; the init block has already run before this body.
     */
    constructor(context: Context) : this(context, null, 0) {
        AppMethodBeat.i(81507)
        AppMethodBeat.o(81507)
    }

    /**
     * When the cache has no entry for chapterId, dialogReader is null: the title text becomes null
     * and no item is bound, so the items keep whatever an earlier render put in them.
     */
    override fun render(qdBookId: Long, chapterId: Long) {
        AppMethodBeat.i(81388)
        val dialogReader = NewUserDialogCache.readers[chapterId]
        val isNewStyle = NewUserDialogCache.isExperimentEnabled()

        layoutContent = findViewById(ViewIds.layoutContent)
        // The cast that follows needs layoutContent's parent to be a LinearLayout, since any other
        // params type fails the cast.
        val layoutParams = layoutContent?.getLayoutParams() ?: throw NullPointerException("null cannot be cast to non-null type android.widget.LinearLayout.LayoutParams")
        (layoutParams as LinearLayout.LayoutParams?)?.also {
            // Uses the reader's left margin when it is positive and otherwise 16dp, and applies it
            // to both sides; for example a leftMargin of 40.7f becomes 40 px on the left and
            // right.
            val margin = if (ReaderLayoutConfig.getInstance().leftMargin > 0) ReaderLayoutConfig.getInstance().leftMargin.toInt() else DensityUtil.dpToPx(16f)
            it.leftMargin = margin
            it.rightMargin = margin
        }

        var layoutListContainer = findViewById<View>(ViewIds.layoutListContainer)
        val layoutGridContainer = findViewById<View>(ViewIds.layoutGridContainer)
        // 1 shows the list layout, anything else the grid layout
        if (isNewStyle == 1) {
            layoutGridContainer.visibility = View.GONE
            layoutListContainer.visibility = View.VISIBLE
        } else {
            layoutListContainer.visibility = View.GONE
            layoutGridContainer.visibility = View.VISIBLE
            // The reassignment makes the three item lookups below search the grid container
            // instead of the hidden list container.
            layoutListContainer = layoutGridContainer
        }
        layoutBookItem1 = layoutListContainer.findViewById<View>(ViewIds.bookitem1)
        layoutBookItem2 = layoutListContainer.findViewById<View>(ViewIds.bookitem2)
        layoutBookItem3 = layoutListContainer.findViewById<View>(ViewIds.bookitem3)
        val rdSetting = QDReaderUserSetting.getInstance()
        // Only a backImage of -999 uses the font colour at 15% alpha as the panel background;
        // every other value uses the theme's light background colour.
        if (rdSetting.backImage == -999) {
            layoutContent?.setBackgroundColor(ColorHelper.withAlphaFraction(QDReaderThemeManager.getInstance().getFontColor(), 0.15f))
        } else {
            layoutContent?.setBackgroundColor(QDReaderThemeManager.getInstance().getBackgroundLightColor())
        }

        val tvTitle = findViewById<TextView>(ViewIds.tvTitle)
        tvTitle.text = dialogReader?.tips
        tvTitle.setTextColor(QDReaderThemeManager.getInstance().getFontColor())

        val tvSubTitle = findViewById<TextView>(ViewIds.tvSubTitle)
        tvSubTitle.setTextColor(ColorHelper.withAlphaFraction(QDReaderThemeManager.getInstance().getFontColor(), 0.3f))
        // Stores the "never show" setting as "1", then hides the panel either directly or through
        // a bus event, depending on the page-switch mode, and finally records the click.
        tvSubTitle.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                AppMethodBeat.i(83601)
                QDConfig.getInstance().SetSetting("SettingNeverShowBookRecommend", "1")
                if (QDReaderUserSetting.getInstance().pageSwitch == 6) {
                    // The pool holds weak references, so entries that are null or already
                    // collected are skipped and every widget still alive is hidden at once.
                    for (widgetWeakReference in RecommendBookWidgetPool.allWidgets) {
                        if (widgetWeakReference != null) {
                            val widget = widgetWeakReference.get()
                            if (widget != null) {
                                widget.visibility = View.GONE
                            }
                        }
                    }
                } else {
                    // Event 217 carries chapterId as its time so a receiver can tell which
                    // chapter's panel to drop.
                    val baseParam = TimedParam(217)
                    baseParam.setTime(chapterId)
                    // A failing post is only logged, so the tracking below still runs.
                    try {
                        BusHolder.getBus().post(baseParam)
                    } catch (ex: Exception) {
                        Logger.exception(ex)
                    }
                }
                AutoTracker.track(
                    AutoTrackerItem.Builder()
                        .setPn("QDReaderActivity")
                        .setPdt("1")
                        .setPdid(qdBookId.toString())
                        .setCol("readerlastrecom")
                        .setChapid(chapterId.toString())
                        .setSpdt("15")
                        .setSpdid(if (NewUserDialogCache.isExperimentEnabled() == 1) "2" else "1")
                        .setBtn("layoutNeverShow")
                        .buildClick()
                )
                AppClickTracker.trackView(view)
                AppMethodBeat.o(83601)
            }
        })

        val layoutChange = findViewById<View>(ViewIds.layoutChange)
        val ivChange = findViewById<ImageView>(ViewIds.ivChange)
        val tvChange = findViewById<TextView>(ViewIds.tvChange)
        ivChange.setImageDrawable(
            DrawableTintHelper.getTintedDrawable(
                context,
                DrawableIds.vector_refresh,
                QDReaderThemeManager.getInstance().getHighLightColor()
            )
        )
        tvChange.setTextColor(QDReaderThemeManager.getInstance().getHighLightColor())
        layoutChange.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                AppMethodBeat.i(81255)
                // changeData only starts an asynchronous request, so this click is tracked before
                // any new books arrive.
                changeData(qdBookId, chapterId)
                AutoTracker.track(
                    AutoTrackerItem.Builder()
                        .setPn("QDReaderActivity")
                        .setPdt("1")
                        .setPdid(qdBookId.toString())
                        .setCol("readerlastrecom")
                        .setChapid(chapterId.toString())
                        .setSpdt("15")
                        .setSpdid(if (NewUserDialogCache.isExperimentEnabled() == 1) "2" else "1")
                        .setBtn("layoutChange")
                        .buildClick()
                )
                AppClickTracker.trackView(view)
                AppMethodBeat.o(81255)
            }
        })

        findViewById<TextView>(ViewIds.tvBottomLabel).setTextColor(ColorHelper.withAlphaFraction(QDReaderThemeManager.getInstance().getFontColor(), 0.5f))
        // Items are bound by index 0, 1 and 2, so the cached list must hold at least three books;
        // changeData only ever caches lists of exactly three.
        dialogReader?.bookList?.also { bookList ->
            layoutBookItem1?.also { bindData(it, bookList[0], isNewStyle, qdBookId, chapterId) }
            layoutBookItem2?.also { bindData(it, bookList[1], isNewStyle, qdBookId, chapterId) }
            layoutBookItem3?.also { bindData(it, bookList[2], isNewStyle, qdBookId, chapterId) }
        }
        AppMethodBeat.o(81388)
    }

    /**
     * The style argument is the experiment flag: 0 sizes the cover for the grid, 1 makes the cover
     * clickable and shows tags, and any other value does neither, while name, description, shelf
     * button and exposure tracking apply to every style.
     */
    private fun bindData(layoutBookItem: View, bookItem: MustBookItem, style: Int, orgQDBookId: Long, orgChapterId: Long) {
        AppMethodBeat.i(81415)
        val layoutCover = layoutBookItem.findViewById<View>(ViewIds.layoutCover)
        val ivBookCover = layoutBookItem.findViewById<ImageView>(ViewIds.ivBookCover)
        val tvBookName = layoutBookItem.findViewById<TextView>(ViewIds.tvBookName)
        val tvBookDesc = layoutBookItem.findViewById<TextView>(ViewIds.tvBookDesc)

        if (style == 0) {
            // The cast that follows needs the cover's parent to be a RelativeLayout.
            val layoutCoverLayoutParams = (layoutCover?.getLayoutParams() ?: throw NullPointerException("null cannot be cast to non-null type android.widget.RelativeLayout.LayoutParams")) as RelativeLayout.LayoutParams?
            layoutCoverLayoutParams?.also {
                val marginWidth = if (ReaderLayoutConfig.getInstance().leftMargin > 0) ReaderLayoutConfig.getInstance().leftMargin.toInt() else DensityUtil.dpToPx(16f)
                // Three covers share the width left after the outer margins, 16dp padding on each
                // side and two 8dp gaps; at 3x density with a 1080 px screen and no reader margin
                // that is (1080 - 96 - 96 - 48) / 3 = 280 px wide, and height 280 * 122 / 93 = 367
                // px after integer division.
                val itemWidth = (ScreenUtil.getScreenWidth() - marginWidth * 2 - DensityUtil.dpToPx(16f) * 2 - DensityUtil.dpToPx(8f) * 2) / 3
                layoutCoverLayoutParams.also {
                    it.width = itemWidth
                    it.height = itemWidth * 122 / 93
                }
            }
        }

        ivBookCover?.also {
            // The small cover is loaded with 4 px corner rounding, and defaultcover is used both
            // while loading and when loading fails.
            YWImageLoader.loadRoundImage(
                ivBookCover,
                BookCoverUrls.getSmallCoverUrl(bookItem.bookId),
                intToPixels(4),
                0,
                0,
                DrawableIds.defaultcover,
                DrawableIds.defaultcover
            )
            // Only the list style makes the cover image open the book details; in the grid style
            // just the name and description do.
            if (style == 1) {
                it.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        AppMethodBeat.i(80550)
                        gotoBookDetail(bookItem.bookId, orgQDBookId, orgChapterId)
                        AppClickTracker.trackView(view)
                        AppMethodBeat.o(80550)
                    }
                })
            }
        }

        tvBookName?.also {
            it.setTextColor(QDReaderThemeManager.getInstance().getFontColor())
            it.text = bookItem.bookName
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    AppMethodBeat.i(90500)
                    gotoBookDetail(bookItem.bookId, orgQDBookId, orgChapterId)
                    AppClickTracker.trackView(view)
                    AppMethodBeat.o(90500)
                }
            })
        }

        tvBookDesc?.also {
            it.setTextColor(ColorHelper.withAlphaFraction(QDReaderThemeManager.getInstance().getFontColor(), 0.6f))
            // The description shows the recommendation reason, not the book's synopsis.
            it.text = bookItem.reason
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    AppMethodBeat.i(75391)
                    gotoBookDetail(bookItem.bookId, orgQDBookId, orgChapterId)
                    AppClickTracker.trackView(view)
                    AppMethodBeat.o(75391)
                }
            })
        }

        if (style == 1) {
            setTagViews(layoutBookItem, bookItem)
        }

        // Sets the shelf icon from the current isInBookShelf value before the click listener is
        // attached, so a book already on the shelf shows as added straight away.
        setAddBookShelfStatus(layoutBookItem, bookItem, style)

        val layoutAddToBookShelf = layoutBookItem.findViewById<View>(ViewIds.layoutAddToBookShelf)
        layoutAddToBookShelf?.also {
            layoutAddToBookShelf.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    AppMethodBeat.i(111924)
                    // Acts only when the book is not yet on the shelf; a second tap on an added
                    // book just records the view click.
                    if (!bookItem.isInBookShelf) {
                        // The shelf entry is built from only the id, name and author that the
                        // recommendation provides.
                        val bookItemTmp = BookItem()
                        bookItemTmp.QDBookId = bookItem.bookId
                        bookItemTmp.BookName = bookItem.bookName
                        bookItemTmp.Author = bookItem.authorName
                        QDBookManager.getInstance().addBook(bookItemTmp, false)
                        QDToast.show(layoutAddToBookShelf.getContext(), StringResources.chenggong_jiaru_shujia, true)
                        // Flipping the flag changes the MustBookItem held in the cache, so a later
                        // render of this chapter still shows the book as added.
                        bookItem.isInBookShelf = !bookItem.isInBookShelf
                        // Redraws only this item's icon and label, leaving the rest of the panel
                        // untouched.
                        setAddBookShelfStatus(layoutBookItem, bookItem, style)
                        AutoTracker.track(
                            AutoTrackerItem.Builder()
                                .setPn("QDReaderActivity")
                                .setPdt("1")
                                .setPdid(orgQDBookId.toString())
                                .setCol("readerlastrecom")
                                .setDt("1")
                                .setDid(bookItem.bookId.toString())
                                .setChapid(orgChapterId.toString())
                                .setSpdt("15")
                                .setSpdid(if (NewUserDialogCache.isExperimentEnabled() == 1) "2" else "1")
                                .setBtn("layoutAddToBookShelf")
                                .buildClick()
                        )
                    }
                    AppClickTracker.trackView(view)
                    AppMethodBeat.o(111924)
                }
            })
        }

        // An exposure event is sent for each bound item, so every render reports three of them.
        AutoTracker.track(
            AutoTrackerItem.Builder()
                .setPn("QDReaderActivity")
                .setPdt("1")
                .setPdid(orgQDBookId.toString())
                .setCol("readerlastrecom")
                .setDt("1")
                .setDid(bookItem.bookId.toString())
                .setChapid(orgChapterId.toString())
                .setSpdt("15")
                .setSpdid(if (NewUserDialogCache.isExperimentEnabled() == 1) "2" else "1")
                .buildCol()
        )
        AppMethodBeat.o(81415)
    }

    /**
     * Builds a comma-separated list of the books now shown and asks the server for a different set
     * for this book and chapter.
     */
    @SuppressLint("CheckResult")
    private fun changeData(qdBookId: Long, chapterId: Long) {
        AppMethodBeat.i(81499)
        val bookIds = StringBuffer()
        val reader = NewUserDialogCache.readers.get(chapterId)
        reader?.bookList?.also {
            for (item in it) {
                // For ids 101, 202 and 303 this builds "101,202,303," and the trailing comma is
                // removed below.
                bookIds.append(item.bookId).append(",")
            }
        }
        // With no cached books the buffer stays empty and an empty string is sent as the id list.
        if (bookIds.isNotEmpty()) {
            bookIds.deleteCharAt(bookIds.length - 1)
        }
        netToMain(
            RetrofitManager.getNewUserApi()
                .getRecBookChange(4, bookIds.toString(), qdBookId, chapterId)
        ).subscribe(object : QDBaseObserver<NewUserDialogReader>() {
            override fun onHandleSuccess(dialogbean: NewUserDialogReader?) {
                AppMethodBeat.i(97909)
                var bool = false
                // A reply is accepted only when it holds exactly three books; a null reply, a null
                // list or any other size shows the "nothing more" toast and keeps the current
                // books.
                if (dialogbean?.bookList != null && dialogbean.bookList?.size == 3) {
                    bool = true
                    dialogbean.bookList?.let {
                        for (item in it) {
                            // The shelf state comes from the local book manager, not from the
                            // server, before the set is cached.
                            item.isInBookShelf = QDBookManager.getInstance().isBookAvailable(item.bookId)
                        }
                    }
                    // The new set has to be in the cache before render runs, because render reads
                    // the books back from the cache instead of taking them as an argument.
                    NewUserDialogCache.readers.put(chapterId, dialogbean)
                    render(qdBookId, chapterId)
                }
                if (!bool) {
                    QDToast.show(this@RecommendBookWidget.context, getStringById(StringResources.meiyou_gengduo_le), false)
                }
                AppMethodBeat.o(97909)
            }

            override fun onHandleException(throwable: Throwable?): Boolean {
                return false
            }

        })
        AppMethodBeat.o(81499)
    }

    /**
     * Asks for the book's detail page through bus event 216 with the target book id as its only
     * argument, then records the click with that id as did and the book being read as pdid.
     */
    private fun gotoBookDetail(qdBookId: Long, orgQDBookId: Long, orgChapterId: Long) {
        AppMethodBeat.i(81429)
        try {
            val param = TimedParam(216)
            param.setArgs(arrayOf(qdBookId))
            BusHolder.getBus().post(param)
        } catch (ex: Exception) {
            Logger.exception(ex)
        }
        AutoTracker.track(
            AutoTrackerItem.Builder()
                .setPn("QDReaderActivity")
                .setPdt("1")
                .setPdid(orgQDBookId.toString())
                .setCol("readerlastrecom")
                .setDt("1")
                .setDid(qdBookId.toString())
                .setChapid(orgChapterId.toString())
                .setSpdt("15")
                .setSpdid(if (NewUserDialogCache.isExperimentEnabled() == 1) "2" else "1")
                .setBtn("gotoBookDetail")
                .buildClick()
        )
        AppMethodBeat.o(81429)
    }

    /**
     * In the list style the icon is a check in 60% font colour once added and a highlight-coloured
     * plus otherwise, and the label colour follows the same rule; in the grid style both icons are
     * white and the label colour is not changed.
     */
    private fun setAddBookShelfStatus(
        layoutBookItem: View,
        bookItem: MustBookItem,
        style: Int
    ) {
        AppMethodBeat.i(81458)
        // Both lookups allow a missing view, so a layout without the icon or the label is skipped
        // quietly.
        layoutBookItem.findViewById<ImageView>(ViewIds.ivAddToBookShelf)?.also {
            if (style == 1) {
                it.setImageDrawable(
                    if (bookItem.isInBookShelf) DrawableTintHelper.getTintedDrawable(
                        it.getContext(),
                        DrawableIds.vector_duihao,
                        ColorHelper.withAlphaFraction(QDReaderThemeManager.getInstance().getFontColor(), 0.6f)
                    ) else DrawableTintHelper.getTintedDrawable(
                        it.getContext(),
                        DrawableIds.vector_jiahao,
                        QDReaderThemeManager.getInstance().getHighLightColor()
                    )
                )
            } else if (style == 0) {
                it.setImageDrawable(
                    if (bookItem.isInBookShelf) DrawableTintHelper.getTintedDrawable(
                        it.getContext(),
                        DrawableIds.vector_duihao,
                        ResourceHub.getColorValueFor(it.getContext(), ColorRes2.onImage_bw_white)
                    ) else DrawableTintHelper.getTintedDrawable(
                        it.getContext(),
                        DrawableIds.vector_book_add,
                        ResourceHub.getColorValueFor(it.getContext(), ColorRes2.onImage_bw_white)
                    )
                )
            }
        }

        layoutBookItem.findViewById<TextView>(ViewIds.tvAddToBookShelf)?.also {
            if (style == 1) {
                it.setTextColor(
                    if (bookItem.isInBookShelf) ColorHelper.withAlphaFraction(
                        QDReaderThemeManager.getInstance().getFontColor(),
                        0.6f
                    ) else QDReaderThemeManager.getInstance().getHighLightColor()
                )
            }
        }
        AppMethodBeat.o(81458)
    }

    /**
     * Shows up to three tags in bordered chips with 0.5dp borders in 20% font colour and text in
     * 60% font colour; any list entries past the third are ignored.
     */
    private fun setTagViews(layoutBookItem: View, bookItem: MustBookItem) {
        AppMethodBeat.i(81481)
        val layoutTagContainer = layoutBookItem.findViewById<View>(ViewIds.layoutTagContainer)
        // A null or empty tag list hides the whole tag container instead of the single chips.
        if (bookItem.tagList != null && bookItem.tagList!!.size > 0) {
            layoutTagContainer.visibility = View.VISIBLE

            bookItem.tagList?.also {
                // Inside this branch the list is never empty, so the first chip is always shown
                // and has no hidden case.
                if (it.size >= 1) {
                    val layoutTag1 =
                        layoutBookItem.findViewById<QDUIRoundLinearLayout>(ViewIds.layoutTag1)
                    layoutTag1.visibility = View.VISIBLE
                    layoutTag1.setBorderColor(
                        DensityUtil.dpToPx(0.5f),
                        ColorHelper.withAlphaFraction(QDReaderThemeManager.getInstance().getFontColor(), 0.2f)
                    )
                    val tvTag1 = layoutBookItem.findViewById<TextView>(ViewIds.tvTag1)
                    tvTag1.setTextColor(
                        ColorHelper.withAlphaFraction(
                            QDReaderThemeManager.getInstance().getFontColor(),
                            0.6f
                        )
                    )
                    tvTag1.text = it[0]
                }
                // Chips past the list's length are set to GONE; for example with two tags chips 1
                // and 2 are shown and chip 3 is hidden, which also clears a chip left visible by
                // an earlier bind of a book with more tags.
                if (it.size >= 2) {
                    val layoutTag2 =
                        layoutBookItem.findViewById<QDUIRoundLinearLayout>(ViewIds.layoutTag2)
                    layoutTag2.visibility = View.VISIBLE
                    layoutTag2.setBorderColor(
                        DensityUtil.dpToPx(0.5f),
                        ColorHelper.withAlphaFraction(QDReaderThemeManager.getInstance().getFontColor(), 0.2f)
                    )
                    val tvTag1 = layoutBookItem.findViewById<TextView>(ViewIds.tvTag2)
                    tvTag1.setTextColor(
                        ColorHelper.withAlphaFraction(
                            QDReaderThemeManager.getInstance().getFontColor(),
                            0.6f
                        )
                    )
                    tvTag1.text = it[1]
                } else {
                    layoutBookItem.findViewById<View>(ViewIds.layoutTag2).visibility = View.GONE
                }
                // The third chip follows the same rule: shown with the third tag when one exists
                // and hidden otherwise.
                if (it.size >= 3) {
                    val layoutTag3 =
                        layoutBookItem.findViewById<QDUIRoundLinearLayout>(ViewIds.layoutTag3)
                    layoutTag3.visibility = View.VISIBLE
                    layoutTag3.setBorderColor(
                        DensityUtil.dpToPx(0.5f),
                        ColorHelper.withAlphaFraction(QDReaderThemeManager.getInstance().getFontColor(), 0.2f)
                    )
                    val tvTag1 = layoutBookItem.findViewById<TextView>(ViewIds.tvTag3)
                    tvTag1.setTextColor(
                        ColorHelper.withAlphaFraction(
                            QDReaderThemeManager.getInstance().getFontColor(),
                            0.6f
                        )
                    )
                    tvTag1.text = it[2]
                } else {
                    layoutBookItem.findViewById<View>(ViewIds.layoutTag3).visibility = View.GONE
                }
            }
        } else {
            layoutTagContainer.visibility = View.GONE
        }
        AppMethodBeat.o(81481)
    }
}
