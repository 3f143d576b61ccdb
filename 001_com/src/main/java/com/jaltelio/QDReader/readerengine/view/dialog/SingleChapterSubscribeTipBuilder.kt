/*
 * Builds a single-chapter subscription tip dialog from values stored through chained setters. The
 * setters only save fields. buildDialog inflates the layout, looks up its views, then sets
 * visibility and text from the balance, chapter cost, chapter item, user tag and coupon info, and
 * logs tracking events. Texts and visibility are fixed when build runs. The click, check and
 * dismiss callbacks read their listener fields only when they fire, so a listener set after
 * building still takes effect. The close icon dismisses through SubscribeDismissClickListener.
 */
package com.jaltelio.QDReader.readerengine.view.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.qd.ui.component.alpha.QDUIAlphaImageView
import com.qd.ui.component.util.CommonUtils
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.QDUIRoundImageView
import com.qd.ui.component.widget.QDUITagView
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import com.qd.ui.component.widget.textview.SkewTextView
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.jaltelio.QDReader.component.config.QDAppConfigHelper
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting
import com.jaltelio.QDReader.component.view.QDUserTagView
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.core.util.StringUtils2
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.framework.widget.checkbox.QDCircleCheckBox
import com.jaltelio.QDReader.readerengine.view.pager.BuyPageView
import com.jaltelio.QDReader.repository.entity.ChapterItem
import com.jaltelio.QDReader.repository.entity.UserTag
import com.jaltelio.QDReader.res.ColorRes2
import com.jaltelio.QDReader.res.DrawableIds
import com.jaltelio.QDReader.res.LayoutRes2
import com.jaltelio.QDReader.res.StringResources
import com.jaltelio.QDReader.res.ViewIds
import com.ixlefen.component.imageloader.YWImageLoader
import com.yw.baseutil.getDp

class SingleChapterSubscribeTipBuilder(private val context: Context) {

    /**
     * Shown in the balance line; when the chapter is inside the free-balance window, chapterCost
     * is subtracted first.
     */
    private var balance: Int = 0//余额
    /**
     * Only used to work out the remaining balance inside the free-balance window.
     */
    private var chapterCost:Int = 0 //章节价格
    private val inflater = LayoutInflater.from(context)!!
    private var buttonText: String? = null
    /**
     * Converted from 290dp to pixels once, when the builder is created, and applied as the dialog
     * width.
     */
    private var dialogWidth:Int = DensityUtil.dpToPx(290f)

    private var clickListener: QDUICommonTipDialog.OkClickListener? = null
    private var dismissListener: QDUICommonTipDialog.DismissListener? = null
    private var chapterItem: ChapterItem? = null
    private var bookId: Long = 0L
    private var checkListener: CheckListener? = null
    private var subscribeInfo: BuyPageView.BuyResponse.BuyData.CouponInfo? = null
    private var userTag: UserTag? = null
    /**
     * When true, the auto-subscribe tip row is hidden whatever the reader setting is.
     */
    private var autoSubscribeHidden:Boolean = false


