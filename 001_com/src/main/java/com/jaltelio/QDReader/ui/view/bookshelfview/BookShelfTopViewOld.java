/*
 * Builds the older bookshelf header: it inflates its layout into this LinearLayout and implements
 * BookshelfFooter more simply than the newer header. showMessage only shows, hides and labels the
 * choose button. setFreeReadingVisible ignores its argument and colors the title bar from the
 * follow-system-skin setting. refreshFooter does nothing, and hot words are not supported.
 */
package com.jaltelio.QDReader.ui.view.bookshelfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.qd.ui.component.widget.QDUIButton;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.view.bookshelfview.base.BookshelfFooter;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;
import app.skin.SkinManager3;

/**
 * 书架头部搜索框（老版本）
 */
public class BookShelfTopViewOld extends LinearLayout implements BookshelfFooter{
    // region 1.private const
    private Context context;

    private QDUIButton chooseButton;
    private ImageView searchImage;
    private ImageView freeReadingImage;
    private ImageView moreImage;
    private ImageView helperImage;
    private LinearLayout titleBarRoot;

    public BookShelfTopViewOld(Context context) {
        this(context,null);
    }

    public BookShelfTopViewOld(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BookShelfTopViewOld(Context context,@Nullable AttributeSet attrs,int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(9841);
        this.context = context;
        initViews();
        AppMethodBeat.o(9841);
    }

    /**
     * Inflates into this view so findViewById finds the layout's children; the wrapper also relies
     * on llTitlebarRoot existing here.
     */
    private void initViews() {
        AppMethodBeat.i(9859);
        LayoutInflater.from(context).inflate(R.layout.layout_bookshelf_top_old, this, true);
        chooseButton = findViewById(R.id.btnTopChoose);
        searchImage = findViewById(R.id.btnTopSearch);
        moreImage = findViewById(R.id.btnTopMore);
        freeReadingImage = findViewById(R.id.ivFreeReading);
        helperImage = findViewById(R.id.imgHelper);
        titleBarRoot = findViewById(R.id.llTitlebarRoot);
        AppMethodBeat.o(9859);
    }
    // endregion

    // region 2.override block
    @Override
    public void refreshFooter() {

    }

    /**
     * The choose button is visible only when search is true, and it always receives the message
     * text.
     */
    @Override
    public void showMessage(boolean search,String message) {
        AppMethodBeat.i(9884);
        if(chooseButton == null){
            AppMethodBeat.o(9884);
            return;
        }
        chooseButton.setVisibility(search?VISIBLE:GONE);
        chooseButton.setText(message);
        AppMethodBeat.o(9884);
    }

    /**
     * The color is xq when the skin follows the system and zm otherwise, the same choice the
     * wrapper makes at construction.
     */
    @Override
    public void setFreeReadingVisible(boolean background) {
        AppMethodBeat.i(9864);
        titleBarRoot.setBackgroundColor(SkinManager2.getColor(SkinManager3.isFollowSystemSkin() ? R.color.xq : R.color.zm));
        AppMethodBeat.o(9864);
    }

    @Override
    public void setMoreVisible(boolean visible) {
        AppMethodBeat.i(9871);
        helperImage.setVisibility(visible?VISIBLE:GONE);
        AppMethodBeat.o(9871);
    }

    /**
     * Unlike the newer header, this returns a real free-reading view.
     */
    @Override
    public View getFreeReadingView() {
        return freeReadingImage;
    }

    @Override
    public View getMoreView() {
        return moreImage;
    }
    // endregion

    // region 3.performance click
    @Override
    public void setonEventClickListener(View.OnClickListener clickListener){
        // All five controls share one listener, so it has to tell them apart by the clicked view.
        AppMethodBeat.i(9896);
        chooseButton.setOnClickListener(clickListener);
        searchImage.setOnClickListener(clickListener);
        moreImage.setOnClickListener(clickListener);
        freeReadingImage.setOnClickListener(clickListener);
        helperImage.setOnClickListener(clickListener);
        AppMethodBeat.o(9896);
    }
    // endregion

}
