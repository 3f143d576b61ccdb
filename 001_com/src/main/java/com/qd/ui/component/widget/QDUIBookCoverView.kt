/*
 * Shows a book cover inside a LinearLayout: an inflated frame holds a rounded, bordered image
 * whose shape, corners and border come first from XML attributes and later from a BookInfo2 passed
 * to updateBookInfo. That call also loads the cover URL through YWImageLoader, using a default
 * drawable chosen by cover type, and then hands a list of Widget objects to a render tree rooted
 * at the frame. Each nested Widget subclass creates a matching render node. The node inflates or
 * builds its own view, pins it to a corner or edge of the frame with FrameLayout params, and fills
 * it from the widget's fields on update.
 */
package com.qd.ui.component.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.Px
import com.google.android.material.shape.ShapeAppearanceModel
import com.qd.ui.component.util.ColorUtil
import com.qd.ui.component.R
import com.qd.ui.component.advance.experiment.AndroidRootViewRenderNode
import com.qd.ui.component.advance.experiment.AndroidViewRenderNode
import com.qd.ui.component.advance.experiment.ParentWidget
import com.qd.ui.component.advance.experiment.RenderElement
import com.qd.ui.component.advance.experiment.Widget
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.util.resolveDimension
import com.ixlefen.component.imageloader.YWImageLoader
import kotlinx.android.extensions.LayoutContainer
import kotlin.jvm.JvmOverloads

