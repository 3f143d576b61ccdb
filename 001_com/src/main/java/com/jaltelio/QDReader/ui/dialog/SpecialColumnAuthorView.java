/*
 * Builds an author card for a special column from a SpecialColumnDetailEntry and shows it in a
 * QDAlertDialogBuilder popup. The constructor inflates the layout, binds the views and then fills
 * them, so refresh and updateFollowState depend on initViews having run. isFavor holds the follow
 * state: refresh copies it from detail, follow flips it after a successful server call, and
 * updateFollowState redraws the button and follower count from it. Tapping the avatar opens an
 * author or user home page.
 */
package com.jaltelio.QDReader.ui.dialog;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.component.api.SpecialColumnApi;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.imageview.QDCircleImageView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.SpecialColumnDetailEntry;
import com.jaltelio.QDReader.repository.entity.SpecialColumnItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.ixlefen.component.imageloader.YWImageLoader;

import org.json.JSONObject;

/**
 * 专栏作者弹窗
 */
public class SpecialColumnAuthorView {
    View rootView;
    /**
     * 1 means followed; any other value means not followed.
     */
    int isFavor = 0;
    TextView authorNameText, attrText, followerCountText, signText;
    Context context;
    SpecialColumnDetailEntry detail;
    QDCircleImageView authorAvatar;
    ImageView authVerifyIcon, addIcon;
    View attrLayout, divider;
    QDAlertDialogBuilder popup;
    /**
     * Maximum width for the name, 150 dp converted to pixels; longer names are given this fixed
     * width.
     */
    int maxNameWidth = DensityUtil.dpToPx(150f);

    public SpecialColumnAuthorView(Context context, SpecialColumnDetailEntry detail) {
        this.context = context;
        this.detail = detail;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_special_column_detail_author, null);
        initViews();
        refresh();
    }

    /**
     * Does nothing if detail is null. Otherwise it sets the name and its width, avatar, follower
     * count, signature and verify icon, then copies the follow state and redraws the button.
     */
    public void refresh() {
        if (detail == null) {
            return;
        }
        // For a column the user created, a fixed label replaces the name and the follow area is
        // hidden.
        if (detail.isSelfCreate == 1) {//自己创建的专栏 不显示关注
            authorNameText.setText(context.getString(R.string.cqu));
            attrLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            authorNameText.setLayoutParams(params);
        } else {
            authorNameText.setText(detail.authorName);
            // Only names measured wider than maxNameWidth get the fixed width; shorter names wrap
            // their content.
            if (TextMeasureUtil.getTextWidth(authorNameText.getPaint(), detail.authorName) > maxNameWidth) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(maxNameWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                authorNameText.setLayoutParams(params);
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                authorNameText.setLayoutParams(params);
            }
            attrLayout.setVisibility(View.VISIBLE);
        }
        YWImageLoader.loadCircleCrop(authorAvatar, detail.authorHeadImg, R.drawable.alv, R.drawable.alv);
        followerCountText.setText(detail.followerCount + context.getString(R.string.at2));
        // A signature that is null, empty or the literal text "null" hides both the signature and
        // the divider. Any other signature is rendered as HTML.
        if (detail.sign != null && detail.sign.length() > 0 && !detail.sign.equals("null")) {
            divider.setVisibility(View.VISIBLE);
            signText.setVisibility(View.VISIBLE);
            signText.setText(Html.fromHtml(detail.sign));
        } else {
            divider.setVisibility(View.GONE);
            signText.setVisibility(View.GONE);
        }
        // Any nonzero isAuth shows the verified icon.
        if (detail.isAuth == 0) {
            authVerifyIcon.setVisibility(View.GONE);
        } else {
            authVerifyIcon.setVisibility(View.VISIBLE);
        }
        this.isFavor = detail.isFavor;
        updateFollowState();
    }

    public void initViews() {
        authorAvatar = rootView.findViewById(R.id.ivHead);
        authorNameText = rootView.findViewById(R.id.tvName);
        authVerifyIcon = rootView.findViewById(R.id.ivIsV);
        followerCountText = rootView.findViewById(R.id.attrCount);
        signText = rootView.findViewById(R.id.tvContent);
        addIcon = rootView.findViewById(R.id.ivAddIcon);
        attrText = rootView.findViewById(R.id.tvAttrTxt);
        attrLayout = rootView.findViewById(R.id.linAttrLayout);
        divider = rootView.findViewById(R.id.tvLine);
        authorAvatar.setBorderWidth(1);
        authorAvatar.setBorderColor(ContextCompat.getColor(context, R.color.dz));
        // The follow click reads detail.authorId, so detail must not be null when the area is
        // tapped.
        attrLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                follow(detail.authorId);
                AppClickTracker.trackView(v);
            }
        });
        authorAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context != null && detail != null) {
                    SpecialColumnItem item = detail;
                    // A positive corAuthorId opens the author home page with that id; otherwise
                    // the user home page opens with authorId.
                    if (item.corAuthorId > 0) {
                        NavigationHelper.openAuthorHomePage(context, item.corAuthorId);
                    } else {
                        NavigationHelper.openUserHomePage(context, item.authorId);
                    }
                }
                AppClickTracker.trackView(v);
            }
        });
    }

    /**
     * If context is a BaseActivity and the user is logged out, login starts and no request is
     * sent. Otherwise it requests the opposite of the current state: isFavor 1 asks for 0, and any
     * other value asks for 1.
     */
    public void follow(long authorId) {
        if (context != null && context instanceof BaseActivity) {
            if (!((BaseActivity) context).isLogin()) {
                ((BaseActivity) context).login();
                return;
            }
        }
        final int targetFavor = isFavor == 1 ? 0 : 1;
        SpecialColumnApi.favorColumnAuthor(context, authorId, targetFavor, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                // A failed call leaves isFavor and the count unchanged and shows a fixed message.
                QDToast.show(context, context.getString(R.string.ajd), Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                if (context == null) return;
                JSONObject json = result.toJsonObject();
                if (json != null) {
                    // Only Result 0 counts as done. isFavor is set to the requested state, and
                    // the count changes by one only if that state is new. Any other Result shows
                    // the server's Message. A null body does nothing.
                    if (json.optInt("Result", -1) == 0) {
                        if (isFavor != targetFavor) {
                            isFavor = targetFavor;
                            detail.followerCount += targetFavor == 1 ? 1 : -1;
                        }
                        updateFollowState();
                    } else {
                        QDToast.show(context, json.optString("Message"), Toast.LENGTH_SHORT);
                    }
                }
            }
        });
    }

    /**
     * Creates a new dialog around rootView on each call.
     */
    public void showPopup() {
        popup = new QDAlertDialogBuilder(context);
        popup.addCustomView(rootView);
        popup.show();
    }

    /**
     * Redraws the follow button from isFavor and rewrites the follower count from detail, so a
     * count changed in follow appears here.
     */
    public void updateFollowState() {
        if (isFavor == 1) {//已关注
            addIcon.setBackgroundResource(R.drawable.as1);
            attrText.setText(context.getString(R.string.cz3));
            attrText.setTextColor(ContextCompat.getColor(context, R.color.a25));
            attrLayout.setBackgroundResource(R.drawable.ss);
        } else {
            addIcon.setBackgroundResource(R.drawable.au0);
            attrText.setText(context.getString(R.string.at2));
            attrText.setTextColor(ContextCompat.getColor(context, R.color.zm));
            attrLayout.setBackgroundResource(R.drawable.sr);
        }
        // The count's suffix is the same string resource as the not-followed button label.
        followerCountText.setText(detail.followerCount + context.getString(R.string.at2));
    }
}
