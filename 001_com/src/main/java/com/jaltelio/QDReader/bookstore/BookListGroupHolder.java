/*
 * Shows one bookstore group: a title bar that opens the group's URL, and a row of pre-built
 * SmartBookListItemHolder children. The constructor builds the children once. bindData runs after
 * bindItem has set item; it hides every child and then binds one child per book in order, so a
 * group with fewer books than last time keeps no stale entries. Title clicks go to
 * GroupItemClickListener, which reads the URL tag set here.
 */
package com.jaltelio.QDReader.bookstore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.BookEntity;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.view.QDRefreshRecyclerView;

/**
 * Description ：书籍分组项的holder
 */
public class BookListGroupHolder extends BookstoreBaseHolder {
    RelativeLayout titleLayout;
    TextView moreText;
    TextView titleText;
    TextView subtitleText;
    LinearLayout bookListContainer;
    LayoutInflater inflater;
    BaseActivity activity;
    QDRefreshRecyclerView recyclerView;

    View.OnClickListener titleClickListener = new GroupItemClickListener(this);

    public BookListGroupHolder(View itemView, String pageName, QDRefreshRecyclerView recyclerView) {
        super(itemView, pageName);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }

        // The item view's context must be a BaseActivity or this cast throws; the activity is also
        // used for string lookups, gender names and starting detail pages.
        activity = (BaseActivity) itemView.getContext();
        inflater = LayoutInflater.from(activity);
        this.recyclerView = recyclerView;

        titleLayout = (RelativeLayout) itemView.findViewById(R.id.title_layout);
        moreText = (TextView) itemView.findViewById(R.id.more);
        titleText = (TextView) itemView.findViewById(R.id.group_title);
        subtitleText = (TextView) itemView.findViewById(R.id.group_subtitle);
        subtitleText.setVisibility(View.GONE);//子标题先不显示
        bookListContainer = (LinearLayout) itemView.findViewById(R.id.bookstore_smart_book_list);
        // Weight 1.0 on every child lets them share the container's spare space equally.
        final LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
        //预先创建组件
        for (int i = 0; i < 4; i++) {
            // Exactly four children are created and none are added later, so four is the most
            // books one group can show.
            SmartBookListItemHolder bookItemHolder = new SmartBookListItemHolder(this, activity);
            bookListContainer.addView(bookItemHolder, layoutParam);
        }
        titleLayout.setOnClickListener(titleClickListener);
    }

    /**
     * 绑定数据
     */
    @Override
    public void bindData() {
        titleText.setText(item.title);
        subtitleText.setText(item.subtitle);
        // The URL tag on the title bar is what GroupItemClickListener opens; the same value is put
        // on moreText.
        moreText.setTag(item.actionUrl);
        titleLayout.setTag(item.actionUrl);

        // Only a type 5 group whose title equals the book_store_title_dingzhi string sends this
        // event, and it does so on each bind. The SettingSiteTypeId setting must hold an integer
        // text, or parseInt throws.
        if (item.type == 5 && activity.getString(R.string.book_store_title_dingzhi).equals(item.title)) {//私人定制
            int sex = Integer.parseInt(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0"));

            EventParam _EVENT_M = new EventParam(20161024, item.eventM);//_EVENT_M
            EventParam _EVENT_TYPE = new EventParam(20162009, "recommend");//_EVENT_TYPE

            StatTracker.trackEvent("qd_T_02_"+activity.getGenderName(sex), false, _EVENT_M, _EVENT_TYPE);
        }

        //先将已有的全部隐藏，以便排除本来是显示的，但是绑定的数据比上次少的情况
        for (int i = 0; i < bookListContainer.getChildCount(); i++) {
            bookListContainer.getChildAt(i).setVisibility(View.GONE);
        }

        if (item != null && item.books != null && item.books.size() > 0) {
            //绑定数据
            for (int i = 0; i < item.books.size(); i++) {
                final BookEntity bookItem = item.books.get(i);

                // Books beyond the child count are skipped: with six books only the first four are
                // bound, and with two books children 2 and 3 stay GONE.
                if (i < bookListContainer.getChildCount()) {
                    SmartBookListItemHolder bookItemHolder = (SmartBookListItemHolder) bookListContainer.getChildAt(i);
                    bookItemHolder.bind(bookItem, i);
                }
            }
        }
    }

}
