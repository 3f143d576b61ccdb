/*
 * Builds a share screen for one chapter comment: the comment passed in by start is rendered into
 * three styled card layouts, and those cards are handed, with a ShareItem, to the inherited share
 * flow. loadData fills mViewArray in style order, so a capture position indexes straight into that
 * list through getCaptureContentView. bindShareData wires the QDShareMoreView sheet: platform
 * targets capture a card before sharing, and three extra items publish a dynamic, copy the link,
 * or save the image. Each card's QR image is requested asynchronously and set when it arrives,
 * after the card is already in the list.
 */
package com.jaltelio.QDReader.ui.activity.share

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.google.gson.Gson
import com.qd.ui.component.widget.textview.MessageTextView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.component.rx.QDObserver
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.component.util.PermissionUtils
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.PixelUtil
import com.jaltelio.QDReader.core.util.StringUtils2
import com.jaltelio.QDReader.repository.api.legeacy.Urls
import com.jaltelio.QDReader.repository.entity.ShareItem
import com.jaltelio.QDReader.repository.entity.ShareMoreItem
import com.jaltelio.QDReader.repository.entity.chaptercomment.ChapterCommentShareItem
import com.jaltelio.QDReader.repository.entity.dynamic.DynamicShareEntry
import com.jaltelio.QDReader.share.ShareUrlBuilder
import com.jaltelio.QDReader.ui.activity.QDUserDynamicPublishActivity
import com.jaltelio.QDReader.ui.view.QDShareMoreView
import com.jaltelio.QDReader.util.BitmapComposer
import com.jaltelio.QDReader.util.ClipboardToastHelper
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader

import app.skin.SkinManager2

import io.reactivex.Observable

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

import kotlin.jvm.JvmStatic

/**
 * Capture, sharing, getItemView, showShareContent and the hasSaveByHand and shareItem state all
 * come from the base class; this class supplies the content views and the action sheet.
 */
class ChapterCommentShareActivity : QDBaseSlidableShareActivity() {

    /**
     * Set by getIntentData; every later step that needs the comment reads it from here.
     */
    private var chapterCommentShareItem: ChapterCommentShareItem? = null
    /**
     * Holds one inflated card per style, at indexes 0 to 2, in the order loadData adds them;
     * positions given to getCaptureContentView index this list.
     */
    val mViewArray = ArrayList<View>()

    /**
     * Looks the sheet up with findViewById on every access instead of caching it.
     */
    private val llShareAction: QDShareMoreView
        get() = findViewById(ViewIds.llShareAction)

