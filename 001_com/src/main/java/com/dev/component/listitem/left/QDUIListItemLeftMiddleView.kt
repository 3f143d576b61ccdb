/*
 * Builds the left-middle part of a list item from an inflated layout and fills it from a
 * LeftMiddleStyleConfig. The init block inflates the layout once into rootProxyView and seeds
 * rootConfig with a default from ConfigFactory. bindConfig then replaces rootConfig and pushes
 * each field into a child view. Child views are looked up by id on every access through the
 * getters at the end, so none are cached. bindTitleView reads rootConfig rather than taking a
 * parameter, so it depends on bindConfig having stored the new style first.
 */
package com.dev.component.listitem.left

import android.content.Context
import android.text.TextPaint
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.color.ColorIds
import app.res.ids.LayoutIds
import app.color.ViewIds
import app.resources.ResourceHub
import com.dev.component.listitem.ConfigFactory
import com.dev.component.listitem.LeftMiddleStyleConfig
import com.dev.component.listitem.ListItemConfig
import com.dev.component.listitem.QDUIListItemBaseView
import com.dev.component.listitem.QDUIListItemViewPositionType
import com.dev.component.listitem.TagConfig
import com.qd.ui.component.util.CommonUtils
import com.qd.ui.component.widget.QDUITagView
import com.qd.ui.component.widget.profilepicture.QDUIProfilePictureView
import com.tencent.matrix.trace.core.AppMethodBeat

class QDUIListItemLeftMiddleView(context: Context) :
    QDUIListItemBaseView<LeftMiddleStyleConfig>() {

    init {
        AppMethodBeat.i(129711)
        // Inflated with a null parent, so the layout's root layout params are not resolved against
        // any parent at this point.
        rootProxyView = LayoutInflater.from(context).inflate(LayoutIds.qd_ui_listitem_left_middle_part, null)
        // The cast throws ClassCastException if the factory returns anything other than a
        // LeftMiddleStyleConfig for position LEFT.
        rootConfig = ConfigFactory.createConfig(1, QDUIListItemViewPositionType.LEFT) as LeftMiddleStyleConfig
        AppMethodBeat.o(129711)
    }
    override fun bindConfig(config: ListItemConfig) {
        // A config of another type is ignored: nothing below runs and the views keep their last
        // bound values.
        AppMethodBeat.i(129690)
        (config as? LeftMiddleStyleConfig)?.let { style ->
            rootConfig = style
            setImageView(leftIconView, style.subIconRes)
            setProfileView(headImageView, 1, style.action)
            // Must follow the rootConfig assignment above, since bindTitleView reads the title
            // fields from rootConfig.
            bindTitleView()
            setTextView(descTextView, style.subtitle)
            bindTagView(style.tags)
            setImageView(rightIconView, style.iconResId, ColorIds.surface_gray_300)
        }
        AppMethodBeat.o(129690)
    }

    /**
     * Reconciles the container's children with tagList by creating or removing QDUITagView
     * children until the counts match, then binds each config to the child at the same index.
     * Example: with 3 tags and 5 children, the children at indices 3 and 4 are removed; with 4
     * tags and 1 child, 3 new ones are appended.
     */
    private fun bindTagView(tagList: ArrayList<TagConfig>) {
        AppMethodBeat.i(129709)
        // If the layout has no tag container, tags are skipped entirely.
        tagContainerView?.let {
            val configCount = tagList.size
            val tagViewCount = it.childCount
            // Add or remove tag views so that there is one per tag config
            if (configCount > tagViewCount) {
                for (i in tagViewCount until configCount) {
                    // Each new tag view gets 10dp text in background_bw_white, 4dp left and right
                    // padding, a fixed 16dp height and a 4dp right margin.
                    val tagConfig = QDUITagView(it.context)
                    tagConfig.textView?.let { view ->
                        view.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            CommonUtils.dpToPxIntWithContext(tagConfig.context, 10).toFloat()
                        )
                        view.setTextColor(ResourceHub.getColorValue(ColorIds.background_bw_white))
                    }
                    tagConfig.setPadding(CommonUtils.dpToPxIntWithContext(tagConfig.context, 4), 0,CommonUtils.dpToPxIntWithContext(tagConfig.context, 4),0)
                    val params = ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        CommonUtils.dpToPxIntWithContext(it.context, 16)
                    )
                    params.rightMargin = CommonUtils.dpToPxIntWithContext(it.context, 4)
                    it.addView(
                        tagConfig,
                        params
                    )
                }
            } else if(configCount < tagViewCount) {
                // Drops only the trailing children, keeping the first configCount views for reuse.
                it.removeViews(configCount,tagViewCount - configCount)
            }

            // After reconciliation the child count equals tagList.size, so every index is in
            // range; the safe cast yields null for a child that is not a QDUITagView. An empty
            // list leaves no children.
            tagList.forEachIndexed { index, item ->
                setTagView(it.getChildAt(index) as? QDUITagView, item)
            }
        }
        AppMethodBeat.o(129709)
    }

    private fun bindTitleView() {
        AppMethodBeat.i(129703)
        titleView?.let {
            // A null or empty title hides the view without touching its text, and the styling
            // below is skipped.
            if (TextUtils.isEmpty(rootConfig.title)) {
                it.visibility = View.GONE
            } else {
                it.text = rootConfig.title
                val paint: TextPaint? = it.paint
                if (paint != null) {
                    // Bold is faked on the paint and is driven by the config's isVisible flag.
                    paint.isFakeBoldText = rootConfig.isVisible
                }
                it.setTextColor(rootConfig.titleColor)
                // titleSize is applied as raw pixels, so the config must hold a px value.
                it.setTextSize(TypedValue.COMPLEX_UNIT_PX,rootConfig.titleSize.toFloat())
                it.visibility = View.VISIBLE
            }
        }
        AppMethodBeat.o(129703)
    }

    /**
     * Each getter runs findViewById on every access and returns null if the id is absent from the
     * layout.
     */
    val leftIconView get() = rootProxyView.findViewById<ImageView>(ViewIds.ivLeftIcon)

    val headImageView get() = rootProxyView.findViewById<QDUIProfilePictureView>(ViewIds.ivHeadImg)

    val titleView get() = rootProxyView.findViewById<TextView>(ViewIds.tvTitle)

    val descTextView get() = rootProxyView.findViewById<TextView>(ViewIds.tvDesc)

    val tagContainerView get() = rootProxyView.findViewById<ViewGroup>(ViewIds.layoutTag)

    val rightIconView get() = rootProxyView.findViewById<ImageView>(ViewIds.ivRightIcon)
}
