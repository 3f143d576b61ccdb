/*
 * Binds each large-gift cell in a recycler list. When the bound item is the selected one, it also
 * fills a header card outside the list with the dialog's gift detail. The adapter gets those
 * header views and the holder of the owning dialog through its constructor. convert writes
 * selection state back into that dialog (selected position, type and count) before asking it to
 * refresh the price. Item Type 1 and Type 2 pick separate colors, box images, badges and tag
 * drawables. Selection is changed by a click listener that flips isSelected on every item and
 * rebinds, so rendering here only follows those flags.
 */
package com.jaltelio.QDReader.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.qd.ui.component.util.ColorHelper
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.util.getThemeDrawable
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.qd.ui.component.widget.roundwidget.QDUIRoundConstraintLayout
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.core.util.NumberFormatter
import com.jaltelio.QDReader.core.util.StringUtils2
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.repository.entity.GiftItem
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader
import app.skin.SkinManager2

/**
 * Besides the cell layout and data list passed to BaseRecyclerAdapter, it takes the header views
 * for the chosen gift's user, book, reward line, tag, border, card, box image and badges. Only the
 * binding of a selected item writes to them.
 */
class BigGiftAdapter(
    private val bigGiftHolder: RoleSendGiftDialog.BigGiftHolder,
    private val tvUserName: TextView,
    private val tvBookName: TextView,
    private val tvReward: TextView,
    private val tvTag: TextView,
    private val bgBorder: QDUIRoundFrameLayout,
    private val bgCard: QDUIRoundConstraintLayout,
    private val ivBaoxiang: ImageView,
    private val ivBadge: ImageView,
    private val ivFans: ImageView,
    private val ivSSR: ImageView,
    private val itemView: View,
    context: Context,
    layoutId: Int, list: MutableList<GiftItem>?
) : BaseRecyclerAdapter<GiftItem>(context, layoutId, list) {

    /**
     * Cell views come from a holder that may have shown another position, so the selected and
     * unselected branches each set the background and border explicitly.
     */
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, position: Int, giftItem: GiftItem) {
        AppMethodBeat.i(36611)
        val rlCell = holder.getView<QDUIRoundConstraintLayout>(R.id.layoutGift)
        val imgGift = holder.getView<ImageView>(R.id.ivGift)
        val tvName = holder.getView<TextView>(R.id.tvGift)
        val tvSend = holder.getView<TextView>(R.id.tvPrice)
        val imgTag = holder.getView<ImageView>(R.id.tagView)
        // 更新gif
        BaseSendGiftDialog.loadGif(imgGift, giftItem.ImageSelected, 0, 0)
        // A blank or missing name shows as empty text instead of the raw value.
        tvName.text = if (StringUtils2.isBlank(giftItem.GiftName)) "" else giftItem.GiftName
        // Price digits use the FontHelper typeface resolved against the dialog's context rather
        // than the cell's.
        tvSend.typeface = FontHelper.getTypeface(bigGiftHolder.dialog.context)
        tvSend.text = "${NumberFormatter.formatChinese(giftItem.GiftPrice)}"
        // Binding the selected item records it in the dialog. Type 2 and count 1 are written every
        // time this row is rebound, so any notifyDataSetChanged resets the count the dialog held.
        if (giftItem.isSelected) {
            bigGiftHolder.dialog.mBigGiftSelectPos = position
            bigGiftHolder.dialog.selectedType = 2
            bigGiftHolder.dialog.selectedCount = 1
            rlCell.setBackgroundColor(getThemeColor(R.color.bd))
            rlCell.setBorderColor(1, getThemeColor(R.color.a45))
            val giftDetail = bigGiftHolder.dialog.mGiftDetail
            if (giftDetail != null) {
                if (giftDetail.UserNickName.isNullOrEmpty()) {
                    // Writes the placeholder into the shared detail object itself, so later
                    // readers of mGiftDetail see it too.
                    giftDetail.UserNickName = "_ _"
                }
                // Starts empty, so an item Type other than 1 or 2 leaves the tag line blank.
                var ssb: SpannableStringBuilder = SpannableStringBuilder()
                tvUserName.text = giftDetail.UserNickName
                tvBookName.text = "《" + giftDetail.BookName + "》"
                when (giftItem.Type) {
                    1 -> {
                        tvUserName.setTextColor(getThemeColor(R.color.y0))
                        tvReward.setTextColor(getThemeColor(R.color.y3))
                        tvBookName.setTextColor(getThemeColor(R.color.y0))
                        tvTag.setTextColor(getThemeColor(R.color.y3))
                        // Type 1 reads its gradient colors through SkinManager2, whereas type 2
                        // below uses fixed literal colors.
                        bgBorder.setBackgroundGradientColor(SkinManager2.getColor(R.color.lm), SkinManager2.getColor(R.color.h8))
                        bgCard.setBackgroundGradientColor(SkinManager2.getColor(R.color.m5), SkinManager2.getColor(R.color.ef))
                        YWImageLoader.loadWebp(ivBaoxiang, bigGiftHolder.dialog.SILVER_BOX_URL, -1)
                        // Formats string b40 with role identity, role name and the number 100;
                        // type 2 passes 1000 in the same place.
                        val content: String = java.lang.String.format(getStringById(R.string.b40), giftDetail.RoleIdentity, giftDetail.RoleName, 100)
                        // The appended space is a placeholder character: when a fans drawable is
                        // added, its ImageSpan covers exactly this last character. For content of
                        // length 10 the builder has length 11 and the span runs from 10 to 11.
                        val userName = "$content "
                        val spannable = SpannableStringBuilder(userName)
                        if (giftDetail.RoleIdentity != null && giftDetail.RoleName != null) {
                            val mainColor =
                                getThemeColor(R.color.y0)
                            // Color and bold cover offsets RoleIdentity.length to
                            // RoleIdentity.length + RoleName.length. These only match the name if
                            // the formatted text starts with RoleIdentity followed directly by
                            // RoleName; with identity "ab" and name "xyz" the span is 2 to 5.
                            spannable.setSpan(ForegroundColorSpan(mainColor), giftDetail.RoleIdentity.length, giftDetail.RoleIdentity.length + giftDetail.RoleName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            spannable.setSpan(StyleSpan(Typeface.BOLD), giftDetail.RoleIdentity.length, giftDetail.RoleIdentity.length + giftDetail.RoleName.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        }
                        // With no LargeDonateTypeList, the badge, fans icon and image span are
                        // left untouched, so a reused header keeps its previous images.
                        if (giftDetail.LargeDonateTypeList != null) {
                            // If the list contains 1, the aiw badge is shown and the fans icon
                            // hidden. Otherwise the fans drawable is appended onto the trailing
                            // space of the tag text and the fans icon is shown.
                            if (giftDetail.LargeDonateTypeList.contains(1)) {
                                ivBadge.setImageResource(R.drawable.aiw)
                                ivFans.visibility = View.GONE
                            } else {
                                val fansDrawable = DrawableTintHelper.loadDrawable(
                                    bigGiftHolder.dialog.mContext, R.drawable.ail
                                )
                                if (fansDrawable != null) {
                                    // ImageSpan draws the drawable at its bounds, so the 57 by 16
                                    // size, converted by intToPixels, is set before the span is
                                    // created.
                                    fansDrawable.setBounds(0, 0, 57.intToPixels(), 16.intToPixels())
                                    spannable.setSpan(
                                        ImageSpan(fansDrawable), spannable.length - 1, spannable.length,
                                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                                    )
                                }
                                ivBadge.setImageResource(R.drawable.aix)
                                ivFans.visibility = View.VISIBLE
                                ivFans.setImageResource(R.drawable.aiq)
                            }
                        }
                        ivSSR.setImageDrawable(getThemeDrawable(R.drawable.aiy))
                        // The finished builder replaces the empty one and is shown once the when
                        // ends.
                        ssb = spannable
                    }
                    2 -> {
                        tvUserName.setTextColor(getThemeColor(R.color.u3))
                        // Reward and tag text use the u3 color at 70 percent alpha, lighter than
                        // the user and book names.
                        tvReward.setTextColor(ColorHelper.withAlphaFraction(getThemeColor(R.color.u3), 0.7f))
                        tvBookName.setTextColor(getThemeColor(R.color.u3))
                        tvTag.setTextColor(ColorHelper.withAlphaFraction(getThemeColor(R.color.u3), 0.7f))
                        bgBorder.setBackgroundGradientColor(Color.parseColor("#FFF5CE"), Color.parseColor("#F2B789"))
                        bgCard.setBackgroundGradientColor(Color.parseColor("#422441"), Color.parseColor("#E80E1043"))
                        YWImageLoader.loadWebp(ivBaoxiang, bigGiftHolder.dialog.GOLDEN_BOX_URL, -1)
                        val content: String = java.lang.String.format(getStringById(R.string.b40), giftDetail.RoleIdentity, giftDetail.RoleName, 1000)
                        val userName = "$content "
                        val spannable = SpannableStringBuilder(userName)
                        if (giftDetail.RoleIdentity != null && giftDetail.RoleName != null) {
                            val mainColor =
                                getThemeColor(R.color.u3)
                            spannable.setSpan(ForegroundColorSpan(mainColor), giftDetail.RoleIdentity.length, giftDetail.RoleIdentity.length + giftDetail.RoleName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            spannable.setSpan(StyleSpan(Typeface.BOLD), giftDetail.RoleIdentity.length, giftDetail.RoleIdentity.length + giftDetail.RoleName.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        }
                        if (giftDetail.LargeDonateTypeList != null) {
                            // Same decision as type 1, but keyed on 2 in LargeDonateTypeList and
                            // using the type-2 drawables.
                            if (giftDetail.LargeDonateTypeList.contains(2)) {
                                ivBadge.setImageResource(R.drawable.air)
                                ivFans.visibility = View.GONE
                            } else {
                                val fansDrawable = DrawableTintHelper.loadDrawable(
                                    bigGiftHolder.dialog.mContext,
                                    R.drawable.ait
                                )
                                fansDrawable.setBounds(0, 0, 57.intToPixels(), 16.intToPixels())
                                spannable.setSpan(ImageSpan(fansDrawable), spannable.length - 1, spannable.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                ivBadge.setImageResource(R.drawable.ais)
                                ivFans.visibility = View.VISIBLE
                                ivFans.setImageResource(R.drawable.aiq)
                            }
                        }
                        ivSSR.setImageDrawable(getThemeDrawable(R.drawable.aiz))
                        ssb = spannable
                    }
                }
                // Assigned once after the when, so each type branch only has to build the text.
                tvTag.text = ssb
            }
            // Called after the selection fields are written, so the dialog's price view gets this
            // item's price. It runs even when mGiftDetail is null.
            bigGiftHolder.dialog.bindLBPriceView(giftItem.GiftPrice)
        } else { // 礼物未选中
            // Unselected cells reset background and border explicitly, so a recycled cell does not
            // keep the selected highlight.
            rlCell.setBackgroundColor(getThemeColor(R.color.a39))
            rlCell.setBorderColor(0, 0)
        }
        // The corner tag depends only on Type and LargeDonateTypeList, not on selection, so it is
        // set for every cell.
        when (giftItem.Type) {
            1 -> {
                imgTag.visibility = View.VISIBLE
                // When the detail or its list is missing, the tag stays visible with whatever
                // image the reused view already had.
                if (bigGiftHolder.dialog.mGiftDetail != null) {
                    if (bigGiftHolder.dialog.mGiftDetail.LargeDonateTypeList != null) {
                        if (bigGiftHolder.dialog.mGiftDetail.LargeDonateTypeList.contains(1)) {
                            imgTag.setImageResource(R.drawable.aim)
                        } else {
                            imgTag.setImageResource(R.drawable.ail)
                        }
                    }
                }
            }
            2 -> {
                imgTag.visibility = View.VISIBLE
                if (bigGiftHolder.dialog.mGiftDetail != null) {
                    if (bigGiftHolder.dialog.mGiftDetail.LargeDonateTypeList != null) {
                        if (bigGiftHolder.dialog.mGiftDetail.LargeDonateTypeList.contains(2)) {
                            imgTag.setImageResource(R.drawable.aiu)
                        } else {
                            imgTag.setImageResource(R.drawable.ait)
                        }
                    }
                }
            }
            else -> imgTag.visibility = View.GONE
        }
        AppMethodBeat.o(36611)
    }
}
