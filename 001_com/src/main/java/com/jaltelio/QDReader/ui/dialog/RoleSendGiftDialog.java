package com.jaltelio.QDReader.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dev.component.ui.lay.QDGiftFrameLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.qd.ui.component.util.ViewUtils;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.qd.ui.component.widget.roundwidget.QDUIRoundConstraintLayout;
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.Urls;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.universalverify.UniversalVerify;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.GiftDetail;
import com.jaltelio.QDReader.repository.entity.GiftItem;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.UserInfo;
import com.jaltelio.QDReader.repository.entity.UserTag;
import com.jaltelio.QDReader.ui.activity.RoleGiftRankActivity;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.jaltelio.QDReader.widget.drawable.border.CircleBorderDrawable;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;
import java.util.List;

import app.skin.SkinDrawableUtil;
import app.skin.SkinManager2;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.Ref;

/**
 * Gift dialog for a book role: loads the role's gift list and the user's balance, shows normal
 * gifts in a grid (tap to select, tap again or hold to raise the count up to 99) and big gifts
 * (Type 1 and 2) on a second page, and sends the chosen gift through RoleApi.giveGift. A risk
 * check answered by the server is passed to UniversalVerify and the gift is sent again after it.
 */
public class RoleSendGiftDialog extends BaseSendGiftDialog {

    /**
     * Called after the server accepted the gift, with the gift, its count and the sender's tag.
     */
    public interface OnSendGiftListener {
        void onGiftSuccess(GiftItem gift, int count, UserTag userTag);
    }

    private static final int MAX_COUNT = 99;
    private static final long INCREASE_INTERVAL = 100L;

    /**
     * The box images of the big-gift card for Type 1 (silver) and Type 2 (golden).
     */
    public final int SILVER_BOX_URL = R.drawable.vector_baiyin_baoxiang;
    public final int GOLDEN_BOX_URL = R.drawable.vector_huangjin_baoxiang;

    private final long mBookId;
    private final long mRoleId;

    public OnSendGiftListener mListener;
    public final UniversalVerify universalVerify = new UniversalVerify();
    public final Handler mHandler = new Handler(Looper.getMainLooper());
    public final GiftIncreaseRunnable mGiftIncreaseRunnable = new GiftIncreaseRunnable();

    /**
     * Count of the selected normal gift; a big gift is always sent once.
     */
    public int selectedCount = 1;
    public int lastSelectItem = -1;
    public int mBigGiftSelectPos = -1;
    private boolean mActionUp = true;

    private TabLayout mTabLayout;
    private TabLayoutMediator mTabMediator;
    private boolean mPageCallbackAdded;

    public RoleSendGiftDialog(Context context, long bookId, long roleId) {
        super(context);
        mBookId = bookId;
        mRoleId = roleId;
        universalVerify.init(context);
    }

    public void setOnSendGiftListener(OnSendGiftListener listener) {
        mListener = listener;
    }

    /**
     * False while a gift cell is held down; the increase runnable stops once it is true.
     */
    public void setActionUp(boolean actionUp) {
        mActionUp = actionUp;
    }

    @Override
    public void init() {
        setPageState(LOADING);
        getGiftList();
    }

    @Override
    protected int getViewId() {
        return R.layout.dialog_role_send_gift;
    }

    @Override
    protected View getView() {
        View view = super.getView();
        mTabLayout = view.findViewById(R.id.tabLayout);
        return view;
    }

    @Override
    protected String getActionStr(int price) {
        return mContext == null ? "" : mContext.getString(R.string.aah);
    }

