/*
 * Handles clicks on a BookListGroupHolder. A title click opens the group's URL taken from the
 * clicked view's tag. A book click opens a detail page for the tagged book and records the group
 * title as the book source. Both paths then send a statistics event whose name joins the page
 * name, the normalized group title and the gender name for the SettingSiteTypeId setting.
 */
package com.jaltelio.QDReader.bookstore;

import android.view.View;

import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.book.BookManager;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.TextNormalizer;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity;

/**
 * Title and "more" clicks open the group URL. Any other view is treated as a book child carrying a
 * ShowBookDetailItem tag.
 */
class GroupItemClickListener implements View.OnClickListener {
    final BookListGroupHolder holder;

    GroupItemClickListener(BookListGroupHolder bookListGroupHolder) {
        holder=bookListGroupHolder;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }


    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.title_layout || view.getId() == R.id.more) {//某个分组的更多列表跳转
            // The tag is the actionUrl set in bindData; holder.item must be bound, since its title
            // is read for the page title and the event name.
            String url = (String) view.getTag();
            QDLog.e("url: ", url);
            QDLog.e("mItem.Title: ", holder.item.title);
            holder.openUrl(url, holder.item.title);

            // The setting must hold an integer text, or parseInt throws.
            int sex = Integer.parseInt(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0"));

            BaseActivity activity = (BaseActivity) holder.titleLayout.getContext();
            EventParam _EVENT_URL = new EventParam(20161022, url);//_EVENT_URL

            // Example: pageName "store" and a title normalizing to "new" give "store_new_more_"
            // followed by getGenderName(sex).
            StatTracker.trackEvent(holder.pageName+"_" +  TextNormalizer.normalize(holder.item.title)+"_more_"+activity.getGenderName(sex), false,new EventParam[]{_EVENT_URL});

        } else {//分组的内部item的跳转
            // This branch needs the view to carry a ShowBookDetailItem tag, or the cast throws.
            ShowBookDetailItem localBookDetailItem = (ShowBookDetailItem) view.getTag();
            // The source here is the group title, whereas BookItemClickListener records the
            // holder's bookId.
            BookManager.getInstance().setSource(holder.item.title);
            QDBookDetailActivity.start(holder.activity, localBookDetailItem);
            int sex = Integer.parseInt(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0"));
            BaseActivity activity = (BaseActivity) holder.titleLayout.getContext();
            //标题_分组_性别
            EventParam eventParam = new EventParam(20161017, localBookDetailItem != null ? String.valueOf(localBookDetailItem.mQDBookId) : "");//_QDBookId
            EventParam eventR = new EventParam(20161021, String.valueOf(holder.item.eventR));//_R
            EventParam eventM = new EventParam(20161024, localBookDetailItem != null ? localBookDetailItem.eventM : "");//M
            EventParam type = new EventParam(20162009, localBookDetailItem != null ? localBookDetailItem.eventType: "");
            EventParam _EVENT_KE = new EventParam(20161025, localBookDetailItem != null ? localBookDetailItem.eventKey : "");//_KEY

            StatTracker.trackEvent(holder.pageName+"_" +  TextNormalizer.normalize(holder.item.title)+"_"+activity.getGenderName(sex), false,eventParam,eventR,eventM,type,_EVENT_KE);
        }
    }
}
