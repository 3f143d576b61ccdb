/*
 * A bookshelf long-press dialog that shows one shelf entry and runs the actions chosen on it: pin
 * or unpin, delete, move, rename, download, share, voting and the hongbao screen. The constructor
 * caches the entry's BookInfo and its offline flag; load() then either starts a FetchBookInfoTask
 * or shows the dialog and picks the online ("qd") or local layout. For online books, loadFansInfo
 * asks BookRequestApi for reader data, and the replies feed updateFansInfo, updateCategoryImage
 * and updateTicketBubbles. Book changes go through BookManager2, and callers are told through the
 * optional BookShelfActionListener.
 */
package com.jaltelio.QDReader.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.BaseActivity;
import com.jaltelio.QDReader.ChooseHongbaoTypeActivity;
import com.jaltelio.QDReader.InteractionActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.app.theme.QDThemeManager;
import com.jaltelio.QDReader.components.api.BookRequestApi;
import com.jaltelio.QDReader.components.api.ReviewApi;
import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.components.book.BookChapterManager;
import com.jaltelio.QDReader.components.book.BookInfoDbHelper;
import com.jaltelio.QDReader.components.book.BookManager;
import com.jaltelio.QDReader.components.book.BookManager2;
import com.jaltelio.QDReader.components.book.BookManager3;
import com.jaltelio.QDReader.components.book.ChapterInfoDbHelper;
import com.jaltelio.QDReader.components.book.QDBookDownloadManager;
import com.jaltelio.QDReader.components.entity.BookDetailItem;
import com.jaltelio.QDReader.components.entity.BookInfo;
import com.jaltelio.QDReader.components.entity.BookShelfItem2;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.file.FileUtil;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.jaltelio.QDReader.other.BookShareHelper;
import com.jaltelio.QDReader.readerengine.manager.ReaderEngineManager;
import com.jaltelio.QDReader.readerengine.entity.qd.QDRichPageType;
import com.jaltelio.QDReader.util.BookTextUtil;
import com.jaltelio.QDReader.view.TextViewForLevels;
import com.jaltelio.QDReader.view.bookshelfview.BookShelfUpdateListener;
import com.jaltelio.QDReader.widget.QDBubbleView;
import com.jaltelio.QDReader.widget.QDImageView;
import com.jaltelio.QDReader.widget.QDListViewCheckBox;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;
import com.jaltelio.QDReader.dialog.BaseDialog;
import com.jaltelio.QDReader.widget.toggbutton.ToggleButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Each instance serves one BookShelfItem2; `book` and `isOffline` are fixed at construction, so a
 * changed entry needs a new dialog.
 */
