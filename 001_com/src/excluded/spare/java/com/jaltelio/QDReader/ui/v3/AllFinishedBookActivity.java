/*
 * Shows a paged list of finished books with filter and sort controls. onCreate takes the list URL
 * from the "url" extra, or fills ApiUrls.ALL_FINISHED_BOOK_URL with categoryId and pageIndex. It
 * then binds the views, loads the list through restartActivity, creates the filter view and
 * attaches one shared click listener. Each load clears the container, shows the loading view and
 * builds a new BookStore_BookList whose loader callback gets this activity. Sort options come from
 * two parallel string arrays, and a custom popup takes the place of the options menu.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.emoji.ApiUrls;
import com.jaltelio.QDReader.model.ConfigInfo;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.view.BookStore_BookList;
import com.jaltelio.QDReader.ui.widget.PopupMenu;
import com.jaltelio.QDReader.framework.widget.popupwindow.QDPopupWindow;
import com.jaltelio.QDReader.ui.v3.view.BookFilterView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AllFinishedBookActivity extends BaseActivity
{
  View backButton;
  private BookStore_BookList bookList;
  /**
   * This and pageIndex fill the URL template only when the intent has no "url" extra.
   */
  public String categoryId = "1";
  public LinearLayout categoryLayout;
  /**
   * This is built at field initialisation and shared by the four views wired at the end of
   * onCreate.
   */
  View.OnClickListener clickListener = new FinishedBookClickListener(this);
  ImageView extendIcon;
  public BookFilterView filterData;
  ImageView filterButton;
  RelativeLayout filterLayout;
  TextView filterSelectedText;
  public LinearLayout finishBookContainer;
  LinearLayout.LayoutParams layoutParams;
  public String listUrl;
  LinearLayout loadingView;
  ImageView menuButton;
  QDPopupWindow popupWindow;
  public String pageIndex = "1";
  String sortQuery = null;
  TextView sortSelectedText;
  String[] sortNames;
  String[] sortValues;
  public RelativeLayout titleLayout;

  // Gives the listeners of this package access to the sort options.
  static List getSortOptions(AllFinishedBookActivity activity)
  {
    return activity.buildSortOptions();
  }

  // Shows the chosen sort option after the sort label.
  static void setSortSelectedText(AllFinishedBookActivity activity, String text)
  {
    activity.sortSelectedText.setText(activity.getString(R.string.shaixuan_paixu_selected_text) + text);
  }

  /**
   * This reloads both arrays and returns a new list on every call. sortValues is indexed by
   * sortNames' positions, so it must be at least as long. Each value is stored in iconUrl and each
   * key is the sort label.
   */
  private List<ConfigInfo> buildSortOptions()
  {
    this.sortNames = getResources().getStringArray(R.array.filter_complete_wanben_paixu_name_array);
    this.sortValues = getResources().getStringArray(R.array.filter_complete_wanben_paixu_value_array);
    List<ConfigInfo> options = new ArrayList<>();
    for (int i = 0; i < this.sortNames.length; i++)
    {
      ConfigInfo option = new ConfigInfo();
      option.description = this.sortNames[i];
      option.iconUrl = this.sortValues[i];
      option.key = getString(R.string.pai_xu);
      options.add(option);
    }
    return options;
  }

  public final void dismissPopup()
  {
    if (this.popupWindow != null)
      this.popupWindow.dismiss();
  }

  /**
   * This loads the given URL with an AllFinishedBookListener loader. restartActivity reuses
   * listUrl and an AllFinishedBookCallback loader.
   */
  public final void loadBookListPage(String url)
  {
    this.loadingView.setVisibility(View.VISIBLE);
    // This also detaches filterData if the filter button had added it to the container.
    this.finishBookContainer.removeAllViews();
    if (this.bookList != null)
      this.bookList = null;
    this.bookList = new BookStore_BookList(this);
    this.bookList = new BookStore_BookList(this);
    this.bookList.loader = new AllFinishedBookListener(this);
    this.finishBookContainer.addView(this.bookList);
    // "pageIndex" is the name of the query parameter that the footer pages through.
    this.bookList.addFooter(url, "pageIndex");
    this.bookList.setCategory("AllCompleteBook", "AllCompleteBook");
    this.bookList.loadData();
  }

  public final boolean isLoading()
  {
    // This is false before onCreate binds loadingView, and while the loading view is hidden.
    return (this.loadingView != null) && (this.loadingView.getVisibility() == View.VISIBLE);
  }

  public final void restartActivity()
  {
    this.loadingView.setVisibility(View.VISIBLE);
    this.finishBookContainer.removeAllViews();
    if (this.bookList != null)
      this.bookList = null;
    this.bookList = new BookStore_BookList(this);
    this.bookList.loader = new AllFinishedBookCallback(this);
    this.finishBookContainer.addView(this.bookList);
    this.bookList.addFooter(this.listUrl, "pageIndex");
    this.bookList.setCategory("AllCompleteBook", "");
    this.bookList.loadData();
  }

  public final void showMenu()
  {
    PopupMenu menu = new PopupMenu(this);
    menu.addItem(getString(R.string.liulanjilu));
    menu.addItem(getString(R.string.chong_zhi));
    menu.setIndexListener(new AllFinishedBookMenuListener(this));
    menu.show(this.menuButton);
  }

  /**
   * An empty item list shows the R.string.quanbu text and hides the icon. Otherwise the first item
   * whose description is neither R.string.quanbu nor R.string.bu_xian is shown. For example, [{key
   * "Type", "quanbu" text}, {key "Words", "Long"}] shows "Words : Long". If every item is a
   * placeholder, the label and icon stay as they were.
   */
  public final void updateFilterText()
  {
    if (this.filterData != null)
    {
      List items = this.filterData.items;
      if (items.size() == 0)
      {
        this.filterSelectedText.setText(getString(R.string.quanbu));
        this.extendIcon.setVisibility(View.GONE);
        return;
      }
      Iterator iterator = items.iterator();
      while (iterator.hasNext())
      {
        ConfigInfo item = (ConfigInfo)iterator.next();
        if ((!item.description.equals(getString(R.string.quanbu))) && (!item.description.equals(getString(R.string.bu_xian))))
        {
          this.extendIcon.setVisibility(View.VISIBLE);
          this.filterSelectedText.setText(item.key + " : " + item.description);
          return;
        }
      }
    }
  }

  @Override
  public void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    getWindow().requestFeature(1);
    getWindow().setFlags(2048, 2048);
    setContentView(R.layout.all_finished_book_layout);
    Intent intent = getIntent();
    if (intent.hasExtra("url"))
      this.listUrl = intent.getStringExtra("url");
    else
      this.listUrl = String.format(ApiUrls.ALL_FINISHED_BOOK_URL, this.categoryId, this.pageIndex);
    this.backButton = findViewById(R.id.btnBack);
    this.menuButton = ((ImageView)findViewById(R.id.bookstore_menu_btn));
    this.filterButton = ((ImageView)findViewById(R.id.bookstore_filter_btn));
    this.finishBookContainer = ((LinearLayout)findViewById(R.id.finishBookContainer));
    this.titleLayout = ((RelativeLayout)findViewById(R.id.about_title));
    this.sortSelectedText = ((TextView)findViewById(R.id.filter_view_paixu_selected_txt));
    // get(0) needs the sort name array to have at least one entry, or it throws.
    this.sortSelectedText.setText(getString(R.string.shaixuan_paixu_selected_text) + ((ConfigInfo)buildSortOptions().get(0)).description);
    this.categoryLayout = ((LinearLayout)findViewById(R.id.bookstore_category_top));
    this.filterSelectedText = ((TextView)findViewById(R.id.filter_view_selected_txt));
    this.filterLayout = ((RelativeLayout)findViewById(R.id.filter_view_selected_layout));
    this.extendIcon = ((ImageView)findViewById(R.id.extend_icon));
    this.loadingView = ((LinearLayout)findViewById(R.id.bookstore_loading));
    this.menuButton.setOnClickListener(new AllFinishedBookBackListener(this));
    // The first load runs before layoutParams and filterData exist; restartActivity uses neither.
    restartActivity();
    onContentReady();
    this.layoutParams = new LinearLayout.LayoutParams(-1, -1);
    if (this.filterData == null)
      this.filterData = new BookFilterView(this);
    updateFilterText();
    // The listeners are attached only after filterData is set, because FinishedBookClickListener
    // reads it on every click.
    this.filterButton.setOnClickListener(this.clickListener);
    this.backButton.setOnClickListener(this.clickListener);
    this.sortSelectedText.setOnClickListener(this.clickListener);
    this.filterLayout.setOnClickListener(this.clickListener);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    // This adds a single item so the options menu has content and can open, which leads to
    // onMenuOpened.
    menu.add("menu");
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean handled;
    // This key finishes the activity. Every other key returns false and is not passed to super.
    if (keyCode == 4)
    {
      finish();
      handled = true;
    }
    else
      handled = false;
    return handled;
  }

  @Override
  public boolean onMenuOpened(int featureId, Menu menu)
  {
    showMenu();
    // Returning false stops the system menu from opening; the custom popup from showMenu is shown
    // instead.
    return false;
  }
}
