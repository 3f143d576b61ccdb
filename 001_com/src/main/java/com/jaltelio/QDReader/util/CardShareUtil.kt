/*
 * Builds a share image for one or more cards and passes it to the share screen. shareCard stores
 * the context, and getShareInfo joins the card ids and fetches share info from the server. On
 * success a new ShareItem is created, and the code picks a single-card layout (bindShareView) or a
 * ten-slot layout (bindShareMoreView, which fills slots through setupCards). Each path fills an
 * inflated view that has no parent, measures and lays it out at a fixed 360 dp width, captures it
 * to a bitmap and calls saveBitmap. saveBitmap writes a PNG and, unless the target is -1, calls
 * share to open ShareActivity. mContext and mItem live in this singleton, so a newer shareCard
 * call replaces them for every share still in flight.
 */
package com.jaltelio.QDReader.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.QDAppCompatImageView
import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.qd.ui.component.util.CommonUtils
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.QDUIClipContentFrameLayout
import com.qd.ui.component.widget.roundwidget.QDUIRoundRelativeLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.TrackingLayoutInflater
import com.jaltelio.QDReader.component.retrofit.QDRetrofitClient
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.component.util.PermissionUtils
import com.jaltelio.QDReader.core.config.StoragePaths2
import com.jaltelio.QDReader.core.util.ViewCaptureUtil
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.share.ShareUrlBuilder
import com.jaltelio.QDReader.repository.entity.CardResultItem
import com.jaltelio.QDReader.repository.entity.CardType
import com.jaltelio.QDReader.repository.entity.ShareItem
import com.jaltelio.QDReader.repository.entity.role.Card
import com.jaltelio.QDReader.repository.entity.role.TopicCardShareBean
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.activity.ShareActivity
import com.tencent.matrix.trace.core.AppMethodBeat
import com.trello.rxlifecycle3.android.ActivityEvent
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import com.ixlefen.component.imageloader.YWImageLoader

import io.reactivex.Observable

import java.io.File
import java.io.FileOutputStream

import kotlin.jvm.JvmStatic

/**
 * 用于构造分享卡片的ShareItem
 */
object CardShareUtil {

    /**
     * Set by shareCard on every call. Later code casts it to RxAppCompatActivity and BaseActivity,
     * so callers must pass an activity that is both, or a ClassCastException is thrown. It is also
     * used for inflation, resources, dp conversion and startActivity.
     */
    internal lateinit var mContext: Context
    /**
     * Holds a fresh ShareItem from each successful share-info response. share writes the target,
     * the image flag and the image path into it before launching. Because it is lateinit, reading
     * it before the first response throws UninitializedPropertyAccessException.
     */
    internal lateinit var mItem: ShareItem
    private var qrcodeBmp: Bitmap? = null

    @JvmStatic
    fun shareCard(context: Context, cardType: Int, topicId: Long, cards: List<CardResultItem>, shareType: Int) {
        AppMethodBeat.i(27025)
        // Must be set before getShareInfo, which casts the context to bind the request to the
        // activity lifecycle.
        this.mContext = context
        getShareInfo(cardType, topicId, cards, shareType)
        AppMethodBeat.o(27025)
    }

    /**
     * 拼接卡片id字串，并请求ShareInfo
     */
    @SuppressLint("CheckResult")
    private fun getShareInfo(cardType: Int, topicId: Long, cards: List<CardResultItem>, shareType: Int) {
        AppMethodBeat.i(27037)
        // Builds a comma-separated id list for the request. Ids 11, 12, 13 give "11,12,13"; one
        // card gives "11"; an empty list gives an empty id string, and the request is still sent.
        val cardId = StringBuffer()
        cards.forEachIndexed { index, cardResultItem ->
            cardId.append(cardResultItem.cardId)
            // A comma follows every id except the last, so the string has no trailing separator.
            // With size 3, indexes 0 and 1 get a comma and index 2 does not.
            cardId.append(if (index < cards.size - 1) "," else "")
        }
        // just(cardType).flatMap delays the API call until subscription. extractServerData unwraps
        // the server response into the TopicCardShareBean that the subscriber receives.
        val observable =
            Observable.just(cardType).flatMap { type ->
                QDRetrofitClient.getCommonApi().getTopicCardShareInfo(type, topicId, cardId.toString())
            }
                .compose(RxTransformers.extractServerData())
        // bindUntilEvent(DESTROY) ends the stream when the activity is destroyed, so no view
        // building or sharing starts for a closing activity.
        val shareObservable = observable.compose((mContext as RxAppCompatActivity).bindUntilEvent(ActivityEvent.DESTROY))
        // netToMain sets the threads this chain runs on. The success callback inflates and fills
        // views.
        shareObservable.netToMain()
            .subscribe({ shareBean ->
                mItem = ShareItem()
                // The layout depends on how many cards were requested, not on the size of the
                // returned cardList. Two or more requested cards always use the ten-slot layout.
                if (cards.size > 1) {
                    bindShareMoreView(shareBean, mItem.ShareTarget, cardType, shareType)
                } else {
                    bindShareView(shareBean, mItem.ShareTarget, cardType, shareType)
                }
            }, { throwable -> throwable.printStackTrace() })
        AppMethodBeat.o(27037)
    }

