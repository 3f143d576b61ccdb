/*
 * Shows a like icon and count whose colour and icon follow a liked flag. The child views are found
 * in onFinishInflate, so it needs to be inflated from XML with children iv_favour and tv_favour;
 * state set earlier takes effect when inflation finishes.
 */
package com.jaltelio.QDReader.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import app.skin.SkinManager2
import com.qd.ui.component.util.DrawableTintHelper
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * 喜欢状态的控件
 */
class FavourLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                             defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {
    protected var mFavourTv: TextView? = null
    protected var mFavourIv: ImageView? = null
    protected var liked: Boolean = false
    @ColorRes
    protected var colorOn: Int = R.color.zm
    @ColorRes protected var colorOff: Int = R.color.a28

    private fun refreshViews() {
        AppMethodBeat.i(28084)
        // Text and icon share the colour resource chosen by liked, and liked also switches between
        // the two icon drawables.
        mFavourTv?.setTextColor(SkinManager2.getColorWithContext(context, if (liked) colorOn else colorOff))
        mFavourIv?.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(context, if (liked) R.drawable.vector_zanhou else R.drawable.vector_zan, if (liked) colorOn else colorOff))
        AppMethodBeat.o(28084)
    }

    /**
     * Only stores the colours; they apply at the next refresh from setLikeInfo, toggleLiked or the
     * end of inflation.
     */
    fun setColors(@ColorRes colorOn: Int, @ColorRes colorOff: Int) {
        this.colorOn = colorOn
        this.colorOff = colorOff
    }

    fun setLikeInfo(isLiked: Boolean, likedCount: Long, defaultCountStr: String?) {
        AppMethodBeat.i(28061)
        liked = isLiked
        // A count of zero or less shows defaultCountStr instead of a formatted number.
        mFavourTv?.text = if (likedCount > 0) NumberFormatter.formatChinese(likedCount) else defaultCountStr
        refreshViews()
        AppMethodBeat.o(28061)
    }

    fun toggleLiked() {
        AppMethodBeat.i(28073)
        // When either child view is missing, the flag is left unchanged, so the state only flips
        // when it can be shown.
        if (mFavourTv != null && mFavourIv != null) {
            liked = !liked
            refreshViews()
        }
        AppMethodBeat.o(28073)
    }

    override fun onFinishInflate() {
        AppMethodBeat.i(28018)
        super.onFinishInflate()
        mFavourIv = findViewById<ImageView>(R.id.iv_favour)
        mFavourTv = findViewById<TextView>(R.id.tv_favour)
        refreshViews()
        AppMethodBeat.o(28018)
    }

    fun setImageResource(resId: Int) {
        AppMethodBeat.i(28091)
        // Sets an untinted icon that stays until the next refreshViews replaces it.
        mFavourIv?.setImageResource(resId)
        AppMethodBeat.o(28091)
    }
}
