/*
 * Shows one recommended book list: the activity reads the list id from its intent, asks a
 * presenter for the detail, and feeds the returned JSON into an entry object that a RecyclerView
 * adapter and a creator header render. The presenter reports back through the view interface
 * methods such as showData, showLoadError and showAuthorData, and those callbacks change the
 * shared entry and then rebind the adapter. The flags needRefresh, skipRefresh and dataLoaded
 * decide when onResume reloads; onActivityResult and the methods that start child screens set most
 * of them. Clicks from the toolbar, header and list rows all go to handleClick, which switches on
 * view id and reads row data from the view tag. A broadcast receiver for three pay-related actions
 * is registered in onStart and unregistered in onDestroy.
 */
package com.jaltelio.QDReader;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.components.statistics.ActionTracker;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.core.util.AppEventBus;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.view.OptionPopupMenu;
import com.jaltelio.QDReader.ui.widget.QDActionBarView;
import com.jaltelio.QDReader.view.QDRefreshRecyclerView;
import com.jaltelio.QDReader.widget.drawable.border.CircleBorderDrawable;
import com.jaltelio.QDReader.widget.QDImageView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.widget.floattextview.FloatingText;
import com.jaltelio.QDReader.widget.floattextview.FloatingTextBuilder;
import com.jaltelio.QDReader.widget.floattextview.effect.FloatingAnimator;
import com.jaltelio.QDReader.widget.floattextview.effect.FloatingPathEffect;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the view contract that the presenter reports to, and the tip listener that the
 * adapter calls through onClick(FilterCondition, long).
 */
