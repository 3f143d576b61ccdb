/*
 * Lays out a grid of adapter-supplied item views and picks a layout controller from the current
 * child count. onChanged brings the children in line with the adapter: surplus children are
 * removed and their holders cached (at most five), existing children are rebound, and missing
 * positions are filled from the cache or created by the adapter. onMeasure and onLayout then hand
 * off to the chosen controller. Every controller chain ends in a bridge that reports the measured
 * size back to this view. Each child's LayoutParams carries its ItemViewHolder, which is how
 * onChanged finds holders again.
 */
package com.qd.ui.component.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import app.resources.StyleRes
import app.resources.StyleableRes
import java.util.LinkedList
import java.util.Queue

class QDUIImageGridView @JvmOverloads constructor(context: Context?
		, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ViewGroup(context, attrs, defStyleAttr) {

	/**
	 * Child layout params that also remember which holder owns the child; onChanged reads it with
	 * !!, so every child added here must carry one.
	 */
	class LayoutParams : MarginLayoutParams {

		var viewHolder: ItemViewHolder? = null

		constructor(c: Context?, attrs: AttributeSet?) : super(c, attrs)

		constructor(width: Int, height: Int) : super(width, height)

		constructor(source: ViewGroup.LayoutParams?) : super(source)

	}

	/**
	 * Holders of removed children, kept for reuse when positions are added again; removeAndRecycle
	 * caps the cache at five.
	 */
	private val cachedViewHolders: Queue<ItemViewHolder> = LinkedList()

	/**
	 * Last link of every controller chain: its own measure and layout steps do nothing, and its
	 * onSizeMeasured passes the sizes to setMeasuredDimension, which a ViewGroup must call during
	 * onMeasure.
	 */
	private val mBridgeLayoutController: LayoutController by lazy {

		object : LayoutController() {

			override val layoutFunction: LayoutFunction = { _: Boolean, _: Int, _: Int, _: Int, _: Int -> }

			override val measureFunction: MeasureFunction = { _: Int, _: Int -> }

			@SuppressLint("MissingSuperCall")
			override fun onSizeMeasured(widthMeasureSize: Int, heightMeasureSize: Int) {

				this@QDUIImageGridView.setMeasuredDimension(widthMeasureSize, heightMeasureSize)

			}

		}

	}

	var layoutStrategy: Map<Int, LayoutController>

	private val defaultLayoutController: LayoutController

	init {

		val typedArray = context!!.obtainStyledAttributes(attrs, StyleableRes.QDUIImageGridView
				, defStyleAttr, StyleRes.QDUIImageGridView)
		val hGap: Int
		val vGap: Int

		hGap = typedArray.getDimensionPixelSize(StyleableRes.QDUIImageGridView_qd_igv_h_gap, 0)
		vGap = typedArray.getDimensionPixelSize(StyleableRes.QDUIImageGridView_qd_igv_v_gap, 0)

		typedArray.recycle()

		val dynamicWidthMode = SquareHeightMode

		val sInternalTwoColumnLayoutController = SingleRowLayoutController(2, dynamicWidthMode, hGap, vGap)

		val sInternalThreeColumnLayoutController = SingleRowLayoutController(3, dynamicWidthMode, hGap, vGap)

		val sInternalTwoOrThreeColumnLayoutController = RowSpecialLayoutController(intArrayOf(2, 3)
				, arrayOf(dynamicWidthMode, dynamicWidthMode), hGap, vGap)

		// Keyed by item count: 1, 2 and 4 items use two columns, 3 uses three, 5 uses the
		// controller built from column counts 2 and 3, and any other count falls back to key -1,
		// which is three columns.
		layoutStrategy = mapOf(
				-1 /*default*/ to sInternalThreeColumnLayoutController,
				1 to sInternalTwoColumnLayoutController,
				2 to sInternalTwoColumnLayoutController,
				3 to sInternalThreeColumnLayoutController,
				4 to sInternalTwoColumnLayoutController,
				5 to sInternalTwoOrThreeColumnLayoutController)

		// Used only when a replaced layoutStrategy has neither the count nor the -1 key.
		defaultLayoutController = sInternalThreeColumnLayoutController

	}

	var adapter: Adapter<out ItemViewHolder>? = null
		set(value) {

			// Detaches the previous adapter before attaching the new one, then triggers the new
			// adapter's data-set notification.
			val prev = field

			prev?.host = null

			field = value

			adapter?.host = this

			adapter?.notifyDataSetChanged()

		}

	private fun getLayoutController(count: Int): LayoutController {

		// Lookup order is exact count, then key -1, then the default; for example, 7 children
		// resolve through -1 to three columns.
		var layoutController = layoutStrategy[count] ?: layoutStrategy[-1] ?: defaultLayoutController

		// Controllers are shared between counts, so the bridge is linked only once; a controller
		// that already has a next link keeps it.
		layoutController = if (layoutController.nextController != null) {

			layoutController

		} else {

			layoutController.nextController = mBridgeLayoutController

			layoutController

		}

		return layoutController

	}

	private fun removeAllCachedView() {

		cachedViewHolders.clear()

	}

	/**
	 * Removes the view without requesting layout, because onChanged requests layout once at the
	 * end. A holder beyond the fifth cached one is dropped.
	 */
	private fun removeAndRecycle(viewHolder: ItemViewHolder) {

		removeViewInLayout(viewHolder.itemView)

		if (cachedViewHolders.size < 5) {

			cachedViewHolders.offer(viewHolder)

		}

	}

	override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams {

		return LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
				, ViewGroup.LayoutParams.WRAP_CONTENT)

	}

	@Suppress("UNCHECKED_CAST")
	fun onChanged() {

		val adapter = adapter

		if (adapter == null) {

			// With no adapter, the cache and all children are discarded instead of recycled.
			removeAllCachedView()

			removeAllViews()

		} else {

			// 裁剪

			if (adapter.itemCount < this.childCount) {

				// Walks down from the last child so removals don't shift indices still to be
				// visited; for example, 7 children and 4 items remove indices 6, 5 and 4.
				for (i in (this.childCount - 1) downTo adapter.itemCount) {

					val view = getChildAt(i)

					val layoutParams = view.layoutParams as LayoutParams

					val viewHolder = layoutParams.viewHolder!!

					this.removeAndRecycle(viewHolder)

				}

			}

			// 创建或复用ViewHolder

			for (position in 0 until adapter.itemCount) {

				val viewHolder: ItemViewHolder

				val layoutParams: LayoutParams

				// Positions that already have a child are rebound in place and the rest are
				// appended, so each new position equals the next child index.
				if (position < this.childCount) {

					val view = getChildAt(position)

					layoutParams = view.layoutParams as LayoutParams

					viewHolder = layoutParams.viewHolder!!

					(adapter as Adapter<ItemViewHolder>).onBindViewHolder(viewHolder, position)

				} else {

					viewHolder = cachedViewHolders.poll() ?: adapter.onCreateViewHolder(this, position)

					// Copies any params the item view already has into this class so the holder
					// can be attached; otherwise it uses MATCH_PARENT by WRAP_CONTENT.
					layoutParams = if (viewHolder.itemView.layoutParams != null) {

						LayoutParams(viewHolder.itemView.layoutParams)

					} else {

						generateDefaultLayoutParams() as LayoutParams

					}

					layoutParams.viewHolder = viewHolder

					addViewInLayout(viewHolder.itemView, position, layoutParams)

					(adapter as Adapter<ItemViewHolder>).onBindViewHolder(viewHolder, position)

				}

			}

			requestLayout()

			invalidate()

		}

	}

	override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {

		this.getLayoutController(this.childCount).layoutFunction.invoke(this, changed, l, t, r, b)

	}

	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

		this.getLayoutController(this.childCount).measureFunction.invoke(this, widthMeasureSpec, heightMeasureSpec)

	}

}