class QDUIBookCoverView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    /**
     * Both views are assigned in initView during construction, so every public method can rely on
     * them once the constructor returns.
     */
    private lateinit var mFrameCover: FrameLayout
    private lateinit var mIvCover: QDUIAspectRatioImageView

    /**
     * Per-corner sizes are only set by updateBookInfo. While all four stay 0, the uniform radius
     * is used instead.
     */
    @Px
    private var topLeftCornerSize = 0

    @Px
    private var topRightCornerSize = 0

    @Px
    private var bottomLeftCornerSize = 0

    @Px
    private var bottomRightCornerSize = 0

    /**
     * Built on first access and wrapped around mFrameCover, so it must not be touched before
     * initView has assigned that lateinit field. After construction this always holds.
     */
    val mRootView: RenderElement by lazy {
        return@lazy AndroidRootViewRenderNode(mFrameCover, ParentWidget(emptyList()))
    }

    @QDUIBookCoverShapeStyle
    private var mShapeStyle = 1

    @Px
    private var radius = 0

    @ColorInt
    private var borderColor = 0

    @Px
    private var borderWidth = 0

    /**
     * XML defaults are shape style 1, a radius of resolveDimension(4), a black_alpha_8 border and
     * a length_1px border width. The array is recycled before initView, which reads only the
     * copied fields.
     */
    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.QDUIBookCoverView, defStyle, 0)
        mShapeStyle = array.getInt(R.styleable.QDUIBookCoverView_qd_shapeStyle, 1)
        radius = array.getDimensionPixelSize(R.styleable.QDUIBookCoverView_qd_radius, resolveDimension(4))
        borderColor = array.getColor(
            R.styleable.QDUIBookCoverView_qd_borderColor,
            ColorUtil.getColor(context, R.color.black_alpha_8)
        )
        borderWidth = array.getDimensionPixelSize(
            R.styleable.QDUIBookCoverView_qd_borderWidth,
            context.resources.getDimensionPixelSize(R.dimen.length_1px)
        )
        array.recycle()
        initView()
    }

    private fun initView() {
        // Inflated with attachToRoot false so that it can be added below with this view's own
        // params: wrap-content width and match-parent height.
        val root =
            LayoutInflater.from(context).inflate(R.layout.item_component_book_cover, this, false)
        mFrameCover = root.findViewById(R.id.frameCover)
        mIvCover = root.findViewById(R.id.ivCover)
        // shape style 1 is the tall cover (height = 4/3 of width), any other is square
        mIvCover.aspectRatio = if (mShapeStyle == 1) {
            4f / 3
        } else {
            1f
        }
        // The constructor always starts with four equal corners. Per-corner values can only take
        // over through updateBookInfo.
        mIvCover.shapeAppearanceModel = ShapeAppearanceModel.builder()
            .setAllCornerSizes(radius.toFloat())
            .build()
        mIvCover.strokeWidth = borderWidth.toFloat()
        mIvCover.strokeColor = ColorStateList.valueOf(borderColor)
        addView(root, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Writes into the existing LayoutParams objects of both the frame and the image instead of
     * replacing them. No requestLayout is called here, so the new size applies on the next layout
     * pass.
     */
    fun setCoverSize(width: Int, height: Int) {
        mFrameCover.layoutParams.width = width
        mFrameCover.layoutParams.height = height
        mIvCover.layoutParams.width = width
        mIvCover.layoutParams.height = height
    }

    /**
     * Overwrites the shape state from info on each call. Border width and color are not part of
     * BookInfo2, so they keep their XML values.
     */
    @JvmOverloads
    fun updateBookInfo(info: BookInfo2, children: List<Widget> = mutableListOf()) {
        mShapeStyle = info.shapeStyle
        radius = info.radius
        topLeftCornerSize = info.topLeft
        topRightCornerSize = info.topRight
        bottomLeftCornerSize = info.bottomLeft
        bottomRightCornerSize = info.bottomRight
        mIvCover.apply {
            mIvCover.aspectRatio = if (mShapeStyle == 1) {
                4f / 3
            } else {
                1f
            }
            // Any single positive corner switches to per-corner mode, and the other corners then
            // stay at 0. For example, topLeft=8 with the rest 0 gives only an 8px top-left
            // rounding, and radius is ignored. Only when all four are 0 is radius applied to every
            // corner.
            shapeAppearanceModel = if (topLeftCornerSize > 0 || topRightCornerSize > 0 || bottomLeftCornerSize > 0 || bottomRightCornerSize > 0) {
                ShapeAppearanceModel.builder()
                    .setTopLeftCornerSize(topLeftCornerSize.toFloat())
                    .setTopRightCornerSize(topRightCornerSize.toFloat())
                    .setBottomLeftCornerSize(bottomLeftCornerSize.toFloat())
                    .setBottomRightCornerSize(bottomRightCornerSize.toFloat())
                    .build()
            } else {
                ShapeAppearanceModel.builder().setAllCornerSizes(radius.toFloat())
                    .build()
            }
            strokeWidth = borderWidth.toFloat()
            strokeColor = ColorStateList.valueOf(borderColor)
        }
        // coverType 2 gets the square default cover, and every other value, including unknown
        // ones, gets the regular default. The same drawable is passed as both placeholder and
        // error image.
        val coverDrawableRes =
            when (info.coverType) {
                2 -> {
                    R.drawable.defaultcover_square
                }
                1 -> {
                    R.drawable.defaultcover
                }
                3 -> {
                    R.drawable.defaultcover
                }
                else -> {
                    R.drawable.defaultcover
                }
            }
        // A null coverUrl skips loading entirely, so the image already shown stays in place.
        info.coverUrl?.let {
            YWImageLoader.loadImage(
                mIvCover,
                it,
                coverDrawableRes,
                coverDrawableRes
            )
        }

        // Passes the given widgets, an empty list by default, to the render tree on every call.
        // Callers that want overlays must therefore pass them each time.
        mRootView.update(ParentWidget(children))
    }

    fun getImageView() = mIvCover

    fun setImageResource(res: Int) {
        mIvCover.setImageResource(res)
    }

    /**
     * Same as updateBookInfo with the default empty widget list.
     */
    fun setWidget(info: BookInfo2) {
        updateBookInfo(info)
    }

    /**
     * Holds the data for updateBookInfo. The default radius here is resolveDimension(6), unlike
     * the XML default of resolveDimension(4). Corner values of 0 mean "fall back to radius".
     */
    class BookInfo2 @JvmOverloads constructor(
        var coverUrl: String?,
        var coverType: Int = 1,
        var radius: Int = resolveDimension(6),
        var shapeStyle: Int = 1,
        var topLeft: Int = 0,
        var topRight: Int = 0,
        var bottomLeft: Int = 0,
        var bottomRight: Int = 0
    )

    /**
     * description is lateinit, so it must be assigned before the node's update reads it, or an
     * UninitializedPropertyAccessException is thrown.
     */
    class SmallTagWidget protected constructor() : Widget(null) {
        lateinit var description: CharSequence

        override fun createRenderNode(): RenderElement {
            return SmallTagNode(this)
        }
    }

    class LargeTagWidget protected constructor() : Widget(null) {
        lateinit var description: CharSequence

        override fun createRenderNode(): RenderElement {
            return LargeTagNode(this)
        }
    }

    class PopularWidget protected constructor() : Widget(null) {
        lateinit var text: String

        override fun createRenderNode(): RenderElement {
            return PopularNode(this)
        }
    }

    class ShapeImageWidget protected constructor() : Widget(null) {
        var imageId: Int = 0

        override fun createRenderNode(): RenderElement {
            return ShapeImageNode(this)
        }
    }

    class ImageWidget2(val imageResId: Int) : Widget(emptyList()) {
        override fun createRenderNode(): RenderElement {
            return ImageNode(this)
        }
    }

    class MoreImageWidget protected constructor() : Widget(null) {
        var imageResId: Int = 0
        /**
         * Read at click time, not when the listener is set, so a null value makes the click do
         * nothing.
         */
        var onClick: (() -> Unit)? = null

        override fun createRenderNode(): RenderElement {
            return MoreImageNode(this)
        }
    }

    class ShapeImageNode(widget: ShapeImageWidget) : AndroidViewRenderNode<View>(widget),
        LayoutContainer {
        override val containerView: View?
            get() = view

        /**
         * Placed at the top-start of the cover frame with a height of resolveDimension(16) and a
         * right margin. The parent is cast to ViewGroup, so it must be one.
         */
        override fun onCreateView(parent: View): View {
            return LayoutInflater.from(parent.context)
                .inflate(R.layout.component_book_cover_shape_image, parent as ViewGroup, false)
                .also {
                    it.layoutParams =
                        FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            resolveDimension(16)
                        ).apply {
                            rightMargin = resolveDimension(6)
                            gravity = Gravity.TOP or Gravity.START
                        }
                }
        }

        override fun update(widget: Widget) {
            super.update(widget)
            // super.update runs first, then the cast. A widget of another type passed in here
            // throws ClassCastException.
            widget as ShapeImageWidget
            // Tints the widget's drawable with onImage_bw_white. The safe calls mean a missing
            // view just passes null to the helper.
            DrawableTintHelper.setTintedDrawable(
                view?.context,
                containerView?.findViewById(R.id.imageView),
                widget.imageId,
                R.color.onImage_bw_white
            )
        }
    }

    class SmallTagNode(widget: SmallTagWidget) : AndroidViewRenderNode<View>(widget),
        LayoutContainer {
        override val containerView: View?
            get() = view

        override fun onCreateView(parent: View): View {
            return LayoutInflater.from(parent.context)
                .inflate(R.layout.component_book_cover_small_tag, parent as ViewGroup, false)
                .also {
                    // A fixed box of resolveDimension(28) by resolveDimension(16), pinned to the
                    // top-end corner with a small right margin.
                    it.layoutParams =
                        FrameLayout.LayoutParams(
                            resolveDimension(28),
                            resolveDimension(16)
                        ).apply {
                            rightMargin = resolveDimension(4)
                            gravity = Gravity.TOP or Gravity.END
                        }
                }
        }

        override fun update(widget: Widget) {
            super.update(widget)
            widget as SmallTagWidget
            // The !! throws if update runs before onCreateView has produced the view.
            containerView!!.findViewById<QDUITagView>(R.id.tagView)
                .setText(widget.description.toString())
        }
    }

    class LargeTagNode(widget: LargeTagWidget) : AndroidViewRenderNode<View>(widget),
        LayoutContainer {
        override val containerView: View?
            get() = view

        override fun onCreateView(parent: View): View {
            return LayoutInflater.from(parent.context)
                .inflate(R.layout.component_book_cover_top_left_tag, parent as ViewGroup, false)
                .also {
                    // Stretches across the full frame width along the top edge, unlike the
                    // fixed-width small tag.
                    it.layoutParams =
                        FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, resolveDimension(16)).apply {
                            rightMargin = resolveDimension(6)
                            gravity = Gravity.TOP or Gravity.START
                        }
                }
        }

        override fun update(widget: Widget) {
            super.update(widget)
            widget as LargeTagWidget
            containerView!!.findViewById<QDUITagView>(R.id.tagView)
                .setText(widget.description.toString())
        }
    }

    class ImageNode(widget: ImageWidget2) : AndroidViewRenderNode<View>(widget),
        LayoutContainer {
        override val containerView: View?
            get() = view

        /**
         * Built in code rather than inflated: a square of resolveDimension(20) in the bottom-start
         * corner, inset by resolveDimension(4) on both sides.
         */
        override fun onCreateView(parent: View): View {
            return ImageView(parent.context).also {
                val size = resolveDimension(20)
                it.layoutParams = FrameLayout.LayoutParams(size, size).apply {
                    gravity = Gravity.BOTTOM or Gravity.START
                    leftMargin = resolveDimension(4)
                    bottomMargin = resolveDimension(4)
                }
            }
        }

        override fun update(widget: Widget) {
            super.update(widget)
            widget as ImageWidget2
            (view as ImageView).setImageResource(
                widget.imageResId
            )
        }
    }

    class MoreImageNode(widget: MoreImageWidget) : AndroidViewRenderNode<View>(widget),
        LayoutContainer {
        override val containerView: View?
            get() = view

        override fun onCreateView(parent: View): View {
            // Mirrors ImageNode in the bottom-end corner, with different insets:
            // resolveDimension(2) on the right and resolveDimension(6) at the bottom.
            return ImageView(parent.context).also {
                val size = resolveDimension(20)
                it.layoutParams = FrameLayout.LayoutParams(size, size).apply {
                    gravity = Gravity.BOTTOM or Gravity.END
                    rightMargin = resolveDimension(2)
                    bottomMargin = resolveDimension(6)
                }
            }
        }

        override fun update(widget: Widget) {
            super.update(widget)
            widget as MoreImageWidget
            (view as ImageView).apply {
                setImageResource(widget.imageResId)
                // A new listener replaces the old one on each update. It captures the widget given
                // to this call, so later changes to onClick on that same widget are still seen.
                setOnClickListener {
                    widget.onClick?.invoke()
                }
            }
        }
    }

    class PopularNode(widget: PopularWidget) : AndroidViewRenderNode<View>(widget),
        LayoutContainer {
        override val containerView: View?
            get() = view

        override fun onCreateView(parent: View): View {
            return LayoutInflater.from(parent.context)
                .inflate(R.layout.component_book_cover_bottom_popular, parent as ViewGroup, false)
                .also {
                    it.layoutParams =
                        FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, resolveDimension(24)).apply {
                            // Spans the frame width as a strip of resolveDimension(24) along the
                            // bottom edge.
                            gravity = Gravity.BOTTOM
                        }
                }
        }

        override fun update(widget: Widget) {
            super.update(widget)
            widget as PopularWidget
            // The !! requires the view to exist already, and the layout must contain tvPopular or
            // findViewById returns null and the assignment fails.
            containerView!!.findViewById<TextView>(R.id.tvPopular).text = widget.text
        }
    }
}
