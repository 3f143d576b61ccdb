/*
 * Renders a follow-feed card for content modules of type 11, showing a mid-page preview with an
 * optional picture or video cover and a description. Child views are looked up once at
 * construction and filled in by bindData. setForward has to run before bindData, because the
 * forward flag is only read while binding to pick the background style. When the mid-page is
 * missing or its id is not positive, the card's content is replaced by an error layout.
 */
package com.jaltelio.QDReader.ui.widget.follow

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.skin.SkinManager2
import com.qd.ui.component.widget.imageview.QDFilterRounderImageView
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.repository.entity.FollowContentModule
import com.ixlefen.component.imageloader.YWImageLoader

class MidPageCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractImageView(context, attrs, defStyleAttr), FollowCard {

    /**
     * With attachToRoot set to true, inflate returns the root, so contentView is this card itself.
     */
    private val contentView: View = LayoutInflater.from(context).inflate(R.layout.follow_card_mid_page_layout, this, true)

    private var forward = false

    private val mPostImage: QDFilterRounderImageView = contentView.findViewById(R.id.mPostIv)
    private val mPostText: TextView = contentView.findViewById(R.id.mPostTv)
    private val mPlayIv: ImageView = contentView.findViewById(R.id.mPlayIv)
    private val mImageLay: QDUIRoundFrameLayout = contentView.findViewById(R.id.mImageLay)
    private val roundTopLayout: QDUIRoundLinearLayout = contentView.findViewById(R.id.layout)

    /**
     * The source info is ignored by this card.
     */
    override fun setFromInfo(fromInfo: String) {

    }

    override fun bindData(dataModel: FollowContentModule?) {
        // Null modules and modules of any other type return early, leaving whatever was bound
        // before untouched.
        if (dataModel == null || dataModel.type != 11) {
            return
        }
        val midPage = dataModel.midPage
        if (midPage != null && midPage.id > 0) {
            mImageLay.visibility = VISIBLE
            mPostImage.isEnabled = false
            // Forwarded cards get 6dp rounded corners and color a22; otherwise only the background
            // changes to a27 and the corner radius is left as it was.
            if (forward) {
                roundTopLayout.roundDrawable?.cornerRadius = (DensityUtil.dpToPx(6)).toFloat()
                roundTopLayout.setBackgroundColor(SkinManager2.getColor(R.color.a22))
            } else {
                roundTopLayout.setBackgroundColor(SkinManager2.getColor(R.color.a27))
            }
            // type 3 is a picture; any other type is shown as a video cover with a play icon
            if (midPage.type == 3) {
                mPlayIv.visibility = GONE
            } else {
                mPlayIv.visibility = VISIBLE
            }
            // A missing URL hides the whole image frame, even though it was made visible above.
            if (midPage.imageUrl.isNullOrEmpty()){
                mImageLay.visibility = GONE
            } else {
                val nineGridImageInfo = createImageInfo(midPage.imageUrl!!, midPage.imgWidth, midPage.imgHeight)
                if (midPage.type == 3) {
                    initImage(nineGridImageInfo)
                } else {
                    initVideoCover(nineGridImageInfo)
                }
                midPage.imageUrl?.let {
                    mPostImage.setShowCover(true)
                    // Only pictures can carry the long-image tag; video covers always pass false.
                    mPostImage.setLongTag(if (midPage.type == 3) nineGridImageInfo.isLongBitmap else false)
                    val imageLayoutParams = mPostImage.layoutParams
                    // The view is sized from the computed image info, and the same pixel size is
                    // passed to the loader.
                    imageLayoutParams.width = nineGridImageInfo.imageViewX
                    val picWidth = imageLayoutParams.width
                    imageLayoutParams.height = nineGridImageInfo.imageViewY
                    val picHeight = imageLayoutParams.height
                    YWImageLoader.loadImage(mPostImage,it,0,0,picWidth,picHeight)
                }
            }
            if (midPage.desc.isNullOrEmpty()) {
                mPostText.visibility = GONE
            } else {
                mPostText.visibility = VISIBLE
            }
            // The text is set even when hidden, so a null desc also clears text from an earlier
            // bind.
            mPostText.text = midPage.desc
        } else {
            removeAllViews()
            LayoutInflater.from(context).inflate(R.layout.follow_item_error_layout, this, true)
        }
    }

    override fun onViewRecycled() {
        // Called when the card is recycled, to clear the image loader's state for mPostImage.
        YWImageLoader.clear(mPostImage)
    }

    override fun setAccessoryClickListener(listener: OnClickListener) {
        // Because contentView is the card itself, the listener covers the whole card.
        contentView.setOnClickListener(listener)
    }

    override fun setForward(isForward: Boolean) {
        forward = isForward
    }
}
