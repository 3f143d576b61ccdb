/*
 * One danmaku row showing the sender's avatar, name and message text, inflated from a layout into
 * this LinearLayout. Each instance picks a random moveSpeed when built. setData fills the row from
 * a message and makes a tap open that sender's user card. show and hide switch visibility and keep
 * isIdle in step, so callers can find rows that are hidden and free to reuse.
 */
package com.qq.reader.liveshow.views.customviews;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.qq.reader.liveshow.R;
import com.qq.reader.liveshow.model.im.message.impl.CommonMessageEntity;
import com.qq.reader.liveshow.utils.UIUtils;
import com.qq.reader.liveshow.utils.UserCardHelper;

public class DanmakuItemView extends LinearLayout {

    private Context mContext;

    private ImageView mAvatar;
    private TextView mUserName;
    private TextView mContent;

    private CommonMessageEntity showData;

    /**
     * Public and written only in setData; other code may read it.
     */
    public int textMeasuredWidth;

    public int moveSpeed;

    private int maxSpeed = 12000;
    private int minSpeed = 7000;

    /**
     * Public and never written here; other code sets and reads it.
     */
    public int verticalPos;

    /**
     * True while the row is hidden. Only show and hide change it, and each does so only when
     * visibility actually changes.
     */
    private boolean isIdle = true;

    public DanmakuItemView(Context context) {
        super(context);
        initUI(context);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public DanmakuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    private void initUI(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.danmaku_item_layout, this);

        mAvatar = (ImageView) findViewById(R.id.avatar_icon);
        mUserName = (TextView) findViewById(R.id.user_name);
        mContent = (TextView) findViewById(R.id.content_text);
        // random speed between minSpeed and maxSpeed
        moveSpeed = (int) (minSpeed + ((maxSpeed - minSpeed) * Math.random()));
    }

    public void setData(final CommonMessageEntity data) {
        // Null data is ignored, and the row keeps its previous data, text and click listener.
        if (data != null) {
            this.showData = data;
            UIUtils.showHeadIcon(mContext, mAvatar, data.obtainSenderProfile().getAvatar(), data.obtainSenderProfile().getAuthorId() > 0);
            mUserName.setText(data.obtainSenderProfile().getNickName() + ": ");
            mContent.setText(data.getContent());
            // Takes the width from the last measure pass. The new text is not measured here, so a
            // row that was never measured gives 0.
            textMeasuredWidth = getMeasuredWidth();
            setOnClickListener(new OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Predicate.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    // Casts the view's context to Activity, so the row must be inflated with an
                    // Activity context for a tap to work.
                    UserCardHelper.showInfoDialog((Activity) v.getContext(), data.obtainSenderProfile().getAuthorId(), data.obtainSenderProfile().getId()
                            , data.obtainSenderProfile().getNickName(), data.obtainSenderProfile().getAvatar(), null, false);
                }
            });
        }
    }

    public CommonMessageEntity getData() {
        return showData;
    }

    public boolean isIdle() {
        return isIdle;
    }

    public void show() {
        if (getVisibility() != VISIBLE) {
            isIdle = false;
            setVisibility(VISIBLE);
        }
    }

    public void hide() {
        if (getVisibility() == VISIBLE) {
            isIdle = true;
            // INVISIBLE keeps the row's layout space, unlike GONE.
            setVisibility(INVISIBLE);
        }
    }
}
