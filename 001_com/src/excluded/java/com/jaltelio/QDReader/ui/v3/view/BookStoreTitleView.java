/*
 * Builds the book store title bar by inflating a fixed layout into this RelativeLayout, finding
 * its five controls and sending every click to one shared TitleClickListener. The Context must be
 * a BookStoreActivity, because both constructors cast it and later code reads the activity's app
 * gender setting. That setting drives both the gender icon and the preference popup: 0 selects the
 * man styling and 1 the girl styling. Choices made in the two ActionDialog menus go to
 * GenderSwitchListener and TitleMenuListener, and each of those is given this view.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.GroupActivity.BookStoreActivity;
import com.jaltelio.QDReader.ui.widget.ActionDialog;

public class BookStoreTitleView extends RelativeLayout {
    public ImageView genderImage;
    BookStoreActivity activity;
    ImageView filterButton;
    ImageView searchButton;
    ImageView menuButton;
    public View backButton;
    LayoutInflater inflater;
    public RelativeLayout titleLayout;
    PopupWindow popup;
    /**
     * One listener instance serves every control. Field initialisers run before the constructor
     * body, so it already exists when initViews registers it.
     */
    View.OnClickListener clickListener = new TitleClickListener(this);

    public BookStoreTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ClassCastException here means the view was placed in an activity other than
        // BookStoreActivity.
        activity = ((BookStoreActivity)context);
        inflater = LayoutInflater.from(activity);
        // The layout is inflated without a parent, so its root layout params are dropped. addView
        // then supplies a width of -1 (match_parent) and a height of -2 (wrap_content).
        titleLayout = ((RelativeLayout)inflater.inflate(R.layout.bookstore_title_layout, null));
        addView(titleLayout, -1, -2);
        initViews();
    }

    public BookStoreTitleView(Context context) {
        super(context);
        activity = ((BookStoreActivity)context);
        inflater = LayoutInflater.from(activity);
        titleLayout = ((RelativeLayout)inflater.inflate(R.layout.bookstore_title_layout, null));
        addView(titleLayout, -1, -2);
        initViews();
    }

    private void initViews() {
        filterButton = ((ImageView)findViewById(R.id.bookstore_filter_btn));
        searchButton = ((ImageView)findViewById(R.id.bookstore_search_btn));
        menuButton = ((ImageView)findViewById(R.id.bookstore_menu_btn));
        genderImage = ((ImageView)findViewById(R.id.boy_or_girl));
        backButton = findViewById(R.id.bookstore_back);
        // A gender value other than 0 or 1 leaves the layout's default drawable in place.
        if (activity.app.gender == 0) {
            genderImage.setImageResource(R.drawable.v5_bookstore_title_man);
        } else if (activity.app.gender == 1) {
            genderImage.setImageResource(R.drawable.v5_bookstore_title_girl);
        }
        filterButton.setOnClickListener(clickListener);
        searchButton.setOnClickListener(clickListener);
        menuButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        genderImage.setOnClickListener(clickListener);
    }

    /**
     * Inflates the same preference layout twice, once per gender, with the man row added first and
     * the woman row second. It shows or hides each row's check image from the current gender and
     * anchors the dialog on the gender icon.
     */
    public final void showPreferencePopup() {
        View manLayout = inflater.inflate(R.layout.bookstore_preference_layout, null);
        ImageView manChoose = ((ImageView)manLayout.findViewById(R.id.preference_choose));
        TextView manTitle = ((TextView)manLayout.findViewById(R.id.preference_title));
        manTitle.setText(R.string.nansheng_pianhao);
        if (activity.app.gender == 0) {
            manChoose.setVisibility(View.VISIBLE);
        } else if (activity.app.gender == 1) {
            manChoose.setVisibility(View.INVISIBLE);
        }
        if (activity.app.gender == 1) {
            manChoose.setVisibility(View.INVISIBLE);
        }
        View womanLayout = inflater.inflate(R.layout.bookstore_preference_layout, null);
        ImageView womanChoose = ((ImageView)womanLayout.findViewById(R.id.preference_choose));
        TextView womanTitle = ((TextView)womanLayout.findViewById(R.id.preference_title));
        womanTitle.setText(R.string.nvsheng_pianhao);
        if (activity.app.gender == 0) {
            womanChoose.setVisibility(View.INVISIBLE);
        }

        ActionDialog dialog = new ActionDialog(activity);
        dialog.addView(manLayout);
        dialog.addView(womanLayout);
        dialog.setOnSelectListener(new GenderSwitchListener(this));
        dialog.show(genderImage);
    }

    /**
     * Adds two string-resource items in a fixed order and anchors the menu on the menu button; the
     * selection is handled by TitleMenuListener.
     */
    public final void showHistoryMenu() {
        ActionDialog d = new ActionDialog(activity);
        d.addItem(activity.getString(R.string.liulanjilu));
        d.addItem(activity.getString(R.string.chong_zhi));
        d.setOnSelectListener(new TitleMenuListener(this));
        d.show(menuButton);
    }

    /**
     * Does nothing when popup is null.
     */
    public final void dismissPopup() {
        if (popup != null) {
            popup.dismiss();
        }
    }
}
