/*
 * Shows a one-to-one message conversation with the sender passed in the intent. It binds the local
 * MsgService and loads history on the IO pool in pages of 20. Results come back to the UI thread
 * through an ActivityHandler, whose messages are handled in handleMessage. A sent message is shown
 * at once with a provisional id and handed to the service with handler code 608, whose JSON reply
 * later sets its final state. The bottom bar switches between an input row (text plus emoji) and a
 * toolbar row built from the sender's toolbars. Toolbar action URLs open a child popup or, through
 * doAction, a book grid. A broadcast receiver, registered only while resumed, loads messages newer
 * than the last one shown.
 */
package com.jaltelio.QDReader.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.impression.ImpressionListener;
import com.jaltelio.QDReader.autotracker.impression.RecyclerScrollListener;
import com.jaltelio.QDReader.component.api.CommonApi2;
import com.jaltelio.QDReader.component.entity.msg.Message;
import com.jaltelio.QDReader.component.entity.msg.MsgSender;
import com.jaltelio.QDReader.component.msg.MsgServiceComponents;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.component.view.QDUserTagView;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.popupwindow.QDPopupWindow;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.ChildBar;
import com.jaltelio.QDReader.repository.entity.Toolbar;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleStaticValue;
import com.jaltelio.QDReader.service.MsgService;
import com.jaltelio.QDReader.ui.adapter.MsgAdapter;
import com.jaltelio.QDReader.ui.view.emoji.QDEmojiExView;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.jaltelio.richtext.span.IconImageSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MsgActivity extends BaseActivity implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, Handler.Callback {
    private QDPopupWindow popupWindow;
    private View btnBack;
    private TextView msgSend,title;
    private QDSuperRefreshLayout listView;
    /**
     * Kept in display order, oldest first: paging reads the Time of index 0, older pages are
     * inserted at the front and new messages are appended at the end. MsgAdapter holds this same
     * list, so each change must be followed by notifyDataSetChanged.
     */
    private ArrayList<Message> msgList = new ArrayList<>();
    private MsgAdapter adapter;
    private EditText edittext;
    private QDEmojiExView emojiView;
    private ImageView emojiBtn;
    private View more,retract,bottom_layout;
    private LinearLayout moreLayout,normalLayout;
    private ActivityHandler mHandler;
    private InputMethodManager imeOptions;
    private MsgService mService;
    private MsgSender sender;
    private String senderId;
    private RelativeLayout bookLayout;
    private GridView bookGrideView;
    private TextView bookTitleView;
    /**
     * yeupiaoList and dashangList are caches that are filled from the network at most once while
     * they stay non-empty. useringList is the list the grid actually shows; both BookAdapter
     * instances read from it, so whatever is copied into it is what appears.
     */
    private ArrayList<BookEntry> yeupiaoList = new ArrayList<>();
    private ArrayList<BookEntry> dashangList = new ArrayList<>();
    private ArrayList<BookEntry> useringList = new ArrayList<>();
    private BookAdapter yuepiaoAdapter,dashangAdapter;
    /**
     * The two handler codes used for history pages and for newly arrived messages; 608, 609 and
     * 610 are used as literals.
     */
    private static final int MESSAGE_LOAD = 0;
    private static final int MESSAGE_UPDATE = 1;
    private QDUserTagView userTagView;

    /**
     * The sender travels as a Parcelable extra and is read back in onCreate under the same
     * "sender" key.
     */
    public static void start(Context context, MsgSender sender) {
        Intent intent = new Intent(context, MsgActivity.class);
        intent.putExtra("sender", sender);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message);
        sender = getIntent().getParcelableExtra("sender");
        // Without a sender the activity finishes, but the analytics data below is still
        // configured; senderId stays null, and String.valueOf turns it into the text "null".
        if(sender==null) {
            finish();
        } else {
            senderId = String.valueOf(sender.senderId);
            mHandler = new ActivityHandler(this);
            imeOptions = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
            // initView must run first because initListener and buildToolBar use the views it
            // finds.
            initView();
            initListener();
            buildToolBar();
            try {
                // Binding is asynchronous: the first page is requested only in onServiceConnected,
                // so the list keeps the loading state set in initView until then. A failed bind is
                // logged and the screen stays empty.
                bindService(new Intent(this, MsgService.class),conn, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                Logger.exception(e);
            }
            doHasRead();
        }

        Map<String, Object> context = new HashMap<>();
        context.put("senderId", String.valueOf(senderId));
        configActivityData(this, context);
    }

    private void buildToolBar() {
        // A sender that accepts replies gets the input row, with the "more" button hidden when
        // there is nothing to switch to. Otherwise only the toolbar row can show, and the retract
        // button is hidden because there is no input row to return to.
        if(sender.canReply==1) {
            moreLayout.setVisibility(View.GONE);
            normalLayout.setVisibility(View.VISIBLE);
            if(sender.toolbars.size()==0)
                more.setVisibility(View.GONE);
        }else {
            if(sender.toolbars.size()>0) {
                moreLayout.setVisibility(View.VISIBLE);
            }
            else
                moreLayout.setVisibility(View.GONE);
            normalLayout.setVisibility(View.GONE);
            retract.setVisibility(View.GONE);

        }

        LayoutInflater inflater = getLayoutInflater();
        // Each toolbar becomes a TextView with weight 1, so the buttons share the row equally. The
        // Toolbar is stored as the view tag for barOnclickListener.
        for(Toolbar b : sender.toolbars) {
            TextView textView = (TextView)inflater.inflate(R.layout.message_more_item,null);
            textView.setText(b.Name);
            textView.setTag(b);
            Drawable drawable = null;
            // Two toolbar names, compared with localized strings, get a left icon and vertical
            // centering; all other labels are centered without an icon.
            if(b.Name!=null && getString(R.string.a3m).equals(b.Name)) {
                textView.setTextColor(ContextCompat.getColor(this, R.color.a3r));
                drawable = ContextCompat.getDrawable(this, R.drawable.amp);
            }
            if(b.Name!=null && getString(R.string.au2).equals(b.Name)) {
                drawable = ContextCompat.getDrawable(this, R.drawable.amo);
            }
            if(drawable!=null){
                drawable.setBounds(0, 0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                textView.setCompoundDrawables(drawable, null, null,null);
                textView.setCompoundDrawablePadding(dip2px(4));//设置drawableLeft和文字间的间距
                textView.setGravity(Gravity.CENTER_VERTICAL);
            }else {
                textView.setGravity(Gravity.CENTER);
            }
            textView.setOnClickListener(barOnclickListener);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,1.0f);
            params.height= dip2px(49);
            moreLayout.addView(textView, params);
            moreLayout.setPadding(0, 0, 0, 0);
        }

        // The whole bottom bar is hidden only when the sender cannot be replied to and has no
        // toolbars.
        if(sender.canReply==1 || sender.toolbars.size()>0) {
            bottom_layout.setVisibility(View.VISIBLE);
        }else
            bottom_layout.setVisibility(View.GONE);
    }

    /**
     * 标记消息已读
     */
    private void doHasRead() {
       // Marks this sender's messages as read on the server. The response is ignored, and
       // bindToLifecycle ties the subscription to this activity.
       RetrofitManager.getMessageApi().setReadByFrom(sender.senderId).compose(bindToLifecycle()).subscribe((response) -> {

        });
    }

    /**
     * Opens the book grid with the spinner showing and points the grid at a fresh adapter over a
     * copy of the cache. When the cache is empty it requests the list; both success and error post
     * 610, which copies the cache again and hides the spinner. A request that returned no books
     * leaves the cache empty, so the next open requests again.
     */
    private void getDashangData(long bookId) {
        findViewById(R.id.popup_progressBar).setVisibility(View.VISIBLE);
        bookLayout.setVisibility(View.VISIBLE);
        dashangAdapter = new BookAdapter();
        useringList.clear();
        useringList.addAll(dashangList);
        bookGrideView.setAdapter(dashangAdapter);
        bookTitleView.setText("");
        setBookGridSize();

        if(dashangList.size()==0) {
            // Entries are built from the "Data" array's BookId and BookName; rank is left at its
            // default 0.
            CommonApi2.getDashangBookList(this, bookId, new ResultCallback() {
                @Override
                public void onError(QDHttpResp error) {
                    mHandler.sendEmptyMessage(610);
                }

                @Override
                public void onSuccess(QDHttpResp result) {
                    if(result!=null) {
                        JSONObject jsonObject = result.toJsonObject();
                        JSONArray jsonArray = jsonObject.optJSONArray("Data");
                        if(jsonArray!=null) {
                            int len = jsonArray.length();
                            for (int i = 0; i < len; i++) {
                                BookEntry entry = new BookEntry();
                                entry.bookId = jsonArray.optJSONObject(i).optLong("BookId");
                                entry.bookName = jsonArray.optJSONObject(i).optString("BookName");
                                dashangList.add(entry);
                            }
                        }
                    }
                    mHandler.sendEmptyMessage(610);
                }
            });
        }else {
            // Title text is the sender name, a string resource, the book count and a second string
            // resource.
            bookTitleView.setText(sender.name + getString(R.string.d1j) + dashangList.size() + getString(R.string.rv));
            findViewById(R.id.popup_progressBar).setVisibility(View.GONE);
        }

    }

    /**
     * curItem is the number of messages already shown; 0 selects the newest page and any other
     * value selects the page before the oldest shown message.
     */
    private void getLists(final int curItem) {
        ThreadPools.getIoPool().submit(() -> {
            fetchMessages(curItem);
        });
    }

    /**
     * Same flow as getDashangData, using yeupiaoList, yuepiaoAdapter and handler code 609.
     */
    private void getYuepiaoData(long bookId) {
        findViewById(R.id.popup_progressBar).setVisibility(View.VISIBLE);
        bookLayout.setVisibility(View.VISIBLE);
        yuepiaoAdapter = new BookAdapter();
        useringList.clear();
        useringList.addAll(yeupiaoList);
        bookGrideView.setAdapter(yuepiaoAdapter);
        bookTitleView.setText("");
        setBookGridSize();
        if(yeupiaoList.size()==0) {
            CommonApi2.getYuepiaoBookList(this, bookId, new ResultCallback() {
                @Override
                public void onError(QDHttpResp error) {
                    mHandler.sendEmptyMessage(609);
                }

                @Override
                public void onSuccess(QDHttpResp result) {
                    if(result!=null) {
                        JSONObject jsonObject = result.toJsonObject();
                        JSONArray jsonArray = jsonObject.optJSONArray("Data");
                        if(jsonArray!=null) {
                            int len = jsonArray.length();
                            for (int i = 0; i < len; i++) {
                                BookEntry entry = new BookEntry();
                                entry.bookId = jsonArray.optJSONObject(i).optLong("BookId");
                                entry.bookName = jsonArray.optJSONObject(i).optString("BookName");
                                yeupiaoList.add(entry);
                            }
                        }
                    }
                    mHandler.sendEmptyMessage(609);
                }
            });
        }else {
            bookTitleView.setText(sender.name + getString(R.string.d1j) + yeupiaoList.size() + getString(R.string.rv));
            findViewById(R.id.popup_progressBar).setVisibility(View.GONE);
        }

    }

    private void initView() {
        bookLayout =  findViewById(R.id.book_layout);
        bookGrideView =  findViewById(R.id.pupup_gridView);
        bookTitleView =  findViewById(R.id.popup_title);

        bottom_layout = findViewById(R.id.bottom_layout);
        title= findViewById(R.id.title);
        msgSend= findViewById(R.id.msg_send);
        listView = findViewById(R.id.listview);
        edittext = findViewById(R.id.msg_edittext);
        emojiView = findViewById(R.id.emoji_view);
        emojiBtn = findViewById(R.id.faceBt);
        more=  findViewById(R.id.msg_more);
        retract=findViewById(R.id.msg_retract);
        moreLayout  = findViewById(R.id.msg_more_layout);
        normalLayout= findViewById(R.id.msg_editext_layout);
        btnBack = findViewById(R.id.btnBack);
        userTagView = findViewById(R.id.userTagView);

        // The list stays in the loading state until the first MESSAGE_LOAD calls
        // setRefreshing(false).
        listView.showLoading();
    }

    /**
     * The emoji button's tag holds the drawable id it currently shows and acts as a two-state
     * flag: alz means the panel is closed and aly means it is open. Every place that changes the
     * icon also changes the tag, to keep the two in step.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btnBack:
                    finish();
                    break;
                case R.id.msg_more:
                    emojiView.hide();
                    emojiBtn.setImageResource(R.drawable.alz);
                    emojiBtn.setTag(R.drawable.alz);

                    // Visibility is switched before animating, so startAnimation only adds the
                    // slide and does not decide what ends up shown.
                    moreLayout.setVisibility(View.VISIBLE);
                    normalLayout.setVisibility(View.GONE);
                    startAnimation(normalLayout,moreLayout);

                    break;
                case R.id.msg_retract:
                    bookLayout.setVisibility(View.GONE);
                    moreLayout.setVisibility(View.GONE);
                    normalLayout.setVisibility(View.VISIBLE);
                    startAnimation(moreLayout,normalLayout);
                    break;
                case R.id.msg_send:
                    // An empty field sends nothing; whitespace-only text is still sent.
                    if (edittext.getText().toString().length()>0) {
                        sendMsg();
                    }
                    break;
                case R.id.faceBt:
                    // The cast relies on the tag having been set in initListener before any click
                    // can arrive.
                    if((int)emojiBtn.getTag() == R.drawable.alz){
                        imeOptions.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
                        emojiBtn.setImageResource(R.drawable.aly);
                        emojiBtn.setTag(R.drawable.aly);
                        emojiView.show();
                    }
                    else if((int)emojiBtn.getTag() == R.drawable.aly){
                        emojiBtn.setImageResource(R.drawable.alz);
                        emojiBtn.setTag(R.drawable.alz);
                        // Switching back from the emoji panel toggles the soft keyboard so that
                        // typing can resume.
                        imeOptions.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        emojiView.hide();
                    }
                    break;
            }
            AppClickTracker.trackView(v);
        }
    };

    private View.OnClickListener childBarOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each child row carries its ChildBar as a tag. Its action runs first, and then the
            // popup is closed.
            ChildBar b = (ChildBar)v.getTag();
            doAction(b.ActionUrl, null, true);
            if(popupWindow!=null && popupWindow.isShowing())
                popupWindow.dismiss();
            AppClickTracker.trackView(v);
        }
    };

    private View.OnClickListener barOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Toolbar b = (Toolbar)v.getTag();
            // A toolbar with child bars opens a popup above itself instead of running its own
            // ActionUrl.
            if(b.childBar.size()>0) { //形成二级列表
                showChildPopup(v);
            }else {
                doAction(b.ActionUrl, null, true);
            }
            AppClickTracker.trackView(v);
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    private View.OnTouchListener editTextOnTouchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Stops parent views from intercepting the gesture so that scrolling inside the field
            // stays in the field. Returning false lets the EditText still handle the touch (focus
            // and cursor), after the emoji panel has been closed.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            emojiView.setEditTouched(true);
            emojiView.hide();
            emojiBtn.setImageResource(R.drawable.alz);
            emojiBtn.setTag(R.drawable.alz);
            return false;
        }
    };

    private AdapterView.OnItemClickListener bookItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Opening a book circle needs a logged-in user; otherwise login is started and no
            // navigation happens.
            if(!isLogin()) {
                login();
                AppClickTracker.trackItemClick(parent, view, position);
                return;
            }
            // position indexes useringList, the same list the adapter draws from, so the tapped
            // cell and the opened book match.
            NavigationHelper.openCirclePostTab(MsgActivity.this, 0L, CircleStaticValue.TYPE_BOOK_CIRCLE,
                    useringList.get(position).bookId, useringList.get(position).rank);
            AppClickTracker.trackItemClick(parent, view, position);
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {
        title.setText(sender.name);
        listView.setLockInLast(true);
        edittext.setOnTouchListener(editTextOnTouchListener);

        bookGrideView.setOnItemClickListener(bookItemClickListener);
        emojiBtn.setOnClickListener(onClickListener);
        more.setOnClickListener(onClickListener);
        retract.setOnClickListener(onClickListener);
        btnBack.setOnClickListener(onClickListener);
        listView.setDispatchTouchListener(dispatchTouchListener);
        msgSend.setOnClickListener(onClickListener);
        emojiView.bindEditText(edittext);
        // Gives the emoji toggle its starting state; the faceBt click branch casts this tag and
        // depends on it.
        emojiBtn.setTag(R.drawable.alz);
        userTagView.setUserTags(sender.userTags);
        // The adapter receives msgList itself, not a copy.
        adapter = new MsgAdapter(this, msgList);
        adapter.setHeadUrl(sender.imageUrl);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        // Visible rows are reported for impression tracking as the recycler scrolls, through
        // trackScroll.
        if (listView.getQDRecycleView() != null) {
            listView.getQDRecycleView().addOnScrollListener(new RecyclerScrollListener(
                    new ImpressionListener() {
                        @Override
                        public void onImpression(ArrayList<Object> arrayList) {
                            MsgActivity.this.trackScroll(arrayList);
                        }
                    }));
        }
    }

    private QDSuperRefreshLayout.TouchListener dispatchTouchListener = new QDSuperRefreshLayout.TouchListener() {

        @Override
        public void onTouchDown() {
            // A touch on the list first closes the book grid if it is open, otherwise the emoji
            // panel. The keyboard is hidden in either case.
            if(bookLayout.getVisibility() == View.VISIBLE) {
                bookLayout.setVisibility(View.GONE);
            }else if(emojiView.getVisibility()==View.VISIBLE){
                emojiView.hide();
                emojiBtn.setImageResource(R.drawable.alz);
                emojiBtn.setTag(R.drawable.alz);
            }
            imeOptions.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
        }
    };

    //设置book grid的高度
    private void setBookGridSize() {
        // Above 6 books the grid is capped at 140dp and scrolls; with 7 books, for example, the
        // height is 140dp, while with 6 it wraps its content.
        if(useringList.size() > 6) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bookGrideView.getLayoutParams();
            params.height = dip2px(140);
            bookGrideView.setLayoutParams(params);
        }else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bookGrideView.getLayoutParams();
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            bookGrideView.setLayoutParams(params);
        }
    }

    private void showChildPopup(View view) {

        // The popup is as wide as the widest child label plus 15dp, clamped to the screen width
        // minus a 10dp margin on each side, and then raised to at least 120dp. The minimum is
        // applied last, so it wins on very narrow screens.
        int marginPx = dip2px(10);
        int width = 0;
        Toolbar b = (Toolbar)view.getTag();

        LayoutInflater  inflater = LayoutInflater.from(this);
        View mView = inflater.inflate(R.layout.message_more_item_popup, null);
        LinearLayout  linearLayout = (LinearLayout)mView.findViewById(R.id.linear);
        TextPaint textPaint = null;
        // All labels are measured with the paint of the first inflated row; this assumes every row
        // uses the same text style.
        for(ChildBar c : b.childBar) {
            View childView = inflater.inflate(R.layout.message_more_item_popup_item, null);
            TextView textview = (TextView)childView.findViewById(R.id.text);
            textview.setText(c.Name);
            childView.setTag(c);
            childView.setOnClickListener(childBarOnclickListener);
            linearLayout.addView(childView);
            if(textPaint==null)
                textPaint = ((TextView)childView.findViewById(R.id.text)).getPaint();
            Rect rect = new Rect();
            textPaint.getTextBounds(c.Name, 0, c.Name.length(), rect);
            int rwidth = rect.width();
            if(rwidth>width)
                width = rwidth;
        }

        width += dip2px(15);
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        int maxWidth = screenWidth - (marginPx*2);
        if (width > maxWidth)
            width = maxWidth;

        // Example: if the widest label measures 200px and 15dp equals 45px, the width is 245px; if
        // 120dp equals 360px, the popup ends up 360px wide.
        if (width < dip2px(120))
            width = dip2px(120);

        int itemSize = b.childBar.size();
        // With more than 6 children the popup gets a fixed 200dp height, and its vertical offset
        // is computed as if for 5 rows; otherwise it wraps its content (-2).
        if(b.childBar.size()>6) {
            itemSize = 5;//弱弱的保持显示5项
            popupWindow = new QDPopupWindow(mView, width, dip2px(200));
        }else
            popupWindow = new QDPopupWindow(mView, width, -2);

        popupWindow.setContentView(mView);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        ColorDrawable colorDrawable = new ColorDrawable(0x00000000);
        // A background drawable is set so that touches outside the window can dismiss it; the
        // drawable itself is fully transparent.
        popupWindow.setBackgroundDrawable(colorDrawable);

        popupWindow.update();
        final int[] bottombar_location = new int[2];
        final int[] view_location = new int[2];
        moreLayout.getLocationOnScreen(bottombar_location);
        view.getLocationOnScreen(view_location);
        // Centers the popup over the tapped button, then shifts it so it stays 10dp inside either
        // screen edge.
        int left = (view_location[0] + (view.getWidth() / 2)) - (width / 2);

        if ((left + width) > screenWidth - marginPx) {
            left = screenWidth - width - marginPx;
        }
        if (left < marginPx) {
            left = marginPx;
        }
        // Places the popup above the toolbar row, assuming 40dp per row plus 3dp. With 3 children,
        // for example, the top is 123dp above the row's top edge.
        int top = bottombar_location[1] - dip2px(itemSize*40+3);

        popupWindow.showAtLocation(view, Gravity.LEFT | Gravity.TOP, left, top);

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh loads the page older than the oldest message shown. With an empty list
        // it passes 0 and reloads the newest page.
        getLists(msgList.size());
    }

    /**
     * A grid entry; the shown parsers set only bookId and bookName.
     */
    class BookEntry {
        long bookId;
        String bookName;
        int rank;
    }

    class BookAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public BookAdapter() {
            inflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            return useringList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the entry; callers read useringList directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;

            // Recycled cells reuse their ViewHolder, so findViewById runs only when a cell is
            // first inflated.
            if(convertView==null) {
                convertView = inflater.inflate(R.layout.message_more_book_popup_item,null);
                vh = new ViewHolder();
                vh.titleView = (TextView)convertView.findViewById(R.id.text);
                convertView.setTag(vh);
            }else {
                vh = (ViewHolder)convertView.getTag();
            }
            vh.titleView.setText(useringList.get(position).bookName);


            return convertView;
        }
    }

    private class ViewHolder {
        TextView titleView;
    }

    /**
     * 获取聊天记录
     */
    private void fetchMessages(final int curItem) {
        // Runs on the IO pool and reaches the UI only through the handler message at the end.
        ArrayList<Message> list = null;
        long userId = QDUserManager.getInstance().getUserId();
        // -1 requests the newest 20 messages; otherwise the 20 before the oldest shown message's
        // Time.
        if(curItem==0)
            list = mService.queryMessagesByRange(sender.senderId, userId, -1,20);
        else
            list = mService.queryMessagesByRange(sender.senderId, userId, msgList.get(0).Time,20);
        StringBuilder builder = new StringBuilder();
        // Collects the ids of messages with State 2 and Report 1 into a comma list. For example,
        // ids 5 and 9 give "5,9,", which the trimming below turns into "5,9"; when no message
        // matches, no call is made.
        for (int i=0; i<list.size(); i++) {
            Message msg = list.get(i);
            if(msg!=null && msg.State==2 && msg.Report == 1){
                builder.append(msg.MessageId).append(",");
            }
        }
        String logIds = builder.toString();
        if(logIds.length()>0 && logIds.endsWith(",")){
            logIds = logIds.substring(0, logIds.length() - 1);
            if(logIds.length()>0){
                CommonApi2.a(this, logIds);
            }
        }
        mService.removeMsg(QDUserManager.getInstance().getUserId(), sender.senderId);
        // The page, possibly empty, goes to the UI thread as MESSAGE_LOAD, where it is merged into
        // msgList.
        android.os.Message message = mHandler.obtainMessage();
        message.what = MESSAGE_LOAD;
        message.obj = list;
        mHandler.sendMessage(message);

    }

    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The service is local, so the binder is cast to MsgServiceComponents.LocalBinder to
            // get the instance directly. The first page is requested as soon as it is available.
            mService = (MsgService) ((MsgServiceComponents.LocalBinder)service).getService();
            getLists(0);
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // loadLatestMessages checks for this null and then posts an empty update.
            mService = null;
        }
    };

    /**
     * 收到新消息后更新消息列表内容
     */
    private void updateMessageStatus() {
        // Runs the database query off the UI thread; the result returns as MESSAGE_UPDATE.
        ThreadPools.getIoPool().execute(() -> {
            loadLatestMessages();
        });
    }

    private void trackScroll(ArrayList arrayList) {
        configColumnData(tag, arrayList);
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }


    @Override
    public boolean handleMessage(android.os.Message msg) {
        switch (msg.what) {
            case MESSAGE_LOAD: {
                // Inserts the page from its last item to its first, each at index 0, so the page
                // keeps its own order in front of the existing messages. For example, [a,b,c]
                // before [d] gives [a,b,c,d]. Messages already present, judged by Message.equals,
                // are skipped.
                ArrayList<Message> messages = (ArrayList<Message>) msg.obj;
                boolean isFirst = msgList.size()==0;
                if (messages != null && messages.size() > 0) {
                    if(adapter!=null)
                        adapter.clearTime();
                    int len = messages.size();
                    for (int i=0; i<len; i++) {
                        Message message = messages.get(len - 1 - i);
                        if(!msgList.contains(message))
                            msgList.add(0, message);
                    }
                    if(adapter==null){
                        adapter = new MsgAdapter(this, msgList);
                        listView.setAdapter(adapter);
                    }
                    // Only the very first load jumps to the bottom; later pages leave the scroll
                    // position alone.
                    if(isFirst) {
                        adapter.addFirstTime();
                        RecyclerView.LayoutManager layoutManager = listView.getQDRecycleView().getLayoutManager();
                        layoutManager.scrollToPosition(layoutManager.getItemCount() - 1);
                    }
                    adapter.notifyDataSetChanged();
                }
                // The refresh spinner is stopped even when the page is empty.
                listView.setRefreshing(false);
                break;
            }
            case MESSAGE_UPDATE: {
                ArrayList<Message> messages = (ArrayList<Message>) msg.obj;
                boolean isFirst = msgList.size()==0;
                // The check runs before the append. It compares the last visible position with the
                // old last position.
                boolean isAutoScroll = listView.getLastVisibleItemPosition() == msgList.size() - 1;
                // Items that are already present are skipped, as in MESSAGE_LOAD.
                for (Message message : messages) {
                    if(!msgList.contains(message))
                        msgList.add(message);
                }
                // As in MESSAGE_LOAD, addFirstTime is called when the list was empty before this
                // batch.
                if(isFirst){
                    adapter.addFirstTime();
                }
                adapter.notifyDataSetChanged();
                // Scrolls only when the user was already at the bottom. For example, with 10 items
                // and position 9 visible, the list follows the new last item; when reading older
                // messages, it stays put.
                if(isAutoScroll)
                    listView.scrollLayoutToPosition(msgList.size() - 1);
                break;
            }
            case 608:
                // The reply JSON comes in the "re" extra, and the pending message in obj. Result 0
                // assigns the server MsgId and sets State 1; any other result sets State 0 and
                // shows the server's Message text.
                String entityString = msg.getData().getString("re");
                JSONObject json = null;
                try{
                    json =	new JSONObject(entityString);
                }catch (Exception e) {
                    Logger.exception(e);
                }
                Message fMsg = (Message)msg.obj;
                try{
                    if(json!=null) {
                        int result = json.optInt("Result",-1);
                        if(result==0) {
                            fMsg.MessageId = json.getLong("MsgId");
                            fMsg.State = 1;
                        }else {
                            fMsg.State = 0;
                            QDToast.show(this, json.optString("Message"), 1, TextMeasureUtil.getPageTag(this));
                        }
                    }
                    // The message is saved even when the reply could not be parsed, keeping its
                    // earlier state; if MsgId is missing, getLong throws and the save is skipped.
                    mService.saveMessage(fMsg);
                }catch (Exception e) {
                    Logger.exception(e);
                }
                // The progress indicator is cleared in every outcome, including parse and save
                // errors.
                fMsg.showingProgressbar = false;
                adapter.notifyDataSetChanged();
                break;
            // Reached after the network callback for the book list; the cache is copied again,
            // because it may have changed since the grid was opened.
            case 609:
                findViewById(R.id.popup_progressBar).setVisibility(View.GONE);
                useringList.clear();
                useringList.addAll(yeupiaoList);
                setBookGridSize();
                bookTitleView.setText(sender.name + getString(R.string.d1j) + useringList.size() +  getString(R.string.rv));
                yuepiaoAdapter.notifyDataSetChanged();
                break;
            case 610:
                findViewById(R.id.popup_progressBar).setVisibility(View.GONE);
                useringList.clear();
                useringList.addAll(dashangList);
                setBookGridSize();
                bookTitleView.setText(sender.name + getString(R.string.d1j) + useringList.size() + getString(R.string.rv));
                dashangAdapter.notifyDataSetChanged();
                break;
        }
        // Returning false tells the Handler the message was not fully handled, so the Handler's
        // own handleMessage also runs.
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (adapter != null) {
            // Redraws the list one second after a configuration change; onDestroy removes this
            // pending callback if the activity is destroyed first.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MsgActivity.this.refreshAdapter();
                }
            }, 1000);
        }
    }

    /**
     * 发布短消息
     */
    public void sendMsg(Message msg) {
        // Marks the message as in progress and hands it to the service with code 608; the outcome
        // comes back in handleMessage case 608.
        msg.showingProgressbar = true;
        mService.sendMessageToHandler(mHandler, 608, msg);
    }

    private void sendMsg() {
        // The new message carries the current user as author and the conversation partner as
        // recipient. Its MessageId is the negative of the current time until the server reply
        // replaces it.
        Message msg =new Message();
        msg.MessageBody = edittext.getText().toString();
        msg.SenderFrom =1;
        msg.FromUserId = sender.senderId;
        Long curTime = System.currentTimeMillis();
        msg.MessageId = 0-curTime;
        msg.State = 0;
        msg.Userid = QDUserManager.getInstance().getUserId();
        msg.FromUserId = QDUserManager.getInstance().getUserId();
        msg.ToUserId = sender.senderId;
        msg.Time = curTime;

        // A local row id of -1 means the message could not be stored; a toast is shown and the
        // message is neither displayed nor sent.
        long id = mService.queryMessageId(msg);
        if(id==-1) {
            QDToast.show(this, getString(R.string.akr), 1, TextMeasureUtil.getPageTag(this));
        }else {
            msg.Id = id;
            msgList.add(msg);
            adapter.notifyDataSetChanged();
            // The text field is cleared only after the message is in the list and scrolled into
            // view.
            listView.scrollLayoutToPosition(msgList.size() - 1);
            edittext.setText("");
            sendMsg(msg);
        }
    }

    /**
     * 加载最新消息
     */
    private void loadLatestMessages(){
        // The local Id of the newest shown message is the watermark; with an empty list it is 0,
        // so all stored messages for this conversation qualify.
        long latestMessageId = 0;
        if (msgList != null && msgList.size() > 0) {
            latestMessageId = msgList.get(msgList.size() - 1).Id;
        }
        //加载最新新消息
        ArrayList<Message> updateList = new ArrayList<>();
        // Without a service or a sender, an empty list is posted and MESSAGE_UPDATE adds nothing.
        if (mService != null && sender != null) {
            updateList = mService.queryMessagesSince(sender.senderId, QDUserManager.getInstance().getUserId(), latestMessageId);
        }
        android.os.Message msg = mHandler.obtainMessage();
        msg.what = MESSAGE_UPDATE;
        msg.obj = updateList;
        mHandler.sendMessage(msg);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Builds an "[fn=N]" token whose span covers the whole token: 6 characters for 1 digit, 7
        // for 2 and 8 for 3 or more. For example, position 11 gives index 12 and "[fn=12]",
        // spanning 0 to 7.
        int index = position+1;
        IconImageSpan span = IconImageSpan.createIcon(this,index,edittext.getTextSize());
        String result="[fn=" + index + "]";
        SpannableString spannableString = new SpannableString(result);
        if(index < 10) {
            spannableString.setSpan(span, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else if(index >=10  && index < 100) {
            spannableString.setSpan(span, 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else {
            spannableString.setSpan(span, 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The token is inserted at the cursor only if the text stays within 200 characters;
        // otherwise the tap is ignored.
        if((spannableString.length() + edittext.getText().length()) <= 200)
            edittext.getText().insert(edittext.getSelectionStart(),spannableString);
        AppClickTracker.trackItemClick(parent, view, position);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the book grid, then the emoji panel; each returns before calling
        // super, so the activity stays open.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(bookLayout.getVisibility()==View.VISIBLE) {
                bookLayout.setVisibility(View.GONE);
                return false;
            }
            //这里重写返回键
            if(emojiView.getVisibility()==View.VISIBLE){
                emojiView.hide();
                emojiBtn.setImageResource(R.drawable.alz);
                emojiBtn.setTag(R.drawable.alz);
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The receiver is registered only between onResume and onPause; broadcasts sent while paused
     * are not received.
     */
    protected void onPause() {
        if(emojiView!=null)
            emojiView.hidePreview();
        super.onPause();
        unregisterReceiver(receiver);
    }

    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jaltelio.QDReader.message.NEW");
        registerReceiver(receiver, filter);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Any new-message broadcast reloads messages newer than the last one shown, whichever
            // sender it came from.
            if("com.jaltelio.QDReader.message.NEW".equals(action)){
                updateMessageStatus();
            }
        }

    };


    /**
     * The outgoing view slides down by its own height over 300ms; the incoming view starts 300ms
     * later and slides up from that same offset.
     */
    private void startAnimation(View outView, View inView) {
        TranslateAnimation outAnimation = new TranslateAnimation(0, 0, 0, outView.getHeight());
        outAnimation.setDuration(300);
        outView.startAnimation(outAnimation);
        TranslateAnimation inAnimation = new TranslateAnimation(0, 0,outView.getHeight(),0);
        inAnimation.setDuration(300);
        inAnimation.setStartOffset(300);
        inView.startAnimation(inAnimation);
    }

    @Override
    protected void onDestroy() {
        // Removes queued loads and the delayed refresh so they cannot touch views after
        // destruction.
        if(mHandler!=null)
            mHandler.removeCallbacksAndMessages(null);
        try{
            // Unbinding is guarded because the bind in onCreate may have failed, or never run when
            // the sender was missing.
            unbindService(conn);
        }catch (Exception e) {
            Logger.exception(e);
        }
        super.onDestroy();
    }

    public void doAction(String url, Message msg, boolean isDismiss) {
        if(TextUtils.isEmpty(url)) {
            return;
        }
        // ActionUrlProcess handles the URL and returns a type. Types 11 and 12 also open the book
        // grid, using the second path segment as the book id; for example, a path /x/123 gives
        // 123.
        int type = ActionUrlProcess.process(this, Uri.parse(url));
        switch(type) {
            case 11:
                long reportBook =  Long.parseLong(Uri.parse(url).getPathSegments().get(1));
                getDashangData(reportBook);
                break;
            case 12:
                long reportBook2 =  Long.parseLong(Uri.parse(url).getPathSegments().get(1));
                getYuepiaoData(reportBook2);
                break;
        }
    }

}
