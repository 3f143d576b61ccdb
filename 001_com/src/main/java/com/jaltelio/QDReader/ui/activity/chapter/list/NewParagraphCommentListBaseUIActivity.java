/*
 * Hosts a draggable sheet of paragraph comments: an abstract activity sets the screen orientation
 * from the reader setting, then calls the subclass's setLayout, its own initView and initListener,
 * and finally the subclass's initOtherViews. initView builds two DraggableQDRecyclerView lists,
 * one for text and one for voice comments, and subclasses place them in their layout. Drag
 * callbacks on the container either finish the activity or call the onAutoBackEvent and
 * onPullDownEvent hooks. Each list's at-top state is passed to the container. Items scrolled into
 * view in the text list are filtered by id and passed on to configColumnData for impression
 * reporting.
 */
package com.jaltelio.QDReader.ui.activity.chapter.list;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.core.view.WindowInsetsCompat;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.impression.RecyclerScrollListener;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.util.RxUtils;
import com.jaltelio.QDReader.core.util.StatusBarUtils;
import com.jaltelio.QDReader.repository.entity.chaptercomment.NewParagraphCommentListBean;
import com.jaltelio.QDReader.ui.activity.BaseImmerseReaderActivity;
import com.jaltelio.QDReader.ui.view.draggableview.DragCallback;
import com.jaltelio.QDReader.ui.view.draggableview.DraggableQDRecyclerView;
import com.jaltelio.QDReader.ui.view.draggableview.DraggableView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class NewParagraphCommentListBaseUIActivity extends BaseImmerseReaderActivity implements View.OnClickListener {
    protected ActivityHandler mHandler;
    protected DraggableView mDraggableView;
    protected View mFakeTop;
    /**
     * Set in onCreate from the reader orientation setting. It controls the empty-view icon and the
     * inset handling in getSafeInsetRect.
     */
    protected boolean mIsLandScape;
    /**
     * Both lists are created in initView and not found in the layout, so subclasses must add them
     * to their own view tree.
     */
    protected DraggableQDRecyclerView mContentTextListView;
    protected DraggableQDRecyclerView mContentVoiceListView;

    /**
     * Throws ClassCastException if the collected list is not an ArrayList, because the cast is
     * done before the reporting call.
     */
    private void configCommentData(List list) throws Exception {
        @SuppressWarnings("unchecked")
        ArrayList<Object> arrayList = (ArrayList<Object>) list;
        configColumnData("NewParagraphCommentListActivity", arrayList);
    }

    private void init() {
        initView();
        initListener();
    }

    /**
     * Passes the visible items, checkImpressionItem as the per-item test and configCommentData as
     * the consumer of the result to RxUtils.filterAndCollect.
     */
    private void filterImpressions(ArrayList list) {
        RxUtils.filterAndCollect(list,
                this::checkImpressionItem,
                this::configCommentData
        );
    }

    private void applyDraggableBackground() {
        mDraggableView.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.wf));
    }

    /**
     * Every item must be a NewParagraphCommentListBean.DataListBean, or the cast throws.
     */
    private boolean checkImpressionItem(Object item) throws Exception {
        return checkImpression((NewParagraphCommentListBean.DataListBean) item);
    }


    /**
     * Must set a content view that contains dragLayout and fake_top, since initView looks them up
     * right after this runs.
     */
    protected abstract void setLayout();

    /**
     * Runs after initView and initListener, so both lists and the drag container already exist
     * here.
     */
    protected abstract void initOtherViews();

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this,hasFocus);
    }

    @Override
    protected boolean registerHeadsetPlugReceiver() {
        return true;
    }

    /**
     * In landscape the icon id is 0, so only the text is given. In portrait the icon is
     * R.drawable.ahe.
     */
    protected void setEmptyView(boolean isVoiceComment) {
        int iconId = mIsLandScape ? 0 : R.drawable.ahe;
        if(isVoiceComment){
            mContentVoiceListView.setIsEmpty(true);
            mContentVoiceListView.setEmptyIconAndText(getString(R.string.atk),iconId,false);
        }else {
            mContentTextListView.setIsEmpty(true);
            mContentTextListView.setEmptyIconAndText(getString(R.string.atj),iconId,false);
        }

    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is set before super.onCreate so that the base activity sees it when its own
        // onCreate runs. Orientation is then set here instead.
        setIsAutoSetRequestedOrientation(false);
        super.onCreate(savedInstanceState);
        // The callback returns false for every message.
        mHandler = new ActivityHandler(msg -> false);
        setSwipeBackEnable(false);
        if (getIntent() != null) {
            // A stored orientation of 2 is treated as landscape; any other value gives portrait.
            // With no intent the activity is always portrait.
            mIsLandScape = QDReaderUserSetting.getInstance().getScreenOrientation() == 2;
            if (mIsLandScape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Order matters: the layout must exist before init looks up views, and initOtherViews
        // depends on the views init created.
        setLayout();
        init();
        initOtherViews();
        configActivityData(NewParagraphCommentListBaseUIActivity.this, new HashMap<>());

    }

    @Override
    protected boolean needFitsSystemWindows() {
        return false;
    }

    // Only items with a real id are reported as impressions.
    protected boolean checkImpression(NewParagraphCommentListBean.DataListBean item) {
        return item.getId() > 0;
    }

    @Override
    protected boolean isActivityAlwaysTranslucent() {
        return true;
    }

    @Override
    public void finish() {
        // The overlay, background colour and exit animation are changed after super.finish(),
        // while the window is still shown for the closing transition.
        super.finish();
        mOverlayThemeHelper.setOverlayEnabled(false);
        mDraggableView.setBackgroundColor(getResColor(R.color.a3b));
        overridePendingTransition(R.anim.an, R.anim.by);

    }

    @Override
    public void getSafeInsetRect(Rect insetRect, WindowInsetsCompat insets) {
        // Only landscape changes anything: the fake top bar becomes 80 dp tall, converted to
        // pixels. In full-screen mode with a known inset, layoutContent is padded on the left by
        // the inset, for example 90 px of cutout gives 90 px of padding.
        ViewGroup.LayoutParams layoutParams = mFakeTop.getLayoutParams();
        if (mIsLandScape) {
            layoutParams.height = (int) StatusBarUtils.dpToPx(80, getResources());
            if (insetRect != null && QDReaderUserSetting.getInstance().getFullScreen() == 1) {
                View view = NewParagraphCommentListBaseUIActivity.this.findViewById(R.id.layoutContent);
                view.setPadding(insetRect.left, 0, 0, 0);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        AppClickTracker.trackView(v);
    }

    /**
     * Same check as in getSafeInsetRect: full screen only when the setting equals 1.
     */
    protected boolean isFullScreen() {
        return QDReaderUserSetting.getInstance().getFullScreen() == 1;
    }

    protected void initListener() {
        // Dragging is tied to the view with id cc. Start and cancel both close the screen. End and
        // reset go to the hooks below.
        mDraggableView.setDragTargetId(R.id.cc);
        mDraggableView.setDraggableListener(new DragCallback() {
            @Override
            public void onDragStart() {
                // AppMethodBeat.i and AppMethodBeat.o mark method entry and exit for Matrix
                // tracing. Each number is used in both calls of a pair.
                AppMethodBeat.i(22175);
                NewParagraphCommentListBaseUIActivity.this.finish();
                AppMethodBeat.o(22175);
            }

            @Override
            public void onDragEnd() {
                AppMethodBeat.i(22182);
                NewParagraphCommentListBaseUIActivity.this.onAutoBackEvent();
                AppMethodBeat.o(22182);
            }

            @Override
            public void onDragCancel() {
                AppMethodBeat.i(22172);
                NewParagraphCommentListBaseUIActivity.this.finish();
                AppMethodBeat.o(22172);
            }

            @Override
            public void onDragReset() {
                AppMethodBeat.i(22179);
                NewParagraphCommentListBaseUIActivity.this.onPullDownEvent();
                AppMethodBeat.o(22179);
            }
        });
        // One listener is shared by both lists. onScrolledBy is ignored, and only the at-top flag
        // is forwarded to the drag container.
        DraggableQDRecyclerView.ScrollPositionListener scrollPositionListener = new DraggableQDRecyclerView.ScrollPositionListener() {
            @Override
            public void onScrolledBy(int offset) {
            }

            @Override
            public void onAtTopChanged(boolean atTop) {
                AppMethodBeat.i(22120);
                NewParagraphCommentListBaseUIActivity.this.mDraggableView.setScrollToTop(atTop);
                AppMethodBeat.o(22120);
            }
        };
        // In the base flow initView has already created both lists, so these checks guard only
        // subclasses that replace initView.
        if(mContentTextListView != null) {
            mContentTextListView.setOnScrollListener(scrollPositionListener);
        }
        if(mContentVoiceListView != null){
            mContentVoiceListView.setOnScrollListener(scrollPositionListener);
        }

        // Taps on the fake top bar go to onClick, which here only records the click.
        mFakeTop.setOnClickListener(this);
    }
    /**
     * Called when a drag resets. It does nothing unless a subclass overrides it.
     */
    protected void onPullDownEvent() {

    }

    /**
     * Called when a drag ends. It does nothing unless a subclass overrides it.
     */
    protected void onAutoBackEvent() {

    }

    protected void initView() {
        mDraggableView = findViewById(R.id.dragLayout);
        mDraggableView.setup();
        mFakeTop = findViewById(R.id.fake_top);
        mContentTextListView = new DraggableQDRecyclerView(NewParagraphCommentListBaseUIActivity.this, null);
        mContentVoiceListView  = new DraggableQDRecyclerView(NewParagraphCommentListBaseUIActivity.this,null);
        // Theme mode 1 gives both lists the dl colour behind their empty view. Other modes keep
        // the list's default.
        if(QDReaderUserSetting.getInstance().getThemeMode() == 1){
            mContentTextListView.setEmptyBgColor(ContextCompat.getColor(this,R.color.dl));
            mContentVoiceListView.setEmptyBgColor(ContextCompat.getColor(this,R.color.dl));
        }
        // Impression tracking is attached to the text list only, and voice list items are never
        // reported.
        mContentTextListView.getQDRecycleView().addOnScrollListener(
                new RecyclerScrollListener(list ->
                        filterImpressions((ArrayList<?>) list)
                )
        );
        // The background is applied after the opening animation has had time to run.
        mDraggableView.postDelayed(
                this::applyDraggableBackground,
                250L
        );
    }
}
