/*
 * Base class for a bottom-sheet dialog that shows gifts to send, with subclasses supplying the
 * layout, data loading, adapters and actions. Construction inflates the subclass layout and looks
 * up the shared views. Each show() calls the subclass's init(). Once gift data is loaded, bindView
 * fills the contributor row, balance and action label, then rebuilds the grid adapter and the
 * ViewPager2 adapter. Pager pages come from mHolderMap: each entry maps a view type to a layout,
 * giving either a gift grid or a big-gift holder. setPageState switches between the content,
 * loading and error views.
 */
package com.jaltelio.QDReader.ui.dialog;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dev.component.ui.grid.GridViewForScrollView;
import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.QDUIFlowLayout;
import com.qd.ui.component.widget.dialog.QDUIBaseBottomSheetDialog;
import com.qd.ui.component.widget.loading.QDUIBaseLoadingView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.repository.entity.GiftDetail;
import com.jaltelio.QDReader.repository.entity.GiftItem;
import com.jaltelio.QDReader.repository.entity.UserInfo;
import com.jaltelio.QDReader.ui.activity.BaseActivity;

import java.util.List;

public abstract class BaseSendGiftDialog extends QDUIBaseBottomSheetDialog implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
    public static final int TYPE_SELECT_NORMAL_GIFT = 1;
    public static final int TYPE_SELECT_BIG_GIFT = 2;

    /**
     * Keys of mHolderMap and the view types ViewPager2Adapter returns: 0 builds a GiftGridHolder
     * and 1 asks the subclass for a big-gift holder.
     */
    public static final int VIEW_TYPE_NORMAL_REWARD = 0;
    public static final int VIEW_TYPE_BIG_REWARD = 1;

    /**
     * States passed to setPageState; ERROR and ERROR_NO_LGOIN share one branch there.
     */
    public static final int OK = 0;
    public static final int LOADING = 1;
    public static final int ERROR_NO_LGOIN = 2;
    public static final int ERROR = 3;

    protected View mView;
    protected GridViewForScrollView mGridView;
    private RelativeLayout mBottomLayout, mTopLayout;
    private FrameLayout mErrorLayout;
    private QDUIBaseLoadingView mLoadingAnimationView;
    protected ViewPager2 mViewpager2;
    protected QDUIFlowLayout mImageLayout;
    protected TextView mTvMore;
    protected TextView mTvEmpty;
    protected TextView mTvError;
    protected TextView mTvBanlance;
    protected QDUIButton mTvAction;
    protected TextView mTvActionTitle;
    protected TextView mPay;
    private ImageView mIvHelp;

    protected Context mContext;
    protected BaseActivity mActivity;
    protected List<GiftItem> GiftList;
    protected List<GiftItem> mBigRewardList;
    protected GiftDetail mGiftDetail;
    protected long mBalance;
    protected String mStarRankActionUrl;
    /**
     * Maps view type to the layout resource to inflate for that pager page. SparseArray keeps its
     * keys sorted, so the normal-reward page (0) comes before the big-reward page (1).
     */
    protected SparseArray<Integer> mHolderMap = new SparseArray<>();
    protected BaseAdapter adapter;
    public ViewPager2Adapter mAdapter;
    /**
     * Index into GiftList, with -1 meaning nothing is selected; bindView reads
     * GiftList.get(selectedItem), so any other value must be in range.
     */
    protected int selectedItem = -1;
    protected int selectedType = -1;

    public AdapterView.OnItemClickListener onItemClickListener;

    public abstract void init();

    protected abstract int getViewId();

    protected abstract String getActionStr(int GiftPrice);

    public abstract RoleSendGiftDialog.BigGiftHolder getBigGiftHolder(View item);

    protected abstract void bindBalanceView();

    protected abstract void bindHeadView(int index, UserInfo user);

    protected abstract void getGiftList();

    protected abstract void giveGift(GiftItem giftItem);

    protected abstract void setOnItemClickListener();

    protected abstract BaseAdapter getAdapter();

    public abstract void setViewPagerViewHolder();

    @Override
    public abstract void onClick(View v);

    public class ViewPager2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // The page position picks the key stored at that index. For example, with entries for
            // 0 and 1, position 1 returns view type 1, the big-gift page.
            return mHolderMap.keyAt(position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Only the two VIEW_TYPE values are handled, written as the literals 0 and 1.
            switch (viewType) {
                case 0:
                    View view = LayoutInflater.from(mContext).inflate(
                            mHolderMap.get(VIEW_TYPE_NORMAL_REWARD),
                            parent,
                            false);
                    return new GiftGridHolder(view);

                case 1:
                    View view1 = LayoutInflater.from(mContext).inflate(
                            mHolderMap.get(VIEW_TYPE_BIG_REWARD),
                            parent,
                            false);
                    return getBigGiftHolder(view1);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Nothing to bind here.
        }

        @Override
        public int getItemCount() {
            // One page per registered view type.
            return mHolderMap.size();
        }
    }

    public class GiftGridHolder extends RecyclerView.ViewHolder {
        /**
         * Each grid page created overwrites the outer mGridView. The listener and adapter are
         * attached only if they are already set when the page is created.
         */
        public GiftGridHolder(View view) {
            super(view);
            ConstraintLayout content = view.findViewById(R.id.content);
            // Replaces the params from the XML so the content fills the whole page.
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT
            );
            content.setLayoutParams(layoutParams);
            mGridView = view.findViewById(R.id.grid_view);
            if (onItemClickListener != null) {
                mGridView.setOnItemClickListener(onItemClickListener);
            }
            if (adapter != null) {
                mGridView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public BaseSendGiftDialog(Context context) {
        super(context);
        mContext = context;
        // mActivity stays null for any other context, but bindView calls mActivity.isLogin()
        // whenever a gift is selected, so this needs a BaseActivity.
        if (context instanceof BaseActivity) {
            mActivity = (BaseActivity) context;
        }
        // Runs inside the constructor, so getViewId and getView execute before the subclass's
        // field initializers; getViewId must not depend on them.
        setContentView(getView());
    }

    /**
     * The placeholder and error drawables are set only for ids above 0. Loading through the
     * application context ties the request to the app's lifecycle, not the dialog's.
     */
    public static void loadGif(ImageView imageView, String path, int placeId, int errorId) {
        RequestOptions requestOptions = new RequestOptions()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

        if (placeId > 0) {
            requestOptions.placeholder(placeId);
        }

        if (errorId > 0) {
            requestOptions.error(errorId);
        }

        Glide.with(ApplicationContext.getInstance().getApplicationContext())
                .load(path)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * Needs mGiftDetail to be non-null before it is called.
     */
    protected void bindView() {
        if (null != mGiftDetail.GiftContributorList) {
            mImageLayout.removeAllViews();
            mImageLayout.setMaxRows(1);
            mImageLayout.setChildSpacing(DensityUtil.dpToPx(4.0f));

            // Star contributors take priority, and GiftContributorList is the fallback. This whole
            // block runs only when GiftContributorList is non-null.
            GiftDetail.Contributor contributor = mGiftDetail.StarContributorList;
            if (contributor == null) {
                contributor = mGiftDetail.GiftContributorList;
            }

            // A positive Count shows the formatted count and binds one head per entry, so
            // Contributors must be non-null then. Otherwise a fixed text is shown.
            if (contributor != null && contributor.Count > 0) {
                String format = mContext.getString(R.string.sp);
                format = String.format(format, contributor.Count);
                mTvMore.setText(format);

                List<UserInfo> contributorList = contributor.Contributors;
                for (int i = 0; i < contributorList.size(); i++) {
                    bindHeadView(i, contributorList.get(i));
                }
            } else {
                mTvMore.setText(mContext.getString(R.string.buo));
            }
        }

        bindBalanceView();

        if (GiftList != null && GiftList.size() > 0) {
            mViewpager2.setVisibility(View.VISIBLE);
            mTvEmpty.setVisibility(View.GONE);
        } else {
            mViewpager2.setVisibility(View.GONE);
            mTvEmpty.setVisibility(View.VISIBLE);
        }

        // The action label has three cases. A user who is not logged in gets a login text. A
        // balance below the price, such as mBalance 50 against GiftPrice 100, gets the a3r text.
        // Otherwise the subclass formats the price.
        if (GiftList != null && GiftList.size() > 0 && selectedItem != -1) {
            int GiftPrice = GiftList.get(selectedItem).GiftPrice;
            if (!mActivity.isLogin()) {
                mTvAction.setText(mContext.getString(R.string.aci));
            } else if (mBalance < GiftPrice) {
                mTvAction.setText(mContext.getString(R.string.a3r));
            } else {
                mTvAction.setText(getActionStr(GiftPrice));
            }
        }

        // Only enables the button here; disabling happens in getView and setPageState.
        if (selectedItem != -1) {
            mTvAction.setEnabled(true);
        }
        // The grid adapter is assigned before the pager adapter, so grid pages created by the
        // pager can attach it. setViewPagerViewHolder must fill mHolderMap before setAdapter, or
        // the pager has no pages.
        adapter = getAdapter();
        mAdapter = new ViewPager2Adapter();
        setViewPagerViewHolder();
        mViewpager2.setAdapter(mAdapter);
        setOnItemClickListener();
    }

    protected View getView() {
        // Inflated with a null root, so the root's layout params are not applied from a parent.
        mView = LayoutInflater.from(getContext()).inflate(getViewId(), null);

        mImageLayout = mView.findViewById(R.id.image_layout);
        mBottomLayout = mView.findViewById(R.id.bottom_layout);
        mTopLayout = mView.findViewById(R.id.top_layout);
        mViewpager2 = mView.findViewById(R.id.viewPagerContent);
        mTvMore = mView.findViewById(R.id.tv_more);
        mTvEmpty = mView.findViewById(R.id.tvEmpty);
        mTvBanlance = mView.findViewById(R.id.tv_banlance);
        mTvAction = mView.findViewById(R.id.tv_action_button);
        mTvAction.setChangeAlphaWhenDisable(false);
        mTvActionTitle = mView.findViewById(R.id.tv_title_gift);
        mIvHelp = mView.findViewById(R.id.iv_help);
        mErrorLayout = mView.findViewById(R.id.error_layout);
        mTvError = mView.findViewById(R.id.error_text);
        mLoadingAnimationView = mView.findViewById(R.id.loading_animation_view);
        mPay = mView.findViewById(R.id.tv_pay);

        // The pay text starts at a balance of 0 until a subclass updates it.
        SpannableString spannable = setPayStyle(0);
        mPay.setText(spannable);
        // Disabled until a gift is selected and bindView enables it.
        mTvAction.setEnabled(false);

        mTvAction.setOnClickListener(this);
        mIvHelp.setOnClickListener(this);
        mTopLayout.setOnClickListener(this);
        // The listener stays registered, so every layout pass runs onGlobalLayout.
        mView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        return mView;
    }

    @Override
    public void onGlobalLayout() {
        // Sets the peek height to the full view height, so the sheet opens showing all of its
        // content.
        setPeekHeight(mView.getHeight());
    }

    public void setPageState(int state) {
        // Hidden first for every state; only LOADING shows it again.
        mLoadingAnimationView.setVisibility(View.GONE);
        switch (state) {
            case OK: {
                mBottomLayout.setVisibility(View.VISIBLE);
                mViewpager2.setVisibility(View.VISIBLE);
                mErrorLayout.setVisibility(View.GONE);
                // OK also disables the action, so selecting a gift must enable it again.
                mTvAction.setEnabled(false);
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                    mAdapter.getItemCount();
                }
            }
            break;
            case LOADING: {
                mBottomLayout.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the pager's space in the layout while the loading view shows in
                // the error area.
                mViewpager2.setVisibility(View.INVISIBLE);
                mErrorLayout.setVisibility(View.VISIBLE);
                mTvError.setVisibility(View.GONE);
                mLoadingAnimationView.setVisibility(View.VISIBLE);
                mLoadingAnimationView.playAnimationStyle(1);
                mTvAction.setEnabled(false);
            }
            break;
            case ERROR:
            // Both error states show the same views; the text in mTvError is not changed here.
            case ERROR_NO_LGOIN: {
                mBottomLayout.setVisibility(View.INVISIBLE);
                mViewpager2.setVisibility(View.INVISIBLE);
                mErrorLayout.setVisibility(View.VISIBLE);
                mLoadingAnimationView.setVisibility(View.GONE);
                mTvError.setVisibility(View.VISIBLE);
                mTvAction.setEnabled(false);
            }
            break;
            default:
                break;
        }
    }

    protected SpannableString setPayStyle(int balance) {
        // Builds the pay text with the balance highlighted in colour a0h.
        String tip = String.valueOf(balance);
        String beginText = String.format(mContext.getString(R.string.q7), tip);
        SpannableString spannable = new SpannableString(beginText);
        // The span starts at index 2 and ends at tip.length()+3 (exclusive). For a balance of 120,
        // tip is "120" and chars 2 to 5 are coloured. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE. The
        // formatted text must be at least that long, or setSpan throws.
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.a0h)), 2, tip.length() + 3, 33);
        return spannable;
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show(), so the subclass's init() is repeated on every show.
        init();
    }
}
