/*
 * Header for a circle home page: a scroll view that fills a top card with name, labels and counts,
 * and an expandable bottom card with description, contribution values, admin lists and action
 * rows. Child views are looked up once in onFinishInflate, and bindCircleDetail can then be called
 * any number of times to refill them from a CircleDetailBean. Click and expand listeners may be
 * supplied before or after inflation, because both setListeners and initViews try to attach them.
 * A global-layout listener, registered during binding and removed on detach, measures the visible
 * bottom-card sections and only ever raises the height stored for the expandable card.
 */
package com.jaltelio.QDReader.ui.view.circle;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dev.component.ui.expend.ExpandStateListener;
import com.dev.component.ui.expend.ExpandableLinearLayout;
import com.qd.ui.component.app_views.shimmer.Shimmer;
import com.qd.ui.component.app_views.shimmer.ShimmerFrameLayout;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.util.TextCleanUtils;
import com.qd.ui.component.widget.QDUIFlowLayout;
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter;
import com.qd.ui.component.widget.recycler.base.BaseViewHolder;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.customerview.QDScrollView;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.repository.entity.SuperFans;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleAdminBean;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleAdminInfoBean;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleBasicInfoBean;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleDetailBean;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleManagerInfoBean;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleStaticValue;
import com.jaltelio.QDReader.ui.widget.GridSpacingDecoration2;
import com.jaltelio.QDReader.ui.widget.QDHorizontalRecyclerView;
import com.jaltelio.QDReader.util.NavigationHelper;

import java.util.ArrayList;
import java.util.List;

