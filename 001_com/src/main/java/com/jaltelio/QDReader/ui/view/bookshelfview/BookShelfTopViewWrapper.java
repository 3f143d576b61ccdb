/*
 * Chooses the newer or older header once, at construction, from the bookshelf style flag in
 * QDAppConfigHelper, and adds it as a child. Public calls are forwarded to that header through the
 * BookshelfFooter interface. The wrapper also sizes the header's llTitlebarRoot so its content
 * sits below the status bar. setHotWords reaches only the newer header.
 */
package com.jaltelio.QDReader.ui.view.bookshelfview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qd.ui.component.helper.StatusBarUtil;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.repository.entity.search.SearchHotWordListEntity;
import com.jaltelio.QDReader.ui.view.bookshelfview.base.BookshelfFooter;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;
import app.skin.SkinManager3;

import java.util.List;

/**
 * 书架头部搜索框：于底层做桥接，对外提供数据修改接口与点击事件接口（新旧版本不同），方便外部获取
 */
public class BookShelfTopViewWrapper extends RelativeLayout{
    private Context context;
    private View titleBarRoot;
    private BookshelfFooter topView;

    /**
     * Both constructors take an AttributeSet, which is what layout inflation uses.
     */
    public BookShelfTopViewWrapper(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookShelfTopViewWrapper(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(9842);
        this.context = context;
        initTopView();
        AppMethodBeat.o(9842);
    }

    /**
     * Both header layouts must contain llTitlebarRoot with layout params already set, because its
     * height is written directly.
     */
    private void initTopView(){
        AppMethodBeat.i(9878);
        if(QDAppConfigHelper.getBookShelfNewStyle()){
            BookShelfTopViewNew topViewNew = new BookShelfTopViewNew(context);
            titleBarRoot = topViewNew.findViewById(R.id.llTitlebarRoot);
            addView(topViewNew);
            topView = topViewNew;
        }else {
            BookShelfTopViewOld topViewOld = new BookShelfTopViewOld(context);
            titleBarRoot = topViewOld.findViewById(R.id.llTitlebarRoot);
            addView(topViewOld);
            topView = topViewOld;
            // Only the older header's title bar is colored here; the newer header colors itself in
            // its own theme code.
            titleBarRoot.setBackgroundColor(SkinManager2.getColor(SkinManager3.isFollowSystemSkin() ? R.color.xq : R.color.zm));
        }
        // Example: a 24 px status bar and a 48 px mf dimen give a 72 px title bar whose content
        // starts 24 px down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(context);
            titleBarRoot.getLayoutParams().height = statusBarHeight + context.getResources().getDimensionPixelSize(R.dimen.mf);
            titleBarRoot.setPadding(0, statusBarHeight, 0, 0);
        }
        AppMethodBeat.o(9878);
    }

    /**
     * The newer header treats the flag as its theme flag and the older header ignores it.
     */
    public void setBackgroundTheme(boolean noFree){
        AppMethodBeat.i(9885);
        topView.setFreeReadingVisible(noFree);
        AppMethodBeat.o(9885);
    }

    public void setHelperVisible(boolean helpVisible){
        AppMethodBeat.i(9890);
        topView.setMoreVisible(helpVisible);
        AppMethodBeat.o(9890);
    }

    public void setFilterText(boolean search,String filter){
        AppMethodBeat.i(9897);
        topView.showMessage(search,filter);
        AppMethodBeat.o(9897);
    }

    public void refreshTopView(){
        AppMethodBeat.i(9915);
        topView.refreshFooter();
        AppMethodBeat.o(9915);
    }

    /**
     * Returns null while the newer header is in use.
     */
    public View getFreeReadingView(){
        AppMethodBeat.i(9912);
        View view = topView.getFreeReadingView();
        AppMethodBeat.o(9912);
        return view;
    }

    public View getMoreView(){
        AppMethodBeat.i(9908);
        View view = topView.getMoreView();
        AppMethodBeat.o(9908);
        return view;
    }

    public void setEventClickListener(View.OnClickListener onClickListener){
        AppMethodBeat.i(9903);
        topView.setonEventClickListener(onClickListener);
        AppMethodBeat.o(9903);
    }

    /**
     * Does nothing while the older header is in use.
     */
    public void setHotWords(List<SearchHotWordListEntity.WordListBean> hotWords){
        AppMethodBeat.i(9926);
        if(topView != null && topView instanceof BookShelfTopViewNew){
            ((BookShelfTopViewNew) topView).setHotWords(hotWords);
        }
        AppMethodBeat.o(9926);
    }
}
