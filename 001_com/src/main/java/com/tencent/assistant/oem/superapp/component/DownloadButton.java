/*
 * Renders an app's download state as a labelled button and turns presses into download, install or
 * open actions. setDownloadInfo stores the DownloadInfo, draws its current state and registers for
 * state changes keyed by its ticket. Changes arrive through onAppStateChange, are posted to the UI
 * handler, and reach updateStateBtn. That method builds a ButtonResource for the state and
 * repaints only when the label differs from the cached holder. Presses reach onBtnClick through
 * the touch listener set by setDefaultClickListener and dispatch on the state stored in
 * mDownloadInfo.
 */
package com.tencent.assistant.oem.superapp.component;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.assistant.oem.superapp.download.DownloadInfo;
import com.tencent.assistant.oem.superapp.download.DownloadTaskManager;
import com.tencent.assistant.oem.superapp.install.ApkInstaller;
import com.tencent.assistant.oem.superapp.manager.AppInstallManager;
import com.tencent.assistant.oem.superapp.manager.AppStateListener;
import com.tencent.assistant.oem.superapp.manager.AppStateManager;
import com.tencent.assistant.oem.superapp.manager.BackgroundLoader;
import com.tencent.assistant.oem.superapp.sdk.callback.DownloadClickCallback;
import com.tencent.assistant.oem.superapp.state.DownloadState;
import com.tencent.assistant.utils.DisplayUtils;
import com.tencent.assistant.utils.AppLogger;
import com.tencent.assistant.utils.UiHandler;

/**
 * 下载,更新,安装,打开,等按钮类型
 */
public class DownloadButton extends RelativeLayout implements AppStateListener {

	/**
	 * mCurrentResourceHolder caches the last applied look so updateStateBtn can skip repeated
	 * repaints for the same label.
	 */
	private Context mContext;
	private TextView mDownloadButton;
	private ButtonResource mCurrentResourceHolder;
	private DownloadState mLastState;
	// 内部runnable, 复用，防止多次new
	private final StateUpdateRunnable mUpdateStateBtnRunnable = new StateUpdateRunnable(
			this);

	/**
	 * initView builds the inner TextView, so the button is usable only after setDownloadInfo
	 * supplies a state.
	 */
	public DownloadButton(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}

	private void initView() {
		mDownloadButton = new TextView(mContext);
		mDownloadButton.setHeight(DisplayUtils.dip2px(mContext, 40.0f));
		mDownloadButton.setMinWidth(DisplayUtils.dip2px(mContext, 56.0f));
		mDownloadButton.setSingleLine(true);
		// The inner text view takes no clicks or focus, so touches reach the container, where
		// setDefaultClickListener installs its touch listener.
		mDownloadButton.setClickable(false);
		mDownloadButton.setFocusable(false);
		mDownloadButton.setFocusableInTouchMode(false);
		mDownloadButton.setGravity(Gravity.CENTER);
		mDownloadButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DisplayUtils.dip2px(mContext, 12.0f));

