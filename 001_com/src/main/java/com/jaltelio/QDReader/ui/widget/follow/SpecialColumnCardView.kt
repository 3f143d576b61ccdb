/*
 * Shows a special-column item of the follow feed: the column name in bold followed by its
 * description, an optional sized cover image, and, when shared, a clickable line naming the parent
 * user. The host sets forward, shared and the parent user through setters, then calls bindData,
 * which reads those values to pick padding, background and whether the user line shows. Image size
 * data goes through createImageInfo and initImage from AbstractImageView to size the cover view
 * and its load. A missing column or an id of 0 or less replaces the content with an error layout,
 * and onViewRecycled cancels the cover load.
 */
package com.jaltelio.QDReader.ui.widget.follow

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.skin.SkinManager2
import com.qd.ui.component.widget.imageview.QDFilterRounderImageView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.repository.entity.FollowContentModule
import com.jaltelio.QDReader.repository.entity.FollowTypeColumn
import com.jaltelio.QDReader.ui.fragment.QDFollowFragment
import com.jaltelio.QDReader.util.NavigationHelper
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader

class SpecialColumnCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractImageView(context, attrs, defStyleAttr), FollowCard {
    private val contentView: View
    private val coverImage: QDFilterRounderImageView
    private val contentText: TextView
    private val contentLayout: ConstraintLayout
    private val userNameText: TextView
    private var fromInfo: String? = null
    /**
     * forward and shared are read only in bindData, so setForward and setShared must be called
     * before it. forward wins when both are true.
     */
    private var forward = false
    private var shared = false
    /**
     * The parent user line is filled only when this id is above 0 and the name is non-empty.
     */
    private var parentUserId = 0L
    private var parentUserName: String? = null

    private fun setTitleText(scName: String, scInfo: String) {
        AppMethodBeat.i(29954)
        val string = scName + scInfo
        val ss = SpannableString(string)
        // Only the name part is bolded. For scName "Ab" and scInfo "cd", the text is "Abcd" with
        // bold over indices 0 to 2.
        ss.setSpan(StyleSpan(Typeface.BOLD), 0, scName.length, 18)
        contentText.text = ss
        AppMethodBeat.o(29954)
    }

    private fun setSCCover(url: String) {
        AppMethodBeat.i(29961)
        YWImageLoader.loadImage(coverImage, url)
        AppMethodBeat.o(29961)
    }

