/*
 * Shows a screen built on ShowLostBookView: onCreate inflates showlostbook_activity, and initViews
 * looks up the views, starts the view's loadData and attaches the back listener.
 */
package com.jaltelio.QDReader;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.view.ShowLostBookView;
import com.jaltelio.QDReader.widget.QDImageView;

public class ShowLostBookActivity extends BaseActivity {

    private ShowLostBookView lostBookView;

    private TextView backButton;
    View tabTopView;
    QDImageView coverImage;

    private View.OnClickListener backListener;

    public ShowLostBookActivity() {
        // The AntiLazyLoad class reference is printed only when
        // NotDoVerifyClasses.DO_VERIFY_CLASSES is true.
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        // Built in the constructor, so it already exists when initViews attaches it to the back
        // button.
        backListener = new BackClickListener3(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showlostbook_activity);
        initViews();
    }

    private void initViews() {
        lostBookView = (ShowLostBookView) findViewById(R.id.mShowLostBookView);
        backButton = (TextView) findViewById(R.id.btnBack);
        coverImage = (QDImageView) findViewById(R.id.book_category_image);
        tabTopView = findViewById(R.id.tabTop);
        lostBookView.loadData();
        backButton.setOnClickListener(backListener);
    }
}
