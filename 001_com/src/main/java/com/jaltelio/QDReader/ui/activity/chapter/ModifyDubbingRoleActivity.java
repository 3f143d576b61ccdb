/*
 * Lets the user pick a different dubbing role for a comment thread in a bottom sheet and submits
 * the choice. start packs the book, chapter, current role and root review ids into the intent, and
 * onViewInject reads them, loads the role list, builds the select dialog and fetches the roles
 * already used in the chapter. Taps update the pending role fields, and the footer button checks a
 * five-role limit against a freshly fetched list before modifyAudioRole sends the update. Results
 * go to a listener held in a static field, and dismissing the dialog finishes the activity.
 */
package com.jaltelio.QDReader.ui.activity.chapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.retrofit.RxTransformers;
import com.jaltelio.QDReader.repository.entity.chaptercomment.DubbingRole;
import com.jaltelio.QDReader.repository.entity.chaptercomment.DubbingRoleListWrapper;
import com.jaltelio.QDReader.ui.activity.BaseBottomSheetActivity;
import com.jaltelio.QDReader.ui.dialog.QDUIBottomSelectRoleListDialog;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class ModifyDubbingRoleActivity extends BaseBottomSheetActivity {
    /**
     * Pending choice: modifyAudioRole sends this id, and every listener callback reports these
     * three values.
     */
    private long mModifyRoleID;
    private String mModifyRoleName;
    private String mModifyRoleHead;

    /**
     * 修改成功
     */
    private static int STATE_SUCCESS = 1;
    /**
     * 修改失败
     */
    private static int STATE_FAIL = 0;
    /**
     * 取消
     */
    private static int STATE_CANCEL = 2;

    /**
     * Static, so a single listener serves every instance of this activity until it is replaced.
     */
    private static OnModifyRoleListener mListener;

    /**
     * @param modifyRoleID 修改的角色id
     * @param roleName     修该的角色name
     * @param roleHead     修改的roleHead
     * @param state        1：修改成功   0 ：修改失败   2：取消
     */
    public interface OnModifyRoleListener {
        void onModifyResult(int state, String modifyRoleID, String roleName, String roleHead);
    }

    private QDUIBottomSelectRoleListDialog mChangeRoleDialog;

    /**
     * Extra keys shared by start and getIntentValues; both must use the same strings.
     */
    private static String BOOKID = "bookID";
    private static String CHAPTERID = "chapterID";
    private static String AUDIOROLEID = "audioroleID";
    private static String ROOTREVIEWID = "rootreviewID";

    /**
     * Each id is 0 when its extra is absent from the intent.
     */
    private long mBookID;
    private long mChapterID;
    private long mAudioRoleId;
    private long mRootReviewID;

    public static void setOnChargeListener(OnModifyRoleListener listener) {
        mListener = listener;
    }

    public static void start(Context context, long bookId, long chapterID, long audioRoleID, long rootReviewId) {
        Intent intent = new Intent(context, ModifyDubbingRoleActivity.class);
        intent.putExtra(BOOKID, bookId);
        intent.putExtra(CHAPTERID, chapterID);
        intent.putExtra(AUDIOROLEID, audioRoleID);
        intent.putExtra(ROOTREVIEWID, rootReviewId);
        context.startActivity(intent);
    }

    private void getIntentValues() {
        Intent intent = getIntent();
        mBookID = intent.getLongExtra(BOOKID, 0);
        mChapterID = intent.getLongExtra(CHAPTERID, 0);
        mAudioRoleId = intent.getLongExtra(AUDIOROLEID, 0);
        // Seeds the pending choice with the current role, so it keeps that value if the role list
        // never loads.
        mModifyRoleID = mAudioRoleId;
        mRootReviewID = intent.getLongExtra(ROOTREVIEWID, 0);
    }

    /**
     * Set once a success or failure has been reported, so the dismiss listener does not also
     * report a cancel.
     */
    private boolean isModifySuccess = false;

    @Override
    public void onViewInject(LayoutInflater inflater, ViewGroup frameContent) {
        getIntentValues();
        List<DubbingRole> roles = new ArrayList<>();
        RetrofitManager.getCommentApi()
                .getRoles(mBookID, mAudioRoleId).
                compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new QDBaseObserver<DubbingRoleListWrapper>() {
                    @Override
                    protected void onHandleSuccess(DubbingRoleListWrapper data) {
                        // A null list ends here, so no dialog is built and the activity stays open
                        // with nothing shown.
                        ArrayList<DubbingRole> temp = data.getRoleList();
                        if (temp == null) {
                            return;
                        }
                        // Marks the current role as checked so the dialog opens with it
                        // highlighted.
                        for (DubbingRole role : temp) {
                            if (role.getId() == mAudioRoleId) {
                                role.setChecked(true);
                            }
                        }
                        roles.addAll(temp);
                        // Once the list loads, the pending choice becomes the entry for the
                        // current role, or the first entry if the current role is not listed.
                        if (temp.size() > 0) {
                            DubbingRole defaultRole = temp.get(0);
                            for (DubbingRole role : temp) {
                                if (role.getId() == mAudioRoleId) {
                                    defaultRole = role;
                                    break;
                                }
                            }
                            mModifyRoleID = defaultRole.getId();
                            mModifyRoleName = defaultRole.getRoleName();
                            mModifyRoleHead = defaultRole.getRoleHead();
                        }
                        // With more than 10 roles in total, a default-constructed entry is
                        // appended to the end of the list; taps on entries whose id is not
                        // positive open the full picker instead.
                        if (data.getTotalCount() > 10) {
                            roles.add(new DubbingRole());
                        }
                        mChangeRoleDialog = new QDUIBottomSelectRoleListDialog(ModifyDubbingRoleActivity.this);
                        mChangeRoleDialog.setRoles(roles);
                        mChangeRoleDialog.setTitle(getResources().getString(R.string.cv9));
                        mChangeRoleDialog.setSelectListener((v, selectedRole, position) -> {
                            // Only a positive id counts as a real role; anything else launches
                            // ParagraphDubbingRoleActivity with request code 118, whose result
                            // onActivityResult handles.
                            if (selectedRole.getId() > 0) {
                                // Limit check: if the chapter already uses 5 roles, a role outside
                                // them is refused with a toast. For example, with selected ids
                                // {1,2,3,4,5}, tapping 6 is refused and tapping 3 is accepted; id
                                // 100 skips the check.
                                if (selectedRole.getId() != 100L && mChangeRoleDialog.getSelectedRoles().size() >= 5
                                        && !findRoleInList(mChangeRoleDialog.getSelectedRoles(), selectedRole.getId())) {
                                    showToast(getString(R.string.ag9));
                                    return;
                                }
                                // Keeps exactly one entry checked, the tapped position.
                                for (int i = 0; i < roles.size(); i++) {
                                    roles.get(i).setChecked(i == position);
                                }
                                mChangeRoleDialog.adapter.notifyDataSetChanged();
                                mModifyRoleID = selectedRole.getId();
                                mModifyRoleName = selectedRole.getRoleName();
                                mModifyRoleHead = selectedRole.getRoleHead();
                            } else {
                                ParagraphDubbingRoleActivity.start(ModifyDubbingRoleActivity.this, mBookID, 118);
                            }
                        });
                        mChangeRoleDialog.show();
                        // Any dismissal finishes the activity; a cancel is reported first only
                        // while isModifySuccess is still false.
                        mChangeRoleDialog.setOnDismissListener((QDUICommonTipDialog.DismissListener) dialog -> {
                            if (mListener != null && !isModifySuccess) {
                                mListener.onModifyResult(STATE_CANCEL, String.valueOf(mModifyRoleID), mModifyRoleName, mModifyRoleHead);
                            }
                            finish();
                        });
                        mChangeRoleDialog.setFooterClickListener((v) -> {
                            if (mModifyRoleID == 100L) { // 选中了配音员时直接提交，不用判断上限
                                modifyAudioRole();
                            } else {
                                // Fetches the used-roles list again before submitting, so the
                                // limit is checked against the server's current state and not
                                // against the list loaded when the dialog opened.
                                RetrofitManager.getCommentApi().getRoleCount(mBookID, mChapterID).
                                        compose(RxTransformers.applySchedulers(bindToLifecycle()))
                                        .subscribe(new QDBaseObserver<DubbingRoleListWrapper>() {
                                            @Override
                                            protected void onHandleSuccess(DubbingRoleListWrapper data) {
                                                if (mChangeRoleDialog != null) {
                                                    if (data.getRoleList() != null) {
                                                        mChangeRoleDialog.setSelectedRoles(data.getRoleList());
                                                    }
                                                    // Same five-role rule as on tap, now using the
                                                    // pending id; when it fails nothing is submitted and
                                                    // the dialog stays open.
                                                    if (mChangeRoleDialog.getSelectedRoles().size() >= 5 && !findRoleInList(mChangeRoleDialog.getSelectedRoles(), mModifyRoleID)) {
                                                        showToast(getString(R.string.ag9));
                                                        return;
                                                    }
                                                    modifyAudioRole();
                                                }
                                            }
                                        });
                            }
                            AppClickTracker.trackClick(v);
                        });
                        // First load of the used-roles list, so that taps can be checked against
                        // the limit before the footer is pressed; until it arrives the dialog
                        // holds whatever list it had before.
                        RetrofitManager.getCommentApi().getRoleCount(mBookID, mChapterID).
                                compose(RxTransformers.applySchedulers(bindToLifecycle())).subscribe(new QDBaseObserver<DubbingRoleListWrapper>() {
                            @Override
                            protected void onHandleSuccess(DubbingRoleListWrapper data) {
                                if (data.getRoleList() != null && mChangeRoleDialog != null) {
                                    mChangeRoleDialog.setSelectedRoles(data.getRoleList());
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Linear scan by id; an empty list gives false.
     */
    private boolean findRoleInList(List<DubbingRole> list, long id) {
        for (DubbingRole r : list) {
            if (r.getId() == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends the pending role for the root review. On error it reports a failure and then leaves
     * the rest of the error handling to the base observer. On success it closes the dialog, shows
     * a toast and reports the new role.
     */
    private void modifyAudioRole() {
        RetrofitManager.getCommentApi().
                updateCommentsRoleId(mRootReviewID, mModifyRoleID, mBookID, mChapterID).compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(new QDBaseObserver<String>() {
                    @Override
                    protected boolean onHandleError(int code, String msg) {
                        if (mListener != null) {
                            // Marks the outcome as reported, so the later dismissal does not also
                            // send a cancel.
                            isModifySuccess = true;
                            mListener.onModifyResult(STATE_FAIL, String.valueOf(mModifyRoleID), mModifyRoleName, mModifyRoleHead);
                        }
                        return super.onHandleError(code, msg);
                    }

                    @Override
                    protected void onHandleSuccess(String data) {
                        if (mChangeRoleDialog != null) {
                            // 修改成功，关闭弹窗
                            mChangeRoleDialog.dismiss();
                        }
                        showToast(getString(R.string.cv7));
                        if (mListener != null) {
                            isModifySuccess = true;
                            mListener.onModifyResult(STATE_SUCCESS, String.valueOf(mModifyRoleID), mModifyRoleName, mModifyRoleHead);
                        }
                    }
                });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Forwards focus changes to the Matrix method-trace tool.
        AppMethodBeat.at(this, hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 118 matches the request code passed when the full picker was launched from the select
        // listener.
        if (requestCode == 118 && resultCode == RESULT_OK && data != null) {
            if (mChangeRoleDialog != null) {
                DubbingRole selectedRole = data.getParcelableExtra("role");
                // The chosen role goes through the same five-role rule as a tap in the dialog, and
                // is then checked and made the pending choice.
                if (mChangeRoleDialog.getRoles() != null && mChangeRoleDialog.getRoles().size() > 0) {
                    if (selectedRole.getId() != 100L && mChangeRoleDialog.getSelectedRoles().size() >= 5
                            && !findRoleInList(mChangeRoleDialog.getSelectedRoles(), selectedRole.getId())) {
                        showToast(getString(R.string.ag9));
                        return;
                    }
                    boolean isContains = false;
                    for (DubbingRole role : mChangeRoleDialog.getRoles()) {
                        if (role.getId() == selectedRole.getId()) {
                            role.setChecked(true);
                            isContains = true;
                        } else {
                            role.setChecked(false);
                        }
                    }
                    // A role not yet listed is added. It is placed before the trailing entry when
                    // the last id is 0; for example, with [A, B, more] it becomes [A, B, chosen,
                    // more]. Otherwise it is appended at the end.
                    if (!isContains) {
                        if (mChangeRoleDialog.getRoles().get(mChangeRoleDialog.getRoles().size() - 1).getId() == 0) {//"更多"
                            mChangeRoleDialog.getRoles().add(mChangeRoleDialog.getRoles().size() - 1, selectedRole);
                        } else {
                            mChangeRoleDialog.getRoles().add(selectedRole);
                        }
                    }
                    mModifyRoleID = selectedRole.getId();
                    mModifyRoleName = selectedRole.getRoleName();
                    mModifyRoleHead = selectedRole.getRoleHead();
                    // Redraws the list so the new check mark and any added entry appear.
                    mChangeRoleDialog.adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