    companion object {

        // Stores the item under the key getIntentData reads. From an Activity it starts for result
        // with request code 1022 and applies the slide animations; any other Context needs
        // FLAG_ACTIVITY_NEW_TASK because it has no task to start into.
        @JvmStatic
        fun start(context: Context, chapterCommentShareItem: ChapterCommentShareItem) {
            val intent = Intent()
            intent.setClass(context, ChapterCommentShareActivity::class.java)
            intent.putExtra("chapterCommentShareItem", chapterCommentShareItem)
            if (context is Activity) {
                context.startActivityForResult(intent, 1022)
                context.overridePendingTransition(R.anim.z, R.anim.a0)
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
    }

    /**
     * The extra item types 11, 12 and 9 added here are the values the extra click listener below
     * branches on, so the two must stay in step.
     */
    override fun bindShareData(shareItem: ShareItem?) {
        llShareAction.setData(false, shareItem)
        val list = mutableListOf<ShareMoreItem>()
        list.add(
            ShareMoreItem(
                R.drawable.vector_share_dynimac,
                resources.getString(R.string.afr),
                11
            )
        )
        list.add(
            ShareMoreItem(
                R.drawable.vector_lianjie,
                resources.getString(R.string.ap9),
                12
            )
        )

        list.add(
            ShareMoreItem(
                R.drawable.vector_download,
                resources.getString(R.string.bux),
                9
            )
        )

        llShareAction.setExtraItems(list)

        // Dismissing the sheet finishes the whole activity.
        llShareAction.setOnDismissListener {
            finish()
        }
        // share is called only in the callback passed to doCaptureTask, so the capture step runs
        // before the share.
        llShareAction.setOnShareItemClickListener { shareItem, shareTarget ->
            doCaptureTask(shareItem, false, true, true, false) {
                llShareAction.share(shareTarget)
            }
        }
        // The listener's own item argument is ignored. Here shareItem is the bindShareData
        // parameter, except inside the type 11 branch, where a local shadows it with the comment
        // item.
        llShareAction.setOnShareExtraItemClickListener { _, item, _ ->
            val type = item.type
            if (type == 11) {
                // The entry gets type 106 plus fields copied from the comment item, and is passed
                // to the publish screen as JSON; if the comment item is null those fields stay
                // unset.
                val shareEntry = DynamicShareEntry()
                val shareItem = chapterCommentShareItem
                shareItem?.run {
                    shareEntry.contextId = this.reviewId
                    shareEntry.type = 106
                    shareEntry.title = this.content
                    shareEntry.refferContent = this.refferContent
                    shareEntry.sourceId = this.bookId
                    shareEntry.subSourceId = this.chapterId
                    shareEntry.bookName = this.bookName
                    shareEntry.chapterName = this.chapterName
                }
                QDUserDynamicPublishActivity.start(
                    this@ChapterCommentShareActivity,
                    Gson().toJson(shareEntry),
                    "ChapterCommentShareActivity"
                )
            } else if (type == 12) {
                // A null item gives the URL builder an empty book id and a share type of -1.
                val bookIdStr = shareItem?.BookId?.toString() ?: ""
                val bookShareUrl = ShareUrlBuilder.buildShareUrl(shareItem?.Url, bookIdStr, shareItem?.ShareType?:-1)
                ClipboardToastHelper.copyText(this@ChapterCommentShareActivity, bookShareUrl)
            } else if (type == 9) {
                // If requestStoragePermission returns true, the save capture runs now with
                // hasSaveByHand set; otherwise the item is kept on the activity's shareItem field,
                // and request code 11002 identifies the permission request.
                if (PermissionUtils.requestStoragePermission(
                        this@ChapterCommentShareActivity,
                        11002
                    )
                ) {
                    hasSaveByHand = true
                    doCaptureTask(shareItem!!, true, true, false, true)
                } else {
                    this@ChapterCommentShareActivity.shareItem = shareItem
                }
            }
        }
        llShareAction.populateGrid();
    }

    /**
     * Returns the llContent child of the card at position, or null past the end; with three cards,
     * position 3 gives null.
     */
    override fun getCaptureContentView(position: Int): View? {
        if (mViewArray.size > position) {
            return mViewArray[position].findViewById(R.id.llContent)
        }
        return null
    }

    /**
     * Both capture hooks leave the card unchanged.
     */
    override fun beforeCapture(position: Int, captureView: View?) {

    }

    override fun afterCapture(position: Int, captureView: View?) {

    }

    /**
     * The extra must be present, because a null result fails the cast to the non-null type.
     */
    fun getIntentData() {
        val serializable = intent.getSerializableExtra("chapterCommentShareItem") as ChapterCommentShareItem
        chapterCommentShareItem = serializable
    }

    /**
     * Every style layout must contain all of these ids, since each lookup is assigned to a
     * non-null property.
     */
    inner class ViewHolder(itemView: View){
        val contentView: View = itemView.findViewById(R.id.llContent)
        val headImage: ImageView = itemView.findViewById(R.id.ivHeadImg)
        val nickNameView: TextView = itemView.findViewById(R.id.tvNickName)
        val refferLayout: View = itemView.findViewById(R.id.layoutRefferContent)
        val contentText: MessageTextView = itemView.findViewById(R.id.tvContent)
        val timeView: TextView = itemView.findViewById(R.id.tvTime)
        val refferContentView: TextView = itemView.findViewById(R.id.tvRefferContent)
        val fromView: TextView = itemView.findViewById(R.id.tvFrom)
        val from2View: TextView = itemView.findViewById(R.id.tvFrom2)
        val qrCodeView: ImageView = itemView.findViewById(R.id.ivQrCode)
    }

    /**
     * Builds a single ShareItem that all three cards share, then one card per style, and calls
     * showShareContent once with all of them.
     */
    override fun loadData() {
        getIntentData()
        chapterCommentShareItem?.let {
            val shareItem = ShareItem().apply {
                BookId = it.bookId
                ChapterId = it.chapterId
                ShareType = 7
                shareOption = "2,1,3,5"
                BookName = it.bookName
                AuthorName = it.authorName
                Url = Urls.G0(it.reviewId, QDUserManager.getInstance().userId, it.reviewId, 14, 7)
                ReviewId = it.reviewId
                Title = ""
                Description = ""
                CommentType = it.commentType
                // The text takes at most the first 200 characters of the content: 350 characters
                // give substring(0, 200), 50 characters give the whole string, and null content
                // gives an empty string.
                SpecalWeiboText = resources.getString(R.string.a0w, it.bookName, if (it.content == null) "" else it.content!!.substring(0,if (it.content!!.length >200) 200 else it.content!!.length))
            }
            // The same Url is used for every card's QR code.
            val bookShareUrl = shareItem.Url
            // 添加viewContent到mViewArray
            for (i in 0..2) {
                // Indexes 0, 1 and 2 map to styles 1, 2 and 3; the else branch only completes the
                // when.
                val layout = when(i) {
                    0 -> R.layout.view_chaptercomment_share_content_style_1
                    1 -> R.layout.view_chaptercomment_share_content_style_2
                    2 -> R.layout.view_chaptercomment_share_content_style_3
                    else -> R.layout.view_chaptercomment_share_content_style_1
                }
                val itemView = getItemView(layout)
                val viewHolder = ViewHolder(itemView)
                val builder = SpannableStringBuilder()
                val nickName = it.nickName
                if (nickName != null) {
                    // For the nickName "Ann", nickNameLen is 3. Bold covers 0 to 3, and the second
                    // colour span runs from 3 to the end, covering the two spaces and the appended
                    // label. A null nickName leaves the builder empty, so the name line shows
                    // nothing.
                    val nickNameLen = nickName.length
                    builder.append(nickName)
                        .append("  ")
                        .append(getString(R.string.aip))
                    builder.setSpan(
                        StyleSpan(Typeface.BOLD),
                        0, nickNameLen,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // Style 0 colours the name with a skin colour and the label with a fixed ARGB
                    // colour; styles 1 and 2 use two skin colours.
                    if (i == 0) {
                        builder.setSpan(
                            ForegroundColorSpan(SkinManager2.getColor(R.color.a2a)),
                            0, nickNameLen,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        builder.setSpan(
                            ForegroundColorSpan(Color.parseColor("#cc3b3f47")),
                            nickNameLen, builder.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    } else {
                        builder.setSpan(
                            ForegroundColorSpan(SkinManager2.getColor(R.color.y0)),
                            0, nickNameLen,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        builder.setSpan(
                            ForegroundColorSpan(SkinManager2.getColor(R.color.y3)),
                            nickNameLen, builder.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
                viewHolder.nickNameView.text = builder
                // Only style 1 loads an avatar; the other styles leave headImage as it is.
                if (i == 1 && it.userHeadImg != null) {
                    YWImageLoader.loadCircleCrop(
                        viewHolder.headImage,
                        it.userHeadImg
                    )
                }
                // Blank or null content leaves the text view as the layout set it.
                if (!StringUtils2.isBlank(it.content)) {
                    if (i == 2) {// 第三种样式首行缩进
                        viewHolder.contentText.text = "      ${it.content!!.trim()}"
                    } else {
                        viewHolder.contentText.text = it.content!!.trim()
                    }
                }
                // Date reads createTime as epoch milliseconds, and the date pattern comes from a
                // string resource.
                val simpleDateFormat = SimpleDateFormat(getString(R.string.d8a))
                val dateString = simpleDateFormat.format(
                    java.util.Date(it.createTime)
                )
                viewHolder.timeView.text = dateString
                // With no quoted text, the quote block is hidden and from2View shows the book and
                // chapter names. Otherwise the quote is shown, from2View is hidden, and fromView
                // shows the book and author names.
                if (StringUtils2.isBlank(it.refferContent)) {
                    viewHolder.refferLayout.visibility = View.GONE
                    viewHolder.from2View.visibility = View.VISIBLE
                    viewHolder.from2View.text = resources.getString(R.string.v7, it.bookName, it.chapterName)
                } else {
                    viewHolder.refferLayout.visibility = View.VISIBLE
                    viewHolder.from2View.visibility = View.GONE
                    viewHolder.refferContentView.text = it.refferContent!!.trim()
                    viewHolder.fromView.text = resources.getString(R.string.d02, it.bookName, it.authorName)
                }

                // Each card starts its own QR request, composed with bindToLifecycle(). It passes
                // the share URL, a 64-unit size converted by PixelUtil for both dimensions, a
                // decoded drawable bitmap and a colour.
                netToMain(Observable.create<Bitmap> { emitter ->
                    emitter.onNext(
                        BitmapComposer.loadBitmap(
                            ShareUrlBuilder.buildShareUrl(
                                bookShareUrl,
                                it.bookId.toString(),
                                7
                            ),
                            PixelUtil.floatToPixels(64f), PixelUtil.floatToPixels(64f),
                            BitmapFactory.decodeResource(resources,R.drawable.a6i),
                            Color.parseColor("#ed424b")
                        )
                    )
                }.compose(bindToLifecycle())).subscribe(object : QDObserver<Bitmap>() {
                    @SuppressLint("SimpleDateFormat")
                    override fun onNext(t: Bitmap) {
                        viewHolder.qrCodeView.setImageBitmap(t)
                    }

                    // A failed QR load is only logged, and the card keeps whatever qrCodeView
                    // already showed.
                    override fun onError(e: Throwable) {
                        Logger.exception(e)
                        Logger.e("jmx", "生成二维码失败")
                    }

                })
                // The card is added before its QR bitmap arrives, and the loop order keeps the
                // mViewArray index equal to the style index.
                mViewArray.add(itemView)
            }
            // Hands all three cards and the share item to the base class.
            showShareContent(mViewArray, shareItem)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, passing an empty map to configActivityData.
        configActivityData(this, HashMap())
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Forwards each focus change to AppMethodBeat.
        AppMethodBeat.at(this, hasFocus)
    }
}
