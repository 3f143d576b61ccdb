/*
 * Hosts full-width global message banners supplied by MessageDisplayQueue. register and
 * unregisterAndHide attach this view to the queue and detach it. When the queue calls
 * onMessageShown, a content view is created once and shows the message. Its show, dismiss and
 * click callbacks become handler messages 101, 102 and 103. handleMessage then reports exposure
 * and may send a receipt, hides the view and tells the queue, or opens the action URL. release
 * drops pending handler messages and cancels the current display.
 */
package com.jaltelio.QDReader.ui.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.CommonApi2;
import com.jaltelio.QDReader.component.entity.msg.Message;
import com.jaltelio.QDReader.component.push.MessageDisplayQueue;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.other.ActionUrlProcess;

public class MsgGlobalClientView extends FrameLayout implements Handler.Callback, MessageDisplayQueue.MessageShowListener {
    MsgGlobalContentView contentView;
    ActivityHandler handler;
    private String logTag = "全端消息";

    public MsgGlobalClientView(Context context) {
        super(context);
        // The view starts hidden and becomes visible only when a message is shown.
        setVisibility(GONE);
        this.handler = new ActivityHandler(this);
    }

    /**
     * The click path (103) passes true, so the queue is not told. The dismiss path (102) passes
     * false, which calls onMsgViewHidden.
     */
    private void hideView(boolean isUnregister) {
        setVisibility(GONE);
        if (!isUnregister) {
            MessageDisplayQueue.getInstance().onMsgViewHidden();
        }
    }

    @Override
    public void onMessageShown(final Message msg) {
        ensureContentView();
        if (this.contentView == null) {
            return;
        }
        setVisibility(VISIBLE);
        this.contentView.showMessage(msg, new MsgGlobalContentView.ItemActionListener() {
            @Override
            public void onShow() {
                if (MsgGlobalClientView.this.handler != null) {
                    // what 101 carries the message itself, so handleMessage can track exposure and
                    // send a receipt for it.
                    android.os.Message SHOW = new android.os.Message();
                    SHOW.what = 101;
                    SHOW.obj = msg;
                    MsgGlobalClientView.this.handler.sendMessage(SHOW);
                }
            }

            @Override
            public void onDismiss() {
                if (MsgGlobalClientView.this.handler != null) {
                    android.os.Message DISMISS = new android.os.Message();
                    DISMISS.what = 102;
                    MsgGlobalClientView.this.handler.sendMessage(DISMISS);
                }
            }

            @Override
            public void onClick(View v) {
                // An empty action URL posts nothing, but the click is still tracked.
                String url = msg.ActionUrl;
                if (!TextUtils.isEmpty(url)) {
                    android.os.Message MSG = new android.os.Message();
                    MSG.what = 103;
                    MSG.obj = url;
                    MsgGlobalClientView.this.handler.sendMessage(MSG);
                }
                AppClickTracker.trackView(v);
            }
        });
    }

    public void setPaddingTop(int padding) {
        setPadding(0, padding, 0, 0);
    }

    /**
     * 汇报全端消息回执数据给服务端
     *
     * @param msgIds 汇报的消息ID
     */
    public void reportReceipt(String msgIds) {
        // Runs on the IO pool. A null context or a null id string only logs. Success is logged
        // only when Result reads "0"; any other value is ignored without logging, and onError logs
        // the failure.
        ThreadPools.getIoPool().submit(new Runnable() {
            @Override
            public void run() {
                if (MsgGlobalClientView.this.getContext() == null || msgIds == null) {
                    Logger.e(MsgGlobalClientView.this.logTag, "大额打赏消息回执失败！return");
                } else {
                    CommonApi2.h(MsgGlobalClientView.this.getContext(), msgIds, new ResultCallback() {
                        public void onSuccess(QDHttpResp result) {
                            if (result != null && result.toJsonObject() != null) {
                                if ("0".equals(result.toJsonObject().optString("Result"))) {
                                    Logger.e(MsgGlobalClientView.this.logTag, "大额打赏消息回执服务端成功！msgIds=" + msgIds);
                                    return;
                                }
                            }
                        }

                        public void onError(QDHttpResp errorResponse) {
                            Logger.e(MsgGlobalClientView.this.logTag, "大额打赏消息回执服务端失败！msgIds=" + msgIds);
                        }
                    });
                }
            }
        });
    }

    /**
     * Created once, at screen width by the gp dimension height, and reused for every later
     * message.
     */
    private void ensureContentView() {
        if (this.contentView == null) {
            this.contentView = new MsgGlobalContentView(getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ScreenUtil.getScreenWidth(),
                    getResources().getDimensionPixelSize(R.dimen.gp));
            addView(this.contentView, params);
            return;
        }
    }

    /**
     * Clearing every pending 101–103 message keeps queued callbacks from reaching the view after
     * teardown.
     */
    public void release() {
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        if (this.contentView != null) {
            this.contentView.cancelDisplay();
        }
    }

    /**
     * Leaves the queue before cancelling and hiding. Unlike hideView, this path does not call
     * onMsgViewHidden.
     */
    public void unregisterAndHide() {
        MessageDisplayQueue.getInstance().stopShowing(this);
        if (contentView != null) {
            contentView.cancelDisplay();
        }
        setVisibility(View.GONE);
    }

    /**
     * priorityDisplay is passed to the queue unchanged.
     */
    public void register(boolean priorityDisplay) {
        MessageDisplayQueue.getInstance().startShowing(this, priorityDisplay);
    }

    @Override
    public boolean handleMessage(android.os.Message msg) {
        if (msg != null) {
            switch (msg.what) {
                case 101:
                    // The exposure tracking below casts the context to Activity, so this view must
                    // be created with an Activity context.
                    if (msg.obj instanceof Message) {
                        Message entity = (Message) msg.obj;
                        MessageDisplayQueue.getInstance().onMsgViewShown();
                        AutoTracker.trackExposure(new AutoTrackerItem.Builder().setPn(((Activity) getContext()).getClass().getSimpleName())
                                .setDid(entity.ActionUrl).setDt("5").setCol("globalmsg").buildCol());
                        // A receipt is sent only when isNeedReceipt equals 1, using the message id
                        // as a string.
                        if (entity.isNeedReceipt == 1) {
                            reportReceipt(String.valueOf(entity.MessageId));
                            break;
                        }
                    }
                    break;
                case 102:
                    hideView(false);
                    break;
                case 103:
                    // A null payload is ignored and the view stays shown.
                    if (msg.obj == null) {
                        break;
                    }
                    String url = msg.obj.toString();
                    ActionUrlProcess.process(getContext(), Uri.parse(url));
                    // Hidden with true, so the queue gets no hidden notice on the click path.
                    hideView(true);
                    AutoTracker.trackClick(((Activity) getContext()).getClass().getSimpleName(),
                            "layoutGlobalMsg", url, "5", "globalmsg", null);
                    break;
                default:
                    break;
            }
        }
        // Returns false for every message, including unknown what values.
        return false;
    }
}