    override fun bindData(dataModel: FollowContentModule?) {
        AppMethodBeat.i(30007)
        if (dataModel != null && dataModel.type == 5) {
            val tempSCData: FollowTypeColumn? = dataModel.column
            if (tempSCData != null && tempSCData.columnId > 0) {
                // The cover is hidden first and shown again below only when an image URL is
                // present, so a recycled view does not keep an earlier item's cover.
                coverImage.visibility = View.GONE
                coverImage.scaleType = ImageView.ScaleType.CENTER_CROP
                // Three styles: forward has no padding, a39 background and no user line; shared
                // has 16 padding, di background and the user line; neither has 16 padding, a22
                // background and no user line.
                if (forward || shared) {
                    if (forward) {
                        contentLayout.setPadding(0, 0, 0, 0)
                        contentLayout.setBackgroundColor(SkinManager2.getColor(R.color.a39))
                        userNameText.visibility = GONE
                    } else {
                        contentLayout.setPadding(intToPixels(16), 0, intToPixels(16), 0)
                        contentLayout.setBackgroundColor(SkinManager2.getColor(R.color.di))
                        // The local copy lets the null check smart-cast on the mutable field.
                        val parentUserName = parentUserName
                        // If the name or id check fails, the user line is still made visible below
                        // and keeps the text from the last bind.
                        if (parentUserName != null && parentUserId > 0) {
                            if (parentUserName.isNotEmpty()) {
                                val spannableStringBuilder =
                                    SpannableStringBuilder("$parentUserName ${context.getString(R.string.aaw)}")
                                // The span covers only the name, not the appended string. For
                                // "Ann" it spans indices 0 to 3.
                                spannableStringBuilder.setSpan(object : ClickableSpan() {
                                    override fun onClick(widget: View) {
                                        AppMethodBeat.i(29741)
                                        // On the publish screen the click is recorded as a view
                                        // click, but it neither navigates nor logs the follow
                                        // event.
                                        if (isNowInPublish()) {
                                            AppClickTracker.trackView(widget)
                                            AppMethodBeat.o(29741)
                                            return
                                        }
                                        NavigationHelper.openUserHomePage(context, parentUserId)
                                        AutoTracker.trackClick(
                                            AutoTrackerItem.Builder().setPn(
                                                QDFollowFragment::class.java.simpleName
                                            ).setBtn("tvUserName").setSpdt(15.toString())
                                                .setSpdid(parentUserId.toString()).buildClick()
                                        )
                                        AppClickTracker.trackView(widget)
                                        AppMethodBeat.o(29741)
                                    }

                                    // Colors the name with a1k from the current skin and removes
                                    // ClickableSpan's default underline.
                                    override fun updateDrawState(ds: TextPaint) {
                                        AppMethodBeat.i(29752)
                                        super.updateDrawState(ds)
                                        ds.color = SkinManager2.getColor(R.color.a1k)
                                        ds.isUnderlineText = false
                                        AppMethodBeat.o(29752)
                                    }
                                }, 0, parentUserName.length, 33)
                                userNameText.text = spannableStringBuilder
                            }
                        }
                        userNameText.visibility = VISIBLE
                    }
                } else {
                    contentLayout.setPadding(intToPixels(16), 0, intToPixels(16), 0)
                    contentLayout.setBackgroundColor(SkinManager2.getColor(R.color.a22))
                    userNameText.visibility = GONE
                }
                val scName = tempSCData.columnName
                // The title is set only when both name and description are non-blank. Otherwise
                // the previous text stays.
                if (!scName.isNullOrBlank() && !tempSCData.desc.isNullOrBlank()) {
                    setTitleText(
                        tempSCData.columnName!!,
                        tempSCData.desc!!
                    )
                }
                val imgUrl = tempSCData.imageUrl
                if (!imgUrl.isNullOrBlank()) {
                    // createImageInfo derives the view size from the image's width and height. The
                    // same size goes into the layout params and into the loader's override, so the
                    // decoded bitmap matches the view.
                    val info =
                        createImageInfo(
                            imgUrl,
                            tempSCData.imgWidth,
                            tempSCData.imgHeight
                        )
                    initImage(info)
                    coverImage.setLongTag(info.isLongBitmap)
                    coverImage.setShowCover(true)
                    val params = coverImage.layoutParams
                    params.width = info.imageViewX
                    params.height = info.imageViewY
                    coverImage.visibility = VISIBLE
                    YWImageLoader.loadImage(
                        coverImage, imgUrl,
                        overrideWidth = info.imageViewX, overrideHeight = info.imageViewY
                    )
                }
            } else {
                // Replaces all child views with the error layout. The view fields still refer to
                // the removed views.
                removeAllViews()
                LayoutInflater.from(context)
                    .inflate(R.layout.follow_item_error_layout, this, true)
            }
        }
        AppMethodBeat.o(30007)
    }

    fun isNowInPublish(): Boolean {
        AppMethodBeat.i(30054)
        val isEqual = "QDUserDynamicPublishActivity" == fromInfo
        AppMethodBeat.o(30054)
        return isEqual
    }

    override fun onViewRecycled() {
        AppMethodBeat.i(30046)
        // Cancels any pending cover load so a recycled card does not receive a late image.
        YWImageLoader.clear(coverImage)
        AppMethodBeat.o(30046)
    }

    override fun setAccessoryClickListener(listener: OnClickListener) {
        AppMethodBeat.i(30038)
        // contentView is the card itself, since inflate with attachToRoot returns the root, so the
        // listener handles clicks on the whole card.
        contentView.setOnClickListener(listener)
        AppMethodBeat.o(30038)
    }

    override fun setForward(isForward: Boolean) {
        forward = isForward
    }

    override fun setFromInfo(fromInfo: String) {
        AppMethodBeat.i(30029)
        this.fromInfo = fromInfo
        AppMethodBeat.o(30029)
    }

    /**
     * The values are only stored. They take effect on the next bindData with shared true and
     * forward false.
     */
    fun setParentUserInfo(parentUserId: Long, parentUserName: String?) {
        this.parentUserId = parentUserId
        this.parentUserName = parentUserName
    }

    fun setShared(shared: Boolean) {
        this.shared = shared
    }

    init {
        AppMethodBeat.i(30070)
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.follow_sc_card_layout, this, true)
        coverImage = contentView.findViewById(R.id.ivSCCover)
        contentText = contentView.findViewById(R.id.tvSCContent)
        contentLayout = contentView.findViewById(R.id.layout)
        userNameText = contentView.findViewById(R.id.tvUserName)
        AppMethodBeat.o(30070)
    }
}
