/*
 * Builds the bet variant of the buy-config list: it requests tier data for one book and draws each
 * tier with a package count, an optional icon and a price or label. getBuyConfig sends the bookId
 * and source set beforehand plus the fixed type, stores the reply in the inherited mBuyConfigEntry
 * and reports through onLoadSuccess or onLoadError. The string getters supply the texts placed
 * around the list, and showConfigItem draws one row against the inherited selectedItem.
 */
package com.jaltelio.QDReader.ui.dialog

import android.content.Context
import android.view.View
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

class NewBookBetConfigDialog(context: Context) : BaseBuyConfigDialog(context) {
    /**
     * Read only when getBuyConfig builds the request, so setBookId and setSource must run before
     * it; if they are never called, both are sent as 0.
     */
    private var bookId = 0L
    private var source = 0
    /**
     * Sent as the type argument of getAuthorRecommendBuyConfig. The invest-again dialog sends 1 to the
     * same endpoint.
     */
    val type = 0

    init {
        AppMethodBeat.i(36685)
        AppMethodBeat.o(36685)
    }

    fun setBookId(bookId: Long) {
        this.bookId = bookId
    }

    fun setSource(source: Int) {
        this.source = source
    }

    override fun getBuyConfig() {
        AppMethodBeat.i(36617)
        // The request is tied to the activity lifecycle, and its callbacks arrive on the main
        // thread, where the dialog's views can be updated.
        RetrofitManager.getNewBookApi().getAuthorRecommendBuyConfig(bookId, type, source).compose(RxTransformers.applySchedulers(mActivity.bindToLifecycle())).netToMain().subscribe(object : QDBaseObserver<NewBookBuyConfigEntry>() {
            override fun onHandleError(errorCode: Int, errorMessage: String?): Boolean {
                AppMethodBeat.i(36989)
                // The base dialog is told of the failure before the default observer handling
                // runs, and that handler's return value is passed on unchanged.
                onLoadError(errorMessage)
                val res = super.onHandleError(errorCode, errorMessage)
                AppMethodBeat.o(36989)
                return res
            }

            override fun onHandleSuccess(data: NewBookBuyConfigEntry?) {
                AppMethodBeat.i(36980)
                // The entry is stored before onLoadSuccess is called, so the shared field already
                // holds the new data when the base class reacts.
                mBuyConfigEntry = data!!
                onLoadSuccess()
                AppMethodBeat.o(36980)
            }
        })
        AppMethodBeat.o(36617)
    }

    override fun getTipLabelStr(price: Long): String {
        AppMethodBeat.i(36601)
        val string = mActivity.getString(R.string.sw, price)
        AppMethodBeat.o(36601)
        return string
    }

    override fun getNoBarrageLabelStr(): String {
        AppMethodBeat.i(36608)
        val string = mContext.getString(R.string.bil)
        AppMethodBeat.o(36608)
        return string
    }

    override fun getBarrageItemStr(it: UserBet): String {
        AppMethodBeat.i(36679)
        val string = mActivity.getString(R.string.cx0, it.UserName, it.PackageNum)
        AppMethodBeat.o(36679)
        return string
    }

    /**
     * The price argument is ignored, so every tier gets the same action text.
     */
    override fun getActionStr(price: Long): String {
        AppMethodBeat.i(36594)
        val string = mContext.getString(R.string.bsv)
        AppMethodBeat.o(36594)
        return string
    }

    override fun showConfigItem(holder: BaseBuyConfigDialog.ViewHolder, position: Int, gearConfig: GearConfig) {
        AppMethodBeat.i(36666)
        // The gift line shows the tier's PackageNum, the same package count that getBarrageItemStr
        // puts into barrage lines.
        holder.tvGift.text = mActivity.getString(R.string.cwo, gearConfig.PackageNum)
        /**
         * 显示图标的逻辑取决于两点，一：是否子类支持图标的显示，二：模型里是否有图标地址
         */
        if (isShowIcon() && !gearConfig.ImageUrl.isNullOrEmpty()) {
            holder.ivGift.visibility = View.VISIBLE
            loadImage(holder.ivGift, gearConfig.ImageUrl, 0, 0)
        } else {
            holder.ivGift.visibility = View.GONE
        }
        // Selection is compared by adapter position, so a row redrawn after selectedItem changes
        // switches between the highlighted and the plain background and colours.
        if (selectedItem == position) {
            holder.itemView.background = SkinDrawableUtil.loadDrawable(mContext, R.drawable.tj)
            val selectedColor = SkinManager2.getColorWithContext(mContext, R.color.zm)
            holder.tvGift.setTextColor(selectedColor)
            holder.tvPrice.setTextColor(selectedColor)
        } else {
            holder.itemView.background = SkinDrawableUtil.loadDrawable(mContext, R.drawable.mm)
            val textColor = SkinManager2.getColorWithContext(mContext, R.color.a2a)
            val priceColor = SkinManager2.getColorWithContext(mContext, R.color.a28)
            holder.tvGift.setTextColor(textColor)
            holder.tvPrice.setTextColor(priceColor)
        }
        // This runs after the selection colours, so a tier with a Label always shows it in the
        // highlight colour, even when it is not selected; without a Label, the price line shows
        // CoinNum formatted into a resource pattern.
        if (!gearConfig.Label.isNullOrEmpty()) {
            holder.tvPrice.text = gearConfig.Label
            holder.tvPrice.setTextColor(SkinManager2.getColorWithContext(mContext, R.color.zm))
        } else {
            holder.tvPrice.text = String.format(mContext.getString(R.string.d2k), gearConfig.CoinNum)
        }
        AppMethodBeat.o(36666)
    }

    /**
     * Always true here, so a tier's icon shows exactly when its ImageUrl is non-empty.
     */
    override fun isShowIcon(): Boolean {
        return true
    }
}
