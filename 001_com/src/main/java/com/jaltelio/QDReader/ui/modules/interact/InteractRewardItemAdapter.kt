/*
 * Binds a list of DSGradeItem reward grades into tappable tiles of a RecyclerView. Each tile is
 * styled by whether it is a gift (giftId > 0), a level item (levelId > 0) or a plain grade. The
 * caller fills the list through setDatas and sets the flags and column counts that steer heights
 * and spans. It also sets columnView so that onViewAttachedToWindow can give title-style items
 * wider grid spans. Selection lives in selectedItem, which binding reads to choose highlight
 * colors and whether to play the PAG animation; inside the adapter it is set only from an item's
 * default-select flag, and taps are passed out through listener.
 */
package com.jaltelio.QDReader.ui.modules.interact

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dev.component.pag.PAGWrapperView
import com.qd.ui.component.util.ColorHelper
import com.jaltelio.QDReader.core.util.DisplayUtil
import com.qd.ui.component.widget.QDUITagView
import com.qd.ui.component.widget.recycler.base.BaseViewHolder
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.fonts.FontHelper
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter
import com.jaltelio.QDReader.repository.entity.DSGradeItem
import com.yw.baseutil.getDp
import com.yw.baseutil.qdutils.NumberUtils
import app.skin.SkinManager2

class InteractRewardItemAdapter(context: Context) : QDRecyclerViewAdapter<DSGradeItem>(context) {

    /**
     * Backing list read by getContentItemCount, getItem and the span lookup; setDatas refills it
     * in place, so the same list object stays in use.
     */
    private var mItems: MutableList<DSGradeItem> = mutableListOf()
    /**
     * Called on tap with the tile view, the item fetched at tap time and the bound position; while
     * it is null, taps do nothing.
     */
    var listener: ((View, Any, Int) -> Unit)? = null//kotlin 函数定义使用方式

    /*title item view 的rec columns*/
    var mTitleCount: Int = 0
    /*普通打赏 item view 的rec columns*/
    var mNormalCount: Int = 0

    /**
     * For gift items in the first half of the list it switches the tile to 70dp with 8dp vertical
     * margins; for non-gift items without a level it picks 64dp over 56dp.
     */
    var hasNormalTag: Boolean = false //跑道是否有普通NormalGrade
    /**
     * Counterpart of hasNormalTag for gift items in the second half and for non-gift level items,
     * where it picks 70dp or 84dp respectively.
     */
    var hasLevelTag: Boolean = false //跑道是否有铁杆大粉丝
    /**
     * Only the value 1 counts; it chooses the fan tag image for levels 71 and 81.
     */
    var hasGoldPrime: Int = 0 //是否是加V用户 大V用户 1是 0非
    /**
     * Only the value 1 counts; it chooses the fan tag image for levels 70 and 80.
     */
    var hashSilverPrime: Int = 0//是否是加V铁杆 大V铁杆 1是 0非
    /**
     * When true, every non-gift item gets a fixed 66dp height whatever its level.
     */
    var isPublication: Boolean = false
    /**
     * Position of the highlighted tile, or -1 for none; binding compares each position against it,
     * so after changing it the caller must rebind the old and new positions to repaint both.
     */
    var selectedItem = -1
    /**
     * Grid whose GridLayoutManager receives the span lookup on attach; while it is null or not a
     * grid, spans stay at the manager's default.
     */
    var columnView: RecyclerView? = null

    override fun getContentItemCount(): Int {
        return mItems.size
    }


    override fun onCreateContentItemViewHolder(parent: ViewGroup, contentViewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(ctx).inflate(R.layout.item_interaction_reward, parent, false)
        return BaseViewHolder(v)
    }

