/*
 * Shows a paged list of the users who took part in a reward activity, with a header of totals and
 * a bottom panel for the current user's own standing. onCreate reads the book, activity and type
 * from the launch intent and builds the views. It then asks for page 1. Pull-to-refresh reloads
 * page 1, and load-more asks for the next page. Each response reaches the main thread in
 * onSuccessLoadList or onErrorLoadList, which edit userinfoList, the same list object the adapter
 * renders. The header and bottom panel are redrawn only while needUpdateUserinfo is set, and
 * onActivityResult sets it again before reloading.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.qd.ui.component.widget.QDUIRoundImageView;
import com.qd.ui.component.widget.QDUITopBar;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.core.util.TimeUtil;
import com.jaltelio.QDReader.repository.entity.UserRewardInfo;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleStaticValue;
import com.jaltelio.QDReader.ui.viewholder.RewardViewHolder;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RewardUserActivity extends BaseActivity {

    /**
     * Taken from the BOOK_ID extra, or 0 when the extra is absent, and sent with every list
     * request together with activityId.
     */
    private long mBookid;
    private QDSuperRefreshLayout refreshLayout;
    private RewardUserAdapter rewardUserAdapter;
    private QDUITopBar topBar;
    private TextView contentText;
    private RelativeLayout layoutReward;
    private TextView timeFormatView;

    /**
     * Compared with ACTIVITY_TYPE_ROLE_STAR in the adapter, the header and the bottom panel to
     * choose string resources and highlight offsets; it must be read from the intent before any
     * row is bound.
     */
    private int activityType;

    private RelativeLayout notLogin;
    private TextView haveLogin;
    private TextView userRewardContent;

    private TextView bottomRewardTv;
    private TextView bottomTimeTv;

    /**
     * Character offsets into the formatted header text, used by updateTitleContent: XINGYAO_START
     * for the ROLE_STAR type, YUEPAO_START otherwise. The common length is the gap between the end
     * of the count digits and the start of the coin digits.
     */
    static int XINGYAO_START = 12;
    static int YUEPAO_START = 13;
    static int YUEPIAO_XINGYAO_COMMON_LENGTH = 6;

    private long activityId;
    /**
     * One-based page number of the request being sent; reset to 1 on refresh and raised by one
     * before each load-more request.
     */
    private int mPageNo = 1;
    /**
     * While true, the next successful response also redraws the header and the bottom panel, then
     * clears the flag so later pages and refreshes leave both as they are.
     */
    private boolean needUpdateUserinfo = true;

    /**
     * This same list instance is handed to the adapter in initView, so it is changed in place with
     * clear and addAll and never reassigned; each change is followed by notifyDataSetChanged.
     */
    List<UserRewardInfo.DataBeanX.DataBean> userinfoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(21355);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_user);
        activityId = getIntent().getLongExtra("ACTIVITY_ID", 0);
        mBookid = getIntent().getLongExtra("BOOK_ID", 0);
        activityType = getIntent().getIntExtra("ACTIVITY_TYPE", 0);
        // Must run before the first request, because both response callbacks write to the views
        // and the adapter that initView creates.
        initView();
        getUserRewardList(false);
        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(21355);
    }

    /**
     * Renders one row per entry of dataList and reads the enclosing activity's activityType to
     * choose the reward text format.
     */
    class RewardUserAdapter extends RecyclerView.Adapter<RewardViewHolder>{

        Context context;
        public RewardUserAdapter(Context context){
            AppMethodBeat.i(18975);
            this.context = context;
            AppMethodBeat.o(18975);
        }

        List<UserRewardInfo.DataBeanX.DataBean> dataList = new ArrayList<>();
        @Override
        public int getItemCount() {
            AppMethodBeat.i(19037);
            int size = dataList.size();
            AppMethodBeat.o(19037);
            return size;
        }

        @NotNull
        @Override
        public RewardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            AppMethodBeat.i(18992);
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reward_user, parent, false);
            RewardViewHolder viewHolder = new RewardViewHolder(view);
            AppMethodBeat.o(18992);
            return viewHolder;
        }

        /**
         * Keeps the reference it is given, so later edits to that list show up after
         * notifyDataSetChanged without calling this again.
         */
        public void setDataList(List<UserRewardInfo.DataBeanX.DataBean> dataList){
            this.dataList = dataList;
        }
        @Override
        public void onBindViewHolder(RewardViewHolder holder, int position) {
            AppMethodBeat.i(19031);
            UserRewardInfo.DataBeanX.DataBean temp = dataList.get(position);
            // Captured as a final local so the avatar click opens the page of the user in this
            // row.
            final long userId = temp.getUserId();
            YWImageLoader.loadImage(holder.avatarView, temp.getUserIcon(), R.drawable.alv, R.drawable.alv);
            holder.nameView.setText(temp.getUserNickname());
            // The ROLE_STAR branch passes both numbers as strings and the other branch passes the
            // raw values, so each argument must match the placeholder type in its own format
            // resource.
            if(activityType == CircleStaticValue.ACTIVITY_TYPE_ROLE_STAR){
                holder.rewardView.setText(getString(R.string.cu9, String.valueOf(temp.getActionCount()), String.valueOf(temp.getRewardCoin())));
            }else{
                holder.rewardView.setText(getString(R.string.d3w,temp.getActionCount(), temp.getRewardCoin()));
            }

            // Visibility is set in both branches because holders are recycled and would otherwise
            // keep a previous row's state; a time of 0 or less hides the view.
            if (temp.getTime() > 0) {
                holder.timeView.setVisibility(View.VISIBLE);
                holder.timeView.setText(TimeUtil.formatTime(temp.getTime()));
            } else {
                holder.timeView.setVisibility(View.GONE);
            }
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppMethodBeat.i(21012);
                    NavigationHelper.openUserHomePage(context, userId);
                    AppClickTracker.trackView(v);
                    AppMethodBeat.o(21012);
                }
            });
            AppMethodBeat.o(19031);

        }
    }

    private void initView(){
        AppMethodBeat.i(21398);
        topBar = findViewById(R.id.topBar);
        contentText = findViewById(R.id.contenttext);
        refreshLayout = findViewById(R.id.refreshLayout);
        layoutReward = findViewById(R.id.layoutreward);
        notLogin = findViewById(R.id.notlogin);
        haveLogin = findViewById(R.id.login);
        userRewardContent = findViewById(R.id.user_isreward);
        timeFormatView = findViewById(R.id.time_format);

        bottomRewardTv = findViewById(R.id.user_reward);
        bottomTimeTv = findViewById(R.id.time);


        // The adapter is bound to userinfoList before any response arrives, so the first result
        // only needs to fill the list and notify.
        rewardUserAdapter = new RewardUserAdapter(this);
        rewardUserAdapter.setDataList(userinfoList);
        refreshLayout.setAdapter(rewardUserAdapter);
        // A pull-down reloads from page 1 and replaces the rows.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                AppMethodBeat.i(17069);
                getUserRewardList(false);
                AppMethodBeat.o(17069);
            }
        });
        // Reaching the end of the list appends the next page.
        refreshLayout.setOnLoadMoreListener(new QDSuperRefreshLayout.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                AppMethodBeat.i(20626);
                getUserRewardList(true);
                AppMethodBeat.o(20626);
            }
        });
        refreshLayout.setEmptyIconAndText(getString(R.string.bc1), R.drawable.v7_ic_empty_zhongxing, false);
        topBar.setTitle(getString(R.string.c1a));
        topBar.addBackButton().setOnClickListener(this::onBackClick);
        // Only the ROLE_STAR type overrides the time column label; other types keep the layout's
        // own text.
        if(activityType == CircleStaticValue.ACTIVITY_TYPE_ROLE_STAR){
            timeFormatView.setText(getString(R.string.bz1));
        }
        AppMethodBeat.o(21398);

    }

    /**
     * Shows the error state for a failed or null response. It marks the list empty, then redraws
     * the header from a freshly built total so the previous totals are not left showing. Both
     * bottom panels are hidden as INVISIBLE, which keeps their space, and the throwable's message
     * is shown. needUpdateUserinfo is left unchanged.
     */
    private void onErrorLoadList(Throwable throwable){
        AppMethodBeat.i(21523);
        refreshLayout.setIsEmpty(true);
        rewardUserAdapter.notifyDataSetChanged();
        UserRewardInfo userRewardInfo = new UserRewardInfo();
        UserRewardInfo.DataBeanX.TotalRewardInfoBean totalRewardInfo = new UserRewardInfo.DataBeanX.TotalRewardInfoBean();
        userRewardInfo.getData().setTotalRewardInfo(totalRewardInfo);
        updateTitleContent(userRewardInfo);
        notLogin.setVisibility(View.INVISIBLE);
        layoutReward.setVisibility(View.INVISIBLE);
        refreshLayout.setLoadingError(throwable.getMessage());
        AppMethodBeat.o(21523);

    }

    /**
     * A result of 0 counts as success; any other value clears the rows and shows the server's
     * message as an error.
     */
    private void onSuccessLoadList(UserRewardInfo userRewardInfo, boolean isLoadMore){
        AppMethodBeat.i(21508);
        if(userRewardInfo.getResult() == 0){
            List<UserRewardInfo.DataBeanX.DataBean> list = userRewardInfo.getData().getData();
            UserRewardInfo.DataBeanX.UserRewardInfoBean mine = userRewardInfo.getData().getUserRewardInfo();
            refreshLayout.setRefreshing(false);
            // Passes true when hasNext is 0, which tells the layout there is no further page to
            // load.
            refreshLayout.setLoadMoreComplete(userRewardInfo.getData().getHasNext() == 0);
            if(!isLoadMore){
                // On a refresh, a count of 0 or a null or empty list wipes the old rows and shows
                // the empty state. Otherwise the rows are replaced with this page, for example 20
                // entries for page 1.
                if(userRewardInfo.getData().getCount() == 0 || list == null || list.size() == 0 ){
                    userinfoList.clear();
                    refreshLayout.setIsEmpty(true);//通知刷新列表为空
                    rewardUserAdapter.notifyDataSetChanged();
                }else{
                    userinfoList.clear();
                    userinfoList.addAll(list);
                    rewardUserAdapter.notifyDataSetChanged();
                }
            }else{
                // On load-more, an empty page adds nothing and the rows already shown stay.
                if(userRewardInfo.getData().getCount() == 0 || list == null || list.size() == 0){
                    /**没有更多数据了**/
                }else{
                    userinfoList.addAll(list);
                    rewardUserAdapter.notifyDataSetChanged();
                }

            }

            // Runs only on the first success after creation or after onActivityResult, so
            // appending page 2 or 3 does not redraw the header or the bottom panel.
            if(needUpdateUserinfo){
                updateTitleContent(userRewardInfo);
                updateBottomUserInfo(mine);
                needUpdateUserinfo = false;
            }
        }else{
            // A non-zero result drops all rows, including pages loaded earlier.
            userinfoList.clear();
            rewardUserAdapter.notifyDataSetChanged();
            refreshLayout.setLoadingError(userRewardInfo.getMessage());
        }
        AppMethodBeat.o(21508);
    }

    /**
     * Fills the user's line with three values in this order: action count, valid action count and
     * coin, using the format that matches activityType.
     */
    private void refreshBottomRewardTextView(UserRewardInfo.DataBeanX.UserRewardInfoBean mine){
        AppMethodBeat.i(21466);
        if(activityType == CircleStaticValue.ACTIVITY_TYPE_ROLE_STAR){
            bottomRewardTv.setText(getString(R.string.c2v, mine.getActionCount(), mine.getValidActionCount(), mine.getCoin()));
        }else{
            bottomRewardTv.setText(getString(R.string.d41, mine.getActionCount(), mine.getValidActionCount(), mine.getCoin()));
        }
        AppMethodBeat.o(21466);
    }

    /**
     * Shows the formatted registration time only when it is above 0 and hides the view otherwise.
     */
    private void refreshBottomTimeTextView(long registerTime){
        AppMethodBeat.i(21441);
        if(registerTime > 0){
            bottomTimeTv.setText(getString(R.string.co1, TimeUtil.formatTime(registerTime)));
            bottomTimeTv.setVisibility(View.VISIBLE);
        }else{
            bottomTimeTv.setVisibility(View.GONE);
        }
        AppMethodBeat.o(21441);
    }

    /**
     * The extra keys must match the ones onCreate reads; activityType decides which string
     * resources and offsets are used on every screen element.
     */
    public static void start(Context context, long bookId, long activityId, int activityType) {
        AppMethodBeat.i(21337);
        Intent intent = new Intent(context, RewardUserActivity.class);
        intent.putExtra("BOOK_ID", bookId);
        intent.putExtra("ACTIVITY_ID", activityId);
        intent.putExtra("ACTIVITY_TYPE", activityType);
        context.startActivity(intent);
        AppMethodBeat.o(21337);
    }

    private void onBackClick(View view) {
        AppMethodBeat.i(21552);
        this.finish();
        AppClickTracker.trackView(view);
        AppMethodBeat.o(21552);
    }

    /**
     * Switches the bottom area on the user's status. NOT_LOGIN shows the login prompt and hides
     * the reward panel. Every other status shows the reward panel with the user's name and avatar
     * and then fills text by status; a status that matches none of the three checks gets only the
     * name and avatar.
     */
    private void updateBottomUserInfo(UserRewardInfo.DataBeanX.UserRewardInfoBean userRewardInfo){
        AppMethodBeat.i(21428);
        if(userRewardInfo.getUserStatus() == CircleStaticValue.ACTIVITY_STATUS_NOT_LOGIN){
            notLogin.setVisibility(View.VISIBLE);
            layoutReward.setVisibility(View.GONE);
            haveLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppMethodBeat.i(17822);
                    // Login is opened for a result, so onActivityResult reloads the list and
                    // redraws this panel in its new state.
                    NavigationHelper.openLoginForResult(RewardUserActivity.this);
                    AppClickTracker.trackView(v);
                    AppMethodBeat.o(17822);
                }
            });

        }else{
            notLogin.setVisibility(View.GONE);
            layoutReward.setVisibility(View.VISIBLE);
            TextView userNicknameTv = layoutReward.findViewById(R.id.user_name);
            QDUIRoundImageView userIcon = layoutReward.findViewById(R.id.mUserIcon);
            userNicknameTv.setText(userRewardInfo.getUserNickname());
            YWImageLoader.loadImage(userIcon, userRewardInfo.getUserIcon(), R.drawable.alv, R.drawable.alv);
            // A user who has not registered gets fixed texts; the time view is not touched in this
            // branch.
            if(userRewardInfo.getUserStatus() == CircleStaticValue.ACTIVITY_STATUS_NOT_REGISTE){
                bottomRewardTv.setText(getString(R.string.cpq));
                userRewardContent.setText(R.string.cq0);
            }else if(userRewardInfo.getUserStatus() == CircleStaticValue.ACTIVITY_STATUS_NOT_REWARD){
                refreshBottomTimeTextView(userRewardInfo.getRegisterTime());
                refreshBottomRewardTextView(userRewardInfo);

                userRewardContent.setText(R.string.cq0);
            }else if(userRewardInfo.getUserStatus() == CircleStaticValue.ACTIVITY_STATUS_REWARD){
                refreshBottomTimeTextView(userRewardInfo.getRegisterTime());
                refreshBottomRewardTextView(userRewardInfo);

                SpannableString spannableString = new SpannableString(getString(R.string.cz6));
                // Colors the first three characters of the text, so the string resource must be at
                // least three characters long or setSpan throws.
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.lt)), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                userRewardContent.setText(spannableString);
            }
        }
        AppMethodBeat.o(21428);
    }

    /**
     * Requests one page of 20 users for the current book and activity and routes the result to the
     * success or error handler.
     */
    protected void getUserRewardList(final boolean isLoadMore){
        AppMethodBeat.i(21416);
        // For example, after page 1, two load-more calls send pages 2 and 3, and a refresh sends
        // page 1 again.
        if(isLoadMore)
            mPageNo = mPageNo + 1;
        else
            mPageNo = 1;


        // The request runs on Schedulers.io() and results are observed on AndroidSchedulers.mainThread().
        // Both callbacks update views directly.
        RetrofitManager.getCircleApi2().getRewardUserList(mBookid, activityId, mPageNo, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserRewardInfo>() {
                    @Override
                    public void accept(UserRewardInfo userRewardInfo) throws Exception {
                        AppMethodBeat.i(19952);
                        // A null response goes to the error path with a Throwable whose message
                        // reports empty data.
                        if(userRewardInfo != null){
                            onSuccessLoadList(userRewardInfo,isLoadMore);
                        }else{
                            onErrorLoadList(new Throwable("返回数据为空"));
                        }
                        AppMethodBeat.o(19952);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AppMethodBeat.i(23284);
                        // Request and parsing failures arrive here and show the error state.
                        onErrorLoadList(throwable);
                        AppMethodBeat.o(23284);
                    }
                });
        AppMethodBeat.o(21416);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(21548);
        super.onActivityResult(requestCode, resultCode, data);
        needUpdateUserinfo = true;
        getUserRewardList(false);
        AppMethodBeat.o(21548);
    }


    /**
     * Writes the participant count into the top bar subtitle and the totals into contentText,
     * coloring the digits of both numbers. Each span starts at a fixed offset, and its end is the
     * start plus the number's digit count. The offsets are correct only if the formatted text puts
     * the count at that index with exactly six characters before the coin.
     */
    public void updateTitleContent(UserRewardInfo userRewardInfo){
        AppMethodBeat.i(21539);
        int countTitle = userRewardInfo.getData().getTotalRewardInfo().getActionCount();
        long rewardCoinTitle = userRewardInfo.getData().getTotalRewardInfo().getRewardCoin();
        if(activityType == CircleStaticValue.ACTIVITY_TYPE_ROLE_STAR){
            topBar.setSubTitle(String.valueOf(userRewardInfo.getData().getCount()) + getString(R.string.ad6));
            StringBuffer titleContent = new StringBuffer(getString(R.string.cu_,countTitle,rewardCoinTitle));
            // For example, with countTitle 250 and rewardCoinTitle 1200 under ROLE_STAR, the count
            // span is 12 to 15 and the coin span is 21 to 25.
            int vipStrat = XINGYAO_START;int vipEnd = vipStrat + String.valueOf(countTitle).length();
            int moneyStrat = vipEnd + YUEPIAO_XINGYAO_COMMON_LENGTH; int moneyEnd = moneyStrat + String.valueOf(rewardCoinTitle).length();
            SpannableString spannableString = new SpannableString(titleContent.toString());
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.lt)), vipStrat, vipEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.lt)), moneyStrat, moneyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentText.setText(spannableString);
        }else{
            topBar.setSubTitle(String.valueOf(userRewardInfo.getData().getCount()) + getString(R.string.d_j));
            StringBuffer titleContent = new StringBuffer(getString(R.string.d3z,countTitle,rewardCoinTitle));
            // The other type starts at YUEPAO_START, so the same numbers give a count span of 13
            // to 16 and a coin span of 22 to 26.
            int vipStrat = YUEPAO_START;int vipEnd = vipStrat + String.valueOf(countTitle).length();
            int moneyStrat = vipEnd + YUEPIAO_XINGYAO_COMMON_LENGTH; int moneyEnd = moneyStrat + String.valueOf(rewardCoinTitle).length();
            SpannableString spannableString = new SpannableString(titleContent.toString());
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.lt)), vipStrat, vipEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.lt)), moneyStrat, moneyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentText.setText(spannableString);
        }
        AppMethodBeat.o(21539);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
