/*
 * Screen that links one role of a book to another role through a chosen relation, then returns
 * that choice to the caller. The book and role ids come from the launch intent, and a presenter is
 * built from them and handed this activity as its view. Option lists, loading state, errors and
 * the create success reach the activity through the contract methods below. Taps on the
 * related-role and relation rows load their option lists on first use, then open a picker, and
 * picking a different related role clears any chosen relation. Save needs both ids, and leaving
 * after a related role is set asks for confirmation unless code starts the exit.
 */
package com.jaltelio.QDReader.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.dialog.QDUIBottomSelectListDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.role.RoleSelectableRelateRoleInfo;
import com.jaltelio.QDReader.repository.entity.role.RoleSelectableRelationInfo;
import com.jaltelio.QDReader.ui.contract.IRoleCreateContract;
import com.jaltelio.QDReader.ui.contract.RoleRelationPresenter;
import com.jaltelio.QDReader.ui.dialog.RoleRelationSelectDialog;
import com.jaltelio.QDReader.ui.presenter.RoleRelationCreatePresenter;
import com.jaltelio.QDReader.ui.view.GroupSelectView;
import com.jaltelio.QDReader.ui.widget.OperatingWaitingView;
import com.jaltelio.QDReader.util.TipDialogHelper2;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RoleRelationCreateActivity extends BaseActivity implements IRoleCreateContract.View {
    private static final String TAG = RoleRelationCreateActivity.class.getSimpleName();
    public static final String EXTRA_BOOK_ID = "extra_key_book_id";
    public static final String EXTRA_ROLE_ID = "extra_key_role_id";
    public static final String EXTRA_ROLE_NAME = "extra_key_role_name";
    public static final String EXTRA_RELATE_ROLE_ID = "extra_relate_role_id";
    public static final String EXTRA_RELATE_ROLE_NAME = "extra_relate_role_name";
    public static final String EXTRA_SELECT_SHIP_ID = "select_ship_id";

    /**
     * Marks an id as unset; intent reads default to it, so an absent extra and an explicit -1 look
     * the same.
     */
    private static final long INVALID_ID = -1;

    private long mRoleId = INVALID_ID;
    private long mRelateRoleId = INVALID_ID;
    /**
     * Relation (ship) id from the relation picker; it is sent to the presenter with mRelateRoleId
     * and returned as EXTRA_SELECT_SHIP_ID.
     */
    private long mRoleRelationId = INVALID_ID;

    private TextView mRelateRoleTextView;
    private TextView mRoleRelationTextView;
    private OperatingWaitingView mOperatingWaitingView;

    private RoleSelectableRelateRoleInfo mRelateRoleInfo;
    private RoleSelectableRelationInfo mRelationInfo;

    /**
     * Picker models rebuilt from the latest presenter data; an empty list means not loaded yet, so
     * a row tap asks the presenter instead of opening a picker.
     */
    private List<GroupSelectView.ItemGroup> mRelationItems = new ArrayList<>();
    private List<String> mRelateRoleItems = new ArrayList<>();
    private QDUIBottomSelectListDialog mRelateRoleDialog;
    private RoleRelationSelectDialog mRoleRelationDialog;
    /**
     * Index in mRelateRoleItems of the current related role, or -1 when none matches; used to
     * preselect the picker row.
     */
    private int mRelateRoleDefaultSelectedPosition = -1;

    private RoleRelationPresenter mPresenter;

    /**
     * Pending delayed task that reveals the loading view; non-null only between showLoading and
     * either its run or hideLoading.
     */
    private Runnable mShowLoadingRunnable;

    public static void start(Context context, long bookId, long roleId, String roleName) {
        Intent intent = new Intent(context, RoleRelationCreateActivity.class);
        intent.putExtra(EXTRA_BOOK_ID, bookId);
        intent.putExtra(EXTRA_ROLE_ID, roleId);
        intent.putExtra(EXTRA_ROLE_NAME, roleName);
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, long bookId, long roleId, String roleName, int requestCode) {
        // Passes 0 and an empty name, which the other overload leaves out of the intent, so the
        // screen opens with no related role.
        startForResult(activity, bookId, roleId, roleName, 0, "", requestCode);
    }

    public static void startForResult(Activity activity, long bookId, long roleId, String roleName, long relateRoleId, String relateRoleName, int requestCode) {
        Intent intent = new Intent(activity, RoleRelationCreateActivity.class);
        intent.putExtra(EXTRA_BOOK_ID, bookId);
        intent.putExtra(EXTRA_ROLE_ID, roleId);
        intent.putExtra(EXTRA_ROLE_NAME, roleName);
        // Only positive ids are stored; any other value leaves the extra absent, and onCreate then
        // reads INVALID_ID.
        if (relateRoleId > 0) {
            intent.putExtra(EXTRA_RELATE_ROLE_ID, relateRoleId);
        }
        if (!TextUtils.isEmpty(relateRoleName)) {
            intent.putExtra(EXTRA_RELATE_ROLE_NAME, relateRoleName);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns false and leaves mPresenter null when there is no intent, or when the book or role
     * id extra reads as the -1 default.
     */
    private boolean createPresenter() {
        if (getIntent() != null) {
            long bookid = getIntent().getLongExtra(EXTRA_BOOK_ID, INVALID_ID);
            long roleId = getIntent().getLongExtra(EXTRA_ROLE_ID, INVALID_ID);
            if (bookid != INVALID_ID && roleId != INVALID_ID) {
                mRoleId = roleId;
                mPresenter = new RoleRelationCreatePresenter(this, this, bookid, roleId);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a presenter the screen cannot work, so it closes at once; mRelateRoleId is still
        // INVALID_ID here, so the overridden finish closes without the confirmation dialog.
        if (!createPresenter()) {
            finish();
            configActivityData(this, new HashMap<>());
            return;
        }
        showToolbar(true);
        setContentView(R.layout.activity_role_relation_create);
        setTitle(R.string.c27);
        setLeftButtonIcon(DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_guanbi, R.color.a2a));
        setRightButton(getString(R.string.c1x), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Save checks the related role first and then the relation, with one toast per
                // missing choice; the click is tracked on every path.
                if (mRelateRoleId == INVALID_ID) {
                    showToast(getString(R.string.c1z));
                    AppClickTracker.trackView(view);
                    return;
                }
                if (mRoleRelationId == INVALID_ID) {
                    showToast(getString(R.string.c20));
                    AppClickTracker.trackView(view);
                    return;
                }
                mPresenter.createRoleRelation(mRelateRoleId, mRoleRelationId);
                AppClickTracker.trackView(view);
            }
        });
        setRightButtonColor(R.color.a1k);
        mOperatingWaitingView = findViewById(R.id.operiateView);
        mOperatingWaitingView.setLoadingVisible(false);

        TextView tvRole = findViewById(R.id.tv_role);

        mRelateRoleTextView = findViewById(R.id.tv_relate_role);
        mRelateRoleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The role list is fetched on the first tap; once filled, later taps reuse it and
                // open the picker directly.
                if (mRelateRoleItems.isEmpty()) {
                    mPresenter.getSelectableRelateRole();
                } else {
                    showSelectRelateRoleDialog();
                }
                AppClickTracker.trackView(view);
            }
        });

        if (getIntent() != null) {
            tvRole.setText(getIntent().getStringExtra(EXTRA_ROLE_NAME));

            // A related role passed by the caller counts as already chosen, so finish asks for
            // confirmation from the start.
            mRelateRoleId = getIntent().getLongExtra(EXTRA_RELATE_ROLE_ID, INVALID_ID);
            if (mRelateRoleId != INVALID_ID) {
                mRelateRoleTextView.setText(getIntent().getStringExtra(EXTRA_RELATE_ROLE_NAME));
            }
        }

        mRoleRelationTextView = findViewById(R.id.tv_role_relation);
        mRoleRelationTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Relations are loaded per related role, so this row needs a related role chosen
                // first.
                if (mRelateRoleId == INVALID_ID) {
                    showToast(getString(R.string.c1z));
                    AppClickTracker.trackView(view);
                    return;
                }
                // The list is also empty after a related-role change, because the role picker
                // clears it, which forces a reload for the new role.
                if (mRelationItems.isEmpty()) {
                    mPresenter.getSelectableRoleRelationList(mRelateRoleId);
                } else {
                    showSelectRelationDialog();
                }
                AppClickTracker.trackView(view);
            }
        });
        configActivityData(this, new HashMap<>());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    /**
     * Does nothing; mPresenter is built in createPresenter instead.
     */
    @Override
    public void setPresenter(RoleRelationPresenter presenter) {}

    @Override
    public void setSelectableRelateRoleInfo(RoleSelectableRelateRoleInfo info, boolean needShowDialog) {
        // Rebuilds the names and the default position from scratch. Example: role ids 5, 9, 12
        // with mRelateRoleId 9 give three names in that order and position 1. With no match the
        // position stays -1, and with repeated ids the last match wins. A null role list leaves
        // the items empty, so the picker shows a toast instead.
        mRelateRoleInfo = info;
        mRelateRoleDefaultSelectedPosition = -1;
        mRelateRoleItems.clear();
        List<RoleSelectableRelateRoleInfo.RoleListBean> roleList = mRelateRoleInfo.getRoleList();

        int size = roleList != null ? roleList.size() : 0;
        for (int i = 0; i < size; i++) {
            RoleSelectableRelateRoleInfo.RoleListBean bean = roleList.get(i);
            mRelateRoleItems.add(bean.getRoleName());

            if (mRelateRoleId != INVALID_ID && mRelateRoleId == (bean.getRoleId())) {
                mRelateRoleDefaultSelectedPosition = i;
            }
        }

        if (needShowDialog) {
            showSelectRelateRoleDialog();
        }
    }

    @Override
    public void setSelectableRoleRelationInfo(RoleSelectableRelationInfo info, boolean needShowDialog) {
        // Each relation group becomes one ItemGroup in the order of getRelationList(). Each item
        // becomes an unselected span item, enabled only when getEnable() equals 1. The picker
        // callback relies on this order to map positions back to beans.
        mRelationInfo = info;
        mRelationItems.clear();
        List<RoleSelectableRelationInfo.RelationListBean> relations = mRelationInfo.getRelationList();
        for (RoleSelectableRelationInfo.RelationListBean itemGroup : relations) {
            List<GroupSelectView.SelectItem> items = new ArrayList<>();
            for (RoleSelectableRelationInfo.RelationListBean.ItemsBean itemsBean : itemGroup.getItems()) {
                items.add(GroupSelectView.SelectItem.createSpanItem(itemsBean.getName(), false, itemsBean.getEnable() == 1));
            }
            mRelationItems.add(GroupSelectView.ItemGroup.create(itemGroup.getGroupName(), 4, items));
        }

        if (needShowDialog) {
            showSelectRelationDialog();
        }
    }

    private void showSelectRelateRoleDialog() {
        // Each call builds a new dialog, so any one still open is dismissed first to avoid
        // stacking.
        if (mRelateRoleDialog != null && mRelateRoleDialog.isShowing()) {
            mRelateRoleDialog.dismiss();
        }

        // An empty list after loading means there is no role to choose, so a toast replaces an
        // empty picker.
        if (mRelateRoleItems.isEmpty()) {
            showToast(getString(R.string.c1y));
            return;
        }

        mRelateRoleDialog = new QDUIBottomSelectListDialog(this);
        if (mRelateRoleDefaultSelectedPosition >= 0) {
            mRelateRoleDialog.setSelectedPosition(mRelateRoleDefaultSelectedPosition);
        }
        mRelateRoleDialog.setTitle(getString(R.string.c22));
        mRelateRoleDialog.setItemTitles(mRelateRoleItems);
        mRelateRoleDialog.setOnItemSelectedListener(new QDUIBottomSelectListDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View view, int position) {
                if (mRelateRoleInfo != null) {
                    try {
                        // Keeps the previous id to tell whether the choice changed.
                        long roleId = mRelateRoleId;
                        // The position indexes the role list directly because mRelateRoleItems was
                        // built from it in the same order; an out-of-range index is caught and
                        // logged, and the dialog still closes.
                        RoleSelectableRelateRoleInfo.RoleListBean bean = mRelateRoleInfo.getRoleList().get(position);
                        mRelateRoleId = bean.getRoleId();
                        mRelateRoleTextView.setText(bean.getRoleName());
                        mRelateRoleDefaultSelectedPosition = position;
                        // A different related role invalidates the previously loaded relations
                        if (mRelateRoleId != roleId) {
                            mRelationInfo = null;
                            mRelationItems.clear();
                            mRoleRelationId = INVALID_ID;
                            mRoleRelationTextView.setText("");
                        }
                    } catch (Exception e) {
                        Logger.exception(e);
                    }
                }
                mRelateRoleDialog.dismiss();
            }
        });
        mRelateRoleDialog.show();
    }

    private void showSelectRelationDialog() {
        if (mRoleRelationDialog != null && mRoleRelationDialog.isShowing()) {
            mRoleRelationDialog.dismiss();
        }

        mRoleRelationDialog = new RoleRelationSelectDialog(this);
        mRoleRelationDialog.setGroups(mRelationItems, true);
        mRoleRelationDialog.setTitle(getString(R.string.c29));
        mRoleRelationDialog.setItemSelectListener(new GroupSelectView.ItemSelectListener() {
            @Override
            public void onItemSelected(int groupPosition, int position) {
                if (mRelationInfo != null) {
                    try {
                        // groupPosition and position index mRelationInfo directly because
                        // mRelationItems mirrors its order; a failed lookup is logged and keeps
                        // the previous choice.
                        RoleSelectableRelationInfo.RelationListBean.ItemsBean bean = mRelationInfo.getRelationList().get(groupPosition).getItems().get(position);
                        mRoleRelationId = bean.getShipId();
                        mRoleRelationTextView.setText(bean.getName());
                    } catch (Exception e) {
                        Logger.exception(e);
                    }
                }
                mRoleRelationDialog.dismiss();
            }
        });
        mRoleRelationDialog.setFooterClickListener(new RoleRelationSelectDialog.FooterClickListener() {
            @Override
            public void onFooterClick(View view) {
                // The footer opens the helper page only when the loaded relation data has a
                // non-empty URL; the dialog closes either way.
                if (mRelationInfo!= null && !TextUtils.isEmpty(mRelationInfo.getRelationHelperActionUrl())) {
                    openUrl(mRelationInfo.getRelationHelperActionUrl(), true);
                }
                mRoleRelationDialog.dismiss();
            }
        });
        mRoleRelationDialog.show();
    }

    @Override
    public void showErrorToast(String error) {
        showToast(error);
    }

    @Override
    public void hideLoading() {
        if (mShowLoadingRunnable != null) {
            // Removing the pending task means an operation that ends within the delay never shows
            // the loading view; clearing the field also makes a run that still fires skip the
            // reveal.
            mOperatingWaitingView.removeCallbacks(mShowLoadingRunnable);
            mShowLoadingRunnable = null;
        }
        mOperatingWaitingView.setLoadingVisible(false);
    }

    @Override
    public void showLoading() {
        // Show the loading view only if the operation takes longer than 400 ms
        mShowLoadingRunnable = new Runnable() {
            @Override
            public void run() {
                // Checking the field lets hideLoading cancel the reveal even when the callback was
                // not removed in time.
                if (mOperatingWaitingView != null && mShowLoadingRunnable != null) {
                    mOperatingWaitingView.setLoadingVisible(true);
                }
                mShowLoadingRunnable = null;
            }
        };
        mOperatingWaitingView.postDelayed(mShowLoadingRunnable, 400);
    }

    @Override
    public void onCreateRelationSuccess() {
        showToast(getString(R.string.c21));
        Intent intent = new Intent();
        // Returns the role, the related role with its displayed name, and the chosen relation id
        // to the caller, under the same keys used for launching.
        intent.putExtra(EXTRA_ROLE_ID, mRoleId);
        intent.putExtra(EXTRA_RELATE_ROLE_ID, mRelateRoleId);
        intent.putExtra(EXTRA_RELATE_ROLE_NAME, mRelateRoleTextView.getText().toString());
        intent.putExtra(EXTRA_SELECT_SHIP_ID, mRoleRelationId);
        setResult(Activity.RESULT_OK, intent);
        // The flag is set only around this call, so the overridden finish skips the confirmation
        // and closes directly; it is reset right after so later exits still ask.
        finishByProgram = true;
        finish();
        finishByProgram = false;
    }

    /**
     * True only while a code-started exit calls finish; onCreateRelationSuccess and
     * onExitConfirmed set it.
     */
    private boolean finishByProgram = false;
    @Override
    public void finish() {
        // Ask for confirmation before leaving once a related role has been chosen
        if (!finishByProgram && mRelateRoleId != INVALID_ID) {
            // The confirming button runs onExitConfirmed, which closes the screen; until then the
            // activity stays open.
            TipDialogHelper2.showTipDialogImpl(this, "", getString(R.string.cns), null, getString(R.string.cnr),
                    getResources().getString(R.string.btf), (dialog, which) -> onExitConfirmed(dialog, which),
                    null, null,false, null);
        } else {
            super.finish();
        }
    }

    private void onExitConfirmed(DialogInterface dialogInterface, int which) {
        // Reuses the flag so this finish goes to super.finish instead of opening the dialog again;
        // the dialog click is tracked after the screen starts closing.
        finishByProgram = true;
        finish();
        finishByProgram = false;

        AppClickTracker.onDialogClick(dialogInterface, which);
    }
}
