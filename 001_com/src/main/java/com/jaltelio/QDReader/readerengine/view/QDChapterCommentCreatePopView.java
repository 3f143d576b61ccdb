/*
 * Builds a small popup shown over a reader paragraph that offers two actions, writing a chapter
 * comment and dubbing. The constructor flags decide whether both entries are dimmed and whether
 * the dubbing entry is hidden. Clicks go to a MarkPopClickListener set by the caller, along with
 * the stored bookmark and paragraph items. applyTheme must be called after construction to give
 * the popup its arrow-shaped background and, in night mode, a darker overlay.
 */
package com.jaltelio.QDReader.readerengine.view;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.qd.ui.component.util.ColorUtil;
import com.qd.ui.component.widget.drawable.PopupBackgroundDrawable;
import com.jaltelio.QDReader.component.app.theme.QDThemeManager;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.readerengine.R;
import com.jaltelio.QDReader.readerengine.entity.qd.QDParaItem;
import com.jaltelio.QDReader.repository.entity.QDBookMarkItem;

public class QDChapterCommentCreatePopView extends FrameLayout implements View.OnClickListener {

    /**
     * Fixed popup size in pixels, converted from dp once when the class loads; used to centre the
     * arrow and to size the night mask.
     */
    public static int POP_WIDTH = DensityUtil.dip2px(64F);
    public static int POP_HEIGHT = DensityUtil.dip2px(72F);
    protected RelativeLayout contentLayout;
    protected Context context;

    protected QDBookMarkItem bookMarkItem;
    private QDParaItem paraItem;
    private QDMarkPopView.MarkPopClickListener listener;
    protected long qdBookId;
    protected long chapterId;
    private View inflatedView;

    private boolean commentEnabled;
    private boolean dubbingAvailable;
    private boolean allowDubbing;
    private View editView;
    private View dubbingView;


    /**
     * initViews runs inside the constructor, so the three flags are assigned first because
     * bindViews reads them.
     */
    public QDChapterCommentCreatePopView(Context context, boolean commentEnabled,boolean allowDubbing,boolean dubbingAvailable) {
        super(context);
        this.context = context;
        this.commentEnabled = commentEnabled;
        this.allowDubbing = allowDubbing;
        this.dubbingAvailable = dubbingAvailable;
        initViews();
    }

    protected void initViews() {
        // The layout is inflated with no parent, so size comes from the MATCH_PARENT params given
        // when it is added.
        inflatedView = LayoutInflater.from(context).inflate(R.layout.v666_chapter_comment_create_pop_view, null);
        addView(inflatedView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        bindViews();
        bindListeners();
    }

    protected void bindViews() {
        editView = findViewById(R.id.llChapterCommentEdit);
        dubbingView = findViewById(R.id.llDubbing);
        // The paragraph tip setting is read once, at bind time; later changes to it do not update
        // this popup.
        boolean paraTip = QDReaderUserSetting.getInstance().getShowParaTip() == 1;

        // Both entries drop to half alpha when comments are disabled, or when the tip setting is
        // off and dubbing is allowed. For example, commentEnabled=true, showParaTip=0 and
        // allowDubbing=true dims both. Their click listeners are still attached.
        if (!commentEnabled || (!paraTip && allowDubbing)) {
            editView.setAlpha(0.5f);
            dubbingView.setAlpha(0.5f);
        }
        // Dubbing stays visible only when both allowDubbing and dubbingAvailable are true.
        if (!allowDubbing || !dubbingAvailable) {
            dubbingView.setVisibility(View.GONE);
        }
    }

    protected void bindListeners() {
        editView.setOnClickListener(this);
        dubbingView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.llChapterCommentEdit) {
            // The network is checked first, and a toast shows the message for code -10004 when it
            // is down. With no listener set, the click does nothing. Login is checked only after
            // both checks pass.
            if (!NetworkUtil.isNetworkAvailable()) {
                QDToast.show(context,
                        ErrorCode.getResultMessage(-10004), false);
            } else if (listener != null) {
                if (!QDUserManager.getInstance().isLoggedIn()) {
                    listener.onLoginRequired();
                } else {
                    listener.onChapterCommentEditClick(bookMarkItem, paraItem, allowDubbing);
                }
            }
        } else if (id == R.id.llDubbing) {
            if (listener != null) {
                listener.onDubbingClick(bookMarkItem, paraItem, allowDubbing);
            }
        }
    }

    public void applyTheme(int readerTheme, int cacheTheme) {
        // The fill is always black at 80% alpha. The theme only chooses the arrow direction.
        int color = ColorUtil.getAlphaColor(resolveColor(R.color.black), .8F);
        inflatedView.setBackground(createBackground(readerTheme, color));
        setNight(readerTheme);
    }

    private PopupBackgroundDrawable createBackground(int theme, int color) {
        int triangle = DensityUtil.dip2px(18);
        int offset = DensityUtil.dip2px(8);
        int radius = DensityUtil.dip2px(6F);
        // Theme 1 gives direction 2 and any other theme gives 4. The content is then padded by
        // offset on the top or the bottom to match.
        int direction = theme == 1 ? 2 : 4;
        int borderSize = DensityUtil.dip2px(2);
        PopupBackgroundDrawable drawable = new PopupBackgroundDrawable(radius, triangle, offset, 0, direction, borderSize);
        drawable.setFillColor(color);
        drawable.setArrowOffset((POP_WIDTH / 2) - (triangle / 2)); // 箭头水平居中

        if (direction == 2) {
            drawable.setContentPadding(0, offset, 0, 0);
        } else if (direction == 4) {
            drawable.setContentPadding(0, 0, 0, offset);
        }
        return drawable;
    }

    /**
     * These setters only store references. They must be called before a click for the values to
     * reach the listener.
     */
    public void setParaItem(QDParaItem paraItem) {
        this.paraItem = paraItem;
    }

    public void setEditModeMarkPopClickListener(QDMarkPopView.MarkPopClickListener listener) {
        this.listener = listener;
    }

    private void setNight(int theme) {
        // Each call in night mode adds a new mask view, the same arrow shape at 50% black, sized
        // to POP_WIDTH by POP_HEIGHT, on top of the content.
        if (QDThemeManager.getNightMode() == 1) {
            View maskView = new View(context);
            int color = ColorUtil.getAlphaColor(resolveColor(R.color.black), .5F);
            maskView.setBackground(createBackground(theme, color));
            RelativeLayout.LayoutParams lc = new RelativeLayout.LayoutParams(POP_WIDTH, POP_HEIGHT);
            addView(maskView, lc);
        }
    }

    public View getContentLayout() {
        return contentLayout;
    }

    protected int resolveColor(int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public void setQDBookId(long qdBookId) {
        this.qdBookId = qdBookId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public void setBookMarkItem(QDBookMarkItem bookMarkItem) {
        this.bookMarkItem = bookMarkItem;
    }

}
