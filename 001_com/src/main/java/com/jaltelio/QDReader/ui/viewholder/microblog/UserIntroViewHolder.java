/*
 * Reuses UserViewHolder's user row but shows the user's introduction in the info line and clears
 * the second info line.
 */
package com.jaltelio.QDReader.ui.viewholder.microblog;

import android.os.Build;
import android.view.View;

import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroBlogBaseUser;

public class UserIntroViewHolder extends UserViewHolder {

    public UserIntroViewHolder(View itemView, View.OnClickListener clickListener) {
        super(itemView, clickListener);
    }

    @Override
    public void bindData(int pos, Object dataObj) {
        super.bindData(pos, dataObj);
        if (dataObj != null) {
            MicroBlogBaseUser userInfo = (MicroBlogBaseUser) dataObj;
            info2View.setText("");
            // setTextDirection exists only from API 17, so older devices keep the default
            // direction. Left-to-right is forced before the introduction text is set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                infoView.setTextDirection(View.TEXT_DIRECTION_LTR);
            }
            infoView.setText(userInfo.getIntroduction());
        }
    }
}
