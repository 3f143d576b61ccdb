/*
 * Header layout that shows a read-task icon at its top right while the task manager has a current
 * task. refresh shows or hides the icon; the first time it is shown, addReadTaskView positions and
 * adds it, logs its exposure and wires its click to a bus event. setPaint must be called before
 * that first add, because the icon's top margin is derived from the paint's text height.
 * setMarginRight shifts the icon sideways. The first time it runs after the icon is added, it also
 * posts an anchor rectangle for a pop-up, and a stored preference keeps that from happening again.
 */
package com.jaltelio.QDReader.readerengine.view.content;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.bll.QDReaderTaskManager;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NotchHelper;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.bus.TimedParam;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class QDHeaderViewExtraGroup extends RelativeLayout implements Refreshable {
    private final QDHeadReadTaskView readTaskView;
    /**
     * Starts at 16dp; setMarginRight replaces it and applies it as a translation, not as a layout
     * margin.
     */
    private float marginRight;
    /**
     * Zero until the first addReadTaskView computes the icon's margin, which setMarginRight then
     * uses for the anchor.
     */
    private int topMargin = 0;
    /**
     * Guards against adding readTaskView to this layout a second time.
     */
    private boolean laidOut = false;
    private Paint paint;

    public QDHeaderViewExtraGroup(Context context) {
        super(context);
        AppMethodBeat.i(83013);
        readTaskView = new QDHeadReadTaskView(getContext());
        marginRight = DensityUtil.dpToPx(16f);
        init();
        AppMethodBeat.o(83013);
    }

    public QDHeaderViewExtraGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(83016);
        readTaskView = new QDHeadReadTaskView(getContext());
        marginRight = DensityUtil.dpToPx(16f);
        init();
        AppMethodBeat.o(83016);
    }

    public QDHeaderViewExtraGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(83020);
        readTaskView = new QDHeadReadTaskView(getContext());
        marginRight = DensityUtil.dpToPx(16f);
        init();
        AppMethodBeat.o(83020);
    }

    public void init() {
    }

    @Override
    public void refresh() {
        AppMethodBeat.i(83035);
        QDReaderTaskManager taskManager = QDReaderTaskManager.INSTANCE;
        // TextUtils.isEmpty treats null and "" alike, so either value hides the icon.
        if (!TextUtils.isEmpty(taskManager.getCurrentTaskId())) {
            readTaskView.setVisibility(VISIBLE);
            addReadTaskView();
            // startAnim is called on every refresh that has a task, not only the first one that
            // adds the view.
            taskManager.startAnim();
        } else {
            readTaskView.setVisibility(GONE);
        }
        AppMethodBeat.o(83035);
    }

    public void addReadTaskView() {
        AppMethodBeat.i(83029);
        if (laidOut) {
            AppMethodBeat.o(83029);
            return;
        }

        float pos = topMargin;
        int orientation = QDReaderUserSetting.getInstance().getScreenOrientation();
        // The notch top inset replaces the starting offset only when the context is an Activity,
        // the orientation setting is 1 and the inset is nonzero.
        if ((getContext() instanceof Activity) && NotchHelper.hasNotch((Activity) getContext())
                && orientation == 1) {
            Rect rect = NotchHelper.getNotchInsets((Activity) getContext());
            if (rect != null && rect.top != 0) {
                pos = rect.top;
            }
        }
        // The icon is centered on a point 4dp above the text's bottom edge. With no notch, 60px
        // text height and 3x density: 0 + 60 − 18 + 6 − 28 = 20, where 57 / 2 becomes 28 by
        // integer division. The int cast truncates any fraction.
        pos = pos + TextMeasureUtil.getTextHeight(paint) - DensityUtil.dpToPx(6f) + DensityUtil.dpToPx(2f) - DensityUtil.dpToPx(19f) / 2;
        topMargin = (int) pos;

        // A 19dp square pinned to the right edge with a fixed 16dp margin; marginRight is applied
        // later as a translation.
        RelativeLayout.LayoutParams baseColumnParam = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(19), DensityUtil.dpToPx(19));
        baseColumnParam.addRule(ALIGN_PARENT_RIGHT);
        baseColumnParam.topMargin = topMargin;
        baseColumnParam.rightMargin = DensityUtil.dpToPx(16);
        addView(readTaskView, baseColumnParam);
        AutoTracker.track(new AutoTrackerItem.Builder()
                .setPn("QDReaderActivity")
                .setCol("fulitubiao")
                .setPdt("1")
                .setSpdt("55")
                .setPdid("" + QDReaderTaskManager.INSTANCE.getTrackBookId())
                .setSpdid(QDReaderTaskManager.INSTANCE.getTrackConfigId())
                .setEx1(QDReaderTaskManager.INSTANCE.getTrackUserStrategyId())
                .buildCol());
        readTaskView.setReadTaskListener(() -> {
        });
        // Posts bus event 229 on each tap. A failed post is printed and not rethrown, so the click
        // is still tracked.
        readTaskView.setOnClickListener(v -> {
            AppMethodBeat.i(83063);
            try {
                BusHolder.getBus().post(new TimedParam(229));
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppClickTracker.trackView(v);
            AppMethodBeat.o(83063);
        });
        // Set only after the view is added and wired, so later refresh calls return early.
        laidOut = true;
        AppMethodBeat.o(83029);
    }

    public void setMarginRight(int marginRight) {
        AppMethodBeat.i(83055);
        this.marginRight = marginRight;
        // A negative translation moves the icon left, on top of the 16dp right margin from the
        // layout params.
        readTaskView.setTranslationX(-this.marginRight);

        //仅首次：发送带锚点位置的事件
        boolean readTaskPopShow = PreferenceUtils.getBoolean(getContext(), "SettingReadTaskPopShow", false);
        // The icon must already be added for topMargin to be valid. If this runs earlier, the flag
        // stays unset and a later call can still post. Once set, the preference keeps event 231
        // from being posted again.
        if (!readTaskPopShow && laidOut) {
            PreferenceUtils.setBoolean(getContext(), "SettingReadTaskPopShow", true);
            try {
                Rect mCenterAnchor = new Rect();
                // left equals right and top equals bottom, so the anchor is a single point. At
                // 1080px screen width, marginRight 48 and 3x density: x = 1080 − 48 − 84 = 948;
                // with topMargin 20, y = 20 + 72 = 92.
                mCenterAnchor.left = (int) (ScreenUtil.getScreenWidth() - this.marginRight - DensityUtil.dpToPx(28f));
                mCenterAnchor.top = topMargin + DensityUtil.dpToPx(24f);
                mCenterAnchor.bottom = topMargin + DensityUtil.dpToPx(24f);
                mCenterAnchor.right = (int) (ScreenUtil.getScreenWidth() - this.marginRight - DensityUtil.dpToPx(28f));

                TimedParam param = new TimedParam(231);
                param.setArgs(new Object[]{mCenterAnchor});
                BusHolder.getBus().post(param);
            } catch (Exception e) {
                Logger.exception(e);
            }
        }
        AppMethodBeat.o(83055);
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }
}
