/*
 * Shows a centered dialog built from the dialog_require_storage layout and routes its buttons and
 * its dismissal to a LifecycleCallback. showRequireStorageDialog creates a RequireStorageDialog
 * and puts it into a shared Ref so the dialog's own button can dismiss it. It then attaches a
 * DismissCallbackAdapter, sets layout options and shows the dialog. btn_go calls onStart, and
 * every dismissal, including the one from btn_clear, calls onStop.
 */
package com.jaltelio.QDReader.util

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.core.util.DensityUtil
import com.jaltelio.QDReader.dialog.BaseDialog
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlin.jvm.internal.Ref

object StorageDialogHelper {
	fun showRequireStorageDialog(context: Activity, callback: LifecycleCallback): BaseDialog {
		AppMethodBeat.i(27113);
		// The click listener needs the dialog instance before the constructor has returned, so it
		// reads it through this holder. The holder is filled before show, so no click can find it
		// null.
		val ref = Ref.ObjectRef<BaseDialog?>()
		ref.element = null
		val dialog = RequireStorageDialog(context, ref, callback, context)
		ref.element = dialog
		val dialogContainer = dialog
		dialogContainer.setOnDismissListener(DismissCallbackAdapter(callback))
		with(dialogContainer) {
			// A touch outside the dialog cannot close it, so only btn_clear or code calling
			// dismiss can.
			touchDismiss(false)
			setGravity(Gravity.CENTER)
			setBackGroundStyle(1)
			setWidth(DensityUtil.dpToPx(290f))
			setWindowAnimations(android.R.style.Animation_Dialog)
			show(0, 0)
		}
		AppMethodBeat.o(27113);
		// This is never null, since it was assigned the dialog above.
		return ref.element!!
	}

	private class RequireStorageDialog constructor (
		private val activity: Activity,
		private val ref: Ref.ObjectRef<BaseDialog?>,
		private val callback: LifecycleCallback,
		context: Context
	) : BaseDialog(context) {

		override fun getView(): View {
			AppMethodBeat.i(27058);
			val view = LayoutInflater.from(activity).inflate(R.layout.dialog_require_storage, null)
			view.findViewById<View>(R.id.btn_clear).setOnClickListener { v ->
				AppMethodBeat.i(27422);
				// Dismissing here also fires DismissCallbackAdapter, so btn_clear ends in
				// callback.onStop.
				ref.element?.dismiss()
				AppClickTracker.trackView(v)
				AppMethodBeat.o(27422);
			}
			view.findViewById<View>(R.id.btn_go).setOnClickListener { v ->
				AppMethodBeat.i(27065);
				// This does not dismiss, so the dialog stays open after onStart.
				callback.onStart()
				AppClickTracker.trackView(v)
				AppMethodBeat.o(27065);
			}
			setTransparent(true)
			AppMethodBeat.o(27058);
			return view;
		}
	}

	private class DismissCallbackAdapter constructor(internal val callback: LifecycleCallback): DialogInterface.OnDismissListener {

		override fun onDismiss(dialog: DialogInterface?) {
			AppMethodBeat.i(27220);
			callback.onStop()
			AppMethodBeat.o(27220);
		}
	}
}
