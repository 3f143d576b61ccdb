/*
 * Shared base for the training-detail view holders. The constructor takes the context from mView
 * and at once calls the subclass's findView; subclasses then implement bindView to fill those
 * views. It also offers helpers for navigation, strings, colors, toasts, login checks and today's
 * reading time. Several of these do nothing, or return a neutral value, when there is no suitable
 * context.
 */
package com.jaltelio.QDReader.ui.viewholder.newuser.training;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.database.dao.ReadDurationDao;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.newuser.training.NewUserTrainingDetailBaseItem;
import com.jaltelio.QDReader.repository.util.DateUtil;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.MainGroupActivity;
import com.jaltelio.QDReader.ui.activity.QDBookCategoryActivity;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;

import app.log2.Logger2;

public abstract class NewUserTrainingDetailBaseViewHolder<T extends NewUserTrainingDetailBaseItem> extends BaseViewHolder implements View.OnClickListener {

    public interface OnDataChangedListener {
        void onDataChanged();
    }

    /**
     * Award state that subclasses set while binding. The gift holder writes 0 or 1 and copies it
     * into a view tag and tracking data.
     */
    protected int awardType;
    protected Context mContext;
    protected OnDataChangedListener mListener;

    public abstract void bindView(T item, boolean isLastOne);

    protected abstract void findView();

    NewUserTrainingDetailBaseViewHolder(View itemView) {
        super(itemView);
        // findView runs inside this base constructor, before any subclass constructor body.
        // Subclass lookups therefore must not depend on state those bodies set. If mView is null,
        // both the context and findView are skipped.
        if (this.mView != null) {
            this.mContext = this.mView.getContext();
            findView();
        }
    }

    NewUserTrainingDetailBaseViewHolder(View itemView, OnDataChangedListener listener) {
        this(itemView);
        // Assigned only after this(itemView) has already run findView, so findView cannot rely on
        // the listener.
        this.mListener = listener;
    }

    // today's reading time, in whole minutes
    protected long getReadingTimeInMinute() {
        // Today's date string is parsed to an int, which requires it to be all digits. It is
        // passed as both the start and end day, so only today is counted.
        int currentDay = Integer.valueOf(DateUtil.formatCompactDate(System.currentTimeMillis())).intValue();
        long totalReadTime = ReadDurationDao.getTotalReadTime(QDUserManager.getInstance().getUserId(), currentDay, currentDay, false);
        long minutes = 0;
        // Splits the milliseconds into hours and leftover minutes. For example, 5,430,000 ms gives
        // 1 hour and 1,830,000 ms left, so 60 + 30 = 90 minutes. A total of zero or less returns
        // 0.
        if (totalReadTime > 0) {
            minutes = 0 + (totalReadTime / 3600000);
            totalReadTime %= 3600000;
            minutes = (minutes * 60) + (totalReadTime / 60000);
        }
        return minutes;
    }

    protected void goToCategory() {
        this.mContext.startActivity(new Intent(this.mContext, QDBookCategoryActivity.class));
        // The current screen closes after the launch, but only when the context is a BaseActivity.
        finishActivity();
    }

    protected void goToBookShelf() {
        Intent intent = new Intent(this.mContext, MainGroupActivity.class);
        intent.putExtra("MainScreen", 0);
        intent.putExtra("ChildScreen", 0);
        this.mContext.startActivity(intent);
        finishActivity();
    }

    protected void finishActivity() {
        if (this.mContext != null && (this.mContext instanceof BaseActivity)) {
            ((BaseActivity) this.mContext).finish();
        }
    }

    protected String getString(int resId) {
        if (this.mContext != null) {
            return this.mContext.getString(resId);
        }
        // Without a context, callers get an empty string here, and 0 from getColor, rather than an
        // exception.
        return "";
    }

    protected int getColor(int resId) {
        if (this.mContext != null) {
            return ContextCompat.getColor(this.mContext, resId);
        }
        return 0;
    }

    protected void setImageViewResource(ImageView iv, @DrawableRes int resId) {
        if (iv != null) {
            try {
                iv.setImageResource(resId);
            } catch (OutOfMemoryError ignored) {
            } catch (Exception e2) {
                Logger2.logException(e2);
            }
        }
    }

    protected void setViewBackgroundResource(View view, @DrawableRes int resId) {
        if (view != null) {
            try {
                view.setBackgroundResource(resId);
            } catch (OutOfMemoryError ignored) {
            } catch (Exception e2) {
                Logger2.logException(e2);
            }
        }
    }

    protected void showToast(String toast) {
        // Blank text or a missing context produces no toast.
        if (this.mContext != null && !StringUtils2.isBlank(toast)) {
            QDToast.show(this.mContext, toast, 1);
        }
    }

    protected boolean isLogin() {
        // Without a BaseActivity context the user counts as logged in, and goToLogin below does
        // nothing in that case.
        if (this.mContext == null || !(this.mContext instanceof BaseActivity)) {
            return true;
        }
        return ((BaseActivity) this.mContext).isLogin();
    }

    protected void goToLogin() {
        if (this.mContext != null && (this.mContext instanceof BaseActivity)) {
            ((BaseActivity) this.mContext).loginByDialog();
        }
    }

    @Override
    public void onClick(View view) {
        // Only records the click. The subclasses shown that override onClick call the tracker
        // themselves.
        AppClickTracker.trackView(view);
    }
}
