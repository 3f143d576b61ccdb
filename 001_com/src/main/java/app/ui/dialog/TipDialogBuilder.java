package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;

import java.util.ArrayList;
import java.util.List;

import app.resources.ViewIds;

/**
 * A tip dialog with an avatar or icon image on top, a title and a content line, and either one
 * button (setButtonText) or a left and a right button. A level and a level tip, when set, show as
 * one line of description under the content. Built on QDUICommonTipDialog.Builder.
 */
public class TipDialogBuilder {

    private final QDUICommonTipDialog.Builder builder;
    private String level;
    private String levelTip;
    private boolean singleButton;

    public TipDialogBuilder(Context context) {
        builder = new QDUICommonTipDialog.Builder(context);
    }

    public TipDialogBuilder setIconUrl(String url) {
        builder.setImageUrl(url);
        return this;
    }

    public TipDialogBuilder setAvatarUrl(String url) {
        builder.setImageUrl(url);
        return this;
    }

    public TipDialogBuilder setTitle(CharSequence title) {
        builder.setTitle(title);
        return this;
    }

    public TipDialogBuilder setContent(CharSequence content) {
        builder.setSubtitle(content);
        return this;
    }

    public TipDialogBuilder setLevel(String level) {
        this.level = level;
        return this;
    }

    public TipDialogBuilder setLevelTip(String levelTip) {
        this.levelTip = levelTip;
        return this;
    }

    public TipDialogBuilder setButtonText(CharSequence text) {
        singleButton = true;
        builder.setOkText(text);
        return this;
    }

    /**
     * The listener gets the ok button itself; the dialog closes after it runs.
     */
    public TipDialogBuilder setButtonListener(View.OnClickListener listener) {
        builder.setOkListener((dialog, which) -> {
            if (listener != null) {
                listener.onClick(((Dialog) dialog).findViewById(ViewIds.btnOk));
            }
        });
        return this;
    }

    public TipDialogBuilder setLeftButtonText(CharSequence text) {
        builder.setLeftText(text);
        return this;
    }

    public TipDialogBuilder setRightButtonText(CharSequence text) {
        builder.setRightText(text);
        return this;
    }

    public TipDialogBuilder setLeftButtonListener(DialogInterface.OnClickListener listener) {
        builder.setLeftListener(listener == null ? null : listener::onClick);
        return this;
    }

    public TipDialogBuilder setRightButtonListener(DialogInterface.OnClickListener listener) {
        builder.setRightListener(listener == null ? null : listener::onClick);
        return this;
    }

    public TipDialogBuilder setWidth(int width) {
        builder.setWidth(width);
        return this;
    }

    public QDUICommonTipDialog create() {
        if (level != null || levelTip != null) {
            List<QDUICommonTipDialog.DesInfo> infos = new ArrayList<>();
            infos.add(new QDUICommonTipDialog.DesInfo(0, level, levelTip));
            builder.setDesInfos(infos);
        }
        builder.setButtonType(singleButton ? 0 : 1);
        return builder.create(true);
    }
}