    /**
     * Each call inflates a fresh layout and returns a new dialog; the return type is nullable, but
     * this code always returns a dialog.
     */
    fun buildDialog(canceledOnTouchOutside: Boolean = true): QDSubscribeTipDialog? {
        // Inflated without a parent, so the dialog's own width and gravity, set just below, decide
        // its size and position.
        val contentView = inflater.inflate(LayoutRes2.dialog_single_chapter_subscribe_tip, null)



        val mTipDialog = QDSubscribeTipDialog(context,contentView)
        mTipDialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
        mTipDialog.setWidth(dialogWidth)
        mTipDialog.setGravity(Gravity.CENTER)
        mTipDialog.setWindowAnimations(android.R.style.Animation_Dialog)

        // These `as` casts throw ClassCastException at build time if the layout declares a
        // different view type for an id.
        val layoutAuthor = contentView.findViewById(ViewIds.layoutAuthor) as ConstraintLayout

        val ivHeadIcon = contentView.findViewById(ViewIds.ivHeadIcon) as QDUIRoundImageView
        val authorTagView = contentView.findViewById(ViewIds.authorTagView) as QDUITagView
        val tvAuthorName = contentView.findViewById(ViewIds.tvAuthorName) as TextView
        val tvContentTitle = contentView.findViewById(ViewIds.tvContentTitle) as TextView

        val userTagView = contentView.findViewById(ViewIds.userTagView) as QDUserTagView
        val ivLeague = contentView.findViewById(ViewIds.ivLeague) as ImageView



        val tvYuE = contentView.findViewById(ViewIds.tvYuE) as TextView


        val layoutAutoSubscribeTip = contentView.findViewById(ViewIds.layoutAutoSubscribeTip) as RelativeLayout


        val cbAutoSubscribe = contentView.findViewById(ViewIds.cbAutoSubscribe) as QDCircleCheckBox
        val btnOpenAutoSubscribe = contentView.findViewById(ViewIds.btnOpenAutoSubscribe) as QDUIButton
        val ivBuyBalanceExplain = contentView.findViewById(ViewIds.ivBuyBalanceExplain) as ImageView


        val layoutCoupon = contentView.findViewById(ViewIds.layoutCoupon) as QDUIRoundLinearLayout
        val tvCouponDesc = contentView.findViewById(ViewIds.tvCouponDesc) as TextView
        val tvCount = contentView.findViewById(ViewIds.tvCount) as SkewTextView
        val tvDot =contentView.findViewById(ViewIds.tvDot) as SkewTextView
        val tvCouponTitle = contentView.findViewById(ViewIds.tvCouponTitle) as TextView
        val tvCouponSubTitle = contentView.findViewById(ViewIds.tvCouponSubTitle) as TextView

        val bridgeLineLeft = contentView.findViewById(ViewIds.bridgeLineLeft) as QDUIRoundFrameLayout
        val bridgeLineRight = contentView.findViewById(ViewIds.bridgeLineRight) as QDUIRoundFrameLayout

        val layoutBridgeLeftTop = contentView.findViewById(ViewIds.layoutBridgeTop) as RelativeLayout
        val layoutBridgeLeftBottom = contentView.findViewById(ViewIds.layoutBridgeBottom) as RelativeLayout

        val closeBtn = contentView.findViewById(ViewIds.closeBtn) as QDUIAlphaImageView



        val config = QDReaderUserSetting.getInstance()
        // The tip row is hidden if auto-download of the next chapter is already on, or if the
        // caller asked to hide it.
        if(config.isAutoDownloadNextChapter || autoSubscribeHidden ){
            layoutAutoSubscribeTip.visibility = View.GONE
        }

        FontHelper.applyFont(tvCount)
        FontHelper.applyFont(tvDot)

        //判断是否有用户身份
        if(userTag==null){
            userTagView.visibility= View.GONE
            tvContentTitle.text = subscribeInfo?.authorWord
        }
        // The title joins the author word, the tag description and a fixed suffix, with null parts
        // treated as empty. titleId 7 picks the league badge, 6 or 70 silver, and 5 or 71 golden.
        // Any other id leaves ivLeague visible with whatever image the layout gives it.
        userTag?.let {
            userTagView.visibility= View.VISIBLE
            ivLeague.visibility=View.VISIBLE
            val desc = StringBuilder().append(subscribeInfo?.authorWord ?: "").append(it.desc ?: "").append(getStringById( StringResources.huode_chenghao)).toString()
            tvContentTitle.text = desc
            val users = ArrayList<UserTag>()
            users.add(it)
            userTagView.setUserTags(users)
            if (it.titleId == 7) {
                ivLeague.setImageResource(DrawableIds.single_subscribe_league)
            } else if (it.titleId == 6 || it.titleId == 70) {
                ivLeague.setImageResource(DrawableIds.single_subscribe_silver)
            } else if (it.titleId == 5 || it.titleId == 71) {
                ivLeague.setImageResource(DrawableIds.single_subscribe_golden)
            }
        }


       // The span starts at index 3, so it covers just the number only when the yu_e text plus the
       // space take three characters. For example, balance 120 colours indices 3 up to 6,
       // exclusive.
       val balanceStr =  SpannableString(getStringById(StringResources.yu_e) + " " + balance + " " + context.resources.getString(StringResources.dian))
        balanceStr.setSpan(ForegroundColorSpan(getThemeColor(ColorRes2.primary_red_500)), 3, "$balance".length+3, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        tvYuE.text = balanceStr

        if (chapterItem != null) {
            //如果在免费购买 期间
            if(QDSubscribeTipDialog.isWithinFreeBalanceWindow(chapterItem!!.UpdateTime)){

                // This can go negative: 50 - 80 gives -30, and the span length then counts the
                // minus sign, covering "-30".
                val realBalance = balance-chapterCost
                //减后余额
                val realBalanceStr =  SpannableString(context.resources.getString(StringResources.yu_e).toString() + " " + realBalance + " " + context.resources.getString(StringResources.dian))
                realBalanceStr.setSpan(ForegroundColorSpan(context.resources.getColor(ColorRes2.primary_red_500)), 3, "$realBalance".length+3, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                tvYuE.text = realBalanceStr
                //提示按钮
                ivBuyBalanceExplain.visibility=View.VISIBLE
                // Enabled state is kept in step with visibility, so the explain popup opens only
                // inside the window.
                ivBuyBalanceExplain.isEnabled=true
            }else {
                //提示按钮
                ivBuyBalanceExplain.visibility=View.GONE
                ivBuyBalanceExplain.isEnabled=false
            }
        } else {
            // With no chapter item the icon is hidden, but its enabled state is left as the layout
            // sets it.
            ivBuyBalanceExplain.visibility=View.GONE
        }

        // Without coupon info, the author row, the coupon block and all bridge decorations are
        // hidden; the title text set above stays.
        if(subscribeInfo==null){
            layoutAuthor.visibility=View.GONE
            layoutCoupon.visibility=View.GONE
            layoutBridgeLeftTop.visibility=View.GONE
            layoutBridgeLeftBottom.visibility=View.GONE
            bridgeLineLeft.visibility=View.GONE
            bridgeLineRight.visibility=View.GONE

        }


        subscribeInfo?.let {

            // Only the value 1 shows the author row; any other value hides it.
            if(it.hasAuthorInfo == 1){
                layoutAuthor.visibility=View.VISIBLE

                // The head image loads only for a non-blank URL, and the author tag follows it.
                // Otherwise ivHeadIcon keeps its layout image and the tag is hidden.
                if(!StringUtils2.isBlank(it.authorHeadImg)){
                    YWImageLoader.loadImage(ivHeadIcon,it.authorHeadImg,DrawableIds.user_default,DrawableIds.user_default)
                    authorTagView.visibility=View.VISIBLE
                }
                else{
                    authorTagView.visibility=View.GONE
                }



                tvAuthorName.text=it.authorName

            } else {
                layoutAuthor.visibility=View.GONE
            }

            // Only the value 1 shows the coupon block; any other value hides the coupon and the
            // bridge decorations.
            if(it.hasCoupon == 1){
                // With themeMode 1 the bridge lines get a fixed colour; in other modes they keep
                // their layout background.
                if(QDReaderUserSetting.getInstance().themeMode == 1){
                    bridgeLineLeft.setBackgroundColor(Color.parseColor("#2A2A2A"))
                    bridgeLineRight.setBackgroundColor(Color.parseColor("#2A2A2A"))
                }
                layoutCoupon.visibility = View.VISIBLE
                tvCouponDesc.text=it.notifyContent
                tvCount.text=it.amount

                // amountType 1 shows the yuan unit; every other value falls back to dian.
                val dotString =  when(it.amountType){
                    1 -> getStringById( StringResources.yuan)
                    else -> getStringById(StringResources.dian)
                }

                tvDot.text = dotString
                tvCouponTitle.text=it.title
                tvCouponSubTitle.text = it.subTitle

                // Coupon exposure event, logged on each build that shows a coupon, tagged with the
                // coupon's event id and discount type.
                AutoTracker.trackCol(
                        AutoTrackerItem.Builder()
                                .setPn("QDSingleChapterSubscribeTipDialog")
                                .setPdt("1")
                                .setPdid(bookId.toString())
                                .setCol("newdyyouhui")
                                .setDid(it.eventTrack)
                                .setSpdt("15")
                                .setSpdid(it.discountType.toString())
                                .buildCol()
                )
            } else {
                layoutCoupon.visibility = View.GONE
                layoutBridgeLeftTop.visibility=View.GONE
                layoutBridgeLeftBottom.visibility=View.GONE
                bridgeLineLeft.visibility=View.GONE
                bridgeLineRight.visibility=View.GONE


            }
        }
        //解释
        ivBuyBalanceExplain.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

               // Any exception while reading the config or showing the popup is caught and
               // printed, so a failing tap does not crash.
               try {
                   // If there is no config setting, an empty string goes into the explanation
                   // format in place of the hour count.
                   val configSetting = if(QDAppConfigHelper.getConfigSetting() != null){
                       QDAppConfigHelper.getConfigSetting()!!.freeBalanceBuyHours
                   }else{
                       ""
                   }
                   val builder = QDUIPopupWindow.Builder(context)
                   builder.apply {
                       setTheme(1)
                       setWidth(CommonUtils.dpToPxIntWithContext(context, 260))
                       setTitle(context.getString(StringResources.format_balance_explain,"$configSetting"))
                   }.build().showAboveWithOffset(ivBuyBalanceExplain, 2000)
               }catch (e:Exception){
                   e.printStackTrace()
               }


            }

        })

