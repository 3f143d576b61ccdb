/*
 * Runs a gift-sending dialog for one post in a circle, built on BaseSendGiftDialog and using its
 * shared fields (mGiftDetail, GiftList, mBalance, selectedItem and the views). init shows a
 * loading state and calls getGiftList, whose callback fills those fields and then calls bindView
 * so the grid and balance appear. GiftAdapter draws the grid from GiftList and highlights
 * selectedItem, which onGiftSelected sets before refreshing the adapter. Tapping the action button
 * in onClick checks login, selection and balance, then calls giveGift directly or after a
 * confirmation dialog; a successful send stores the new balance and notifies the
 * OnGiftSentListener. Each AppMethodBeat.i call is closed by a matching AppMethodBeat.o before the
 * method returns.
 */
package com.jaltelio.QDReader.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qd.ui.component.util.ViewUtils;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.component.api.CircleApi;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.widget.drawable.border.CircleBorderDrawable;
import com.jaltelio.QDReader.repository.entity.GiftDetail;
import com.jaltelio.QDReader.repository.entity.GiftItem;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.UserInfo;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import app.skin.SkinDrawableUtil;
import app.skin.SkinManager2;

import org.json.JSONObject;

public class CirclePostSendGiftDialog extends BaseSendGiftDialog implements View.OnClickListener {

    /**
     * Callback for the owner of the dialog; onGiftSent is called only after the server answers a
     * send with Result 0, receiving the gift that was sent.
     */
    public interface OnGiftSentListener{
        public void onGiftSent(GiftItem giftItem);
    }


    /**
     * Sent with postId to both the gift-list request and the send request, and used as the spdid
     * of each tracker item.
     */
    private long circleId;

    private long postId;

    /**
     * Set through setListener and may stay null; giveGift checks for null before calling it.
     */
    private OnGiftSentListener listener;

    /**
     * Only passed on as the ex1 value of tracker items built in buildTrackerItem.
     */
    private int source;

    public CirclePostSendGiftDialog(Context context, long circleId, long postId, int source) {
        super(context);

        this.circleId = circleId;
        this.postId = postId;
        this.source = source;
    }


    /**
     * Adds one round avatar to mImageLayout for the user at index. Indexes 0, 1 and 2 get a 1dp
     * circular border in their own colour with 2dp padding so the border shows around the picture;
     * any other index gets a plain background and no padding. The width and height are set after
     * addView because the layout params exist only once the view has a parent. Tapping the avatar
     * opens that user's home page.
     */
    @Override
    protected void bindHeadView(int index, final UserInfo sendUser) {
        AppMethodBeat.i(24289);
        ImageView header = new ImageView(mContext);
        header.setId(R.id.layoutHead);
        if (index == 0) {
            header.setBackgroundDrawable(new CircleBorderDrawable(ContextCompat.getColor(mContext, R.color.zm), DensityUtil.dpToPx(1.0F), -1.0F));
            header.setPadding(DensityUtil.dpToPx(2.0F), DensityUtil.dpToPx(2.0F), DensityUtil.dpToPx(2.0F), DensityUtil.dpToPx(2.0F));
        } else if (index == 1) {
            header.setBackgroundDrawable(new CircleBorderDrawable(ContextCompat.getColor(mContext, R.color.op), DensityUtil.dpToPx(1.0F), -1.0F));
            header.setPadding(DensityUtil.dpToPx(2.0F), DensityUtil.dpToPx(2.0F), DensityUtil.dpToPx(2.0F), DensityUtil.dpToPx(2.0F));
        } else if (index == 2) {
            header.setBackgroundDrawable(new CircleBorderDrawable(ContextCompat.getColor(mContext, R.color.ot), DensityUtil.dpToPx(1.0F), -1.0F));
            header.setPadding(DensityUtil.dpToPx(2.0F), DensityUtil.dpToPx(2.0F), DensityUtil.dpToPx(2.0F), DensityUtil.dpToPx(2.0F));
        } else {
            header.setBackgroundResource(R.drawable.wg);
            header.setPadding(0, 0, 0, 0);
        }

        YWImageLoader.loadCircleCrop(header, sendUser.UserIcon, R.drawable.alv, R.drawable.alv);
        mImageLayout.addView(header);
        header.getLayoutParams().width = mContext.getResources().getDimensionPixelOffset(R.dimen.jt);
        header.getLayoutParams().height = mContext.getResources().getDimensionPixelOffset(R.dimen.jt);

        header.setOnClickListener(view -> openUserProfile(sendUser,view));
        AppMethodBeat.o(24289);
    }

