/*
 * Shows a user's capsule posts in a RecyclerView. The data comes in from outside through
 * setListBeans and setUserPageItem, and the nested view holder builds each row. A row shows the
 * page owner's avatar and nickname, a styled title followed by the plain body, and the first image
 * found in the rich content. Tapping the card opens the post's detail page. Tapping the like icon
 * or count flips the like state at once, sends it to the server and flips it back if the request
 * fails; the toggles change the bean in the list, so a later rebind shows the same state.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.util.TextCleanUtils;
import com.qd.ui.component.widget.QDUIRoundImageView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.fonts.FontTypeUtil;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.core.util.ClickGuard;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.core.util.TimeUtil;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.BitmapInfoItem;
import com.jaltelio.QDReader.repository.entity.follow.QDLikeBean;
import com.jaltelio.QDReader.repository.entity.homepage.CapsuleListBean;
import com.jaltelio.QDReader.repository.entity.homepage.HomePageItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.jaltelio.richtext.EllipsizeRichTextView;
import com.jaltelio.richtext.RichTextUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import app.skin.SkinManager2;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QDHomePageCapsuleListAdapter extends QDRecyclerViewAdapter {

    /**
     * Backing data, where null counts as empty. setListBeans only replaces the reference and sends
     * no change notification, so new data shows only after the owner refreshes the adapter.
     */
    private List<CapsuleListBean> listBeans;
    /**
     * Page owner shared by every row: its avatar and nickname are drawn on each card. While it or
     * its user info is null, bindData fills nothing in.
     */
    protected HomePageItem mUserPageItem;

    public QDHomePageCapsuleListAdapter(Context context) {
        super(context);
    }


    @Override
    protected int getContentItemCount() {
        // AppMethodBeat.i and AppMethodBeat.o mark method entry and exit for the Matrix tracer.
        // Every i is paired with an o before each return in this file.
        AppMethodBeat.i(13948);
        int itemCount = listBeans == null ? 0 : listBeans.size();
        AppMethodBeat.o(13948);
        return itemCount;
    }

    @Override
    public Object getItem(int i) {
        AppMethodBeat.i(13976);
        CapsuleListBean item = getItemBean(i);
        AppMethodBeat.o(13976);
        return item;
    }

    /**
     * The cast holds because every content holder comes from onCreateContentItemViewHolder below.
     * The shared page item is passed along with the row's bean.
     */
    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        AppMethodBeat.i(13966);
        ((QDHomePageCapsuleViewHolder) viewHolder).bindData(getItemBean(i),mUserPageItem);
        AppMethodBeat.o(13966);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup viewGroup, int i) {
        AppMethodBeat.i(13960);
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View inflate = mInflater.inflate(R.layout.v7_homepage_personal_capsule_item, viewGroup, false);
        QDHomePageCapsuleViewHolder qdHomePageCapsuleViewHolder = new QDHomePageCapsuleViewHolder(inflate);
        AppMethodBeat.o(13960);
        return qdHomePageCapsuleViewHolder;
    }


    public void setListBeans(List<CapsuleListBean> listBeans) {
        this.listBeans = listBeans;
    }

    public CapsuleListBean getItemBean(int position) {
        AppMethodBeat.i(13972);
        // A null list gives null, but an index outside a non-null list throws from List.get.
        CapsuleListBean capsuleListBean = listBeans == null ? null : listBeans.get(position);
        AppMethodBeat.o(13972);
        return capsuleListBean;
    }

    public void setUserPageItem(HomePageItem item) {
        mUserPageItem = item;
    }


    public static class QDHomePageCapsuleViewHolder extends BaseViewHolder {
        private ImageView avatarView;
        private TextView nameView;
        private TextView timeView;
        private EllipsizeRichTextView contentView;
        private QDUIRoundImageView coverImageView;
        private TextView replyCountView;
        private ImageView likeIcon;
        private TextView likeCountView;

        private Context context;
        /**
         * Read once when the holder is created, from the SWITCH_SYSTEM_FONT preference. Holders
         * created before the setting changes keep the old value.
         */
        private boolean useSystemFont;

        public QDHomePageCapsuleViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(14252);
            context = itemView.getContext();
            avatarView = itemView.findViewById(R.id.iv_avatar);
            nameView = itemView.findViewById(R.id.tv_username);
            timeView = itemView.findViewById(R.id.tv_time);
            contentView = itemView.findViewById(R.id.tv_content);
            coverImageView = itemView.findViewById(R.id.iv_img);
            replyCountView = itemView.findViewById(R.id.tv_replycount);
            likeIcon = itemView.findViewById(R.id.iv_likecount);
            likeCountView = itemView.findViewById(R.id.tv_likecount);
            useSystemFont = PreferenceUtils.getBoolean(context, "SWITCH_SYSTEM_FONT");
            AppMethodBeat.o(14252);
        }

        /**
         * Opens the detail page inside the app only when three things hold: the click is not a
         * rapid repeat, the holder's context is a BaseActivity, and the bean has a non-empty
         * detail URL. In every other case it does nothing.
         */
        private void openDetailUrl(CapsuleListBean bean) {
            AppMethodBeat.i(14304);
            if(!ClickGuard.isRapidClick() && context instanceof BaseActivity && !TextUtils.isEmpty(bean.getDetailH5Url())){
                ((BaseActivity)context).openInternalUrl(bean.getDetailH5Url());
                AppMethodBeat.o(14304);
                return;
            }
            AppMethodBeat.o(14304);
        }

        /**
         * Every exit records the click with AppClickTracker. A rapid repeat click ends with no
         * state change, and so does a logged-out user, who is sent to login. A context that is not
         * a BaseActivity skips the login check and goes on to send the like.
         */
        private void onLikeClick(CapsuleListBean item, View view) {
            AppMethodBeat.i(14353);
            if(ClickGuard.isRapidClick()){
                AppClickTracker.trackClick(view);
                AppMethodBeat.o(14353);
                return;
            }
            if(context instanceof BaseActivity && !((BaseActivity)context).isLogin()){
                ((BaseActivity)context).login();
                AppClickTracker.trackClick(view);
                AppMethodBeat.o(14353);
                return;
            }
            // The item is toggled and redrawn before the request is sent. So the status passed to
            // the like request is already the new one, and the error path toggles it back.
            this.toggleLike(item);
            // Constant passed as the first argument of the like request. The post id fills both id
            // slots, and the last argument is 0.
            int targetId = 2100;
            // The response is observed on the main thread because the error callback redraws the
            // like views.
            RetrofitManager.getServiceW().likeDynamicWithResource(targetId, item.getId(), item.getId(), item.getLikeStatus(), 0L).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new QDBaseObserver<QDLikeBean>() {
                @Override
                protected boolean onHandleError(int code,String message) {
                    AppMethodBeat.i(13296);
                    // revert the optimistic toggle when the request fails
                    toggleLike(item);
                    boolean check = super.onHandleError(code, message);
                    AppMethodBeat.o(13296);
                    return check;
                }

                // On success the optimistic status and count stay as they are.
                @Override
                protected void onHandleSuccess(QDLikeBean like){

                }
            });
            AppClickTracker.trackClick(view);
            AppMethodBeat.o(14353);
        }

        private void onCardClick(CapsuleListBean item,View view) {
            AppMethodBeat.i(14334);
            openDetailUrl(item);
            AppClickTracker.trackClick(view);
            AppMethodBeat.o(14334);
        }

        /**
         * Redraws only the like icon and count from the bean. Status 1 uses the filled icon and
         * colour zm; any other value uses the outline icon and colour a28. The count goes through
         * NumberFormatter with the R.string.d8h text as its second argument.
         */
        private void updateLikeView(CapsuleListBean item) {
            AppMethodBeat.i(14329);
            likeCountView.setText(NumberFormatter.formatCount(item.getLikeCount(), context.getResources().getString(R.string.d8h)));
            if (item.getLikeStatus() == 1) {
                likeIcon.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(context, R.drawable.vector_zanhou, R.color.zm));
                likeCountView.setTextColor(SkinManager2.getColor(R.color.zm));
            } else {
                likeIcon.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(context, R.drawable.vector_zan, R.color.a28));
                likeCountView.setTextColor(SkinManager2.getColor(R.color.a28));
            }
            AppMethodBeat.o(14329);
        }

        /**
         * Status 0 becomes 1 and the count rises by one. Any other status becomes 0 and the count
         * drops by one, but never below zero. Example: status 1 with count 1 gives 1 - 1 = 0,
         * which is not > 0, so the count is set to 0; status 1 with count 0 also ends at 0. Two
         * calls restore the original state unless that floor was hit.
         */
        private void toggleLike(CapsuleListBean item) {
            AppMethodBeat.i(14314);
            if (item.getLikeStatus() == 0) {
                item.setLikeStatus(1);
                item.setLikeCount(item.getLikeCount() + 1L);
            } else {
                item.setLikeStatus(0);
                if (item.getLikeCount() - 1 > 0) {
                    item.setLikeCount(item.getLikeCount() - 1);
                } else {
                    item.setLikeCount(0);
                }
            }
            this.updateLikeView(item);
            AppMethodBeat.o(14314);
        }

        /**
         * Returns at once when the bean, the page item or its user info is null. It also returns
         * right after setting the time when RichTextUtil gives no elements, so the content, cover,
         * counts and listeners are then left as they were.
         */
        public void bindData(CapsuleListBean item,HomePageItem userPageItem) {
            AppMethodBeat.i(14293);
            if (item == null || userPageItem == null || userPageItem.getUserInfoBean() == null) {
                AppMethodBeat.o(14293);
                return;
            }
            // Avatar and nickname come from the page owner, not the bean. R.drawable.alv is given
            // for both drawable arguments.
            YWImageLoader.loadCircleCrop(avatarView, userPageItem.getUserInfoBean().getHeadImage(), R.drawable.alv, R.drawable.alv);
            nameView.setText(userPageItem.getUserInfoBean().getNickName());
            timeView.setText(TimeUtil.formatTime(item.getCreateTime()));

            // Only the second array of the split result is read below, as the source of the cover
            // image.
            JSONArray[] elements = RichTextUtil.splitElements(item.getRichContext(), null, null);
            if (elements == null) {
                AppMethodBeat.o(14293);
                return;
            }
            // A null or empty title becomes "", so the spans below cover zero characters and only
            // the body shows.
            String title = TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle();
            String contentStr = TextCleanUtils.removeBlank(item.getContent());
            SpannableStringBuilder content = new SpannableStringBuilder(title);
            // TypefaceSpan built from a Typeface object needs API 28. Below that, or when the user
            // chose the system font, the title is made bold instead.
            if (Build.VERSION.SDK_INT >= 28 && !useSystemFont) {
                content.setSpan(new TypefaceSpan(FontTypeUtil.getInstance().getTypeface(4)), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                content.setSpan(new StyleSpan(Typeface.BOLD), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The spans are set before the body is appended and are EXCLUSIVE_EXCLUSIVE, so they
            // do not grow over the appended text. Example: title "Hi" and body "abc" give spans
            // over 0..2 and plain text over 2..5.
            content.setSpan(new ForegroundColorSpan(SkinManager2.getColor(R.color.a2a)), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.append(contentStr);

            contentView.setText(content);
            try {
                String imgUrl = "";
                // Scans in order and stops at the first element whose Type is 3. That element's
                // Text is itself a JSON object, which BitmapInfoItem parses to get the Url.
                JSONArray array = elements[1];
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.optJSONObject(i);
                        int type = jsonObject.optInt("Type");
                        String text = jsonObject.optString("Text");
                        if (type == 3) {
                            imgUrl = new BitmapInfoItem(new JSONObject(text)).Url;
                            break;
                        }
                    }
                }

                // A blank URL, including the case where no image was found, hides the cover. A
                // non-blank URL loads into the cover with R.drawable.a8g passed as the drawable
                // argument.
                if (!StringUtils2.isBlank(imgUrl)) {
                    YWImageLoader.loadImage(coverImageView, imgUrl, R.drawable.a8g);
                    coverImageView.setVisibility(View.VISIBLE);
                } else {
                    coverImageView.setVisibility(View.GONE);
                }

            } catch (JSONException e) {
                // Malformed image JSON is logged and treated the same as having no image.
                Logger.exception(e);
                coverImageView.setVisibility(View.GONE);
            }

            replyCountView.setText(NumberFormatter.formatCount(item.getLikeCount(), context.getResources().getString(R.string.blw)));
            updateLikeView(item);
            // Listeners are replaced on every bind and capture this bean, so a recycled holder
            // acts on the item it currently shows. The icon and the count share one listener.
            View.OnClickListener onLikeClickListener = v -> this.onLikeClick(item, v);
            likeIcon.setOnClickListener(onLikeClickListener);
            likeCountView.setOnClickListener(onLikeClickListener);
            itemView.setOnClickListener(v -> this.onCardClick(item, v));

            AppMethodBeat.o(14293);
        }
    }
}
