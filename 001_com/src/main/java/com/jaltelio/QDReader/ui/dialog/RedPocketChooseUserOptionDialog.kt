/*
 * Shows a list of user options in a dialog and reports which row the user taps. getView inflates
 * the layout, sets the title, wires the close icon to dismiss and installs an adapter that draws
 * each item through a recycled holder. Callers register a tap listener with setItemClickListener,
 * which passes on this dialog and the tapped row position, an index into the constructor's list.
 */
package com.jaltelio.QDReader.ui.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.qd.ui.component.util.getThemeColor
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.widget.AutoTrackerDialog
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.repository.entity.hongbao.UserOptionListBean

class RedPocketChooseUserOptionDialog(context: Context, data: List<UserOptionListBean>) :
    AutoTrackerDialog(context),
    DialogInterface {

    /**
     * These lookups read mView lazily, so the first access, including the one in
     * setItemClickListener, must come after getView has assigned mView.
     */
    private val tvTitle by lazy { mView.findViewById<TextView>(R.id.tvTitle) }
    private val listView by lazy { mView.findViewById<ListView>(R.id.listView) }
    private val imgClose by lazy { mView.findViewById<ImageView>(R.id.ivClose) }

    private val items: List<UserOptionListBean>

    init {
        items = data
    }

    override fun getView(): View {
        mView = mInflater.inflate(R.layout.dialog_choose_ranking_list, null)

        tvTitle.text = getStringById(R.string.a48)

        imgClose.setOnClickListener {
            dismiss()
        }


        listView.adapter = ChooseOptionAdapter()

        return mView
    }

    fun setItemClickListener(itemClickListener: DialogInterface.OnClickListener) {

        listView.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            itemClickListener.onClick(this, position)
        }
    }

    inner class ChooseOptionAdapter : BaseAdapter() {
        override fun getCount(): Int = items.size

        /**
         * Returns null rather than throwing for a position outside 0 until getCount, such as -1 or
         * items.size.
         */
        override fun getItem(position: Int): Any? {
            return if (position > -1 && position < getCount()) {
                items[position]
            } else {
                null
            }
        }

        override fun getItemId(position: Int): Long = position.toLong()

        /**
         * When the list hands back a recycled convertView, its tag already holds the holder, so
         * inflating and child lookups happen only for new rows.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val itemView: View
            val viewHolder: ListViewHolder
            if (convertView == null) {
                itemView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_choose_chapter_list, parent, false)
                viewHolder = ListViewHolder(itemView)
                itemView.tag = viewHolder
            } else {
                itemView = convertView
                viewHolder = itemView.tag as ListViewHolder
            }

            if (position > -1 && position < getCount()) {
                val item = items[position]
                viewHolder.bind(item)
                // A row whose enable field is 0 is shown disabled, and bind picks the name colour
                // from the same field.
                itemView.isEnabled = item.enable != 0
            }

            return itemView
        }
    }

    inner class ListViewHolder(view: View) {
        private val nameView: TextView = view.findViewById(R.id.txvName)
        private val descView: TextView = view.findViewById(R.id.txvDescription)
        private val tipView: TextView = view.findViewById(R.id.txvTuiJianTip)
        private val checkBox: ImageView = view.findViewById(R.id.checkBox)

        init {
            // Leaves the touch to the row instead of letting the check icon take it.
            checkBox.isClickable = false
        }

        fun bind(bean: UserOptionListBean) {
            nameView.text = bean.name

            descView.text = bean.desc

            // The name colour and check image are set on every bind, since a recycled holder may
            // still show the previous item's state.
            nameView.setTextColor(getThemeColor(if (bean.enable == 0) R.color.j6 else R.color.a2a))
            checkBox.setImageResource(if (bean.selected == 1) R.drawable.arz else R.drawable.wg)

            // GONE rather than INVISIBLE, so the tip takes no space on rows where isRec is not 1.
            tipView.visibility = if (bean.isRec == 1) View.VISIBLE else View.GONE
        }
    }

    /**
     * Empty, so a call to cancel has no effect; the close icon closes the dialog through dismiss
     * instead.
     */
    override fun cancel() {}
}
