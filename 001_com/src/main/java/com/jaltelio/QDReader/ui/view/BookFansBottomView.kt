/*
 * Shows the signed-in reader's fan standing for one book in a skinned card, or a login prompt when
 * nobody is signed in. The constructor inflates the layout, keeps its child views, adds the
 * optional shadow and wires the improve button. setData stores the fan record, book id and book
 * name, then calls refreshView. refreshView picks the branch from the login state and rebuilds
 * every label from the stored record. The improve button reads bookId and bookName when it is
 * clicked, so setData needs to run before the button is used.
 */
package com.jaltelio.QDReader.ui.view

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.skin.SkinManager2
import app.skin.SkinManager3
import com.qd.ui.component.util.ColorUtil
import com.qd.ui.component.util.CommonUtils
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.textview.SkewTextView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.TrackingLayoutInflater
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.component.view.QDUserTagView
import com.jaltelio.QDReader.core.util.createRoundedShadowDrawable
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.repository.entity.QDFansUserValue
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.modules.interact.InteractActionDialog
import com.jaltelio.QDReader.ui.span.DigitStyleSpan
import com.ixlefen.component.imageloader.YWImageLoader
import java.text.NumberFormat

class BookFansBottomView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {


    /**
     * Null until setData runs; while it is null, refreshView in the signed-in branch only switches
     * visibility and leaves the old text and images in place.
     */
    private var fansUserValue: QDFansUserValue? = null
    private var bookId: Long = 0
    private var bookName = ""

    private lateinit var layoutShadowSecond: TextView

    private lateinit var userImage: ImageView
    private lateinit var nameView: TextView
    private lateinit var userTagView: QDUserTagView
    private lateinit var medalView: TextView
    private lateinit var fansView: TextView
    private lateinit var unloginDesView: TextView
    private lateinit var improveButton: QDUIButton

    private lateinit var noView: SkewTextView
    private lateinit var numView: SkewTextView
    private lateinit var fansLayout: ConstraintLayout
    private lateinit var arrowView: ImageView

