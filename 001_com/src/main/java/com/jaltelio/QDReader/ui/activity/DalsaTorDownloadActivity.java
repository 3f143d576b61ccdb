/*
 * Shows one comic's section list so the user can pick sections, pay for the unpaid ones in one
 * request and queue the picked sections for download. onCreate reads the comic id from the Intent,
 * requestDir loads the section list, and getComicBuyStatus then fills in balance, whole-book price
 * and per-section buy status before setPriceCount recomputes the bottom bar. A purchase runs
 * buySomeChapter, startBuy, getSectionPicUrl, beginDownload and gotoDownload in that order, after
 * which the download listener drives downLoadEnd and checkDownloadStatus until the batch list
 * empties. Selection lives in mSelectedChapterIds, and the isbuying, isDownLoading and initData
 * flags gate row taps and the buy button, while UI updates are funnelled through messages decoded
 * in handleMessage.
 */
package com.jaltelio.QDReader.ui.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.loading.QDUIBaseLoadingView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.audiobook.util.ExecutorUtil;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.bll.helper.ChannelHelper;
import com.jaltelio.QDReader.comic.app.ComicPlugin;
import com.jaltelio.QDReader.comic.app.ComicTaskExecutor;
import com.jaltelio.QDReader.comic.bll.helper.DalsaTorRepository;
import com.jaltelio.QDReader.comic.bll.manager.ComicConfigManager;
import com.jaltelio.QDReader.comic.bll.manager.DalsaTorManager;
import com.jaltelio.QDReader.comic.download.ComicDownloadListener;
import com.jaltelio.QDReader.comic.download.ComicDownloadManager;
import com.jaltelio.QDReader.comic.download.DownloadProgress;
import com.jaltelio.QDReader.comic.download.QDAbsTask;
import com.jaltelio.QDReader.comic.entity.Comic;
import com.jaltelio.QDReader.comic.entity.ComicBase;
import com.jaltelio.QDReader.comic.entity.ComicSection;
import com.jaltelio.QDReader.comic.entity.ComicSectionInfo;
import com.jaltelio.QDReader.comic.entity.DownloadHistory;
import com.jaltelio.QDReader.comic.entity.QDBuyComicSectionResult;
import com.jaltelio.QDReader.comic.entity.QDSectionBuyStatus;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.database.dao.BrowserHistoryDao;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.recyclerviewfastscroll.DefaultViewProvider;
import com.jaltelio.QDReader.framework.widget.recyclerviewfastscroll.FastScroller;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.receiver.ChargeReceiver;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.ui.adapter.DalsaTorBuySectionAdapter;
import com.jaltelio.QDReader.ui.view.QuickChargeView;
import com.jaltelio.QDReader.ui.widget.PopupMenu;
import com.jaltelio.QDReader.util.QDReChargeUtil;
import com.jaltelio.QDReader.util.TipDialogHelper2;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ActivityHandler built in onCreate is given this activity, and the Message_* codes posted to
 * it by network and download callbacks are decoded in handleMessage, so flag and view changes go
 * through one place.
 */
public class DalsaTorDownloadActivity extends BaseActivity implements Handler.Callback {

    /**
     * Filter presets passed to filterData; the popup menu maps item indexes 0 to 3 onto NONE, ALL,
     * FREE and ORDERED in that order.
     */
    private static final int SHOW_TYPE_NONE = 0;
    private static final int SHOW_TYPE_ALL=1;
    private static final int SHOW_TYPE_FREE=2;
    private static final int SHOW_TYPE_ORDERED=3;

