/*
 * Adapts a dialog class to DialogWrapper. It holds a constructor and the two holders, and builds a
 * new dialog on each show.
 */
package com.tencent.assistant.oem.superapp.component.dialog;

import android.app.Activity;

import com.tencent.assistant.supersdk.DialogWrapper;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class DialogWrapperImp extends DialogWrapper{

	private Constructor<BaseDialog> dialogConstructor;
	private BaseDialog dialog;
	private DialogAttributeSetter attributeSetter;
	private DialogStyleHolder styleHolder;

	/**
	 * The constructor must take a single Context-compatible argument, because show passes the
	 * Activity to it.
	 */
	public DialogWrapperImp(Constructor<BaseDialog> dialogConstructor, DialogAttributeSetter attributeSetter, DialogStyleHolder styleHolder) {
		this.dialogConstructor = dialogConstructor;
		this.attributeSetter = attributeSetter;
		this.styleHolder = styleHolder;
	}

	@Override
	public void show(Activity activity) {
		// If any of the three inputs is null, nothing is shown and the show listener is not
		// called.
		if (dialogConstructor != null && attributeSetter != null
				&& styleHolder != null) {
			try {
				// Each show creates a new dialog. The holders are attached before show() because
				// show triggers onCreate, which calls createContentView, and that method reads
				// them.
				dialog = dialogConstructor.newInstance(activity);
				dialog.setAttributeSetter(attributeSetter);
				dialog.setStyleHolder(styleHolder);
				dialog.show();
				// The show listener runs only after a successful show; a reflection failure is
				// caught and printed, and the listener is skipped.
				mOnShowListener.onShow();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void dismiss() {
		// Only the most recently created dialog is dismissed; it does nothing if show never
		// succeeded.
		if (dialog != null) {
			dialog.dismiss();
		}

	}

}
