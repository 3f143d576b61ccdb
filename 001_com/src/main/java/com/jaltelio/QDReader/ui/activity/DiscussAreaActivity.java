/*
 * Runs the chat area for one book: a pager with two DiscussAreaView pages, plus a bottom bar that
 * shows a text input, a config message or a send-hongbao button. onCreate reads the intent, builds
 * the views, creates mCurrentUser and mReportController, and binds MsgService. onResume then
 * fetches the chat config through getHongBaoChatConf, which sets mConfig, updates the user and
 * reloads the current page. Typed text is added to the list as pending and sent through the
 * service. The service answer arrives on the receiver and is matched back through mSendingMsgMap
 * by creation time. Pushed messages pass the dedup checks in processReceive, and the receiver is
 * registered only once a page load has reported back.
 */
package com.jaltelio.QDReader.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.LongSparseArray;
import androidx.viewpager.widget.ViewPager;

import com.qd.ui.component.widget.tab.QDUIViewPagerIndicator;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.bll.manager.DiscussPopupHelper;
import com.jaltelio.QDReader.component.api.CommentConfigApi;
import com.jaltelio.QDReader.component.api.MessageApi;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.entity.msg.DiscussPermission;
import com.jaltelio.QDReader.component.entity.msg.Message;
import com.jaltelio.QDReader.component.entity.msg.MessageDiscuss;
import com.jaltelio.QDReader.component.msg.MsgServiceComponents;
import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.converter.ChineseConverter;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPagerAdapter;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.service.MsgService;
import com.jaltelio.QDReader.ui.view.DiscussAreaView;
import com.jaltelio.QDReader.ui.view.emoji.QDEmojiExView;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.util.QDSafeBindUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DiscussAreaActivity extends BaseActivity implements Handler.Callback {
    /**
     * Codes for the bottomVisibility argument of changeBottomVisible: 0 leaves the bar as it is, 1
     * shows it and 2 hides it.
     */
    private static final int BOTTOM_GONE = 2;
    private static final int BOTTOM_NOT_CHANGE = 0;
    private static final int BOTTOM_VISIBLE = 1;
    private BookItem mBookItem;
    private String mBookName;
    private View mBottom;
    private ChatConfig mConfig;
    private DiscussPermission mCurrentUser;
    private DiscussAreaView mCurrentView;
    private EditText mEdittext;
    private ImageView mEmojiBtn;
    private QDEmojiExView mEmojiView;
    private ViewStub mEmojiViewStub;
    private TextView mEmptyView;
    private ChineseConverter mEncode;
    private View mHongBaoSend;
    private ImageView mHongBaoSendIcon;
    private InputMethodManager mImeOptions;
    private TextView mManageBtn;
    private TextView mMsgConfigText;
    private View mMsgEditextLayout;
    private View mMsgSend;
    private DiscussPopupHelper mReportController;
    private MsgService mService;
    private QDUIViewPagerIndicator mTabView;
    private QDViewPagerAdapter mViewAdapter;
    private ArrayList<View> mViewArray;
    private QDViewPager mViewPager;
    /**
     * A negative id means no book was given; both initFieldsFromIntent and onResume finish the
     * activity in that case.
     */
    private long mQDBookId = -1;
    private long mHongbaoId = -1;
    /**
     * Passed only to the all-messages page; the filtered page is always built with -1, and
     * handleNoConfig resets the current view's copy to -1.
     */
    private long mOpenHongbaoId = -1;
    /**
     * Holds ordinary messages (type 0) that arrive while the config forbids talking.
     * addMissedMessage moves them onto the all page once talking is allowed, and a reloading
     * config fetch discards them.
     */
    private ArrayList<MessageDiscuss> mMsgMissedList = new ArrayList<>();
    /**
     * Holds messages handed to MsgService, keyed by their creation time in milliseconds, until
     * processSend finds the service result carrying the same time.
     */
    private LongSparseArray<MessageDiscuss> mSendingMsgMap = new LongSparseArray<>();
    /**
     * Holds texts this user sent whose push echo has not yet arrived; alreadyInSendList removes
     * one entry per matching echo, so one send suppresses exactly one echo.
     */
    private ArrayList<String> mSendMsgList = new ArrayList<>();
    /**
     * Posts work back to the main thread from the IO pool and for delayed refreshes; onDestroy
     * removes all of its pending callbacks.
     */
    private ActivityHandler mHandler = new ActivityHandler(this);
    private MessageDiscuss mInMsg = null;
    /**
     * Keeps registReciver to a single registration and tells onDestroy whether there is anything
     * to unregister.
     */
    private boolean mHasRegistBro = false;
    /**
     * Starts true so that the first onResume fetches the config; the config-text click sets it
     * again after handing an action URL to ActionUrlProcess.
     */
    private boolean mReload = true;
    /**
     * Newest message time seen. onDestroy stores it as the book extra "CheckHongBaoTimeStamp".
     */
    private long mSaveTime = -1;
    /**
     * Overwritten by initFieldsFromIntent with the "from" extra, which may be null; isFrom then
     * returns false and the manage intent omits the extra.
     */
    private String mFrom = "";
    private String mParentFrom = "";
    /**
     * Sends the new-message action to processReceive and the send-result action to processSend;
     * any other action, or a null intent, is ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppMethodBeat.i(17516);
            if (intent != null) {
                if ("com.jaltelio.QDReader.message.NEW".equals(intent.getAction())) {
                    DiscussAreaActivity.this.processReceive(intent);
                } else if ("com.jaltelio.QDReader.components.push.MDSHandler.ACTION_SEND_COMOLATE".equals(intent.getAction())) {
                    DiscussAreaActivity.this.processSend(intent);
                }
            }
            AppMethodBeat.o(17516);
        }
    };
    /**
     * Serves every clickable view in the screen and dispatches on the view id through nested
     * tests; ids not listed fall through to tracking only.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AppMethodBeat.i(22609);
            int id = view.getId();
            if (id != R.id.btnBack) {
                if (id != R.id.ivEmoji) {
                    if (id == R.id.btn_details) {
                        // Prefers the shelf BookItem when the book is on the local shelf, and
                        // otherwise builds the detail item from the id alone.
                        ShowBookDetailItem item = DiscussAreaActivity.this.mBookItem != null ? new ShowBookDetailItem(DiscussAreaActivity.this.mBookItem) : new ShowBookDetailItem(DiscussAreaActivity.this.mQDBookId);
                        DiscussAreaActivity.this.showBookDetail(item);
                    } else if (id == R.id.msg_config_text) {
                        // With no config, or a config without an action URL, a tap fetches the
                        // config again with a page reload. That is the retry path after
                        // handleNoConfig shows an error here.
                        if (DiscussAreaActivity.this.mConfig != null && DiscussAreaActivity.this.mConfig.actionUrl != null) {
                            if (DiscussAreaActivity.this.mConfig.actionUrl == null) {
                                AppClickTracker.trackClick(view);
                                AppMethodBeat.o(22609);
                                return;
                            }
                            // Add-to-shelf URLs are handled here by addBook. Any other URL goes to
                            // ActionUrlProcess, and unless it returns 14, mReload makes the next
                            // onResume fetch the config again.
                            if (DiscussAreaActivity.this.mConfig.actionUrl.toString().startsWith("QDReader://AddBookshelf")) {
                                DiscussAreaActivity.this.addBook(DiscussAreaActivity.this.mConfig.actionUrl);
                            } else if (ActionUrlProcess.process(DiscussAreaActivity.this, DiscussAreaActivity.this.mConfig.actionUrl) != 14) {
                                DiscussAreaActivity.this.mReload = true;
                            }
                        } else {
                            DiscussAreaActivity.this.getHongBaoChatConf(true, false);
                        }
                    } else if (id != R.id.msg_send) {
                        if ((id != R.id.msg_send_red) && (id != R.id.send_hongbao)) {
                            if (id == R.id.btn_manage) {
                                // needGetChatConf starts a config fetch and returns true when
                                // mConfig is missing, so the first tap in that state only loads
                                // the config and a later tap opens the manage screen.
                                if (!DiscussAreaActivity.this.isLogin()) {
                                    DiscussAreaActivity.this.login();
                                } else if (!DiscussAreaActivity.this.needGetChatConf()) {
                                    Intent intent = new Intent();
                                    intent.setClass(DiscussAreaActivity.this, DiscussAreaManageActivity.class);
                                    intent.putExtra("UserType", DiscussAreaActivity.this.mCurrentUser.getPowerType());
                                    intent.putExtra("BookId", DiscussAreaActivity.this.mQDBookId);
                                    intent.putExtra("MaxAdminNum", DiscussAreaActivity.this.mConfig.maxAdminCount);
                                    if (!StringUtils2.isBlank(DiscussAreaActivity.this.mFrom)) {
                                        intent.putExtra("From", DiscussAreaActivity.this.mFrom);
                                    }
                                    // onActivityResult reads "currentAdminCount" back from this
                                    // request code and stores it in mConfig.
                                    DiscussAreaActivity.this.startActivityForResult(intent, 1015);
                                }
                            }
                        } else {
                            // Both hongbao views first pass the safe-phone-bind check. Only on
                            // success does the hongbao chooser open, and its result comes back
                            // under request 1013.
                            QDSafeBindUtils.checkSafePhoneBind(DiscussAreaActivity.this, new CommentConfigApi.CommentResultListener() {
                                @Override
                                public void onCommentResult(boolean success, JSONObject object) {
                                    AppMethodBeat.i(18734);
                                    if (success) {
                                        Intent intent = new Intent();
                                        intent.setClass(DiscussAreaActivity.this, ChooseHongbaoTypeActivity.class);
                                        intent.putExtra("bookName", DiscussAreaActivity.this.mBookName);
                                        intent.putExtra("bookId", DiscussAreaActivity.this.mQDBookId);
                                        intent.putExtra("from", "DiscussAreaActivity");
                                        DiscussAreaActivity.this.startActivityForResult(intent, 1013);
                                    }
                                    AppMethodBeat.o(18734);
                                }
                            });
                        }
                    } else {
                        DiscussAreaActivity.this.sendMsg();
                    }
                } else if (((Integer) DiscussAreaActivity.this.mEmojiBtn.getTag()).intValue() == R.drawable.aey) {
                    DiscussAreaActivity.this.mImeOptions.hideSoftInputFromWindow(DiscussAreaActivity.this.mEdittext.getWindowToken(), 0);
                    DiscussAreaActivity.this.mEmojiBtn.setImageResource(R.drawable.aez);
                    DiscussAreaActivity.this.mEmojiBtn.setTag(Integer.valueOf(R.drawable.aez));
                    DiscussAreaActivity.this.showEmojiView(true);
                } else if (((Integer) DiscussAreaActivity.this.mEmojiBtn.getTag()).intValue() == R.drawable.aez) {
                    DiscussAreaActivity.this.mEmojiBtn.setImageResource(R.drawable.aey);
                    DiscussAreaActivity.this.mEmojiBtn.setTag(Integer.valueOf(R.drawable.aey));
                    DiscussAreaActivity.this.mImeOptions.toggleSoftInput(0, 2);
                    DiscussAreaActivity.this.showEmojiView(false);
                }
            } else {
                DiscussAreaActivity.this.finish();
            }
            // Reached by every branch except the early return above, which tracks the click
            // itself.
            AppClickTracker.trackClick(view);
            AppMethodBeat.o(22609);
        }
    };
    /**
     * Handed to both pages, so a touch on either list closes the emoji panel and the keyboard.
     * Resetting the tag to aey means the next emoji tap opens the panel again.
     */
    private QDSuperRefreshLayout.TouchListener dispatchTouchListener = new QDSuperRefreshLayout.TouchListener() {
        @Override
        public void onTouchDown() {
            AppMethodBeat.i(17972);
            if ((DiscussAreaActivity.this.mEmojiView != null) && (DiscussAreaActivity.this.mEmojiView.getVisibility() == View.VISIBLE)) {
                DiscussAreaActivity.this.showEmojiView(false);
                DiscussAreaActivity.this.mEmojiBtn.setImageResource(R.drawable.aey);
                DiscussAreaActivity.this.mEmojiBtn.setTag(Integer.valueOf(R.drawable.aey));
            }
            DiscussAreaActivity.this.mImeOptions.hideSoftInputFromWindow(DiscussAreaActivity.this.mEdittext.getWindowToken(), 0);
            AppMethodBeat.o(17972);
        }
    };
    /**
     * mService stays null until the local binder connects and again after a disconnect;
     * sendMsg(MessageDiscuss) checks it before using the service. A failed cast is logged and
     * leaves it null.
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            AppMethodBeat.i(17478);
            try {
                DiscussAreaActivity.this.mService = (MsgService) ((MsgServiceComponents.LocalBinder) binder).getService();
            } catch (Exception e) {
                Logger.exception(e);
            }
            AppMethodBeat.o(17478);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            AppMethodBeat.i(17473);
            DiscussAreaActivity.this.mService = null;
            AppMethodBeat.o(17473);
        }
    };

    private void addBook(final Uri uri) {
        AppMethodBeat.i(17580);
        setRefresh(true);
        showBottomForMessage(getString(R.string.dax), false);
        ThreadPools.getIoPool().submit(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(17979);
                List<String> pathSegments = uri.getPathSegments();
                if (!QDBookManager.getInstance().addBookByInfo(Long.parseLong(pathSegments.get(0)), uri.getQueryParameter("BookName"), uri.getQueryParameter("Author"))) {
                    DiscussAreaActivity.this.mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            AppMethodBeat.i(19856);
                            DiscussAreaActivity.this.showToast(DiscussAreaActivity.this.getString(R.string.b1a), false);
                            DiscussAreaActivity.this.setRefresh(false);
                            DiscussAreaActivity.this.showBottomForMessage(DiscussAreaActivity.this.getString(R.string.b1h), true);
                            AppMethodBeat.o(19856);
                        }
                    });
                } else {
                    DiscussAreaActivity.this.mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            AppMethodBeat.i(18278);
                            DiscussAreaActivity.this.showToast(DiscussAreaActivity.this.getString(R.string.b1_), true);
                            DiscussAreaActivity.this.setRefresh(false);
                            // After a successful add, the config is fetched again without a
                            // reload, so a change to canTalk brings in the missed messages instead
                            // of reloading the page.
                            DiscussAreaActivity.this.getHongBaoChatConf(false, false);
                            DiscussAreaActivity.this.mMsgConfigText.setEnabled(true);
                            AppMethodBeat.o(18278);
                        }
                    });
                }
                AppMethodBeat.o(17979);
            }
        });
        AppMethodBeat.o(17580);
    }

    /**
     * Missed messages are flushed only while the all page is current; on the filtered page they
     * stay queued for a later call.
     */
    private void addMissedMessage() {
        AppMethodBeat.i(17229);
        if (this.mCurrentView.getType() == DiscussAreaView.TYPE_ALL) {
            this.mCurrentView.addMessages(this.mMsgMissedList);
            this.mMsgMissedList.clear();
        }
        if (this.mCurrentView.isAtLastPosition()) {
            this.mCurrentView.scrollToBottom();
        }
        AppMethodBeat.o(17229);
    }

    /**
     * The bottom position is read before the message is added, so the new row does not change the
     * decision. An open report popup is dismissed before scrolling so it does not stay over a
     * moved row.
     */
    private void addMsg(MessageDiscuss discuss) {
        AppMethodBeat.i(17499);
        boolean atLastPosition = this.mCurrentView.isAtLastPosition();
        this.mCurrentView.addMessage(discuss);
        if (atLastPosition) {
            if (this.mReportController.getPopupWindow() != null) {
                this.mReportController.getPopupWindow().dismiss();
            }
            this.mCurrentView.scrollToBottom();
        }
        checkEmptyView();
        AppMethodBeat.o(17499);
    }

    /**
     * Messages of any type other than 0 are always shown. Type 0 messages are shown only when a
     * config exists and allows talking; otherwise they wait in mMsgMissedList.
     */
    private void addMsgToList(MessageDiscuss discuss) {
        AppMethodBeat.i(17461);
        if ((this.mConfig != null && this.mConfig.canTalk) || (discuss.type != 0)) {
            addMsg(discuss);
        } else {
            this.mMsgMissedList.add(discuss);
        }
        AppMethodBeat.o(17461);
    }

    private boolean alreadyInMsgList(MessageDiscuss discuss) {
        AppMethodBeat.i(17447);
        boolean contains = this.mCurrentView.containsMessage(discuss);
        AppMethodBeat.o(17447);
        return contains;
    }

    /**
     * Matches only this user's own type 0 messages against the texts they sent. A match consumes
     * that entry, so calling this also changes mSendMsgList.
     */
    private boolean alreadyInSendList(MessageDiscuss discuss) {
        AppMethodBeat.i(17440);
        if ((discuss.type == 0) && (discuss.isSelf) && (this.mSendMsgList.contains(discuss.message))) {
            this.mSendMsgList.remove(discuss.message);
            AppMethodBeat.o(17440);
            return true;
        }
        AppMethodBeat.o(17440);
        return false;
    }

    /**
     * For bottomVisibility, 1 maps to VISIBLE (0) and 2 to GONE (8). Loading shows the loading
     * text, and no config shows the given message, enabled so that a tap retries. On the all page
     * with config: talking allowed flips to the input, type 2 shows the hongbao button, and
     * otherwise the config message shows, clickable only with a non-blank action URL. On the
     * filtered page the bar is always hidden.
     */
    private void changeBottomVisible(boolean loading, String message, int bottomVisibility) {
        AppMethodBeat.i(17257);
        if (bottomVisibility != 0) {
            this.mBottom.setVisibility(bottomVisibility == 1 ? 0 : 8);
        }
        if (loading) {
            showBottomForMessage(getString(R.string.das), false);
            AppMethodBeat.o(17257);
            return;
        }
        if (this.mConfig == null) {
            showBottomForMessage(message, true);
            AppMethodBeat.o(17257);
            return;
        }
        if (this.mCurrentView.getType() == DiscussAreaView.TYPE_ALL) {
            if (this.mConfig.canTalk) {
                showAnimation();
                // This is the only place that re-enables mCurrentUser after getHongBaoChatConf
                // disabled it, so the user stays disabled whenever talking is not allowed or the
                // filtered page is current.
                this.mCurrentUser.setEnabled(true);
            } else {
                this.mMsgEditextLayout.setVisibility(View.GONE);
                if (this.mConfig.type == 2) {
                    showBottomForHongbao();
                } else {
                    Uri actionUrl = this.mConfig.actionUrl;
                    boolean enabled = actionUrl != null && !StringUtils2.isBlank(actionUrl.toString());
                    showBottomForMessage(this.mConfig.message, enabled);
                }
            }
        } else {
            this.mBottom.setVisibility(View.GONE);
        }
        AppMethodBeat.o(17257);
    }

    /**
     * Adds a local type 3 notice line that is never sent to the server. The bottom check is taken
     * before adding so the list follows only if the user was already at the end.
     */
    private void fakeMessage(String content) {
        AppMethodBeat.i(17396);
        MessageDiscuss discuss = new MessageDiscuss();
        discuss.type = 3;
        discuss.time = System.currentTimeMillis();
        discuss.isSelf = false;
        discuss.message = content;
        boolean atLastPosition = this.mCurrentView.isAtLastPosition();
        this.mCurrentView.addMessage(discuss);
        this.mCurrentView.notifyDataChanged();
        if (atLastPosition) {
            this.mCurrentView.scrollToBottom();
        }
        AppMethodBeat.o(17396);
    }

    /**
     * Power type 1 picks one notice text, and any other value picks the other.
     */
    private void fakeMessageForAdmin(int powerType) {
        AppMethodBeat.i(17373);
        String text;
        if (powerType == 1) {
            text = getString(R.string.afd);
        } else {
            text = getString(R.string.afb);
        }
        fakeMessage(text);
        AppMethodBeat.o(17373);
    }

    private void fakeMessageForAuthor(int powerType, String name) {
        AppMethodBeat.i(17384);
        String text;
        if (powerType == 1) {
            text = String.format(getString(R.string.afc), name);
        } else {
            text = String.format(getString(R.string.afa), name);
        }
        fakeMessage(text);
        AppMethodBeat.o(17384);
    }

    /**
     * Builds the pending outgoing message from the edit text and mCurrentUser, with isSending true
     * and status 0. Its time field later serves as the key in mSendingMsgMap.
     */
    private MessageDiscuss getSelfInputMsg() {
        AppMethodBeat.i(17559);
        MessageDiscuss discuss = new MessageDiscuss();
        discuss.bookId = this.mQDBookId;
        String bookName;
        if (this.mBookName == null) {
            bookName = "";
        } else {
            bookName = this.mBookName;
        }
        discuss.bookName = bookName;
        discuss.level = this.mCurrentUser.getFansLevel();
        discuss.fansLevel = this.mCurrentUser.getFans();
        discuss.type = 0;
        discuss.time = System.currentTimeMillis();
        discuss.status = 0;
        discuss.isSelf = true;
        discuss.message = this.mEdittext.getText().toString();
        discuss.userName = QDUserManager.getInstance().getNickName();
        discuss.isSending = true;
        discuss.powerType = this.mCurrentUser.getPowerType();
        discuss.forbiddenExpiredTime = this.mCurrentUser.getForbiddenExpiredTime();
        AppMethodBeat.o(17559);
        return discuss;
    }

    /**
     * Builds a local type 3 line whose text is the server's error message.
     */
    private MessageDiscuss getSendFailedMessage(String content) {
        AppMethodBeat.i(17485);
        MessageDiscuss discuss = new MessageDiscuss();
        discuss.type = 3;
        discuss.time = System.currentTimeMillis();
        discuss.isSelf = false;
        discuss.message = content;
        AppMethodBeat.o(17485);
        return discuss;
    }

    /**
     * The bar is hidden (code 2) before changeBottomVisible sets the text for a missing config, so
     * the error text is prepared but not shown until a later call makes the bar visible.
     */
    private void handleNoConfig(String message) {
        AppMethodBeat.i(17186);
        setRefresh(false);
        checkEmptyView();
        this.mCurrentView.setLoadingError(message);
        this.mCurrentView.setOpenHongbaoId(-1L);
        changeBottomVisible(false, message, 2);
        AppMethodBeat.o(17186);
    }

    @SuppressLint({"ClickableViewAccessibility"})
    private void initEdittextListeners() {
        AppMethodBeat.i(17128);
        if (this.mEdittext != null) {
            this.mEdittext.setOnTouchListener(new View.OnTouchListener() {
                @Override
                @SuppressLint({"ClickableViewAccessibility"})
                public boolean onTouch(View view, MotionEvent event) {
                    AppMethodBeat.i(20500);
                    // Stops parents such as the pager from taking the touch while the input is
                    // used. Returning false lets the EditText still handle focus, the cursor and
                    // the keyboard.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    DiscussAreaActivity.this.showEmojiView(false);
                    if (DiscussAreaActivity.this.mEmojiView != null) {
                        DiscussAreaActivity.this.mEmojiView.setEditTouched(true);
                    }
                    DiscussAreaActivity.this.mEmojiBtn.setImageResource(R.drawable.aey);
                    DiscussAreaActivity.this.mEmojiBtn.setTag(Integer.valueOf(R.drawable.aey));
                    AppMethodBeat.o(20500);
                    return false;
                }
            });
            this.mEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                    AppMethodBeat.i(22829);
                    // 66 is KeyEvent.KEYCODE_ENTER and 1 is ACTION_UP. Both down and up are
                    // consumed, so Enter never inserts a line break, and only the up sends, so one
                    // press sends once. An IME action comes without a key event.
                    if (event != null && event.getKeyCode() == 66) {
                        if ((event.getAction() == MotionEvent.ACTION_UP) && (DiscussAreaActivity.this.mMsgSend.isEnabled())) {
                            DiscussAreaActivity.this.sendMsg();
                        }
                        AppMethodBeat.o(22829);
                        return true;
                    }
                    AppMethodBeat.o(22829);
                    return false;
                }
            });
            // The send button follows only the length of the text, so whitespace-only input
            // enables it; sendMsg then rejects that input with a toast.
            this.mEdittext.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    AppMethodBeat.i(17476);
                    if ((editable != null) && (editable.length() > 0)) {
                        DiscussAreaActivity.this.mMsgSend.setEnabled(true);
                    } else {
                        DiscussAreaActivity.this.mMsgSend.setEnabled(false);
                    }
                    AppMethodBeat.o(17476);
                }

                @Override
                public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
            });
        }
        AppMethodBeat.o(17128);
    }

    /**
     * A ViewStub can be inflated only once. The guard in showEmojiView calls this only while
     * mEmojiView is null, and the panel limits the bound input to 100 characters.
     */
    private void initEmojiView() {
        AppMethodBeat.i(17160);
        if (this.mEmojiViewStub == null) {
            AppMethodBeat.o(17160);
            return;
        }
        View view = this.mEmojiViewStub.inflate();
        if (view != null) {
            this.mEmojiView = ((QDEmojiExView) view.findViewById(R.id.emojiView));
            this.mEmojiView.bindEditText(this.mEdittext);
            this.mEmojiView.setMaxLength(100);
        }
        AppMethodBeat.o(17160);
    }

    /**
     * A missing or negative QDBookId calls finish, but onCreate keeps running its setup
     * afterwards. mBookItem is null when the book is not on the shelf, and beforeLoadData looks it
     * up again.
     */
    private void initFieldsFromIntent(Intent intent) {
        AppMethodBeat.i(17074);
        if (intent == null) {
            AppMethodBeat.o(17074);
            return;
        }
        this.mQDBookId = intent.getLongExtra("QDBookId", -1L);
        if (this.mQDBookId < 0L) {
            finish();
            AppMethodBeat.o(17074);
            return;
        }
        this.mBookItem = QDBookManager.getInstance().getBookByQdId(this.mQDBookId);
        this.mBookName = intent.getStringExtra("BookName");
        this.mHongbaoId = intent.getLongExtra("HongbaoId", -1L);
        this.mOpenHongbaoId = intent.getLongExtra("OpenHongbaoId", -1L);
        this.mFrom = intent.getStringExtra("from");
        this.mParentFrom = intent.getStringExtra("parentFrom");
        this.mInMsg = ((MessageDiscuss) intent.getParcelableExtra("msg_discuss"));
        AppMethodBeat.o(17074);
    }

    /**
     * The send button starts disabled until the TextWatcher sees text, and the emoji tag starts at
     * aey, which the click listener relies on when it casts the tag.
     */
    private void initView() {
        AppMethodBeat.i(17116);
        findViewById(R.id.btnBack).setOnClickListener(this.onClickListener);
        TextView titleView = (TextView) findViewById(R.id.title);
        String title;
        if (this.mBookName == null) {
            title = "";
        } else {
            title = this.mBookName;
        }
        titleView.setText(title);
        findViewById(R.id.btn_details).setOnClickListener(this.onClickListener);
        this.mManageBtn = ((TextView) findViewById(R.id.btn_manage));
        this.mManageBtn.setOnClickListener(this.onClickListener);
        this.mEmptyView = ((TextView) findViewById(R.id.no_msg));
        this.mTabView = ((QDUIViewPagerIndicator) findViewById(R.id.chooseTabView));
        this.mViewPager = ((QDViewPager) findViewById(R.id.msgViewPager));
        this.mBottom = findViewById(R.id.layoutBottom);
        this.mHongBaoSendIcon = ((ImageView) findViewById(R.id.msg_send_red));
        this.mHongBaoSendIcon.setOnClickListener(this.onClickListener);
        this.mHongBaoSend = findViewById(R.id.send_hongbao);
        this.mHongBaoSend.setOnClickListener(this.onClickListener);
        this.mMsgConfigText = ((TextView) findViewById(R.id.msg_config_text));
        this.mMsgConfigText.setOnClickListener(this.onClickListener);
        this.mMsgEditextLayout = findViewById(R.id.msg_editext_layout);
        this.mEdittext = ((EditText) findViewById(R.id.msg_edittext));
        initEdittextListeners();
        this.mEmojiBtn = ((ImageView) findViewById(R.id.ivEmoji));
        this.mEmojiBtn.setTag(Integer.valueOf(R.drawable.aey));
        this.mEmojiBtn.setOnClickListener(this.onClickListener);
        this.mMsgSend = findViewById(R.id.msg_send);
        this.mMsgSend.setEnabled(false);
        this.mMsgSend.setOnClickListener(this.onClickListener);
        this.mEmojiViewStub = ((ViewStub) findViewById(R.id.viewStubEmoji));
        AppMethodBeat.o(17116);
    }

    /**
     * Builds two pages for the same book: the all page, which also gets the open-hongbao id, and
     * the filtered page. Both get the touch listener that closes the input helpers.
     */
    private void initViewPager() {
        AppMethodBeat.i(17151);
        DiscussAreaView allView = new DiscussAreaView(this, DiscussAreaView.TYPE_ALL, this.mQDBookId, this.mBookName, this.mHongbaoId, this.mOpenHongbaoId);
        allView.setDispatchTouchListener(this.dispatchTouchListener);
        DiscussAreaView filteredView = new DiscussAreaView(this, DiscussAreaView.TYPE_FILTERED, this.mQDBookId, this.mBookName, this.mHongbaoId, -1L);
        filteredView.setDispatchTouchListener(this.dispatchTouchListener);
        this.mViewArray = new ArrayList<>();
        this.mViewArray.add(allView);
        this.mViewArray.add(filteredView);
        this.mViewAdapter = new QDViewPagerAdapter<>(this.mViewArray);
        ArrayList<String> titles = new ArrayList<>();
        titles.add(getString(R.string.brm));
        titles.add(getString(R.string.d21));
        this.mViewAdapter.setPageTitles(titles);
        this.mViewPager.setAdapter(this.mViewAdapter);
        this.mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                AppMethodBeat.i(20330);
                DiscussAreaActivity.this.mEmptyView.setVisibility(View.GONE);
                if ((DiscussAreaActivity.this.mViewAdapter != null) && (position < DiscussAreaActivity.this.mViewArray.size())) {
                    DiscussAreaActivity.this.mCurrentView = ((DiscussAreaView) DiscussAreaActivity.this.mViewArray.get(position));
                } else {
                    DiscussAreaActivity.this.finish();
                }
                // When isFilteredOrEmpty returns false, the page is only given a visible bar.
                // Otherwise it loads, through a full config fetch if none exists yet, and the bar
                // is shown for page 0 and hidden for any other page.
                if (!DiscussAreaActivity.this.mCurrentView.isFilteredOrEmpty()) {
                    DiscussAreaActivity.this.changeBottomVisible(false, null, 1);
                    AppMethodBeat.o(20330);
                    return;
                }
                if (DiscussAreaActivity.this.mConfig == null) {
                    DiscussAreaActivity.this.getHongBaoChatConf(true, false);
                } else {
                    DiscussAreaActivity.this.mCurrentView.loadData(true);
                }
                int bottomVisibility;
                if (position != 0) {
                    bottomVisibility = 2;
                } else {
                    bottomVisibility = 1;
                }
                DiscussAreaActivity.this.changeBottomVisible(false, null, bottomVisibility);
                AppMethodBeat.o(20330);
            }
        });
        // Every other method reads mCurrentView, so it is set here to the all page before any
        // config fetch or message can use it.
        this.mViewPager.setCurrentItem(0);
        this.mTabView.setupWithViewPager(this.mViewPager);
        this.mCurrentView = allView;
        AppMethodBeat.o(17151);
    }

    /**
     * A hongbao already added from the chooser result in onActivityResult is found here by
     * containsSimilarMessage, so its push copy is not shown twice.
     */
    private boolean isSelfSendHongbao(MessageDiscuss discuss) {
        AppMethodBeat.i(17451);
        boolean contains = this.mCurrentView.containsSimilarMessage(discuss);
        AppMethodBeat.o(17451);
        return contains;
    }

    /**
     * On the filtered page, ordinary chat messages are routed to the all page at index 0 instead.
     * An echo of the user's own send only refreshes that page. Returning true tells processReceive
     * the message has been handled; every other case returns false.
     */
    private boolean notBelongToCurrentView(MessageDiscuss discuss) {
        AppMethodBeat.i(17431);
        if ((this.mCurrentView.getType() == DiscussAreaView.TYPE_FILTERED) && (discuss.type == 0)) {
            if ((this.mViewArray != null) && (!this.mViewArray.isEmpty())) {
                DiscussAreaView allView = (DiscussAreaView) this.mViewArray.get(0);
                if (allView == null) {
                    AppMethodBeat.o(17431);
                    return false;
                }
                if (!alreadyInSendList(discuss)) {
                    allView.addMessage(discuss);
                } else {
                    allView.notifyDataChanged();
                }
                AppMethodBeat.o(17431);
                return true;
            }
            AppMethodBeat.o(17431);
            return false;
        }
        AppMethodBeat.o(17431);
        return false;
    }

    /**
     * Power type 1 stays 1, and anything else becomes 2. processReceive passes only 0 or 1, so 0
     * is stored as 2.
     */
    private void processChangePowerType(int powerType) {
        AppMethodBeat.i(17367);
        if (powerType == 1) {
            this.mCurrentUser.setPowerType(1);
        } else {
            this.mCurrentUser.setPowerType(2);
        }
        updateManageBtn();
        fakeMessageForAdmin(powerType);
        AppMethodBeat.o(17367);
    }

    /**
     * Drops messages that are unreadable or belong to another book. A type 4 message with power
     * type 0 or 1 changes the user's role and is not listed; other type 4 values continue as
     * normal messages.
     */
    private void processReceive(Intent intent) {
        AppMethodBeat.i(17358);
        MessageDiscuss discuss;
        try {
            if (!intent.hasExtra("data") || !(intent.getParcelableExtra("data") instanceof Message)) {
                AppMethodBeat.o(17358);
                return;
            }
            discuss = ((Message) intent.getParcelableExtra("data")).mMessDiscuss;
        } catch (Exception e) {
            Logger.exception(e);
            discuss = null;
        }
        if ((discuss == null) || (discuss.bookId != this.mQDBookId)) {
            AppMethodBeat.o(17358);
            return;
        }
        if (discuss.type == 4) {
            int newPowerType = discuss.powerType;
            if ((newPowerType == 0) || (newPowerType == 1)) {
                processChangePowerType(newPowerType);
                AppMethodBeat.o(17358);
                return;
            }
        }
        // The newest time advances before filtering, so duplicates and routed messages still move
        // the saved timestamp forward.
        updateSaveTime(discuss.time);
        // The checks short-circuit in this order, so alreadyInSendList consumes an entry only when
        // notBelongToCurrentView has returned false.
        if ((notBelongToCurrentView(discuss)) || (alreadyInSendList(discuss)) || (alreadyInMsgList(discuss)) || (isSelfSendHongbao(discuss))) {
            Logger.d("DiscussAreaActivity", String.format("onFilter /\uff08\u6d88\u606f\uff09 %1$s / \uff08\u7ea2\u5305\uff09 %2$s / \uff08ID\uff09 %3$d", discuss.message, discuss.hongBaoTitle, Long.valueOf(discuss.messageId)));
            AppMethodBeat.o(17358);
            return;
        }
        addMsgToList(discuss);
        checkEmptyView();
        Logger.d("DiscussAreaActivity", String.format("onReceive /\uff08\u6d88\u606f\uff09 %1$s / \uff08\u7ea2\u5305\uff09 %2$s / \uff08ID\uff09 %3$d", discuss.message, discuss.hongBaoTitle, Long.valueOf(discuss.messageId)));
        AppMethodBeat.o(17358);
    }

    /**
     * Looks up the pending message by the time echoed in the "msg" extra. The entry is removed
     * before the result is applied, so a repeated broadcast for the same time finds nothing.
     */
    private void processSend(Intent intent) {
        AppMethodBeat.i(17479);
        long time = 0L;
        MessageDiscuss discuss;
        try {
            if (!intent.hasExtra("msg") || !(intent.getParcelableExtra("msg") instanceof MessageDiscuss)) {
                AppMethodBeat.o(17479);
                return;
            }
            time = ((MessageDiscuss) intent.getParcelableExtra("msg")).time;
            discuss = this.mSendingMsgMap.get(time);
        } catch (Exception e) {
            Logger.exception(e);
            discuss = null;
        }
        if (discuss == null) {
            AppMethodBeat.o(17479);
            return;
        }
        this.mSendingMsgMap.remove(time);
        boolean atLastPosition = false;
        // "success" means the request completed. Result 0 then marks the message accepted with
        // status 1 and takes its id from Data.Id, or -1 if absent. Any other Result keeps the
        // message's status, drops its text from mSendMsgList since no echo will come, and adds a
        // failure line with the server's message.
        if (intent.getBooleanExtra("success", false)) {
            discuss.isSending = false;
            try {
                JSONObject object = new JSONObject(intent.getStringExtra("httpresp"));
                if (object.optInt("Result", -1) == 0) {
                    discuss.status = 1;
                    if (object.has("Data")) {
                        JSONObject data = object.optJSONObject("Data");
                        if (data != null) {
                            discuss.messageId = data.optLong("Id", -1L);
                            Logger.d("DiscussAreaActivity", "Send Message Id = " + discuss.messageId);
                        }
                    }
                } else {
                    // Read before the failure line is added, so the list scrolls only if the user
                    // was already at the end.
                    atLastPosition = this.mCurrentView.isAtLastPosition();
                    this.mSendMsgList.remove(discuss.message);
                    MessageDiscuss failedMessage = getSendFailedMessage(object.optString("Message"));
                    this.mCurrentView.addMessage(failedMessage);
                    Logger.d(failedMessage.message);
                }
            } catch (Exception e) {
                Logger.exception(e);
            }
            this.mCurrentView.notifyDataChanged();
            if (atLastPosition) {
                this.mCurrentView.scrollToBottom();
            }
        } else {
            // On a failed request the message is marked not sending with status 0, and its text no
            // longer waits for an echo.
            discuss.isSending = false;
            discuss.status = 0;
            this.mSendMsgList.remove(discuss.message);
            this.mCurrentView.notifyDataChanged();
        }
        AppMethodBeat.o(17479);
    }

    /**
     * The flag is set before the attempt, so a registration that throws still counts as done;
     * onDestroy's unregister is therefore wrapped in a try.
     */
    private void registReciver() {
        AppMethodBeat.i(17320);
        if (this.mHasRegistBro) {
            AppMethodBeat.o(17320);
            return;
        }
        Logger.d("DiscussAreaActivity registReciver");
        this.mHasRegistBro = true;
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.jaltelio.QDReader.message.NEW");
            filter.addAction("com.jaltelio.QDReader.components.push.MDSHandler.ACTION_SEND_COMOLATE");
            registerReceiver(this.receiver, filter);
        } catch (IllegalArgumentException e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(17320);
    }

    /**
     * Empty input, or a page that is still loading, does nothing. Whitespace-only input such as "
     * " passes the length check (3) but trims to 0, so it shows a toast instead of sending.
     */
    private void sendMsg() {
        AppMethodBeat.i(17519);
        if ((this.mEdittext.getText().toString().length() == 0) || (this.mCurrentView.getIsLoading())) {
            AppMethodBeat.o(17519);
            return;
        }
        if (this.mEdittext.getText().toString().trim().length() == 0) {
            QDToast.show(this, R.string.b7l, 1, TextMeasureUtil.getPageName(this));
            AppMethodBeat.o(17519);
            return;
        }
        if (this.mSendingMsgMap == null) {
            this.mSendingMsgMap = new LongSparseArray<>();
        }
        MessageDiscuss discuss = getSelfInputMsg();
        this.mCurrentView.addMessage(discuss);
        sendMsg(discuss);
        this.mCurrentView.scrollToBottom();
        // Clearing the field makes the TextWatcher disable the send button. discuss.message was
        // captured earlier, so storeToSendMsgList below still gets the sent text.
        this.mEdittext.setText("");
        storeToSendMsgList(discuss.message);
        checkEmptyView();
        AppMethodBeat.o(17519);
    }

    /**
     * Turns the config text edge-on by rotating it from 0 to 90 degrees about X over 500 ms. When
     * the animation ends, the bar switches to the input layout. The listener is added on the same
     * thread right after start, before any frame runs, so it still receives the end.
     */
    private void showAnimation() {
        AppMethodBeat.i(17267);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500L);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        ObjectAnimator rotation = ObjectAnimator.ofFloat(this.mMsgConfigText, "rotationX", new float[] { 0.0F, 90.0F });
        animatorSet.playTogether(new Animator[] { rotation });
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                AppMethodBeat.i(20554);
                DiscussAreaActivity.this.showBottomForInput();
                AppMethodBeat.o(20554);
            }
        });
        AppMethodBeat.o(17267);
    }

    /**
     * Shows only the send-hongbao view; the icon, the config text and the input are all hidden.
     */
    private void showBottomForHongbao() {
        AppMethodBeat.i(17291);
        this.mHongBaoSend.setVisibility(View.VISIBLE);
        this.mHongBaoSendIcon.setVisibility(View.GONE);
        this.mMsgConfigText.setVisibility(View.GONE);
        this.mMsgEditextLayout.setVisibility(View.GONE);
        AppMethodBeat.o(17291);
    }

    private void showBottomForInput() {
        AppMethodBeat.i(17270);
        this.mHongBaoSend.setVisibility(View.GONE);
        this.mHongBaoSendIcon.setVisibility(View.VISIBLE);
        this.mMsgConfigText.setVisibility(View.GONE);
        this.mMsgEditextLayout.setVisibility(View.VISIBLE);
        AppMethodBeat.o(17270);
    }

    /**
     * A blank message falls back to the hongbao layout. Otherwise the config text replaces the
     * input, and enabled decides whether the onClick branch for it can fire.
     */
    private void showBottomForMessage(String message, boolean enabled) {
        AppMethodBeat.i(17283);
        if (StringUtils2.isBlank(message)) {
            showBottomForHongbao();
            AppMethodBeat.o(17283);
            return;
        }
        this.mHongBaoSend.setVisibility(View.GONE);
        this.mHongBaoSendIcon.setVisibility(View.VISIBLE);
        this.mMsgConfigText.setVisibility(View.VISIBLE);
        this.mMsgEditextLayout.setVisibility(View.GONE);
        this.mMsgConfigText.setText(message);
        this.mMsgConfigText.setEnabled(enabled);
        AppMethodBeat.o(17283);
    }

    /**
     * Always passes enabled as true. changeBottomVisible, which runs afterwards in the success
     * callback, may set it again from the action URL.
     */
    private void showConfigMessage() {
        AppMethodBeat.i(17222);
        if (!this.mConfig.canTalk) {
            showBottomForMessage(this.mConfig.message, true);
        }
        AppMethodBeat.o(17222);
    }

    /**
     * The panel is inflated on first use, even when the first call only hides it.
     */
    private void showEmojiView(boolean show) {
        AppMethodBeat.i(17172);
        if (this.mEmojiView == null) {
            initEmojiView();
        }
        if (this.mEmojiView != null) {
            if (show) {
                this.mEmojiView.show();
            } else {
                this.mEmojiView.hide();
            }
        }
        AppMethodBeat.o(17172);
    }

    private void showToast(String message, boolean success) {
        AppMethodBeat.i(17599);
        QDToast.show(this, message, success, TextMeasureUtil.getPageName(this));
        AppMethodBeat.o(17599);
    }

    // For the "tw" locale the text is stored converted, so that incoming echoes match in alreadyInSendList.
    private void storeToSendMsgList(String content) {
        AppMethodBeat.i(17530);
        if ("tw".equals(ScreenUtil.getLocaleCode())) {
            if (this.mEncode == null) {
                this.mEncode = new ChineseConverter(this);
            }
            content = this.mEncode.convert(content);
        } else {
            if (this.mEncode != null) {
                this.mEncode.cache.clear();
                this.mEncode = null;
            }
        }
        this.mSendMsgList.add(content);
        AppMethodBeat.o(17530);
    }

    private void updateManageBtn() {
        AppMethodBeat.i(17403);
        // canSendMessage decides the manage button, with 0 being VISIBLE and 8 GONE.
        this.mManageBtn.setVisibility(this.mCurrentUser.canSendMessage() ? 0 : 8);
        AppMethodBeat.o(17403);
    }

    /**
     * Keeps the maximum: after 1000, a message with time 900 leaves mSaveTime at 1000.
     */
    private void updateSaveTime(long saveTime) {
        if (saveTime > this.mSaveTime) {
            this.mSaveTime = saveTime;
        }
    }

    /**
     * mCurrentUser is built in onCreate before any fetch, so the creation branch runs only if it
     * is null, and then it also hands the user to mReportController. Missing keys default to
     * FansLevel 0, Fans "", PowerType 2 and ForbiddenExpiredTime -1. A null object skips the
     * update but still refreshes the manage button.
     */
    private void updateUserInfo(JSONObject object) {
        AppMethodBeat.i(17213);
        if (this.mCurrentUser == null) {
            this.mCurrentUser = new DiscussPermission(this, object);
            this.mCurrentUser.setUserId(QDUserManager.getInstance().getUserId());
            this.mReportController.setUserState(this.mCurrentUser);
        }
        if (object != null) {
            this.mCurrentUser.update(object.optInt("FansLevel", 0), object.optString("Fans", ""), object.optInt("PowerType", 2), object.optLong("ForbiddenExpiredTime", -1L));
        }
        updateManageBtn();
        AppMethodBeat.o(17213);
    }

    /**
     * The receiver is registered even after a failed load, so live messages can still arrive while
     * the error is shown.
     */
    public void afterLoadDataError(QDHttpResp resp) {
        AppMethodBeat.i(17661);
        registReciver();
        checkEmptyView();
        handleErrorResponse(resp);
        AppMethodBeat.o(17661);
    }

    /**
     * Sets mSaveTime outright, so unlike updateSaveTime it can also move the value back, before
     * the receiver starts feeding newer times.
     */
    public void afterLoadDataSuccessBegin(long saveTime) {
        AppMethodBeat.i(17658);
        this.mSaveTime = saveTime;
        registReciver();
        AppMethodBeat.o(17658);
    }

    /**
     * Looks the book up again only when it was not on the shelf at start, for example after
     * addBook has added it.
     */
    public void beforeLoadData() {
        AppMethodBeat.i(17653);
        if (this.mBookItem == null) {
            this.mBookItem = QDBookManager.getInstance().getBookByQdId(this.mQDBookId);
        }
        AppMethodBeat.o(17653);
    }

    /**
     * The hint text depends on the page type, and its visibility follows isMessageListEmpty of the
     * current page.
     */
    public void checkEmptyView() {
        AppMethodBeat.i(17302);
        if (this.mCurrentView.getType() == DiscussAreaView.TYPE_FILTERED) {
            this.mEmptyView.setText(R.string.d9s);
        } else {
            this.mEmptyView.setText(R.string.d_4);
        }
        if (this.mCurrentView.isMessageListEmpty()) {
            this.mEmptyView.setVisibility(View.VISIBLE);
        } else {
            this.mEmptyView.setVisibility(View.GONE);
        }
        AppMethodBeat.o(17302);
    }

    /**
     * Blank URLs are ignored. The process result is not used here, so unlike the config-text
     * click, this never sets mReload.
     */
    public void doAction(String actionUrl) {
        AppMethodBeat.i(17608);
        if (StringUtils2.isBlank(actionUrl)) {
            AppMethodBeat.o(17608);
            return;
        }
        ActionUrlProcess.process(this, Uri.parse(actionUrl));
        AppMethodBeat.o(17608);
    }

    public DiscussAreaView getCurrentView() {
        return mCurrentView;
    }

    /**
     * Shows the loading bar and disables the user before the request. On success, reload clears
     * the missed list and reloads the current page. Without reload, a config that allows talking
     * flushes missed messages and may show a toast. Both success paths end by making the bar
     * visible and stopping the refresh.
     */
    public void getHongBaoChatConf(final boolean reload, final boolean showToast) {
        AppMethodBeat.i(17178);
        setRefresh(true);
        changeBottomVisible(true, null, 0);
        this.mCurrentUser.setEnabled(false);
        MessageApi.getChatConfig(this, this.mQDBookId, new JsonHttpCallback() {
            @Override
            public void onError(QDHttpResp resp) {
                AppMethodBeat.i(19113);
                // Unlike onFailed, an error here keeps any config loaded earlier.
                DiscussAreaActivity.this.handleNoConfig(resp.getErrorMessage());
                AppMethodBeat.o(19113);
            }

            @Override
            public void onFailed(QDHttpResp resp, String message) {
                AppMethodBeat.i(19109);
                // A failed answer forgets the old config, so later clicks, such as on the manage
                // button, fetch it again.
                DiscussAreaActivity.this.mConfig = null;
                DiscussAreaActivity.this.handleNoConfig(message);
                DiscussAreaActivity.this.handleErrorResponse(resp);
                AppMethodBeat.o(19109);
            }

            @Override
            public void onJsonSuccess(JSONObject object, String message, int code) {
                AppMethodBeat.i(19103);
                JSONObject data = object.optJSONObject("Data");
                DiscussAreaActivity.this.mConfig = new ChatConfig(object);
                DiscussAreaActivity.this.updateUserInfo(data);
                DiscussAreaActivity.this.showConfigMessage();
                if (reload) {
                    DiscussAreaActivity.this.mMsgMissedList.clear();
                    DiscussAreaActivity.this.mCurrentView.loadData(true);
                } else if (DiscussAreaActivity.this.mConfig.canTalk) {
                    DiscussAreaActivity.this.addMissedMessage();
                    DiscussAreaActivity.this.checkEmptyView();
                    if (showToast) {
                        DiscussAreaActivity.this.showToast(DiscussAreaActivity.this.getString(R.string.d_y), true);
                    }
                }
                DiscussAreaActivity.this.changeBottomVisible(false, null, 1);
                DiscussAreaActivity.this.setRefresh(false);
                AppMethodBeat.o(19103);
            }
        });
        AppMethodBeat.o(17178);
    }

    public MessageDiscuss getInMsg() {
        return mInMsg;
    }

    @Override
    public long getPositionBookid() {
        return mQDBookId;
    }

    public DiscussPopupHelper getReportController() {
        return mReportController;
    }

    /**
     * A null response does nothing. HTTP 401 starts a login, and any other code shows its error
     * text as a toast.
     */
    public void handleErrorResponse(QDHttpResp resp) {
        AppMethodBeat.i(17193);
        if (resp == null) {
            AppMethodBeat.o(17193);
            return;
        }
        if (resp.getHttpCode() == 401) {
            login();
        } else {
            showToast(resp.getErrorMessage(), false);
        }
        AppMethodBeat.o(17193);
    }

    public void hideEmptyView() {
        AppMethodBeat.i(17305);
        this.mEmptyView.setVisibility(View.GONE);
        AppMethodBeat.o(17305);
    }

    /**
     * Requires a loaded mConfig. For example, current 5 and max 5 gives true, while current 4 and
     * max 5 gives false.
     */
    public boolean isAdminFull() {
        return this.mConfig.currentAdminCount >= this.mConfig.maxAdminCount;
    }

    /**
     * from must not be null. A null mFrom gives false.
     */
    public boolean isFrom(String from) {
        AppMethodBeat.i(17616);
        boolean equals = from.equals(this.mFrom);
        AppMethodBeat.o(17616);
        return equals;
    }

    /**
     * Starts a reloading config fetch as a side effect whenever it returns true.
     */
    public boolean needGetChatConf() {
        AppMethodBeat.i(17666);
        if (this.mConfig == null) {
            getHongBaoChatConf(true, false);
            AppMethodBeat.o(17666);
            return true;
        }
        AppMethodBeat.o(17666);
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppMethodBeat.i(17031);
        // Key code 4 is KEYCODE_BACK. While the emoji panel is open, Back only closes it and
        // resets the button; otherwise the default handling runs, which can finish the activity.
        if ((keyCode == 4) && (this.mEmojiView != null) && (this.mEmojiView.getVisibility() == View.VISIBLE)) {
            showEmojiView(false);
            this.mEmojiBtn.setImageResource(R.drawable.aey);
            this.mEmojiBtn.setTag(Integer.valueOf(R.drawable.aey));
            AppMethodBeat.o(17031);
            return true;
        }
        boolean handled = super.onKeyDown(keyCode, event);
        AppMethodBeat.o(17031);
        return handled;
    }

    @Override
    protected void onPause() {
        AppMethodBeat.i(16998);
        if (this.mEmojiView != null) {
            // Closes any emoji preview so it does not stay over another screen.
            this.mEmojiView.hidePreview();
        }
        super.onPause();
        AppMethodBeat.o(16998);
    }

    @Override
    protected void onResume() {
        AppMethodBeat.i(16993);
        super.onResume();
        if (this.mQDBookId < 0L) {
            finish();
        } else {
            sendPosition("DiscussAreaActivity");
            // Fetches the config on the first resume and again after the config-text click has
            // sent the user to an action URL; other resumes skip it.
            if (this.mReload) {
                getHongBaoChatConf(true, false);
                this.mReload = false;
            }
        }
        AppMethodBeat.o(16993);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        AppMethodBeat.i(17019);
        super.onActivityResult(requestCode, resultCode, intent);
        // Checked before the null-intent return, so a result with no data still triggers a refetch
        // on RESULT_OK (-1) or finishes the activity otherwise.
        if (requestCode == 100) {
            if (resultCode == -1) {
                getHongBaoChatConf(true, false);
            } else {
                finish();
            }
        }
        if (intent == null) {
            AppMethodBeat.o(17019);
            return;
        }
        // A hongbao sent from the chooser is added right away with the user's levels, unless a
        // similar message is already listed, for example because its push arrived first.
        if ((requestCode == 1013) && (resultCode == -1)) {
            MessageDiscuss discuss = (MessageDiscuss) intent.getParcelableExtra("msg_discuss");
            if ((discuss == null) || (this.mCurrentView.containsSimilarMessage(discuss))) {
                AppMethodBeat.o(17019);
                return;
            }
            discuss.level = this.mCurrentUser.getFansLevel();
            discuss.fansLevel = this.mCurrentUser.getFans();
            addMsg(discuss);
        }
        if ((requestCode == 1015) && (resultCode == -1)) {
            // Keeps the old count when the result carries no "currentAdminCount"; this needs
            // mConfig to be loaded.
            this.mConfig.currentAdminCount = intent.getIntExtra("currentAdminCount", this.mConfig.currentAdminCount);
        }
        AppMethodBeat.o(17019);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        AppMethodBeat.i(17591);
        super.onConfigurationChanged(configuration);
        // Refreshes the list adapter 1 second after the change, through mHandler, whose callbacks
        // onDestroy removes.
        if (this.mCurrentView.getAdapter() != null) {
            this.mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppMethodBeat.i(20808);
                    DiscussAreaActivity.this.mCurrentView.notifyDataChanged();
                    AppMethodBeat.o(20808);
                }
            }, 1000L);
        }
        AppMethodBeat.o(17591);
    }

    @Override
    public void onCreate(Bundle bundle) {
        AppMethodBeat.i(16984);
        super.onCreate(bundle);
        // Intent fields are read first because initView and initViewPager use the book name and
        // ids.
        initFieldsFromIntent(getIntent());
        setContentView(R.layout.activity_discuss_area);
        this.mImeOptions = ((InputMethodManager) getSystemService("input_method"));
        initView();
        initViewPager();
        // mCurrentUser must exist before mReportController and before onResume's fetch calls
        // setEnabled on it.
        this.mCurrentUser = new DiscussPermission((Context) this, (JSONObject) null);
        this.mCurrentUser.setUserId(QDUserManager.getInstance().getUserId());
        this.mReportController = new DiscussPopupHelper(this, this.mCurrentUser);
        // -1 is RESULT_OK, so the caller gets OK unless something sets another result later.
        setResult(-1, null);
        BaseActivity.mIsInDiscuss = true;
        try {
            // Flag 1 is Context.BIND_AUTO_CREATE. A bind failure is only logged, and sending then
            // marks messages as not sending.
            bindService(new Intent(this, MsgService.class), this.conn, 1);
        } catch (Exception e) {
            Logger.exception(e);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("mQDBookId", String.valueOf(this.mQDBookId));
        configActivityData(this, map);
        AppMethodBeat.o(16984);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(17059);
        // The receiver, the binding and the pending handler callbacks are all released. This stops
        // posted runnables from addBook or onConfigurationChanged from touching views after
        // destruction.
        super.onDestroy();
        BaseActivity.mIsInDiscuss = false;
        try {
            if (this.mHasRegistBro) {
                this.mHasRegistBro = false;
                unregisterReceiver(this.receiver);
                Logger.d("DiscussAreaActivity unregisterReceiver");
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        try {
            unbindService(this.conn);
        } catch (Exception e) {
            Logger.exception(e);
        }
        if (this.mHandler != null) {
            this.mHandler.removeCallbacksAndMessages(null);
        }
        if (this.mBookItem != null) {
            // Stores the newest message time seen, in mSaveTime, asynchronously under the book's
            // shelf entry.
            QDBookManager.getInstance().setBookExtraAsync(this.mBookItem._Id, "CheckHongBaoTimeStamp", String.valueOf(this.mSaveTime));
        }
        AppMethodBeat.o(17059);
    }

    public void setRefresh(boolean refresh) {
        AppMethodBeat.i(17310);
        // Null-safe because mCurrentView is set only in initViewPager.
        if (this.mCurrentView != null) {
            this.mCurrentView.setRefresh(refresh);
        }
        AppMethodBeat.o(17310);
    }

    /**
     * Requires a loaded mConfig; it updates the count and adds a local notice naming the person.
     */
    public void updateAdminCount(int adminCount, int powerType, String name) {
        AppMethodBeat.i(17629);
        this.mConfig.currentAdminCount = adminCount;
        fakeMessageForAuthor(powerType, name);
        AppMethodBeat.o(17629);
    }

    /**
     * With the service bound, the message is tracked in mSendingMsgMap for processSend and handed
     * off. Without it, the message is marked not sending and is neither tracked nor sent. Either
     * way the list is refreshed to show the new state.
     */
    public void sendMsg(MessageDiscuss discuss) {
        AppMethodBeat.i(17570);
        if (discuss != null) {
            if (this.mService != null) {
                discuss.isSending = true;
                this.mSendingMsgMap.put(discuss.time, discuss);
                this.mService.sendDiscussReply(discuss);
            } else {
                discuss.isSending = false;
            }
            this.mCurrentView.notifyDataChanged();
        }
        AppMethodBeat.o(17570);
    }

    @Override
    public boolean handleMessage(android.os.Message message) {
        // Reports every message as not handled here.
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    // Chat settings of the discuss area as returned by the server.
    private class ChatConfig {
        int currentAdminCount;
        int maxAdminCount;
        boolean canTalk;
        /**
         * Type 2, when talking is not allowed, makes changeBottomVisible show the send-hongbao
         * button instead of the message.
         */
        int type;
        String message;
        /**
         * Opened by the config-text click, and also used to decide whether that text is enabled.
         */
        Uri actionUrl;

        public ChatConfig(JSONObject object) {
            AppMethodBeat.i(23548);
            // These defaults, 0 admins of at most 5, remain when the response has no Data object.
            // In that case canTalk stays false, type stays 0, and message and actionUrl stay null.
            currentAdminCount = 0;
            maxAdminCount = 5;
            object.optInt("Result");
            object.optString("Message");
            JSONObject data = object.optJSONObject("Data");
            if (data == null) {
                AppMethodBeat.o(23548);
                return;
            }
            // Only a CanTalk value of 1 allows talking; any other value, or a missing key, gives
            // false.
            canTalk = data.optInt("CanTalk") == 1;
            type = data.optInt("Type");
            message = data.optString("Message");
            String url = data.optString("ActionUrl");
            data.optInt("OnLineNum");
            if (url != null) {
                actionUrl = Uri.parse(url);
            }
            data.optInt("IgnoreFansLevel", -1);
            data.optString("IgnoreFansLevelText", "");
            // Falls back to 0 current and 5 maximum admins when the keys are missing.
            currentAdminCount = data.optInt("CurrentAdminCount", 0);
            maxAdminCount = data.optInt("MaxAdminCount", 5);
            AppMethodBeat.o(23548);
        }
    }
}
