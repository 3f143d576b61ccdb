/*
 * Shows the result of a claimed hourly red packet: the book it came with, the sender, the amount
 * received and, for task packets, the reading task and its state. getExtraFromIntent reads the
 * packet ids and closes the page if either is missing. loadData checks the network and login, then
 * fetches the packet detail, and bindData fills the views from that JSON. For a task packet in
 * status 1, checkReadTime sums today's reading time for the book and, once it passes three
 * minutes, reports the task and reloads. Every close goes through finish, which returns the packet
 * status and ids to the caller.
 */
package com.jaltelio.QDReader.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.widget.textview.QDUICollapsedTextView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.bll.helper.ComicHelper;
import com.jaltelio.QDReader.core.image.BitmapUtil;
import com.jaltelio.QDReader.component.api.HourHongBaoApi;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.other.ShareHelper;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.repository.util.DateUtil;
import com.jaltelio.QDReader.ui.span.CenteredImageSpan;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import app.readtime.ReadTimeReport;
import app.skin.SkinDrawableUtil;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONObject;

public class GetHourHongBaoResultActivity extends BaseNetworkActivity implements View.OnClickListener {
    /**
     * Result extra set to true only for packets of type 1 whose received amount is 88 or more.
     */
    public static final String KEY_IS_LARGE_HONGBAO = "GetHourHongBaoResultActivity_key_is_large_hongbao";
    /*红包ID*/
    private long mHongbaoId;
    /*红包子ID*/
    private long mHongbaoPid;
    /*红包类型*/
    private int mHongbaoType;
    /*阅读埋点 上报id*/
    private long mHongbaoPieceId = 0;
    /*tvBottomStr自动添加QDBookId*/
    private static long AUTO_ADD_QDBOOKID;
    /*任务红包要求时长 默认3分钟*/
    private static int RequireReadTime = 180 * 1000;
    /*任务红包领取成功后 弹出吐司*/
    private boolean isShowTaskAward = false;
    /*0普通 1任务*/
    private int mRedPocketType;

    /*书籍ID*/
    private long mQDBookId;
    /**
     * 2 and 3 pick the comic and audio branches for cover, icon, shelf entry and navigation; 1 and
     * anything else take the default book branch.
     */
    private long mQDBookType;
    private String mQDBookName;

    /**
     * -1 when the response has no sender; goToUserCenter opens a profile only for a positive id.
     */
    private long mSenderId;


    /**
     * Shown through mDecimalFormat, put into the share text and checked against 88 in resultData.
     */
    private int mAmount;
    private DecimalFormat mDecimalFormat;

    /*阅读到的 书籍总时长*/
    private long mBookReadTotalTime = 0;

    /**
     * 领取成功后 是否自动添加书架
     */
    private boolean mAddBook;

    private ImageView mBookCoverIv;
    private ImageView mBookTypeIv;
    private TextView mBookNameTv;
    private TextView mBookInfoTv;
    private QDUICollapsedTextView mBookIntroTv;
    private TextView mBookListInfoTv;

    private ImageView mSenderIconIv;
    private TextView mSenderTv;
    private TextView mAmountTv;
    private TextView mButton;
    private TextView mBottomTv;

    /**
     * Defaults to 3 when missing from the response; 1 starts the read-time check, 2 keeps the
     * normal layout for task packets, and the value is returned in the result intent.
     */
    private int mRedPocketStatus;
    /**
     * Only one of these two frames is left visible once bindData has run for a task packet.
     */
    private FrameLayout mFLRedPocketMission, mFLRedPocketNormal;
    private String mTaskDectUrl;

