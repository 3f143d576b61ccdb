/*
 * Renders a list of capsule posts: avatar, name, time, a rich-text body prefixed by a styled
 * title, the first image attachment, and comment and like counts. Binding splits each item's rich
 * content into text elements and attachments, then builds one spannable from them. A like tap
 * flips the item's FollowInteractionModule at once, sends the request, and flips it back if the
 * request fails. Because that module lives in the data item, the changed state survives rebinding.
 * Tapping the body text or the row opens a detail URL that lists the ids of every item in the
 * current list.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.qd.ui.component.widget.QDUIRoundImageView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.fonts.FontTypeUtil;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.core.util.TimeUtil;
import com.jaltelio.QDReader.core.util.ClickGuard;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.BitmapInfoItem;
import com.jaltelio.QDReader.repository.entity.FollowInteractionModule;
import com.jaltelio.QDReader.repository.entity.MyCollectionCapsuleItem;
import com.jaltelio.QDReader.repository.entity.follow.QDLikeBean;
import com.jaltelio.QDReader.repository.entity.richtext.element.IRTBaseElement;
import com.jaltelio.QDReader.repository.entity.richtext.element.RTAtBean;
import com.jaltelio.QDReader.repository.entity.richtext.element.RTTopicBean;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.jaltelio.richtext.EllipsizeRichTextView;
import com.jaltelio.richtext.RichTextMovementMethod;
import com.jaltelio.richtext.RichTextUtil;
import com.jaltelio.richtext.emojiview.span.EmojiTextHelper;
import com.jaltelio.richtext.util.RichTextHelper;
import com.ixlefen.component.imageloader.YWImageLoader;

import app.skin.SkinManager2;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 胶囊列表
 */
public class QDUserCapsuleFictionAdapter extends QDRecyclerViewAdapter {
    /**
     * Starts empty; setData may replace it with null, which the count and getCapsuleItem both
     * treat as no data.
     */
    private List<MyCollectionCapsuleItem> mCapsuleList = new ArrayList<>();
    /**
     * Read once at construction, so a later change to the font switch does not affect an existing
     * adapter.
     */
    private boolean isSystemFont;
    /**
     * Sent as the first argument of every like request from this list.
     */
    private final int APPID_CAPSULE_LIKE = 2100;

    public QDUserCapsuleFictionAdapter(Context context) {
        super(context);
        isSystemFont = PreferenceUtils.getBoolean(context, "SWITCH_SYSTEM_FONT");
    }

    @Override
    protected int getContentItemCount() {
        return mCapsuleList != null ? mCapsuleList.size() : 0;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.v7_homepage_personal_capsule_item, parent, false);
        CapsuleViewHolder viewHolder = new CapsuleViewHolder(view);
        return viewHolder;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        CapsuleViewHolder holder = (CapsuleViewHolder) viewHolder;
        final MyCollectionCapsuleItem capsuleItem = getCapsuleItem(position);
        // An item without a user or interaction module returns before any view is touched.
        if (capsuleItem == null || capsuleItem.getUserModule() == null || capsuleItem.getInteractionModule() == null) {
            return;
        }
        //加载头像
        YWImageLoader.loadCircleCrop(holder.avatarView, capsuleItem.getUserModule().getUserIcon(), R.drawable.alv, R.drawable.alv);
        //加载用户名称
        holder.usernameView.setText(capsuleItem.getUserModule().getUserName());
        //加载发布时间
        holder.timeView.setText(TimeUtil.formatTime(capsuleItem.getUserModule().getTime()));

