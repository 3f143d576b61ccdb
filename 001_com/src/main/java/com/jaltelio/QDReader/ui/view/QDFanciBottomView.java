/*
 * Shows the signed-in user's fan info for a book at the bottom of the screen, or a sign-in prompt
 * for a guest. The constructors read the book id from the hosting activity's intent.
 * onFinishInflate then adds the fanci_bottom layout in its signed-out look and asks FanciApi for
 * the data. The callback stores the result and calls updateUserView, which switches between the
 * two looks by QDUserManager's login state. The child views exist only after onFinishInflate, so
 * updateUserView must not run before it.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.FanciApi;
import com.jaltelio.QDReader.component.api.FanciDataCallback;
import com.jaltelio.QDReader.component.entity.FanciInfo;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.FansItem;
import com.jaltelio.QDReader.framework.imageloader.GlideLoaderUtil;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.widget.TextViewForLevels;

import java.util.ArrayList;
import java.util.List;

public class QDFanciBottomView extends RelativeLayout implements View.OnClickListener
{
    /**
     * Last info received; a null result from the API keeps the earlier value.
     */
    FanciInfo fanciInfo;
    /**
     * 0 when the intent has no QDBookId extra.
     */
    public long bookId;
    private BaseActivity activity;
    private TextViewForLevels levelView;
    private ImageView firstAvatar,grouseIcon;
    private ImageView secondAvatar;
    private TextView fancValue,fancDesc,unloginDesc;

    public QDFanciBottomView(Context context)
    {
        super(context);
        setSpecialActivity(context);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public QDFanciBottomView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setSpecialActivity(context);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public QDFanciBottomView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        setSpecialActivity(context);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * The context is cast to BaseActivity, so this view can only be built with such an activity as
     * its context.
     */
    private void setSpecialActivity(Context context)
    {
        activity = (BaseActivity) context;
        bookId = this.activity.getIntent().getLongExtra("QDBookId", 0L);
    }

    protected void onFinishInflate()
    {
        super.onFinishInflate();
        initViews();
    }

    public void addChildrenForAccessibility(ArrayList<View> outChildren)
    {
        super.addChildrenForAccessibility(outChildren);
    }

    private void initViews()
    {
        // Inflated without a parent and then added, so the whole layout sits inside this
        // RelativeLayout as a single child.
        View view = LayoutInflater.from(activity).inflate(R.layout.fanci_bottom, null);

        firstAvatar = ((ImageView)view.findViewById(R.id.userImage1));
        secondAvatar = ((ImageView)view.findViewById(R.id.userImage2));
        secondAvatar.setVisibility(VISIBLE);
        secondAvatar.setOnClickListener(this);

        levelView = ((TextViewForLevels)view.findViewById(R.id.meLevel));

        unloginDesc = (TextView)view.findViewById(R.id.useunlogin_des);
        unloginDesc.setVisibility(VISIBLE);
        fancValue = (TextView)view.findViewById(R.id.meFanc_value);
        fancValue.setVisibility(View.INVISIBLE);
        fancDesc = (TextView)view.findViewById(R.id.meFanc_des);
        fancDesc.setVisibility(View.INVISIBLE);

        grouseIcon = (ImageView)view.findViewById(R.id.meFanci_grouse);

        addView(view);
        // Loads with refresh on as soon as the views exist.
        loadFanciData(true);
    }

    /**
     * Only the sign-in avatar reacts; it asks the activity to log in.
     */
    public void onClick(View view)
    {
        if (view == this.secondAvatar) {
            this.activity.login();
        }
    }

    public void updateUserView()
    {
        // Visibility is set before the null check, so a signed-in user sees the info widgets even
        // before data arrives, showing whatever text the layout holds.
        if (QDUserManager.getInstance().isLogin()) {
            firstAvatar.setVisibility(VISIBLE);
            secondAvatar.setVisibility(GONE);
            fancValue.setVisibility(VISIBLE);
            grouseIcon.setVisibility(VISIBLE);
            unloginDesc.setVisibility(View.INVISIBLE);
            fancDesc.setVisibility(VISIBLE);
            levelView.setVisibility(VISIBLE);
            
            if (fanciInfo == null) return;
            levelView.setLevel(fanciInfo.level);
            levelView.setText(fanciInfo.levelName);
            
            GlideLoaderUtil.loadImage(firstAvatar, fanciInfo.avatarUrl);
            
            // Ranks 1 to 500 fill the format with the value and the rank; any other rank,
            // including 0, uses the other format with the fanci_rank string in place of a number.
            if ((fanciInfo.rank > 0) && (fanciInfo.rank <= 500)) {
                fancValue.setText(String.format(activity.getString(R.string.fanci_value), new Object[] { Integer.valueOf(this.fanciInfo.fanciValue), Integer.valueOf(this.fanciInfo.rank) }));
                fancDesc.setText(fanciInfo.description);
                
            } else {
                fancValue.setText(String.format(activity.getString(R.string.fanci_value_un), new Object[] { Integer.valueOf(this.fanciInfo.fanciValue), activity.getString(R.string.fanci_rank) }));
                fancDesc.setText(fanciInfo.description);
            }
         }else {
             firstAvatar.setVisibility(GONE);
             levelView.setVisibility(GONE);
             grouseIcon.setVisibility(GONE);
             fancValue.setVisibility(View.INVISIBLE);
             fancDesc.setVisibility(View.INVISIBLE);
             unloginDesc.setVisibility(VISIBLE);
             secondAvatar.setVisibility(VISIBLE);
             secondAvatar.setOnClickListener(this);
         }
    }
    
    /**
     * Only onFanciInfoLoaded changes the view; errors and failures are logged and leave the view
     * as it was.
     */
    FanciDataCallback loadCallback = new FanciDataCallback()
    {
        {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        public void onBookListLoaded(List<BookItem> list, long value) {}
  
        public void onEntityListLoaded(List<FansItem> list) {}
  
        public void onFanciInfoLoaded(FanciInfo info)
        {
            // A null info still refreshes the view, so its look follows the current login state.
            if (info != null) {
                QDFanciBottomView.this.fanciInfo = info;
            }
            QDFanciBottomView.this.updateUserView();
        }
  
        public void onLoadError(String message) {
            Logger.d("loaddata error" + message);
        }
  
        public void onLoadFail(String message) {
            Logger.d("loaddata fail" + message);
        }
    };
  
  
    /**
     * isRefresh is passed to FanciApi unchanged, and the result comes back through loadCallback;
     * being public, this can be called again to reload, for example after a login.
     */
    public void loadFanciData(boolean isRefresh)
    {
        FanciApi.getInstance().loadFanciInfo(this.activity, QDUserManager.getInstance().getUserId(), this.bookId, isRefresh, this.loadCallback);
    }
}
