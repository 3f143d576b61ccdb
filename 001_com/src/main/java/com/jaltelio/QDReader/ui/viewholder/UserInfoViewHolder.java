/*
 * Binds the profile editing rows (avatar, nickname and self-introduction) from a user JSON object.
 * The avatar source is chosen in priority order: a temporary local avatar, then the stored random
 * head URL, then the checking head URL, then the current head URL. setClickListener and
 * setRandomHeadUrl only store values that bindUserInfo reads, so they must be called before it.
 */
package com.jaltelio.QDReader.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import org.json.JSONObject;

public class UserInfoViewHolder extends BaseViewHolder {
    /**
     * Used only when the bound object has isRandom set to true and this value is not blank.
     */
    private String randomHeadUrl;
    private RelativeLayout headLayout;
    private RelativeLayout nameLayout;
    private RelativeLayout selfIntroLayout;
    private ImageView headImage;
    private TextView nickNameView;
    private TextView statusView;
    private TextView selfIntroView;
    private View.OnClickListener clickListener;

    public UserInfoViewHolder(View itemView) {
        super(itemView);
        AppMethodBeat.i(16351);

        headLayout = itemView.findViewById(R.id.layoutHead);
        nameLayout = itemView.findViewById(R.id.layoutName);
        selfIntroLayout = itemView.findViewById(R.id.layoutSelfIntro);

        headImage = itemView.findViewById(R.id.imgHead);
        nickNameView = itemView.findViewById(R.id.tvNickName);
        statusView = itemView.findViewById(R.id.tvStatus);
        selfIntroView = itemView.findViewById(R.id.tvSelfIntro);


        AppMethodBeat.o(16351);
    }

    public void bindUserInfo(JSONObject userObject){
        AppMethodBeat.i(16376);
        // A null object returns before any listener is attached or anything is shown.
        if (userObject == null) {
            AppMethodBeat.o(16376);
            return;
        }
        // The same listener serves all three rows, and a null listener removes any listener set
        // earlier.
        headLayout.setOnClickListener(clickListener);
        nameLayout.setOnClickListener(clickListener);
        selfIntroLayout.setOnClickListener(clickListener);
        boolean hasTempInfo = userObject.optBoolean("isTemp", false);
        // isTemp takes precedence over every URL and hides the status view.
        if (hasTempInfo) {
            YWImageLoader.loadCircleCrop(headImage, QDUserManager.getInstance().getTempAvatarPath());
            statusView.setVisibility(View.GONE);
        } else if (userObject.optBoolean("isRandom", false) && !StringUtils2.isBlank(randomHeadUrl)) {
            YWImageLoader.loadCircleCrop(headImage, randomHeadUrl);
            statusView.setVisibility(View.GONE);
        } else {
            // A non-blank CheckHeadImgUrl wins over CurrentHeadImgUrl and is the only case that
            // shows the status view. If both are blank, the image and the status view keep their
            // previous state.
            if (!StringUtils2.isBlank(userObject.optString("CheckHeadImgUrl"))) {
                YWImageLoader.loadCircleCrop(headImage, userObject.optString("CheckHeadImgUrl"));
                statusView.setVisibility(View.VISIBLE);
            } else if (!StringUtils2.isBlank(userObject.optString("CurrentHeadImgUrl"))) {
                YWImageLoader.loadCircleCrop(headImage, userObject.optString("CurrentHeadImgUrl"));
                statusView.setVisibility(View.GONE);
            }
        }
        nickNameView.setText(userObject.optString("Nickname"));
        // A blank Introduction, including a missing key, shows the cg4 resource string instead.
        selfIntroView.setText(StringUtils2.isBlank(userObject.optString("Introduction")) ? selfIntroView.getContext().getResources().getString(R.string.cg4) : userObject.optString("Introduction"));
        AppMethodBeat.o(16376);
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setRandomHeadUrl(String headUrl) {
        this.randomHeadUrl = headUrl;
    }
}
