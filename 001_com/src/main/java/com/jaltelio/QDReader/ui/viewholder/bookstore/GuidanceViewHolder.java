/*
 * Binds a guidance card made of a title, a description with a highlighted phrase in the middle,
 * and an icon. When the host is a BaseActivity and the user is not logged in, tapping the
 * description starts login. Otherwise the tap starts GuidanceActivity with the reset type.
 */
package com.jaltelio.QDReader.ui.viewholder.bookstore;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.skin.SkinManager2;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.image.BitmapUtil;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.GuidanceActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class GuidanceViewHolder extends BookStoreBaseViewHolder {
    private TextView titleText;
    private TextView descText;
    private ImageView descIcon;

    public GuidanceViewHolder(View view, String statPrefix) {
        super(view, statPrefix);
        AppMethodBeat.i(16559);
        titleText = view.findViewById(R.id.tvTitle);
        descText = view.findViewById(R.id.tvDesc);
        descIcon = view.findViewById(R.id.ivDesc);
        // Set once in the constructor rather than on each bind, because the click does not depend
        // on the bound item.
        descText.setOnClickListener(view1 -> onDescClick(view1));
        AppMethodBeat.o(16559);
    }

    private void onDescClick(View view) {
        AppMethodBeat.i(16588);
        if (context instanceof BaseActivity) {
            BaseActivity wrapper = (BaseActivity) context;
            // Returns after starting login so GuidanceActivity is not opened for a logged-out
            // user. The click is still tracked on this path.
            if (!wrapper.isLogin()) {
                wrapper.login();
                AppClickTracker.trackView(view);
                AppMethodBeat.o(16588);
                return;
            }
        }
        Intent intent = new Intent(context, GuidanceActivity.class);
        intent.putExtra("Type", GuidanceActivity.TYPE_RESET);
        context.startActivity(intent);
        AppClickTracker.trackView(view);
        AppMethodBeat.o(16588);
    }

    @Override
    public void bindView2(int position) {
        AppMethodBeat.i(16576);
        if (dynamicItem != null) {
            titleText.setText((TextUtils.isEmpty(dynamicItem.RecommendTitle) ? "" : dynamicItem.RecommendTitle));
            FontHelper.applyFont(titleText);

            // Highlight the clickable middle part of the description
            StringBuffer guideDesc = new StringBuffer();
            guideDesc.append(dynamicItem.StartDesc);
            // indexStart and indexEnd are the buffer lengths before and after the middle part, so
            // the color span covers exactly that part. For example, a 4-character start text and a
            // 2-character click text give a span from 4 to 6.
            int indexStart = guideDesc.length();
            // A blank ClickDesc is replaced by a string resource, and the highlighted range
            // follows whichever text was appended.
            guideDesc.append(StringUtils2.isBlank(dynamicItem.ClickDesc) ? context.getString(R.string.blo) : dynamicItem.ClickDesc);
            int indexEnd = guideDesc.length();
            guideDesc.append(dynamicItem.EndDesc);
            SpannableStringBuilder descBuilder = new SpannableStringBuilder(guideDesc.toString());
            descBuilder.setSpan(new ForegroundColorSpan(SkinManager2.getColorWithContext(context, R.color.a4h)), indexStart, indexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            descText.setText(descBuilder);

            Bitmap iconBitmap = BitmapUtil.decodeResource(context.getResources(), R.drawable.aub);
            // A failed decode leaves the image view showing whatever it showed before.
            if (iconBitmap != null) {
                descIcon.setImageBitmap(iconBitmap);
            }
        }
        AppMethodBeat.o(16576);
    }
}
