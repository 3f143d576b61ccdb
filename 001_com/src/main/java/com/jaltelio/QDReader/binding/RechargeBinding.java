/*
 * Binds the views of the activty_recharge layout, whose root is a FrameLayout, into one object.
 * Most required children become public final fields, and the included bottom section is exposed as
 * a nested RechargeBottomBinding. inflate creates the layout without attaching it through the
 * inflater and passes the root to bind. bind checks all 31 required children in a fixed order
 * through nested null checks, recording the ID under test in i. The first miss falls out of the
 * nesting to a single throw naming that ID; only when every lookup succeeds is the private
 * constructor called.
 */
package com.jaltelio.QDReader.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.qd.ui.component.widget.QDUIAspectRatioImageView;
import com.qd.ui.component.widget.QDUIFloatingButton;
import com.qd.ui.component.widget.QDUITagView;
import com.qd.ui.component.widget.QDUITopBar;
import com.qd.ui.component.widget.banner.QDUIScrollBanner;
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout;
import com.qd.ui.component.widget.tab.QDUIViewPagerIndicator;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.ui.modules.recharge.FullScrollBanner;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * Built only through bind, directly or via inflate, since the constructor is private; all fields
 * are final and set once.
 */
public final class RechargeBinding implements ViewBinding {
    /**
     * The outer FrameLayout that bind received. It is distinct from rootView_, which is a child
     * found by the ID rootView.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout balanceLayout;

    /**
     * Not a view but a binding for the subtree at R.id.bottomLayout. It is created by
     * RechargeBottomBinding.bind during this class's bind, so that section's own required views
     * are checked there, not here.
     */
    @NonNull
    public final RechargeBottomBinding bottomLayout;

    @NonNull
    public final QDUIFloatingButton btnTask;

    @NonNull
    public final ImageView firstIv;

    @NonNull
    public final ImageView gearBg;

    @NonNull
    public final ShapeableImageView ivAd;

    @NonNull
    public final QDUIAspectRatioImageView ivBackground;

    @NonNull
    public final LinearLayout llTaskIvContent;

    @NonNull
    public final RelativeLayout rlTask;

    /**
     * Child ConstraintLayout found under the ID rootView. The private field rootView already holds
     * the outer FrameLayout, so this one carries the trailing underscore.
     */
    @NonNull
    public final ConstraintLayout rootView_;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final QDUIViewPagerIndicator tabLayout;

    @NonNull
    public final QDUITagView tagTask;

    @NonNull
    public final QDUIScrollBanner topBanner;

    @NonNull
    public final QDUITopBar topBar;

    @NonNull
    public final FrameLayout topBarLayout;

    @NonNull
    public final TextView tvBalanceTip;

    @NonNull
    public final TextView tvFreeBalance;

    @NonNull
    public final TextView tvNotice;

    @NonNull
    public final TextView tvNoticeTitle;

    @NonNull
    public final TextView tvTaskTitle;

    @NonNull
    public final TextView tvTotalBalance;

    @NonNull
    public final TextView tvWortBalance;

    @NonNull
    public final QDViewPager viewPager;

    @NonNull
    public final FullScrollBanner viewRechargeFull;