public class RecomBookListDetailActivity extends BaseActivity implements com.jaltelio.QDReader.contract.RecomBookListView,
        com.jaltelio.QDReader.listener.TipClickListener
{
    /**
     * Read from the FromType extra; when it is 1, the back button posts a finish event before
     * closing.
     */
    private int fromType;
    com.jaltelio.QDReader.presenter.RecomBookListDetailPresenter presenter;
    QDRefreshRecyclerView recyclerView;
    com.jaltelio.QDReader.components.entity.RecomBookListEntry bookListEntry;
    /**
     * Page number for the next detail request. loadData and showActionResult reset it to 1 and
     * showData advances it after each response, so a value of 1 means the first page is being
     * loaded or replaced.
     */
    int pageIndex = 1;
    int pageSize = 20;
    private int labelId;
    /**
     * Set once showData has run. It guards the option menu, decides whether a failed load hides
     * the header, and keeps creator info visible during later reloads.
     */
    private boolean dataLoaded = false;
    /**
     * When true, the next onResume reloads from page 1. It starts true so the first resume loads,
     * and child screens started for a result set it again.
     */
    private boolean needRefresh = true;
    /**
     * Marks that the list changed while this screen was open; finish() turns it into RESULT_OK for
     * the caller.
     */
    private boolean resultChanged = false;
    private com.jaltelio.QDReader.adapter.RecomBookListAdapter adapter;
    private LinearLayout creatorInfoLayout;
    private QDImageView headImage;
    private TextView creatorNameView;
    private TextView commentCountView;
    private ImageView shareButton;
    private View.OnClickListener clickListener;
    private OptionPopupMenu optionMenu;
    private QDActionBarView actionBar;
    private TextView collectCountView, authorView;
    private RelativeLayout creatorFavoredLayout;
    private LinearLayout favoredLayout;
    /**
     * When true, the next load passes false as the presenter's first argument even for a logged-in
     * user; loadData clears it after one use.
     */
    boolean skipRefresh = false;
    com.jaltelio.QDReader.view.dialog.CreatorDetailDialog creatorDialog;
    /**
     * Built during field initialization, so it exists before any creator dialog is created and
     * handed this listener.
     */
    com.jaltelio.QDReader.view.dialog.CreatorDialogListener dialogListener = new CreatorDialogCallback(this);
    /**
     * Asks for the creator detail dialog to open on its own once author data arrives. It is set
     * from the Flower extra or by a tip click, and showAuthorData clears it.
     */
    private boolean showFlower = false;

    public RecomBookListDetailActivity()
    {
        if (Boolean.FALSE)
        {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Static forwarders into private methods, giving code outside this class a way to reach
     * onDialogAction, handleClick and setLoading.
     */
    static void dispatchDialogAction(RecomBookListDetailActivity activity, int type)
    {
        activity.onDialogAction(type);
    }

    static void dispatchClick(RecomBookListDetailActivity activity, View view)
    {
        activity.handleClick(view);
    }

    static void dispatchLoading(RecomBookListDetailActivity activity, boolean loading)
    {
        activity.setLoading(loading);
    }

    /**
     * Casts twice, first to the contract type here and then to the concrete detail presenter in
     * attachPresenter, so any other implementation would throw ClassCastException.
     */
    @Override
    public void setPresenter(Object presenter)
    {
        attachPresenter((com.jaltelio.QDReader.contract.RecomBookListPresenter)presenter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The entry built here holds only the id until showData fills it in; the check below
        // relies on the -1 default when the extra is missing.
        readIntentExtras();
        if (bookListEntry == null || bookListEntry.getId() < 0)
        {
            finish();
        }
        setContentView(R.layout.recom_book_list_detail_activity_layout);
        initViews();
        bindListeners();
        // Must run before onResume, because loadData there calls straight into presenter.
        initPresenter();
        // With dataLoaded still false, this starts the refresh spinner and hides the creator
        // header until data arrives.
        setLoading(true);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // needRefresh starts true, so the first resume always loads; on later resumes it is true
        // only if a child screen or a result asked for a reload.
        if (needRefresh)
        {
            loadData();
        }
        // After the first successful load, every resume rebinds the adapter, so in-place changes
        // to the entry appear without a new request.
        if (dataLoaded)
        {
            bindAdapter();
        }
    }

    private void loadData()
    {
        pageIndex = 1;
        // The first argument is true only for a logged-in user while skipRefresh is clear. For
        // example, after request 100 returns without RESULT_OK, skipRefresh is true and this call
        // passes false once.
        boolean needRefreshCache = isLogin(false);
        presenter.loadDetail(needRefreshCache && !skipRefresh, bookListEntry.getId(), pageIndex, pageSize);
        // Both flags are cleared after the request, so later resumes don't reload unless something
        // sets needRefresh again.
        needRefresh = false;
        skipRefresh = false;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // presenter stays null if initPresenter never ran, hence the guard.
        if (presenter != null)
        {
            presenter.release();
        }
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // for example if registration in onStart failed; the exception is logged so teardown
        // continues.
        try
        {
            unregisterReceiver(payReceiver);
        }
        catch(Exception e)
        {
            QDLog.exception(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // onActivityResult runs before onResume, so the flags set here decide whether the coming
        // resume reloads. A cancelled child screen clears needRefresh even though the method that
        // started it had set it.
        if (requestCode == 1016)
        {
            if (resultCode == RESULT_OK)
            {
                resultChanged = true;
                needRefresh = true;
            }
            else if (resultCode == RESULT_CANCELED)
            {
                needRefresh = false;
            }
        }
        else if (requestCode == 1018)
        {
            if (resultCode == RESULT_OK)
            {
                if (data != null)
                {
                    // Each count falls back to its current value when the result lacks that extra.
                    bookListEntry.setCommentCount(data.getIntExtra("CommentCount", bookListEntry.getCommentCount()));
                    bookListEntry.setOwnerCommentCount(data.getIntExtra("ownerCommentCount", bookListEntry.getOwnerCommentCount()));
                    if (bookListEntry.getCommentCount() != 0)
                    {
                        // Counts of 1000 or more are shown as 999. For example, 1500 displays 999,
                        // 42 displays 42, and 0 hides the view.
                        if (bookListEntry.getCommentCount() < 1000)
                        {
                            commentCountView.setText(String.valueOf(bookListEntry.getCommentCount()));
                        } else if (bookListEntry.getCommentCount() >= 1000)
                        {
                            commentCountView.setText(String.valueOf(999));
                        }
                        commentCountView.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        commentCountView.setVisibility(View.GONE);
                    }
                }
            }
        }
        else if (requestCode == 100)
        {
            // For request 100, RESULT_OK reloads with the normal flag. Any other result reloads
            // only when nothing has loaded yet, and skipRefresh forces false into that one load.
            if (resultCode == RESULT_OK)
            {
                needRefresh = true;
                skipRefresh = false;
            }
            else
            {
                needRefresh = !dataLoaded;
                skipRefresh = true;
            }
            // Passing false makes the favor layout that handleClick disabled clickable again,
            // because setFavoredClickable inverts its argument.
            setFavoredClickable(false);
            // Refetches creator detail so an open creator dialog reflects the new state; if
            // starting the request throws, the dialog is dismissed.
            if (creatorDialog != null && creatorDialog.isShowing())
            {
                try
                {
                    refreshCreatorDetail();
                } catch (Exception e)
                {
                    e.printStackTrace();
                    creatorDialog.dismiss();
                }
            }
        }
        else if (requestCode == REQUEST_QR_CODE)
        {
            // Refreshes only while the creator dialog is still showing; the result code is not
            // checked.
            if (creatorDialog != null && creatorDialog.isShowing())
            {
                refreshCreatorDetail();
            }
        }
        else if (requestCode == REQUEST_AUTHOR_DETAIL)
        {
            if (resultCode == RESULT_OK)
            {
                if (data != null)
                {
                    // On RESULT_OK with data, the screen shows the returned Message and closes,
                    // reporting a change to its caller.
                    String msg = data.getStringExtra("Message");
                    showMessageAndFinish(msg);
                }
            }
        }
    }

    @Override
    public void finish()
    {
        // setResult must come before super.finish() for the caller to receive RESULT_OK; without a
        // change the result stays at the Android default.
        if (resultChanged)
        {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    public void onLoginCancel()
    {
        // Stops any spinner that a pull-to-refresh started, and clears skipRefresh so the next
        // load uses the normal flag.
        if (recyclerView != null)
        {
            recyclerView.setRefreshing(false);
        }
        skipRefresh = false;
        super.onLoginCancel();
    }

    private void readIntentExtras()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            bookListEntry = new com.jaltelio.QDReader.components.entity.RecomBookListEntry();
            // -1 marks a missing id, and onCreate finishes when the id is negative.
            bookListEntry.setId(intent.getLongExtra("RecomBookListId", -1L));
            // Read as a long and narrowed to int, so values outside the int range wrap.
            labelId = (int)intent.getLongExtra("LabelId", 0);
            fromType = intent.getIntExtra("FromType", 0);
            // showFlower keeps its false default unless the extra is present.
            if (intent.hasExtra("Flower"))
            {
                showFlower = intent.getBooleanExtra("Flower", false);
            }
        }
    }

    private void initViews()
    {
        actionBar = (QDActionBarView)findViewById(R.id.viewActionBar);
        recyclerView = (QDRefreshRecyclerView)findViewById(R.id.qdRefreshViewDetail);
        // The adapter is created here, so bindAdapter normally finds it already set.
        adapter = new com.jaltelio.QDReader.adapter.RecomBookListAdapter(this);
        recyclerView.setAdapter(adapter);
        creatorInfoLayout = (LinearLayout)findViewById(R.id.layoutCreatorInfo);
        headImage = (QDImageView)findViewById(R.id.qdivHeadImage);
        // Loads the default portrait first; updateHeader later swaps in the author image.
        headImage.setDefaultImage(R.drawable.default_portrait4fans, R.drawable.default_portrait4fans);
        headImage.load();
        creatorNameView = (TextView)findViewById(R.id.tvCreatorName);
        commentCountView = (TextView)findViewById(R.id.tvCommentCount);
        shareButton = (ImageView)findViewById(R.id.ivShare);
        // These four views are looked up inside the RecyclerView rather than the activity layout;
        // handleClick later replaces the two favor layouts with the views that were actually
        // clicked.
        authorView = (TextView)recyclerView.findViewById(R.id.tvAuhor);
        collectCountView = (TextView)recyclerView.findViewById(R.id.tvCollectCount);
        creatorFavoredLayout = (RelativeLayout)recyclerView.findViewById(R.id.layoutCreatorFavored);
        favoredLayout = (LinearLayout)recyclerView.findViewById(R.id.layoutFavored);
    }

    private void bindListeners()
    {
        // One listener instance serves the toolbar, header, comment and share views and the
        // adapter rows, so handleClick must tell them all apart by view id.
        clickListener = new ToolbarClickListener(this);
        actionBar.setBackButtonOnClickListener(clickListener);
        actionBar.setRightIvButtonOnClickListener(clickListener);
        recyclerView.setOnRefreshListener(new RefreshListener(this));
        recyclerView.setLoadMoreListener(new LoadMoreListener(this));
        if (adapter != null)
        {
            adapter.setClickListener(clickListener);
        }

        creatorInfoLayout.setOnClickListener(clickListener);
        ((View)findViewById(R.id.ivCommentImg)).setOnClickListener(clickListener);
        commentCountView.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);

        if (adapter != null)
        {
            adapter.setTipListener(this);
        }
    }

    private void initPresenter()
    {
        // The presenter hands itself back through setPresenter()
        new com.jaltelio.QDReader.presenter.RecomBookListDetailPresenter(this, this);
    }

    public void attachPresenter(com.jaltelio.QDReader.contract.RecomBookListPresenter presenter)
    {
        // Casts to the concrete presenter because loadDetail, setCollected, setFavored and the
        // other calls in this class are made on that type.
        this.presenter = (com.jaltelio.QDReader.presenter.RecomBookListDetailPresenter)presenter;
    }

    private void bindAdapter()
    {
        if (adapter == null)
        {
            adapter = new com.jaltelio.QDReader.adapter.RecomBookListAdapter(this);
            adapter.setClickListener(clickListener);
            recyclerView.setAdapter(adapter);
        }
        // Binds the entry only once and later calls only notify. This works because showData
        // updates the existing entry in place instead of replacing it.
        if (adapter.getEntry() == null)
        {
            adapter.bindEntry(bookListEntry);
        }
        adapter.notifyDataChanged();
    }

    private void setLoading(boolean loading)
    {
        // Turning loading on hides creator info only while nothing has loaded yet; see
        // setCreatorInfoVisible.
        recyclerView.setRefreshing(loading);
        setCreatorInfoVisible(!loading);
    }

    private void setCreatorInfoVisible(boolean visible)
    {
        // Hidden only when visible is false and no data has loaded. For example, setLoading(true)
        // on first open hides the header, but the same call after a successful load keeps it
        // shown.
        creatorInfoLayout.setVisibility(!visible && !dataLoaded ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showToast(String msg)
    {
        QDToast.Show(this, msg, 1);
    }

    private void updateHeader()
    {
        // Runs after every showData, so the header image, name and comment count follow the latest
        // response.
        headImage.setImageUrl(bookListEntry.getAuthorImg());
        headImage.load();
        creatorNameView.setText(bookListEntry.getAuthorName());
        if (bookListEntry.getCommentCount() != 0)
        {
            // Same cap as the comment-screen result: 1000 or more shows 999, and 0 hides the
            // count.
            if (bookListEntry.getCommentCount() < 1000)
            {
                commentCountView.setText(String.valueOf(bookListEntry.getCommentCount()));
            } else if (bookListEntry.getCommentCount() >= 1000)
            {
                commentCountView.setText(String.valueOf(999));
            }
            commentCountView.setVisibility(View.VISIBLE);
        }
        else
        {
            commentCountView.setVisibility(View.GONE);
        }

        // When a Flower request is pending, fetches creator detail now; showAuthorData then opens
        // the dialog and clears the flag.
        if (showFlower)
        {
            refreshCreatorDetail();
        }
    }

    private void postRefreshEvent()
    {
        // Posted after a collection change, after an action result, and before finishing with a
        // message.
        BookListEvent event = new BookListEvent(501);
        AppEventBus.getInstance().post(event);
    }

    private void handleClick(View v)
    {
        // Row views carry their data in the view tag. Each case checks the tag's type before
        // casting, except item_layout, which casts straight to String.
        int vId = v.getId();
        Object tag = v.getTag();
        // Built for every click and attached to most tracking calls, keyed by the list id.
        EventParam param = new EventParam(20161023,
                String.valueOf(bookListEntry.getId()));
        switch (vId)
        {
            case R.id.tvBackBtn:
                // FromType 1 posts the finish event before closing; other sources just close.
                if (fromType == 1)
                {
                    postFinishEvent();
                }
                finish();
                break;
            case R.id.ivRightImage:
                showOptionMenu();
                break;
            case R.id.layoutContent:
                if (tag instanceof Long)
                {
                    QDLog.message("recomBookList : clicked Specific List");
                    openDetailPage((long)tag);
                }
                break;
            case R.id.layoutCreatorInfo:
                QDLog.message("recomBookList : clicked <Creator Detail>");
                ActionTracker.track("", false, param);
                showCreatorDetailDialog(true);
                break;
            case R.id.ivCommentImg:
            case R.id.tvCommentCount:
                QDLog.message("recomBookList : clicked <Comment>");
                ActionTracker.track("", false, param);
                openComments();
                break;
            case R.id.ivShare:
                QDLog.message("recomBookList : clicked <Share>");
                ActionTracker.track("", false, param);
                shareBookList();
                break;
            case R.id.item_layout:
            {
                QDLog.message("recomGame");
                ActionTracker.track("", false, param);
                String url = (String)v.getTag();
                if (url != null)
                {
                    com.jaltelio.QDReader.other.UrlRouter.open(this, Uri.parse(url));
                }
                break;
            }
            case R.id.tvAuhor:
            case R.id.qdivCreatorImg:
            {
                ActionTracker.track("", false, param);
                showCreatorDetailDialog(true);
                break;
            }
            case R.id.tvCollectCount:
            {
                QDLog.message("recomBookList : clicked <Collection>");
                // opType 1 means the list is already collected and 0 means it is not, and only the
                // 0 case is tracked. showChangeCollectionView later toggles the local flag.
                int opType = bookListEntry.isCollected() ? 1 : 0;
                if (opType == 0)
                {
                    ActionTracker.track("", false, param);
                }
                presenter.setCollected(bookListEntry.getId(), opType);
                break;
            }
            case R.id.tvAddBookToList:
                QDLog.message("recomBookList ：clicked <Add Book To List>");
                ActionTracker.track("", false, param);
                ActionTracker.track("", false, param);
                openAddBook();
                break;
            case R.id.layoutTitle:
                trackEvent("qd_P_MoreRelatedList", false);
                openMoreData();
                break;
            case R.id.layoutBookDetail:
                if (tag instanceof Long)
                {
                    QDLog.message("recomBookList ：clicked <Show Book Detail>");
                    showBookDetail(new com.jaltelio.QDReader.components.entity.BookInfo((long)tag));
                }
                break;
            case R.id.layoutCreatorFavored:
            case R.id.layoutFavored:
                if (tag instanceof com.jaltelio.QDReader.components.entity.RecomBookListItem)
                {
                    // The clicked layout is disabled so repeat taps can't send duplicate requests.
                    // It is also stored in the field so setFavoredClickable can make it clickable
                    // again when the presenter responds or fails.
                    if (bookListEntry.isOwner())
                    {
                        creatorFavoredLayout = (RelativeLayout)v;
                        creatorFavoredLayout.setClickable(false);
                    } else
                    {
                        favoredLayout = (LinearLayout)v;
                        favoredLayout.setClickable(false);
                    }
                    QDLog.message("recomBookList : clicked <Favor Book>");
                    com.jaltelio.QDReader.components.entity.RecomBookListItem item = (com.jaltelio.QDReader.components.entity.RecomBookListItem)tag;
                    if (!item.isFavored())
                    {
                        ActionTracker.track("", false, new EventParam(20161017, String.valueOf(item.getItemId())), param);
                    }
                    // As with collection, 1 means already favored; the floating animation plays
                    // only when adding a favor, not when removing one.
                    int opType = item.isFavored() ? 1 : 0;
                    if (opType == 0)
                    {
                        showFavorAnimation(v);
                    }
                    presenter.setFavored(bookListEntry.getId(), item.getItemId(), opType);
                }
                break;
            case R.id.ivAddSdelf:
            case R.id.tvAddBook:
                addBookFromTag(tag, param);
                break;
            case R.id.tvCreatorDelete:
                if (tag instanceof com.jaltelio.QDReader.components.entity.RecomBookListItem)
                {
                    QDLog.message("recomBookList : clicked <Delete Book>");
                    com.jaltelio.QDReader.components.entity.RecomBookListItem item = (com.jaltelio.QDReader.components.entity.RecomBookListItem)tag;
                    // Type 1 selects the book-deletion text in showDeleteConfirm, and -1 is passed
                    // as the user id.
                    showDeleteConfirm(1, item.getItemName(), item.getItemId(), -1L);
                    ActionTracker.track("", false, param);
                }
                break;
            case R.id.tvCreatorEdit:
                if (tag instanceof com.jaltelio.QDReader.components.entity.RecomBookListItem)
                {
                    QDLog.message("recomBookList : clicked <Edit Book>");
                    openEditBook((com.jaltelio.QDReader.components.entity.RecomBookListItem)tag);
                    ActionTracker.track("", false, param);
                }
                break;
        }
    }

    private void showFavorAnimation(View view)
    {
        // Skips the animation when the view is missing or the activity is not visible.
        if (view == null || !isActivityVisible() ) {
            return;
        }
        View aniView = null;
        // Picks the icon inside whichever favor layout was tapped; any other id leaves aniView
        // null and nothing animates.
        if (view.getId() == R.id.layoutFavored)
        {
            aniView = (View) view.findViewById(R.id.ivFavored);
        }
        else if (view.getId() == R.id.layoutCreatorFavored)
        {
            aniView = (View) view.findViewById(R.id.ivCreatorFavored);
        }
        if ( aniView != null)
        {
            try
            {
                // The image is sized 17 by 15 dp, converted to pixels. Any exception from building
                // or starting the effect is logged, and the favor request in handleClick still
                // goes ahead.
                FloatingText floatingText = new FloatingTextBuilder(this).setAnimator(new FloatingAnimator()).setPathEffect(new FloatingPathEffect()).setImage( R.drawable.icon_like_a, DensityUtil.dip2px(this, 17), DensityUtil.dip2px(this, 15)).build();
                floatingText.attach();
                floatingText.startFloating(aniView);
            }
            catch(Exception e)
            {
                QDLog.exception(e);
            }
        }
    }

    private void addBookFromTag(Object tag, EventParam param)
    {
        if (tag instanceof com.jaltelio.QDReader.components.entity.RecomBookListItem)
        {
            QDLog.message("recomBookList : clicked <Add Book>");
            com.jaltelio.QDReader.components.entity.RecomBookListItem item = (com.jaltelio.QDReader.components.entity.RecomBookListItem)tag;
            // Tracked with both the item id and the list id before the presenter is asked to add
            // the book.
            ActionTracker.track("", false, new EventParam(20161017, String.valueOf(item.getItemId())), param);
            presenter.addBook(item.getItemId(), item.getItemName(), item.getItemAuthor());
        }
    }

    private void showOptionMenu()
    {
        // The owner flag and the ids in the menu come from loaded data, so the menu does nothing
        // before the first showData.
        if (!dataLoaded)
        {
            return;
        }
        // The menu is reused and cleared before refilling, so switching between owner and
        // non-owner items leaves no stale entries.
        if (optionMenu == null)
        {
            optionMenu = new OptionPopupMenu(this);
        }
        else
        {
            optionMenu.clear();
        }
        EventParam eventParam = new EventParam(20161023, String.valueOf(bookListEntry.getId()));
        // Owners get three items handled by OptionMenuListener; everyone else gets a single report
        // item handled by ReportMenuListener.
        if (bookListEntry.isOwner())
        {
            optionMenu.addItem(getString(R.string.flowers_detail), R.drawable.icon_flowers_detail);
            optionMenu.addItem(getString(R.string.recombooklist_edit_text), R.drawable.pop_icon_rename);
            optionMenu.addItem(getString(R.string.recombooklist_delete_text), R.drawable.v640_delete);
            optionMenu.setOnItemClickListener(new OptionMenuListener(this, eventParam));
            ActionTracker.track("", false, eventParam);
        }
        else
        {
            optionMenu.addItem(getString(R.string.report), R.drawable.icon_report);
            optionMenu.setOnItemClickListener(new ReportMenuListener(this, eventParam));
            ActionTracker.track("", false, eventParam);
        }
        optionMenu.showAt(((View)actionBar.findViewById(R.id.ivRightImage)), false);
    }

    public void showDeleteConfirm(int type, String title, long bookId, long userId)
    {
        // Skips showing the dialog when DensityUtil.isFastClick reports a rapid repeat tap.
        if (!DensityUtil.isFastClick())
        {
            // Type 0 formats the list-deletion message and any other type formats the
            // book-deletion message, both with the given title inserted.
            com.jaltelio.QDReader.view.dialog.ConfirmDialog.show(
                    this,
                    null,
                    String.format(getString(type == 0 ? R.string.recombooklist_delete : R.string.delete_book), title),
                    getString(R.string.shanchu),
                    getString(R.string.quxiao),
                    new DeleteConfirmListener(this, type, userId, bookId),
                    null
            );
        }
    }

    private void shareBookList()
    {
        if (bookListEntry != null)
        {
            String title = bookListEntry.getShareTitle();
            String desp = bookListEntry.getShareDesc();
            String url = bookListEntry.getShareUrl();
            String image = bookListEntry.getShareImage();
            // An empty share title falls back to a string resource and an empty description
            // becomes an empty string; url and image are passed unchanged.
            title = StringUtil.isEmpty(title) ? getString(R.string.recombooklist_share_title_text) : title;
            desp = StringUtil.isEmpty(desp) ? "" : desp;
            com.jaltelio.QDReader.other.ShareHelper.share(this, title, desp, url, image, 6);
        }
    }

    private void postFinishEvent()
    {
        // Posted only when the screen was opened with FromType 1 and the back button is pressed.
        BookListEvent event = new BookListEvent(502);
        AppEventBus.getInstance().post(event);
    }

    /**
     * Opens another detail screen for the related list id; exceptions from reading the id or
     * launching are logged.
     */
    final void openRelatedList()
    {
        if (bookListEntry != null)
        {
            try
            {
                long listId = bookListEntry.getRelatedListId();
                openDetailPage(listId);
            }
            catch(Exception e)
            {
                QDLog.exception(e);
            }
        }
    }

    final void openEditList()
    {
        // Starts the editor with request 1016, and needRefresh is set so RESULT_OK reloads the
        // list; a cancelled editor clears the flag again in onActivityResult.
        Intent intent = new Intent(this, CreateRecomBookListActivity.class);
        intent.putExtra("recomBookListType", 2);
        intent.putExtra("recomBookListId", bookListEntry.getId());
        intent.putExtra("recomBookListName", bookListEntry.getName());
        intent.putExtra("recomBookListToast", bookListEntry.getToast());
        intent.putExtra("LabelId", bookListEntry.getLabelId());
        intent.putExtra("LabelName", bookListEntry.getLabelName());
        startActivityForResult(intent, 1016);
        needRefresh = true;
    }

    private void openAddBook()
    {
        // When the entry refuses more books, shows its own message or, if that is empty, a
        // formatted message with the maximum book count.
        if (bookListEntry.canAddBook())
        {
            Intent intent = new Intent(this, QDRecomBookListAddBookActivity.class);
            intent.putExtra("recomBookListType", 1);
            intent.putExtra("recomBookListId", bookListEntry.getId());
            intent.putExtra("recomBookListEntry", bookListEntry);
            intent.putExtra("labelId", labelId);
            startActivityForResult(intent, 1016);
            needRefresh = true;
        }
        else
        {
            String toast = bookListEntry.getAddBookMessage();
            if (StringUtil.isEmpty(toast))
            {
                toast = String.format(getString(R.string.recombooklist_cannot_add_book), bookListEntry.getMaxBookCount());
            }
            showToast(toast);
        }
    }

    private void openEditBook(com.jaltelio.QDReader.components.entity.RecomBookListItem item)
    {
        // Does nothing for a null item; otherwise it shares request code 1016 and its refresh
        // handling with the other editors.
        if (item != null)
        {
            Intent intent = new Intent(this, QDRecomBookListEditOrAddBookActivity.class);
            intent.putExtra("recomBookListType", 3);
            intent.putExtra("recomBookListId", bookListEntry.getId());
            intent.putExtra("recomBookListItemId", item.getItemId());
            intent.putExtra("recomBookListItemName", item.getItemName());
            intent.putExtra("recomBookListItemAuthor", item.getItemAuthor());
            startActivityForResult(intent, 1016);
            needRefresh = true;
        }
    }

    private void openDetailPage(long listId)
    {
        // Starts a new instance of this activity without asking for a result, so changes made
        // there don't mark this screen as changed.
        Intent intent = new Intent(this, RecomBookListDetailActivity.class);
        intent.putExtra("RecomBookListId", listId);
        startActivity(intent);
    }

    private void openComments()
    {
        Intent intent = new Intent(this, QDRecomBooksCommentsActivity.class);
        intent.putExtra("BookListId", bookListEntry.getId());
        intent.putExtra("CommentCount", bookListEntry.getCommentCount());
        intent.putExtra("OnwerCommentCount", bookListEntry.getOwnerCommentCount());
        // Request 1018 returns the updated comment counts, which onActivityResult writes back into
        // the entry and the header.
        startActivityForResult(intent, 1018);
    }

    private void openMoreData()
    {
        trackClick("", false, false, new EventParam[]{new EventParam(20161023, String.valueOf(bookListEntry.getId()))});
        // Opened without a result, so returning from it triggers no reload.
        Intent intent = new Intent(this, RecomBookListMoreDataActivity.class);
        intent.putExtra("Type", 0);
        intent.putExtra("Parameter", bookListEntry.getParameter());
        intent.putExtra("Count", bookListEntry.getCount());
        startActivity(intent);
    }

    @Override
    public void showData(JSONObject response)
    {
        QDLog.message("recomBookList : @showData");
        // bookListEntry is normally non-null because readIntentExtras creates it; the constructor
        // path covers a missing intent.
        if (bookListEntry == null)
        {
            bookListEntry = new com.jaltelio.QDReader.components.entity.RecomBookListEntry(response);
        }
        else
        {
            // The second argument is true only for the first page. For example, after loadData
            // sets pageIndex to 1 this update gets true; pageIndex then becomes 2, so the next
            // response gets false.
            bookListEntry.update(response, pageIndex == 1);
        }
        // Load-more is turned off once the book count reaches the maximum, and nothing in this
        // class turns it back on.
        if (bookListEntry.getBookCount() >= bookListEntry.getMaxBookCount())
        {
            recyclerView.setLoadMoreEnable(false);
        }
        dataLoaded = true;
        if (pageIndex == 1)
        {
            // Only a first-page response scrolls back to the top, so appended pages keep the
            // scroll position.
            recyclerView.scrollToPosition(0);
        }
        adapter.setLoadSuccess(true);
        updateHeader();
        bindAdapter();
        setLoading(false);
        // Advanced last so the checks above see the page that was just delivered.
        pageIndex++;
    }

    @Override
    public void showLoadError(String errorMsg)
    {
        // An error after a successful load keeps the data and header already shown; only a failure
        // on the first load marks the adapter failed and hides creator info.
        recyclerView.setLoadingError(errorMsg);
        if (!dataLoaded)
        {
            adapter.setLoadSuccess(false);
            setCreatorInfoVisible(false);
        }
    }

    @Override
    public void showChangeCollectionView(String json)
    {
        QDLog.message("recomBookList : @showChangeCollectionView");
        // The json argument is not read; the local collected flag is simply toggled.
        boolean collected = bookListEntry.isCollected();
        bookListEntry.setCollected(!collected);
        bindAdapter();
        resultChanged = true;
        postRefreshEvent();
    }

    @Override
    public void showChangeFavorView(long favorId)
    {
        QDLog.message("recomBookList : @showChangeFavorView");
        // Makes the favor layout clickable again (the argument is inverted) and stores the new
        // favor id before rebinding.
        setFavoredClickable(false);
        bookListEntry.setFavorId(favorId);
        bindAdapter();
    }

    @Override
    public void showAddBookToShelfSuccess(long bookId)
    {
        QDLog.message("recomBookList : @showAddBookToShelfSuccess");
        bindAdapter();
    }

    @Override
    public void showAddBookFailed()
    {
        QDLog.message("recomBookList : @showAddBookFailed");
        showToast(getString(R.string.jiaru_shujiashibai));
    }

    @Override
    public void showActionResult(String message, long Id)
    {
        showToast(message);
        // Repeats loadData's request from page 1 but leaves needRefresh and skipRefresh unchanged.
        pageIndex = 1;
        boolean needRefreshCache = isLogin(false);
        presenter.loadDetail(needRefreshCache && !skipRefresh, bookListEntry.getId(), pageIndex, pageSize);
        resultChanged = true;
        postRefreshEvent();
    }

    @Override
    public void showMessageAndFinish(String message)
    {
        // finish() then reports RESULT_OK because resultChanged is set first.
        showToast(message);
        resultChanged = true;
        postRefreshEvent();
        finish();
    }

    public void refreshCreatorDetail()
    {
        QDLog.message("recomBookList : @updateCreatorDetailDialog");
        // Called whenever creator data may be stale: after results for requests 100 and 119, when
        // the Flower flag is set, on tip clicks, and from onDialogAction.
        presenter.loadCreatorDetail(bookListEntry.getId());
    }

    /**
     * The last author-detail response, kept even when it reported an error, so
     * showCreatorDetailDialog(false) can reuse it without another request.
     */
    JSONObject authorResponse;
    com.jaltelio.QDReader.widget.dialog.AuthorDetailDialog authorDialog;
    /**
     * Listener for the tip button in the author dialog, built during field initialization.
     */
    View.OnClickListener tipClickListener = new AuthorTipClickListener(this);

    public void showCreatorDetailDialog(boolean refresh)
    {
        QDLog.message("recomBookList : @showCreatorDetailDialog");
        // A fresh content view is inflated on each call, so earlier dialog state is not carried
        // over.
        View v = getLayoutInflater().inflate(R.layout.recom_book_list_author_detail_layout, null);

        QDImageView headImageView = (QDImageView)v.findViewById(R.id.qdivHeadImage);
        CircleBorderDrawable background = new CircleBorderDrawable(getResources().getColor(R.color.app_background_white),
                DensityUtil.dip2px(this, 3),
                DensityUtil.dip2px(this, 32));
        headImageView.setBackgroundDrawable(background);
        headImageView.setDefaultImage(R.drawable.default_portrait4fans, R.drawable.default_portrait4fans);
        headImageView.setImageUrl(bookListEntry.getAuthorImg());
        headImageView.load();
        TextView nameView = (TextView)v.findViewById(R.id.tvName);
        TextView descView = (TextView)v.findViewById(R.id.tvDesp);
        nameView.setText(bookListEntry.getAuthorName());
        // Lets a long description scroll inside its TextView.
        descView.setMovementMethod(ScrollingMovementMethod.getInstance());
        descView.setText(bookListEntry.getDescription());

        TextView tipAuthor = (TextView)v.findViewById(R.id.tip_author);
        TextView tipCount = (TextView)v.findViewById(R.id.tip_count);
        LinearLayout tipers = (LinearLayout)v.findViewById(R.id.tipers);

        // Tip count and avatars start hidden; updateAuthorTips shows them only for non-owners when
        // the tip count is positive.
        tipCount.setVisibility(View.GONE);
        tipers.setVisibility(View.GONE);
        if (bookListEntry.isOwner())
        {
            tipAuthor.setVisibility(View.GONE);
            tipCount.setVisibility(View.GONE);
            tipers.setVisibility(View.GONE);
        }
        else
        {
            tipAuthor.setVisibility(View.VISIBLE);
            tipAuthor.setOnClickListener(tipClickListener);
            // The tip button stays disabled, with a "--" count, until updateAuthorTips enables it
            // with real data.
            tipAuthor.setEnabled(false);
            tipCount.setText(String.format(getString(R.string.booklist_tips_authorshow_count), "--"));
        }

        authorDialog = new com.jaltelio.QDReader.widget.dialog.AuthorDetailDialog(this);
        authorDialog.getContentView().findViewById(R.id.lin).setBackgroundColor(getResources().getColor(R.color.transparent));
        authorDialog.setCancelable(true);
        authorDialog.setContent(v, 0, 0).show();
        // refresh true always fetches; false reuses the cached authorResponse when one exists.
        // showAuthorData calls this with false right after caching, so that path needs no second
        // request.
        if (refresh)
        {
            refreshCreatorDetail();
        }
        else
        {
            if (authorResponse != null)
            {
                updateAuthorTips(authorResponse.optJSONObject("Data"));
            } else
            {
                refreshCreatorDetail();
            }
        }
    }

    public void updateAuthorTips(JSONObject data)
    {
        // Works on the dialog's current content view, so it has an effect only after
        // showCreatorDetailDialog has built one.
        if (authorDialog != null)
        {
            try
            {
                View v = authorDialog.getContentView();
                TextView tipCount = (TextView)v.findViewById(R.id.tip_count);
                TextView tipAuthor = (TextView)v.findViewById(R.id.tip_author);
                // A null data object, or a missing voteHistoryList when tipTimes is positive,
                // throws inside the try. The exception is only printed, and the dialog keeps
                // whatever was updated before the failure.
                int tipTimes = data.optInt("tipTimes");
                tipAuthor.setEnabled(true);
                if (tipTimes > 0 && !bookListEntry.isOwner())
                {
                    LinearLayout tipers = (LinearLayout)v.findViewById(R.id.tipers);
                    tipCount.setVisibility(View.VISIBLE);
                    tipers.setVisibility(View.VISIBLE);
                    tipCount.setText(String.format(getString(R.string.booklist_tips_authorshow_count), String.valueOf(tipTimes)));
                    // Clears avatars left by an earlier update, then adds one 36 dp square image
                    // for each vote history entry.
                    tipers.removeAllViews();
                    JSONArray voteUserDetail = data.optJSONArray("voteHistoryList");
                    for (int i = 0; i < voteUserDetail.length(); i++)
                    {
                        QDImageView contentIv = new QDImageView(this);
                        CircleBorderDrawable contentDrawable = new CircleBorderDrawable(getResources().getColor(R.color.app_background_white),
                                DensityUtil.dip2px(this, 2),
                                DensityUtil.dip2px(this, 26));
                        contentIv.setBackgroundDrawable(contentDrawable);
                        contentIv.setDefaultImage(R.drawable.default_portrait4fans, R.drawable.default_portrait4fans);
                        JSONObject userData = voteUserDetail.getJSONObject(i);
                        contentIv.setImageUrl(userData.optString("userImg"));
                        contentIv.load();
                        LinearLayout.LayoutParams linearlp = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 36f), DensityUtil.dip2px(this, 36f));
                        contentIv.setLayoutParams(linearlp);
                        tipers.addView(contentIv);
                    }
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public void updateCreatorDialog(JSONObject response)
    {
        // Acts only on a response with Result 0 and a Data object; otherwise it toasts the
        // response's Message, or a resource string when the response itself is null.
        if (response != null && response.optJSONObject("Data") != null && response.optInt("Result") == 0)
        {
            try
            {
                // The dialog is created once and then reused. An existing dialog that is not
                // showing is released, given the new data and shown again; one that is already
                // showing is left untouched here.
                if (creatorDialog == null)
                {
                    creatorDialog = new com.jaltelio.QDReader.view.dialog.CreatorDetailDialog(this, (long)bookListEntry.getId(), response.optJSONObject("Data"));
                    creatorDialog.setListener(dialogListener);
                    creatorDialog.show();
                }
                else
                {
                    if (!creatorDialog.isShowing())
                    {
                        creatorDialog.release();
                        creatorDialog.setData(response.optJSONObject("Data"));
                        creatorDialog.show();
                    }
                }
            }
            catch (Exception e)
            {
                // A failure while building or filling the dialog shows a toast from a string
                // resource and dismisses any dialog.
                e.printStackTrace();
                QDToast.Show(this, getString(R.string.jiexishujushibai), 1);
                if (creatorDialog != null)
                {
                    creatorDialog.dismiss();
                }
            }
        }
        else
        {
            String msg = response != null ? response.optString("Message") : getString(R.string.booklist_tips_empty_message);
            QDToast.Show(getApplicationContext(), msg, 1);
        }
    }

    @Override
    public void showReportDialog(List<com.jaltelio.QDReader.components.entity.ReportReason> reasonList)
    {
        QDLog.message("recomBookList : @showReportDialog");
        // Names are collected in the list's order, and the listener receives the original reason
        // list alongside them.
        List<String> tagList = new ArrayList<String>();
        for (com.jaltelio.QDReader.components.entity.ReportReason reasonEntry :
                reasonList)
        {
            tagList.add(reasonEntry.getName());
        }
        com.jaltelio.QDReader.view.dialog.ReportDialog.show(
                this,
                getString(R.string.report),
                tagList,
                getString(R.string.report),
                new ReportSelectListener(this, reasonList)
        );
    }

    @Override
    public void handleRequestFailed(String errorMsg)
    {
        QDLog.message("recomBookList : @handleRequestFailed");
        // Makes any disabled favor layout clickable again, stops the spinner, and toasts the
        // message, or a fallback string when it is empty.
        setFavoredClickable(false);
        setLoading(false);
        showToast(StringUtil.isEmpty(errorMsg) ? getString(R.string.failure) : errorMsg);
    }

    /**
     * Sets clickability to the opposite of the argument, so callers pass false to make the layout
     * tappable again. For an owner with a creator layout, that layout changes; otherwise the plain
     * favor layout changes if it is not null.
     */
    private void setFavoredClickable(boolean clickable)
    {
        if (bookListEntry.isOwner() && creatorFavoredLayout != null)
        {
            creatorFavoredLayout.setClickable(!clickable);
        }
        else if (favoredLayout != null)
        {
            favoredLayout.setClickable(!clickable);
        }
    }

    @Override
    public void showAuthorData(JSONObject response)
    {
        authorResponse = response;
        JSONObject data = response.optJSONObject("Data");
        // On success, any open author or creator dialog gets the new data. A pending Flower
        // request then opens the matching dialog: the author dialog from the cache for owners, the
        // creator dialog for others.
        if (data != null && response.optInt("Result") == 0)
        {
            if (authorDialog != null && authorDialog.isShowing())
            {
                updateAuthorTips(data);
            }
            if (creatorDialog != null && creatorDialog.isShowing())
            {
                creatorDialog.setData(data);
            }
            if (showFlower)
            {
                // Cleared first so later author responses only update dialogs instead of opening
                // them again.
                showFlower = false;
                if (bookListEntry.isOwner())
                {
                    showCreatorDetailDialog(false);
                }
                else
                {
                    updateCreatorDialog(authorResponse);
                }
            }
        }
        else
        {
            String msg = response.optString("Message");
            if (msg != null)
            {
                QDToast.Show(getApplicationContext(), msg, 1);
            }
        }
    }

    @Override
    public void showFetchFailed(String message)
    {
        // Falls back to a string resource when the message is null or empty.
        if (message != null && !message.isEmpty())
        {
            QDToast.Show(this, message, 1);
        }
        else
        {
            QDToast.Show(this, getString(R.string.huoqu_shibai), 1);
        }
    }

    private void onDialogAction(int type)
    {
        // Type 0 refetches creator detail when the open dialog asks for it and resets the dialog's
        // flag; any other type only stops the dialog's loading state.
        switch (type)
        {
            case 0:
                if (creatorDialog != null && creatorDialog.isShowing())
                {
                    if (creatorDialog.needRefresh())
                    {
                        refreshCreatorDetail();
                        creatorDialog.reset();
                    }
                }
                break;
            default:
                if (creatorDialog != null && creatorDialog.isShowing())
                {
                    creatorDialog.setLoading(false);
                }
                break;
        }
    }

    /**
     * Created by the instance initializer below; payReceiverRegistered tracks whether onStart has
     * registered it.
     */
    private BroadcastReceiver payReceiver;
    private boolean payReceiverRegistered = false;
    private com.jaltelio.QDReader.fragment.charge.ChargeListener chargeListener;
    private static final int REQUEST_AUTHOR_DETAIL = 1024;

    public static final int REQUEST_QR_CODE = 119;
    {
        // Instance initializer code runs during construction, before onCreate, so payReceiver is
        // never null when onStart registers it or onDestroy unregisters it.
        chargeListener = new ChargeCallback(this);
        payReceiver = new PayResultReceiver(this, chargeListener);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // The filter lists three pay-related broadcast actions.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.QQWALLET_PAY");
        filter.addAction("android.intent.action.WEIXIN_PAY");
        filter.addAction("android.intent.action.ALIPAY");
        // payReceiverRegistered is never cleared in this class, so returning to the foreground
        // does not register again; a failed registration leaves it false, and the next onStart
        // retries.
        if (!payReceiverRegistered)
        {
            try
            {
                registerReceiver(payReceiver, filter);
                payReceiverRegistered = true;
            } catch (Exception e)
            {
                QDLog.exception(e);
            }
        }
    }

    @Override
    public void onClick(com.jaltelio.QDReader.components.entity.FilterCondition filter, long bookId)
    {
        // Both branches make the same tracking call with the book id and the filter's id.
        EventParam param1 = new EventParam(20161023, String.valueOf(bookId));
        EventParam param2 = new EventParam(20162014, String.valueOf(filter.getId()));
        // Owners go to the tips screen. For others, showFlower is set before fetching creator
        // detail, so a successful author response in showAuthorData opens the creator dialog.
        if (bookListEntry.isOwner())
        {
            ActionTracker.track("", false, param1, param2);

            Intent intent = new Intent();
            intent.setClass(this, BookListTipsActivity.class);
            startActivity(intent);
        }
        else
        {
            showFlower = true;
            refreshCreatorDetail();
            ActionTracker.track("", false, param1, param2);
        }
    }
}