    private TextView mShowAccount;
    /**
     * Set only when the text reader is opened, and cleared in onResume after its one use.
     */
    private boolean isFromReadPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configActivityData(this, new HashMap<>());
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_get_hourhongbao_result;
    }

    @Override
    protected void getExtraFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras read as 0, which the check below treats as invalid.
            mHongbaoId = intent.getLongExtra("HongbaoId", 0);
            mHongbaoPid = intent.getLongExtra("HongbaoPid", 0);
            mAddBook = intent.getBooleanExtra("AddBook", false);
        }
        // Because finish is overridden, this early close still sets a result, carrying the zero
        // ids.
        if (mHongbaoId <= 0 || mHongbaoPid <= 0) {
            finish();
        }
    }

    @Override
    protected void initAdditionViews() {
        setActionBarStyle(ACTIONBAR_STYLE_RED);
        mFLRedPocketNormal = (FrameLayout) findViewById(R.id.fl_red_pocket_normal);
        ImageView ivHeaderBg = (ImageView) findViewById(R.id.ivHeaderBg);
        try {
            // Any failure while decoding the header bitmap falls back to a plain drawable
            // resource, so the header is never left empty.
            Bitmap bitmap = BitmapUtil.decodeResource(getResources(), R.drawable.aq8);
            ivHeaderBg.setImageDrawable(new BitmapDrawable(bitmap));
        } catch (Exception e) {
            Logger.exception(e);
            ivHeaderBg.setImageResource(R.drawable.l3);
        }

        mAmountTv = (TextView) findViewById(R.id.tvTotalAmount);
        mBookCoverIv = (ImageView) findViewById(R.id.ivBookCover);
        mBookTypeIv = (ImageView) findViewById(R.id.ivBookTypeIcon);
        mBookNameTv = (TextView) findViewById(R.id.tvBookName);
        mBookInfoTv = (TextView) findViewById(R.id.tvBookInfo);
        mBookIntroTv = (QDUICollapsedTextView) findViewById(R.id.tvBookIntro);
        Drawable drawable = SkinDrawableUtil.loadDrawable(this, R.drawable.dt);
        mBookIntroTv.setBackground(drawable);
        mBookIntroTv.setLineSpacing(0, 1.1f);
        mBookListInfoTv = (TextView) findViewById(R.id.tvBookListInfo);

        FontHelper.applyFont(mAmountTv);

        mSenderIconIv = (ImageView) findViewById(R.id.ivSenderIcon);
        mSenderTv = (TextView) findViewById(R.id.tvSender);
        mButton = (TextView) findViewById(R.id.tvBottomBtn);
        mBottomTv = (TextView) findViewById(R.id.tvBottomStr);
        mShowAccount = (TextView) findViewById(R.id.tv_show_account);
        mShowAccount.setOnClickListener(this);

        findViewById(R.id.layoutBook).setOnClickListener(this);
        findViewById(R.id.vSenderInfo).setOnClickListener(this);
        mButton.setOnClickListener(this);

        // Integer format with grouping and no decimals, so 12345 shows as "12,345".
        mDecimalFormat = new DecimalFormat(",##0");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks only after coming back from the text reader and only for a task packet in
        // status 1; the flag is then cleared so later resumes do not report again.
        if (isFromReadPage) {
            if (mRedPocketType == 1 && mRedPocketStatus == 1) {
                checkReadTime();
            }
            isFromReadPage = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the activity started with request code 100 returns, the page reloads if the user is
        // now logged in and closes otherwise.
        if (requestCode == 100) {
            if (isLogin()) {
                loadData();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onQDRefresh() {
        loadData();
    }

    @Override
    protected ActionBarConfig setTitleView() {
        // mQDBookType is still 0 before bindData runs, so this choice gives the second icon until
        // the type is known.
        return new ActionBarConfig(getString(R.string.avx), mQDBookType == 1 ? R.drawable.ari : R.drawable.wg, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvBackBtn: {
                finish();
                break;
            }
            case R.id.ivRightImage: {
                /*分享*/
                shareBook();
                break;
            }
            case R.id.layoutBook: {
                /*跳转到书籍详情*/
                goToBookDetail();
                break;
            }
            case R.id.vSenderInfo: {
                /*跳转到个人中心 普通用户的info页面*/
                goToUserCenter();
                break;
            }
            case R.id.tvBottomBtn: {
                /*去阅读*/
                goToReadBook();
                break;
            }
            case R.id.iv_red_pocket_help:
                // A null task URL is replaced by an empty string before openUrl is called.
                openUrl(mTaskDectUrl == null ? "" : mTaskDectUrl);
                break;

            case R.id.tv_show_account:
                // DeviceProfile selects between the test and production address of the same
                // charge-log page.
                if (DeviceProfile.getInstance().isTestEnvironment()) {
                    openUrl("QDReader://jtest.if.books.example/statics/profile/chargelog.html");
                } else {
                    openUrl("QDReader://h5.if.books.example/statics/profile/chargelog.html");
                }
                break;
            default:
                break;
        }
        // Runs after every click, including ids handled by the default case.
        AppClickTracker.trackView(v);
    }

    @Override
    public void finish() {
        // The result has to be set before super.finish, or the caller would not receive it.
        resultData();
        super.finish();
    }

    private void loadData() {
        // With no network, error code -10004 is turned into a message that is shown both as a
        // toast and in the error view, and no request is sent.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            String msg = ErrorCode.getResultMessage(-10004);
            showToast(msg);
            showErrorView(msg);
            return;
        }

        // Stops here; the reload happens in onActivityResult or in the callback after login.
        if (!isLogin()) {
            login();
            return;
        }

        HourHongBaoApi.getHongBaoDetail(this, mHongbaoId, mHongbaoPid, new JsonHttpCallback() {
            @Override
            public void onLogin() {
                login();
            }

            @Override
            public void onJsonSuccess(JSONObject json, String msg, int code) {
                // A missing Result reads as -1 and lands in the error branch; 0 binds only when
                // Data is present, and -2 asks for login again.
                int result = json.optInt("Result", -1);
                JSONObject data = json.optJSONObject("Data");
                if (result == 0 && data != null) {
                    bindData(data);
                } else if (result == -2) {
                    login();
                } else {
                    String message = json.optString("Message", "");
                    showErrorView(message);
                }
            }

            @Override
            public void onFailed(QDHttpResp response, String msg) {
                // A failure with a null response leaves the current view unchanged.
                if (response != null) {
                    showErrorView(response.getErrorMessage());
                }
            }
        });
    }

    /**
     * Reads the book and packet fields first so the action bar and task layout see them, then
     * fills the cover, info line, intro, amount, sender and bottom text.
     */
    private void bindData(JSONObject data) {
        if (data == null) {
            return;
        }

        showContentView();

        mQDBookId = data.optLong("BookId", 0);
        mQDBookType = data.optInt("BookType", 1);

        mHongbaoType = data.optInt("Type", 0);
        mHongbaoPieceId = data.optLong("HongbaoPieceId", 0);

        // Called after the book type and packet type are set, so the action bar reflects this
        // response.
        initActionBarView();

        mRedPocketType = data.optInt("IsTaskRp", 0);
        mRedPocketStatus = data.optInt("Status", 3);

        // Task packets in status 2 keep the normal frame and only change the button text; any
        // other status switches to the mission frame. Non-task packets skip this block.
        if (mRedPocketType == 1) {
            if (mRedPocketStatus == 2) {
                mFLRedPocketNormal.setVisibility(View.VISIBLE);
                mFLRedPocketMission = (FrameLayout) findViewById(R.id.fl_red_pocket_mission);
                // Points mAmountTv back at the normal amount view, which a previous bind through
                // initMissionRedPocket may have moved to the mission view.
                mAmountTv = (TextView) findViewById(R.id.tvTotalAmount);
                mButton.setText(getString(R.string.b8f));
                mFLRedPocketMission.setVisibility(View.GONE);
            } else {
                initMissionRedPocket();
                mTaskDectUrl = data.optString("TaskDesUrl", "");
                actionBarView.setTitle(getString(R.string.bdv));
                TextView tvRedPocketAlertInfo = (TextView) findViewById(R.id.tv_red_pocket_alert_info);
                // Status 3 keeps the mission frame's default styling; status 1 recolours the
                // texts, backgrounds and button for the pending task.
                if (mRedPocketStatus != 3) {
                    if (mRedPocketStatus == 1) {
                        TextView tvRedPocketGong = (TextView) findViewById(R.id.tv_red_pocket_gong);
                        TextView tvRedPocketDian = (TextView) findViewById(R.id.tv_red_pocket_dian);
                        tvRedPocketAlertInfo = (TextView) findViewById(R.id.tv_red_pocket_alert_info);
                        ImageView ivHeaderBg = (ImageView) findViewById(R.id.iv_header_bg);
                        int color = getResColor(R.color.zm);
                        tvRedPocketGong.setTextColor(color);
                        tvRedPocketDian.setTextColor(color);
                        tvRedPocketAlertInfo.setTextColor(color);
                        mAmountTv.setTextColor(color);
                        mFLRedPocketMission.setBackgroundResource(R.drawable.su);
                        ((ImageView) findViewById(R.id.iv_red_pocket_help)).setBackgroundResource(R.drawable.ak6);
                        ivHeaderBg.setBackgroundResource(R.drawable.ak5);
                        mButton.setText(getString(R.string.byy));

                        /*如果阅读时间不够3分钟 就去检查时长是否满足*/
                        if (mBookReadTotalTime <= RequireReadTime) {
                            ThreadPools.getIoPool().submit(new Runnable() {
                                @Override
                                public void run() {
                                    checkReadTime();
                                }
                            });
                        }
                    }
                }

                // Found before the status check, so the task description is set for every task
                // status except 2.
                tvRedPocketAlertInfo.setText(data.optString("TaskDesDoc", ""));
            }
        }

        // Type 2 uses the medium cover and shows its type icon, type 3 uses the small cover and
        // shows its icon, and every other type uses the screen cover with the icon hidden.
        if (mQDBookType == 2) {
            YWImageLoader.loadImage(mBookCoverIv, BookCoverUrls.getMediumCoverUrl(mQDBookId), R.drawable.a8e, R.drawable.a8e);
            mBookTypeIv.setImageResource(R.drawable.asx);
            mBookTypeIv.setVisibility(View.VISIBLE);
        } else if (mQDBookType == 3) {
            YWImageLoader.loadImage(mBookCoverIv, BookCoverUrls.getSmallCoverUrl(mQDBookId), R.drawable.a8e, R.drawable.a8e);
            mBookTypeIv.setImageResource(R.drawable.au3);
            mBookTypeIv.setVisibility(View.VISIBLE);
        } else {
            YWImageLoader.loadImage(mBookCoverIv, BookCoverUrls.getScreenCoverUrl(mQDBookId), R.drawable.a8e, R.drawable.a8e);
            mBookTypeIv.setImageResource(R.drawable.wg);
            mBookTypeIv.setVisibility(View.GONE);
        }

        mQDBookName = data.optString("BookName", "");
        // A blank book or author name is replaced by a fallback string resource, so later text and
        // the shelf entry are never blank.
        if (StringUtils2.isBlank(mQDBookName)) {
            mQDBookName = getString(R.string.dak);
        }
        String authorName = data.optString("AuthorName", "");
        if (StringUtils2.isBlank(authorName)) {
            authorName = getString(R.string.dal);
        }
        mBookNameTv.setText(mQDBookName);

        String cateName = data.optString("CategoryName", "");
        long bssReadTotal = data.optLong("BssReadTotal", -1);
        String readCountStr = "";
        // The read count is added only for type 2 books with a positive BssReadTotal.
        if (mQDBookType == 2 && bssReadTotal > 0) {
            readCountStr = getString(R.string.bzq, NumberFormatter.formatChinese(bssReadTotal));
        }
        // The author always comes first, followed by the category and the read count, each after
        // the separator resource and only when not blank; with a blank category and no count, only
        // the author is shown.
        StringBuilder builder = new StringBuilder();
        builder.append(authorName);
        if (!StringUtils2.isBlank(cateName)) {
            builder.append(getString(R.string.afe));
            builder.append(cateName);
        }
        if (!StringUtils2.isBlank(readCountStr)) {
            builder.append(getString(R.string.afe));
            builder.append(readCountStr);
        }
        mBookInfoTv.setText(builder.toString());

        //书籍简介
        String listRec = data.optString("BookListRec", "");
        // Without a book-list recommendation the description is shown, and a blank description
        // hides the intro view completely.
        if (StringUtils2.isBlank(listRec)) {
            String desc = data.optString("Description", "");
            mBookIntroTv.setVisibility(StringUtils2.isBlank(desc) ? View.GONE : View.VISIBLE);
            mBookIntroTv.setText(StringUtils2.isBlank(desc) ? "" : desc);
            mBookListInfoTv.setVisibility(View.GONE);
        } else {
            //书籍简介 为书单内容
            int dp16 = DensityUtil.dpToPx(16);
            Drawable recArrowDrawable = ContextCompat.getDrawable(this, R.drawable.atp);
            if (recArrowDrawable != null) {
                recArrowDrawable.setBounds(0, 0, dp16, dp16);
            }
            Paint paint = new Paint();
            // The five leading spaces reserve characters 0 to 5, which the span below replaces
            // with the 16 dp square arrow drawable.
            StringBuilder listRecBuilder = new StringBuilder().append("     ").append(listRec);
            SpannableString spannableString = new SpannableString(listRecBuilder);
            paint.setTextSize(dp16);
            spannableString.setSpan(new CenteredImageSpan(recArrowDrawable), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mBookIntroTv.setText(spannableString);

            mBookListInfoTv.setText(Html.fromHtml(String.format(getString(R.string.a9g),
                    data.optString("BookListAuthor", ""), data.optString("BookListName", ""))));
            mBookIntroTv.setVisibility(View.VISIBLE);
            mBookListInfoTv.setVisibility(View.VISIBLE);
        }

        // A missing amount reads as 0 and shows as "0".
        mAmount = data.optInt("ReceivedAmount", 0);
        mAmountTv.setText(mDecimalFormat.format(mAmount));

        mSenderId = data.optLong("SendUserId", -1);
        YWImageLoader.loadCircleCrop(mSenderIconIv, data.optString("SendUserHeadIcon", ""), R.drawable.alv, R.drawable.alv);
        mSenderTv.setText(Html.fromHtml(getString(R.string.aau,
                data.optString("SendUserName", "--"))));
        /*任务红包非完成状态时，才会展示阅读任务文案*/
        if (mRedPocketStatus == 1 && mRedPocketType == 1) {
            mBottomTv.setVisibility(View.VISIBLE);
            String taskDownDoc = data.optString("TaskDownDoc", "");
            mBottomTv.setText(taskDownDoc);
        } else {
            if (QDBookManager.getInstance().isBookAvailable(mQDBookId)) {
                mBottomTv.setVisibility(View.VISIBLE);
            } else {
                if (mAddBook) {
                    addBook(mQDBookName, authorName);
                    // Cleared so a later reload of the same page does not add the book a second
                    // time.
                    mAddBook = false;
                } else {
                    mBottomTv.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * 红包详情页 存在3分钟阅读时长 去检查
     */
    private void checkReadTime() {
        /*先检查时长*/
        try {
            // Sums the current user's reading time on this book for today's date; if this throws,
            // the previous total is kept.
            mBookReadTotalTime = ReadTimeReport.sumReadTimeRange(QDUserManager.getInstance().getUserId(), mQDBookId, DateUtil.formatCompactDate(System.currentTimeMillis()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        /*发送请求检查 阅读任务是否已完成*/
        if (mHongbaoPieceId > 0 && mQDBookId > 0 && mBookReadTotalTime > RequireReadTime) {
            HourHongBaoApi.reportReadTask(this, mHongbaoId, mHongbaoPieceId, new JsonHttpCallback() {
                @Override
                public void onJsonSuccess(JSONObject json, String msg, int code) {
                    // The toast is shown only once per page instance, because isShowTaskAward is
                    // set after the first successful response; a missing message falls back to the
                    // same string as success.
                    if (!isShowTaskAward && json != null) {
                        if (json.optInt("Result", -1) == 0) {
                            QDToast.show(GetHourHongBaoResultActivity.this, getString(R.string.cmg), 0);
                        } else {
                            QDToast.show(GetHourHongBaoResultActivity.this, json.optString("Message", getString(R.string.cmg)), 0);
                        }
                    }

                    isShowTaskAward = true;
                    // The reload fetches the new packet status, which updates the task layout.
                    loadData();

                }

                @Override
                public void onFailed(QDHttpResp response, String msg) {
                    QDToast.show(GetHourHongBaoResultActivity.this, msg, 0);
                }
            });
        }
    }

    private void shareBook() {
        // Only type 1 books with a valid id can be shared, and sharing needs a logged-in user.
        if (mQDBookType != 1 || mQDBookId <= 0) {
            return;
        }

        if (!isLogin()) {
            login();
            return;
        }

        // The share text is formatted with the book name and the received amount.
        ShareHelper.shareItem(this, mQDBookId, String.format(getString(R.string.dai), mQDBookName, mAmount),
                getString(R.string.dag), null, 14, false);
    }

    private void addBook(String bookName, String author) {
        if (mQDBookId <= 0) {
            return;
        }

        BookItem item = new BookItem();
        item.QDBookId = mQDBookId;
        item.BookName = bookName;
        item.Author = author;

        // Comic and audio entries get their type string and category 0, and audio entries also get
        // the current user id; other types keep BookItem's defaults.
        if (mQDBookType == 2) {
            item.Type = "comic";
            item.CategoryId = 0;
        } else if (mQDBookType == 3) {
            item.Type = "audio";
            item.CategoryId = 0;
            item.QDUserId = QDUserManager.getInstance().getUserId();
        }
        QDBookManager.getInstance().addBook(item, false);
        mBottomTv.setVisibility(View.VISIBLE);
        // Records the added id in the static field so other code can read it through
        // getAutoAddQDBookId.
        setAutoAddQDBookId(mQDBookId);
    }

    /*跳转到阅读界面 又检查 红包任务完成情况 的页面...*/
    private void goToReadBook() {
        // Without a valid id, the lost-book notice is shown instead of opening any reader.
        if (mQDBookId > 0) {
            if (mQDBookType == 2) {
                ComicHelper.getInstance().openComic(this, String.valueOf(mQDBookId));
            } else if (mQDBookType == 3) {
                AudioPlayActivity.start(this, mQDBookId, 0);
            } else {
                Intent intent = new Intent();
                intent.putExtra("QDBookId", mQDBookId);
                openReadingActivity(intent);
                // Set only on the text reader branch, so returning from the comic or audio player
                // does not trigger the read-time check in onResume.
                isFromReadPage = true;

            }
        } else {
            showLostBook(mQDBookId, mQDBookName + "");
        }
    }

    private void goToBookDetail() {
        if (mQDBookId > 0) {
            if (mQDBookType == 2) {
                DalsaTorDetailActivity.start(this, String.valueOf(mQDBookId));
            } else if (mQDBookType == 3) {
                AudioPlayActivity.start(this, mQDBookId, 0);
            } else {
                ShowBookDetailItem book = new ShowBookDetailItem(mQDBookId);
                book.mBookName = mQDBookName;
                showBookDetail(book);
            }
            // The page closes after opening details for any positive id, which also sends the
            // result back through finish.
            finish();
        }
    }

    private void goToUserCenter() {
        // Packets of type 1 do not open the sender's page.
        if (mHongbaoType == 1) {
            return;
        }

        if (mSenderId > 0) {
            Intent intent = new Intent(this, QDHomePageInfoActivity.class);
            intent.putExtra("UserId", mSenderId);
            startActivity(intent);
        }
    }

    /* 修改界面属性 */
    private void initMissionRedPocket() {
        mFLRedPocketNormal.setVisibility(View.GONE);
        mFLRedPocketMission = (FrameLayout) findViewById(R.id.fl_red_pocket_mission);
        mFLRedPocketMission.setVisibility(View.VISIBLE);

        // The mission frame has its own amount view with a different id, so mAmountTv is
        // re-pointed and given the same font.
        mAmountTv = (TextView) findViewById(R.id.tv_total_amount);
        FontHelper.applyFont(mAmountTv);
        ImageView ivRedPocketHelp = (ImageView) findViewById(R.id.iv_red_pocket_help);
        ivRedPocketHelp.setOnClickListener(this);
    }

    /**
     * Static, so the value is shared by all instances and stays after this page closes.
     */
    public static void setAutoAddQDBookId(long QDBookId) {
        AUTO_ADD_QDBOOKID = QDBookId;
    }

    public static long getAutoAddQDBookId() {
        return AUTO_ADD_QDBOOKID;
    }

    private void resultData() {
        Intent data = new Intent();
        data.putExtra("status", mRedPocketStatus);
        data.putExtra("id", mHongbaoId);
        data.putExtra("pid", mHongbaoPid);
        // For example, a type 1 packet of 88 is flagged as large, while one of 87, or a packet of
        // any other type, is not.
        if (mHongbaoType == 1 && mAmount >= 88) {
            data.putExtra(KEY_IS_LARGE_HONGBAO, true);
        }
        setResult(Activity.RESULT_OK, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Passes each focus change to AppMethodBeat together with this activity.
        AppMethodBeat.at(this, hasFocus);
    }
}
