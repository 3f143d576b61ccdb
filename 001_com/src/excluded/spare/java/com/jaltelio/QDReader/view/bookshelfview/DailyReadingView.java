/*
 * Shows the bookshelf's daily recommendation card together with a check-in widget. The constructor
 * inflates the layout, wires the check-in callbacks and the tap listener, and adds the hidden
 * root. requestDailyReading starts a load whose results arrive in DailyReadingCallback, which
 * writes readingInfo and visibility on this view and calls refreshView. The localFileError flag,
 * set by that callback when the cache is broken while offline, blocks further requests until
 * resetLocalFileError clears it.
 */
package com.jaltelio.QDReader.view.bookshelfview;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.api.BookShelfLongPressListener;
import com.jaltelio.QDReader.components.api.BookShelfSelectListener;
import com.jaltelio.QDReader.components.api.CachedItemListManager;
import com.jaltelio.QDReader.components.api.ItemListListener;
import com.jaltelio.QDReader.components.entity.DailyReadingItem;
import com.jaltelio.QDReader.components.font.FontManager;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.view.BookShelfCheckInView;

public class DailyReadingView extends RelativeLayout
{

    private BookShelfSelectListener checkInExecuteCallback;
    private BookShelfLongPressListener checkInStatusCallback;
    private ImageView cancelButton;
    private TextView descView;
    private boolean localFileError;
    public View rootView;

    BookShelfCheckInView checkInView;
    Context context;
    View clickView;
    private LayoutInflater inflater;
    private long bookId;
    ItemListListener dailyCallback;
    boolean visibleToUser;
    DailyReadingItem readingInfo;

    public DailyReadingView(Context context, LayoutInflater inflater, boolean visibleToUser, BookShelfSelectListener checkInExecuteCallback, BookShelfLongPressListener checkInStatusCallback)
    {
        super(context);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
        this.visibleToUser = false;
        localFileError = false;
        dailyCallback = new DailyReadingCallback(this);
        this.context = context;
        this.inflater = inflater;
        this.visibleToUser = visibleToUser;
        // The check-in callbacks must be stored before initViews, which hands them to checkInView;
        // if they were assigned after it, the widget would receive null.
        this.checkInExecuteCallback = checkInExecuteCallback;
        this.checkInStatusCallback = checkInStatusCallback;
        initViews(context);
        addView(rootView);
    }

    private void initViews(Context context)
    {
        // The inflater passed to the constructor is replaced here by one taken from the context.
        inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.daily_reading, null);
        descView = (TextView)rootView.findViewById(R.id.book_desc);
        cancelButton = (ImageView)rootView.findViewById(R.id.mCancelBtn);
        checkInView = (BookShelfCheckInView)rootView.findViewById(R.id.bookshelf_checkin_view);
        clickView = rootView.findViewById(R.id.dailyreading_rootview);
        checkInView.setExcuteUserCheckInCallBack(checkInExecuteCallback);
        checkInView.setUserCheckInStatusCallBack(checkInStatusCallback);
        clickView.setOnClickListener(new DailyReadingClickListener(this));
        // The card starts hidden; refreshView or the load callback decides when it appears.
        rootView.setVisibility(View.GONE);
    }

    /**
     * 请求每日一荐
     */
    public void requestDailyReading()
    {
        if (!isLocalFileError())
        {
            this.checkInView.refreshCheckInStatus();
            // A missing id setting falls back to "0"; a stored value that is not a number makes
            // parseLong throw.
            long uedasId = Long.parseLong(QDConfig.getInstance().GetSetting("SettingUedasGlobalId","0"));
            CachedItemListManager.getInstance().load(getContext(),uedasId,true,dailyCallback);
        }
    }

    void refreshView(){
        // With no recommendation, the card stays visible only to show the check-in widget, and
        // only if that widget is itself visible.
        if (readingInfo == null)
        {
            clickView.setVisibility(View.GONE);
            //如果签到可用
            if(checkInView.getVisibility()== View.VISIBLE)
            {
                rootView.setVisibility(View.VISIBLE);
            }
            else
            {
                rootView.setVisibility(View.GONE);
            }
        }
        else
        {
            rootView.setVisibility(View.VISIBLE);
            clickView.setVisibility(View.VISIBLE);
            bookId = readingInfo.bookId;
            // The recommendation text, and the formatted book name and author, are joined as HTML
            // in two font colours. If building or setting the text fails, the error is logged and
            // the previous text stays.
            String text1 = readingInfo.recommendText + "-- ";
            String text2 = String.format(context.getString(R.string.daily_guide_bookname), readingInfo.bookName, readingInfo.authorName);
            try {
                Spanned desc = Html.fromHtml("<font color='#333333'>" + text1 + "</font>" +
                        "<font color='#999999'>" + text2 + "</font>");
                Typeface appFont = FontManager.getInstance().getDefaultTypeface();
                if (appFont != null) {
                    descView.setTypeface(appFont);
                }
                descView.setText(desc);
            } catch (Exception e) {
                QDLog.exception(e);
            }

        }
    }

    /**
     * Clearing the flag lets requestDailyReading load again.
     */
    public void resetLocalFileError()
    {
        localFileError = false;
    }

    final void setLocalFileError(boolean error)
    {
        localFileError = error;
    }

    public boolean isLocalFileError()
    {
        return localFileError;
    }


}