    /**
     * Opens the home page for sendUser.UserId, then records the click for the view that was
     * tapped.
     */
    private void openUserProfile(UserInfo sendUser , View view) {
        AppMethodBeat.i(24304);
        NavigationHelper.openUserHomePage(mContext, sendUser.UserId);
        AppClickTracker.trackClick(view);
        AppMethodBeat.o(24304);
    }

    /**
     * Runs after the gift list has loaded; it resets the pager to page 0, the only page registered
     * in setViewPagerViewHolder, and gives the avatar row a factory that builds a tracker item per
     * index.
     */
    @Override
    protected void bindView() {
        AppMethodBeat.i(24246);
        super.bindView();
        mViewpager2.setCurrentItem(0);
        mImageLayout.setAdapter(this::buildTrackerItem);
        AppMethodBeat.o(24246);
    }

    /**
     * Builds the tracker item for an avatar; index is not used, so every avatar reports the same
     * post id, circle id, column and source.
     */
    private SingleTrackerItem buildTrackerItem(int index) {
        AppMethodBeat.i(24310);
        SingleTrackerItem item = new SingleTrackerItem(String.valueOf(postId));
        item.setSpdid(String.valueOf(circleId));
        item.setCol("dashangtiezi");
        item.setEx1(String.valueOf(source));
        AppMethodBeat.o(24310);
        return item;
    }


    /**
     * Ignores priceByState and returns the same string resource for any price, or an empty string
     * when mContext is null.
     */
    @Override
    protected String getActionStr(int priceByState) {
        AppMethodBeat.i(24295);
        String string = mContext == null ? "" : mContext.getString(R.string.aah);
        AppMethodBeat.o(24295);
        return string;
    }

    /**
     * Registers the normal gift layout for pager position 0 only.
     */
    @Override
    public void setViewPagerViewHolder() {
        AppMethodBeat.i(24300);
        mHolderMap.put(0, R.layout.item_view_pager_normal_gift);
        AppMethodBeat.o(24300);
    }


