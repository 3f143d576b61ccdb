/*
 * Measures the soft-keyboard height with a zero-width, full-height popup that resizes when the
 * keyboard opens. After show() attaches the popup, every global layout of its content runs
 * calculateKeyboardHeight. That method subtracts the visible frame's bottom from the screen height
 * and passes the result, with the orientation, to the listener given to setListener. release()
 * drops the listener and dismisses the popup.
 */
package app.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.qd.ui.component.helper.DisplayUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.resources.LayoutRes2;

public class KeyboardHeightPopup extends PopupWindow {

	private Activity activity;
	private View anchorView;
	private View contentView;
	private KeyboardHeightListener listener;
	private int portraitHeight;//竖屏键盘高度
	private int landscapeHeight;//横屏键盘高度

	public KeyboardHeightPopup(Activity activity) {
		super(activity);
		AppMethodBeat.i(126384);
		this.activity = activity;
		LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = layoutInflater.inflate(LayoutRes2.popupwindow, null, false);
		setContentView(contentView);
		// ADJUST_RESIZE lets the popup window shrink above the keyboard, so its visible display
		// frame exposes where the keyboard begins.
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		anchorView = activity.findViewById(android.R.id.content);
		// Zero width keeps the popup from being seen, while full height lets its frame reach the
		// screen bottom whenever no keyboard is open.
		setWidth(0);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				AppMethodBeat.i(113561);
				//窗口布局渲染结束回调当前方法
				if (contentView != null) {//PopupWindow已初始化
					calculateKeyboardHeight();//计算键盘高度
				}
				AppMethodBeat.o(113561);
			}
		});
		AppMethodBeat.o(126384);
	}

	private int getOrientation() {
		AppMethodBeat.i(126423);
		int ori = activity.getResources().getConfiguration().orientation;//获取屏幕方向
		AppMethodBeat.o(126423);
		return ori;
	}

	private void calculateKeyboardHeight() {
		AppMethodBeat.i(126415);
		Rect rect = new Rect();//Rect表示矩形窗口
		contentView.getWindowVisibleDisplayFrame(rect);//获取contentView窗口可视区域大小，宽度一般为屏幕宽度，高度为屏幕高度减去状态栏高度，保存到rect中
		int[] screenSize = DisplayUtils.getScreenSize(activity);
		int orientation = getOrientation();//获取当前屏幕方向
		// Example: a screen height of 2340 and a frame bottom of 1500 give 840. A frame bottom
		// equal to the screen height gives 0.
		int keyboardHeight = screenSize[1] - rect.bottom;//获取键盘高度
		// A zero height is reported without overwriting portraitHeight or landscapeHeight, so they
		// keep the last nonzero value.
		if (keyboardHeight == 0) {
			notifyKeyboardHeightChanged(0, orientation);
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			this.portraitHeight = keyboardHeight;
			notifyKeyboardHeightChanged(portraitHeight, orientation);
		} else {
			this.landscapeHeight = keyboardHeight;
			notifyKeyboardHeightChanged(landscapeHeight, orientation);
		}
		AppMethodBeat.o(126415);
	}

	private void notifyKeyboardHeightChanged(int height, int orientation) {
		AppMethodBeat.i(126430);
		if (listener != null) {
			listener.onKeyboardHeightChanged(height, orientation);
		}
		AppMethodBeat.o(126430);
	}

	public void release() {
		AppMethodBeat.i(126398);
		// The listener is cleared before dismiss, so layout passes during teardown notify nobody.
		this.listener = null;
		dismiss();
		AppMethodBeat.o(126398);
	}

	public void setListener(KeyboardHeightListener listener) {
		this.listener = listener;
	}

	public void show() {
		AppMethodBeat.i(126393);
		// The window token is null until the anchor is attached to a window; in that case nothing
		// is shown and show must be called again later. isShowing prevents a second add.
		if (!isShowing() && anchorView.getWindowToken() != null) {
			setBackgroundDrawable(new ColorDrawable(0));
			showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
		}
		AppMethodBeat.o(126393);
	}
}
