/*
 * Hosts a tabbed column square screen, with a ViewPager of SpecialColumnPagerAdapter pages bound
 * to a tab indicator. A toolbar more button and any OK activity results are passed to the first
 * page's SpecialColumnSquareFragment. The screen also runs a follow prompt. A result for request
 * code 1031 stores a user ID and a post ID, and onPause records the time. onResume asks checkFavor
 * for the follow state when the user was away longer than the configured timeout. If the user does
 * not follow, a RecommendFollowView loads recommendations, and a later onLoginComplete may call
 * MicroBlogApi.a and flip mIsFavor.
 */
package com.jaltelio.QDReader.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.qd.ui.component.widget.tab.QDUIViewPagerIndicator;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.qd.ui.component.helper.DisplayUtils;
import com.jaltelio.QDReader.component.api.MicroBlogApi;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.network.QDHttpCallbackForData;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.follow.QDFollowFavBean;
import com.jaltelio.QDReader.repository.entity.follow.QDFollowFavListBean;
import com.jaltelio.QDReader.ui.adapter.SpecialColumnPagerAdapter;
import com.jaltelio.QDReader.ui.fragment.SpecialColumnSquareFragment;
import com.jaltelio.QDReader.ui.view.RecommendFollowView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SpecialColumnSquareActivity extends BaseActivity {

    QDUIViewPagerIndicator tabLayout;
    QDViewPager viewPager;
    SpecialColumnPagerAdapter adapter;

    private RecommendFollowView recommendFollowView;
    /**
     * Follow state for mFollowUserId from the last checkFavor response. It is true only when the
     * first returned entry has isFavor 1, and it is inverted after a successful MicroBlogApi.a
     * call.
     */
    private boolean mIsFavor;
    /**
     * Written in onPause and read in onResume. It stays 0 until the first pause, so the first
     * resume after creation never queries.
     */
    private long startTime;
    private long endTime;
    /**
     * User ID taken from a request 1031 result. A value of 0 means no follow prompt is pending,
     * and onPause clears it when the user is logged in.
     */
    private long mFollowUserId = 0L;
    /**
     * Post ID from the same result, passed on to the recommendation request.
     */
    private long postId;

    private void initView() {
        AppMethodBeat.i(19729);
        tabLayout = findViewById(R.id.tabLayout);
        // Each tab title is sized to half of getScreenSize(this)[0], so a value of 1080 gives 540.
        tabLayout.setTitleViewWidth(DisplayUtils.getScreenSize(this)[0] / 2);
        viewPager = findViewById(R.id.viewPager);
        viewPager.setOffscreenPageLimit(2);
        // This must come after viewPager is assigned, because initViewPage sets the adapter on it
        // and binds the tabs to it.
        initViewPage();
        AppMethodBeat.o(19729);
    }

    /**
     * Asks checkFavor whether userId follows friendUserId. The call is tied to the activity
     * lifecycle and the response is handled on the main thread. Errors are swallowed, so a failed
     * check shows no prompt.
     */
    @SuppressLint("CheckResult")
    private void queryFollow(long userId, long friendUserId) {
        AppMethodBeat.i(19731);
        RetrofitManager.getServiceW()
                .checkFavor(userId, Long.toString(friendUserId))
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> handleFollowResponse(response), t -> {

                });
        AppMethodBeat.o(19731);
    }

    /**
     * Opens the more dialog of the first page's fragment whichever page is showing. The click is
     * tracked even when the adapter holds no such fragment.
     */
    private void onMoreClick(View itemView) {
        AppMethodBeat.i(19738);
        if (adapter != null && adapter.getCount() > 0 && adapter.getItem(0) != null &&
                adapter.getItem(0) instanceof SpecialColumnSquareFragment) {
            SpecialColumnSquareFragment specialColumnSquareFragment = (SpecialColumnSquareFragment) adapter.getItem(0);
            specialColumnSquareFragment.showMoreDialog(itemView);
        }
        AppClickTracker.trackView(itemView);
        AppMethodBeat.o(19738);
    }

    /**
     * Only a RESULT_OK response with a non-empty follow list is used, and only its first entry
     * counts. An isFavor of 1 sets mIsFavor true. Any other value sets it false and starts a
     * recommendation load for mFollowUserId and postId.
     */
    private void handleFollowResponse(ServerResponse response) throws Exception {
        AppMethodBeat.i(19737);
        if (response != null && response.code == ServerResponse.RESULT_OK) {
            QDFollowFavListBean qdFollowFavListBean = (QDFollowFavListBean) response.getData();
            if (qdFollowFavListBean != null) {
                List<QDFollowFavBean> followFavBeans = qdFollowFavListBean.getFollowList();
                if (followFavBeans != null && followFavBeans.size() > 0) {
                    int isFavor = followFavBeans.get(0).getIsFavor();
                    if (isFavor == 1) {
                        mIsFavor = true;
                    } else {
                        mIsFavor = false;
                    }
                    //如果没有关注的话展示关注view
                    if (!mIsFavor) {
                        recommendFollowView = new RecommendFollowView(this);
                        recommendFollowView.requestRecommendFollowData(mFollowUserId, 9, 0, postId, 0);
                    }
                    // The early return needs its own AppMethodBeat.o call, so the entry recorded
                    // at the top is closed on every exit path.
                    AppMethodBeat.o(19737);
                    return;
                }
            }
        }
        AppMethodBeat.o(19737);
    }

    /**
     * setCurrentItem(0) runs before the page listener is added, so the first page never triggers
     * onPageSelected. That is why onCreate configures the right button for page 0 itself.
     */
    public void initViewPage() {
        AppMethodBeat.i(19734);
        adapter = new SpecialColumnPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(adapter);
        tabLayout.bindViewPager(viewPager, 0);
        viewPager.setCurrentItem(0);
        viewPager.setOffscreenPageLimit(2);
        //设置ViewPager滑动监听器
        ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                AppMethodBeat.i(18934);
                // The tracker item carries the page index as text, so swiping to the second page
                // passes "1".
                configRightButton(new SingleTrackerItem(String.valueOf(position)));
                AppMethodBeat.o(18934);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };

        viewPager.addOnPageChangeListener(changeListener);
        AppMethodBeat.o(19734);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(19735);
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is the platform's Activity.RESULT_OK value, and any other result is ignored entirely.
        if (resultCode == -1) {
            // The first page's fragment receives the result only while it is the visible page.
            if (viewPager != null && viewPager.getCurrentItem() == 0
                    && adapter != null && adapter.getCount() > 0 && adapter.getItem(0) != null &&
                    adapter.getItem(0) instanceof SpecialColumnSquareFragment) {
                SpecialColumnSquareFragment specialColumnSquareFragment = (SpecialColumnSquareFragment) adapter.getItem(0);
                specialColumnSquareFragment.onActivityResult(requestCode, resultCode, data);
            }
            // A request 1031 result arms the follow prompt. onActivityResult is delivered before
            // onResume, so the resume that follows already sees the new mFollowUserId.
            if (requestCode == 1031 && data != null) {
                mFollowUserId = data.getLongExtra("recommendUserId", 0);
                postId = data.getLongExtra("postId", 0L);
            }
        }
        AppMethodBeat.o(19735);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(19728);
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.activity_special_column_square);

        initView();

        if (mToolbar != null) {
            setTitle(getString(R.string.dcd));
        }
        setRightButton(R.drawable.vector_gengduo, R.color.a2a, view -> onMoreClick(view));
        configRightButton(new SingleTrackerItem("0"));
        HashMap<String, String> hashMap = new HashMap<>();
        configActivityData(this, hashMap);
        AppMethodBeat.o(19728);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppMethodBeat.i(19736);
        // Back always ends the screen with result -1 and consumes the event. Other keys go to the
        // base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(-1);
            finish();
            AppMethodBeat.o(19736);
            return true;
        }

        boolean result = super.onKeyDown(keyCode, event);
        AppMethodBeat.o(19736);
        return result;
    }

    @Override
    protected void onLoginComplete() {
        AppMethodBeat.i(19732);
        super.onLoginComplete();
        // The MicroBlogApi.a call needs three things: a pending prompt, a user who does not follow
        // yet, and a chase click recorded by the recommendation view. Otherwise login completion
        // does nothing more here.
        if (mFollowUserId > 0 && !mIsFavor) {
            if (recommendFollowView != null) {
                if (recommendFollowView.getIsClickChase()) {
                    MicroBlogApi.a(this, mFollowUserId, false, new QDHttpCallbackForData<JSONObject>() {
                        @Override
                        public void onError(int code, String msg) {
                            AppMethodBeat.i(19367);
                            showToast(msg);
                            AppMethodBeat.o(19367);
                        }

                        @Override
                        public void onSuccess(JSONObject resultObj, String msg, int code) {
                            AppMethodBeat.i(19363);
                            showToast(getResources().getString(R.string.cz3));
                            // The call only runs while mIsFavor is false, so inverting it here
                            // leaves it true.
                            mIsFavor = !mIsFavor;
                            AppMethodBeat.o(19363);
                        }
                    });
                }
            }
        }
        AppMethodBeat.o(19732);
    }

    @Override
    protected void onPause() {
        AppMethodBeat.i(19733);
        super.onPause();
        // The pause time starts the away interval that onResume measures.
        startTime = System.currentTimeMillis();
        // A logged-in user's pending prompt is dropped on every pause. A stored ID therefore lasts
        // only until the first pause after the result that set it.
        if (isLogin() && mFollowUserId > 0) {
            mFollowUserId = 0;
        }
        AppMethodBeat.o(19733);
    }

    @Override
    protected void onResume() {
        AppMethodBeat.i(19730);
        super.onResume();
        endTime = System.currentTimeMillis();
        if (startTime > 0) {
            endTime = System.currentTimeMillis();
            long userId = QDUserManager.getInstance().getUserId();
            long nInterval = endTime - startTime;
            // Both the interval and the timeout are compared as milliseconds. With a timeout of
            // 3000, being away 5000 ms queries and being away 2000 ms does not. The target must
            // also differ from the current user.
            if (nInterval > QDAppConfigHelper.getPopFavorTimeout() && mFollowUserId > 0 && mFollowUserId != userId) {
                queryFollow(userId, mFollowUserId);
            }
        }
        AppMethodBeat.o(19730);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus changes are passed on to AppMethodBeat after the base handling.
        AppMethodBeat.at(this, hasFocus);
    }
}