    /**
     * Sets the action button texts, then requests the gift detail for this circle and post. On
     * success the response is parsed as ServerResponse of GiftDetail; code 0 copies the star rank
     * URL, the gift list and the balance into the base fields, with a missing Balance object
     * treated as 0, before bindView runs. A non-zero code puts the page into the same state the
     * error path uses and shows the server message.
     */
    @Override
    public void getGiftList() {
        AppMethodBeat.i(24158);
        mTvAction.setText(getActionStr(0));
        mTvActionTitle.setText(mContext.getString(R.string.c13));
        CircleApi.blockCircleUser(mContext, circleId , postId , new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(24843);
                setPageState(3);
                mTvError.setText(error.getErrorMessage());
                AppMethodBeat.o(24843);
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(24834);
                // A null or unsuccessful result shows the error page.
                if (result != null && result.isSuccess()) {
                    try {
                        // Any exception while parsing or binding, such as malformed JSON or a null
                        // response object, is caught below and passed to onError with the same
                        // response.
                        ServerResponse serverResponse = new Gson().fromJson(result.getData(), new TypeToken<ServerResponse<GiftDetail>>() {
                        }.getType());
                        if (serverResponse.code == 0) {
                            mGiftDetail = (GiftDetail) serverResponse.data;
                            if (mGiftDetail != null) {
                                mStarRankActionUrl = mGiftDetail.StarRankActionUrl;
                                GiftList = mGiftDetail.GiftList;
                                if (mGiftDetail.Balance != null) {
                                    mBalance = mGiftDetail.Balance.Balance;
                                } else {
                                    mBalance = 0;
                                }
                                setPageState(0);
                                bindView();
                                GiftDetail.Contributor giftContributorList = mGiftDetail.GiftContributorList;
                                if (giftContributorList != null) {
                                    // The contributor text is formatted once; more than 3
                                    // contributors uses it as is, 1 to 3 drops its first character
                                    // with substring(1), and 0 clears it. For example Count 2
                                    // shows the formatted text minus its first character.
                                    String moreText = String.format(mContext.getString(R.string.c18), giftContributorList.Count);
                                    if (giftContributorList.Count > 3) {
                                        mTvMore.setText(moreText);
                                    } else if(giftContributorList.Count > 0) {
                                        mTvMore.setText(moreText.substring(1));
                                    } else {
                                        mTvMore.setText("");
                                    }
                                }
                                mTvMore.setCompoundDrawables(null, null, null, null);
                                // A selection can already be set before this reload, so the pay
                                // text is rebuilt from that gift's price.
                                if (selectedItem != -1) {
                                    int vipPriceByState = GiftList.get(selectedItem).GiftPrice;
                                    SpannableString spannableString = setPayStyle(vipPriceByState);
                                    mPay.setText(spannableString);
                                }

                            }
                        } else {
                            setPageState(3);
                            mTvError.setText(serverResponse.message);
                        }
                    } catch (Exception e) {
                        onError(result);
                    }
                } else {
                    setPageState(3);
                }
                AppMethodBeat.o(24834);
            }
        });
        AppMethodBeat.o(24158);
    }



    /**
     * Shows the balance line in two colours. The balance is shown only when the user is logged in
     * and mBalance is not negative, otherwise "--" is used. The whole text gets one colour, then
     * characters from index 3 up to length minus 2 get the highlight colour; for a 12 character
     * text that covers indexes 3 to 9.
     */
    @Override
    protected void bindBalanceView() {
        AppMethodBeat.i(24141);
        boolean isLogin = mActivity.isLogin() && mBalance >= 0;
        String balanceText = isLogin ? String.valueOf(mBalance) : "--";
        String balanceTip = mContext.getString(R.string.r7, balanceText);
        int strLen = balanceTip.length();
        int balenceLen = strLen - 2;

        SpannableString spannableString = new SpannableString(balanceTip);
        spannableString.setSpan(new ForegroundColorSpan(SkinManager2.getColorWithContext(mContext, R.color.a28)), 0, strLen,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(SkinManager2.getColorWithContext(mContext, R.color.zm)), 3, balenceLen,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTvBanlance.setText(spannableString);
        AppMethodBeat.o(24141);
    }


    /**
     * Returns a fresh GiftAdapter on each call; it reads GiftList and selectedItem live, so it
     * does not hold its own copy of the data.
     */
    @Override
    protected BaseAdapter getAdapter() {
        AppMethodBeat.i(24119);
        GiftAdapter giftAdapter = new GiftAdapter();
        AppMethodBeat.o(24119);
        return giftAdapter;
    }

    /**
     * Adapter for the gift grid. GiftList may be null before the request succeeds, in which case
     * the grid has no items and getGiftItem returns null.
     */
    protected class GiftAdapter extends BaseAdapter {

        /**
         * Caches the three child views of a cell so a recycled cell skips the lookups.
         */
        private class GiftViewHolder {
            public ImageView giftImage;
            public TextView nameText;
            public TextView priceText;

            public GiftViewHolder(View view) {
                AppMethodBeat.i(24533);
                giftImage = view.findViewById(R.id.ivGift);
                nameText = view.findViewById(R.id.tvGift);
                priceText = view.findViewById(R.id.tvPrice);
                AppMethodBeat.o(24533);
            }
        }

        public GiftAdapter() {
        }

        /**
         * Returns null only when GiftList is null; a position outside the list is passed straight
         * to List.get.
         */
        public GiftItem getGiftItem(int position) {
            AppMethodBeat.i(24790);
            GiftItem giftItem = null;
            if (GiftList != null) {
                giftItem = GiftList.get(position);
            }
            AppMethodBeat.o(24790);
            return giftItem;
        }

        @Override
        public int getCount() {
            AppMethodBeat.i(24784);
            int count = 0;
            if (GiftList != null) {
                count = GiftList.size();
            }
            AppMethodBeat.o(24784);
            return count;
        }

        @Override
        public Object getItem(int position) {
            AppMethodBeat.i(24832);
            GiftItem item = getGiftItem(position);
            AppMethodBeat.o(24832);
            return item;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A new cell is inflated only when there is no view to reuse, and its side is sized to a
         * third of the screen width after removing three gaps. For example a 1080 px screen with a
         * 48 px gap gives (1080 - 144) / 3 = 312 px square cells. The holder is kept in the tag so
         * reused cells skip findViewById.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AppMethodBeat.i(24827);
            GiftViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.role_gift_grid_item_, parent, false);
                int contentWidth = (ScreenUtil.getScreenWidth() - mContext.getResources().getDimensionPixelOffset(com.ixlefen.ywlogin.ui.R.dimen.length_16) * 3) / 3;
                convertView.getLayoutParams().height = contentWidth;
                convertView.getLayoutParams().width = contentWidth;
                holder = new GiftViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GiftViewHolder) convertView.getTag();
            }

            GiftItem giftItem = getGiftItem(position);
            if (null != giftItem) {
                holder.priceText.setText(String.format(mContext.getString(R.string.d2k), giftItem.GiftPrice));
                holder.nameText.setText(!StringUtils2.isBlank(giftItem.GiftName) ? giftItem.GiftName : "");

                // The unselected image loads first for every cell; for the selected cell it is
                // then replaced by the selected image when one exists.
                if (!StringUtils2.isBlank(giftItem.ImageUnselected)) {
                    loadGif(holder.giftImage, giftItem.ImageUnselected, 0, 0);
                }

                // Selected and unselected cells set the background and both text colours each
                // time, because a recycled view may still carry the other state.
                if (selectedItem == position) {
                    ViewUtils.setBackgroundCompat(convertView, SkinDrawableUtil.loadDrawable(mContext,R.drawable.tj));
                    int color = SkinManager2.getColorWithContext(mContext, R.color.zm);
                    holder.nameText.setTextColor(color);
                    holder.priceText.setTextColor(color);
                    if (!StringUtils2.isBlank(giftItem.ImageSelected)) {
                        loadGif(holder.giftImage, giftItem.ImageSelected, 0, 0);
                    }
                } else {
                    ViewUtils.setBackgroundCompat(convertView, SkinDrawableUtil.loadDrawable(mContext,R.drawable.mm));
                    int colorPrimary = SkinManager2.getColorWithContext(mContext, R.color.a2a);
                    int colorSecondary = SkinManager2.getColorWithContext(mContext, R.color.a28);
                    holder.nameText.setTextColor(colorPrimary);
                    holder.priceText.setTextColor(colorSecondary);

                }
            }
            AppMethodBeat.o(24827);
            return convertView;
        }

    }


    /**
     * Stores the grid click handler in the base field; it calls onGiftSelected with the click
     * arguments.
     */
    @Override
    protected void setOnItemClickListener() {
        AppMethodBeat.i(24145);
        onItemClickListener = (adapterView, view, position, id) -> onGiftSelected(adapterView, view, position, id);
        AppMethodBeat.o(24145);
    }

    /**
     * Saves position as selectedItem before anything else, so the adapter and onClick see the new
     * choice. A negative position disables the action button and returns early. Otherwise the
     * button text depends on state: logged out gets one text, a balance below the gift price gets
     * another, and only an affordable gift gets the action text and a new pay text. The adapter is
     * then refreshed so the highlight moves to the new cell.
     */
    private void onGiftSelected(AdapterView<?> adapterView, View view, int position, long id) {
        AppMethodBeat.i(24343);
        selectedItem = position;
        if (selectedItem < 0) {
            mTvAction.setEnabled(false);
            AppClickTracker.trackItemClick(adapterView, view, position);
            AppMethodBeat.o(24343);
            return;
        } else {
            mTvAction.setEnabled(true);
        }
        int vipPriceByState = GiftList.get(position).GiftPrice;
        if (!mActivity.isLogin()) {
            mTvAction.setText(mContext.getString(R.string.aci));
        } else if (mBalance < vipPriceByState) {
            mTvAction.setText(mContext.getString(R.string.a3r));
        } else {
            mTvAction.setText(getActionStr(vipPriceByState));
            SpannableString spannableString = setPayStyle(vipPriceByState);
            mPay.setText(spannableString);
        }
        adapter.notifyDataSetChanged();
        AppClickTracker.trackItemClick(adapterView, view, position);
        AppMethodBeat.o(24343);
    }

    /**
     * Entry point for loading: sets the loading page state before the request so the dialog is not
     * blank while waiting.
     */
    @Override
    public void init() {
        AppMethodBeat.i(24109);
        setPageState(1);
        getGiftList();
        AppMethodBeat.o(24109);
    }


    /**
     * After showing the dialog, records a page view with this class name as page name, column
     * "dashangtiezi", type "25" and the post id.
     */
    @Override
    public void show() {
        AppMethodBeat.i(24237);
        super.show();
        AutoTracker.track(new AutoTrackerItem.Builder()
                .setPn(CirclePostSendGiftDialog.class.getSimpleName())
                .setCol("dashangtiezi")
                .setPdt("25")
                .setPdid(postId+"")
                .buildPage());
        AppMethodBeat.o(24237);
    }

    @Override
    protected int getViewId() {
        return R.layout.dialog_role_send_gift;
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setListener(OnGiftSentListener listener) {
        this.listener = listener;
    }


    @Override
    protected View getView() {
        AppMethodBeat.i(24148);
        View view = super.getView();
        AppMethodBeat.o(24148);
        return view;
    }

    /**
     * The help icon opens HelpActionUrl only when the gift detail has loaded and the URL is not
     * null. The action button runs its checks in order: not logged in starts login, no selection
     * shows a toast, a null gift stops, and a price above mBalance opens charging. A gift that
     * costs exactly the balance is allowed through. Each early exit records the click before
     * returning.
     */
    @Override
    public void onClick(View v) {
        AppMethodBeat.i(24219);
        int id = v.getId();
        if (id == R.id.iv_help) {
            if (mGiftDetail != null) {
                String url = mGiftDetail.HelpActionUrl;
                if (url != null) {
                    mActivity.openUrl(url);
                }
            }
        } else if (id == R.id.tv_action_button) {
            if (!mActivity.isLogin()) {
                mActivity.login();
                AppClickTracker.trackClick(v);
                AppMethodBeat.o(24219);
                return;
            }
            if (selectedItem < 0) {
                QDToast.show(mActivity, mActivity.getString(R.string.bqu), Toast.LENGTH_SHORT);
                AppClickTracker.trackClick(v);
                AppMethodBeat.o(24219);
                return;
            }
            GiftItem giftItem = GiftList.get(selectedItem);
            if (giftItem == null) {
                AppClickTracker.trackClick(v);
                AppMethodBeat.o(24219);
                return;
            }

            // 余额不足
            if (giftItem.GiftPrice > mBalance) {
                mActivity.charge("CirclePostSendGiftDialog", 119);
                AppClickTracker.trackClick(v);
                AppMethodBeat.o(24219);
                return;
            }

            // Reads the first feedback entry and builds a string from its value and name when the
            // value is positive; the string is not used afterwards.
            if (giftItem.Feedback != null && giftItem.Feedback.size() > 0) {
                GiftItem.FeedBackInfo feedbackInfo = giftItem.Feedback.get(0);
                if (feedbackInfo != null && feedbackInfo.Value > 0) {
                    String auto_feedbackInfo = feedbackInfo.Value + feedbackInfo.Name;
                }
            }

            // large gifts need an extra confirmation
            if (giftItem.GiftPrice >= 5000) {
                // This dialog is dismissed before the confirmation is built, so it stays closed
                // whether the user confirms or cancels. The threshold is inclusive: a price of
                // 5000 asks for confirmation while 4999 is sent at once.
                dismiss();

                QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(mContext);
                builder.setButtonType(0);
                builder.setTitle("确认打赏");
                builder.setOkText(String.format(mContext.getString(R.string.c_o), String.valueOf(giftItem.GiftPrice)));
                builder.setOkListener((dialog, which) -> onConfirmGift(giftItem, dialog, which));
                builder.setOnDismissListener((dialog) -> { });
                builder.setWidth(DensityUtil.dpToPx(290.0F));
                builder.build().show();
            } else {
                giveGift(giftItem);
            }

        }

        AppClickTracker.trackClick(v);
        AppMethodBeat.o(24219);
    }

    /**
     * Called from the confirmation OK button; dialog and which are not used and the gift is sent
     * with the same giveGift call as the direct path.
     */
    private void onConfirmGift(GiftItem giftItem, DialogInterface dialog, int which) {
        AppMethodBeat.i(24320);
        giveGift(giftItem);
        AppMethodBeat.o(24320);
    }

    /**
     * Sends one unit of giftItem for this circle and post. A network error shows its message as a
     * toast. A reply with Result 0 stores Data.Balance in mBalance, with optLong giving 0 when the
     * key is absent, and then notifies the listener. Result -1109315 shows nothing and leaves the
     * balance unchanged, and any other code shows the server Message. A reply that does not parse
     * as JSON is ignored.
     */
    @Override
    protected void giveGift(final GiftItem giftItem) {
        AppMethodBeat.i(24229);
        CircleApi.v(mContext, circleId, postId, giftItem.GiftId, 1, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(24957);
                QDToast.show(mContext, error.getErrorMessage(), Toast.LENGTH_SHORT);
                AppMethodBeat.o(24957);
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(24954);
                JSONObject json = result.toJsonObject();
                if (json != null) {
                    int resultCode = json.optInt("Result");
                    switch (resultCode) {
                        case 0:
                            JSONObject jsonObject = json.optJSONObject("Data");
                            mBalance = jsonObject.optLong("Balance");
                            if (listener != null) {
                                listener.onGiftSent(giftItem);
                            }
                            break;
                        case -1109315:
                            break;
                        default:
                            QDToast.show(mContext, json.optString("Message"), Toast.LENGTH_SHORT);
                            break;
                    }
                }
                AppMethodBeat.o(24954);
            }
        });
        AppMethodBeat.o(24229);
    }

    /**
     * Always returns null, so this dialog supplies no large-gift holder for any item view.
     */
    @Override
    public RoleSendGiftDialog.BigGiftHolder getBigGiftHolder(View itemView) {
        return null;
    }
}