    /**
     * bind passes all 31 verified views in this exact order. gearLayout, gearParent, llTaskTitle,
     * multiPageLayout, tvBalance and tvDot are accepted but not stored, so bind requires them even
     * though the binding gives no access to them. Many neighbouring parameters share a type, such
     * as the long run of TextViews, so swapping two arguments in the call would still compile and
     * fill the wrong fields.
     */
    private RechargeBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout balanceLayout,
            @NonNull RechargeBottomBinding bottomLayout,
            @NonNull QDUIFloatingButton btnTask, @NonNull ImageView firstIv,
            @NonNull ImageView gearBg, @NonNull QDUIRoundFrameLayout gearLayout,
            @NonNull RelativeLayout gearParent, @NonNull ShapeableImageView ivAd,
            @NonNull QDUIAspectRatioImageView ivBackground, @NonNull LinearLayout llTaskIvContent,
            @NonNull LinearLayout llTaskTitle, @NonNull LinearLayout multiPageLayout,
            @NonNull RelativeLayout rlTask, @NonNull ConstraintLayout rootView_,
            @NonNull ScrollView scrollView, @NonNull QDUIViewPagerIndicator tabLayout,
            @NonNull QDUITagView tagTask, @NonNull QDUIScrollBanner topBanner,
            @NonNull QDUITopBar topBar, @NonNull FrameLayout topBarLayout, @NonNull TextView tvBalance,
            @NonNull TextView tvBalanceTip, @NonNull TextView tvDot,
            @NonNull TextView tvFreeBalance, @NonNull TextView tvNotice,
            @NonNull TextView tvNoticeTitle, @NonNull TextView tvTaskTitle,
            @NonNull TextView tvTotalBalance, @NonNull TextView tvWortBalance,
            @NonNull QDViewPager viewPager, @NonNull FullScrollBanner viewRechargeFull) {
        this.rootView = rootView;
        this.balanceLayout = balanceLayout;
        this.bottomLayout = bottomLayout;
        this.btnTask = btnTask;
        this.firstIv = firstIv;
        this.gearBg = gearBg;
        this.ivAd = ivAd;
        this.ivBackground = ivBackground;
        this.llTaskIvContent = llTaskIvContent;
        this.rlTask = rlTask;
        this.rootView_ = rootView_;
        this.scrollView = scrollView;
        this.tabLayout = tabLayout;
        this.tagTask = tagTask;
        this.topBanner = topBanner;
        this.topBar = topBar;
        this.topBarLayout = topBarLayout;
        this.tvBalanceTip = tvBalanceTip;
        this.tvFreeBalance = tvFreeBalance;
        this.tvNotice = tvNotice;
        this.tvNoticeTitle = tvNoticeTitle;
        this.tvTaskTitle = tvTaskTitle;
        this.tvTotalBalance = tvTotalBalance;
        this.tvWortBalance = tvWortBalance;
        this.viewPager = viewPager;
        this.viewRechargeFull = viewRechargeFull;
    }

    /**
     * Typed as FrameLayout, matching the cast in bind, so callers that need the concrete root type
     * avoid a cast.
     */
    @NonNull
    public FrameLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Entry and exit trace marks share one number; the exit mark runs before the return so the
        // pair always closes.
        AppMethodBeat.i(6207);
        FrameLayout layout = getRootLayout();
        AppMethodBeat.o(6207);
        return layout;
    }

    /**
     * Passes a null parent, so the inflater has no container to build root layout params from, and
     * the returned view is not attached anywhere.
     */
    @NonNull
    public static RechargeBinding inflate(@NonNull LayoutInflater inflater) {
        AppMethodBeat.i(6198);
        RechargeBinding rechargeBinding = inflate(inflater, null, false);
        AppMethodBeat.o(6198);
        return rechargeBinding;
    }

    @NonNull
    public static RechargeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        AppMethodBeat.i(6199);
        // attachToRoot stays false so inflate returns the layout root itself, which bind must
        // receive to cast it to FrameLayout. Passing parent still lets the inflater generate
        // layout params suited to that container.
        View root = inflater.inflate(R.layout.activty_recharge, parent, false);
        // The attach is done by hand after inflation; a true flag with a null parent throws
        // NullPointerException at addView before any binding exists.
        if (attachToParent) {
            parent.addView(root);
        }
        // If bind throws, a root already added to parent above stays attached, because nothing
        // here removes it.
        RechargeBinding bind = bind(root);
        AppMethodBeat.o(6199);
        return bind;
    }

    @NonNull
    public static RechargeBinding bind(@NonNull View rootView) {
        AppMethodBeat.i(6206);
        // i always holds the ID currently being checked; it is set before each lookup. When a
        // check fails, every deeper branch is skipped and control reaches the throw with i still
        // naming that view. For example, if tvDot is missing, i is R.id.tvDot when the nesting
        // unwinds, and none of the later lookups, from tvFreeBalance to viewRechargeFull, is
        // attempted.
        int i = R.id.balanceLayout;
        LinearLayout balanceLayout = rootView.findViewById(R.id.balanceLayout);
        if (balanceLayout != null) {
            i = R.id.bottomLayout;
            // Fetched as a plain View because its contents are bound by RechargeBottomBinding
            // rather than stored as a typed field here.
            View bottomLayout = rootView.findViewById(R.id.bottomLayout);
            if (bottomLayout != null) {
                // The nested bind runs before the remaining lookups. If the bottom section lacks
                // one of its own required views, that exception propagates from this call and the
                // throw at the end of this method is never reached.
                RechargeBottomBinding bottomLayoutBinding = RechargeBottomBinding.bind(bottomLayout);
                i = R.id.btnTask;
                QDUIFloatingButton btnTask = rootView.findViewById(R.id.btnTask);
                if (btnTask != null) {
                    i = R.id.firstIv;
                    ImageView firstIv = rootView.findViewById(R.id.firstIv);
                    if (firstIv != null) {
                        i = R.id.gearBg;
                        ImageView gearBg = rootView.findViewById(R.id.gearBg);
                        if (gearBg != null) {
                            // Required even though not exposed; removing gearLayout, gearParent or
                            // any other unstored view from the layout makes bind throw, just as
                            // removing a stored one would.
                            i = R.id.gearLayout;
                            QDUIRoundFrameLayout gearLayout = rootView.findViewById(R.id.gearLayout);
                            if (gearLayout != null) {
                                i = R.id.gearParent;
                                RelativeLayout gearParent = rootView.findViewById(R.id.gearParent);
                                if (gearParent != null) {
                                    i = R.id.ivAd;
                                    ShapeableImageView ivAd = rootView.findViewById(R.id.ivAd);
                                    if (ivAd != null) {
                                        i = R.id.ivBackground;
                                        QDUIAspectRatioImageView ivBackground = rootView.findViewById(R.id.ivBackground);
                                        if (ivBackground != null) {
                                            i = R.id.llTaskIvContent;
                                            LinearLayout llTaskIvContent = rootView.findViewById(R.id.llTaskIvContent);
                                            if (llTaskIvContent != null) {
                                                i = R.id.llTaskTitle;
                                                LinearLayout llTaskTitle = rootView.findViewById(R.id.llTaskTitle);
                                                if (llTaskTitle != null) {
                                                    i = R.id.multiPageLayout;
                                                    LinearLayout multiPageLayout = rootView.findViewById(R.id.multiPageLayout);
                                                    if (multiPageLayout != null) {
                                                        i = R.id.rlTask;
                                                        RelativeLayout rlTask = rootView.findViewById(R.id.rlTask);
                                                        if (rlTask != null) {
                                                            // Searches under the method's rootView parameter for
                                                            // a view with ID rootView. findViewById also tests
                                                            // the view it is called on, so the outer root itself
                                                            // would match if it carried that ID.
                                                            i = R.id.rootView;
                                                            ConstraintLayout rootView_ = rootView.findViewById(R.id.rootView);
                                                            if (rootView_ != null) {
                                                                i = R.id.scrollView;
                                                                ScrollView scrollView = rootView.findViewById(R.id.scrollView);
                                                                if (scrollView != null) {
                                                                    i = R.id.tabLayout;
                                                                    QDUIViewPagerIndicator tabLayout = rootView.findViewById(R.id.tabLayout);
                                                                    if (tabLayout != null) {
                                                                        i = R.id.tagTask;
                                                                        QDUITagView tagTask = rootView.findViewById(R.id.tagTask);
                                                                        if (tagTask != null) {
                                                                            i = R.id.topBanner;
                                                                            QDUIScrollBanner topBanner = rootView.findViewById(R.id.topBanner);
                                                                            if (topBanner != null) {
                                                                                i = R.id.topBar;
                                                                                QDUITopBar topBar = rootView.findViewById(R.id.topBar);
                                                                                if (topBar != null) {
                                                                                    i = R.id.topBarLayout;
                                                                                    FrameLayout topBarLayout = rootView.findViewById(R.id.topBarLayout);
                                                                                    if (topBarLayout != null) {
                                                                                        // tvBalance is checked between topBarLayout and
                                                                                        // tvBalanceTip. The order of checks decides which ID
                                                                                        // is reported when several are missing: with both
                                                                                        // tvBalance and tvNotice absent, only tvBalance
                                                                                        // appears in the message.
                                                                                        i = R.id.tvBalance;
                                                                                        TextView tvBalance = rootView.findViewById(R.id.tvBalance);
                                                                                        if (tvBalance != null) {
                                                                                            i = R.id.tvBalanceTip;
                                                                                            TextView tvBalanceTip = rootView.findViewById(R.id.tvBalanceTip);
                                                                                            if (tvBalanceTip != null) {
                                                                                                i = R.id.tvDot;
                                                                                                TextView tvDot = rootView.findViewById(R.id.tvDot);
                                                                                                if (tvDot != null) {
                                                                                                    i = R.id.tvFreeBalance;
                                                                                                    TextView tvFreeBalance = rootView.findViewById(R.id.tvFreeBalance);
                                                                                                    if (tvFreeBalance != null) {
                                                                                                        i = R.id.tvNotice;
                                                                                                        TextView tvNotice = rootView.findViewById(R.id.tvNotice);
                                                                                                        if (tvNotice != null) {
                                                                                                            i = R.id.tvNoticeTitle;
                                                                                                            TextView tvNoticeTitle = rootView.findViewById(R.id.tvNoticeTitle);
                                                                                                            if (tvNoticeTitle != null) {
                                                                                                                i = R.id.tvTaskTitle;
                                                                                                                TextView tvTaskTitle = rootView.findViewById(R.id.tvTaskTitle);
                                                                                                                if (tvTaskTitle != null) {
                                                                                                                    i = R.id.tvTotalBalance;
                                                                                                                    TextView tvTotalBalance = rootView.findViewById(R.id.tvTotalBalance);
                                                                                                                    if (tvTotalBalance != null) {
                                                                                                                        i = R.id.tvWortBalance;
                                                                                                                        TextView tvWortBalance = rootView.findViewById(R.id.tvWortBalance);
                                                                                                                        if (tvWortBalance != null) {
                                                                                                                            i = R.id.viewPager;
                                                                                                                            QDViewPager viewPager = rootView.findViewById(R.id.viewPager);
                                                                                                                            if (viewPager != null) {
                                                                                                                                i = R.id.viewRechargeFull;
                                                                                                                                FullScrollBanner viewRechargeFull = rootView.findViewById(R.id.viewRechargeFull);
                                                                                                                                if (viewRechargeFull != null) {
                                                                                                                                    // Reached only when all 31 lookups succeeded. The
                                                                                                                                    // cast requires the root to be a FrameLayout;
                                                                                                                                    // otherwise ClassCastException is thrown here
                                                                                                                                    // instead of the missing-view error. The argument
                                                                                                                                    // list must line up with the constructor parameters
                                                                                                                                    // one for one, including the six views that are not
                                                                                                                                    // stored.
                                                                                                                                    RechargeBinding rechargeBinding = new RechargeBinding((FrameLayout) rootView,
                                                                                                                                            balanceLayout, bottomLayoutBinding, btnTask, firstIv, gearBg, gearLayout,
                                                                                                                                            gearParent,
                                                                                                                                            ivAd, ivBackground, llTaskIvContent, llTaskTitle, multiPageLayout, rlTask,
                                                                                                                                            rootView_,
                                                                                                                                            scrollView, tabLayout, tagTask, topBanner, topBar, topBarLayout, tvBalance,
                                                                                                                                            tvBalanceTip,
                                                                                                                                            tvDot, tvFreeBalance, tvNotice, tvNoticeTitle, tvTaskTitle, tvTotalBalance,
                                                                                                                                            tvWortBalance,
                                                                                                                                            viewPager, viewRechargeFull);
                                                                                                                                    // Exit trace mark for the success path; the failure
                                                                                                                                    // path issues its own mark just before the throw.
                                                                                                                                    AppMethodBeat.o(6206);
                                                                                                                                    return rechargeBinding;
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed null check falls through to here because none of the ifs has an else.
        // getResourceName turns i into a package:type/name string, so a missing viewPager produces
        // a message whose name ends in id/viewPager.
        NullPointerException nullPointerException = new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
        // The exit mark is issued before the throw so this method's trace pair still closes on
        // failure.
        AppMethodBeat.o(6206);
        throw nullPointerException;
    }
}
