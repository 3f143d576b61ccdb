/*
 * Shows a purchase screen for one book, either by chapter or by rented and bought units, paged
 * inside a DragableSpace. onCreate reads the book id, chapter id, screen index and type from the
 * intent. A zero book id stops with an error message. Otherwise the screen either starts login or
 * calls loadBuyData. loadBuyData hides the tab header and requests buy info through a BuyCallback.
 * applyBuyInfo stores the account fields from a JSON response and adds pages: one chapter page for
 * type 0, or lease and buy unit pages for other types, each created once and refreshed on later
 * calls. onActivityResult reloads the data after request codes 103 and 100.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.database.BookQuery;
import com.jaltelio.QDReader.database.HttpRequest2;
import com.jaltelio.QDReader.model.Book;
import com.jaltelio.QDReader.tool.StateViewController;
import com.jaltelio.QDReader.ui.comicdownload.ComicDownloader;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.ui.v3.view.BuyChapterView;
import com.jaltelio.QDReader.ui.v3.view.BuyUnitView;
import com.jaltelio.QDReader.ui.v3.view.RentUnitView;
import com.jaltelio.QDReader.ui.view.DragableSpace;
import com.jaltelio.QDReader.ui.view.TabSelectListener;
import com.jaltelio.QDReader.ui.widget.BuyTabIndicator;
import com.jaltelio.QDReader.ui.widget.ConfirmDialog;
import com.jaltelio.QDReader.util.ApiUrls;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BuyActivity extends BaseActivity {

    int defaultScreenIndex;
    TextView backText;
    ImageView buyCursor;
    ImageView imgLine;
    TextView buyUnitRent;
    TextView buyUnitBuy;
    LinearLayout dragableTop;
    DragableSpace dragableSpace;
    LayoutInflater inflater;
    public int availableBag = 0;
    public long timestamp;
    public int balance;
    public int enableBookUnitBuy;
    public int enableBookUnitLease;
    public int mtmActivityType;
    public boolean isMtmActivity;
    public String mtmTip;
    public int isAutoBuy = 0;
    String source = "";
    boolean unusedFlag = false;
    public String unusedText;
    public String unusedText2;
    public int unusedInt = 0;
    public boolean unusedFlag2 = false;
    public HashMap params = new HashMap();

    RentUnitView unitLeaseView;
    BuyUnitView unitBuyView;
    BuyChapterView chapterBuyView;

    public Book bookInfo;
    public int bookId;
    public int chapterId;
    private int type;
    private int bagCount;

    public LinearLayout buyLoading;
    private StateViewController dataLoader;
    private Handler handler10 = new Handler();

    TabSelectListener tabListener = new BuyTabListener(this);

    /**
     * Index 0 highlights the rent tab and index 1 the buy tab, using btn_black for the selected
     * tab and bst_top_text for the other. Any other index leaves both colors unchanged.
     */
    static void updateTabColors(BuyActivity paramBuyActivity, int index)
    {
        if (index == 0)
        {
            paramBuyActivity.buyUnitRent.setTextColor(paramBuyActivity.getResources().getColor(R.color.btn_black));
            paramBuyActivity.buyUnitBuy.setTextColor(paramBuyActivity.getResources().getColor(R.color.bst_top_text));
        }
        else if (index == 1)
        {
            paramBuyActivity.buyUnitBuy.setTextColor(paramBuyActivity.getResources().getColor(R.color.btn_black));
            paramBuyActivity.buyUnitRent.setTextColor(paramBuyActivity.getResources().getColor(R.color.bst_top_text));
        }
    }

    View.OnClickListener clickListener = new BuyClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy);
        inflater = LayoutInflater.from(this);
        buyCursor = (ImageView) findViewById(R.id.buy_cursor);
        imgLine = (ImageView) findViewById(R.id.img_line);
        dragableTop = (LinearLayout) findViewById(R.id.dragable_top);
        backText = (TextView) findViewById(R.id.buy_back);
        buyUnitRent = (TextView) findViewById(R.id.buy_unit_rent);
        buyUnitBuy = (TextView) findViewById(R.id.buy_unit_buy);
        dragableSpace = (DragableSpace) findViewById(R.id.dragableSpace);
        buyLoading = (LinearLayout) findViewById(R.id.buy_loading);
        backText.setOnClickListener(clickListener);
        buyUnitRent.setOnClickListener(clickListener);
        buyUnitBuy.setOnClickListener(clickListener);

        Intent intent = getIntent();
        bookId = intent.getIntExtra("QDBookId", 0);
        chapterId = intent.getIntExtra("ChapterId", 0);
        defaultScreenIndex = intent.getIntExtra("DefaultScreenIndex", 0);
        type = intent.getIntExtra("type", 0);
        // A missing QDBookId extra defaults to 0 and also lands here. The method returns before
        // the page listener is set and before any data is loaded.
        if (bookId== 0){
            postMessage(getString2(R.string.canshu_cuowu), false, false);
            return;
        }
        bookInfo = BookQuery.queryBook(bookId, app.getUserId());
        // When the stored book has updateNotify -100, event 507 is tracked, the book is added to
        // the shelf with the source "buy" and a download is started.
        if (bookInfo != null && bookInfo.updateNotify == -100)
        {
            app.trackEvent(507);
            addBookToShelf(bookInfo.categoryId, bookInfo.bookName, bookInfo.authorName, false, "buy", bookInfo.fromSource, app.userId);
            ComicDownloader.startDownload(bookInfo, this);
        }
        if (intent.hasExtra("Source"))
        {
            this.source = intent.getStringExtra("Source");
        }
        // Type 0 is logged as "chapter", and every other type, such as 1 or 2, as "unit".
        String str = "unit";
        if (type == 0)
        {
            str = "chapter";
        }
        trackCmfu("openbuyactivity", str, source, bookId+"", "", app.channel);
        dragableSpace.setOnPageChangeListener(tabListener);
        // After login, a result with request code 100 is handled in onActivityResult: it loads the
        // data if the user is now logged in and finishes otherwise.
        if (!isLoggedIn())
        {
            startLogin();
        }
        else
        {
            loadBuyData(true);
        }
    }

    /**
     * Both unit views get the same array as a string. A view that applyBuyInfo has not created yet
     * is skipped, so before the first load this does nothing.
     */
    public final void updateBuyDetails(JSONArray paramJSONArray)
    {
        if (this.unitLeaseView != null)
        {
            this.unitLeaseView.setUnits(paramJSONArray.toString());
            this.unitLeaseView.showUnits();
        }
        if (this.unitBuyView != null)
        {
            this.unitBuyView.setUnits(paramJSONArray.toString());
            this.unitBuyView.showUnits();
        }
    }

    /**
     * Missing fields fall back to defaults: Balance 0, both enable flags 0, and MTMActivityType
     * -1, which makes isMtmActivity false. availableBag keeps its old value when UserUnitBag is
     * absent.
     */
    public final void applyBuyInfo(JSONObject jsonObj, boolean updUnits)
    {
        int unitView = 0;
        balance = jsonObj.optInt("Balance");
        enableBookUnitBuy = jsonObj.optInt("EnableBookUnitBuy", 0);
        enableBookUnitLease = jsonObj.optInt("EnableBookUnitLease", 0);
        mtmActivityType = jsonObj.optInt("MTMActivityType", -1);
        mtmTip = jsonObj.optString("MTMTip");
        isMtmActivity = mtmActivityType != -1;
        isAutoBuy = jsonObj.optInt("IsAutoBuy", 0);
        JSONObject localJsonObj = jsonObj.optJSONObject("UserUnitBag");
        if (localJsonObj != null)
        {
            availableBag = localJsonObj.optInt("AvailableBag", 0);
        }
        dragableSpace.setVisibility(View.VISIBLE);
        buyCursor.setVisibility(View.GONE);
        imgLine.setVisibility(View.GONE);
        // Type 0 hides the header and both tabs. The chapter page is added only on the first call
        // and is refreshed on every call.
        if (this.type == 0)
        {
            dragableTop.setVisibility(View.GONE);
            buyUnitRent.setVisibility(View.GONE);
            buyUnitBuy.setVisibility(View.GONE);
            if (chapterBuyView == null)
            {
                chapterBuyView = new BuyChapterView(this);
                dragableSpace.addView(chapterBuyView);
            }
            chapterBuyView.updateBuyView();
            chapterBuyView.checkEmptyChapters();
        }
        else
        {
            dragableTop.setVisibility(View.VISIBLE);
            buyUnitRent.setVisibility(View.VISIBLE);
            buyUnitBuy.setVisibility(View.VISIBLE);
            // For non-zero types the lease page is added before the buy page, so when leasing is
            // enabled it is page 0. That matches index 0 in updateTabColors. unitView records that
            // the lease page was handled in this call.
            if (enableBookUnitLease == 1)
            {
                if (unitLeaseView == null)
                {
                    unitLeaseView = new RentUnitView(this);
                    dragableSpace.addView(unitLeaseView);
                    unitLeaseView.refresh();
                }
                else
                {
                    unitLeaseView.showUnits();
                }
                unitLeaseView.updateBalanceView();
                unitView = 1;
            }
            if (enableBookUnitBuy == 1)
            {
                if (this.unitBuyView == null)
                {
                    unitBuyView = new BuyUnitView(this);
                    dragableSpace.addView(unitBuyView);
                    // A newly created buy page loads its units itself only when leasing is not
                    // enabled in this response.
                    if (unitView == 0) {
                        this.unitBuyView.loadUnits();
                    }
                }
                else
                {
                    unitBuyView.showUnits();
                }
                unitBuyView.refreshBalance();
            }
            // Counts the children of the header layout, not the pages. The cursor and divider are
            // shown only when that count is above one, and the indicator is built from that count
            // and the current page.
            if (dragableTop.getChildCount() > 1)
            {
                buyCursor.setVisibility(View.VISIBLE);
                imgLine.setVisibility(View.VISIBLE);
                buyUnitRent.setVisibility(View.VISIBLE);
                buyUnitBuy.setVisibility(View.VISIBLE);
                new BuyTabIndicator(this, buyCursor, dragableTop.getChildCount(), dragableSpace.getCurrentItem());
                // Only a type 2 load with updUnits true schedules BuyPageRunnable, one second
                // later. The reload for request code 103 passes false, so it does not schedule it
                // again.
                if ((type == 2) && (updUnits))
                {
                    handler10.postDelayed(new BuyPageRunnable(this), 1000L);
                }
            }
        }
    }

    /**
     * Does nothing when the activity is finishing or errMsg is null. handler10 was created with
     * the activity, so the runnable runs on the main looper.
     */
    public final void postMessage(String errMsg, boolean paramBoolean2, boolean paramBoolean3)
    {
        if (isFinishing()) {
            return;
        }
        if (errMsg == null) {
            return;
        }
        handler10.post(new BuyConfirmRunnable(this, errMsg, paramBoolean2, paramBoolean3));
    }

    /**
     * Hides the header, cursor, divider and both tabs before requesting, so stale tabs are not
     * shown during the load. Each call replaces dataLoader, and the flag goes to BuyCallback.
     */
    private void loadBuyData(boolean paramBoolean3)
    {
        dragableTop.setVisibility(View.GONE);
        BuyActivity.this.buyCursor.setVisibility(View.GONE);
        BuyActivity.this.imgLine.setVisibility(View.GONE);
        BuyActivity.this.buyUnitRent.setVisibility(View.GONE);
        BuyActivity.this.buyUnitBuy.setVisibility(View.GONE);
        String str = ApiUrls.buyInfoUrl;
        BuyCallback callback = new BuyCallback(this, paramBoolean3);
        dataLoader = new StateViewController(str, callback,
                findViewById(R.id.buy_loading));
        HttpRequest2.request(str, callback, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Code 103 also hides the cursor and reloads with updUnits false. Code 100 reloads if the
        // user is logged in and finishes otherwise. Other codes are ignored.
        if (requestCode == 103) {
            buyCursor.setVisibility(View.GONE);
            loadBuyData(false);
        }
        else if (requestCode == 100)
        {
            if (isLoggedIn()) {
                loadBuyData(true);
            }
            else {
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The dialog has a single positive button, handled by DialogConfirmListener.
     */
    public final void showBuyConfirmDialog()
    {
        DialogConfirmListener listener = new DialogConfirmListener(this);
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.initViews();
        dialog.setTitle(R.string.zhengben_goumai);
        dialog.setPositiveButton(R.string.wozhidaole, listener);
        dialog.show();
    }

    public final void jumpToRead(){
        // Opens the reader only when the book is known and the intent's isRead extra is not true
        // (it defaults to false). The book's categoryId is passed under QDBookId, and this screen
        // finishes.
        if(bookInfo != null && !this.getIntent().getBooleanExtra("isRead", false)){
            Intent intent = new Intent();
            intent.putExtra("QDBookId", bookInfo.categoryId);
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            intent.setClass(this, TextReadActivity.class);
            this.startActivity(intent);
            this.finish();
        }
    }

    private String getString2(int resId)
    {
        return getResources().getString(resId);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration)
    {
        super.onConfigurationChanged(configuration);
        // When dragableSpace exists but has no pages yet, for example while loading, the indicator
        // is not rebuilt.
        if (dragableSpace == null || dragableSpace.getChildCount() != 0) {
            // Recreates the tab indicator so it matches the new configuration, with the page
            // currently shown as the selected index.
            new BuyTabIndicator(this, this.buyCursor, this.dragableSpace.getChildCount(), this.dragableSpace.getCurrentItem());
        }
    }
}