        // Index 0 holds the text elements and index 1 the attachments; a null result stops binding
        // after avatar, name and time.
        JSONArray[] freeElements = RichTextUtil.splitElements(capsuleItem.getRichContext(), null, null);
        if (freeElements == null) {
            return;
        }
        JSONArray jsonArray = freeElements[0];
        if (jsonArray == null) {
            // Clears the text and click handling a recycled holder may still carry from an
            // earlier item.
            holder.contentView.setText("");
            holder.contentView.setMovementMethod(null);
        } else {
            final SpannableStringBuilder elementsSSB = RichTextUtil.buildRichTextFromArray(holder.contentView, jsonArray, this::onElementClick, false, null);
            // A null or empty title becomes "", so the title spans below cover zero characters.
            String title = (!TextUtils.isEmpty(capsuleItem.getTitle())) ? capsuleItem.getTitle() : "";
            SpannableStringBuilder titleSSB = new SpannableStringBuilder(title);
            // The TypefaceSpan constructor that takes a Typeface exists only from API 28, so older
            // devices, and users who chose the system font, get a bold title instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !isSystemFont) {
                titleSSB.setSpan(new TypefaceSpan(FontTypeUtil.getInstance().getTypeface(4)), 0, titleSSB.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                titleSSB.setSpan(new StyleSpan(Typeface.BOLD), 0, titleSSB.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            titleSSB.setSpan(new ForegroundColorSpan(SkinManager2.getColor(R.color.a2a)), 0, titleSSB.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // append mutates titleSSB and returns it, so resultSSB is the same builder with the
            // title placed before the body elements.
            SpannableStringBuilder resultSSB  = titleSSB.append(elementsSSB);
            RichTextHelper.processSpans(resultSSB, holder.contentView);
            EmojiTextHelper.setEmojiText(holder.contentView, resultSSB, true);
            // A fresh movement method is set on each bind; taps on plain text that are not an
            // element open the detail page.
            RichTextMovementMethod mm = new RichTextMovementMethod();
            mm.setOnTextClickListener(() -> {
                onItemClick(capsuleItem);
            });
            holder.contentView.setMovementMethod(mm);
        }

        //最多显示4行
        holder.contentView.setMaxLines(4);
        //加载图片
        try {
            // Stays empty when there is no image attachment, which hides the image view below.
            String pictureUrl = "";
            JSONArray attachElements = freeElements[1];
            if (attachElements != null) {
                for (int i = 0; i < attachElements.length(); ++i) {
                    JSONObject elementObj = attachElements.optJSONObject(i);
                    int type = elementObj.optInt("Type");
                    String content = elementObj.optString("Text");
                    // Only type 3 attachments are images, and their Text is a JSON string of image
                    // info; the break keeps the first one, so for attachment types [1, 3, 3] the
                    // second attachment's Url is used.
                    if (type == 3) {
                        // Malformed JSON throws here and is handled by the catch below.
                        BitmapInfoItem bitmapInfoItem = new BitmapInfoItem(new JSONObject(content));
                        pictureUrl = bitmapInfoItem.Url;
                        break;
                    }
                }
            }
            if (!StringUtils2.isEmpty(pictureUrl)) {
                YWImageLoader.loadImage(holder.imageView, pictureUrl, R.drawable.a8g);
                holder.imageView.setVisibility(View.VISIBLE);
            } else {
                holder.imageView.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            // A malformed attachment is logged and the image view is hidden.
            holder.imageView.setVisibility(View.GONE);
            Logger.exception(e);
        }

        //评论量
        holder.replyCountView.setText(NumberFormatter.formatCount(capsuleItem.getInteractionModule().getCommentCount(), ctx.getResources().getString(R.string.blw)));

        //点赞量
        FollowInteractionModule followInteractionModule = capsuleItem.getInteractionModule();
        showLikeStatus(holder, followInteractionModule);
        // The lambda captures this holder and the item's own module, so toggling changes the data
        // item as well as the views.
        View.OnClickListener likeClick = v -> {
            onLikeClick(holder, followInteractionModule, capsuleItem, v);
        };
        holder.likeIconView.setOnClickListener(likeClick);
        holder.likeCountView.setOnClickListener(likeClick);

        // Only the last row hides its divider: with 5 items, position 4 gives 5 == 5.
        if (getContentItemCount() == position + 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(v -> {
            onItemViewClick(capsuleItem, v);
        });
    }

    private void onLikeClick(CapsuleViewHolder holder, FollowInteractionModule followInteractionModule, MyCollectionCapsuleItem capsuleItem, View it) {
        // Rapid repeat taps are still tracked but change nothing.
        if (ClickGuard.isRapidClick()) {
            AppClickTracker.trackClick(it);
            return;
        }
        // A logged-out user inside a BaseActivity is sent to login and the like is not toggled;
        // other contexts skip this check.
        if (ctx instanceof BaseActivity && !((BaseActivity) ctx).isLogin()) {
            ((BaseActivity) ctx).login();
            AppClickTracker.trackClick(it);
            return;
        }
        // Toggling before the request updates the UI at once, and the request then carries the new
        // status; the capsule id fills both id arguments.
        toggleLikeStatus(holder, followInteractionModule);
        RetrofitManager.getFollowApi().likeDynamicWithResource(APPID_CAPSULE_LIKE, capsuleItem.getId(), capsuleItem.getId(), followInteractionModule.getLikeStatus(), 0L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<QDLikeBean>() {
                    @Override
                    protected void onHandleSuccess(QDLikeBean qdLikeBean) {

                    }

                    @Override
                    protected boolean onHandleError(int code, String message) {
                        // Toggling again on error restores the previous status and redraws the
                        // holder.
                        toggleLikeStatus(holder, followInteractionModule);
                        return super.onHandleError(code, message);
                    }
                });
        AppClickTracker.trackClick(it);
    }

    private void gotoCapsuleDetail(MyCollectionCapsuleItem capsuleItem) {
        // openInternalUrl needs a BaseActivity, so any other context does nothing, and rapid
        // repeat taps are ignored.
        if (ClickGuard.isRapidClick() || !(ctx instanceof BaseActivity)) {
            return;
        }
        if (TextUtils.isEmpty(capsuleItem.getDetailH5Url())) {
            return;
        }
        // The parameters are added with '&'. With a detail URL "x?a=1" and item ids 7 and 9, the
        // loop yields "x?a=1&topicId=0&novelList=7,9,", and deleteCharAt then drops the trailing
        // comma.
        StringBuilder builder = new StringBuilder(capsuleItem.getDetailH5Url()).append("&topicId=0").append("&novelList=");
        for (MyCollectionCapsuleItem item : mCapsuleList) {
            builder.append(item.getId()).append(",");
        }
        builder.deleteCharAt(builder.length() - 1);
        ((BaseActivity) ctx).openInternalUrl(builder.toString());
    }

    private void onElementClick(IRTBaseElement element) {
        // Only At and QDTopic elements navigate; the instanceof checks skip an element whose class
        // does not match its reported type.
        switch (element.getElementType()) {
            case At:
                if (element instanceof RTAtBean) {
                    NavigationHelper.openUserHomePage(ctx, ((RTAtBean) element).getUserId());
                }
                break;
            case QDTopic:
                if (element instanceof RTTopicBean) {
                    NavigationHelper.openTopicGather(ctx, ((RTTopicBean) element).getTopicId());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reached from text taps inside the body, and unlike the row click it records no click
     * tracking.
     */
    private void onItemClick(MyCollectionCapsuleItem capsuleItem) {
        gotoCapsuleDetail(capsuleItem);
    }

    private void onItemViewClick(MyCollectionCapsuleItem capsuleItem, View it) {
        gotoCapsuleDetail(capsuleItem);
        AppClickTracker.trackClick(it);
    }

    private void showLikeStatus(CapsuleViewHolder holder, FollowInteractionModule followInteractionModule) {
        // The count text is always rewritten, and the liked state (status 1) picks the filled icon
        // and highlight colour.
        holder.likeCountView.setText(NumberFormatter.formatCount(followInteractionModule.getLikeCount(), ctx.getResources().getString(R.string.d8h)));
        if (followInteractionModule.getLikeStatus() == 1) {
            holder.likeIconView.setImageDrawable(DrawableTintHelper.getTintedDrawable(ctx, R.drawable.vector_zanhou, R.color.zm));
            holder.likeCountView.setTextColor(SkinManager2.getColor(R.color.zm));
        } else {
            holder.likeIconView.setImageDrawable(DrawableTintHelper.getTintedDrawable(ctx, R.drawable.vector_zan, R.color.a28));
            holder.likeCountView.setTextColor(SkinManager2.getColor(R.color.a28));
        }
    }

    private void toggleLikeStatus(CapsuleViewHolder holder, FollowInteractionModule followInteractionModule) {
        // Status 0 becomes 1 and adds one like. Any other status becomes 0 and subtracts one, with
        // a floor of zero: a count of 1 gives 0, and a count of 0 stays 0.
        if (followInteractionModule.getLikeStatus() == 0) {
            followInteractionModule.setLikeStatus(1);
            followInteractionModule.setLikeCount(followInteractionModule.getLikeCount() + 1);
        } else {
            followInteractionModule.setLikeStatus(0);
            if (followInteractionModule.getLikeCount() - 1 > 0) {
                followInteractionModule.setLikeCount(followInteractionModule.getLikeCount() - 1);
            } else {
                followInteractionModule.setLikeCount(0);
            }
        }
        // Redraws from the updated module so the count and icon match the new status.
        showLikeStatus(holder, followInteractionModule);
    }

    @Override
    public Object getItem(int position) {
        return getCapsuleItem(position);
    }

    public void setData(List<MyCollectionCapsuleItem> list) {
        mCapsuleList = list;
    }

    public MyCollectionCapsuleItem getCapsuleItem(int i) {
        // A null list gives null; otherwise the call goes straight to List.get.
        return mCapsuleList != null ? mCapsuleList.get(i) : null;
    }

    /**
     * View references are looked up once when the row is inflated and reused on every rebind.
     */
    public static class CapsuleViewHolder extends BaseViewHolder {
        private ImageView avatarView;
        private TextView usernameView;
        private TextView timeView;
        private EllipsizeRichTextView contentView;
        private QDUIRoundImageView imageView;
        private TextView replyCountView;
        private ImageView likeIconView;
        private TextView likeCountView;
        private View dividerView;

        public CapsuleViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            usernameView = itemView.findViewById(R.id.tv_username);
            timeView = itemView.findViewById(R.id.tv_time);
            contentView = itemView.findViewById(R.id.tv_content);
            imageView = itemView.findViewById(R.id.iv_img);
            replyCountView = itemView.findViewById(R.id.tv_replycount);
            likeIconView = itemView.findViewById(R.id.iv_likecount);
            likeCountView = itemView.findViewById(R.id.tv_likecount);
            dividerView = itemView.findViewById(R.id.line);
        }
    }
}
