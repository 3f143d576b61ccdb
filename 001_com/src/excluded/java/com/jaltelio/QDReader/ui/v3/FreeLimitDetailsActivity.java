/*
 * Shows the detail screen of one time-limited activity, identified by the "activityId" intent
 * extra. onCreate builds the detail URL from that id and starts an HttpRequest2 call whose results
 * go to FreeLimitDataCallback, with the loading layout handed to the request. The header view
 * holds the image, rule text, countdown and add button, and sits above the pull-to-refresh book
 * list. refreshView draws whatever the fields title, imageUrl, ruleHtml, endTime and bookList hold
 * when it is called. The static helpers give listener classes access to the private image loader
 * and open the per-row popup menu, whose actions share menuItemClickListener.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.database.BookQuery;
import com.jaltelio.QDReader.database.HttpRequest2;
import com.jaltelio.QDReader.image.ImageLoader;
import com.jaltelio.QDReader.model.Book;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.RefreshListView.PullToRefreshListView;
import com.jaltelio.QDReader.util.ApiUrls;
import com.jaltelio.QDReader.util.TimeUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class FreeLimitDetailsActivity extends BaseActivity
{
    /**
     * Read from the intent in onCreate and appended as the ActivityID query parameter of the
     * detail request.
     */
    String activityId;
    int limitType;
    String imageUrl;
    String title;
    long startTime;
    String ruleHtml;
    long endTime;
    PullToRefreshListView listView;
    FreeLimitAdapter adapter;
    LinearLayout loadingLayout;
    TextView titleText;
    TextView ruleText;
    View headerView;
    RelativeLayout ruleLayout;
    String url;
    LayoutInflater inflater;
    ImageView activityImage;
    View.OnClickListener defaultClickListener = new FreeLimitItemListener(this);
    View.OnClickListener menuItemClickListener = new FreeLimitItemClickListener(this);
    PopupWindow popupWindow;
    TextView limitTimeText;
    ImageView addBookButton;
    /**
     * JSON array of book objects indexed by list position; showBookMenu reads the "BookId" of
     * entry pos.
     */
    public JSONArray bookList;
	/**
	 * Created in onCreate, so it is null until then; refreshView loads the header image through
	 * it.
	 */
	private ImageLoader presenter;

    // Lets the helper classes of this screen reach the private image loader.
    static ImageLoader getImageLoader(FreeLimitDetailsActivity activity)
    {
        return activity.presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView, or Android throws once content has been
        // added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        setContentView(R.layout.free_limt_layout);
		this.inflater = LayoutInflater.from(this);
		this.presenter = new ImageLoader(this);
        // Inflated with no parent, so the header is not yet part of the activity's views; the
        // LinearLayout cast needs the layout's root to be a LinearLayout.
        this.headerView = ((LinearLayout) this.inflater.inflate(
                R.layout.activity_details_head_layout, null));

        this.activityId = getIntent().getStringExtra("activityId");

        this.listView = ((PullToRefreshListView) findViewById(R.id.free_limit_list));
        this.titleText = ((TextView) findViewById(R.id.title));
        this.loadingLayout = ((LinearLayout) findViewById(R.id.loading));

        // These views are looked up on headerView rather than the activity, because the header is
        // not in the content view when these lookups run.
        this.limitTimeText = ((TextView) this.headerView.findViewById(R.id.limit_time));
        this.activityImage = ((ImageView) this.headerView.findViewById(R.id.activity_image));
        this.ruleText = ((TextView) this.headerView.findViewById(R.id.activity_rule));
        this.ruleLayout = ((RelativeLayout) this.headerView.findViewById(R.id.rule_layout));
        this.addBookButton = ((ImageView) this.headerView.findViewById(R.id.add_book));
        // The header is added here, before refreshView later calls setAdapter; older ListView
        // versions reject headers added after an adapter.
        this.listView.addHeaderView(this.headerView);

        // For example, a base URL U and id "12" give "U?ActivityID=12"; a missing extra leaves
        // activityId null, and StringBuilder appends the text "null".
        this.url = (new StringBuilder(String.valueOf(ApiUrls.activityDetailUrl))).append("?ActivityID=").append(this.activityId).toString();
		Log.e("url", this.url);
        HttpRequest2.request(this.url, new FreeLimitDataCallback(this),
                this.loadingLayout, true);
        this.titleText.setOnClickListener(new FreeLimitCloseListener(this));
        this.listView.setOnRefreshListener(new FreeLimitRefreshListener(this));

        this.ruleLayout.setOnClickListener(new FreeLimitExpandToggleListener(this));
    }

    /**
     * Redraws the header and list from the current fields and can be called again after each load;
     * every visible section is shown or hidden depending on whether its field is present.
     */
    protected final void refreshView()
    {
        this.titleText.setText(this.title);
        if ((this.imageUrl != null) && (this.imageUrl.length() > 0))
        {
            this.activityImage.setVisibility(View.VISIBLE);
            String imageSrc;
            // Any value starting with "http" (https included) is used unchanged; anything else is
            // treated as a path, so "/a.jpg" becomes imageBaseUrl + "/a.jpg".
            if (this.imageUrl.startsWith("http"))
                imageSrc = this.imageUrl;
            else
                imageSrc = new StringBuilder(String.valueOf(ApiUrls.imageBaseUrl)).append(this.imageUrl).toString();
            this.presenter.loadImage(imageSrc, this.activityImage);
        }
        else
        {
            this.activityImage.setVisibility(View.GONE);
        }
        if ((this.ruleHtml != null) && (this.ruleHtml.length() > 0))
        {
            // Html.fromHtml turns the rule markup into styled text instead of showing raw tags.
            this.ruleText.setText(Html.fromHtml(this.ruleHtml));
            this.ruleLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            this.ruleLayout.setVisibility(View.GONE);
        }
		Log.e("imageUrl", new StringBuilder(String.valueOf(imageUrl)).append("..").toString());
        // The remaining time is computed once per refresh from the current clock to endTime, so
        // the label changes only when refreshView runs again.
        String timeStr = TimeUtil.getRemainingTime(System.currentTimeMillis(), this.endTime);
        this.limitTimeText.setText(new StringBuilder(
                String.valueOf(getString(R.string.limit_time))).append(timeStr).toString());
        // The adapter is created on the first refresh only; later calls just tell it that bookList
        // changed.
        if (this.adapter == null)
        {
            this.adapter = new FreeLimitAdapter(this, (byte)0);
            this.listView.setAdapter(this.adapter);
        }
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Opens ShowBookActivity for the given book id, passed as the int extra "QDBookId".
     */
    public final void showBook(int i)
    {
        Intent intent = new Intent();
        intent.putExtra("QDBookId", i);
        intent.setClass(this, ShowBookActivity.class);
        startActivity(intent);
    }

    /**
     * Builds and shows the read / add-to-shelf popup for row pos, anchored under the tapped view,
     * and stores it in popupWindow so dismissPopup can close it.
     */
    static void showBookMenu(FreeLimitDetailsActivity activity, View anchor, int pos)
    {
        View menuView = activity.inflater.inflate(R.layout.bookstore_complete_view_item_menu, null);

        View readView = menuView.findViewById(R.id.book_list_item_menu_read);
        TextView addShelfView = (TextView)menuView.findViewById(R.id.book_list_item_add_shelf);

        readView.setOnClickListener(activity.menuItemClickListener);
        addShelfView.setOnClickListener(activity.menuItemClickListener);

        // Both menu views carry the row position as a tag, so the one shared listener can tell
        // which book the tap refers to.
        readView.setTag(Integer.valueOf(pos));
        addShelfView.setTag(Integer.valueOf(pos));

        JSONObject bookJson = activity.bookList.optJSONObject(pos);
        // Looks the book up in local storage for the current user, to decide whether the add
        // option stays active.
        Book book = BookQuery.getBook(bookJson.optInt("BookId"),
                activity.app.getUserId());

        // If a local record exists and its isGeneratedChapter is not -100, the add option is
        // disabled and relabelled.
        if ((book != null) && (book.isGeneratedChapter != -100))
        {
            addShelfView.setEnabled(false);
            addShelfView.setText(R.string.yijiaru_shujia);
        }
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        activity.popupWindow = new PopupWindow(menuView, -1, -2);
        activity.popupWindow.setOutsideTouchable(true);
        activity.popupWindow.setAnimationStyle(R.style.book_more_menu_popop_ani);
        // A transparent background is set so that touches outside the popup dismiss it; without a
        // background, older platforms ignore setOutsideTouchable.
        ColorDrawable background = new ColorDrawable(0);
        activity.popupWindow.setBackgroundDrawable(background);
        activity.popupWindow.update();

        // The negative y offset, equal to the length_53 dimension, lifts the popup up so that it
        // overlaps the anchor instead of sitting fully below it.
        activity.popupWindow.showAsDropDown(anchor, 0,
                (int)(-activity.getResources().getDimension(R.dimen.length_53)));
    }

    /**
     * Does nothing when no menu has been opened yet.
     */
    public final void dismissPopup()
    {
        if (this.popupWindow != null)
            this.popupWindow.dismiss();
    }
}