    /**
     * Renders one card. When item is null, or its cardList is null or empty, the view is inflated
     * but nothing is captured or shared. A subject card loads cardImage asynchronously and then
     * captures. Otherwise a card with allCanUse == 1, or one with cardType 2, is captured at once.
     * Any other card first loads imageUrl. Every capture is 360 x 596 dp.
     */
    internal fun bindShareView(item: TopicCardShareBean?, shareTarget: Int, cardType: Int, shareType: Int) {
        AppMethodBeat.i(27114)
        // The null parent means the view is never attached to a window. It gets a size only from
        // the manual measure and layout calls that come before each capture.
        val shareView = TrackingLayoutInflater.from(mContext).inflate(R.layout.view_topic_card_share, null)
        val imageView = shareView.findViewById<ImageView>(R.id.imageView)
        val ivUser = shareView.findViewById<ImageView>(R.id.ivUser) // 头像
        val tvRecommend = shareView.findViewById<TextView>(R.id.tvRecommend) //推荐语
        val tvTopicName = shareView.findViewById<TextView>(R.id.tvTopicName) //话题名字
        val tvCardName = shareView.findViewById<TextView>(R.id.tvCardName) //卡片名字
        val tvCardDesc = shareView.findViewById<TextView>(R.id.tvCardDesc) //卡片简介
        val tvUserName = shareView.findViewById<TextView>(R.id.tvUserName) //用户昵称
        val ivFragment = shareView.findViewById<ImageView>(R.id.ivFragment) //残片
        val ivCardLvl = shareView.findViewById<QDAppCompatImageView>(R.id.ivCardLvl) //卡片品级
        val layoutBg = shareView.findViewById<QDUIRoundRelativeLayout>(R.id.layoutBg)
        layoutBg.setBackgroundResource(R.drawable.bg_topic_card_share)
        val frameLayout = shareView.findViewById<QDUIClipContentFrameLayout>(R.id.frameLayout)
        frameLayout.setHardware(false)
        val ivQrCode = shareView.findViewById<ImageView>(R.id.ivQrCode)
        if (item != null) {
            // The logo bitmap is decoded again on every call and passed to
            // BitmapComposer.loadBitmap with the URL, the size and the theme QR colour. The result
            // is set on ivQrCode at once.
            val blankImg = BitmapFactory.decodeResource(mContext.resources, R.drawable.qrcode_logo)
            // The encoded URL is the server's qrCodeShareUrl with shareTarget and shareType added
            // by ShareUrlBuilder, so the QR code carries the same target and type as the share.
            val url = ShareUrlBuilder.appendShareParams(item.qrCodeShareUrl, "", shareTarget, shareType)
            // 64 dp is converted to pixels for the QR bitmap size; at density 3.0 this gives 192 x
            // 192 px.
            val width = CommonUtils.dpToPxIntWithContext(mContext, 64)
            val height = CommonUtils.dpToPxIntWithContext(mContext, 64)
            ivQrCode.setImageBitmap(
                BitmapComposer.loadBitmap(url, width, height, blankImg, getThemeColor(R.color.qrcode_color))
            )
            // The avatar loads asynchronously into ivUser. It may not have finished when the
            // capture runs, in which case the default avatar resource is captured.
            YWImageLoader.loadImage(ivUser, item.userIcon, R.drawable.user_default_avatar, R.drawable.user_default_avatar)
            tvUserName.text = item.userName
            // The check compares against the enum's ordinal, so reordering CardType's constants
            // changes which branch runs.
            if (cardType == CardType.SUBJECT_CARD.ordinal) {
                // 话题详情
                tvTopicName.visibility = View.VISIBLE
                ivFragment.visibility = View.GONE
                tvTopicName.text = item.topicName
                val cardList = item.cardList
                // Only the first card in the response is shown. The rest of the list is ignored in
                // this single-card layout.
                if(cardList != null && cardList.isNotEmpty()) {
                    val cardItem = cardList[0]
                    tvCardName.text = cardItem.cardName //卡片名字
                    tvCardDesc.text = cardItem.cardJinJu //卡片简介
                    // The rank is inserted into the card_rank_format string resource.
                    tvRecommend.text = String.format(getStringById(R.string.card_rank_format), cardItem.rank)
                    // A type of 1 to 3 picks the topic level badge. Any other value leaves the
                    // badge the layout defines.
                    when (cardItem.type) {
                        1 -> ivCardLvl.setImageResource(R.drawable.topic_card_lvl_1)
                        2 -> ivCardLvl.setImageResource(R.drawable.topic_card_lvl_2)
                        3 -> ivCardLvl.setImageResource(R.drawable.topic_card_lvl_3)
                    }
                    // fitCenter scales the image into the target's bounds. The default cover is
                    // used as the placeholder and the error drawable.
                    val insetOptions = RequestOptions().fitCenter().error(R.drawable.defaultcover).placeholder(R.drawable.defaultcover)
                    // Glide is scoped to the activity's lifecycle, so a load still pending when
                    // the activity stops may never call back and then no image is captured.
                    Glide.with((mContext as BaseActivity)).asBitmap()
                        .load(cardItem.cardImage)
                        .apply(insetOptions)
                        .into(object : CustomTarget<Bitmap>() {
                            // Capture runs only in this callback. A failed load goes to
                            // CustomTarget's failure callback, which is not overridden, so no
                            // share image is produced.
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                imageView.setImageBitmap(resource)
                                // EXACTLY specs force the card to 360 x 596 dp whatever its
                                // content. At density 2.0 this is 720 x 1192 px, the size of the
                                // captured bitmap.
                                shareView.measure(
                                    View.MeasureSpec.makeMeasureSpec(CommonUtils.dpToPxIntWithContext(mContext, 360), View.MeasureSpec.EXACTLY),
                                    View.MeasureSpec.makeMeasureSpec(CommonUtils.dpToPxIntWithContext(mContext, 596), View.MeasureSpec.EXACTLY)
                                )
                                // Layout places every child at its measured position; without it
                                // the capture would draw children that have no bounds.
                                shareView.layout(0, 0, shareView.measuredWidth, shareView.measuredHeight)
                                // The captured bitmap and shareTarget go to saveBitmap, which
                                // writes the file and may open the share screen.
                                val captureBitmap: Bitmap = ViewCaptureUtil.captureViewTransparent(shareView)
                                saveBitmap(shareTarget, captureBitmap)
                            }

                            // Nothing is reset here; the bitmap stays on imageView, which lives
                            // only inside this off-screen view.
                            override fun onLoadCleared(placeholder: Drawable?) {
                            }
                        })
                }
            } else {
                //卡片详情
                tvTopicName.visibility = View.GONE
                // The card-detail branch also uses only the first card. It hides the topic name,
                // and its three cases below set the fixed background colour before measuring.
                val cardList = item.cardList
                if(cardList != null && cardList.isNotEmpty()) {
                    val cardItem = cardList[0]
                    tvCardName.text = cardItem.cardName //卡片名字
                    tvCardDesc.text = cardItem.cardJinJu //卡片简介
                    tvRecommend.text = String.format(getStringById(R.string.card_rank_format), cardItem.rank)
                    when (cardItem.type) {
                        // Card-detail badges use the card_lvl_* drawables, not the
                        // topic_card_lvl_* set used for subject cards.
                        1 -> ivCardLvl.setImageResource(R.drawable.card_lvl_1)
                        2 -> ivCardLvl.setImageResource(R.drawable.card_lvl_2)
                        3 -> ivCardLvl.setImageResource(R.drawable.card_lvl_3)
                    }

                    // allCanUse == 1 overrides everything else. A fixed drawable replaces the card
                    // art, no network load is made and the capture is synchronous.
                    if (cardItem.allCanUse == 1) {
                        ivFragment.visibility = View.GONE
                        if (imageView != null) {
                            imageView.setImageResource(R.drawable.card_all_can_use)
                        }
                        // The hex string is parsed into an ARGB colour and set as the root
                        // background before measuring, so it appears in the captured image.
                        shareView.setBackgroundColor(Color.parseColor("#E6D1AA"))
                        shareView.measure(
                            View.MeasureSpec.makeMeasureSpec(CommonUtils.dpToPxIntWithContext(mContext, 360), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(CommonUtils.dpToPxIntWithContext(mContext, 596), View.MeasureSpec.EXACTLY)
                        )
                        shareView.layout(0, 0, shareView.measuredWidth, shareView.measuredHeight)
                        val captureBitmap: Bitmap = ViewCaptureUtil.captureViewTransparent(shareView)
                        saveBitmap(shareTarget, captureBitmap)
                    } else {
                        // cardType 2 shows the fragment overlay. No image is loaded, so imageView
                        // keeps whatever the layout defines, and the capture is immediate.
                        if (cardItem.cardType == 2) {
                            //碎片
                            ivFragment.visibility = View.VISIBLE
                            shareView.setBackgroundColor(Color.parseColor("#E6D1AA"))
                            shareView.measure(
                                View.MeasureSpec.makeMeasureSpec(CommonUtils.dpToPxIntWithContext(mContext, 360), View.MeasureSpec.EXACTLY),
                                View.MeasureSpec.makeMeasureSpec(CommonUtils.dpToPxIntWithContext(mContext, 596), View.MeasureSpec.EXACTLY)
                            )
                            shareView.layout(0, 0, shareView.measuredWidth, shareView.measuredHeight)
                            val captureBitmap: Bitmap = ViewCaptureUtil.captureViewTransparent(shareView)
                            saveBitmap(shareTarget, captureBitmap)
                        } else {
                            ivFragment.visibility = View.GONE
                            // Ordinary card detail uses imageUrl, while the subject branch above
                            // uses cardImage. The capture waits for this load as in the subject
                            // branch.
                            Glide.with((mContext as BaseActivity)).asBitmap()
                                .load(cardItem.imageUrl)
                                .apply(RequestOptions().fitCenter().error(R.drawable.defaultcover).placeholder(R.drawable.defaultcover))
                                .into(object : CustomTarget<Bitmap>() {
                                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                        imageView.setImageBitmap(resource)
                                        shareView.setBackgroundColor(Color.parseColor("#E6D1AA"))
                                        shareView.measure(
                                            View.MeasureSpec.makeMeasureSpec(CommonUtils.dpToPxIntWithContext(mContext, 360), View.MeasureSpec.EXACTLY),
                                            View.MeasureSpec.makeMeasureSpec(CommonUtils.dpToPxIntWithContext(mContext, 596), View.MeasureSpec.EXACTLY)
                                        )
                                        shareView.layout(0, 0, shareView.measuredWidth, shareView.measuredHeight)
                                        val captureBitmap: Bitmap = ViewCaptureUtil.captureViewTransparent(shareView)
                                        saveBitmap(shareTarget, captureBitmap)
                                    }

                                    override fun onLoadCleared(placeholder: Drawable?) {
                                    }
                                })
                        }
                    }
                }
            }
        }
        AppMethodBeat.o(27114)
    }

    @SuppressLint("CheckResult")
    internal fun bindShareMoreView(item: TopicCardShareBean, shareTarget: Int, cardType: Int, shareType: Int) {
        AppMethodBeat.i(27123)
        val shareView = TrackingLayoutInflater.from(mContext).inflate(R.layout.view_topic_card_share_ten, null)
        val layoutBg = shareView.findViewById<QDUIRoundRelativeLayout>(R.id.layoutBg)
        val ivQrCode = shareView.findViewById<ImageView>(R.id.ivQrCode)
        val tvTopicName = shareView.findViewById<TextView>(R.id.tvTopicName)
        val ivUser = shareView.findViewById<ImageView>(R.id.ivUser) // 头像
        val tvRecommend = shareView.findViewById<TextView>(R.id.tvRecommend)

        // This QR code is built the same way as in bindShareView, with the same 64 dp size and the
        // URL carrying the target and type.
        val blankImg = BitmapFactory.decodeResource(mContext.resources, R.drawable.qrcode_logo)
        val url = ShareUrlBuilder.appendShareParams(item.qrCodeShareUrl, "", shareTarget, shareType)
        val width = CommonUtils.dpToPxIntWithContext(mContext, 64)
        val height = CommonUtils.dpToPxIntWithContext(mContext, 64)
        ivQrCode.setImageBitmap(
                BitmapComposer.loadBitmap(url, width, height, blankImg, getThemeColor(R.color.qrcode_color))
        )

        layoutBg.setBackgroundResource(R.drawable.bg_topic_card_share_ten)
        YWImageLoader.loadImage(ivUser, item.userIcon, R.drawable.user_default_avatar, R.drawable.user_default_avatar)
        tvTopicName.text = item.topicName
        // In this layout the recommend line shows the sharer's name through
        // topic_card_share_recommend, not a card rank.
        tvRecommend.text = String.format(getStringById(R.string.topic_card_share_recommend), item.userName)
        // withIndex pairs each card with its position 0..n-1. The index, not arrival order,
        // decides the slot in setupCards.
        Observable.fromIterable(item.cardList.withIndex())
                .flatMap { indexedCard ->
                    Observable.fromCallable {
                        val card = indexedCard.value
                        // The choice of image field matches bindShareView: cardImage for subject
                        // cards and imageUrl for all others.
                        val imageUrl = if (cardType == CardType.SUBJECT_CARD.ordinal) card.cardImage else card.imageUrl
                        // submit().get() blocks until the bitmap is ready and throws on failure,
                        // which sends the error to onError. Glide requires this blocking call to
                        // run off the main thread.
                        val bitmap = Glide.with((mContext as BaseActivity)).asBitmap()
                                .load(imageUrl)
                                .apply(RequestOptions().fitCenter().error(R.drawable.defaultcover).placeholder(R.drawable.defaultcover))
                                .submit()
                                .get()
                        // The Triple is destructured in the subscriber as index, card and bitmap.
                        Triple(indexedCard.index, card, bitmap)
                    }
                }
                .netToMain()
                .subscribe({ (index, card, bitmap) ->
                    setupCards(shareView, card, index, bitmap, cardType)
                }, { throwable -> throwable.printStackTrace() }, {
                    // 全部卡片绘制完成后截图
                    shareView.measure(
                        View.MeasureSpec.makeMeasureSpec(CommonUtils.dpToPxIntWithContext(mContext, 360), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    )
                    // The width is fixed at 360 dp but the height is UNSPECIFIED, so the captured
                    // image is as tall as the filled layout needs.
                    shareView.layout(0, 0, shareView.measuredWidth, shareView.measuredHeight)
                    val captureBitmap: Bitmap = ViewCaptureUtil.captureViewTransparent(shareView)
                    saveBitmap(shareTarget, captureBitmap)
                })
        AppMethodBeat.o(27123)
    }

    /**
     * Writes the captured bitmap as a PNG and shares it unless the target is -1. The file is
     * chosen, and for temp files created, on the calling thread, so an IOException from
     * createTempFile reaches the caller and not the Rx error handler.
     */
    @SuppressLint("CheckResult")
    internal fun saveBitmap(shareTarget: Int, shareBitmap: Bitmap) {
        AppMethodBeat.i(27161)
        var file: File? = null
        // Any target other than -1 writes a temp file named capture_<random>.png in the image path
        // directory, which must exist.
        if (shareTarget != -1) {
            val directory = File(StoragePaths2.getImagePath())
            file = File.createTempFile("capture_", ".png", directory)
        } else {
            // For target -1, a true result from needsFingerprintPermission selects a file named by
            // the current millisecond in the pictures directory. A false result uses the same
            // temp-file rule as the share case.
            if (PermissionUtils.needsFingerprintPermission(mContext)) {
                // The directory and the name are joined without a separator, so getPicturesDir
                // must end with one. A directory "/x/" and time 123456 give "/x/123456.png".
                file = File(StoragePaths2.getPicturesDir() + System.currentTimeMillis() + ".png")
            } else {
                //本地目录
                val directory = File(StoragePaths2.getImagePath())
                file = File.createTempFile("capture_", ".png", directory)
            }
        }
        // Every branch above assigns file, so the non-null assertion holds here.
        val finalFile: File = file!!
        // The PNG write runs inside the Observable, and use closes the stream even when compress
        // throws. The exception then goes to the error callback.
        Observable.create<String> { emitter ->
            FileOutputStream(finalFile).use { out ->
                shareBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            }
            emitter.onNext(finalFile.absolutePath)
            emitter.onComplete()
        }
            .netToMain()
            .subscribe({ path ->
                if (shareTarget != -1) {
                    share(shareTarget, path)
                }
            }, { throwable -> throwable.printStackTrace() })
        AppMethodBeat.o(27161)
    }

    /**
     * Fills the shared mItem and opens ShareActivity. It writes to the same item created for the
     * latest response, so it relies on no newer share having replaced mItem in the meantime.
     */
    internal fun share(shareTarget: Int, imageUrl: String?) {
        AppMethodBeat.i(27184)
        val intent = Intent()
        mItem.ShareTarget = shareTarget
        //标记为发送图片
        mItem.ShareBitmap = true

        mItem.ImageUrls = arrayOf(imageUrl)
        intent.putExtra("ShareItem", mItem)
        intent.setClass(mContext, ShareActivity::class.java)
        // mContext is an activity in this flow, so starting ShareActivity needs no new-task flag.
        mContext.startActivity(intent)
        AppMethodBeat.o(27184)
    }

    /**
     * Places one card into the ten-slot layout by list index. Indexes 0 to 4 fill slots 5 down to
     * 1, and indexes 5 to 9 fill slots 6 to 10; index 10 or higher changes nothing. With three
     * cards, slots 5, 4 and 3 are filled and the others keep their layout defaults. Only index 0
     * sets the level badge and the name, and in the subject branch the description too.
     */
    internal fun setupCards(view: View, cardItem: Card, index: Int, bitmap: Bitmap, cardType: Int) {
        AppMethodBeat.i(27146)
        val tvCardName = view.findViewById<TextView>(R.id.tvCardName) //卡片名字
        val tvCardDesc = view.findViewById<TextView>(R.id.tvCardDesc) //卡片简介

        val ivCard1 = view.findViewById<ImageView>(R.id.ivCard1)
        val ivBorder1 = view.findViewById<ImageView>(R.id.ivBorder1)
        val ivFragment1 = view.findViewById<ImageView>(R.id.ivFragment1)
        val ivCard2 = view.findViewById<ImageView>(R.id.ivCard2)
        val ivBorder2 = view.findViewById<ImageView>(R.id.ivBorder2)
        val ivFragment2 = view.findViewById<ImageView>(R.id.ivFragment2)
        val ivCard3 = view.findViewById<ImageView>(R.id.ivCard3)
        val ivBorder3 = view.findViewById<ImageView>(R.id.ivBorder3)
        val ivFragment3 = view.findViewById<ImageView>(R.id.ivFragment3)
        val ivCard4 = view.findViewById<ImageView>(R.id.ivCard4)
        val ivFragment4 = view.findViewById<ImageView>(R.id.ivFragment4)
        val ivBorder4 = view.findViewById<ImageView>(R.id.ivBorder4)
        val ivCard5 = view.findViewById<ImageView>(R.id.ivCard5)
        val ivFragment5 = view.findViewById<ImageView>(R.id.ivFragment5)
        // The badge belongs to the main slot, which is filled from index 0.
        val ivCardLvl: AppCompatImageView = view.findViewById<QDAppCompatImageView>(R.id.ivCardLvl)

        val ivCard6 = view.findViewById<ImageView>(R.id.ivCard6)
        val ivBorder6 = view.findViewById<ImageView>(R.id.ivBorder6)
        val ivFragment6 = view.findViewById<ImageView>(R.id.ivFragment6)
        val ivCard7 = view.findViewById<ImageView>(R.id.ivCard7)
        val ivBorder7 = view.findViewById<ImageView>(R.id.ivBorder7)
        val ivFragment7 = view.findViewById<ImageView>(R.id.ivFragment7)
        val ivCard8 = view.findViewById<ImageView>(R.id.ivCard8)
        val ivBorder8 = view.findViewById<ImageView>(R.id.ivBorder8)
        val ivFragment8 = view.findViewById<ImageView>(R.id.ivFragment8)
        val ivCard9 = view.findViewById<ImageView>(R.id.ivCard9)
        val ivBorder9 = view.findViewById<ImageView>(R.id.ivBorder9)
        val ivFragment9 = view.findViewById<ImageView>(R.id.ivFragment9)
        val ivCard10 = view.findViewById<ImageView>(R.id.ivCard10)
        val ivBorder10 = view.findViewById<ImageView>(R.id.ivBorder10)
        val ivFragment10 = view.findViewById<ImageView>(R.id.ivFragment10)

        // The subject branch hides every fragment overlay and uses the topic_card_border_* frames.
        // The other branch uses card_border_* frames and per-card fragment and allCanUse rules.
        if (cardType == CardType.SUBJECT_CARD.ordinal) {
            when (index) {
                // Index 0 is the main card in slot 5. It gets the level badge, name and
                // description instead of a border frame.
                0 -> {
                    ivCard5.setImageBitmap(bitmap)
                    ivFragment5.visibility = View.GONE
                    when (cardItem.type) {
                        1 -> ivCardLvl.setImageResource(R.drawable.topic_card_lvl_1)
                        2 -> ivCardLvl.setImageResource(R.drawable.topic_card_lvl_2)
                        3 -> ivCardLvl.setImageResource(R.drawable.topic_card_lvl_3)
                    }
                    tvCardName.text = cardItem.cardName //卡片名字
                    tvCardDesc.text = cardItem.cardJinJu //卡片简介
                }
                // Indexes 1 to 4 fill slots 4 down to 1, each with a border chosen by type 1 to 3.
                // Other type values leave the border the layout defines.
                1 -> {
                    ivCard4.setImageBitmap(bitmap)
                    ivFragment4.visibility = View.GONE
                    when (cardItem.type) {
                        1 -> ivBorder4.setImageResource(R.drawable.topic_card_border_1)
                        2 -> ivBorder4.setImageResource(R.drawable.topic_card_border_2)
                        3 -> ivBorder4.setImageResource(R.drawable.topic_card_border_3)
                    }
                }
                2 -> {
                    ivCard3.setImageBitmap(bitmap)
                    ivFragment3.visibility = View.GONE
                    when (cardItem.type) {
                        1 -> ivBorder3.setImageResource(R.drawable.topic_card_border_1)
                        2 -> ivBorder3.setImageResource(R.drawable.topic_card_border_2)
                        3 -> ivBorder3.setImageResource(R.drawable.topic_card_border_3)
                    }
                }
                3 -> {
                    ivCard2.setImageBitmap(bitmap)
                    ivFragment2.visibility = View.GONE
                    when (cardItem.type) {
                        1 -> ivBorder2.setImageResource(R.drawable.topic_card_border_1)
                        2 -> ivBorder2.setImageResource(R.drawable.topic_card_border_2)
                        3 -> ivBorder2.setImageResource(R.drawable.topic_card_border_3)
                    }
                }
                4 -> {
                    ivCard1.setImageBitmap(bitmap)
                    ivFragment1.visibility = View.GONE
                    when (cardItem.type) {
                        1 -> ivBorder1.setImageResource(R.drawable.topic_card_border_1)
                        2 -> ivBorder1.setImageResource(R.drawable.topic_card_border_2)
                        3 -> ivBorder1.setImageResource(R.drawable.topic_card_border_3)
                    }
                }
                // Indexes 5 to 9 move to the other side of the main slot, filling slots 6 to 10 in
                // ascending order.
                5 -> {
                    ivCard6.setImageBitmap(bitmap)
                    ivFragment6.visibility = View.GONE
                    when (cardItem.type) {
                        1 -> ivBorder6.setImageResource(R.drawable.topic_card_border_1)
                        2 -> ivBorder6.setImageResource(R.drawable.topic_card_border_2)
                        3 -> ivBorder6.setImageResource(R.drawable.topic_card_border_3)
                    }
                }
                6 -> {
                    ivCard7.setImageBitmap(bitmap)
                    ivFragment7.visibility = View.GONE
                    when (cardItem.type) {
                        1 -> ivBorder7.setImageResource(R.drawable.topic_card_border_1)
                        2 -> ivBorder7.setImageResource(R.drawable.topic_card_border_2)
                        3 -> ivBorder7.setImageResource(R.drawable.topic_card_border_3)
                    }
                }
                7 -> {
                    ivCard8.setImageBitmap(bitmap)
                    ivFragment8.visibility = View.GONE
                    when (cardItem.type) {
                        1 -> ivBorder8.setImageResource(R.drawable.topic_card_border_1)
                        2 -> ivBorder8.setImageResource(R.drawable.topic_card_border_2)
                        3 -> ivBorder8.setImageResource(R.drawable.topic_card_border_3)
                    }
                }
                8 -> {
                    ivCard9.setImageBitmap(bitmap)
                    ivFragment9.visibility = View.GONE
                    when (cardItem.type) {
                        1 -> ivBorder9.setImageResource(R.drawable.topic_card_border_1)
                        2 -> ivBorder9.setImageResource(R.drawable.topic_card_border_2)
                        3 -> ivBorder9.setImageResource(R.drawable.topic_card_border_3)
                    }
                }
                9 -> {
                    ivCard10.setImageBitmap(bitmap)
                    ivFragment10.visibility = View.GONE
                    when (cardItem.type) {
                        1 -> ivBorder10.setImageResource(R.drawable.topic_card_border_1)
                        2 -> ivBorder10.setImageResource(R.drawable.topic_card_border_2)
                        3 -> ivBorder10.setImageResource(R.drawable.topic_card_border_3)
                    }
                }
            }
        } else {
            // Non-subject cards: each slot first gets the loaded bitmap, and the allCanUse and
            // cardType checks below may then replace the image or show the fragment overlay.
            when (index) {
                0 -> {
                    tvCardName.text = cardItem.cardName //卡片名字
                    // The multi-card detail layout shows only the main card's name and hides its
                    // description.
                    tvCardDesc.visibility = View.GONE
                    ivCard5.setImageBitmap(bitmap)
                    when (cardItem.type) {
                        1 -> ivCardLvl.setImageResource(R.drawable.card_lvl_1)
                        2 -> ivCardLvl.setImageResource(R.drawable.card_lvl_2)
                        3 -> ivCardLvl.setImageResource(R.drawable.card_lvl_3)
                    }
                    // allCanUse == 1 replaces the loaded bitmap with the fixed card_all_can_use
                    // drawable and hides the fragment overlay, the same rule as bindShareView.
                    if (cardItem.allCanUse == 1) {
                        ivFragment5.visibility = View.GONE
                        if (ivCard5 != null) {
                            ivCard5.setImageResource(R.drawable.card_all_can_use)
                        }
                    } else {
                        // cardType 2 keeps the loaded bitmap and shows the fragment overlay on
                        // top. Any other type hides the overlay.
                        if (cardItem.cardType == 2) {
                            //碎片
                            ivFragment5.visibility = View.VISIBLE
                            ivCard5.setImageBitmap(bitmap)
                        } else {
                            ivFragment5.visibility = View.GONE
                            ivCard5.setImageBitmap(bitmap)
                        }
                    }
                }
                // Index 1 goes to slot 4 with a card_border frame. Slots 1 to 3 and 6 to 10 follow
                // the same pattern: bitmap, border by type, then the allCanUse and fragment
                // checks.
                1 -> {
                    ivCard4.setImageBitmap(bitmap)
                    when (cardItem.type) {
                        1 -> ivBorder4.setImageResource(R.drawable.card_border_1)
                        2 -> ivBorder4.setImageResource(R.drawable.card_border_2)
                        3 -> ivBorder4.setImageResource(R.drawable.card_border_3)
                    }
                    if (cardItem.allCanUse == 1) {
                        ivFragment4.visibility = View.GONE
                        if (ivCard4 != null) {
                            ivCard4.setImageResource(R.drawable.card_all_can_use)
                        }
                    } else {
                        if (cardItem.cardType == 2) {
                            //碎片
                            ivFragment4.visibility = View.VISIBLE
                            ivCard4.setImageBitmap(bitmap)
                        } else {
                            ivFragment4.visibility = View.GONE
                            ivCard4.setImageBitmap(bitmap)
                        }
                    }
                }
                2 -> {
                    ivCard3.setImageBitmap(bitmap)
                    when (cardItem.type) {
                        1 -> ivBorder3.setImageResource(R.drawable.card_border_1)
                        2 -> ivBorder3.setImageResource(R.drawable.card_border_2)
                        3 -> ivBorder3.setImageResource(R.drawable.card_border_3)
                    }
                    if (cardItem.allCanUse == 1) {
                        ivFragment3.visibility = View.GONE
                        if (ivCard3 != null) {
                            ivCard3.setImageResource(R.drawable.card_all_can_use)
                        }
                    } else {
                        if (cardItem.cardType == 2) {
                            //碎片
                            ivFragment3.visibility = View.VISIBLE
                            ivCard3.setImageBitmap(bitmap)
                        } else {
                            ivFragment3.visibility = View.GONE
                            ivCard3.setImageBitmap(bitmap)
                        }
                    }
                }
                3 -> {
                    ivCard2.setImageBitmap(bitmap)
                    when (cardItem.type) {
                        1 -> ivBorder2.setImageResource(R.drawable.card_border_1)
                        2 -> ivBorder2.setImageResource(R.drawable.card_border_2)
                        3 -> ivBorder2.setImageResource(R.drawable.card_border_3)
                    }
                    if (cardItem.allCanUse == 1) {
                        ivFragment2.visibility = View.GONE
                        if (ivCard2 != null) {
                            ivCard2.setImageResource(R.drawable.card_all_can_use)
                        }
                    } else {
                        if (cardItem.cardType == 2) {
                            //碎片
                            ivFragment2.visibility = View.VISIBLE
                            ivCard2.setImageBitmap(bitmap)
                        } else {
                            ivFragment2.visibility = View.GONE
                            ivCard2.setImageBitmap(bitmap)
                        }
                    }
                }
                4 -> {
                    ivCard1.setImageBitmap(bitmap)
                    when (cardItem.type) {
                        1 -> ivBorder1.setImageResource(R.drawable.card_border_1)
                        2 -> ivBorder1.setImageResource(R.drawable.card_border_2)
                        3 -> ivBorder1.setImageResource(R.drawable.card_border_3)
                    }
                    if (cardItem.allCanUse == 1) {
                        ivFragment1.visibility = View.GONE
                        if (ivCard1 != null) {
                            ivCard1.setImageResource(R.drawable.card_all_can_use)
                        }
                    } else {
                        if (cardItem.cardType == 2) {
                            //碎片
                            ivFragment1.visibility = View.VISIBLE
                            ivCard1.setImageBitmap(bitmap)
                        } else {
                            ivFragment1.visibility = View.GONE
                            ivCard1.setImageBitmap(bitmap)
                        }
                    }
                }
                // From index 5, the slot number is index + 1: index 5 fills slot 6 and index 9
                // fills slot 10.
                5 -> {
                    ivCard6.setImageBitmap(bitmap)
                    when (cardItem.type) {
                        1 -> ivBorder6.setImageResource(R.drawable.card_border_1)
                        2 -> ivBorder6.setImageResource(R.drawable.card_border_2)
                        3 -> ivBorder6.setImageResource(R.drawable.card_border_3)
                    }
                    if (cardItem.allCanUse == 1) {
                        ivFragment6.visibility = View.GONE
                        if (ivCard6 != null) {
                            ivCard6.setImageResource(R.drawable.card_all_can_use)
                        }
                    } else {
                        if (cardItem.cardType == 2) {
                            //碎片
                            ivFragment6.visibility = View.VISIBLE
                            ivCard6.setImageBitmap(bitmap)
                        } else {
                            ivFragment6.visibility = View.GONE
                            ivCard6.setImageBitmap(bitmap)
                        }

                    }
                }
                6 -> {
                    ivCard7.setImageBitmap(bitmap)
                    when (cardItem.type) {
                        1 -> ivBorder7.setImageResource(R.drawable.card_border_1)
                        2 -> ivBorder7.setImageResource(R.drawable.card_border_2)
                        3 -> ivBorder7.setImageResource(R.drawable.card_border_3)
                    }
                    if (cardItem.allCanUse == 1) {
                        ivFragment7.visibility = View.GONE
                        if (ivCard7 != null) {
                            ivCard7.setImageResource(R.drawable.card_all_can_use)
                        }
                    } else {
                        if (cardItem.cardType == 2) {
                            //碎片
                            ivFragment7.visibility = View.VISIBLE
                            ivCard7.setImageBitmap(bitmap)
                        } else {
                            ivFragment7.visibility = View.GONE
                            ivCard7.setImageBitmap(bitmap)
                        }
                    }
                }
                7 -> {
                    ivCard8.setImageBitmap(bitmap)
                    when (cardItem.type) {
                        1 -> ivBorder8.setImageResource(R.drawable.card_border_1)
                        2 -> ivBorder8.setImageResource(R.drawable.card_border_2)
                        3 -> ivBorder8.setImageResource(R.drawable.card_border_3)
                    }
                    if (cardItem.allCanUse == 1) {
                        ivFragment8.visibility = View.GONE
                        if (ivCard8 != null) {
                            ivCard8.setImageResource(R.drawable.card_all_can_use)
                        }
                    } else {
                        if (cardItem.cardType == 2) {
                            //碎片
                            ivFragment8.visibility = View.VISIBLE
                            ivCard8.setImageBitmap(bitmap)
                        } else {
                            ivFragment8.visibility = View.GONE
                            ivCard8.setImageBitmap(bitmap)
                        }

                    }
                }
                8 -> {
                    ivCard9.setImageBitmap(bitmap)
                    when (cardItem.type) {
                        1 -> ivBorder9.setImageResource(R.drawable.card_border_1)
                        2 -> ivBorder9.setImageResource(R.drawable.card_border_2)
                        3 -> ivBorder9.setImageResource(R.drawable.card_border_3)
                    }
                    if (cardItem.allCanUse == 1) {
                        ivFragment9.visibility = View.GONE
                        if (ivCard9 != null) {
                            ivCard9.setImageResource(R.drawable.card_all_can_use)
                        }
                    } else {
                        if (cardItem.cardType == 2) {
                            //碎片
                            ivFragment9.visibility = View.VISIBLE
                            ivCard9.setImageBitmap(bitmap)
                        } else {
                            ivFragment9.visibility = View.GONE
                            ivCard9.setImageBitmap(bitmap)
                        }

                    }
                }
                // Index 9 is the last slot handled. A response with more than ten cards still
                // loads the extra images in bindShareMoreView, but they are never shown.
                9 -> {
                    ivCard10.setImageBitmap(bitmap)
                    when (cardItem.type) {
                        1 -> ivBorder10.setImageResource(R.drawable.card_border_1)
                        2 -> ivBorder10.setImageResource(R.drawable.card_border_2)
                        3 -> ivBorder10.setImageResource(R.drawable.card_border_3)
                    }
                    if (cardItem.allCanUse == 1) {
                        ivFragment10.visibility = View.GONE
                        if (ivCard10 != null) {
                            ivCard10.setImageResource(R.drawable.card_all_can_use)
                        }
                    } else {
                        if (cardItem.cardType == 2) {
                            //碎片
                            ivFragment10.visibility = View.VISIBLE
                            ivCard10.setImageBitmap(bitmap)
                        } else {
                            ivFragment10.visibility = View.GONE
                            ivCard10.setImageBitmap(bitmap)
                        }

                    }
                }
            }
        }
        AppMethodBeat.o(27146)
    }
}