		// The inner view is centred in the container with a fixed 22dp layout height.
		RelativeLayout.LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, DisplayUtils.dip2px(mContext, 22f));
		params.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
		addView(mDownloadButton, params);

		RelativeLayout.LayoutParams containerParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(containerParams);
	}

	DownloadInfo mDownloadInfo;
	/**
	 * downloadInfo must be non-null; the button is drawn for its current state before the listener
	 * is registered under its ticket.
	 */
	public void setDownloadInfo(DownloadInfo downloadInfo) {
		this.mDownloadInfo = downloadInfo;
		this.initButtonState(downloadInfo.downloadState);
		AppStateManager.getInstance().registerListener(downloadInfo.downloadTicket, this);
	}

	/**
	 * 下载按钮的默认点击事件
	 */
	public void setDefaultClickListener(DownloadClickCallback cb) {
		setOnTouchListener(new DownloadButtonTouchListener(this, cb));
	}

	/**
	 * 维护按钮状态. 如果下载状态产生变化或者游戏安装完毕之后, 都需要更新当前button的显示给用户一个及时的反馈.
	 */
	@Override
	public void onAppStateChange(String downloadTicket, DownloadState state) {
		// An empty ticket cannot match this button, so the event is dropped.
		if (TextUtils.isEmpty(downloadTicket)) {
			return;
		}
		// Only events for this button's own ticket are handled; before setDownloadInfo the ticket
		// is null and every event is ignored.
		String lastTicket = getDownloadTicket();
		if (lastTicket != null && lastTicket.equals(downloadTicket)) {
			Handler handler = UiHandler.getHandler();
			// The callback may run off the UI thread, so the view update is posted to the UI
			// handler. The single runnable holds only the newest state, so several events that
			// arrive before it runs all apply the latest one.
			mUpdateStateBtnRunnable.state = state;
			handler.post(mUpdateStateBtnRunnable);
		}
	}

	/** 每次用户按下按钮时的响应函数
	 */
	final void onBtnClick() {
		// 按照当前状态来切换下个状态
		// 如果当前已安装, 则直接打开游戏
		if (mDownloadInfo != null) {
			// The action depends on the state stored in mDownloadInfo, which this class sets only
			// through setDownloadInfo.
			DownloadState currentState = mDownloadInfo.downloadState;
			AppLogger.info("DownloadCenter", ">>onBtnClick CurrentState:" + currentState.toString());
			// INSTALLED opens the app, COMPLETE installs it, DOWNLOADING pauses, PAUSED and INIT
			// start, UPDATE and FAIL add a new task; QUEUING and any other state fall to default
			// and do nothing.
			switch (currentState) {
			case INSTALLED:
				AppInstallManager.getInstance().openApp(mDownloadInfo);
				break;
			case COMPLETE:
				ApkInstaller.getInstance().install(mDownloadInfo);
				break;
			case DOWNLOADING:
				DownloadTaskManager.getInstance().pauseDownload(mDownloadInfo.downloadTicket, null);
				break;
			case UPDATE:
				DownloadTaskManager.getInstance().addDownloadTask(mDownloadInfo);
				break;
			case PAUSED:
			case INIT:
				DownloadTaskManager.getInstance().startDownload(mDownloadInfo.downloadTicket, null);
				break;
			case FAIL:
				DownloadTaskManager.getInstance().addDownloadTask(mDownloadInfo);
				break;
			default:
				break;
			}
			// Only a redraw is requested here; the label changes when the resulting state event
			// comes back through onAppStateChange.
			invalidate();
		} 
	}

	private String getDownloadTicket() {
		String downloadTicket = null;
		if (mDownloadInfo != null) {
			downloadTicket = mDownloadInfo.downloadTicket;
		}
		return downloadTicket;
	}

	private void initButtonState(DownloadState downloadState) {
		updateStateBtn(downloadState);
	}

	/**
	 * Builds a fresh ButtonResource for the state, then compares its label with the cached holder
	 * to decide whether to repaint.
	 */
	final void updateStateBtn(DownloadState downloadState) {
		boolean loadNewResource = false;
		ButtonResource resHolder = getButtonRes(downloadState);
		String text = resHolder.resolveText(mContext);
		// Nothing is repainted when the label is empty or equals the cached holder's altText.
		loadNewResource = !TextUtils.isEmpty(text)
				&& (mCurrentResourceHolder == null || !text
						.equals(mCurrentResourceHolder.altText));
		if (!loadNewResource) {
			AppLogger.debug("dBtn", "no change for appState");
			return;
		}
		mLastState = downloadState;
		// 更新stateBtn的文本显示
		try {
			updateText(text);
			mDownloadButton.setTextColor(Color.parseColor(resHolder.textColor));
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		// The background is reloaded on the first paint or when the asset name changes, e.g.
		// DOWNLOADING to COMPLETE switches blue to yellow.
		if (mCurrentResourceHolder == null 	|| resHolder.bgAssets != mCurrentResourceHolder.bgAssets) {
			try {
				BackgroundLoader.getInstance().setBackground(mDownloadButton, "blue_button.9.png", resHolder.bgAssets);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
		// 缓存stateBtnRes的相关资源
		if (loadNewResource) {
			mCurrentResourceHolder = resHolder;
		}
	}

	/**
	 * Labels of 4 or more characters widen the minimum to 84dp, shorter ones use 56dp; every label
	 * from getText has 3 characters, such as a letter, a space and a letter, so it gets 56dp.
	 */
	private void updateText(String text) {
		if (text != null) {
			if (text.length() >= 4) {
				this.setMinimumWidth(DisplayUtils.dip2px(mContext, 84.0f));
			} else {
				this.setMinimumWidth(DisplayUtils.dip2px(mContext, 56.0f));
			}
			try {
				mDownloadButton.setText(text);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 更新需要文字资源的stateBtnRes
	 */
	private ButtonResource getButtonRes(DownloadState state) {
        // useAltText stays false and altText is unset, so resolveText returns the text chosen by
        // getText.
        ButtonResource resHolder = new ButtonResource();
        resHolder.bgAssets = getBgBitmap(state);
        resHolder.textColor = getTextColor(state);
        resHolder.text = getText(state);

        return resHolder;
    }

    /**
     * INSTALLED maps to the gray asset, COMPLETE to yellow, and every other state to blue.
     */
    private String getBgBitmap(DownloadState downloadStatus) {
        switch (downloadStatus) {
            case INSTALLED:
                return "gray_button.9.png";
            case COMPLETE:
                return "yellow_button.9.png";
            default:
                return "blue_button.9.png";
        }
    }

    
	/**
	 * Maps each state to its label; INIT, UPDATE and any unlisted state share the default label.
	 */
	private String getText(DownloadState state) {
		String text = "下 载";
		switch (state) {
		case PAUSED:
			text = "继 续";
			break;
		case QUEUING:
			text = "等待中";
			break;
		case DOWNLOADING:
			text = "暂 停";
			break;
		case FAIL:
			text = "重 试";
			break;
		case COMPLETE:
			text = "安 装";
			break;
		case INSTALLED:
			text = "打 开";
			break;
		case UPDATE:
			text = "下 载";
			break;
		case INIT:
		default:
			text = "下 载";
			break;
		}
		return text;
	}

    /**
     * The color strings are #rrggbb values for Color.parseColor; only COMPLETE gets the orange
     * tone.
     */
    private String getTextColor(DownloadState state) {
        switch (state) {
            case COMPLETE:
                return "#ef9c2f";
            default:
                return "#1ba4ec";
    }
    }

	
}