public class CircleHomePageHeaderView extends QDScrollView implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Stored by both constructors and used for string lookups, label views and navigation.
     */
    private Context context;
    /**
     * Last detail passed to bindCircleDetail, kept even when it is null, so the assistant click
     * handlers read URLs from the most recent bind.
     */
    private CircleDetailBean circleDetail;

    private View topCard;
    private TextView nameText;
    private TextView shuyouquanText;
    private QDUIFlowLayout labelsLayout;
    private ImageView memberNumbersIcon;
    private TextView value1Text;
    private TextView value1DescText;
    private TextView value2Text;
    private ShimmerFrameLayout fansGroupLayout;
    private ImageView fansGroupIcon;
    private ExpandableLinearLayout bottomCard;
    private TextView descText;
    private RelativeLayout entranceLayout;
    private ImageView tagIcon;
    private TextView entranceNameText;
    private TextView entranceDescText;
    private LinearLayout myConValueLayout;
    private ImageView helpIcon;
    private TextView conValueText;
    private TextView myConValueText;
    private View ownerLayout;
    private QDHorizontalRecyclerView ownerRecycler;
    private View masterApplyEntranceLayout;
    private View disciplineAssistantLayout;
    private TextView disciplineAssistantText;
    private QDHorizontalRecyclerView disciplineAssistantRecycler;
    private View activityAssistantLayout;
    private QDHorizontalRecyclerView activityAssistantRecycler;
    private View operationTeamLayout;
    private View circleManageLayout;
    private View reportLayout;
    private View enterCircleLayout;
    private TextView enterCircleText;

    /**
     * Shared by every clickable row, so the receiver must tell rows apart by view.
     */
    private View.OnClickListener clickListener;
    private ExpandStateListener expandListener;
    /**
     * Starts as the screen height minus 274dp; onGlobalLayout can only raise it, never lower it.
     */
    private int headerHeight;
    /**
     * True while this view is registered as a global-layout listener, so repeated binds register
     * it only once per attachment.
     */
    private boolean hasLayoutListener;

    /**
     * Only the constructors that take attributes exist, so this view is built by layout inflation.
     */
    public CircleHomePageHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CircleHomePageHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation, so every field below stays null until this runs.
        initViews();
    }

    /**
     * Turns each admin list into a horizontal row with 12dp between items.
     */
    private void setupRecyclerView(QDHorizontalRecyclerView recycler) {
        // The rows give up focus and nested scrolling so they do not take focus or scroll events
        // from the enclosing vertical scroll view.
        recycler.clearFocus();
        recycler.setFocusable(false);
        recycler.setFocusableInTouchMode(false);
        recycler.setNestedScrollingEnabled(false);
        recycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Each call adds another decoration, so this must run once per recycler, as it does from
        // initViews.
        recycler.addItemDecoration(new GridSpacingDecoration2(DensityUtil.dpToPx(12.0F)));
    }

    private void bindClickListeners() {
        // ownerLayout is set only by initViews, so this check makes the method do nothing before
        // inflation; initViews then calls it again once the views exist.
        if (ownerLayout != null) {
            nameText.setOnClickListener(clickListener);
            value1Text.setOnClickListener(clickListener);
            value1DescText.setOnClickListener(clickListener);
            entranceLayout.setOnClickListener(clickListener);
            helpIcon.setOnClickListener(clickListener);
            myConValueLayout.setOnClickListener(clickListener);
            masterApplyEntranceLayout.setOnClickListener(clickListener);
            operationTeamLayout.setOnClickListener(clickListener);
            circleManageLayout.setOnClickListener(clickListener);
            reportLayout.setOnClickListener(clickListener);
            enterCircleLayout.setOnClickListener(clickListener);
            bottomCard.setListener(expandListener);
        }
    }

    /**
     * Looks up the children of both cards, sets fixed styling, and sets up the three admin rows.
     */
    private void initViews() {
        topCard = findViewById(R.id.layoutTopCard);
        nameText = topCard.findViewById(R.id.tvName);
        shuyouquanText = topCard.findViewById(R.id.shuyouquan);
        nameText.setTag(R.id.tag_parent, true);
        FontHelper.applyTypeface(nameText, 1);
        FontHelper.applyTypeface(shuyouquanText, 1);

        labelsLayout = topCard.findViewById(R.id.layoutLabels);
        labelsLayout.setRowSpacing(DensityUtil.dpToPx(4.0F));
        labelsLayout.setChildSpacing(DensityUtil.dpToPx(6.0F));
        memberNumbersIcon = topCard.findViewById(R.id.ivCircleMemberNumbers);
        value1Text = topCard.findViewById(R.id.tvValue1);
        value1Text.setTag(R.id.tag_parent, true);
        value1DescText = topCard.findViewById(R.id.tvValueDesc1);
        value1DescText.setTag(R.id.tag_parent, true);
        value2Text = topCard.findViewById(R.id.tvValue2);
        fansGroupLayout = topCard.findViewById(R.id.fansGroup);
        fansGroupIcon = topCard.findViewById(R.id.fansGroupIV);

        bottomCard = findViewById(R.id.layoutBottomCard);
        // Example: a 2000px screen at density 3 gives 2000 - 822 = 1178px.
        headerHeight = ScreenUtil.getScreenHeight() - DensityUtil.dpToPx(274.0F);
        // The bottom card starts collapsed and is given the initial height.
        bottomCard.setExpandState(false, headerHeight);
        descText = bottomCard.findViewById(R.id.tvDesc);
        entranceLayout = bottomCard.findViewById(R.id.layoutEntrance);
        entranceLayout.setTag(R.id.tag_parent, true);
        tagIcon = entranceLayout.findViewById(R.id.ivTag);
        entranceNameText = entranceLayout.findViewById(R.id.tvEntranceName);
        entranceDescText = entranceLayout.findViewById(R.id.tvEntranceDesc);
        myConValueLayout = bottomCard.findViewById(R.id.layoutMyConValue);
        myConValueLayout.setTag(R.id.tag_parent, true);
        helpIcon = bottomCard.findViewById(R.id.ivHelp);
        conValueText = bottomCard.findViewById(R.id.tvConValue);
        myConValueText = bottomCard.findViewById(R.id.tvMyConValue);
        disciplineAssistantLayout = bottomCard.findViewById(R.id.layoutDisciplineAssistant);
        disciplineAssistantText = bottomCard.findViewById(R.id.tvDisciplineAssistant);
        activityAssistantLayout = bottomCard.findViewById(R.id.layoutActivityAssistant);
        ownerLayout = bottomCard.findViewById(R.id.layoutOwner);
        operationTeamLayout = bottomCard.findViewById(R.id.layoutOperationTeam);
        circleManageLayout = bottomCard.findViewById(R.id.layoutCircleManage);
        reportLayout = bottomCard.findViewById(R.id.layoutReport);
        enterCircleLayout = bottomCard.findViewById(R.id.layoutEnterCircle);
        enterCircleText = bottomCard.findViewById(R.id.tvEnterCircle);
        // The apply entrance sits inside the owner section and gets its text color and tinted
        // arrow icon here, once.
        masterApplyEntranceLayout = ownerLayout.findViewById(R.id.vMasterApplyEntranceRight);
        masterApplyEntranceLayout.setTag(R.id.tag_parent, true);
        TextView applyEntranceText = masterApplyEntranceLayout.findViewById(R.id.tvEntrance);
        ImageView applyEntranceIcon = masterApplyEntranceLayout.findViewById(R.id.ivEntrance);
        applyEntranceText.setTextColor(ContextCompat.getColor(context, R.color.aj));
        DrawableTintHelper.setTintedDrawable(getContext(), applyEntranceIcon, R.drawable.vector_youjiantou, R.color.y0);

        ownerRecycler = bottomCard.findViewById(R.id.rv_circle_owner);
        setupRecyclerView(ownerRecycler);

        disciplineAssistantRecycler = bottomCard.findViewById(R.id.disciplineAssistantRecyclerView);
        setupRecyclerView(disciplineAssistantRecycler);

        activityAssistantRecycler = bottomCard.findViewById(R.id.activityAssistantRecyclerView);
        setupRecyclerView(activityAssistantRecycler);

        // Covers the case where setListeners ran before inflation, when its own bindClickListeners
        // call did nothing.
        if (clickListener != null || expandListener != null) {
            bindClickListeners();
        }
    }

    /**
     * Placeholder entry that is appended to admin lists. The adapter recognises it by identity and
     * draws an apply button instead of an avatar.
     */
    private CircleAdminBean addAdmin = new CircleAdminBean();

    /**
     * Fills both cards from the detail. It returns early, leaving the views unchanged, when the
     * detail or its basic info is null. Some views are only shown or only hidden here, so a view's
     * state can depend on earlier binds.
     */
    public void bindCircleDetail(CircleDetailBean detail) {
        this.circleDetail = detail;
        if (detail == null || detail.getCircleBasicInfo() == null) {
            return;
        }

        CircleBasicInfoBean info = circleDetail.getCircleBasicInfo();
        String circleName = info.getName();
        // The suffix is three characters, so "某某书友圈" is shown as "某某".
        if (circleName.endsWith("书友圈")) {
            circleName = circleName.substring(0, circleName.length() - 3);
        }
        nameText.setText(circleName);
        // Cleared first so that binding again does not add a second set of labels.
        labelsLayout.removeAllViews();
        if (info.hasLabel()) {
            labelsLayout.setVisibility(VISIBLE);
            ArrayList<String> labels = info.getLabels();
            // Blank labels are skipped, so a circle whose labels are all blank shows an empty but
            // visible label row.
            for (int i = 0; i < labels.size(); i++) {
                if (StringUtils2.isBlank(labels.get(i))) {
                    continue;
                }
                TextView labelTv = new TextView(context);
                // The view is added before its height is set because addView gives it default
                // layout params; before that, getLayoutParams returns null.
                labelsLayout.addView(labelTv);
                labelTv.getLayoutParams().height = DensityUtil.dpToPx(20.0F);
                labelTv.setPadding(DensityUtil.dpToPx(6.0F), 0, DensityUtil.dpToPx(6.0F), 0);
                labelTv.setTextColor(ContextCompat.getColor(context, R.color.aj));
                labelTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                labelTv.setGravity(Gravity.CENTER);
                labelTv.setText(labels.get(i).trim());
                labelTv.setBackgroundResource(R.drawable.s0);
            }
        } else {
            labelsLayout.setVisibility(GONE);
        }
        // The text changes only for joined users; otherwise it keeps the layout's text or whatever
        // an earlier bind set.
        if (info.getIsJoin()) {
            enterCircleText.setText(R.string.clb);
        }

        int adminType = info.getAdminType();
        if (info.getCircleType() == CircleStaticValue.TYPE_BOOK_CIRCLE) {
            // Audio, comic and publication book circles show no fan count, so the first value and
            // its icon are hidden.
            if (info.getQDBookType() == QDBookType.AUDIO.getValue() || info.getQDBookType() == QDBookType.COMIC.getValue() || info.isPublication()) {
                value1Text.setVisibility(GONE);
                value1DescText.setVisibility(GONE);
                memberNumbersIcon.setVisibility(GONE);
            } else {
                value1Text.setText(NumberFormatter.formatCount(info.getFansCount()));
                value1DescText.setText(getStringOrEmpty(R.string.c_6));
            }
            value2Text.setText(NumberFormatter.formatCount(info.getPostCount()));
            // Master, deputy owner and admin see the manage row; any other type sees the report
            // row.
            if (adminType == CircleStaticValue.USER_TYPE_MASTER ||
                    adminType == CircleStaticValue.USER_TYPE_DEPUTY_OWNER ||
                    adminType == CircleStaticValue.USER_TYPE_ADMIN) {
                circleManageLayout.setVisibility(VISIBLE);
            } else {
                reportLayout.setVisibility(VISIBLE);
            }
            SuperFans superFans = circleDetail.getSuperFans();
            if (superFans == null) {
                fansGroupLayout.setVisibility(GONE);
            } else {
                // The fans badge animates only when the user holds a title: one 2000ms pass with
                // alpha going from 1 to 0.5. Without a title the shimmer is built with auto-start
                // off and then stopped.
                Shimmer.Builder<Shimmer.AlphaHighlightBuilder> builder = new Shimmer.AlphaHighlightBuilder();
                if (superFans.getHasTitle() == 1) {
                    fansGroupIcon.setImageResource(R.drawable.axv);
                    fansGroupLayout.setShimmer(builder.setDuration(2000).setRepeatCount(0).setBaseAlpha(1).setHighlightAlpha(0.5f).build());
                    fansGroupLayout.startShimmer();
                } else {
                    fansGroupIcon.setImageResource(R.drawable.axw);
                    fansGroupLayout.setShimmer(builder.setAutoStart(false).setBaseAlpha(1).setHighlightAlpha(0.5f).build());
                    fansGroupLayout.stopShimmer();
                }
                // The lambda keeps this superFans object, so a tap opens the action URL from the
                // bind that set the listener, and the tap is also tracked.
                fansGroupLayout.setOnClickListener(view -> {
                    ActionUrlProcess.process(context, Uri.parse(superFans.getActionUrl()));
                    AppClickTracker.trackView(view);
                });
            }
        } else {
            // Other circle types drop the book-only label and fans badge and show the member count
            // as the first value.
            shuyouquanText.setVisibility(GONE);
            fansGroupLayout.setVisibility(GONE);
            value1Text.setText(NumberFormatter.formatCount(info.getMemberCount()));
            value1DescText.setText(getStringOrEmpty(R.string.a3c));
            value2Text.setText(NumberFormatter.formatCount(info.getPostCount()));
            // Example: a joined admin who is not the master reaches the inner branch, which shows
            // manage, hides report and shows the enter row. A non-joined user gets report and no
            // enter row.
            if (adminType == CircleStaticValue.USER_TYPE_MASTER) {
                circleManageLayout.setVisibility(VISIBLE);
            } else if (info.getIsJoin()) {
                if (adminType == CircleStaticValue.USER_TYPE_ADMIN || adminType == CircleStaticValue.USER_TYPE_DEPUTY_OWNER) {
                    circleManageLayout.setVisibility(VISIBLE);
                    reportLayout.setVisibility(GONE);
                } else {
                    reportLayout.setVisibility(VISIBLE);
                }
                enterCircleLayout.setVisibility(VISIBLE);
            } else {
                reportLayout.setVisibility(VISIBLE);
                enterCircleLayout.setVisibility(GONE);
            }

            // This runs after the branch above and can only make rows visible. For a non-joined
            // admin or deputy owner, manage is shown next to the report row the branch already
            // made visible.
            if (adminType == CircleStaticValue.USER_TYPE_MASTER ||
                    adminType == CircleStaticValue.USER_TYPE_DEPUTY_OWNER ||
                    adminType == CircleStaticValue.USER_TYPE_ADMIN) {
                circleManageLayout.setVisibility(VISIBLE);
            } else {
                reportLayout.setVisibility(VISIBLE);
            }
        }

        // Blank and newline characters are removed before the blank check, so a description made
        // only of whitespace hides the text view.
        String desc = TextCleanUtils.removeBlankAndNewlines(info.getDesc());
        descText.setText(desc);
        descText.setVisibility(StringUtils2.isBlank(desc) ? GONE : VISIBLE);

        // Role and author circles share one entrance row that shows a different icon, name and
        // caption; all other types hide it.
        if (info.getCircleType() == CircleStaticValue.TYPE_ROLE_CIRCLE) {
            entranceLayout.setVisibility(VISIBLE);
            tagIcon.setImageResource(R.drawable.vector_juesezhuli);
            entranceNameText.setText(info.getRoleName());
            entranceDescText.setText(getStringOrEmpty(R.string.b42));
        } else if (info.getCircleType() == CircleStaticValue.TYPE_AUTHOR_CIRCLE) {
            entranceLayout.setVisibility(VISIBLE);
            tagIcon.setImageResource(R.drawable.vector_chengweizuojia);
            entranceNameText.setText(info.getAuthorName());
            entranceDescText.setText(getStringOrEmpty(R.string.dem));
        } else {
            entranceLayout.setVisibility(GONE);
        }
        // Both contribution lines use the same format string and thousands formatting; only the
        // source value differs.
        conValueText.setText(String.format(getStringOrEmpty(R.string.ai4), NumberFormatter.formatThousands(info.getContributionPoints())));
        // Registers the layout listener once per attachment, on the first bind that finds a live
        // observer, and before the text changes, so the layout pass that follows recomputes the
        // card height. It is removed in onDetachedFromWindow.
        if (!hasLayoutListener) {
            ViewTreeObserver vto = myConValueText.getViewTreeObserver();
            if (vto != null && vto.isAlive()) {
                vto.addOnGlobalLayoutListener(this);
                hasLayoutListener = true;
            }
        }
        myConValueText.setText(String.format(getStringOrEmpty(R.string.ai4), NumberFormatter.formatThousands(info.getMyContributionPoints())));

        // Owners come first: the main owner, then the deputy owners. Managers are collected
        // separately and are used only for circles that are not text book circles.
        List<CircleAdminBean> owners = new ArrayList<>();
        List<CircleAdminBean> managers = new ArrayList<>();
        List<CircleAdminBean> disciplinaryAdmins;
        List<CircleAdminBean> activityAdmins;
        boolean applyIsOpen = false;
        CircleManagerInfoBean managerInfo = circleDetail.getManagerInfo();
        disciplinaryAdmins = circleDetail.getDisciplinaryAdmins();
        activityAdmins = circleDetail.getActivityAdmins();
        if (managerInfo != null) {
            // Any part of managerInfo may be missing; each missing part simply adds nothing to the
            // lists.
            CircleAdminBean.OwnerBean ownerBean = managerInfo.getOwner();
            CircleAdminInfoBean deputyOwnerInfo = managerInfo.getDeputyOwner();
            List<CircleAdminBean> deputyOwners = null;
            if (deputyOwnerInfo != null) {
                deputyOwners = deputyOwnerInfo.getAdminList();
            }
            if (ownerBean != null) {
                owners.add(ownerBean);
            }
            if (deputyOwners != null) {
                for (CircleAdminBean bean : deputyOwners) {
                    // Changes the beans inside the detail itself, so the avatar tag shows the
                    // deputy-owner badge whatever type they had before.
                    bean.setType(CircleStaticValue.USER_TYPE_DEPUTY_OWNER);
                }
                owners.addAll(deputyOwners);
            }
            CircleAdminInfoBean managersInfo = managerInfo.getAdmin();
            if (managersInfo != null) {
                List<CircleAdminBean> list = managersInfo.getAdminList();
                if (list != null && list.size() > 0) managers.addAll(list);
            }
            // Stays false when managerInfo is null, which hides the apply entrance.
            applyIsOpen = managerInfo.showMasterApplyEntrance();
        }
        // Shows the owner row when there are owners. With no owners, the section stays visible
        // only for the apply entrance.
        if (owners.size() > 0) {
            ownerLayout.setVisibility(VISIBLE);
            ownerRecycler.setVisibility(VISIBLE);
            bindAdmins(owners, ownerRecycler);
            masterApplyEntranceLayout.setVisibility(applyIsOpen ? VISIBLE : GONE);
        } else {
            if (applyIsOpen) {
                ownerLayout.setVisibility(VISIBLE);
                // The cast assumes the owner section's parent is a LinearLayout. Wrap-content
                // height shrinks the section to just the entrance once the row is gone.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ownerLayout.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                ownerLayout.setLayoutParams(params);
                ownerRecycler.setVisibility(GONE);
                masterApplyEntranceLayout.setVisibility(VISIBLE);
            } else {
                ownerLayout.setVisibility(GONE);
            }
        }

        // Only text book circles show the discipline and activity assistant rows and the operation
        // team row.
        if (info.getCircleType() == CircleStaticValue.TYPE_BOOK_CIRCLE
                && info.getQDBookType() == QDBookType.TEXT.getValue()) {
            // A section is shown if it has admins or a nonzero head count. The add button appears
            // only for a positive head count. Example: no admins and a head count of 2 gives a
            // list holding only the placeholder.
            if ((disciplinaryAdmins != null && !disciplinaryAdmins.isEmpty())
                    || circleDetail.getDisciplinaryAdminHeadCount() != 0) {
                disciplineAssistantLayout.setVisibility(VISIBLE);
                disciplineAssistantText.setText(getStringOrEmpty(R.string.af4));
                disciplineAssistantRecycler.setVisibility(VISIBLE);
                // The method reference binds this view, and the click reads the URL from whatever
                // detail is bound at tap time.
                bindAdminsWithAdd(disciplinaryAdmins, disciplineAssistantRecycler,
                        circleDetail.getDisciplinaryAdminHeadCount() > 0 ? this::onDisciplineClick : null);
            } else {
                disciplineAssistantLayout.setVisibility(GONE);
            }
            if ((activityAdmins != null && !activityAdmins.isEmpty())
                    || circleDetail.getActivityAdminHeadCount() != 0) {
                activityAssistantLayout.setVisibility(VISIBLE);
                activityAssistantRecycler.setVisibility(VISIBLE);
                bindAdminsWithAdd(activityAdmins, activityAssistantRecycler,
                        circleDetail.getActivityAdminHeadCount() > 0 ? this::onActivityClick : null);
            } else {
                activityAssistantLayout.setVisibility(GONE);
            }
            operationTeamLayout.setVisibility(VISIBLE);
        } else {
            activityAssistantLayout.setVisibility(GONE);
            // Other circles reuse the discipline row, with a different title, to list the ordinary
            // managers, and get no add button.
            if (managers.size() > 0) {
                disciplineAssistantLayout.setVisibility(VISIBLE);
                disciplineAssistantText.setText(getStringOrEmpty(R.string.af2));
                disciplineAssistantRecycler.setVisibility(VISIBLE);
                bindAdmins(managers, disciplineAssistantRecycler);
            } else {
                disciplineAssistantLayout.setVisibility(GONE);
            }
            operationTeamLayout.setVisibility(GONE);
        }
    }

    /**
     * Opens the URL for applying as a discipline assistant from the current detail and tracks the
     * tap.
     */
    private void onDisciplineClick(View v) {
        ActionUrlProcess.process(context, Uri.parse(circleDetail.getDisciplinaryActionUrl()));
        AppClickTracker.trackView(v);
    }

    private void onActivityClick(View v) {
        ActionUrlProcess.process(context, Uri.parse(circleDetail.getActivityAdminActionUrl()));
        AppClickTracker.trackView(v);
    }

    /**
     * Shows admins without the trailing apply placeholder.
     */
    private void bindAdmins(List<CircleAdminBean> admins, QDHorizontalRecyclerView recyclerView) {
        bindAdminsWithAdd(admins, recyclerView, null);
    }

    /**
     * Sets a new adapter on every call. When an add listener is given, the placeholder is appended
     * to a copy of the list, so the detail's own list is never changed.
     */
    private void bindAdminsWithAdd(List<CircleAdminBean> admins, QDHorizontalRecyclerView recyclerView,
                                   @Nullable OnClickListener addClickListener) {
        if (addClickListener != null) {
            if (admins != null) {
                // Capacity is size + 1 so the placeholder fits without the list growing.
                List<CircleAdminBean> newAdmins = new ArrayList<>(admins.size() + 1);
                newAdmins.addAll(admins);
                newAdmins.add(addAdmin);
                admins = newAdmins;
            } else {
                // A missing list with an add listener gives a one-item list, so only the apply
                // button shows.
                admins = new ArrayList<>(1);
                admins.add(addAdmin);
            }
        }
        recyclerView.setAdapter(new BaseRecyclerAdapter<CircleAdminBean>(context, R.layout.item_user_icon_with_bottom_tag, admins) {

            private void openUserProfile(long userId, View v) {
                // Users with an id of zero or below do not open a profile, but the tap is still
                // tracked.
                if (userId > 0) {
                    NavigationHelper.openUserHomePage(CircleHomePageHeaderView.this.context, userId);
                }
                AppClickTracker.trackView(v);
            }

            @Override
            public void convert(BaseViewHolder holder, int i, CircleAdminBean circleAdminBean) {
                // Null entries are skipped, so the recycled item keeps whatever it showed before.
                if (circleAdminBean != null) {
                    // Identity comparison, so only the shared placeholder instance shows as the
                    // apply button, never a real admin bean that happens to be equal to it.
                    if (circleAdminBean == addAdmin) {
                        holder.setVisable(R.id.ivApply, VISIBLE);
                        holder.setVisable(R.id.ivIcon, GONE);
                        holder.setVisable(R.id.ivTag, GONE);

                        holder.setOnClickListener(R.id.ivApply, addClickListener);
                    } else {
                        holder.setVisable(R.id.ivApply, GONE);
                        holder.setVisable(R.id.ivIcon, VISIBLE);
                        holder.setVisable(R.id.ivTag, VISIBLE);
                        long userId = circleAdminBean.getUserId();
                        holder.loadCropCircle(R.id.ivIcon, circleAdminBean.getUserHeadIcon(),
                                R.drawable.alv, R.drawable.alv);
                        // Badge choice: master, then deputy owner, with every other type getting
                        // the generic badge.
                        holder.setImageResource(R.id.ivTag,
                                (circleAdminBean.getType() == CircleStaticValue.USER_TYPE_MASTER ?
                                        R.drawable.a7y :
                                        (circleAdminBean.getType() == CircleStaticValue.USER_TYPE_DEPUTY_OWNER ? R.drawable.a7x : R.drawable.wg)));
                        holder.setOnClickListener(R.id.ivIcon, v -> openUserProfile(userId, v));
                    }
                }
            }
        });
    }

    /**
     * Lets the caller show or hide the enter row apart from bindCircleDetail. Calling it before
     * inflation throws, because the field is still null.
     */
    public void setEnterCircleVisible(boolean visible) {
        if (visible) {
            enterCircleLayout.setVisibility(VISIBLE);
        } else {
            enterCircleLayout.setVisibility(GONE);
        }
    }

    /**
     * Stores both listeners and attaches them now if the views exist; otherwise initViews attaches
     * them after inflation.
     */
    public void setListeners(View.OnClickListener clickListener, ExpandStateListener expandListener) {
        this.clickListener = clickListener;
        this.expandListener = expandListener;
        bindClickListeners();
    }

    /**
     * Null check allows calls before inflation, where it does nothing.
     */
    public void stopShimmer() {
        if (fansGroupLayout != null) {
            fansGroupLayout.stopShimmer();
        }
    }

    /**
     * Flips the bottom card between expanded and collapsed, and does nothing before inflation.
     */
    public void toggleExpand() {
        if (bottomCard != null) {
            if (bottomCard.isExpanded()) {
                bottomCard.collapse();
            } else {
                bottomCard.expand();
            }
        }
    }

    public boolean isExpanded() {
        return bottomCard != null && bottomCard.isExpanded();
    }

    /**
     * Adds up the bottom card's content height from the measured heights of its sections, each
     * plus its spacing. A section that measures zero adds nothing, not even spacing.
     */
    @Override
    public void onGlobalLayout() {
        int vSpace = DensityUtil.dpToPx(8.0F);
        int height = calcItemHeight(descText.getMeasuredHeight(), DensityUtil.dpToPx(16.0F));
        height += calcItemHeight(entranceLayout.getMeasuredHeight(), DensityUtil.dpToPx(16.0F));
        // Two rows are counted at a fixed 56dp each instead of being measured.
        height += calcItemHeight(DensityUtil.dpToPx(56.0F), vSpace);
        height += calcItemHeight(DensityUtil.dpToPx(56.0F), vSpace);
        // 三张卡片
        height += calcItemHeight(ownerLayout.getMeasuredHeight(), vSpace);
        height += calcItemHeight(disciplineAssistantLayout.getMeasuredHeight(), vSpace);
        height += calcItemHeight(activityAssistantLayout.getMeasuredHeight(), vSpace);
        // 操作
        height += calcItemHeight(operationTeamLayout.getMeasuredHeight(), vSpace);
        height += calcItemHeight(circleManageLayout.getMeasuredHeight(), vSpace);
        height += calcItemHeight(reportLayout.getMeasuredHeight(), vSpace);

        height += calcItemHeight(enterCircleLayout.getMeasuredHeight(), vSpace);

        // Bottom padding. Example at density 3: description 120px gives 168, two fixed rows give 2
        // x 192 = 384, owners 300px give 324, enter row 150px gives 174, plus 48 makes 1098.
        // Against 1178 the stored height stays 1178.
        height += DensityUtil.dpToPx(16.0F);
        // Taking the maximum means the height can grow over successive layouts but never shrinks,
        // even when sections are hidden later.
        headerHeight = Math.max(headerHeight, height);
        // Keeps the card's current expanded state and only updates its height.
        bottomCard.setExpandState(bottomCard.isExpanded(), headerHeight);
    }

    /**
     * A non-positive height returns 0, so hidden or empty sections add no padding.
     */
    private int calcItemHeight(@Px int height, @Px int padding) {
        if (height <= 0) {
            return 0;
        }
        return height + padding;
    }

    /**
     * Unregisters before super, while the observer is still reachable through the child.
     */
    @Override
    protected void onDetachedFromWindow() {
        ViewTreeObserver vto = myConValueText == null ? null : myConValueText.getViewTreeObserver();
        if (vto != null && vto.isAlive()) {
            vto.removeOnGlobalLayoutListener(this);
        }
        // Reset even when the observer was dead, so that binding after the view is attached again
        // registers the listener anew.
        hasLayoutListener = false;
        super.onDetachedFromWindow();
    }

    /**
     * Gives an empty string instead of a lookup when context is null.
     */
    private String getStringOrEmpty(@StringRes int resId) {
        return context == null ? "" : context.getString(resId);
    }
}