public class BookShelfEditDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Source entry: load() checks whether its info is loaded, and openMoveDialog and deleteBook
     * pass it on to other components.
     */
    private com.jaltelio.QDReader.components.entity.BookShelfItem2 bookShelfItem;
    private BookShelfActionListener actionListener;
    QDListViewCheckBox deleteCheckBox;
    private TextView dsTxt;
    private TextView ypTxt;
    private QDBubbleView ypBubble;
    private QDBubbleView tjBubble;
    private BookMoveDialog moveDialog;
    private BookShelfUpdateListener bookShelfListener;
    /**
     * Taken from bookShelfItem once in the constructor; almost every action reads its id,
     * qdBookId, type and isTop.
     */
    com.jaltelio.QDReader.components.entity.BookInfo book;
    /**
     * Read only by deleteBook, and only for books that are not "qd" or that have qdBookId <= 0;
     * when true the file at book.filePath is removed as well.
     */
    boolean deleteLocalFile = false;
    private RelativeLayout bookLayout;
    private TextView bookNameTxt;
    private TextView fansValueTxt;
    private TextView fansRankTxt;
    private ImageView fansHelpIcon;
    private TextViewForLevels fansRankIcon;
    private TextView fansUpdateTxt;
    private ImageView errorBg;
    private TextView usernameTxt;
    private QDImageView headImg;
    private QDImageView categoryImage;
    private QDImageView bookImage;
    private RelativeLayout dingyueLayout;
    ToggleButton dingyueToggle;
    private ImageView dsIcon;
    private ImageView ypIcon;
    private View recommendLayout;
    private View downloadLayout;
    private View deleteLayout;
    private View moveLayout;
    private View night2View;
    private View night3View;
    private View shareLayout;
    private View discussLayout;
    private View rewardLayout;
    private View monthTicketLayout;
    private View hongbaoLayout;
    private View renameLayout;
    private TextView showTopText;
    ProgressBar loadingBar;
    /**
     * Category id cached in BookManager2 extras; while it is non-empty, updateCategoryImage leaves
     * the header image alone.
     */
    private String categoryId;
    View showTopLayout;
    BaseActivity activity;
    /**
     * Offline state taken from the "IsOffline" book extra at construction; it selects the static
     * header background instead of a category image.
     */
    private boolean isOffline = false;
    /**
     * Popup for the "ds", "yp" and "tj" actions; kept so the host can forward resume, pause and
     * release to it.
     */
    private InteractionPopup voteManager;


    /**
     * The context must be a BaseActivity, because it is cast straight into `activity`;
     * bookShelfItem must be non-null.
     */
    public BookShelfEditDialog(final Context context, BookShelfItem2 bookShelfItem) {
        super(context);
        // keeps the class out of dex pre-verification
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        activity = (BaseActivity) context;
        this.bookShelfItem = bookShelfItem;
        book = bookShelfItem.getBookInfo();
        // Must run after `book` is assigned, because isOfflineBook reads book.id.
        isOffline = isOfflineBook();
        // Creates bookShelfListener here so that fetchBookInfo, openRename and openMoveDialog have
        // a listener to hand on.
        initListener();
    }

    /**
     * True only when the extra stored under book.id is exactly "1"; a null book or any other value
     * gives false.
     */
    private boolean isOfflineBook() {
        if (book != null) {
            String isoffline = BookManager2.getInstance().getBookExtra(book.id, "IsOffline");
            if ("1".equals(isoffline))
                return true;
        }
        return false;
    }

    public void onShow() {
        dismiss();
    }

    /**
     * Acts only for "qd" books (case-insensitive); it records the shelf as the source and then
     * opens the detail page, with bookNameTxt as the anchor view.
     */
    protected void addToBookshelf() {
        if ("qd".equalsIgnoreCase(book.type)) {
            BookManager.getInstance().setSource(activity.getString(R.string.main_shujia));

            BookDetailItem bookDetailItem = new BookDetailItem(book);
            activity.openBookDetail(null, bookNameTxt, bookDetailItem);
        }
    }

    /**
     * The target screen receives "bookName", "bookId" (the qdBookId) and a "from" tag that names
     * this dialog.
     */
    private void startHongbaoActivity() {
        Intent intent = new Intent(activity, ChooseHongbaoTypeActivity.class);
        intent.putExtra("bookName", book.bookName);
        intent.putExtra("bookId", book.qdBookId);
        intent.putExtra("from", "BookShelfEditDialog");
        activity.startActivity(intent);
    }

    @Override
    protected View getView() {
        // Inflated with a null parent, so layout params on the root of the XML are not applied
        // from a parent.
        rootView = inflater.inflate(R.layout.bookshelf_edit_dialog, null
        );
        bookLayout = (RelativeLayout) rootView.findViewById(R.id.book);
        bookNameTxt = (TextView) rootView.findViewById(R.id.bookNameTxt);
        fansValueTxt = (TextView) rootView.findViewById(R.id.fans_value);
        fansRankTxt = (TextView) rootView.findViewById(R.id.fans_rank);
        fansHelpIcon = (ImageView) rootView.findViewById(R.id.fans_help);
        fansRankIcon = (TextViewForLevels) rootView.findViewById(R.id.fans_rank_icon);
        fansUpdateTxt = (TextView) rootView.findViewById(R.id.fans_update_txt);
        errorBg = (ImageView) rootView.findViewById(R.id.error_bg);
        usernameTxt = (TextView) rootView.findViewById(R.id.username);
        headImg = (QDImageView) rootView.findViewById(R.id.headImg);
        // Resets the head image before any default or URL is set on it, so no earlier image shows
        // through.
        headImg.reset();
        categoryImage = (QDImageView) rootView.findViewById(R.id.categoryImage);
        bookImage = (QDImageView) rootView.findViewById(R.id.bookImage);
        dingyueLayout = (RelativeLayout) rootView.findViewById(R.id.dingyueLayout);
        dingyueToggle = (ToggleButton) rootView.findViewById(R.id.dingyueBtn);
        showTopText = (TextView) rootView.findViewById(R.id.showTopTxt);
        downloadLayout = rootView.findViewById(R.id.download_layout);
        deleteLayout = rootView.findViewById(R.id.delete_layout);
        moveLayout = rootView.findViewById(R.id.move_layout);
        showTopLayout = rootView.findViewById(R.id.showtop_layout);
        shareLayout = rootView.findViewById(R.id.share_layout);
        discussLayout = rootView.findViewById(R.id.taolun_layout);
        rewardLayout = rootView.findViewById(R.id.dashang_layout);
        monthTicketLayout = rootView.findViewById(R.id.yuepiao_layout);
        recommendLayout = rootView.findViewById(R.id.tuijian_layout);
        dsIcon = (ImageView) rootView.findViewById(R.id.icon_ds);
        dsTxt = (TextView) rootView.findViewById(R.id.txvDS);
        ypIcon = (ImageView) rootView.findViewById(R.id.icon_yp);
        ypTxt = (TextView) rootView.findViewById(R.id.txvYP);
        ypBubble = (QDBubbleView) rootView.findViewById(R.id.bubble_yp);
        tjBubble = (QDBubbleView) rootView.findViewById(R.id.bubble_tj);
        night2View = rootView.findViewById(R.id.night2);
        night3View = rootView.findViewById(R.id.night3);

        // In night mode 1 both overlay views are shown with a dark fill; in other modes they are
        // removed from the layout.
        if (QDThemeManager.getNightMode() == 1) {
            night2View.setVisibility(View.VISIBLE);
            night3View.setVisibility(View.VISIBLE);
            night2View.setBackgroundColor(0xb6000000);
            night3View.setBackgroundColor(0xb6000000);
        } else {
            night2View.setVisibility(View.GONE);
            night3View.setVisibility(View.GONE);
        }

        loadingBar = (ProgressBar) rootView.findViewById(R.id.mLoadingBar);

        // The flag is a string; Integer.valueOf throws on any non-numeric value, and the default
        // "0" hides the hongbao entry.
        String hasHongBao = QDConfig.getInstance().GetSetting("SettingHasHongBao", "0");
        hongbaoLayout = rootView.findViewById(R.id.hongbao_layout);
        if (Integer.valueOf(hasHongBao) == 1)
            hongbaoLayout.setVisibility(View.VISIBLE);
        else
            hongbaoLayout.setVisibility(View.INVISIBLE);
        renameLayout = rootView.findViewById(R.id.rename_layout);

        // Every tappable area is routed to onClick, which tells them apart by view id.
        dingyueToggle.setOnToggleChanged(toggleListener);
        downloadLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        moveLayout.setOnClickListener(this);
        showTopLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        discussLayout.setOnClickListener(this);
        rewardLayout.setOnClickListener(this);
        monthTicketLayout.setOnClickListener(this);
        recommendLayout.setOnClickListener(this);
        hongbaoLayout.setOnClickListener(this);
        renameLayout.setOnClickListener(this);
        bookLayout.setOnClickListener(this);
        fansHelpIcon.setOnClickListener(this);
        rootView.findViewById(R.id.unlogin_txt).setOnClickListener(this);
        headImg.setOnClickListener(this);
        // Pinning stays disabled until setupLocalBookView turns it on.
        showTopLayout.setEnabled(false);
        return rootView;
    }

    /**
     * Shows nothing while info is missing and hands off to FetchBookInfoTask; otherwise it shows
     * the dialog when either the BookInfo or the book item is present.
     */
    public void load() {
        if (!bookShelfItem.isInfoLoaded()) {
            fetchBookInfo();
        } else if (bookShelfItem.getBookInfo() != null || bookShelfItem.getBookItem() != null) {

            setCancelable(true);
            show();

            if (book != null) {
                // This test is case-sensitive, while addToBookshelf and showDeleteDialog compare
                // "qd" ignoring case.
                if (book.type.equals("qd"))
                    setupOnlineBookView();
                else
                    setupLocalBookView();
            }
        }
    }

    private void fetchBookInfo() {
        // Gets the listener created in initListener; after releaseVote that listener is null.
        FetchBookInfoTask task = new FetchBookInfoTask(this.context, bookShelfItem, bookShelfListener);
        task.execute();
    }

    /**
     * Lazy, so repeated calls keep the same BookShelfListenerImpl.
     */
    private void initListener() {
        if (bookShelfListener == null) {
            bookShelfListener = new BookShelfListenerImpl(this);
        }
    }

    /**
     * setup views for local books
     */
    private void setupLocalBookView() {
        // Hides the online-only rows (bottom buttons, user info, subscription, detail text) and
        // shows rename in place of share and download.
        rootView.findViewById(R.id.bottom_btn_layout1).setVisibility(View.GONE);
        rootView.findViewById(R.id.user_info_layout).setVisibility(View.GONE);
        rootView.findViewById(R.id.dingyueLayout).setVisibility(View.GONE);
        rootView.findViewById(R.id.book_detail_txt).setVisibility(View.GONE);

        categoryImage.setVisibility(View.GONE);
        errorBg.setVisibility(View.VISIBLE);
        shareLayout.setVisibility(View.GONE);
        downloadLayout.setVisibility(View.GONE);
        renameLayout.setVisibility(View.VISIBLE);

        // The name is wrapped in the local_book_name format string, not shown raw.
        bookNameTxt.setText(String.format(activity.getString(R.string.local_book_name), book.bookName));
        showTopLayout.setEnabled(true);
        // isTop == 1 means pinned, so the label offers unpinning; any other value offers pinning.
        if (book.isTop == 1) {
            showTopText.setText(activity.getString(R.string.quxiao_zhiding));
        } else {
            showTopText.setText(activity.getString(R.string.zhiding));
        }
        bookImage.setDefaultImage(R.drawable.defaultcover, R.drawable.defaultcover);
    }

    private void setupOnlineBookView() {
        if (book == null)
            return;
        // Fills the book's display fields before bookName and the other fields are read below.
        BookTextUtil.fillBookDisplayFields(context, book);
        {
            bookNameTxt.setText(book.bookName);
            bookImage.setBookid(book.qdBookId);

            // Offline books always get the static background; no category lookup is made for them.
            if (isOffline) {
                categoryImage.setImageResource(R.drawable.bookdetail_background);
            } else {

                // This extra is keyed by qdBookId, while the offline flag is keyed by the local
                // book.id.
                categoryId = BookManager2.getInstance().getBookExtra(book.qdBookId, "QDCategoryId");

                // The default is set first, so the background shows when there is no id or the URL
                // fails; with an empty id no URL request is made.
                categoryImage.setDefaultImage(0, R.drawable.bookdetail_background);
                if (!TextUtils.isEmpty(categoryId))
                    categoryImage.setImageUrl(Urls.getBookDetailCategoryImageUrl(categoryId));
            }

            dingyueLayout.setVisibility(View.VISIBLE);
            if (book.isTop == 1) {
                showTopText.setText(getResString(R.string.quxiao_zhiding));
            } else {
                showTopText.setText(getResString(R.string.zhiding));
            }
            rootView.findViewById(R.id.bottom_btn_layout1).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.user_info_layout).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.dingyueLayout).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.book_detail_txt).setVisibility(View.VISIBLE);

            shareLayout.setVisibility(View.VISIBLE);
            downloadLayout.setVisibility(View.VISIBLE);
            renameLayout.setVisibility(View.GONE);

            // Logged-out readers get the login prompt and default avatar, but fans data is still
            // requested without forcing; logged-in readers see placeholder texts and a forced
            // reload.
            if (!activity.isLogin()) {
                fansRankIcon.setVisibility(View.GONE);
                fansHelpIcon.setVisibility(View.GONE);
                fansRankTxt.setVisibility(View.GONE);
                fansValueTxt.setVisibility(View.GONE);
                usernameTxt.setVisibility(View.GONE);

                rootView.findViewById(R.id.unlogin_txt).setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.GONE);
                dingyueToggle.setVisibility(View.VISIBLE);
                headImg.reset();
                headImg.setDefaultImage(R.drawable.user_default, R.drawable.user_default);

                loadFansInfo(false);
            } else {
                fansHelpIcon.setVisibility(View.VISIBLE);
                fansRankTxt.setVisibility(View.VISIBLE);
                fansValueTxt.setVisibility(View.VISIBLE);
                usernameTxt.setVisibility(View.VISIBLE);

                rootView.findViewById(R.id.unlogin_txt).setVisibility(View.GONE);
                headImg.setDefaultImage(R.drawable.user_default, R.drawable.user_default);
                String headImgUrl = QDUserManager.getInstance().getHeadImageUrl();
                if (!TextUtils.isEmpty(headImgUrl))
                    headImg.setImageUrl(headImgUrl);

                usernameTxt.setText(QDUserManager.getInstance().getNickName());
                fansRankTxt.setText(getResString(R.string.error_pai_hang));
                fansValueTxt.setText(getResString(R.string.error_current_fans_value));
                loadFansInfo(true);
            }
        }
    }

    /**
     * Auto-buy applies only to VIP books whose status is not the finished string. Otherwise the
     * toggle is flipped back, so a tap that turned it on for a finished book ends up off again.
     * The inverted flag is passed to getBookStatus.
     */
    private void requestAutoBuy(boolean orderFlag) {
        if (!activity.getString(R.string.wanben).equals(book.bookStatus) && 0 != book.isVip) {
            ReviewApi.getBookStatus(activity, book.qdBookId, !orderFlag, new LostBookItemView(this, orderFlag));
        } else {
            QDToast.Show(context, activity.getString(R.string.bookshelf_editdialog_auto_bug_txt), false);
            if (dingyueToggle.isToggleOn())
                dingyueToggle.setToggleOff();
            else
                dingyueToggle.setToggleOn();
        }
    }

    /**
     * Hides the subscription toggle and shows the spinner until FansInfoCallback answers. With a
     * null book no request is sent, so the spinner stays.
     */
    private void loadFansInfo(boolean force) {
        loadingBar.setVisibility(View.VISIBLE);
        dingyueToggle.setVisibility(View.GONE);

        if (book != null) {
            BookRequestApi.loadBook(book.qdBookId, force, new FansInfoCallback(this));
        }
    }

    /**
     * Error path: restores the toggle, puts placeholder texts in place and hides the fan level,
     * help and upgrade views.
     */
    private void showUserInfoError(String error) {
        QDToast.Show(context, error, false);
        loadingBar.setVisibility(View.GONE);
        dingyueToggle.setVisibility(View.VISIBLE);//排行获取失败，同样显示订阅开关
        usernameTxt.setText(getResString(R.string.error_username));
        fansRankTxt.setText(getResString(R.string.error_pai_hang));
        fansValueTxt.setText(getResString(R.string.error_current_fans_value));
        fansHelpIcon.setVisibility(View.GONE);
        fansRankIcon.setVisibility(View.GONE);
        fansUpdateTxt.setVisibility(View.GONE);
    }

    /**
     * Changes the header only when the book is not offline and no category id was cached. A remote
     * "0" gives the static background; any other id is saved under the response's BookId and
     * loaded as an image.
     */
    private void updateCategoryImage(JSONObject data) {
        if (data != null) {
            if (!isOffline) {
                String remotelyGetCategoryId = data.optString("CategoryId");
                if (TextUtils.isEmpty(categoryId)) {
                    if ("0".equals(remotelyGetCategoryId)) {
                        categoryImage.setImageResource(R.drawable.bookdetail_background);
                    } else {
                        BookManager2.getInstance().setBookExtra(data.optInt("BookId"), "QDCategoryId", remotelyGetCategoryId);
                        categoryImage.setImageUrl(Urls.getBookDetailCategoryImageUrl(remotelyGetCategoryId));
                    }
                }
            }
        }
    }

    /**
     * A disabled entry gets the greyed icon and text colour, so its look matches its enabled
     * state.
     */
    private void setMonthTicketEnabled(boolean enabled) {
        monthTicketLayout.setEnabled(enabled);
        if (!enabled) {
            ypIcon.setImageResource(R.drawable.icon_month_ticket_dis_s);
            ypTxt.setTextColor(activity.getResources().getColor(R.color.color_alpha_9b9b9b));
        } else {
            ypIcon.setImageResource(R.drawable.icon_month_ticket);
            ypTxt.setTextColor(activity.getResources().getColor(R.color.color_4a4a4a));
        }
    }

    /**
     * Same pattern as setMonthTicketEnabled, applied to the reward entry.
     */
    private void setRewardEnabled(boolean enabled) {
        rewardLayout.setEnabled(enabled);
        if (!enabled) {
            dsIcon.setImageResource(R.drawable.icon_reward_dis_s);
            dsTxt.setTextColor(activity.getResources().getColor(R.color.color_alpha_9b9b9b));
        } else {
            dsIcon.setImageResource(R.drawable.icon_reward);
            dsTxt.setTextColor(activity.getResources().getColor(R.color.color_4a4a4a));
        }
    }

    /**
     * Ignored unless Result is 0. The month-ticket bubble shows the count when it is positive and
     * hides at 0 or below; without a "MonthTicket" key it is left unchanged.
     */
    private void updateTicketBubbles(JSONObject data) {
        if (data.optInt("Result") == 0) {
            if (data.has("MonthTicket")) {
                final int yueping = data.optInt("MonthTicket");
                if (yueping > 0) {
                    ypBubble.setVisibility(View.VISIBLE);
                    ypBubble.setText(String.valueOf(yueping));
                } else {
                    ypBubble.setVisibility(View.GONE);
                }
            }

            // FreeType picks which count feeds the bubble: 0, 1 and 2 each select one of the three
            // keys. Example: FreeType 1 with TicketAvailableMain 3 shows "3". Any other type
            // leaves freeTicket at 0 and hides the bubble.
            final int freeTicketType = data.optInt("FreeType");
            // All three keys must be present; if any is missing the recommend bubble is hidden,
            // even if the one needed is there.
            if (data.has("TicketAvailableMain")
                    && data.has("TicketAvallableMM")
                    && data.has("TicketAvallableWX")) {

                int freeTicket = 0;
                if (freeTicketType == 0)
                    freeTicket = data.optInt("TicketAvallableMM");
                else if (freeTicketType == 1)
                    freeTicket = data.optInt("TicketAvailableMain");
                else if (freeTicketType == 2)
                    freeTicket = data.optInt("TicketAvallableWX");

                if (freeTicket > 0) {
                    tjBubble.setVisibility(View.VISIBLE);
                    tjBubble.setText(String.valueOf(freeTicket));
                } else {
                    tjBubble.setVisibility(View.GONE);
                }
            } else {
                tjBubble.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The toggle is restored on any non-null reply. When the Message equals the not-on-shelf
     * string, the book is marked offline in storage, but this dialog's isOffline field does not
     * change.
     */
    private void updateFansInfo(JSONObject data) {
        if (data != null) {
            dingyueToggle.setVisibility(View.VISIBLE);
            int result = data.optInt("Result");
            String message = data.optString("Message");
            if (message != null && activity.getString(R.string.shujia_bucunzai).equals(message)) {
                BookManager2.getInstance().setBookExtra(book.id, "IsOffline", "1");
            }
            // On a non-zero Result, only the nickname is set and the level badge is hidden; the
            // placeholder rank and value texts stay.
            if (result != 0) {
                fansRankIcon.setVisibility(View.GONE);
                usernameTxt.setText(QDUserManager.getInstance().getNickName());
            } else {
                int rank = data.optInt("FansRank");
                int fansValue = data.optInt("Amount");
                int fansLevel = data.optInt("FansLevel");
                String fansLevelName = data.optString("RankName");
                // Only ranks 1 to 500 are shown as numbers; 0, negative values or 501 show the
                // "not on list" text.
                if (rank <= 500 && rank > 0)
                    fansRankTxt.setText(String.format(getResString(R.string.pai_hang), rank));
                else
                    fansRankTxt.setText(getResString(R.string.wei_shang_bang));
                fansValueTxt.setText(String.format(getResString(R.string.current_fans_value), fansValue));
                // Levels outside 0 to 10 hide the badge, because setFansLevel expects that range.
                if (fansLevel >= 0 && fansLevel <= 10)
                    setFansLevel(fansLevel, fansLevelName);
                else
                    fansRankIcon.setVisibility(View.GONE);

                // The server nickname and avatar are used only when the local user data has none.
                if (TextUtils.isEmpty(QDUserManager.getInstance().getNickName())) {
                    usernameTxt.setText(data.optString("NickName"));
                }

                fansUpdateTxt.setText(data.optString("UpgradeDesc"));

                if (TextUtils.isEmpty(QDUserManager.getInstance().getHeadImageUrl())) {
                    String headImgUrl = data.optString("RealImageUrl", "");
                    headImg.setImageUrl(QDUserManager.getInstance().buildImageUrl(headImgUrl));
                }

                // Sets the subscription toggle from the server's auto-buy state; any value other
                // than 1 means off.
                if (data.optInt("IsBookAutoBuy") == 1)
                    dingyueToggle.setToggleOn();
                else
                    dingyueToggle.setToggleOff();

                if (TextUtils.isEmpty(QDUserManager.getInstance().getHeadImageUrl())) {
                    String headImgUrl = data.optString("RealImageUrl");
                    headImg.setImageUrl(headImgUrl);
                }
            }
        }
    }

    /**
     * @param level - fans level, in the range of [0, 10]
     */
    private void setFansLevel(int level, String fansLevelName) {
        fansRankIcon.setVisibility(View.VISIBLE);
        fansRankIcon.setLevel(1, level);
        fansRankIcon.setTextColor(activity.getResources().getColor(R.color.white));
        fansRankIcon.setText(fansLevelName);
    }

    /**
     * Pinned books (isTop 1) are unpinned with mode 2; others are pinned with mode 1. A failed pin
     * shows the max-count toast and closes the dialog. A failed unpin does nothing and the dialog
     * stays open. Success updates the label, notifies actionListener and BookManager3, then
     * closes.
     */
    private void toggleShowTop() {
        boolean flag = false;
        if (null != book) {
            {
                EventParam eventParam = new EventParam(20161017, book != null ? String.valueOf(book.qdBookId) : "");
                if (book.isTop == 1) {
                    StatTracker.trackEvent("qd_A34", false, eventParam);
                    flag = BookManager2.getInstance().setShowTop(book.id, 2, book.type);
                    if (flag) {
                        showTopText.setText(activity.getString(R.string.zhiding));
                        QDToast.Show(context, context.getString(R.string.bookshelf_cancel_show_top), true);
                    }
                } else {
                    StatTracker.trackEvent("qd_A33", false, eventParam);
                    flag = BookManager2.getInstance().setShowTop(book.id, 1, book.type);
                    if (flag) {
                        showTopText.setText(activity.getString(R.string.quxiao_zhiding));
                        QDToast.Show(context, context.getString(R.string.bookshelf_show_top), true);
                    } else {
                        QDToast.Show(context, activity.getString(R.string.maxcount_showtop), false);
                        dismiss();
                    }
                }

                if (flag) {
                    if (null != actionListener) {
                        actionListener.onShowTopChanged();
                    }
                    BookManager3.getInstance().notifyChanged(null);
                    dismiss();
                }
            }
        }
    }

    /**
     * Local books only get a toast. Each online action first logs its own stat event; "pj" opens
     * InteractionActivity, and every other name goes to the vote popup.
     */
    private void openInteraction(String itemName) {
        if (!book.type.equals("qd")) {
            QDToast.Show(context, activity.getString(R.string.localbook_not_vote), 5000);
        } else {
            EventParam eventParam = new EventParam(20161017, String.valueOf(book.qdBookId));
            if (itemName.equals("pj")) {
                StatTracker.trackEvent("qd_A36", false, eventParam);
            } else if (itemName.equals("ds")) {
                StatTracker.trackEvent("qd_A37", false, eventParam);
            } else if (itemName.equals("yp")) {
                StatTracker.trackEvent("qd_A38", false, eventParam);
            } else if (itemName.equals("tj")) {
                StatTracker.trackEvent("qd_A39", false, eventParam);
            }

            if (itemName.equals("pj")) {
                Intent intent = new Intent(context, InteractionActivity.class);
                intent.putExtra("requestPage", itemName);
                intent.putExtra("qdbookid", book.qdBookId);
                context.startActivity(intent);
            } else {
                // A new popup is made only when none is showing. This dialog is dismissed first,
                // so the popup is not stacked over it.
                if (voteManager == null || !voteManager.isShowing()) {
                    voteManager = new InteractionPopup(context, book.qdBookId, book.bookName);

                    dismiss();
                    voteManager.show(itemName);
                }
            }
        }
    }

    private void openRename() {
        // Rename runs as a RenameTask and reports through the shared bookShelfListener.
        new RenameTask(context, book, bookShelfListener).start();
    }

    /**
     * The move dialog gets a list holding only this entry. The source category is the entry's
     * category id, or else the book's shelfCategoryId, or else 0 when both are missing.
     */
    private void openMoveDialog() {
        List<com.jaltelio.QDReader.components.entity.BookShelfItem2> bookShelfItems = new ArrayList<>();
        bookShelfItems.add(bookShelfItem);

        int uiType = 0;

        if (bookShelfItem.getCategory() == null) {
            com.jaltelio.QDReader.components.entity.BookInfo book = bookShelfItem.getBookInfo();
            if (book != null) {
                uiType = book.shelfCategoryId;
            }
        } else {
            uiType = bookShelfItem.getCategory().id;
        }

        moveDialog = new BookMoveDialog(context, uiType, bookShelfListener);

        moveDialog.show(bookShelfItems);
    }

    /**
     * Deletes by local book.id; on success, chapter, page, database and download state keyed by
     * qdBookId are cleared. The dialog is dismissed before the caller is told, so the caller's
     * refresh does not run under an open dialog.
     */
    final void deleteBook() {
        if (null != book) {
            {
                ((BaseActivity) this.context).trackEvent("qd_A52", false);
                ArrayList<Integer> bookids = new ArrayList<Integer>();
                bookids.add(book.id);

                // The local file is removed before the shelf record and is not restored if
                // deleteBooks then fails.
                if (book.qdBookId <= 0 || !book.type.equalsIgnoreCase("qd")) {   //本地书这一块暂时不管，只删除本地文件
                    if (deleteLocalFile)
                        FileUtil.deleteFile(book.filePath);
                }

                if (BookManager2.getInstance().deleteBooks(bookids)) {
                    ReaderEngineManager.getInstance().clearPages(book.qdBookId, QDRichPageType.PAGE_TYPE_ALL);
                    BookChapterManager.release(book.qdBookId);
                    BookInfoDbHelper.getInstance().removeBook(book.qdBookId);
                    ChapterInfoDbHelper.getInstance().removeBook(book.qdBookId);
                    QDToast.Show(context, activity.getString(R.string.delete_success), true);

                    //删除后取消下载
                    if (QDBookDownloadManager.getInstance().isDownloading(book.qdBookId)) {
                        QDBookDownloadManager.getInstance().cancelDownload(book.qdBookId);
                    }

                    dismiss();
                    if (bookShelfItem != null && actionListener != null) {
                        actionListener.onBookDeleted(bookShelfItem);
                    }
                } else {
                    QDToast.Show(context, activity.getString(R.string.delete_fail), false);
                }
            }
        }
    }

    /**
     * A logged-out reader is sent to login and the dialog closes; the share and its stat event
     * happen only when logged in and the book is non-null.
     */
    private void share() {
        if (!((BaseActivity) context).isLogin()) {
            ((BaseActivity) context).login();
            dismiss();
        } else {
            if (null != book) {
                BookShareHelper.shareBook(activity, book.qdBookId);

                EventParam eventParam = new EventParam(20161017, String.valueOf(book.qdBookId));
                StatTracker.trackEvent("qd_A35", false, eventParam);
            }
        }
    }

    public String getResString(int resId) {
        return context.getString(resId);
    }

    /**
     * Checks the network first, then whether a download is already running, so no second download
     * starts for the same qdBookId; actionListener hears only of downloads actually started.
     */
    private void downloadBook() {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            QDToast.Show(activity, ErrorCode.getResultMessage(-10004), false);
            return;
        }
        if (QDBookDownloadManager.getInstance().isDownloading(this.book.qdBookId)) {
            QDToast.Show(activity, activity.getString(R.string.bookshelf_download_notify_txt), 1);
            return;
        }

        QDBookDownloadManager.getInstance().startDownload(this.book.qdBookId, false, true);

        if (actionListener != null) {
            actionListener.onDownloadStarted();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // With a null book the stat id is an empty string.
        EventParam eventParam = new EventParam(20161017, book != null ? String.valueOf(book.qdBookId) : "");
        if (id == R.id.share_layout || id == R.id.icon_share) {
            // Lost books block share, discuss, reward, month ticket, recommend and hongbao with
            // the same toast-and-close path.
            if (book.isLost()) {
                QDToast.Show(activity, activity.getString(R.string.book_losted), false);
                dismiss();
                return;
            }

            share();
        } else if (id == R.id.book) {
            // Tapping the cover sends lost books to the activity's lost-book handler and others to
            // the detail page; the dialog closes either way.
            if (book.isLost()) {
                {
                    activity.onLostBookClick();
                }
            } else {
                addToBookshelf();
                StatTracker.trackEvent("qd_A65", false, eventParam);
            }
            dismiss();
        } else if (id == R.id.showtop_layout) {
            toggleShowTop();
        } else if (id == R.id.taolun_layout) {
            if (book.isLost()) {
                QDToast.Show(activity, activity.getString(R.string.book_losted), false);
                dismiss();
                return;
            }

            openInteraction("pj");
        } else if (id == R.id.dashang_layout) {
            if (book.isLost()) {
                QDToast.Show(activity, activity.getString(R.string.book_losted), false);
                dismiss();
                return;
            }

            openInteraction("ds");
        } else if (id == R.id.yuepiao_layout) {
            if (book.isLost()) {
                QDToast.Show(activity, activity.getString(R.string.book_losted), false);
                dismiss();
                return;
            }
            openInteraction("yp");
        } else if (id == R.id.tuijian_layout) {
            if (book.isLost()) {
                QDToast.Show(activity, activity.getString(R.string.book_losted), false);
                dismiss();
                return;
            }

            openInteraction("tj");
        } else if (id == R.id.delete_layout || id == R.id.icon_delete) {
            // The stat event depends on whether BookManager2 holds the book's qdBookId; the
            // confirm dialog is built before this dialog closes.
            if (BookManager2.getInstance().containsBook(String.valueOf(book.qdBookId))) {
                StatTracker.trackEvent("qd_A51", false, eventParam);
            } else {
                StatTracker.trackEvent("qd_A31", false, eventParam);
            }
            showDeleteDialog();
            dismiss();
        } else if (id == R.id.move_layout || id == R.id.icon_move) {
            StatTracker.trackEvent("qd_A32", false, eventParam);
            openMoveDialog();
        } else if (id == R.id.rename_layout) {
            openRename();
        } else if (id == R.id.download_layout || id == R.id.icon_download) {
            StatTracker.trackEvent("qd_A30", false, eventParam);


            // Download is logged even for lost books, which only get a toast; the dialog closes in
            // both cases.
            if (book.isLost()) {
                QDToast.Show(activity, activity.getString(R.string.losted_books_download), false);
            } else {
                downloadBook();
            }
            dismiss();
        } else if (id == R.id.fans_help) {
            activity.openBrowserWithBottom(com.jaltelio.QDReader.component.api.Urls.getHelpFszUrl(), true);
        } else if (id == R.id.hongbao_layout) {
            StatTracker.trackEvent("qd_A40", false, eventParam);

            if (book.isLost()) {
                QDToast.Show(activity, activity.getString(R.string.book_losted), false);
                dismiss();
                return;
            }

            startHongbaoActivity();
        } else if (id == R.id.unlogin_txt || id == R.id.headImg) {
            // Only acts when logged out; for a logged-in user the tap does nothing.
            if (!activity.isLogin()) {
                activity.login();
                dismiss();
            }
        }
    }

    /**
     * Optional; every use is null-checked, so with no listener the actions still run without
     * callbacks.
     */
    public void setActionListener(BookShelfActionListener listener) {
        actionListener = listener;
    }

    /**
     * The keep-file checkbox is shown only for non-"qd" books. The checkbox is stored in
     * deleteCheckBox so that the click and confirm listeners can reach it through this dialog.
     */
    private void showDeleteDialog() {
        QDAlertDialogBuilder dialogBuilder = new QDAlertDialogBuilder(activity);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.bookshelf_localbook_delete_dialog, null);
        deleteCheckBox = (QDListViewCheckBox) dialogView.findViewById(R.id.checkBox);
        if (book.type.equalsIgnoreCase("qd")) {
            dialogView.findViewById(R.id.checkbox_layout).setVisibility(View.GONE);
        } else {
            dialogView.findViewById(R.id.checkbox_layout).setVisibility(View.VISIBLE);
        }

        dialogView.findViewById(R.id.checkbox_layout).setOnClickListener(new CheckBoxClickListener(this));

        dialogBuilder.setTitle(R.string.wenxin_tishi).setMessage(R.string.quedingyaoshanchu);
        dialogBuilder.setPositiveButton(R.string.queding, new ConfirmDeleteListener(this, dialogBuilder));
        dialogBuilder.setNegativeButton(R.string.quxiao, new CancelDeleteListener(this, dialogBuilder));
        dialogBuilder.addCustomView(dialogView);
        dialogBuilder.show();
    }

    /**
     * Made per instance and attached to dingyueToggle in getView.
     */
    com.jaltelio.QDReader.widget.toggbutton.OnToggleChangeListener toggleListener = new ToggleListener(this);

    /**
     * Forwards the host's resume to the vote popup, if one was ever created.
     */
    public void resumeVote() {
        if (voteManager != null)
            voteManager.onResume();
    }

    public void pauseVote() {
        if (voteManager != null)
            voteManager.onPause();
    }

    /**
     * Also drops bookShelfListener, so tasks started after this call get a null listener, since
     * initListener is not run again.
     */
    public void releaseVote() {
        if (voteManager != null)
            voteManager.release();
        bookShelfListener = null;
    }
}
