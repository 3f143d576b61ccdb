/*
 * Shows the details of a book that the launching intent passes as a parcelable under the
 * "ShowBookDetailItem" extra. onCreate reads the intent, inflates the layout, sets up the views
 * and buttons, then calls scrollHeader(0) to set the starting header state. After that, each
 * scroll callback sends the vertical offset to scrollHeader, which moves the cover images and
 * shows the title bar text. The embedded detail view reports a cover address through onCategoryId.
 * Only the first non-empty address is used. The back and bottom buttons both close the page.
 */
package com.jaltelio.QDReader;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.components.entity.BookDetailItem;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.view.CategoryIdListener;
import com.jaltelio.QDReader.view.ShowBookForNotQdView;
import com.jaltelio.QDReader.widget.QDImageView;
import com.jaltelio.QDReader.widget.QDScrollListener;
import com.jaltelio.QDReader.framework.widget.customerview.QDScrollView;

/**
 * @see com.jaltelio.QDReader.ShowBookActivity
 * 非起点书籍详情页面。
 */
public class ShowBookForNotQdActivity extends BaseActivity implements View.OnClickListener,CategoryIdListener,QDScrollListener
{
    private BookDetailItem bookItem;
    private ShowBookForNotQdView showBookView;

    /**
     * Stays empty until onCategoryId first stores an address, which then blocks any later one.
     */
    private String coverUrl;
    private QDImageView coverImage;
    ImageView blurCoverImage;

    private TextView titleText;

    public ShowBookForNotQdActivity()
    {
        // The class reference is printed only when the DO_VERIFY_CLASSES flag is true.
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
        {
            System.out.print(AntiLazyLoad.class);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        readIntent(getIntent());

        setContentView(R.layout.showbook_activity_for_notqd);

        if (statusBarTint != null)
        {
            statusBarTint.setStatusBarTintEnabled(false);
        }

        this.initViews();
        this.bindClickListeners();

        // Starts from offset 0, so both images get a translation of 0 and the title is GONE before
        // any scrolling.
        scrollHeader(0);
    }


    @Override
    protected boolean useImmersiveMode()
    {
        return true;
    }




    private void readIntent(Intent intent)
    {
        if (intent == null || !intent.hasExtra("ShowBookDetailItem"))
        {
            finish();
        }

        bookItem = intent.getParcelableExtra("ShowBookDetailItem");

        if (bookItem == null || bookItem.bookId < 0)
        {
            finish();
        }
    }

    private void initViews()
    {
        LinearLayout layoutTitleBar = (LinearLayout) findViewById(R.id.layoutTitleBar);
        // Pads the title bar by the status bar height so its content sits below the bar in
        // immersive mode. The padding is 0 when there is no tint helper.
        layoutTitleBar.setPadding(0, getStatusBarHeight(), 0, 0);
        titleText = (TextView) findViewById(R.id.tvActivityTitle);

        coverImage = (QDImageView) findViewById(R.id.book_category_image);
        blurCoverImage = (ImageView) findViewById(R.id.book_category_image_blur);

        // An OutOfMemoryError while loading the default drawable is only logged, so setup goes on.
        // The blur image may then keep its layout visibility.
        try
        {
            coverImage.setDefaultImage(R.drawable.bookdetail_background,R.drawable.bookdetail_background);
            blurCoverImage.setVisibility(View.INVISIBLE);
        }
        catch (OutOfMemoryError e)
        {
            QDLog.exception(e);
        }

        coverImage.setListener(new CoverImageListener(this));

        showBookView = (ShowBookForNotQdView) findViewById(R.id.viewShowBookForNotQd);
        // The activity is passed for both callback arguments.
        showBookView.bindData(bookItem, this,this);
    }

    private int getStatusBarHeight()
    {
        return statusBarTint == null ? 0 : statusBarTint.getConfig().getStatusBarHeight();
    }


    private void bindClickListeners()
    {
        findViewById(R.id.tvBackBtn).setOnClickListener(this);
        findViewById(R.id.tvBottomBtn).setOnClickListener(this);
    }


    @Override
    public void onScrollChanged(QDScrollView scrollView, int x, int y, int oldX, int oldY)
    {
        scrollHeader(y);
    }


    public void scrollHeader(int scrollY)
    {
        // 未滚到最大时滚动图片
        int distanceX = (int) (scrollY * 0.5);

        int maxDis = getResources().getDimensionPixelSize(R.dimen.length_100);

        // For example, if length_100 resolves to 100 px, a scroll of 120 gives 60 and passes -60,
        // while a scroll of 300 gives 150, which is capped to -100.
        if (distanceX > maxDis)
        {
            com.nineoldandroids.b.a_2.b(coverImage, -maxDis);
            com.nineoldandroids.b.a_2.b(blurCoverImage, -maxDis);
        }
        else
        {
            com.nineoldandroids.b.a_2.b(coverImage, -distanceX);
            com.nineoldandroids.b.a_2.b(blurCoverImage, -distanceX);
        }

        // 计算标题位移
        int y = scrollY;
        // The title shows only after the scroll passes maxDis. Its offset starts at the 50dp
        // maximum and shrinks by one pixel for each further scrolled pixel, clamped to [0, max].
        // With maxDis 100 and max 150, a scroll of 120 gives 130, and a scroll of 300 gives -50,
        // clamped to 0.
        if (y > maxDis)
        {
            int max = DensityUtil.dip2px(this, 50);
            int translationY = max - (y - maxDis);
            if (translationY < 0)
            {
                translationY = 0;
            }
            if (translationY > max)
            {
                translationY = max;
            }
            QDLog.d("y:" + y + ",translationY:" + translationY + ",height:" + max);
            com.nineoldandroids.b.a_2.b(titleText, translationY);
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(bookItem.bookName);
        }
        else
        {
            titleText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCategoryId(String categoryImage)
    {
        // 封面地址只设置一次
        if (StringUtil.isEmpty(coverUrl))
        {
            coverUrl = categoryImage;
            coverImage.setImageUrl(coverUrl);
        }

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Both buttons share one branch and simply close the activity.
            case R.id.tvBackBtn:
            case R.id.tvBottomBtn:
                finish();
                break;
        }
    }
}
