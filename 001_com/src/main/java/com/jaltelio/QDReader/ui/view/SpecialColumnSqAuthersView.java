/*
 * Shows one column author as a card (avatar, nickname, V badge, column count) with a follow
 * toggle. The constructors run initView to inflate and find the child views, so those views exist
 * before bindData fills them from a SpecialDiaristItem. mtype is the follow state shared by
 * bindData, the click handler and the network callback. bindData seeds it, a click requests the
 * opposite state through SpecialColumnApi, and the callback writes the server's answer back into
 * mtype and the button.
 */
package com.jaltelio.QDReader.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.qd.ui.component.widget.QDUIButton;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.SpecialColumnApi;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.imageview.QDCircleImageView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.SpecialDiaristItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.ixlefen.component.imageloader.YWImageLoader;

import org.json.JSONObject;

@SuppressLint({"NewApi"})
public class SpecialColumnSqAuthersView extends LinearLayout implements View.OnClickListener {
    QDUIButton followBtn;
    TextView countTv;
    QDCircleImageView userHeadImg;
    TextView userNameTv;
    ImageView ivIsV;
    View view;
    Context context;
    SpecialDiaristItem diaristData;
    //当前状态0  没有关注  1已经关注
    int mtype = 0;
    // Each constructor keeps the context and builds the child views at once, so the widgets are
    // ready before any bindData call.
    public SpecialColumnSqAuthersView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public SpecialColumnSqAuthersView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public SpecialColumnSqAuthersView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public SpecialColumnSqAuthersView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView();
    }

    public void bindData(SpecialDiaristItem diaristData) {
        // A null item is ignored, so the card keeps whatever it showed before.
        if (diaristData != null) {
            this.diaristData = diaristData;
            // Seeding mtype from the item's follow flag lets the next click request the opposite
            // state.
            mtype = diaristData.follow;
            updateButtonState(mtype);
            if (diaristData.flag == 1) {
                //是v作者
                ivIsV.setVisibility(VISIBLE);
            } else {
                ivIsV.setVisibility(GONE);
            }
            YWImageLoader.loadImage(userHeadImg, diaristData.headImage);
            userNameTv.setText(diaristData.nickName);
            // The column count is formatted into the R.string.blp resource text.
            countTv.setText(String.format(getResources().getString(R.string.blp), diaristData.columnCount));
        }

    }

    public void initView() {
        setLayoutParams(new LinearLayoutCompat.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The context passed to the constructor is replaced by the view's own getContext().
        context = getContext();
        // Inflating with a null root drops the layout attributes of the XML root, so the child
        // gets default params when addView attaches it below.
        view = inflate(context, R.layout.view_special_column_authers, null);
        followBtn = view.findViewById(R.id.btnFollow);
        userHeadImg = view.findViewById(R.id.userHeadImg);
        userHeadImg.setBorderWidth(1);
        userHeadImg.setBorderColor(getResources().getColor(R.color.dz));
        ivIsV = view.findViewById(R.id.ivIsV);
        userNameTv = view.findViewById(R.id.userNameTv);
        countTv = view.findViewById(R.id.countTv);
        followBtn.setOnClickListener(this);
        addView(view);

    }


    @Override
    public void onClick(View view) {
        {
            // Only the follow button sends a request, but every click still reaches the tracker
            // below.
            if (view.getId() == R.id.btnFollow) {
                requestFavorColumnAuthor(diaristData.userId);
            }
        }
        AppClickTracker.trackView(view);
    }

    public void requestFavorColumnAuthor(long userId) {
        // The login check runs only when the context is a BaseActivity. A logged-out user is sent
        // to login and no request is made, while other contexts skip the check.
        if (context != null && context instanceof BaseActivity) {
            if (!((BaseActivity) context).isLogin()) {
                ((BaseActivity) context).login();
                return;
            }
        }
        // Requests the opposite of the current state: mtype 1 sends 0 (unfollow), and mtype 0 or
        // any other value sends 1 (follow).
        final int targetType = mtype == 1 ? 0 : 1;
        SpecialColumnApi.favorColumnAuthor(context, userId, targetType, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                // Any transport error shows the same generic toast, and mtype and the button stay
                // unchanged.
                QDToast.show(context, context.getString(R.string.ajd), Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                // With no context there is nothing to toast into, so the result is dropped.
                if (context == null) {
                    return;
                }
                JSONObject json = result.getJson();
                // Result 0 sets mtype to the requested state. -202 forces the followed state and
                // -203 forces the unfollowed state. Any other Result shows the server's Message. A
                // null JSON changes nothing.
                if (json != null && json.optInt("Result", -1) == 0) {
                    mtype = targetType;
                    updateButtonState(mtype);
                } else if (json != null && json.optInt("Result", -1) == -202) {
                    updateButtonState(1);
                    mtype = 1;
                } else if (json != null && json.optInt("Result", -1) == -203) {
                    updateButtonState(0);
                    mtype = 0;
                } else if (json != null) {
                    QDToast.show(context, json.optString("Message"), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    public void setViewWH(int width, int height) {
        // Only the width is applied, written into the params that addView gave the inflated child.
        view.getLayoutParams().width = width;
    }

    public void updateButtonState(int state) {
        // Only 1 shows the followed state. Any other value, for example 2, shows the button as not
        // followed.
        if (state == 1) {
            followBtn.setButtonState(1);
        } else {
            followBtn.setButtonState(0);
        }
    }
}