        // The bridge layout is gone when there is no coupon info or no coupon, and the button then
        // gets 24/20/24/24dp margins. This cast needs the button's parent to be a LinearLayout.
        if (layoutBridgeLeftTop.visibility == View.GONE){
            (btnOpenAutoSubscribe.getLayoutParams() as LinearLayout.LayoutParams).setMargins(
                getDp(24),
                getDp(20),
                getDp(24),
                getDp(24)
            )
        }

        // A custom button text also hides the close icon, so this dialog has no close control of
        // its own.
        buttonText?.let {

            btnOpenAutoSubscribe.text = buttonText
            closeBtn.visibility=View.GONE

        }

        btnOpenAutoSubscribe.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The OK listener gets which = -1, the value of DialogInterface.BUTTON_POSITIVE.
                // It runs before dismiss, so the listener still sees the dialog showing.
                clickListener?.onClick(mTipDialog,-1)
                mTipDialog.dismiss()
            }
        })

        cbAutoSubscribe.setOnCheckedChangeListener(object : QDCircleCheckBox.CircleCheckedChangeListener{
            override fun onCheckedChanged(checkBox: QDCircleCheckBox?, isChecked: Boolean) {
                // CheckListener extends the checkbox's own listener interface, so events pass
                // through unchanged; with no listener set, changes are ignored.
                checkListener?.onCheckedChanged(checkBox,isChecked)
            }
        })

        closeBtn.setOnClickListener(SubscribeDismissClickListener(mTipDialog))

        // Runs on every dismissal, including the OK button and the close icon, and hands the event
        // to the stored listener if one is set.
        mTipDialog.setOnDismissListener(object : DialogInterface.OnDismissListener{
            override fun onDismiss(dialog: DialogInterface?) {
                dismissListener?.onDismiss(dialog)
            }

        })
        // Display event, logged on every build whether or not a coupon is shown.
        AutoTracker.trackCol(
                AutoTrackerItem.Builder()
                        .setPn("QDSingleChapterSubscribeTipDialog")
                        .setPdt("1")
                        .setPdid(bookId.toString())
                        .setCol("newdysuccess")
                        .buildCol()
        )

        return mTipDialog
    }

    /**
     * Like every setter here, it only stores the value and returns the builder for chaining;
     * nothing changes until build runs.
     */
    fun setBalance(balance:Int): SingleChapterSubscribeTipBuilder {
        this.balance = balance
        return this
    }

    fun setBookId(bookId:Long): SingleChapterSubscribeTipBuilder {
        this.bookId=bookId
        return this
    }

    fun setClickListener(listener:QDUICommonTipDialog.OkClickListener):SingleChapterSubscribeTipBuilder{
        clickListener = listener
        return this
    }

    /**
     * Besides relabelling the button, a non-null text makes build hide the close icon.
     */
    fun setButtonText(btnText:String):SingleChapterSubscribeTipBuilder{
        buttonText = btnText
        return this
    }

    fun setChapterItem(chapterItem:ChapterItem?):SingleChapterSubscribeTipBuilder{
        this.chapterItem=chapterItem
        return this
    }

    fun setCheckListener(checkListener:CheckListener?):SingleChapterSubscribeTipBuilder{
        this.checkListener=checkListener
        return this
    }

    fun setSubscribeInfo(subscribeInfo:BuyPageView.BuyResponse.BuyData.CouponInfo?):SingleChapterSubscribeTipBuilder{
        this.subscribeInfo=subscribeInfo
        return this
    }

    fun setChapterCost(chapterCost:Int):SingleChapterSubscribeTipBuilder{
        this.chapterCost=chapterCost
        return this
    }




    fun setAutoSubscribeHidden(hidden:Boolean):SingleChapterSubscribeTipBuilder{
        autoSubscribeHidden=hidden
        return this
    }



    fun setDismissListener(dismissListener:QDUICommonTipDialog.DismissListener):SingleChapterSubscribeTipBuilder{
        this.dismissListener=dismissListener
        return  this
    }

    fun setUserTag(userTag:UserTag?):SingleChapterSubscribeTipBuilder{
        this.userTag=userTag
        return this
    }



    /**
     * Same as buildDialog with its default, so touching outside cancels the dialog.
     */
    fun build(): QDSubscribeTipDialog? {
        return buildDialog()
    }

    /**
     * Adds no members; it gives callers a type owned by this builder for checkbox change events.
     */
    interface CheckListener: QDCircleCheckBox.CircleCheckedChangeListener
}
