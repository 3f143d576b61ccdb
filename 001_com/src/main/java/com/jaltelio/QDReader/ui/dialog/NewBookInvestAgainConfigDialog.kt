/*
 * Builds the invest-again variant of the buy-config list, with the same request and drawing flow
 * as the bet dialog but type 1, coin amounts instead of package counts, and no tier icons.
 * getBuyConfig fetches a NewBookBuyConfigEntry for the configured bookId, stores it in the
 * inherited mBuyConfigEntry and reports through onLoadSuccess or onLoadError. showConfigItem then
 * draws each tier against the inherited selectedItem.
 */
package com.jaltelio.QDReader.ui.dialog

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import app.skin.SkinDrawableUtil
import app.skin.SkinManager2
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.rx.netToMain
import com.jaltelio.QDReader.repository.entity.newbook.GearConfig
import com.jaltelio.QDReader.repository.entity.newbook.NewBookBuyConfigEntry
import com.jaltelio.QDReader.repository.entity.newbook.UserBet
import com.tencent.matrix.trace.core.AppMethodBeat

class NewBookInvestAgainConfigDialog(context: Context) : BaseBuyConfigDialog(context) {
    private var bookId = 0L
    /**
     * Nothing in this class assigns source, so the request always carries 0 for it.
     */
    private var source = 0
    val type = 1

    init {
        AppMethodBeat.i(36724)
        AppMethodBeat.o(36724)
    }

    fun setBookId(bookId: Long) {
        this.bookId = bookId
    }

    override fun getBuyConfig() {
        AppMethodBeat.i(36660)
        // The request is bound to the activity lifecycle, and its callbacks arrive on the main
        // thread.
        RetrofitManager.getNewBookApi().getAuthorRecommendBuyConfig(bookId, type, source).compose(RxTransformers.applySchedulers(mActivity.bindToLifecycle())).netToMain().subscribe(object : QDBaseObserver<NewBookBuyConfigEntry>() {
            override fun onHandleError(errorCode: Int, errorMessage: String?): Boolean {
                AppMethodBeat.i(36718)
                // The failure is reported to the base dialog first; the default observer handling
                // then decides the value that is returned.
                onLoadError(errorMessage)
                val res = super.onHandleError(errorCode, errorMessage)
                AppMethodBeat.o(36718)
                return res
            }

            override fun onHandleSuccess(data: NewBookBuyConfigEntry?) {
                AppMethodBeat.i(36707)
                // Assigned before onLoadSuccess, so the base dialog reads the new entry when it is
                // called.
                mBuyConfigEntry = data!!
                onLoadSuccess()
                AppMethodBeat.o(36707)
            }
        })
        AppMethodBeat.o(36660)
    }

    override fun getTipLabelStr(price: Long): String {
        AppMethodBeat.i(36645)
        val string = mActivity.getString(R.string.azy, price)
        AppMethodBeat.o(36645)
        return string
    }

    override fun getNoBarrageLabelStr(): String {
        AppMethodBeat.i(36650)
        val string = mContext.getString(R.string.bit)
        AppMethodBeat.o(36650)
        return string
    }

    override fun getBarrageItemStr(it: UserBet): String {
        AppMethodBeat.i(36722)
        // Each barrage line names the user and their coin amount, whereas the bet dialog shows a
        // package count.
        val string = mActivity.getString(R.string.cx3, it.UserName, it.CoinNum)
        AppMethodBeat.o(36722)
        return string
    }

    override fun getActionStr(price: Long): String {
        AppMethodBeat.i(36642)
        val string = mContext.getString(R.string.dct)
        AppMethodBeat.o(36642)
        return string
    }

    override fun showConfigItem(holder: BaseBuyConfigDialog.ViewHolder, position: Int, gearConfig: GearConfig) {
        AppMethodBeat.i(36717)
        // The tier's main text is its raw CoinNum; for example, 500 is shown as 500.
        holder.tvGift.text = gearConfig.CoinNum.toString()
        /**
         * 显示图标的逻辑取决于两点，一：是否子类支持图标的显示，二：模型里是否有图标地址
         */
        if (isShowIcon() && !gearConfig.ImageUrl.isNullOrEmpty()) {
            holder.ivGift.visibility = View.VISIBLE
            loadImage(holder.ivGift, gearConfig.ImageUrl, 0, 0)
        } else {
            holder.ivGift.visibility = View.GONE
        }
        if (selectedItem == position) {
            holder.itemView.background = SkinDrawableUtil.loadDrawable(mContext, R.drawable.tj)
            val selected = SkinManager2.getColorWithContext(mContext, R.color.zm)
            holder.tvGift.setTextColor(selected)
            holder.tvPrice.setTextColor(selected)
        } else {
            holder.itemView.background = SkinDrawableUtil.loadDrawable(mContext, R.drawable.mm)
            val textColor = SkinManager2.getColorWithContext(mContext, R.color.a2a)
            val priceColor = SkinManager2.getColorWithContext(mContext, R.color.a28)
            holder.tvGift.setTextColor(textColor)
            holder.tvPrice.setTextColor(priceColor)
        }
        // Set after the selection colours, so a Label always overrides them; without a Label, the
        // price line shows the same fixed string for every tier.
        if (!gearConfig.Label.isNullOrEmpty()) {
            holder.tvPrice.text = gearConfig.Label
            holder.tvPrice.setTextColor(ContextCompat.getColor(mContext, R.color.zm))
        } else {
            holder.tvPrice.text = mContext.getString(R.string.ad6)
        }
        AppMethodBeat.o(36717)
    }

    override fun isShowIcon(): Boolean {
        return false
    }
}