    init {
        // The view is inflated with a null root, so the layout's own root parameters are dropped;
        // the addView call at the end of init supplies MATCH_PARENT width and WRAP_CONTENT height
        // instead.
        val mView = TrackingLayoutInflater.from(context).inflate(R.layout.view_book_fans_bottom, null)

        layoutShadowSecond = mView.findViewById(R.id.layoutShadowSecond)
        // The shadow drawable is only set when the skin does not follow the system skin. Turning
        // off clipping on the parent lets that shadow draw outside the card's bounds.
        if (!SkinManager3.isFollowSystemSkin()) {
            (layoutShadowSecond.parent as ViewGroup).clipChildren = false
            layoutShadowSecond.background = createRoundedShadowDrawable(context, CommonUtils.dpToPxIntWithContext(context, 0))
        }

        userImage = mView.findViewById(R.id.ivUserImage)
        nameView = mView.findViewById(R.id.tvUserName)
        userTagView = mView.findViewById(R.id.userTagView)
        medalView = mView.findViewById(R.id.tvMedal)
        fansView = mView.findViewById(R.id.tvFans)
        unloginDesView = mView.findViewById(R.id.useunlogin_des)
        improveButton = mView.findViewById(R.id.improve)

        noView = mView.findViewById(R.id.tvNo)
        numView = mView.findViewById(R.id.tvNum)

        FontHelper.setNumberTypeface(noView)
        FontHelper.setNumberTypeface(numView)


        fansLayout = mView.findViewById(R.id.layoutFans)
        arrowView = mView.findViewById(R.id.ivJiantou)
        // The click reads bookId and bookName at click time, so it opens the dialog with whatever
        // the latest setData stored.
        improveButton.setOnClickListener {
            val builder = InteractActionDialog.newBuilder()
            builder.setBookId(bookId)
            builder.setBookName(bookName)
            builder.setPageSource(context?.javaClass?.simpleName ?: "")
            builder.setChapterId(0)
            builder.build(context).show(3)
        }

        addView(mView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
    }

    /**
     * Can be called again on its own, for example after the login state changes, to re-run the
     * branch choice against the stored record.
     */
    fun refreshView() {
        if (QDUserManager.getInstance().isLoggedIn) {
            fansLayout.visibility = View.VISIBLE
            unloginDesView.visibility = View.GONE
            nameView.visibility = View.VISIBLE
            userTagView.visibility = View.VISIBLE
            medalView.visibility = View.VISIBLE
            arrowView.visibility = View.VISIBLE
            // Removes the whole-card login listener that the signed-out branch installs. Setting
            // isClickable to false is still needed because a null listener does not clear the
            // clickable flag.
            setOnClickListener(null)
            isClickable = false
            noView.visibility = View.VISIBLE
            numView.visibility = View.VISIBLE

            fansUserValue?.apply {
                //头像
                YWImageLoader.loadCircleCrop(userImage, HeadImageUrl)

                //用户名
                nameView.text = NickName

                //标签
                userTagView.setUserTags(this.UserTagList)
                //点击勋章进入的落地页
                if (MetalActionUrl != null) {
                    medalView.setOnClickListener(MetalActionClickListener(this, this@BookFansBottomView))
                } else {
                    medalView.setOnClickListener(null)
                }


                //排名
                var rank = FansRank
                // Only ranks from 1 to 99 are shown. A rank of 0 or 100 hides both the prefix view
                // and the number view.
                if (rank in 1..99) {
                    noView.visibility = View.VISIBLE
                    numView.visibility = View.VISIBLE
                    numView.text = rank.toString()
                } else {
                    noView.visibility = View.GONE
                    numView.visibility = View.GONE
                }


                val rValue = StringBuilder()
                // name holds the formatted DValue and amount holds the formatted Amount. Both use
                // the default locale's grouping, so 12345 becomes "12,345" in an English locale.
                val name = NumberFormat.getInstance().format(DValue)
                val amount = NumberFormat.getInstance().format(Amount.toLong())
                val bookAmount = String.format(getStringById(R.string.ajm), amount)

                //第一段：总额
                //第二段：升级描述
                rValue.append(bookAmount)
                // For league types 5 and 71, the upgrade text is a fixed resource string and the
                // button gets its own label. For every other type, RankUpgradeDesc is appended as
                // it stands, or formatted with name when it holds the "%1$s" placeholder.
                when (LeagueType) {
                    5, 71 -> {
                        rValue.append(getStringById(R.string.bai))
                        improveButton.text = getStringById(R.string.b3d)
                    }
                    else -> {
                        improveButton.text = getStringById(R.string.akg)
                        var rankDesc = RankUpgradeDesc
                        if (rankDesc != null) {
                            if (rankDesc.contains("%1\$s")) {
                                val text = String.format(rankDesc, name)
                                rValue.append(text)
                            } else {
                                rValue.append(rankDesc)
                            }
                        }
                    }
                }


                var text = SpannableString(rValue)
                // The search for name starts after the amount sentence so that a match inside it
                // is skipped. For example, with amount "1,200" and name "200", a search from index
                // 0 would land inside "1,200".
                val amountIndex = rValue.indexOf(name, bookAmount.length)
                // indexOf returns the first match, which falls inside the amount sentence because
                // that sentence is appended first.
                val totalIndex = rValue.indexOf(amount)
                if (amountIndex > -1) {
                    // The DValue digits get the theme accent colour and the digit style. If name
                    // does not occur in the upgrade text, amountIndex is -1 and no span is added.
                    text.setSpan(ForegroundColorSpan(ColorUtil.getThemeColor(R.color.zm)), amountIndex, amountIndex + name.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    text.setSpan(DigitStyleSpan(), amountIndex, amountIndex + name.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                }
                if (totalIndex > -1) {
                    text.setSpan(DigitStyleSpan(), totalIndex, totalIndex + amount.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                }
                text.setSpan(ForegroundColorSpan(SkinManager2.getColor(R.color.a2a)), 0, amount.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

                //粉丝值
                fansView.text = text

                // For league types 7, 70 and 71, the rank number is colour-spanned at characters 4
                // up to 4 plus its length. That highlights the number only if the format resource
                // places it at offset 4. For types 5 and 6, characters 2 and 3 are coloured.
                val composeName = LeagueRank.toString()
                text = when (LeagueType) {
                    7 -> {
                        text = SpannableString(String.format(getStringById(R.string.cwd), composeName, "盟主"))
                        text.setSpan(ForegroundColorSpan(ColorUtil.getThemeColor(R.color.zm)), 4, 4 + composeName.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                        text.setSpan(DigitStyleSpan(), 4, 4 + composeName.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                        text
                    }
                    70 -> {
                        text = SpannableString(String.format(getStringById(R.string.cwd), composeName, "白银盟"))
                        text.setSpan(ForegroundColorSpan(ColorUtil.getThemeColor(R.color.zm)), 4, 4 + composeName.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                        text.setSpan(DigitStyleSpan(), 4, 4 + composeName.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                        text
                    }
                    71 -> {
                        text = SpannableString(String.format(getStringById(R.string.cwd), composeName, "黄金盟"))
                        text.setSpan(ForegroundColorSpan(ColorUtil.getThemeColor(R.color.zm)), 4, 4 + composeName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        text.setSpan(DigitStyleSpan(), 4, 4 + composeName.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                        text
                    }
                    5 -> {
                        text = SpannableString(String.format(getStringById(R.string.cwe), "黄金总盟"))
                        text.setSpan(ForegroundColorSpan(ColorUtil.getThemeColor(R.color.zm)), 2, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                        text
                    }
                    6 -> {
                        text = SpannableString(String.format(getStringById(R.string.cwe), "白银大盟"))
                        text.setSpan(ForegroundColorSpan(ColorUtil.getThemeColor(R.color.zm)), 2, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                        text
                    }
                    else -> {
                        // Any other league type, including 0, shows a plain resource string with
                        // no spans.
                        text = SpannableString(getStringById(R.string.b1x))
                        text
                    }
                }
                medalView.text = text

            }
        } else {
            fansLayout.visibility = View.GONE
            // Signed out, the avatar falls back to a local drawable and every fan-data view is
            // hidden.
            userImage.setImageResource(R.drawable.alv)
            unloginDesView.visibility = View.VISIBLE
            nameView.visibility = View.GONE
            userTagView.visibility = View.GONE
            medalView.visibility = View.GONE
            arrowView.visibility = View.GONE
            noView.visibility = View.GONE
            numView.visibility = View.GONE
            // Setting a listener makes the card clickable again. The cast requires the host
            // context to be a BaseActivity; any other context throws ClassCastException on click.
            setOnClickListener {
                (context as BaseActivity).login()
            }
        }
    }

    /**
     * Replaces all three stored values together and redraws at once.
     */
    fun setData(fansUserValue: QDFansUserValue, bookId: Long, bookName: String) {
        this.fansUserValue = fansUserValue
        this.bookId = bookId
        this.bookName = bookName
        refreshView()
    }

    /**
     * Keeps the value passed at bind time; a later setData replaces this listener, or removes it
     * when MetalActionUrl is null.
     */
    private class MetalActionClickListener(private var fansUserValue: QDFansUserValue, private var bottomView: BookFansBottomView) : View.OnClickListener {
        /**
         * Casts to BaseActivity like the login click, so it depends on the same host.
         */
        override fun onClick(v: View?) {
            (bottomView.context as BaseActivity).openInternalUrl(fansUserValue.MetalActionUrl)
        }
    }
}
