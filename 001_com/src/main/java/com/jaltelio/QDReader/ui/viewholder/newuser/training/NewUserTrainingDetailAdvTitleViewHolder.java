/*
 * Shows the fixed section header above the advertisement rows. findView sets the tag's font, text
 * and background once, at construction. Binding changes nothing, because the header takes no data
 * from the item.
 */
package com.jaltelio.QDReader.ui.viewholder.newuser.training;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.repository.entity.newuser.training.NewUserTrainingDetailAdvTitleItem;
import com.jaltelio.QDReader.repository.entity.newuser.training.NewUserTrainingDetailBaseItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.log2.Logger2;

public class NewUserTrainingDetailAdvTitleViewHolder extends NewUserTrainingDetailBaseViewHolder {
    private TextView tvTag;

    public NewUserTrainingDetailAdvTitleViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindView(NewUserTrainingDetailBaseItem item, boolean isLastOne) {
        AppMethodBeat.i(16379);
        bindView((NewUserTrainingDetailAdvTitleItem) item, isLastOne);
        AppMethodBeat.o(16379);
    }

    @Override
    protected void findView() {
        AppMethodBeat.i(16370);
        this.tvTag = (TextView) this.mView.findViewById(R.id.tvTag);
        // Text and background are set here, not in bindView, so every instance looks the same
        // whatever item it is bound to.
        FontHelper.applyFont(this.tvTag);
        this.tvTag.setText(R.string.cuj);
        setViewBackgroundResource(this.tvTag, R.drawable.apx);
        AppMethodBeat.o(16370);
    }

    /**
     * Empty: all header content comes from findView, so rebinding leaves the view as it is.
     */
    public void bindView(NewUserTrainingDetailAdvTitleItem item, boolean isLastOne) {
    }

    @Override
    protected void setViewBackgroundResource(View view, @DrawableRes int resId) {
        AppMethodBeat.i(16377);
        if (view != null) {
            try {
                view.setBackgroundResource(resId);
            } catch (OutOfMemoryError ignored) {
            } catch (Exception e2) {
                Logger2.logException(e2);
            }
        }
        AppMethodBeat.o(16377);
    }
}
