/*
 * A buy-configuration dialog for one book reuses BaseBuyConfigDialog's grid and loading flow.
 * setBookId must be called before getBuyConfig, which requests that book's config and hands it to
 * onLoadSuccess, or the error message to onLoadError. showConfigItem draws each cell. A gear of 0
 * or more is a selectable cell showing the coin count, an optional tag and the exposure number. A
 * negative gear is a label-only cell. The other overrides switch off tips, icons and barrage
 * strings and fix the grid at two columns.
 */
package com.jaltelio.QDReader.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import app.skin.SkinDrawableUtil
import com.qd.ui.component.util.getThemeColor
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.retrofit.QDRetrofitClient
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.repository.entity.newbook.GearConfig
import com.jaltelio.QDReader.repository.entity.newbook.NewBookBuyConfigEntry
import com.jaltelio.QDReader.repository.entity.newbook.UserBet
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.functions.Consumer

class NewBookAuthorRecommendBuyDialog(context: Context) : BaseBuyConfigDialog(context) {
    /**
     * Stays 0 until setBookId is called, and is sent as is in the request.
     */
    private var bookId: Long = 0

    fun setBookId(bookId: Long) {
        this.bookId = bookId
    }

    @SuppressLint("SetTextI18n")
    override fun showConfigItem(holder: BaseBuyConfigDialog.ViewHolder, position: Int, config: GearConfig) {
        holder.ivGift.visibility = View.GONE
        val ctx = holder.itemView.context
        // Same test as isGearSelectable, so only the cells drawn in this branch can be selected.
        if (config.Gear >= 0) {
            holder.tvGift.visibility = View.VISIBLE
            // The selected cell uses a different background and gift text color, while the price
            // color is the same either way.
            if (selectedItem == position) {
                holder.itemView.background = SkinDrawableUtil.loadDrawable(mContext, R.drawable.tj)
                holder.tvGift.setTextColor(getThemeColor(R.color.zm))
                holder.tvPrice.setTextColor(getThemeColor(R.color.zm))
            } else {
                holder.itemView.background = SkinDrawableUtil.loadDrawable(mContext, R.drawable.mm)
                holder.tvGift.setTextColor(getThemeColor(R.color.a2a))
                holder.tvPrice.setTextColor(getThemeColor(R.color.zm))
            }
            // Exact float comparison: a ratio of 1.0 hides the tag, and any other value such as
            // 1.5 shows it.
            if (config.BuyRatio == 1f) {
                holder.tagOnTvGift.visibility = View.GONE
            } else {
                holder.tagOnTvGift.visibility = View.VISIBLE
                holder.tagOnTvGift.text = ctx.getString(R.string.cz7)
            }

            // The coin count followed by a string resource, e.g. CoinNum 100 gives "100" plus that
            // text.
            holder.tvGift.text = "${config.CoinNum}${
                ctx.getString(
                    R.string.ad6
                )
            }"
            // Clears the width cap that the label branch may have left on a recycled cell.
            holder.tvPrice.maxWidth = Int.MAX_VALUE
            holder.tvPrice.text =
                "${ctx.getString(R.string.cha)}${config.ExposureNum}"
        } else {
            holder.tagOnTvGift.visibility = View.GONE
            holder.tvGift.visibility = View.GONE
            holder.itemView.background = SkinDrawableUtil.loadDrawable(mContext, R.drawable.mr)
            holder.tvPrice.text = config.Label
            // Label cells cap the text width at a dimension resource so long labels stay inside
            // the cell.
            holder.tvPrice.maxWidth =
                holder.itemView.context.resources.getDimension(R.dimen.gp).toInt()
            holder.tvPrice.setTextColor(getThemeColor(R.color.a28))
        }
    }

    @SuppressLint("CheckResult")
    override fun getBuyConfig() {
        val observable = QDRetrofitClient.getNewBookApi().getBuyConfig(bookId)
            .compose(mActivity.bindUntilEvent(ActivityEvent.DESTROY))
            .compose(RxTransformers.extractServerData<NewBookBuyConfigEntry>())
            .netToMain()

        observable.subscribe(Consumer { configEntry ->
            mBuyConfigEntry = configEntry
            // The entry is stored before onLoadSuccess so the base class can read it.
            onLoadSuccess()
        }, Consumer { throwable ->
            onLoadError(throwable.message)
        })
    }

    override fun supportShowTip(): Boolean {
        return false
    }

    override fun getColumnCount(): Int {
        return 2
    }

    override fun isGearSelectable(config: GearConfig): Boolean {
        return config.Gear >= 0
    }

    override fun getTipLabelStr(count: Long): String {
        // Tips are switched off, so this and the barrage strings return empty text.
        return ""
    }

    override fun getNoBarrageLabelStr(): String {
        return ""
    }

    override fun isShowIcon(): Boolean {
        return false
    }

    override fun getBarrageItemStr(config: UserBet): String {
        return ""
    }

    override fun getActionStr(config: Long): String {
        // The same action text is returned whatever value is passed.
        return mActivity.getString(R.string.bsx)
    }
}
