/*
 * Binds one row of the user's own book lists: the audit tag, the overlapped three-cover image, the
 * name, the count line, the update time with a red dot, and a more button that opens a side popup.
 * The adapter supplies item, position, adapter and context through the base setters before calling
 * bindView. Rows of type 100 get a popup that calls updateContent on the action listener. Other
 * rows get a toggle popup whose state lives in moreView's tag as "1" or "0";
 * BookListToggleClickListener and BookListToggleCallback flip that state by reading this holder's
 * package-private fields.
 */
package com.jaltelio.QDReader.ui.viewholder.booklist;

import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.qd.ui.component.widget.QDUITagView;
import com.qd.ui.component.widget.roundwidget.RoundDrawable;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.widget.AutoTrackerPopupWindow;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.repository.entity.QDRecomBookListMineTabItem;
import com.jaltelio.QDReader.ui.contract.AttentionActionPresenter;
import com.jaltelio.QDReader.ui.widget.QDTripleOverlappedImageView;

import app.skin.SkinManager2;

public class BookListMineViewHolder extends BaseBookListViewHolder implements View.OnClickListener {
    private TextView titleView;
    private View rootLayout;
    private QDTripleOverlappedImageView coverView;
    private TextView nameView;
    private TextView countView;
    View moreView;
    private QDUITagView checkTagView;
    private TextView updateTimeView;
    ImageView redPointView;
    View emptyView;
    /**
     * Package-private, like moreView, popupContentView and popupWindow, because the toggle
     * listener and callback classes read these fields directly.
     */
    AttentionActionPresenter actionListener;

    View popupContentView;
    AutoTrackerPopupWindow popupWindow;

    public BookListMineViewHolder(View view) {
        super(view);
        DensityUtil.dpToPx(170f);
        initViews();
    }

    private void hideCheckTag() {
        checkTagView.setVisibility(View.GONE);
    }

    private void initViews() {
        // Every view comes from the itemView set by the base constructor, so initViews must run
        // after super.
        titleView = itemView.findViewById(R.id.tvTitle);
        rootLayout = itemView.findViewById(R.id.layoutRoot);
        coverView = itemView.findViewById(R.id.tivCoverImg);
        nameView = itemView.findViewById(R.id.tvName);
        LinearLayout titleLayout = itemView.findViewById(R.id.titleLayout);
        TextView authorView = itemView.findViewById(R.id.tvAuthor);
        countView = itemView.findViewById(R.id.tvCount);
        checkTagView = itemView.findViewById(R.id.checkTag);
        updateTimeView = itemView.findViewById(R.id.tvUpdateTime);
        moreView = itemView.findViewById(R.id.ivMoe);
        redPointView = itemView.findViewById(R.id.iv_redpoint);
        emptyView = itemView.findViewById(R.id.view_empty);
    }