    @Override
    public void getGiftList() {
        mTvAction.setText(getActionStr(0));
        mTvActionTitle.setText(mContext.getString(R.string.c13));
        new QDHttpClient.Builder().build().get(toString(), Urls.getRoleGiftsDetailUrl(mBookId, mRoleId), new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                setPageState(ERROR);
                mTvError.setText(error.getErrorMessage());
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                if (result == null || !result.isSuccess()) {
                    setPageState(ERROR);
                    return;
                }
                try {
                    ServerResponse<GiftDetail> response = new Gson().fromJson(result.getData(), new ServerGiftDetailTypeToken().getType());
                    if (response.code != 0) {
                        setPageState(ERROR);
                        mTvError.setText(response.message);
                        return;
                    }
                    mGiftDetail = response.data;
                    if (mGiftDetail == null) {
                        return;
                    }
                    mStarRankActionUrl = mGiftDetail.StarRankActionUrl;
                    mBalance = mGiftDetail.Balance != null ? mGiftDetail.Balance.Balance : 0;
                    splitGifts(mGiftDetail.GiftList);
                    // A reload starts with nothing selected, as the lists may have changed.
                    selectedItem = -1;
                    lastSelectItem = -1;
                    mBigGiftSelectPos = -1;
                    selectedCount = 1;
                    selectedType = TYPE_SELECT_NORMAL_GIFT;
                    setPageState(OK);
                    bindView();
                } catch (Exception e) {
                    onError(result);
                }
            }
        });
    }

    /**
     * Big gifts (Type 1 and 2) go to the big-gift page, all others to the normal grid.
     */
    private void splitGifts(List<GiftItem> gifts) {
        GiftList = new ArrayList<>();
        mBigRewardList = new ArrayList<>();
        if (gifts == null) {
            return;
        }
        for (GiftItem item : gifts) {
            if (item.Type == 1 || item.Type == 2) {
                item.isSelected = false;
                mBigRewardList.add(item);
            } else {
                GiftList.add(item);
            }
        }
    }

    @Override
    protected void bindView() {
        super.bindView();
        mViewpager2.setCurrentItem(0, false);
        if (!mPageCallbackAdded) {
            mPageCallbackAdded = true;
            mViewpager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    onGiftPageSelected(position);
                }
            });
        }
        if (mTabMediator != null) {
            mTabMediator.detach();
            mTabMediator = null;
        }
        if (mTabLayout != null) {
            boolean hasBigPage = mHolderMap.size() > 1;
            mTabLayout.setVisibility(hasBigPage ? View.VISIBLE : View.GONE);
            if (hasBigPage) {
                mTabMediator = new TabLayoutMediator(mTabLayout, mViewpager2, GiftTabConfigurator.Companion.instance());
                mTabMediator.attach();
                mTabLayout.getTabAt(0).setText(R.string.role_gift_tab_normal);
                mTabLayout.getTabAt(1).setText(R.string.role_gift_tab_big);
            }
        }
    }

    /**
     * The visible page decides which selection the action button sends.
     */
    private void onGiftPageSelected(int position) {
        boolean bigPage = position < mHolderMap.size() && mHolderMap.keyAt(position) == VIEW_TYPE_BIG_REWARD;
        selectedType = bigPage ? TYPE_SELECT_BIG_GIFT : TYPE_SELECT_NORMAL_GIFT;
        GiftItem item = getSelectedGift();
        if (item == null) {
            mTvAction.setText(getActionStr(0));
            mTvAction.setEnabled(false);
            mPay.setText(setPayStyle(0));
            return;
        }
        if (bigPage) {
            selectedCount = 1;
        }
        bindLBPriceView(item.GiftPrice);
    }

    private GiftItem getSelectedGift() {
        if (selectedType == TYPE_SELECT_BIG_GIFT) {
            if (mBigRewardList != null && mBigGiftSelectPos >= 0 && mBigGiftSelectPos < mBigRewardList.size()) {
                return mBigRewardList.get(mBigGiftSelectPos);
            }
            return null;
        }
        if (GiftList != null && selectedItem >= 0 && selectedItem < GiftList.size()) {
            return GiftList.get(selectedItem);
        }
        return null;
    }

    /**
     * Shows the total for the selected gift (price times count) and sets the action button to
     * match: log in, not enough balance, or send.
     */
    public void bindLBPriceView(int price) {
        int count = selectedType == TYPE_SELECT_BIG_GIFT ? 1 : selectedCount;
        int total = price * count;
        mTvAction.setEnabled(true);
        if (!mActivity.isLogin()) {
            mTvAction.setText(mContext.getString(R.string.aci));
        } else if (mBalance < total) {
            mTvAction.setText(mContext.getString(R.string.a3r));
        } else {
            mTvAction.setText(getActionStr(total));
        }
        mPay.setText(setPayStyle(total));
    }

    @Override
    public void setViewPagerViewHolder() {
        mHolderMap.clear();
        mHolderMap.put(VIEW_TYPE_NORMAL_REWARD, R.layout.item_view_pager_normal_gift);
        if (mBigRewardList != null && !mBigRewardList.isEmpty()) {
            mHolderMap.put(VIEW_TYPE_BIG_REWARD, R.layout.item_view_pager_big_gift);
        }
    }

    @Override
    public BigGiftHolder getBigGiftHolder(View item) {
        return new BigGiftHolder(item, this);
    }

    @Override
    protected void bindHeadView(int index, final UserInfo sendUser) {
        ImageView header = new ImageView(mContext);
        header.setId(R.id.layoutHead);
        // The first three heads get a coloured ring, the others a plain background.
        int ringColor = index == 0 ? R.color.zm : index == 1 ? R.color.op : index == 2 ? R.color.ot : 0;
        if (ringColor != 0) {
            header.setBackgroundDrawable(new CircleBorderDrawable(ContextCompat.getColor(mContext, ringColor), DensityUtil.dpToPx(1.0F), -1.0F));
            int padding = DensityUtil.dpToPx(2.0F);
            header.setPadding(padding, padding, padding, padding);
        } else {
            header.setBackgroundResource(R.drawable.wg);
            header.setPadding(0, 0, 0, 0);
        }
        YWImageLoader.loadCircleCrop(header, sendUser.UserIcon, R.drawable.alv, R.drawable.alv);
        mImageLayout.addView(header);
        header.getLayoutParams().width = mContext.getResources().getDimensionPixelOffset(R.dimen.jt);
        header.getLayoutParams().height = mContext.getResources().getDimensionPixelOffset(R.dimen.jt);
        header.setOnClickListener(view -> NavigationHelper.openUserHomePage(mContext, sendUser.UserId));
    }

    @Override
    protected void bindBalanceView() {
        boolean known = mActivity.isLogin() && mBalance >= 0;
        String balanceTip = mContext.getString(R.string.r7, known ? String.valueOf(mBalance) : "--");
        SpannableString spannableString = new SpannableString(balanceTip);
        spannableString.setSpan(new ForegroundColorSpan(SkinManager2.getColorWithContext(mContext, R.color.a28)), 0, balanceTip.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(SkinManager2.getColorWithContext(mContext, R.color.zm)), 3, balanceTip.length() - 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvBanlance.setText(spannableString);
    }

    @Override
    protected BaseAdapter getAdapter() {
        return new NormalGiftAdapter(this);
    }

    /**
     * Normal gift cells handle their own taps and long presses (QDGiftFrameLayout), so the grid
     * needs no item click listener.
     */
    @Override
    protected void setOnItemClickListener() {
        onItemClickListener = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_help) {
            if (mGiftDetail != null && mGiftDetail.HelpActionUrl != null) {
                mActivity.openUrl(mGiftDetail.HelpActionUrl);
            }
        } else if (id == R.id.top_layout) {
            // The contributors row opens the role's gift rank, which links on to the star rank.
            RoleGiftRankActivity.start(mContext, mBookId, mRoleId, 0, mStarRankActionUrl);
        } else if (id == R.id.tv_action_button) {
            if (!mActivity.isLogin()) {
                mActivity.login();
                return;
            }
            final GiftItem giftItem = getSelectedGift();
            if (giftItem == null) {
                QDToast.show(mActivity, mActivity.getString(R.string.bqu), Toast.LENGTH_SHORT);
                return;
            }
            int count = selectedType == TYPE_SELECT_BIG_GIFT ? 1 : selectedCount;
            int total = giftItem.GiftPrice * count;
            if (total > mBalance) {
                // QDRoleDetailActivity reloads the gift list when the charge (119) returns.
                mActivity.charge("RoleSendGiftDialog", 119);
                return;
            }
            // large gifts need an extra confirmation
            if (total >= 5000) {
                QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(mContext);
                builder.setButtonType(0);
                builder.setTitle("确认打赏");
                builder.setOkText(String.format(mContext.getString(R.string.c_o), String.valueOf(total)));
                builder.setOkListener((dialog, which) -> giveGift(giftItem));
                builder.setOnDismissListener((dialog) -> { });
                builder.setWidth(DensityUtil.dpToPx(290.0F));
                builder.build().show();
            } else {
                giveGift(giftItem);
            }
        }
    }

    @Override
    protected void giveGift(GiftItem giftItem) {
        giveGift(giftItem, "", 0, "", "", "", "", "");
    }

    /**
     * Sends the gift; the verify arguments are empty on the first try and carry the results of
     * the risk check when GiveGiftSubscriber sends it again.
     */
    public void giveGift(GiftItem giftItem, String sessionKey, int banId, String ticket, String randStr,
                         String challenge, String validate, String seccode) {
        int count = selectedType == TYPE_SELECT_BIG_GIFT ? 1 : selectedCount;
        RetrofitManager.getRoleApi().giveGift(mBookId, mRoleId, giftItem.GiftId, count, sessionKey, banId,
                        ticket, randStr, challenge, validate, seccode, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GiveGiftSubscriber(this, giftItem),
                        throwable -> QDToast.show(mContext, throwable.getMessage(), Toast.LENGTH_SHORT));
    }

    @Override
    public void dismiss() {
        mActionUp = true;
        mHandler.removeCallbacks(mGiftIncreaseRunnable);
        super.dismiss();
    }

    /**
     * While a selected normal gift is held, adds one to the count every INCREASE_INTERVAL up to
     * MAX_COUNT and shows it in the target view.
     */
    public class GiftIncreaseRunnable implements Runnable {
        private TextView mTargetView;

        public void setTargetView(TextView targetView) {
            mTargetView = targetView;
        }

        @Override
        public void run() {
            if (mActionUp || selectedCount >= MAX_COUNT || GiftList == null
                    || selectedItem < 0 || selectedItem >= GiftList.size()) {
                return;
            }
            selectedCount++;
            if (mTargetView != null) {
                mTargetView.setVisibility(View.VISIBLE);
                mTargetView.setText("x" + selectedCount);
            }
            bindLBPriceView(GiftList.get(selectedItem).GiftPrice);
            mHandler.postDelayed(this, INCREASE_INTERVAL);
        }
    }

    public class NormalGiftAdapter extends BaseAdapter {
        public final RoleSendGiftDialog dialog;

        public class GiftViewHolder {
            public ImageView giftImage;
            public TextView nameText;
            public TextView priceText;
            public TextView numText;

            public GiftViewHolder(View view) {
                giftImage = view.findViewById(R.id.ivGift);
                nameText = view.findViewById(R.id.tvGift);
                priceText = view.findViewById(R.id.tvPrice);
                numText = view.findViewById(R.id.tvCount);
            }
        }

        public NormalGiftAdapter(RoleSendGiftDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public int getCount() {
            return GiftList == null ? 0 : GiftList.size();
        }

        @Override
        public Object getItem(int position) {
            return GiftList == null ? null : GiftList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GiftViewHolder holder;
            if (convertView == null) {
                // The cell sits in a QDGiftFrameLayout, which tells taps from long presses.
                QDGiftFrameLayout frame = new QDGiftFrameLayout(mContext);
                View cell = LayoutInflater.from(mContext).inflate(R.layout.role_gift_grid_item_, frame, false);
                frame.addView(cell);
                int contentWidth = (ScreenUtil.getScreenWidth() - mContext.getResources().getDimensionPixelOffset(com.ixlefen.ywlogin.ui.R.dimen.length_16) * 3) / 3;
                frame.setLayoutParams(new ViewGroup.LayoutParams(contentWidth, contentWidth));
                convertView = frame;
                holder = new GiftViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GiftViewHolder) convertView.getTag();
            }
            Ref.ObjectRef<View> cellRef = new Ref.ObjectRef<>();
            cellRef.element = convertView;
            QDGiftFrameLayout frame = (QDGiftFrameLayout) convertView;
            frame.setOnClick(new NormalGiftSelectAction(this, position));
            frame.setOnLongPressDown(new NormalGiftPressAction(this, holder, position, cellRef));
            frame.setOnLongPressUp(new NormalGiftReleaseAction(this));

            GiftItem giftItem = GiftList.get(position);
            holder.priceText.setText(String.format(mContext.getString(R.string.d2k), giftItem.GiftPrice));
            holder.nameText.setText(!StringUtils2.isBlank(giftItem.GiftName) ? giftItem.GiftName : "");
            boolean selected = selectedItem == position && selectedType != TYPE_SELECT_BIG_GIFT;
            String image = selected && !StringUtils2.isBlank(giftItem.ImageSelected) ? giftItem.ImageSelected : giftItem.ImageUnselected;
            if (!StringUtils2.isBlank(image)) {
                loadGif(holder.giftImage, image, 0, 0);
            }
            if (selected) {
                ViewUtils.setBackgroundCompat(convertView, SkinDrawableUtil.loadDrawable(mContext, R.drawable.tj));
                int color = SkinManager2.getColorWithContext(mContext, R.color.zm);
                holder.nameText.setTextColor(color);
                holder.priceText.setTextColor(color);
                holder.numText.setVisibility(View.VISIBLE);
                holder.numText.setText("x" + selectedCount);
            } else {
                ViewUtils.setBackgroundCompat(convertView, SkinDrawableUtil.loadDrawable(mContext, R.drawable.mm));
                holder.nameText.setTextColor(SkinManager2.getColorWithContext(mContext, R.color.a2a));
                holder.priceText.setTextColor(SkinManager2.getColorWithContext(mContext, R.color.a28));
                holder.numText.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * The big-gift page: a card showing the selected big gift for this user, book and role, and
     * the list of big gifts below it.
     */
    public static class BigGiftHolder extends RecyclerView.ViewHolder {
        public final RoleSendGiftDialog dialog;

        public BigGiftHolder(View itemView, RoleSendGiftDialog dialog) {
            super(itemView);
            this.dialog = dialog;
            RecyclerView recyclerView = itemView.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new GridLayoutManager(dialog.getContext(), 3));
            // With nothing chosen yet the first big gift is selected.
            if (dialog.mBigGiftSelectPos < 0 && !dialog.mBigRewardList.isEmpty()) {
                dialog.mBigRewardList.get(0).isSelected = true;
                dialog.mBigGiftSelectPos = 0;
            }
            BigGiftAdapter adapter = new BigGiftAdapter(this,
                    itemView.findViewById(R.id.tvUserName),
                    itemView.findViewById(R.id.tvBookName),
                    itemView.findViewById(R.id.tvReward),
                    itemView.findViewById(R.id.tvTag),
                    (QDUIRoundFrameLayout) itemView.findViewById(R.id.bgBorder),
                    (QDUIRoundConstraintLayout) itemView.findViewById(R.id.bgCard),
                    itemView.findViewById(R.id.ivBaoxiang),
                    itemView.findViewById(R.id.ivBadge),
                    itemView.findViewById(R.id.ivFans),
                    itemView.findViewById(R.id.ivSSR),
                    itemView,
                    dialog.getContext(),
                    R.layout.item_role_big_gift,
                    dialog.mBigRewardList);
            adapter.setOnItemClickListener(new BigGiftItemClickListener(adapter, this));
            recyclerView.setAdapter(adapter);
        }
    }
}
