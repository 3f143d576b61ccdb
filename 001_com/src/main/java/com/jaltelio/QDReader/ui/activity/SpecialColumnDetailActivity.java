/*
 * Shows the detail page of one special column, whose long id arrives in the launching intent.
 * Loading, sharing, the more menu and follow actions are handed to a SpecialColumnDetailView. The
 * view reports a title through a callback, and the activity either animates that title into the
 * toolbar or plays a hide animation and then clears it. Bus events about following go to the same
 * view, so the activity registers on the bus in onCreate and unregisters in onDestroy. On finish
 * it returns the author id, column id and launch source to the caller.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.qd.ui.component.util.DrawableTintHelper;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.filter.callback.KeywordListener;
import com.jaltelio.QDReader.ui.view.SpecialColumnDetailView;
import com.squareup.otto.Subscribe;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

import java.util.HashMap;
import java.util.Map;

public class SpecialColumnDetailActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "SpecialColumnDetailActivity";
    private View mTopMoreBtn;
    private View mTopShareBtn;
    private Toolbar mToolbar;
    private AppCompatTextView mTitleTextView;
    private SpecialColumnDetailView specialColumnDetailView;
    /**
     * Read from the intent in onCreate. It is 0 when the extra is absent, and that 0 is still
     * passed to loadData.
     */
    private long columnId;

    /**
     * Both are loaded in onCreate and started by the title callback. When the dismiss animation
     * ends, its listener clears the title text.
     */
    AlphaAnimation alphaAnimationShow;
    AlphaAnimation alphaAnimationDiss;

    ImageView emptyImg;
    TextView emptyTxt;
    View emptyView;
    /**
     * Copied from the intent and passed back unchanged in the result that finish builds.
     */
    private boolean isFromActionUrl = false;

    /**
     * Binds the toolbar, header buttons, empty-state views and detail view. It must run after
     * setContentView, because every lookup uses findViewById on the inflated layout.
     */
    private void init() {
        AppMethodBeat.i(23754);
        mTitleTextView = (AppCompatTextView) findViewById(R.id.mTitleTextView);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_zuojiantou, R.color.a2a));

        mTopMoreBtn = findViewById(R.id.mMoreImageView2);
        mTopShareBtn = findViewById(R.id.mMoreImageView1);

        emptyView = findViewById(R.id.emptyView);
        emptyImg = (ImageView) findViewById(R.id.emptyImg);
        emptyTxt = (TextView) findViewById(R.id.emptyTxt);

        specialColumnDetailView = (SpecialColumnDetailView) findViewById(R.id.specialColumnView);

        // The more button starts hidden, and setMoreBtnVisibility can show it later.
        mTopMoreBtn.setVisibility(View.GONE);
        mTopMoreBtn.setOnClickListener(this);
        mTopShareBtn.setOnClickListener(this);

        // Navigation goes through finish(), so the overridden finish still attaches the result
        // intent.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(21726);
                finish();
                AppClickTracker.trackView(v);
                AppMethodBeat.o(21726);
            }
        });
        AppMethodBeat.o(23754);
    }

    /**
     * Starts the page for a result with request code 7005. The context must be a BaseActivity,
     * because it is cast to one to call startActivityForResult.
     */
    public static void start(Context context, long columnId, boolean fromActionUrl) {
        AppMethodBeat.i(23709);
        Intent intent = new Intent(context, SpecialColumnDetailActivity.class);
        intent.putExtra("columnId", columnId);
        intent.putExtra("isFromActionUrl", fromActionUrl);
        ((BaseActivity) context).startActivityForResult(intent, 7005);
        AppMethodBeat.o(23709);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(23715);
        super.onCreate(savedInstanceState);
        // Registered so handleEvent can receive follow events. This is paired with unregister in
        // onDestroy.
        BusHolder.getBus().register(this);
        setContentView(R.layout.activity_special_column_detail);
        
        init();

        // Both animations are loaded before the title callback is installed, because that callback
        // starts them.
        alphaAnimationShow = (AlphaAnimation) AnimationUtils.loadAnimation(this, R.anim.t);
        alphaAnimationDiss = (AlphaAnimation) AnimationUtils.loadAnimation(this, R.anim.s);

        // The text is cleared only when the hide animation ends, so the old title stays visible
        // while it animates out instead of blanking at once.
        alphaAnimationDiss.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                AppMethodBeat.i(19085);
                mTitleTextView.setText("");
                AppMethodBeat.o(19085);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        columnId = getIntent().getLongExtra("columnId", 0);
        isFromActionUrl = getIntent().getBooleanExtra("isFromActionUrl", false);
        specialColumnDetailView.loadData(true, columnId);
        specialColumnDetailView.setTitleCallback(new KeywordListener() {
            @Override
            public void onKeyword(String title) {
                AppMethodBeat.i(17999);
                // A non-empty title replaces the text and plays the show animation. A null or
                // empty title plays the dismiss animation, whose listener then clears the text.
                // For example, a title of "" keeps the previous title on screen until that
                // animation ends.
                if (title != null && title.length() > 0) {
                    mTitleTextView.setText(title);
                    mTitleTextView.startAnimation(alphaAnimationShow);
                } else {
                    mTitleTextView.startAnimation(alphaAnimationDiss);
                }
                AppMethodBeat.o(17999);
            }
        });

        // The column id goes into the page data map as a string.
        Map<String, Object> map = new HashMap<>();
        map.put("columnId", String.valueOf(columnId));
        configActivityData(this, map);
        AppMethodBeat.o(23715);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(23721);
        // The detail view is released before the activity leaves the bus and before
        // super.onDestroy.
        if (specialColumnDetailView != null) {
            specialColumnDetailView.release();
        }

        BusHolder.getBus().unregister(this);
        super.onDestroy();
        AppMethodBeat.o(23721);
    }

    @Override
    public void onClick(View view) {
        AppMethodBeat.i(23767);
        // mMoreImageView1 triggers share and mMoreImageView2 opens the popup menu anchored at the
        // tapped view. Any other id only reaches the click tracker.
        switch (view.getId()) {
            case R.id.mMoreImageView1:
                if (specialColumnDetailView != null) {
                    specialColumnDetailView.share();
                }
                break;
            case R.id.mMoreImageView2:
                if (specialColumnDetailView != null) {
                    specialColumnDetailView.showMorePopup(view);
                }
                break;
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(23767);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(23780);
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the detail view, whatever its request or result code.
        specialColumnDetailView.handleActivityResult(requestCode, resultCode, data);
        AppMethodBeat.o(23780);
    }

    @Override
    public void finish() {
        AppMethodBeat.i(23795);
        // The result intent is set only while the detail view exists. Otherwise finish goes ahead
        // without setting a result here.
        if (specialColumnDetailView != null) {
            Intent intent = new Intent();
            intent.putExtra("recommendUserId", specialColumnDetailView.getAuthorId());
            intent.putExtra("postId", specialColumnDetailView.getColumnId());
            intent.putExtra("isFromActionUrl", isFromActionUrl);
            setResult(RESULT_OK, intent);
        }

        super.finish();
        AppMethodBeat.o(23795);
    }

    /**
     * The null checks let these setters be called before init has bound the buttons.
     */
    public void setMoreBtnVisibility(int visibility) {
        AppMethodBeat.i(23800);
        if (mTopMoreBtn != null) {
            mTopMoreBtn.setVisibility(visibility);
        }
        AppMethodBeat.o(23800);
    }

    public void setShareBtnVisibility(int visibility) {
        AppMethodBeat.i(23806);
        if (mTopShareBtn != null) {
            mTopShareBtn.setVisibility(visibility);
        }
        AppMethodBeat.o(23806);
    }

    /**
     * img is a drawable resource id resolved through SkinManager2. The panel stays visible until
     * dissEmptyView hides it.
     */
    public void showEmptyView(String text, int img) {
        AppMethodBeat.i(23813);
        emptyView.setVisibility(View.VISIBLE);

        emptyImg.setImageDrawable(SkinManager2.getInstance().getDrawable(img));
        emptyTxt.setText(text);
        AppMethodBeat.o(23813);
    }

    public void dissEmptyView() {
        AppMethodBeat.i(23820);
        emptyView.setVisibility(View.GONE);
        AppMethodBeat.o(23820);
    }

    @Subscribe
    public void handleEvent(BaseParam event) {
        AppMethodBeat.i(23830);
        if (event == null) {
            AppMethodBeat.o(23830);
            return;
        }
        // Each case takes a user id from the first argument by casting it to Long, and uses -1
        // when the args are null or empty. Types 813 and 812 call followAuthor with true and
        // false. Types 801 and 802 call updateFollowState with true and false. Other types are
        // ignored.
        Object[] objects = event.getArgs();
        switch (event.getType()) {
            case 813:
                long followUserId = -1;
                if (objects != null && objects.length >= 1) {
                    followUserId = (Long) objects[0];
                }
                if (specialColumnDetailView != null) {
                    specialColumnDetailView.followAuthor(followUserId, true, 2);
                }
                break;
            case 801:
                long uId2 = -1;
                if (objects != null && objects.length >= 1) {
                    uId2 = (Long) objects[0];
                }
                if (specialColumnDetailView != null) {
                    specialColumnDetailView.updateFollowState(uId2, true);
                }
                break;
            case 802:
                long uId = -1;
                if (objects != null && objects.length >= 1) {
                    uId = (Long) objects[0];
                }
                if (specialColumnDetailView != null) {
                    specialColumnDetailView.updateFollowState(uId, false);
                }
                break;
            case 812:
                long uId3 = -1;
                if (objects != null && objects.length >= 1) {
                    uId3 = (Long) objects[0];
                }
                if (specialColumnDetailView != null) {
                    specialColumnDetailView.followAuthor(uId3, false, 2);
                }
                break;
        }
        AppMethodBeat.o(23830);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