    private void setupPopupContent(int type) {
        // Type 0 is passed for rows of type 100 and type 1 for all other rows, as chosen by the
        // more button listener in bindView.
        if (type == 0) {
            TextView tvTip = popupContentView.findViewById(R.id.tvTip);
            tvTip.setText(context.getResources().getString(R.string.bxm));
            popupContentView.findViewById(R.id.linLayout).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (item != null) {
                                if (actionListener != null) {
                                    actionListener.updateContent(item.mListId, item.mListName);
                                }
                            }
                            popupWindow.dismiss();
                            AppClickTracker.trackView(view);
                        }
                    }
            );
        } else {
            // A missing tag, or a tag that does not parse as an integer, counts as 1. Example: tag
            // "0" gives value 0, shows the bx4 text and arms the listener with 1; tag "1" shows
            // bxb and arms it with 0.
            int value = 1;
            if (moreView.getTag() != null) {
                try {
                    value = Integer.parseInt(moreView.getTag().toString());
                } catch (Exception e) {
                    // keep the default when the tag is not a number
                }
            }
            if (value == 1) {
                TextView tvTip = popupContentView.findViewById(R.id.tvTip);
                tvTip.setText(context.getResources().getString(R.string.bxb));
            } else {
                TextView tvTip = popupContentView.findViewById(R.id.tvTip);
                tvTip.setText(context.getResources().getString(R.string.bx4));
            }
            // Swaps 0 and 1; any other parsed number also maps to 0, since only 0 becomes 1.
            value = value == 0 ? 1 : 0;
            popupContentView.findViewById(R.id.linLayout).setOnClickListener(new BookListToggleClickListener(this, value));

        }
    }

    private void updateCheckTag(String text, @ColorInt int color) {
        checkTagView.setText(text);
        checkTagView.setTextColor(color);
        RoundDrawable roundBgD = checkTagView.getRoundButtonDrawable();
        if (roundBgD != null) {
            // The border is width 1 in the same color as the text, so the tag's text and outline
            // match.
            roundBgD.setBorder(1, ColorStateList.valueOf(color));
        }
    }

    private void showCheckTag() {
        checkTagView.setVisibility(View.VISIBLE);
    }

    @Override
    public void bindView() {

        // Requires the base setters to have run first; with no item nothing is rebound, and the
        // row keeps whatever it last showed.
        if (item == null) {
            return;
        }

        // Audit status 1 and audit status 0 each show the tag with their own string and color; any
        // other value hides the tag.
        if (item.getAuditStatus() == 1) {
            showCheckTag();
            updateCheckTag(
                    itemView.getContext().getString(R.string.cpx),
                    itemView.getContext().getResources().getColor(R.color.a0j)
            );
        } else if (item.getAuditStatus() == 0) {
            showCheckTag();
            updateCheckTag(
                    itemView.getContext().getString(R.string.a2v),
                    itemView.getContext().getResources().getColor(R.color.tf)
            );
        } else {
            hideCheckTag();
        }

        // Called on every bind before setBookIds, since this view may be recycled from another
        // row.
        coverView.resetOverlapFactor();
        coverView.setBookIds(item.getLeftImgId(), item.getMiddleImgId(), item.getRightImgId(), DensityUtil.dpToPx(4.0F));
        // The tag carries the list id to the shared clickListener, which receives only the tapped
        // view.
        rootLayout.setTag(item.mListId);
        rootLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap while the popup is showing only closes the popup and does not open
                        // the list.
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            AppClickTracker.trackView(view);
                            return;
                        }

                        // Opening a row of any type other than 100 hides its red dot; the stored
                        // flag is not changed here.
                        if (item.mType != 100) {
                            redPointView.setVisibility(View.GONE);
                        }
                        // clickListener must be set before the row is tapped, because it is called
                        // without a null check.
                        clickListener.onClick(view);
                        AppClickTracker.trackView(view);
                    }
                }
        );
        nameView.setText(item.mListName);
        // The collected count, formatted with units, is used by both count layouts.
        String formatBookCount = NumberFormatter.formatUnits(item.mBeCollectedCount, true);
        if (item.mType == 100) {
            // For type 100, a non-empty newStr replaces the counts and uses the zm color;
            // otherwise bx9 is filled with the collected count and the comment count, with the
            // comment count clamped at 0.
            if (item.newStr != null && item.newStr.length() > 0) {
                countView.setText(item.newStr);
                countView.setTextColor(SkinManager2.getColorWithContext(context, R.color.zm));
            } else {
                TextView textView = countView;
                String string = context.getString(R.string.bx9);
                Object[] args = new Object[2];
                args[0] = formatBookCount;
                args[1] = (item.commentCount < 0 ? 0 : item.commentCount);
                textView.setText(String.format(string, args));
                countView.setTextColor(SkinManager2.getColorWithContext(context, R.color.a28));
            }

            moreView.setVisibility(View.VISIBLE);
        } else {
            TextView textView = countView;
            String string = context.getString(R.string.bx8);
            Object[] args = new Object[3];
            // Other types fill bx8 with the creator name (empty when null), the book count clamped
            // at 0, and the formatted collected count; the tag is reset to "1" on each bind.
            args[0] = item.mCreatorName == null ? "" : item.mCreatorName;
            args[1] = item.mBookCount < 0 ? 0 : item.mBookCount;
            args[2] = formatBookCount;
            textView.setText(String.format(string, args));
            countView.setTextColor(SkinManager2.getColorWithContext(context, R.color.a28));
            moreView.setVisibility(View.VISIBLE);
            moreView.setTag("1");
        }
        moreView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (item.mType == 100) {
                            showPopup(0);
                        } else {
                            showPopup(1);
                        }
                        AppClickTracker.trackView(view);
                    }
                }
        );

        // Position 0 always starts a section. A type 101 row also starts one when the row before
        // it is type 100, using the c9g name. Example: positions holding types [100, 100, 101]
        // start sections at 0 and at 2.
        boolean isSmartShelf = false;
        String smartName = "";
        if (item != null) {
            if (position == 0) {
                isSmartShelf = true;
                if (item.mType == 100) {
                    smartName = context.getString(R.string.a9f);
                } else if (item.mType == 101) {
                    smartName = context.getString(R.string.c9g);
                }
            } else if (item.mType == 101) {
                // Only reached for positions other than 0; a null result from the adapter is
                // treated as no section start.
                QDRecomBookListMineTabItem preItem = adapter.getContentItem(position - 1);
                if (preItem != null && preItem.mType == 100) {
                    isSmartShelf = true;
                    smartName = context.getString(R.string.c9g);
                }
            }
        }
        if (item.mType == 101) {
            if (item.mUpdateTime == null || item.mUpdateTime.length() <= 0) {
                redPointView.setVisibility(View.GONE);
                updateTimeView.setVisibility(View.GONE);
            } else {
                updateTimeView.setText(item.mUpdateTime + context.getString(R.string.aqu));
                updateTimeView.setVisibility(View.VISIBLE);

                // The per-list flag defaults to "0". Any value except "2" is overwritten with "1"
                // and the dot is shown, so only a stored "2" keeps the dot hidden.
                String flag = QDConfig.getInstance().GetSetting("booklist_updatetime_" + item.mListId, "0");
                if (!flag.equals("2")) {
                    QDConfig.getInstance().SetSetting("booklist_updatetime_" + item.mListId, "1");
                    redPointView.setVisibility(View.VISIBLE);
                } else {
                    redPointView.setVisibility(View.GONE);
                }
            }
        } else {
            // Other types show the raw time without the suffix and hide the red dot.
            redPointView.setVisibility(View.GONE);
            if (item.mUpdateTime != null && item.mUpdateTime.length() > 0) {
                updateTimeView.setText(item.mUpdateTime);
                updateTimeView.setVisibility(View.VISIBLE);
            } else {
                updateTimeView.setVisibility(View.GONE);
            }
        }

        // The title stays hidden in both branches; a section start at any position other than 0
        // shows the empty spacer above it.
        if (isSmartShelf) {
            titleView.setVisibility(View.GONE);
            titleView.setText(smartName);
            emptyView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }

        QDRecomBookListMineTabItem nextItem = adapter.getContentItem(position + 1);
        if (item.mType == 100) {
            if (nextItem != null) {
                if (nextItem.mType == 100) {
                } else {
                }
            }
        }
    }

    @Override
    public void onClick(View view) {

        AppClickTracker.trackView(view);
    }

    public void setActionListener(AttentionActionPresenter attentionActionPresenter) {
        actionListener = attentionActionPresenter;
    }

    public void showPopup(int type) {
        // The popup layout is inflated once and reused; setupPopupContent rewrites its text and
        // its listener on every call.
        if (popupContentView == null) {
            popupContentView = LayoutInflater.from(context).inflate(R.layout.popwindow_left, null);
        }
        setupPopupContent(type);
        int[] location = new int[2];
        moreView.getLocationOnScreen(location);
        // Measuring with unspecified specs (0, 0) gives the wrap-content size, which is needed
        // before the window is placed.
        popupContentView.measure(0, 0);
        int popupWidth = popupContentView.getMeasuredWidth();
        int popupHeight = popupContentView.getMeasuredHeight();

        // A new window is created on each call and replaces the field, which the row click and the
        // toggle listener later dismiss.
        popupWindow = new AutoTrackerPopupWindow(popupContentView,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.showArrow(1, R.drawable.aqw, R.drawable.aqw);
        popupWindow.setPopupSize(DensityUtil.dpToPx(4.0F), 1);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.bindPointConfig();
        // A background drawable is set together with outside-touchable and focusable, so that taps
        // outside the window can close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Places the popup to the left of the more button, centred vertically on it. Example: a
        // button at x=900, y=400 with height 40, and a popup 300 by 80, give x=600 and
        // y=400+20-40=380.
        popupWindow.showAtLocation(moreView, 0, location[0] - popupWidth, location[1] + moreView.getHeight() / 2 - popupHeight / 2);
    }
}