    override fun onBindContentItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is BaseViewHolder) {
            val layoutItem = holder.getView<QDUIRoundFrameLayout>(R.id.layoutItem)
            val ivVein = holder.getView<ImageView>(R.id.ivVein)
            val ivFansTag = holder.getView<ImageView>(R.id.ivFansTag)
            val numView = holder.getView<TextView>(R.id.num_view)
            val typeView = holder.getView<TextView>(R.id.type_view)
            val infoView = holder.getView<TextView>(R.id.info_view)
            val gridTagRec = holder.getView<QDUITagView>(R.id.tagRec)
            val ivCrown = holder.getView<ImageView>(R.id.ivCrown)
            val pagView = holder.getView<PAGWrapperView>(R.id.pagView)
            val layoutParams = layoutItem.layoutParams as FrameLayout.LayoutParams

            val item: DSGradeItem = getItem(position)
            if (item.giftId > 0) {
                //补齐item高度, 然后再进行各种计算
                if (position < mItems.size / 2) {
                    holder.itemView.layoutParams.height = if (hasNormalTag) getDp(70) else getDp(62)
                    ivVein.layoutParams.height = if (hasNormalTag) getDp(70) else getDp(62)
                    if (hasNormalTag) {
                        layoutParams.setMargins(0, DisplayUtil.dpToPx(8), 0, DisplayUtil.dpToPx(8))
                    }

                } else {
                    holder.itemView.layoutParams.height = if (hasLevelTag) getDp(70) else getDp(62)
                    ivVein.layoutParams.height = if (hasLevelTag) getDp(70) else getDp(62)
                    if (hasLevelTag) {
                        layoutParams.setMargins(0, DisplayUtil.dpToPx(8), 0, DisplayUtil.dpToPx(8))
                    }
                }

            } else {
                if (isPublication) {
                    holder.itemView.layoutParams.height = getDp(66)
                    ivVein.layoutParams.height = getDp(66)

                } else {
                    // Level items are taller than plain ones: 84dp or 76dp here against 64dp or
                    // 56dp below, with the larger value chosen when the matching tag flag is set.
                    if (item.levelId > 0) {
                        holder.itemView.layoutParams.height = if (hasLevelTag) getDp(84) else getDp(76)
                        ivVein.layoutParams.height = if (item.levelId > 0) getDp(84) else getDp(76)
                        if (hasLevelTag) {
                            layoutParams.setMargins(0, DisplayUtil.dpToPx(8), 0, DisplayUtil.dpToPx(8))
                        }

                    } else {
                        holder.itemView.layoutParams.height = if (hasNormalTag) getDp(64) else getDp(56)
                        ivVein.layoutParams.height = if (item.levelId > 0) getDp(64) else getDp(56)
                        if (hasNormalTag) {
                            layoutParams.setMargins(0, DisplayUtil.dpToPx(8), 0, DisplayUtil.dpToPx(8))
                        }
                    }
                }

            }

            FontHelper.applyTypeface(numView)
            // This runs before the highlight colors below are applied, so a default selection
            // shows its colors on this bind. It never overrides a selection already made.
            if (item.isDefaultSelect && selectedItem == -1) {
                selectedItem = position
            }

            // The selected tile gets a border width argument of 2 and the highlight color on all
            // three texts; other tiles get 0 and the plain text color.
            if (selectedItem == position) {
                layoutItem.setBackgroundColor(SkinManager2.getColor(R.color.a22))
                layoutItem.setBorderColor(2, SkinManager2.getColor(R.color.zm))
                val selectColor = SkinManager2.getColorWithContext(ctx, R.color.zm);
                numView.setTextColor(selectColor);
                infoView.setTextColor(selectColor);
                typeView.setTextColor(selectColor);
            } else {
                layoutItem.setBackgroundColor(SkinManager2.getColor(R.color.a27))
                layoutItem.setBorderColor(0, SkinManager2.getColor(R.color.a39))
                val selectColor = SkinManager2.getColorWithContext(ctx, R.color.a2a);
                numView.setTextColor(selectColor);
                typeView.setTextColor(selectColor);
                infoView.setTextColor(selectColor);

            }

            // A nonempty gradeText shows the tag badge; null and empty both hide it, since
            // TextUtils.isEmpty treats them alike.
            if (!TextUtils.isEmpty(item.gradeText)) {
                gridTagRec.setVisibility(View.VISIBLE)
                gridTagRec.setText(item.gradeText)

            } else {
                gridTagRec.setVisibility(View.GONE)
            }

            if (item.giftId > 0) {
                typeView.setVisibility(View.VISIBLE)
                typeView.setText(item.gradeUnit)
                infoView.setVisibility(View.GONE)

            } else {
                if (isPublication) {
                    infoView.setVisibility(View.GONE)
                    typeView.setVisibility(View.VISIBLE)
                    typeView.setText(item.gradeUnit)
                } else if (item.gradePrice >= 10_000) {
                    typeView.setVisibility(View.GONE)
                    infoView.setVisibility(View.VISIBLE)
                    infoView.setText(item.gradeUnit)
                } else {
                    infoView.setVisibility(View.GONE)
                    typeView.setVisibility(View.VISIBLE)
                    typeView.setText(item.gradeUnit)
                }

                // This check runs after the branch above, so for non-gift items it decides the
                // final visibility: a nonempty actionActivity shows in infoView, otherwise
                // gradeUnit shows in typeView.
                if (!TextUtils.isEmpty(item.actionActivity)) {
                    infoView.setVisibility(View.VISIBLE)
                    typeView.setVisibility(View.GONE)
                    infoView.setText(item.actionActivity)
                } else {
                    infoView.setVisibility(View.GONE)
                    typeView.setVisibility(View.VISIBLE)
                    typeView.setText(item.gradeUnit)
                }

            }

            // For example, a price of 9999 prints as is, while 10000 goes through
            // NumberUtils.formatCount.
            if (item.gradePrice >= 10_000) {
                numView.setText(NumberUtils.formatCount(ctx, item.gradePrice.toLong()))
            } else {
                numView.setText(item.gradePrice.toString())
            }
            // Hidden on every bind because holders are recycled; only the selected tile of levels
            // 1, 2, 70, 80, 71 and 81 turns it back on, restarting it from progress 0 on each
            // bind.
            pagView.setVisibility(View.GONE)

            if (item.levelId > 0) {
                ivFansTag.setVisibility(View.VISIBLE)
                ivVein.setVisibility(View.VISIBLE)
                // Levels 1 and 2 hide the fan tag and show only the crown; 7 shows the fan tag
                // without a crown; the pairs 70/80 and 71/81 show both, with the tag image picked
                // by hashSilverPrime or hasGoldPrime.
                when (item.levelId) {
                    // 加入铁钉会员
                    1 -> {
                        ivCrown.setVisibility(View.VISIBLE)
                        ivCrown.setImageResource(R.drawable.abh)
                        if (selectedItem == position) {
                            pagView.setVisibility(View.VISIBLE)
                            pagView.setProgress(0.0)
                            pagView.play()
                        }

                        ivVein.setImageDrawable(SkinManager2.getInstance().getDrawable(R.drawable.azk))
                        ivFansTag.setVisibility(View.GONE)
                        // The gradient is built from alpha fractions 0.1 and 0.25 of fixed colors;
                        // levels 71 and 81 reuse the same pair.
                        layoutItem.setBackgroundGradientColor(
                                ColorHelper.withAlphaFraction(Color.parseColor("#D4BC43"), 0.1f),
                                ColorHelper.withAlphaFraction(Color.parseColor("#CA9F07"), 0.25f))
                    }

                    // 加入铁钉会员
                    2 -> {
                        ivCrown.setVisibility(View.VISIBLE)
                        ivCrown.setImageResource(R.drawable.ad9)
                        if (selectedItem == position) {
                            pagView.setVisibility(View.VISIBLE)
                            pagView.setProgress(0.0)
                            pagView.play()
                        }
                        ivVein.setImageDrawable(SkinManager2.getInstance().getDrawable(R.drawable.azo))
                        ivFansTag.setVisibility(View.GONE)
                        layoutItem.setBackgroundGradientColor(
                                ColorHelper.withAlphaFraction(Color.parseColor("#839FC2"), 0.1f),
                                ColorHelper.withAlphaFraction(Color.parseColor("#839FC2"), 0.26f))
                    }

                    7 -> {
                        ivCrown.setVisibility(View.GONE)
                        ivVein.setImageDrawable(SkinManager2.getInstance().getDrawable(R.drawable.azm))
                        ivFansTag.setImageDrawable(SkinManager2.getInstance().getDrawable(R.drawable.aiv))
                        layoutItem.setBackgroundGradientColor(
                                ColorHelper.withAlphaFraction(Color.parseColor("#DE824E"), 0.1f),
                                ColorHelper.withAlphaFraction(Color.parseColor("#DE824E"), 0.25f))
                    }

                    //几星粉大粉
                    70, 80 -> {
                        ivCrown.setVisibility(View.VISIBLE)
                        ivCrown.setImageResource(R.drawable.ad9)
                        if (selectedItem == position) {
                            pagView.setVisibility(View.VISIBLE)
                            pagView.setProgress(0.0)
                            pagView.play()
                        }
                        ivVein.setImageDrawable(SkinManager2.getInstance().getDrawable(R.drawable.azo))
                        ivFansTag.setImageDrawable(SkinManager2.getInstance().getDrawable(if (hashSilverPrime == 1) R.drawable.aim else R.drawable.ail))
                        layoutItem.setBackgroundGradientColor(
                                ColorHelper.withAlphaFraction(Color.parseColor("#839FC2"), 0.1f),
                                ColorHelper.withAlphaFraction(Color.parseColor("#839FC2"), 0.26f))
                    }

                    //几星粉金粉
                    71, 81 -> {
                        ivCrown.setVisibility(View.VISIBLE)
                        ivCrown.setImageResource(R.drawable.abh)
                        ivVein.setImageDrawable(SkinManager2.getInstance().getDrawable(R.drawable.azk))
                        if (selectedItem == position) {
                            pagView.setVisibility(View.VISIBLE)
                            pagView.setProgress(0.0)
                            pagView.play()
                        }
                        ivFansTag.setImageDrawable(SkinManager2.getInstance().getDrawable(if (hasGoldPrime == 1) R.drawable.aiu else R.drawable.ait))
                        layoutItem.setBackgroundGradientColor(
                                ColorHelper.withAlphaFraction(Color.parseColor("#D4BC43"), 0.1f),
                                ColorHelper.withAlphaFraction(Color.parseColor("#CA9F07"), 0.25f))
                    }

                }
            } else {
                // Tiles without a level hide all three decorations, clearing anything a recycled
                // holder may still show.
                ivFansTag.setVisibility(View.GONE)
                ivVein.setVisibility(View.GONE)
                ivCrown.setVisibility(View.GONE)
            }
            // The listener is rebuilt on every bind; it keeps the position captured at bind time
            // and fetches the item only when the tap happens.
            holder.itemView.setOnClickListener { listener?.invoke(it, getItem(position), position) }
        }
    }

    /**
     * Each attach installs a fresh SpanSizeLookup on columnView's grid, replacing the previous
     * one.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val lm = columnView?.layoutManager
        if (lm is GridLayoutManager) {
            val manager = lm as GridLayoutManager;
            lm.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val item = mItems.get(position)
                    // Gift items, and every item while mTitleCount is 0, take one span. Otherwise,
                    // with spanCount 6 and mTitleCount 2, a level item spans 6 / 2 = 3, and with
                    // mNormalCount 3 a plain item spans 2. mNormalCount must not be 0 when such
                    // plain items exist, because integer division by zero throws.
                    return if (item.giftId <= 0 && mTitleCount != 0) {
                        if (item.levelId > 0) {
                            manager.spanCount / mTitleCount
                        } else {
                            manager.spanCount / mNormalCount
                        }
                    } else {
                        1
                    }
                }
            })
        }
    }

    /**
     * Replaces the contents without notifying the adapter, so the caller must trigger a refresh;
     * selectedItem is left unchanged.
     */
    fun setDatas(items: List<DSGradeItem>) {
        mItems.clear()
        mItems.addAll(items)
    }

    /**
     * Reads mItems directly; a position out of range throws IndexOutOfBoundsException.
     */
    override fun getItem(position: Int): DSGradeItem {
        return mItems[position]
    }
}