    //通知刷新列表
    private static final int Message_Notify_Adapter=0;
    //Message.obj里面是toast的内容
    private static final int Message_Show_Toast = 1;
    //章节订阅成功
    private static final int Message_Order_Succ = 2;
    //订阅失败的时候所要显示的内容
    private static final int Message_Order_Fail=3;
    //下载成功之后要显示的内容
    private static final int Message_Download_Succ=4;
    private static final int Message_Download_Finshed =5;    //下载完成的时候所要进行的统一操作
    //价格状态更新完成
    private static final int Message_Update_Finshed = 6;
    //正在下载
    private static final int Message_Downloading = 7;
    /**
     * Read from the "comicBuyType" Intent extra, default 0. When it is 1 the bottom bar shows
     * Price instead of the summed section prices, tapping any priced row toggles every row, the
     * quick-charge amount is Price, and the buy request is sent with type 2 instead of 1.
     */
    protected  int WholeSale;
    /**
     * Stays -1 until a subscription response supplies a value; setPriceCount treats -1 as unknown,
     * showing only the channel name on the quick-charge button and keeping the buy button visible
     * in per-section mode.
     */
    protected  int Balance = -1;           //账户的余额
    /**
     * Whole-book price from the FullBookPrice field of the subscription response; compared with
     * Balance when WholeSale is 1.
     */
    private int Price;
    public  ComicPlugin app;
    private Comic comicInfo = null;
    /**
     * Replaced as a whole in onComicSectionsLoaded when the queue reports no task;
     * checkDownloadStatus rebuilds the batch from its values and downLoadEnd only shows a
     * percentage while it is non-empty.
     */
    public volatile Map<String, ComicSection> downloadHistoryMap = null;               //下载的每一章节的状态
    private ActivityHandler mHandler;
    private LinearLayoutManager mLinearLayoutManager;
    private FastScroller fastScroller;
    private RecyclerView listBooklist;
    private DalsaTorBuySectionAdapter mAdapter;
    private View emptyView;
    /**
     * Section rows in server order; adapter positions and click tags index into it, and it is
     * refilled only by clearing and re-adding in requestDir.
     */
    private ArrayList<ComicSectionInfo> dataArray = new ArrayList();
    /**
     * Sections of the running batch that have not reported an end yet; downLoadEnd removes entries
     * as tasks complete or fail and treats an empty list as the end of the batch.
     */
    private ArrayList<ComicSectionInfo> mBuyChapterList=new ArrayList<>();                                   //批量订阅时候的订阅列表
    /**
     * Selected section ids, tested with contains; setPriceCount, buySomeChapter and the adapter
     * refresh in handler case 0 all take the selection from this list.
     */
    private ArrayList<String> mSelectedChapterIds = new ArrayList<>();//被选中的chapterId编号
    private ImageView ivArrow;
    private TextView btn_title;
    private TextView btn_filter;
    private ImageView btn_back;
    private String comicId = null;
    private String mChapterId;                                  //打开界面之时所要下载章节的id
    /**
     * Price of the selected unpaid sections from the last setPriceCount run; in per-section mode
     * the quick-charge click charges selectedfee minus Balance.
     */
    private int selectedfee=-1;;
    private int mBuyCount=0;
    /**
     * Counted up in requestDir for sections already downloaded and on each successful task end,
     * and reset to 0 by startBuy; when it equals the row count, handler case 0 hides the filter
     * button.
     */
    private int mDownLoadSucCount=0;
    /**
     * Index of the last filter menu choice, reapplied as the highlighted item when the menu
     * reopens and reset to 0 when a batch finishes.
     */
    private int popindex = 0;
    private PopupMenu popupWindow;
    /**
     * Time of the last toast shown at once; handler case 1 defers any toast arriving within 2000
     * ms of it.
     */
    private long Toast_time_tag=0;
    /**
     * Set once the first buy-status response or error arrives; before that the buy button stays
     * disabled and its label is R.string.b_k.
     */
    private boolean initData=false;
    /**
     * True from startBuy until an order success or failure message arrives, a failed purchase
     * leaves nothing to download, or the Wi-Fi dialog is declined; blocks row taps.
     */
    private boolean isbuying=false;
    /**
     * True while a batch is queued or running; blocks row taps and makes setPriceCount keep the
     * buy button disabled.
     */
    private boolean isDownLoading=false;
    /**
     * Cleared by the first failed task of a batch; decides whether the end-of-batch toast reports
     * a success count or a failure count.
     */
    private boolean downloadstatus=true;
    /**
     * When true, the Message_Update_Finshed posted by setPriceCount re-runs buySomeChapter; it is
     * cleared after that message and on a buy-status error.
     */
    private boolean quickCharging=false;
    private boolean isScrolling = false;                  //是否正在滚动
    private LinearLayout buy_chapter_price_bottom;
    private TextView buy_chapter_count;
    private TextView buy_chapter_price;
    private View buy_mtm_chapter_price;
    private View buy_chapter_price_dian;
    private LinearLayout buy_chapter_buy; //下载按钮
    private TextView batch_order_tv;
    private TextView buy_chapter_banlance;
    private QuickChargeView quickChargeView;
    private QDUIBaseLoadingView charge_progressBar;
    private QDUIBaseLoadingView batch_order_loading_Progress;
    private DalsaTorManager comicManager;
    private QDBuyComicSectionResult successResultAll;                                       //所有购买成功的章节汇总
    private BroadcastReceiver  receiver;
    private DalsaTorRepository comicBusinessHandler;
    private int mTitleHeight;
    private int mCurrentChapterIndex;                           //当前选中的章节Index
    /**
     * Counted in onComicSectionsLoaded as history entries whose status is neither 104 nor 103, and
     * used as the denominator of the progress percentage.
     */
    private int mCurrentDownloadSuccess;                    //小说下载成功之后的章节数量
    /**
     * Set from failedCount of the download progress; left unchanged when the progress is null.
     */
    private int  mStatusCountEnd;                                    //所有状态之后的数量
    /**
     * Sum of downloading and waiting counts from the last checkDownloadStatus; zero means nothing
     * is pending.
     */
    private int   mDownloadSum;                                          //正在下载与等待下载的数量
    /**
     * Set by scrollToPosition when the target lies below the visible rows; the next onScrolled
     * consumes it to adjust the final offset once rows are laid out.
     */
    private boolean move;
    /**
     * Tracks isScrolling so handler case 0 skips notifyDataSetChanged while the list is dragged or
     * settling.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {                                                       //列表滑动的监听事件
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            switch (newState) {
                case RecyclerView.SCROLL_STATE_DRAGGING: { // dragging
                    Logger.d("SCROLL_STATE_DRAGGING");
                    isScrolling = true;
                    break;
                }
                case RecyclerView.SCROLL_STATE_SETTLING: { // smooth scrolling
                    Logger.d("SCROLL_STATE_SETTLING");
                    isScrolling = true;
                    break;
                }
                case RecyclerView.SCROLL_STATE_IDLE: // on stop scroll
                    isScrolling = false;
                    Logger.d("SCROLL_STATE_IDLE");
                    break;
                default:
                    Logger.d("SCROLL_STATE_DEFAULT");
                    break;
            }
            super.onScrollStateChanged(recyclerView, newState);
        }

        // Second step of scrollToPosition: after a jump to a far row it runs once and scrolls so
        // the row before the target sits at the top. Example: target 40 with first visible 38
        // gives child index 40 - 38 - 1 = 1, row 39, whose top becomes the scroll distance; if
        // that index is not among the children the list scrolls up by mTitleHeight instead.
        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            if (move) {
                move = false;
                int n = mCurrentChapterIndex;
                if (n >= dataArray.size()) {        //如果获取的chapterIndex比列表当中的元素个数多,则选择列表的最后一项
                    n = dataArray.size() - 1;
                }
                // A -1 index, as returned when no start section was found, is clamped to the first
                // row.
                if (n < 0) {
                    n = 0;
                }
                int top = 0;
                n = n - mLinearLayoutManager.findFirstVisibleItemPosition() - 1;
                if (n >= 0 && n < listBooklist.getChildCount()) {
                    top = listBooklist.getChildAt(n).getTop();
                } else {
                    top = 0 - mTitleHeight ;
                }
                listBooklist.scrollBy(0, top);
            }
        }
    };
    private View.OnClickListener onItemClickListener = new View.OnClickListener() {
        // Row taps toggle one section, or in whole-book mode every section; taps are ignored
        // during a purchase or download, before any data exists, and on rows already downloaded.
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.layoutRoot) {
                if(!canOperate()) {
                    AppClickTracker.trackView(view);
                    return;
                }
                // The adapter stores the row position and view holder in the tag; the position
                // indexes dataArray directly.
                DalsaTorBuySectionAdapter.SectionTag tag = (DalsaTorBuySectionAdapter.SectionTag) view.getTag();
                int position = tag.position;
                DalsaTorBuySectionAdapter.SectionViewHolder holder = tag.viewHolder;
                ComicSectionInfo selectedItem = dataArray.get(position);
                if(isDownloaded(selectedItem.getSectionId())) {
                    AppClickTracker.trackView(view);
                    return;
                }
                // Flips the checkbox state; the new state is read back on the next line.
                if (holder.checkBox.isChecked()) {
                    holder.checkBox.setCheckAnimation(false);
                } else {
                    holder.checkBox.setCheckAnimation(true);
                }
                boolean isChecked = holder.checkBox.isChecked();
                // Only rows with a known positive price switch into whole-book toggling; free rows
                // in whole-book mode fall through to single selection.
                if (WholeSale == 1 && selectedItem.getBuyStatus() != null && selectedItem.getBuyStatus().price > 0){       //如果是整本购买
                    /**
                     *       根据当前选中状态,选中全部章节或取消所有未购买的章节
                     */
                    changeWholeBuy(isChecked);
                    setPriceCount();
                    mHandler.sendEmptyMessage(Message_Notify_Adapter);
                    AppClickTracker.trackView(view);
                    return;
                }
                if (isChecked) {
                    mSelectedChapterIds.add(selectedItem.getSectionId());
                } else {
                    if (mSelectedChapterIds.contains(selectedItem.getSectionId())) {
                        mSelectedChapterIds.remove(selectedItem.getSectionId());
                    }
                }
                // The title shows how many ids are currently selected.
                btn_title.setText(getString(R.string.d12,mSelectedChapterIds.size()));
                setPriceCount();     //设置价格的状态
                mHandler.sendEmptyMessage(Message_Notify_Adapter);
            }
            AppClickTracker.trackView(view);
        }
    };
    /**
     * Returns true only when no purchase or download is running and either the first buy status
     * has arrived or the list already has rows.
     */
    private boolean canOperate() {
      if(!isbuying && (initData||dataArray.size()>0) && !isDownLoading) {
          return  true;
      } else {
          return  false;
      }
    }
    private void  changeWholeBuy(boolean wholeBuy){
        changeWholeBuySelItem(wholeBuy);
    }
    /**
     * Selecting adds every row's id, downloaded rows included, skipping ids already present;
     * deselecting removes only rows with a known unpaid status, so paid rows and rows without
     * status stay selected.
     */
    private void changeWholeBuySelItem(boolean wholeBuy){
        if(wholeBuy){
            for (int i = 0; i < dataArray.size(); i++) {
                ComicSectionInfo chapterItem = dataArray.get(i);
                if (!mSelectedChapterIds.contains(chapterItem.getSectionId())) {
                    mSelectedChapterIds.add(chapterItem.getSectionId());
                }
            }
        }else{
            for (int i = 0; i < dataArray.size(); i++) {
                ComicSectionInfo chapterItem = dataArray.get(i);
                if(chapterItem.getBuyStatus() != null && !chapterItem.getBuyStatus().isSectionPaid()) {
                    mSelectedChapterIds.remove(chapterItem.getSectionId());
                }
            }
        }
    }
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        // Back finishes the screen; the arrow and filter label open the filter menu with the
        // previous choice highlighted and point the arrow up until dismissal; the buy bar starts
        // the purchase.
        @Override
        public void onClick(View arg0) {
            switch (arg0.getId()) {
                case R.id.btn_back:
                    finish();
                    break;
                case R.id.ivArrow:
                case R.id.btn_filter: {
                    initPopupWindowView();
                    popupWindow.setSelectedIndex(popindex);
                    popupWindow.showAtTop(arg0, true);
                    DrawableTintHelper.setTintedDrawable(DalsaTorDownloadActivity.this, ivArrow, R.drawable.vector_shangjiantou, R.color.a28);
                }
                break;
                case R.id.buy_chapter_buy:
                    buySomeChapter();
                    break;
            }
            AppClickTracker.trackView(arg0);
        }
    };

    /**
     * Binds views and listeners; it must run before requestDir, whose callbacks touch these views.
     * mTitleHeight is 30 dp in pixels, for example 90 px at density 3, and onScrolled uses it as
     * the fallback upward offset.
     */
    private void findViews() {
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_filter = (TextView) findViewById(R.id.btn_filter);
        ivArrow= (ImageView) findViewById(R.id.ivArrow);
        btn_title = (TextView) findViewById(R.id.title);
        emptyView = findViewById(R.id.emptyView);
        listBooklist = (RecyclerView) findViewById(R.id.recycler_list);
        fastScroller = (FastScroller) findViewById(R.id.fastScrollBar);
        fastScroller.setRecyclerView(listBooklist);
        DefaultViewProvider viewProvider = new DefaultViewProvider();
        fastScroller.setViewProvider(viewProvider);
        buy_chapter_price_bottom = (LinearLayout) findViewById(R.id.buy_chapter_price_bottom);
        buy_chapter_count = (TextView)findViewById(R.id.buy_chapter_count);
        buy_chapter_price = (TextView)findViewById(R.id.buy_chapter_price);
        buy_mtm_chapter_price = findViewById(R.id.buy_mtm_chapter_price);
        buy_chapter_price_dian = findViewById(R.id.buy_chapter_price_dian);
        buy_chapter_buy = (LinearLayout)findViewById(R.id.buy_chapter_buy);
        batch_order_tv=findViewById(R.id.batch_order_tv);
        buy_chapter_banlance = (TextView) findViewById(R.id.buy_chapter_banlance);
        quickChargeView = (QuickChargeView) findViewById(R.id.quick_charge_view);
        charge_progressBar= (QDUIBaseLoadingView) findViewById(R.id.charge_progressbar);
        charge_progressBar.playAnimationStyle(1);
        batch_order_loading_Progress = (QDUIBaseLoadingView) findViewById(R.id.batch_order_loading_Progress);
        batch_order_loading_Progress.playAnimationStyle(2);
        btn_filter.setOnClickListener(onClickListener);
        ivArrow.setOnClickListener(onClickListener);
        btn_back.setOnClickListener(onClickListener);

        buy_chapter_buy.setOnClickListener(onClickListener);
        quickChargeView.setPageName("quick_charge_comic");

        quickChargeView.setQuickChargeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In whole-book mode the whole Price is charged, otherwise only the shortfall; the
                // amount is divided by 100 and rounded to two places, so selectedfee 350 with
                // Balance 120 gives 230 and then 2.3.
                int fee = WholeSale==1?Price:selectedfee-Balance;
                double price = QDReChargeUtil.roundToScale(fee/(100.0),2);
                QDReChargeUtil.recharge(DalsaTorDownloadActivity.this, 3,price,null);
                AppClickTracker.trackView(view);
            }
        });

        quickChargeView.setOtherChargeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goCharge();
                AppClickTracker.trackView(view);
            }
        });
    }
    private void goCharge() {
        charge("BuyActivity",119);
    }
    /**
     * Hides quick charge and the batch spinner and disables the buy button until setPriceCount
     * decides otherwise.
     */
    private void initStatus(){
        quickChargeView.setVisibility(View.GONE);
        buy_chapter_buy.setEnabled(false);
        batch_order_loading_Progress.setVisibility(View.GONE);
        quickChargeView.refreshChargeWay();
    }

    /**
     * Loads the section directory. On Result 0 each Data element becomes a ComicSectionInfo,
     * malformed elements are skipped, and already-downloaded sections are counted; initFirst then
     * builds the list and getComicBuyStatus fetches prices. A non-zero Result does nothing
     * further; a request error posts a toast through the handler.
     */
    private void requestDir() {

        // Cleared before the request so no stale rows remain if it fails.
        dataArray.clear();
       QDHttpClient httpClient = new QDHttpClient.Builder().build();
        httpClient.get(this.toString(), com.jaltelio.QDReader.component.api.Urls.getFullComicSectionListUrl(comicId), new ResultCallback() {
            @Override
            public void onSuccess(QDHttpResp response) {
                JSONObject jsonObject = response.toJsonObject();
                int code = jsonObject.optInt("Result");
                if (code == 0) {
                    // This local array shadows the field, which is why the field is written
                    // through the outer-class qualifier.
                    JSONArray dataArray = jsonObject.optJSONArray("Data");
                    if (dataArray != null && dataArray.length() > 0) {
                        DalsaTorDownloadActivity.this.dataArray.clear();
                        for (int i = 0; i < dataArray.length(); i++) {
                            try {
                                JSONObject buySection = dataArray.getJSONObject(i);
                                ComicSectionInfo comicSectionInfo = new ComicSectionInfo(buySection);
                                DalsaTorDownloadActivity.this.dataArray.add(comicSectionInfo);
                                if(isDownloaded(comicSectionInfo.getSectionId())){
                                    mDownLoadSucCount++;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Runs even when Data is missing or empty, so the empty view is shown in that
                    // case.
                    initFirst();
                    // Buy status is fetched only after rows exist, because each status is matched
                    // onto a dataArray entry by section id.
                    getComicBuyStatus(true);
                }
            }
            @Override
            public void onError(QDHttpResp errorResponse) {
                Message msg = mHandler.obtainMessage();
                msg.what = Message_Show_Toast;
                msg.obj = getString(R.string.ay8);
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Refreshes balance, whole-book price and per-section status. Parsing happens in
     * beforeSuccess, so rows carry their new status before onSuccess refreshes the adapter and
     * prices. The flag only decides whether the batch spinner is hidden; the error path always
     * posts a toast. Both outcomes set initData and call setPriceCount.
     */
    private void   getComicBuyStatus(final boolean showToast){
        QDHttpClient httpClient =new QDHttpClient.Builder().build();
        String url = com.jaltelio.QDReader.component.api.Urls.getComicSubscriptionInfoUrl(comicId, null);
        httpClient.get(this.toString(), url, new ResultCallback() {
            @Override
            public void beforeSuccess(QDHttpResp response) {
                super.beforeSuccess(response);
                JSONObject resultObj = response.toJsonObject();
                int code = resultObj.optInt("Result");
                if(code==0){
                    JSONObject result = resultObj.optJSONObject("Data");
                    if(result!=null){
                        // optInt yields 0 when Balance is absent, so Balance leaves -1 as soon as
                        // any Data object arrives.
                        DalsaTorDownloadActivity.this.Balance = result.optInt("Balance");
                        DalsaTorDownloadActivity.this.Price = result.optInt("FullBookPrice");
                        JSONArray buyStatusJson = result.optJSONArray("SectionBuyStatusList");
                        if(buyStatusJson != null && buyStatusJson.length() > 0) {
                            int len = buyStatusJson.length();
                            for (int i = 0; i < len; i++) {
                                JSONObject jsonObject;
                                try {
                                    jsonObject = buyStatusJson.getJSONObject(i);
                                    String sectionId = jsonObject.optString("SectionId");
                                    int buyStatus = jsonObject.optInt("BuyStatus");
                                    int price = jsonObject.optInt("QdPrice");
                                    // Each status entry is matched against every row, so cost
                                    // grows with rows times entries; ids with no matching row are
                                    // ignored.
                                    for(ComicSectionInfo item:dataArray){
                                        if(sectionId.equals(item.getSectionId())){
                                            QDSectionBuyStatus buyStatusObj = new QDSectionBuyStatus(sectionId, buyStatus);
                                            buyStatusObj.price = price;
                                            item.setBuyStatus(buyStatusObj);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onSuccess(QDHttpResp response) {
                // No Result check here: whatever beforeSuccess managed to parse, the refresh below
                // runs.
                if(mAdapter!=null){
                    mAdapter.setLoaded(true);
                }
                charge_progressBar.setVisibility(View.GONE);
                if(showToast){
                    batch_order_loading_Progress.setVisibility(View.GONE);
                }
                mHandler.sendEmptyMessage(Message_Notify_Adapter);
                if(!initData){
                    initData=true;
                }
                setPriceCount();
            }

            @Override
            public void onError(QDHttpResp errorResponse) {         //刷新页面
                // A failed refresh cancels a pending automatic buy.
                quickCharging=false;
                if(showToast){
                    batch_order_loading_Progress.setVisibility(View.GONE);
                }
                Message message = mHandler.obtainMessage();
                message.obj = errorResponse.getErrorMessage();
                message.what = Message_Show_Toast;
                mHandler.sendMessage(message);
                if(!initData){
                    initData=true;
                }
                setPriceCount();
            }
        });
    }
    /**
     * Sets up the list after the directory load. The adapter is made once, but the layout manager
     * and scroll listener are attached on each call. With rows it picks and preselects the start
     * row via getCurrentChapterPosition and scrolls to it; without rows it shows the empty view.
     */
    private void initFirst(){
        if (mAdapter == null){
            mAdapter = new DalsaTorBuySectionAdapter(this);
        }
        mAdapter.setData(dataArray);
        mAdapter.setOnClickListener(onItemClickListener);
        mLinearLayoutManager = new LinearLayoutManager(this);
        listBooklist.setLayoutManager(mLinearLayoutManager);
        listBooklist.setAdapter(mAdapter);
        listBooklist.addOnScrollListener(onScrollListener);
        if(dataArray!=null&&dataArray.size()>0){
            listBooklist.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            mCurrentChapterIndex = getCurrentChapterPosition();
        }else{
            listBooklist.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        mHandler.sendEmptyMessage(Message_Notify_Adapter);
        if (dataArray != null && dataArray.size() > 0) {
            scrollToPosition(mCurrentChapterIndex);
        }
        btn_title.setText(getString(R.string.d12,mSelectedChapterIds.size()));
    }

    /**
     * True only when the stored download history for this comic, section and current user has
     * status 104; a missing history counts as not downloaded.
     */
    public  boolean   isDownloaded(String  SectionId){
        boolean   isDownload=false;
        DownloadHistory downloadHistory=comicManager.getDownloadHistory(comicId,SectionId,ComicConfigManager.getInstance().getConfig().getUserId());
        if(downloadHistory!=null&&downloadHistory.status==104){
            isDownload=true;
        }
        return  isDownload;
    }

    /**
     * Brings row n into view. Rows at or above the first visible one are jumped to directly. A
     * visible row scrolls by the top of the child three rows above it, clamped to 0: first 10,
     * last 20, n 15 gives child 2, row 12, at the top. A row below the view is jumped to and
     * flagged with move so onScrolled refines it. Before layout both lookups return -1, so any n
     * of 0 or more takes the last branch.
     */
    public  void scrollToPosition(int n){

        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
        int top = 0;
        if (n <= firstItem){
            listBooklist.scrollToPosition(n);
        } else if (n <= lastItem){
            n = n - 3 - firstItem;
            if (n < 0){
                n = 0;
            }
            top = listBooklist.getChildAt(n).getTop();
            listBooklist.scrollBy(0, top);
        } else
        {
            listBooklist.scrollToPosition(n);
            move = true;
        }
    }

    /**
     * Replaces the selection with a preset. ALL picks every row not downloaded; FREE picks rows
     * not downloaded whose pay type is not 1, or whose pay type is 1 but already paid; ORDERED
     * picks pay-type-1 rows with an unpaid status even if downloaded; NONE leaves the selection
     * empty. With no rows the old selection is kept.
     */
    private   void filterData(int type){
        if (dataArray.size() == 0) return;
        //取消所有的选中状态
        mSelectedChapterIds.clear();
        for (int i = 0; i < dataArray.size(); i++) {
            ComicSectionInfo chapterItem = dataArray.get(i);

            switch(type){
                case SHOW_TYPE_ALL:
                    if(!isDownloaded(chapterItem.getSectionId())){
                        mSelectedChapterIds.add(chapterItem.getSectionId());
                    }
                    break;
                case SHOW_TYPE_FREE:
                    if(chapterItem.getPayType()!=1&&!isDownloaded(chapterItem.getSectionId())){
                        mSelectedChapterIds.add(chapterItem.getSectionId());
                    }else if((chapterItem.getPayType()==1&&chapterItem.getBuyStatus()!=null&&chapterItem.getBuyStatus().isSectionPaid())&&!isDownloaded(chapterItem.getSectionId())){
                        mSelectedChapterIds.add(chapterItem.getSectionId());
                    }
                    break;
                case SHOW_TYPE_ORDERED:
                    if (chapterItem.getPayType() == 1 && chapterItem.getBuyStatus() != null && !chapterItem.getBuyStatus().isSectionPaid()){
                        mSelectedChapterIds.add(chapterItem.getSectionId());
                    }
                    break;
                case SHOW_TYPE_NONE:
                    break;
            }
        }
    }
    /**
     * Entry point for the buy button and for an automatic buy after charging. Without a network it
     * toasts the -10004 message. Selected rows are collected in list order and their unpaid
     * pay-type-1 prices summed; with no selection a toast is shown instead of buying.
     */
    private void buySomeChapter() {
        Logger.e("buySomeChapter");
        if (isFinishing()) {
            return;
        }
        if (!NetworkUtils2.isNetworkAvailable()){
            Message msg = mHandler.obtainMessage();
            msg.obj = ErrorCode.getResultMessage(-10004);
            msg.what = Message_Show_Toast;
            mHandler.sendMessage(msg);
            return;
        }
        int buyCount = 0;
        int buyPrice = 0;                           //购买的内容
        ArrayList<ComicSectionInfo> buyRequestList = new ArrayList<>();               //传递到网络的章节请求列表
        for (int i = 0; i < dataArray.size(); i++) {
            ComicSectionInfo chapterItem = dataArray.get(i);
            if (mSelectedChapterIds.contains(chapterItem.getSectionId())){
                buyCount++;
                // Rows already paid, or with no known status, still go into the request but add
                // nothing to the price.
                if (chapterItem.getPayType() == 1 && chapterItem.getBuyStatus() != null && !chapterItem.getBuyStatus().isSectionPaid()){
                    buyPrice += (chapterItem.getBuyStatus() != null ? chapterItem.getBuyStatus().price : 0);                  //计算所要购买的价格
                }
                buyRequestList.add(chapterItem);
            }
        }
        if (buyCount == 0){
            Message msg = mHandler.obtainMessage();
            msg.obj = getString(R.string.bps);
            msg.what = Message_Show_Toast;
            mHandler.sendMessage(msg);
            return;
        }
        startBuy(buyRequestList, buyPrice);                    //调用购买的函数
    }
    /**
     * 设置价格
     */
    private void setPriceCount(){
        // Recomputes the bottom bar from the selection: sums prices of selected pay-type-1 rows
        // with an unpaid status, sets the label, chooses quick charge or buy button and the
        // enabled state, then posts Message_Update_Finshed. Example: three selected rows, one paid
        // and two unpaid at 30 and 50, give price 80; with Balance 60 quick charge shows the
        // channel name plus (80 - 60) / 100 = 0.2 and the buy bar is hidden.
        int price = 0;
        int selectChapterCount=0;
        boolean allFree=true;
        for (int i = 0; i < dataArray.size(); i++) {
            ComicSectionInfo info = dataArray.get(i);
            if(mSelectedChapterIds.contains(info.getSectionId())) {
                selectChapterCount++;
                if (info.getPayType()==1&&info.getBuyStatus() != null && !info.getBuyStatus().isSectionPaid()){
                    price +=  info.getBuyStatus().price; //算出所要进行购买的价格
                }
                if(info.getPayType()==1&&info.getBuyStatus()!=null&&!info.getBuyStatus().isSectionPaid()){
                    allFree=false;
                }
            }
        }
        // Keeps a negative server price from reaching the label and selectedfee.
        if (price < 0){
            price = 0;
        }
        buy_chapter_count.setText(String.valueOf(selectChapterCount));      //购买的章节数量
        selectedfee=price;
        quickChargeView.refreshChargeWay();
        if(Balance==-1) {
            //没有获取到余额,取消展示
            quickChargeView.setQuickChargeText(ChannelHelper.getSelectedChannelName());
        } else {
            double requiredPrice = QDReChargeUtil.roundToScale((price -Balance) / (100.0), 2);
            String text = ChannelHelper.getSelectedChannelName()+" ¥ "+requiredPrice;
            quickChargeView.setQuickChargeText(text);
            buy_chapter_banlance.setText(String.valueOf(Balance));    //账户剩余的余额的显示
        }
        // Label choice: R.string.b_k before the first status arrives, R.string.ctp when nothing
        // selected costs money, R.string.aen when something must be bought.
        if(initData){
            if(selectChapterCount>0) {
                if(price==0) {
                    //点击的是免费下载
                    batch_order_tv.setText(R.string.ctp);
                }else {
                    //点击的是订阅并下载
                    batch_order_tv.setText(R.string.aen);
                }
            }else{
                batch_order_tv.setText(R.string.ctp);
            }
        }else{
            batch_order_tv.setText(R.string.b_k);
        }
        // allFree is false if any selected row still needs payment; whole-book mode then compares
        // Price with Balance rather than the summed price.
        if(WholeSale==1&&!allFree){//如果是按全集购买的
            buy_chapter_price.setVisibility(View.VISIBLE);
            buy_chapter_price_dian.setVisibility(View.VISIBLE);
            buy_mtm_chapter_price.setVisibility(View.GONE);
            buy_chapter_price.setText(String.valueOf(Price));
            if(Price>Balance){
                quickChargeView.setVisibility(View.VISIBLE);
                buy_chapter_buy.setVisibility(View.GONE);
            }else{
                buy_chapter_buy.setVisibility(View.VISIBLE);
                quickChargeView.setVisibility(View.GONE);
            }
        }else{              //按照单个章节进行批量订阅的
            buy_chapter_price.setVisibility(View.VISIBLE);
            buy_chapter_price.setText(String.valueOf(price));
            buy_chapter_price_dian.setVisibility(View.VISIBLE);
            buy_mtm_chapter_price.setVisibility(View.GONE);
            // With Balance at -1 any price exceeds it, so the inner check keeps the buy bar
            // visible while the balance is unknown.
            if(price>Balance){
                if(Balance!=-1){
                    quickChargeView.setVisibility(View.VISIBLE);
                    buy_chapter_buy.setVisibility(View.GONE);
                }else{
                    buy_chapter_buy.setVisibility(View.VISIBLE);
                    quickChargeView.setVisibility(View.GONE);
                }
            }else{
                buy_chapter_buy.setVisibility(View.VISIBLE);
                quickChargeView.setVisibility(View.GONE);
            }
        }
        // The button is enabled only when idle, loaded and at least one row is selected.
        if(isDownLoading||isbuying||quickCharging||!initData){
            buy_chapter_buy.setEnabled(false);
        }else{
            if(selectChapterCount>0){
                buy_chapter_buy.setEnabled(true);
            }else{
                buy_chapter_buy.setEnabled(false);
            }
        }
        mHandler.sendEmptyMessage(Message_Update_Finshed);
    }

    /*
      * 获取当前章节的位置
      */
    private int  getCurrentChapterPosition(){
        // Picks the row to start on. Without a section id from the Intent it selects and returns
        // the first row not downloaded; with one it returns that row's index and selects it only
        // if not downloaded. Returns -1 when nothing matches or every row is downloaded.
        int n = -1;
        for (int i = 0; i < dataArray.size(); i++) {

            ComicSectionInfo chapterItem = dataArray.get(i);
            if(mChapterId==null){
                if (!isDownloaded(chapterItem.getSectionId()))
                {
                 n = i;
                 mSelectedChapterIds.add(chapterItem.getSectionId());
                 mHandler.sendEmptyMessage(Message_Notify_Adapter);
                 return n;
            }
            }else if (chapterItem.getSectionId().equals(mChapterId))
            {
                n = i;
                if (!isDownloaded(chapterItem.getSectionId()))
                {
                    mSelectedChapterIds.add(chapterItem.getSectionId());
                    mHandler.sendEmptyMessage(Message_Notify_Adapter);
                }
                break;
            }
        }
        return   n;
    }

    /**
     * Collects the non-null, selectable and isSelected sections of comicInfo; the result is empty
     * when comicInfo is null.
     */
    private LinkedList<ComicSection> getNeedDownloadSectionList() {
        LinkedList<ComicSection> sections = new LinkedList<>();
        if (comicInfo != null) {
            for (ComicSection section : comicInfo.sectionList) {
                if (section != null && isCanSelect(section) && section.isSelected) {
                    sections.add(section);
                }
            }
        }
        return sections;
    }

    /**
     * Appends the ids of sections whose pay type is not 1 to sectionIds; null or empty input
     * leaves it unchanged.
     */
    private void getPayOrUpdateSectionList(List<ComicSection> sections, List<String> sectionIds) {
        if (sections != null && sections.size() != 0) {
            for (ComicSection section : sections) {
                if (section.getPayType() != 1) {
                    sectionIds.add(section.sectionId);
                }
            }
        }
    }

    /**
     * A section is selectable when it lacks the download-history flag or its history object is
     * null; a null section counts as selectable.
     */
    private boolean isCanSelect(ComicSection section) {
        if (section == null) {
            return true;
        }
        return !section.isExistDownloadHistory || section.downloadHistory == null;
    }

    /**
     * 开始购买并且开始下载
     */
    private void startBuy(@NonNull final ArrayList<ComicSectionInfo> buyRequestList, int buyPrice) {
        // Starts a purchase and download of the given rows. It locks the filter and buy controls,
        // shows the spinner, records the rows as the batch, and collects ids that are pay type 1,
        // unpaid and priced above 0. If there are such ids a single buy request is made; otherwise
        // every row goes straight to download with isBuyAll false.
        btn_filter.setClickable(false);
        buy_chapter_buy.setEnabled(false);
        buy_chapter_buy.setClickable(false);
        batch_order_loading_Progress.setVisibility(View.VISIBLE);
        isbuying=true;
        mBuyChapterList.clear();
        mBuyChapterList.addAll(buyRequestList);
        mBuyCount=buyRequestList.size();
        mDownLoadSucCount=0;                    //做一次重新后台任务的跟踪显示
        ArrayList<String> ids = new ArrayList<>();

        for (ComicSectionInfo item : buyRequestList) {
            if (item.getPayType()==1&&item.getBuyStatus() != null && !item.getBuyStatus().isSectionPaid() && (item.getBuyStatus() != null?item.getBuyStatus().price:0)>0){
                 ids.add(item.getSectionId());
            }
        }
        if(ids.size()>0){
            QDHttpClient httpClient =new QDHttpClient.Builder().build();
            // WholeSale 1 requests buy type 2, any other value type 1.
            String url = com.jaltelio.QDReader.component.api.Urls.getBuyComicUrl(comicId, ids,WholeSale==1?2:1);
            httpClient.get(this.toString(), url, new ResultCallback() {
                @Override
                public void onSuccess(QDHttpResp response) {
                    try {
                        Gson gson = new Gson();
                        ServerResponse serverResponse = gson.fromJson(response.getData(),new TypeToken<ServerResponse<QDBuyComicSectionResult>>(){}.getType());
                        // On code 0 it posts order success, adds the comic to shelf and history,
                        // merges and saves the bought ids, then downloads every requested row,
                        // free ones included.
                        if (serverResponse != null && serverResponse.code == 0) {
                            AutoTracker.track(new AutoTrackerItem.Builder()
                                    .setPn("OKR_ComicBuyAnalytics")
                                    .setCol("comic_buy_check_multiple_chapters")
                                    .setPdt("1100")
                                    .setPdid(String.valueOf(DalsaTorDownloadActivity.this.comicId))
                                    .setDt("1101")
                                    .setDid(String.valueOf(serverResponse.code))
                                    .buildCol());
                            /**
                             * 购买成功之后 1⃣️记录用户购买成功的章节
                             *           2⃣️记录用户购买成功的小说
                             */
                            mHandler.sendEmptyMessage(Message_Order_Succ);
                            addComic(comicId);
                            QDBuyComicSectionResult result= (QDBuyComicSectionResult)serverResponse.data;
                            boolean  isBuyAll=result.buyType==2?true:false;                 //是否是全部购买的章节
                            mergeBuyInfo(result,isBuyAll);                              //记录所有购买的章节
                            saveComicBuyInfo(successResultAll,isBuyAll);                  //记录这次购买的所有章节购买状态
                            isDownLoading=true;
                            ArrayList<String> ids = new ArrayList<>();
                            for (ComicSectionInfo item : buyRequestList) {
                                    ids.add(item.getSectionId());
                            }
                            // The success path always passes true here, so gotoDownload toasts
                            // R.string.m3.
                            getSectionPicUrl(ids,true);               //执行这次所要下载的章节

                        } else if(serverResponse!=null){
                            QDToast.show(DalsaTorDownloadActivity.this,serverResponse.message, Toast.LENGTH_SHORT);
                            charge_progressBar.setVisibility(View.GONE);
                            // On rejection, unpaid rows other than pay type 2 leave the batch. If
                            // any row remains, isDownLoading is set and the controls stay locked;
                            // otherwise the UI returns to idle with label R.string.pe.
                            boolean substanceResource = false;                          //是否有无需购买的章节
                            for (ComicSectionInfo item : buyRequestList) {
                                if (item.getPayType()!=2 && item.getBuyStatus() != null && !item.getBuyStatus().isSectionPaid()){
                                    mBuyChapterList.remove(item);
                                }else{
                                    substanceResource = true;
                                }
                            }
                            if(substanceResource){
                                isDownLoading=true;
                            }else {
                                isbuying = false;
                                downloadstatus = true;
                                btn_filter.setClickable(true);      //下载的按钮之后可进行编辑操作
                                buy_chapter_buy.setEnabled(true);
                                buy_chapter_buy.setClickable(true);
                                batch_order_tv.setText(getString(R.string.pe));
                                batch_order_loading_Progress.setVisibility(View.GONE);
                            }
                            Message msg = new Message();
                            msg.what = Message_Order_Fail;
                            msg.obj = serverResponse.message;
                            mHandler.sendMessage(msg);
                            AutoTracker.track(new AutoTrackerItem.Builder()
                                    .setPn("OKR_ComicBuyAnalytics")
                                    .setCol("comic_buy_check_multiple_chapters")
                                    .setPdt("1100")
                                    .setPdid(String.valueOf(DalsaTorDownloadActivity.this.comicId))
                                    .setDt("1101")
                                    .setDid(String.valueOf(serverResponse.code))
                                    .setEx1(serverResponse.message)
                                    .buildCol());
                        }
                    } catch (Exception e) {
                        // Parse failures, including a cast of unexpected data, are reported
                        // through the same path as a request error.
                        onError(response);
                    }
                }

                @Override
                public void onError(QDHttpResp response) {
                    QDToast.show(DalsaTorDownloadActivity.this, response.getErrorMessage(), Toast.LENGTH_SHORT);
                    charge_progressBar.setVisibility(View.GONE);
                    // Same batch trimming as a rejected purchase; the tracking event here carries
                    // the HTTP error code instead of the server code.
                    boolean substanceResource = false;
                    for (ComicSectionInfo item : buyRequestList) {
                        if (item.getPayType()!=2 && item.getBuyStatus() != null && !item.getBuyStatus().isSectionPaid()){
                            mBuyChapterList.remove(item);
                        }else{
                            substanceResource=true;
                        }
                    }
                    if (substanceResource){
                        isDownLoading = true;
                    }else {
                        isbuying = false;
                        downloadstatus = true;
                        btn_filter.setClickable(true);      //下载的按钮之后可进行编辑操作
                        buy_chapter_buy.setEnabled(true);
                        buy_chapter_buy.setClickable(true);
                        batch_order_tv.setText(getString(R.string.pe));
                        batch_order_loading_Progress.setVisibility(View.GONE);
                    }

                    Message msg = new Message();
                    msg.what = Message_Order_Fail;
                    msg.obj = response.getErrorMessage();
                    mHandler.sendMessage(msg);
                    AutoTracker.track(new AutoTrackerItem.Builder()
                            .setPn("OKR_ComicBuyAnalytics")
                            .setCol("comic_buy_check_multiple_chapters")
                            .setPdt("1100")
                            .setPdid(String.valueOf(DalsaTorDownloadActivity.this.comicId))
                            .setDt("1101")
                            .setDid(String.valueOf(response.getErrorCode()))
                            .setEx1(response.getErrorMessage())
                            .buildCol());
                }
            });
        }else{
              // Nothing to buy: every row is downloaded directly and the order-success message
              // clears isbuying.
              isDownLoading=true;
              ArrayList<String> ids2 = new ArrayList<>();
              for (ComicSectionInfo item : buyRequestList) {
                  ids2.add(item.getSectionId());
              }
              getSectionPicUrl(ids2,false);
              mHandler.sendEmptyMessage(Message_Order_Succ);
        }
    }
    /*
    *  保存购买了的状态
    */
    private void saveComicBuyInfo(final QDBuyComicSectionResult buyResult,final boolean isBuyAll) {
        // Saves the accumulated result, not only the latest purchase, on a background thread
        // through manager 1; skipped when the plugin or result is null.
        ExecutorUtil.runOffMainThread(new Runnable() {
            @Override
            public void run() {
                ComicPlugin plugin = app;
                if (plugin != null && buyResult != null) {
                    ((DalsaTorManager)plugin.getManager(1)).saveBuyInfo(isBuyAll, app.getUserId(),buyResult.comicId, buyResult.sectionIdListSuccess);
                }
            }
        });

    }

    /**
     * Folds one purchase result into successResultAll for the lifetime of this screen. Buy type
     * and comic id are overwritten; a whole-book result only sets buyAll, otherwise new ids are
     * appended without duplicates.
     */
    private void mergeBuyInfo(QDBuyComicSectionResult result,boolean isBuyAll){
        successResultAll.buyType = result.buyType;
        successResultAll.comicId = result.comicId;
        if(isBuyAll){
            successResultAll.buyAll=true;
            return;
        }
        List<String> sectionIds = result.sectionIdListSuccess;
        if (sectionIds != null) {
            for (String sectionId : sectionIds) {
                if (!successResultAll.sectionIdListSuccess.contains(sectionId)) {
                    successResultAll.sectionIdListSuccess.add(sectionId);
                }
            }
        }

    }
    /**
     * Queues the sections on the comic task executor, then asks the download manager to query this
     * comic's sections, the same query onCreate issues. The toast appears at once, before the task
     * runs: R.string.m3 when isBuyAll, else R.string.n1.
     */
    @TargetApi(9)
    private void gotoDownload(final LinkedList<ComicSection>sections,final boolean isBuyAll){
        ComicTaskExecutor.getInstance().execute(new QDAbsTask() {
            @Override
            public void run() {
                ComicDownloadManager.getInstance().addSectionTasks(sections, false);
                ComicDownloadManager.getInstance().queryComicSections(comicId);
            }
        }, 3, null, false);
        QDToast.show(DalsaTorDownloadActivity.this,isBuyAll? getString(R.string.m3):getString(R.string.n1), Toast.LENGTH_SHORT);
    }

    /**
     * Download callbacks from the comic plugin, registered in onCreate and removed in onDestroy.
     * Only complete and error events for this comic id reach downLoadEnd; the batch-end event
     * finishes the batch through the handler.
     */
    private final ComicDownloadListener mDalsaTorDownloaderObserver = new ComicDownloadListener() {

        // Acts only when the queue flag is true and history is non-empty: stores the map, counts
        // entries whose status is neither 104 nor 103, and rebuilds batch state through
        // checkDownloadStatus with refresh on.
        @Override
        public void onComicSectionsLoaded(HashMap<String, ComicSection> downloadHistory, boolean currentQueueHasNoTask) {
            if(currentQueueHasNoTask) {                 //没有下载任务

                mCurrentDownloadSuccess = 0;
                if (downloadHistory.size() > 0) {
                    downloadHistoryMap = downloadHistory;
                    for (ComicSection item : downloadHistory.values()) {
                        if (item != null && item.downloadHistory != null && item.downloadHistory.status != 104 && item.downloadHistory.status != 103) {
                            mCurrentDownloadSuccess++;
                        }
                    }
                    DownloadProgress downloadProgress = ComicDownloadManager.getInstance().getDownloadProgress(comicId);
                    checkDownloadStatus(downloadProgress,true);
                }
            }
        }

        @Override
        public void onComicDownloadBatchEnd() {
            mHandler.sendEmptyMessage(Message_Download_Finshed);
        }

        @Override
        public void onComicSectionTaskDownload(ComicSection section) {
        }

        @Override
        public void onComicSectionTaskComplete(ComicSection section, long normalSize) {
            if (section != null && section.comicId.equalsIgnoreCase(comicId)) {
                downLoadEnd(true,section);
            }
        }

        @Override
        public void onComicSectionTaskError(ComicSection section, int errorCode, String errorMsg) {
            if (section != null && section.comicId.equalsIgnoreCase(comicId)) {
                downLoadEnd(false,section);
            }
        }

        @Override
        public void onComicSectionTaskProgress(ComicSection section, int progress, long current, long total) {
        }

        @Override
        public void onComicSectionTaskPause(ComicSection section, boolean isSuccess) {
        }
    };

    /**
     * Handles one task end. The section leaves the batch, a success bumps the count and deselects
     * it, a failure marks the batch failed. It then refreshes the list and progress; when the
     * batch is empty it toasts a summary and posts the batch-finished message, otherwise it keeps
     * the controls locked.
     */
    public void    downLoadEnd(boolean success,ComicSection section){
        /**
         * 下载完成后的逻辑 如果是批量订阅的话 将列表中已经下载的移除,并且将没有下载完成的列表展示出来
         */
        for (int n = 0; n < mBuyChapterList.size(); n ++) {
            ComicSectionInfo item = mBuyChapterList.get(n);
            if (item.getSectionId().equalsIgnoreCase(section.getSectionId())) {
                mBuyChapterList.remove(n);
            }
        }
        if (success){
            mDownLoadSucCount++;
            mSelectedChapterIds.remove(section.getSectionId());
        }else{
            downloadstatus=false;
        }
        mHandler.sendEmptyMessage(Message_Notify_Adapter);
        DownloadProgress downloadProgress = ComicDownloadManager.getInstance().getDownloadProgress(comicId);
        checkDownloadStatus(downloadProgress,false);
        if(downloadHistoryMap!=null&&downloadHistoryMap.size()>0&&mCurrentDownloadSuccess>0) {
            // Percentage done in integer math: 10 tracked with 4 still pending gives (10 - 4) *
            // 100 / 10 = 60.
            batch_order_tv.setText(String.format(getString(R.string.pg), (mCurrentDownloadSuccess - mDownloadSum) * 100 / mCurrentDownloadSuccess));
        }
        if(mBuyChapterList.size()==0){
            String message=null;
            if(downloadstatus){
                // The summary reports mCurrentDownloadSuccess when no task failed, else the
                // failedCount stored in mStatusCountEnd.
                message=String.format(getString(R.string.qc),mCurrentDownloadSuccess);
            }else {
                message=String.format(getString(R.string.qa), mStatusCountEnd);
            }
            Message message1 = new Message();
            message1.what = Message_Show_Toast;
            message1.obj = message;
            mHandler.sendMessage(message1);
            mHandler.sendEmptyMessage(Message_Download_Finshed);
        }else{
            isDownLoading=true;
            btn_filter.setClickable(false);
            buy_chapter_buy.setEnabled(false);
            buy_chapter_buy.setClickable(false);
            batch_order_loading_Progress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the manager's progress counts; null progress leaves all counts 0 and mStatusCountEnd
     * unchanged. isRefresh is true only from onComicSectionsLoaded: then, if tasks are still
     * pending, it locks the UI, rebuilds mBuyChapterList from history entries not in status 104 or
     * 103, and shows the percentage.
     */
    private  void    checkDownloadStatus(DownloadProgress downloadProgress,boolean isRefresh){
        int isDownloading=0;
        int    updataCount=0;
        int    waitDownCount=0;
        if(downloadProgress!=null){
            isDownloading=downloadProgress.downloadingCount;                    //正在下载的任务数
            waitDownCount=downloadProgress.waitingCount;                       //需要等待下载的任务数量
            updataCount=downloadProgress.updateCount;
            mStatusCountEnd=downloadProgress.failedCount;              //下载失败的章节数量
        }
        mDownloadSum=isDownloading+waitDownCount;
        if(mDownloadSum!=0){            //有正在下载或等待下载的任务
            if(isRefresh) {
                Message message = mHandler.obtainMessage();
                message.what = Message_Downloading;
                mHandler.sendMessage(message);
                // Cleared first so rows from an earlier batch are not tracked twice.
                mBuyChapterList.clear();        //如果需要在执行购买之前,重新加载之前需要把订阅列表清空
                if (downloadHistoryMap != null) {
                    for (ComicSection item : downloadHistoryMap.values()) {
                        if (item != null && item.downloadHistory != null && item.downloadHistory.getStatus() != 104 && item.downloadHistory.getStatus() != 103) {
                            ComicSectionInfo chapterInfo = new ComicSectionInfo();
                            chapterInfo.setComicId(item.comicId);
                            chapterInfo.setSectionId(item.sectionId);
                            chapterInfo.setSectionName(item.name);
                            mBuyChapterList.add(chapterInfo);
                        }
                    }
                }
                if(mBuyChapterList.size()>0&&downloadHistoryMap!=null&&downloadHistoryMap.size()>0) {          //下载面板的时候的显示内容
                    batch_order_tv.setText(String.format(getString(R.string.pg), (mCurrentDownloadSuccess - mDownloadSum) * 100 / mCurrentDownloadSuccess));
                }

            }
        }
    }
    /**
     * Wraps each id in a ComicSection holding only comic and section ids and passes the list to
     * beginDownload; a null or empty list only clears isDownLoading.
     */
    private void getSectionPicUrl(final ArrayList<String> sectionIds,final boolean isBuyAll) {
        final LinkedList<ComicSection> downLoadList = new LinkedList<>();
        if (sectionIds != null && sectionIds.size() > 0) {
            for (String sectionId : sectionIds) {
                ComicSection section = new ComicSection();
                section.setComicId(comicId);
                section.setSectionId(sectionId);
                downLoadList.add(section);
            }
            beginDownload(downLoadList,isBuyAll);
        }else {
            isDownLoading=false;
        }
    }

    /**
     * Without a network it only toasts and returns. Off Wi-Fi it asks for confirmation: confirming
     * queues the download, while declining or cancelling resets the buy and download flags and
     * unlocks the controls. On Wi-Fi it queues straight away.
     */
    public void   beginDownload(final LinkedList<ComicSection> sections,final boolean isBuyAll){
        if (!NetworkUtils2.isNetworkAvailable() ) {
            QDToast.show(this, getResources().getString(R.string.biv), Toast.LENGTH_SHORT);
            return;
        }
        if (!NetworkUtils2.isWifiAvailable())
        {
            TipDialogHelper2.showTipDialogWithCancel(
                    DalsaTorDownloadActivity.this,
                    getResources().getString(R.string.bdx),
                    "",
                    getResources().getString(R.string.bsi),
                    getResources().getString(R.string.btf),
                    new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            gotoDownload(sections,isBuyAll);
                            AppClickTracker.onDialogClick(dialog, which);
                        }
                    },
                    new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                                isDownLoading=false;
                                isbuying=false;
                                downloadstatus=true;
                                btn_filter.setClickable(true);
                                buy_chapter_buy.setEnabled(true);
                                buy_chapter_buy.setClickable(true);
                                batch_order_tv.setText(getString(R.string.pe));
                                batch_order_loading_Progress.setVisibility(View.GONE);
                            dialog.dismiss();
                            AppClickTracker.onDialogClick(dialog, which);
                        }
                    },
                    new DialogInterface.OnCancelListener(){
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            isDownLoading=false;
                            isbuying=false;
                            downloadstatus=true;
                            btn_filter.setClickable(true);
                            buy_chapter_buy.setEnabled(true);
                            buy_chapter_buy.setClickable(true);
                            batch_order_tv.setText(getString(R.string.pe));
                            batch_order_loading_Progress.setVisibility(View.GONE);
                        }
                    }
            );
            return;
        }
        gotoDownload(sections,isBuyAll);
    }

    /**
     * Decodes the Message_* codes: 0 refresh, 1 toast, 2 and 3 order result, 5 batch finished, 6
     * price update done, 7 download running. Other codes, 4 included, do nothing. Always returns
     * true.
     */
    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case 0: {
                // While scrolling the refresh is dropped; a later refresh message redraws the
                // rows.
                if(!isScrolling) {
                    if (mAdapter != null) {
                        mAdapter.setSelectedChapterIds(mSelectedChapterIds);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                // Hides the filter once every row counts as downloaded by mDownLoadSucCount.
                if(mDownLoadSucCount==dataArray.size()){
                    btn_filter.setVisibility(View.INVISIBLE);
                }
            }break;
            case 1:{
                long mCurrenttime= System.currentTimeMillis();
                String  message=(String) msg.obj;
                // If one toast shows at T, a second at T+1500 is postponed to T+3500 without
                // moving the tag, and a third at T+2500 shows at once because 2500 exceeds 2000.
                if(mCurrenttime-Toast_time_tag>2000){
                    Toast_time_tag = mCurrenttime;
                    QDToast.show(DalsaTorDownloadActivity.this, message,Toast.LENGTH_LONG);
                }else{
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            QDToast.show(DalsaTorDownloadActivity.this, message,Toast.LENGTH_LONG);
                        }
                    },2000);
                }
            }break;
            case 2 :{           //通知是购买成功
                isbuying=false;
            }break;
            case 3 :{           //订阅失败
                isbuying=false;
            }break;
            case 5 :{ //下载的时候需要注意所有的状态，都设置成什么样的
                popindex=0;             //下载的筛选条件
                // Returns flags and controls to idle; the filter label resets to R.string.c5d
                // while the selection is kept.
                isDownLoading=false;
                downloadstatus=true;
                btn_filter.setClickable(true);      //下载的按钮之后可进行编辑操作
                buy_chapter_buy.setClickable(true);
                buy_chapter_buy.setEnabled(true);
                btn_filter.setText(getString(R.string.c5d));
                batch_order_tv.setText(getString(R.string.pe));
                batch_order_loading_Progress.setVisibility(View.GONE);
                getComicBuyStatus(false);     //刷新一次这个漫画的购买状态
            } break;
            case 6 :{           //价格状态更新完成后
                // Runs after every setPriceCount, so a pending automatic buy after charging uses
                // the freshly computed selection and prices.
                if(quickCharging){
                    buySomeChapter();
                }
                quickCharging=false;
            }break;
            case 7 :{                       //开始下载
                // Posted by checkDownloadStatus when a refresh finds pending tasks.
                isDownLoading=true;
                btn_filter.setClickable(false);
                buy_chapter_buy.setEnabled(false);
                buy_chapter_buy.setClickable(false);
                batch_order_loading_Progress.setVisibility(View.VISIBLE);
            }break;
            default:
                break;
        }

        return true;
    }

    /**
     * Request 111 with RESULT_OK passes the result on to the caller and closes; request 100 closes
     * the screen if the user is still not logged in.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111 && resultCode == RESULT_OK) {
            DalsaTorDownloadActivity.this.setResult(RESULT_OK);
            finish();
        } else if (requestCode == 100) //登录返回
        {
            if (!isLogin()) {
                finish();
            }
        }
    }

    /**
     * Order matters: the handler, plugin and manager must exist before requestDir, whose callbacks
     * post messages and check download history. The batch accumulator is created before any
     * purchase can start, and the download listener is registered before queryComicSections so the
     * loaded callback can restore an ongoing batch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comic_download);
        mHandler = new ActivityHandler(this);
        app=ComicConfigManager.getInstance().getConfig();
        comicManager=(DalsaTorManager) this.app.getManager(1);
        comicBusinessHandler=(DalsaTorRepository) this.app.getRepository(1);
        Intent intent = this.getIntent();
        // Intent extras: "comicID" for the comic, "sectionId" for the start row, and
        // "comicBuyType" for whole-book mode.
        comicId = intent.getStringExtra("comicID");
        mChapterId=intent.getStringExtra("sectionId");
        WholeSale=intent.getIntExtra("comicBuyType",0);
        findViews();
        requestDir();
        initStatus();
        successResultAll=new QDBuyComicSectionResult();
        successResultAll.sectionIdListSuccess=new ArrayList<>();
        successResultAll.sectionIdListRemain=new ArrayList<>();
        this.app.addDownloadListener(mDalsaTorDownloaderObserver, false);
          ComicDownloadManager.getInstance().queryComicSections(comicId);        //初始化一个检测
        Map<String, Object>  extraParams = new HashMap<>();
        extraParams.put("comicId",String.valueOf(comicId));
        configActivityData(DalsaTorDownloadActivity.this, extraParams);
    }

    /**
     * Drops pending messages and delayed runnables, such as deferred toasts and the 5 s status
     * refresh, so none touch views after destruction, and detaches the download listener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        this.app.removeDownloadListener(mDalsaTorDownloaderObserver);
        this.unregisterReceiver(receiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered on the first start and unregistered in onDestroy.
        if (receiver == null) {
            // Keeps the receiver so onDestroy can unregister it.
            receiver = QDReChargeUtil.registerPayReceiver(DalsaTorDownloadActivity.this, chargeReceiver);
        }
    }

    /**
     * Runs for every charge completion regardless of payStatus. It places the charge spinner just
     * above the bottom bar with margin bar height minus 18 dp, e.g. 150 px minus 54 px at density
     * 3 is 96 px, then schedules a buy-status refresh whose success hides that spinner.
     */
    private ChargeReceiver.OnChargeCompleteListener chargeReceiver = new ChargeReceiver.OnChargeCompleteListener() {
        @Override
        public void onReceiveComplete(int payStatus) {
            int height = buy_chapter_price_bottom.getHeight();
            int bottomMargin = height- DensityUtil.dpToPx(18.0f);
            RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.setMargins(0,0,0,bottomMargin);
            charge_progressBar.setLayoutParams(layoutParams);
            charge_progressBar.setVisibility(View.VISIBLE);         //充值完成后的loading
            // 延迟5s后刷新购买状态
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getComicBuyStatus(false);
                }
            },5000);
        }
    };

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    /**
     * Restores the down arrow when the menu closes.
     */
    private void setArrowDown() {
        DrawableTintHelper.setTintedDrawable(this, ivArrow, R.drawable.vector_xiajiantou, R.color.a28);
    }

    /**
     * 弹出窗
     */
    private void initPopupWindowView() {
        // Reuses the popup but clears its items, so the four entries are not appended again on
        // each opening. Picking an item stores popindex, applies the matching filter preset and
        // label, and, once the adapter exists, refreshes rows and prices.
        if (popupWindow == null) {
            popupWindow = new PopupMenu(this);
        } else {
            popupWindow.clearItems();
        }
        popupWindow.setBoldSelected(true);
        popupWindow.setSelectedColor(SkinManager2.getColorWithContext(this, R.color.a2a));
        popupWindow.setDismissListener(() -> setArrowDown());
        popupWindow.addItem(getString(R.string.pl));
        popupWindow.addItem(getString(R.string.ph));
        popupWindow.addItem(getString(R.string.mh));
        popupWindow.addItem(getString(R.string.mi));
        popupWindow.setItemSelectListener(new PopupMenu.OnMenuItemSelectListener() {

            @Override
            public void onSelect(int idx) {
                popindex = idx;
                switch (idx) {
                    case 0:
                        filterData(SHOW_TYPE_NONE);
                        btn_filter.setText(getString(R.string.pl));
                        break;
                    case 1:
                        filterData(SHOW_TYPE_ALL);
                        btn_filter.setText(getString(R.string.ph));
                        break;
                    case 2:
                        filterData(SHOW_TYPE_FREE);
                        btn_filter.setText(getString(R.string.mh));
                        break;
                    case 3:
                        filterData(SHOW_TYPE_ORDERED);
                        btn_filter.setText(getString(R.string.mi));
                        break;
                }
                if (mAdapter != null) {
                    mHandler.sendEmptyMessage(Message_Notify_Adapter);
                    setPriceCount();
                }
            }
        });
    }
    /**
     * Adds the comic to the bookshelf and browse history after a purchase. The info request may be
     * served from cache; only HTTP 200 with code 0 is used. The shelf entry is added only if
     * absent, and history is either touched or added. Other outcomes, including a non-numeric
     * comic id, go to an empty error handler.
     */
    public void addComic(final String comicId){
        QDHttpClient.Builder builder = new QDHttpClient.Builder();
        builder.setCacheEnabled(true);
        QDHttpClient httpClient = builder.build();
        httpClient.get(this.toString(), com.jaltelio.QDReader.component.api.Urls.getComicInfoUrl(String.valueOf(comicId)), new ResultCallback() {
            @Override
            public void onSuccess(QDHttpResp response) {
                if (response != null){
                    if (response.getErrorCode() == 200){
                        try {
                            Gson gson = new Gson();
                            ServerResponse<ComicBase> comicResponse = gson.fromJson(response.getData(), new TypeToken<ServerResponse<ComicBase>>(){}.getType());
                            if (comicResponse.code == 0){
                                ComicBase item = comicResponse.data;
                                BookItem bookItem = new BookItem();
                                bookItem.Type = "comic";
                                bookItem.QDBookId = Long.valueOf(comicId);
                                bookItem.CategoryId = 0;
                                bookItem.Author = TextUtils.isEmpty(item.getAuthor()) ? "" : item.getAuthor();
                                bookItem.BookName = TextUtils.isEmpty(item.getComicName()) ? "" : item.getComicName();
                                bookItem.LastChapterTime = item.getLastUpdateSectionUpdateTime();
                                bookItem.LastChapterName = TextUtils.isEmpty(item.getComicName()) ? "" : item.getComicName();
                                bookItem.LastChapterId = item.getLastUpdateSectionId();
                                // Action status 1 and 2 map to R.string.b7f and R.string.cp1; any
                                // other value leaves BookStatus unset.
                                if (item.getActionStatus() == 1) {
                                    bookItem.BookStatus = getResources().getString(R.string.b7f);
                                } else if (item.getActionStatus() == 2) {
                                    bookItem.BookStatus = getResources().getString(R.string.cp1);
                                }

                                if (!QDBookManager.getInstance().isBookAvailable(Long.valueOf(comicId))){
                                    QDBookManager.getInstance().addBook(bookItem, false);
                                }
                                if (BrowserHistoryDao.exists(Long.valueOf(comicId))){
                                    BrowserHistoryDao.updateLastReadTime(Long.valueOf(comicId));
                                } else {
                                    BrowserHistoryDao.add(bookItem, bookItem.Type);
                                }
                            } else {
                                onError(response);
                            }
                        } catch (Exception e) {
                            onError(response);
                        }
                    }
                }
            }
            @Override
            public void onError(QDHttpResp errorResponse) {
            }
        });
    }
}
