/*
 * Renders one crowdfunding progress step as a card on a timeline. bindProcessInfo picks the icon
 * from achieveStatus: 1 gives vector_suo, any other value gives vector_agree_red. It then fills
 * the title, amount, description and optional award, and builds a rounded card background with a
 * triangular pointer on its top edge. The nested ProcessInfoEdgeTreatment fixes that pointer's
 * position along the edge. The adapter passes isLast so the timeline connector is hidden below the
 * final step.
 */
package com.jaltelio.QDReader.ui.adapter.crowdfunding

import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.skin.SkinManager2
import com.dev.component.ui.textview.SpecialUnderLineTextView
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.shape.ShapePath
import com.google.android.material.shape.TriangleEdgeTreatment
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.repository.entity.crowdfunding.CrowdFundingProcessInfoEntity
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlinx.android.extensions.LayoutContainer
import java.text.DecimalFormat

class ProcessInfoViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {
    fun bindProcessInfo(processInfo: CrowdFundingProcessInfoEntity.ProgressInfosBean, isLast: Boolean) {
        AppMethodBeat.i(30986)
        containerView.let { view ->
            view.findViewById<ImageView>(com.jaltelio.QDReader.ViewIds.ivTitleIcon).setImageResource(if (processInfo.achieveStatus == 1) R.drawable.vector_suo else R.drawable.vector_agree_red)
            // adapterPosition is RecyclerView.NO_POSITION (-1) while the holder is not attached to
            // adapter data, and then the targetName branch runs.
            if (adapterPosition == 0) {
                //第一项显示固定标题
                view.findViewById<SpecialUnderLineTextView>(com.jaltelio.QDReader.ViewIds.tvTitle).text = view.context.getString(R.string.b1p)
            } else {
                view.findViewById<SpecialUnderLineTextView>(com.jaltelio.QDReader.ViewIds.tvTitle).text = processInfo.targetName
            }
            // targetAmount is divided by 100 and shown with at most two decimals and no grouping.
            // For example, 12345 gives "123.45" and 10000 gives "100".
            view.findViewById<TextView>(com.jaltelio.QDReader.ViewIds.tvAmount).text = DecimalFormat("###.##").format((processInfo.targetAmount / 100.0))
            view.findViewById<TextView>(com.jaltelio.QDReader.ViewIds.tvContent).text =  processInfo.desc

            // Both branches set visibility on the divider and the award text, because a recycled
            // holder otherwise keeps the previous step's state.
            if (!processInfo.award.isNullOrEmpty()) {
                view.findViewById<TextView>(com.jaltelio.QDReader.ViewIds.tvAward).text = processInfo.award
                view.findViewById<View>(com.jaltelio.QDReader.ViewIds.vHorLine).visibility = View.VISIBLE
                view.findViewById<TextView>(com.jaltelio.QDReader.ViewIds.tvAward).visibility = View.VISIBLE
            } else {
                view.findViewById<View>(com.jaltelio.QDReader.ViewIds.vHorLine).visibility = View.GONE
                view.findViewById<TextView>(com.jaltelio.QDReader.ViewIds.tvAward).visibility = View.GONE
            }
            // Corner radius and triangle size are both 8dp. Passing false into
            // TriangleEdgeTreatment's inside flag makes the triangle point outward from the top
            // edge.
            val shapeAppearanceModel = ShapeAppearanceModel.builder()
                    .setAllCorners(RoundedCornerTreatment())
                    .setAllCornerSizes(DensityUtil.dpToPx(8f).toFloat())
                    .setTopEdge(ProcessInfoEdgeTreatment(DensityUtil.dpToPx(8f).toFloat(), false))
                    .build()
            val materialShapeDrawable = MaterialShapeDrawable(shapeAppearanceModel)
            materialShapeDrawable.setTint(SkinManager2.getColor(R.color.a27))
            materialShapeDrawable.setPaintStyle(Paint.Style.FILL)
            view.findViewById<QDUIRoundLinearLayout>(com.jaltelio.QDReader.ViewIds.layBg).background = materialShapeDrawable
            (view.findViewById<QDUIRoundLinearLayout>(com.jaltelio.QDReader.ViewIds.layBg).parent as? ViewGroup)?.clipChildren = false
            view.findViewById<View>(com.jaltelio.QDReader.ViewIds.vTimeLine).visibility = if (isLast) View.GONE else View.VISIBLE
        }
        AppMethodBeat.o(30986)
    }

    class ProcessInfoEdgeTreatment(size: Float, roundedCorners: Boolean) : TriangleEdgeTreatment(size, roundedCorners) {
        /**
         * The center the shape supplies is ignored. The triangle is drawn 16dp along the edge from
         * its start, so its place does not move with the card's width.
         */
        override fun getEdgePath(length: Float, center: Float, interpolation: Float, shapePath: ShapePath) {
            AppMethodBeat.i(30974)
            val newCenter = DensityUtil.dpToPx(16f).toFloat()
            super.getEdgePath(length, newCenter, interpolation, shapePath)
            AppMethodBeat.o(30974)
        }
    }
}
