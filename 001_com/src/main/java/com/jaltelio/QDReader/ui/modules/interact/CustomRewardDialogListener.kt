/*
 * Runs a dialog where the user types a custom donation amount. When the dialog's views are
 * inflated, it fills in a three-colour balance line, shows the urge text if there is one, and
 * opens the keyboard on the amount field. A text watcher handles each edit: it parses and clamps
 * the amount, shows the amount divided by 100 as money, sets the button label, and passes the
 * count to outer.donateTip. The OK button stores the parsed amount in outer.mCustomDonate, then
 * either shows a toast, asks outer to confirm, or calls outer.requestDS.
 */
package com.jaltelio.QDReader.ui.modules.interact

import android.app.Dialog
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.skin.SkinManager2
import com.qd.ui.component.util.KeyboardUtil
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.ResourceUtil
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.util.QDReChargeUtil
import com.tencent.matrix.trace.core.AppMethodBeat
import java.text.DecimalFormat
import kotlin.jvm.internal.Ref

/**
 * The urgeText holder and map come from the caller. The map is passed unchanged to outer.donateTip
 * on every edit.
 */
internal class CustomRewardDialogListener(
    private val outer: InteractRewardContainerView,
    private val urgeText: Ref.ObjectRef<String>,
    private val map: HashMap<*, *>,
) :
    QDUICommonTipDialog.OnViewInflatedListener {
    override fun onViewInflated(dialog: Dialog, rootView: View, contentView: View) {
        AppMethodBeat.i(39379)
        val llEdit = contentView.findViewById(R.id.ll_edit) as LinearLayout
        val tvBalance = contentView.findViewById(R.id.tv_balance_qd) as TextView
        val tvDonateTip = contentView.findViewById(R.id.tv_donate_tip) as TextView
        val tvM = contentView.findViewById(R.id.tv_detail_money) as TextView
        val etCustom = contentView.findViewById(R.id.et_custom) as EditText
        val btnOk = rootView.findViewById(R.id.btnOk) as QDUIButton
        KeyboardUtil.showKeyboard(etCustom, true)
        val content = String.format(ResourceUtil.getStringById(R.string.azg), outer.mBalance)
        val spannableString = SpannableString(content)
        val foregroundColorSpan: ForegroundColorSpan =
            ForegroundColorSpan(SkinManager2.getColorWithContext(outer.getContext(), R.color.a2a))
        // The balance text gets three colour spans. The middle span's end is the balance's digit
        // count plus 4, so a balance of 1234 gives a zm-coloured span over characters 2 to 8. The
        // other two spans use a2a.
        spannableString.setSpan(foregroundColorSpan, 0, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(SkinManager2.getColorWithContext(outer.getContext(), R.color.zm)),
            2,
            (outer.mBalance.toString().length + 4),
            Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(SkinManager2.getColorWithContext(outer.getContext(), R.color.a2a)),
            (outer.mBalance.toString().length + 4),
            spannableString.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        tvBalance.setText(spannableString)
        tvM.setText("¥0")
        // An empty urge text keeps whatever tip text the layout already has.
        if (!TextUtils.isEmpty(urgeText.element)) {
            tvDonateTip.setText(urgeText.element)
        }
        etCustom.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                AppMethodBeat.i(39245)
                // This starts at 0 so that a field that fails to parse is treated as zero both
                // below and in donateTip.
                var currentCount: Int = 0
                if (TextUtils.isEmpty(s)) {
                    tvM.setText("¥0")
                    if (!TextUtils.isEmpty(urgeText.element)) {
                        tvDonateTip.setText(urgeText.element)
                    } else {
                        // When the field is cleared and there is no urge text, a fixed string
                        // replaces the tip.
                        tvDonateTip.setText(ResourceUtil.getStringById(R.string.afm))
                    }
                    btnOk.setText(ResourceUtil.getStringById(R.string.afi) + "0" + ResourceUtil.getStringById(R.string.ad6))
                } else {
                    try {
                        // Input too large for an Int throws, so currentCount stays 0 and the field
                        // is left as typed.
                        currentCount = s.toString().toInt()
                    } catch (e: NumberFormatException) {
                        Logger.exception(e)
                    }
                    if (currentCount > getLimit()) {
                        currentCount = getLimit()
                        // Calling setText here runs this watcher again with the clamped value.
                        // That nested call does not exceed the limit, so it stops there.
                        // setSelection then moves the cursor back to the end of the text.
                        etCustom.setText(currentCount.toString() + "")
                        etCustom.setSelection(etCustom.getText().length)
                    }
                    // The amount is divided by 100 to two decimals, and "#.##" drops trailing
                    // zeros. For example, 150 shows as ¥1.5 and 200 as ¥2.
                    val money = QDReChargeUtil.divide2(Integer.valueOf(currentCount).toDouble(), 100.0, 2)
                    // An amount above outer.mBalance still shows its money value, but the button
                    // gets a different label that does not include the count.
                    if (currentCount > outer.mBalance) {
                        tvM.setText("¥" + DecimalFormat("#.##").format(money))
                        btnOk.setText(ResourceUtil.getStringById(R.string.afn))
                    } else {
                        tvM.setText("¥" + DecimalFormat("#.##").format(money))
                        btnOk.setText(ResourceUtil.getStringById(R.string.afi) + Integer.valueOf(
                            currentCount) + ResourceUtil.getStringById(R.string.ad6))
                    }
                }
                outer.donateTip(tvDonateTip, currentCount, map)
                AppMethodBeat.o(39245)
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        btnOk.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AppMethodBeat.i(39271)
                try {
                    // If the field does not parse, mCustomDonate keeps its previous value on
                    // outer. An empty field is one such case.
                    outer.mCustomDonate = etCustom.getText().toString().toInt()
                } catch (e: NumberFormatException) {
                    Logger.exception(e)
                }
                // An amount of 0 only shows a toast and leaves the dialog open.
                if (outer.mCustomDonate == 0) {
                    QDToast.show(outer.getContext(), ResourceUtil.getStringById(R.string.bph), Toast.LENGTH_SHORT)
                } else if (outer.mBalance >= 5000 && outer.mCustomDonate >= 5000) {
                    outer.makeSureTips(outer.mCustomDonate)
                    dialog.dismiss()
                } else {
                    outer.requestDS()
                    dialog.dismiss()
                }
                etCustom.requestFocus()
                AppClickTracker.trackView(v)
                AppMethodBeat.o(39271)
            }
        })
        AppMethodBeat.o(39379)
    }
}
