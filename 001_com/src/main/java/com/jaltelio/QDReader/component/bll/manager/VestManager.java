/*
 * Process-wide holder of the current user's comment vest state: power flag, role id and name, vest
 * head, a toast flag, and a target id that only setTargetId changes. loadVestInfo requests the
 * current vest from the comment API, writes the fields on the main thread and then notifies the
 * listener. The getters return the last values written, or the initial defaults before any load.
 */
package com.jaltelio.QDReader.component.bll.manager;

import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.chaptercomment.NowVestBean;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class VestManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance; the
     * lock is taken only while instance is still null.
     */
    private static volatile VestManager instance;
    private int vestPower;
    private long targetId;

    private long roleId;

    private String roleName = "";

    private String vestHead = "";
    /**
     * Stays 0 until a response carrying vestInfo sets it.
     */
    private int cvMasterNeedToast = 0;

    private VestManager() {
    }

    public static VestManager getInstance() {
        AppMethodBeat.i(140931);
        if (instance == null) {
            synchronized (VestManager.class) {
                if (instance == null) {
                    instance = new VestManager();
                }
            }
        }
        VestManager vestManager = instance;
        AppMethodBeat.o(140931);
        return vestManager;
    }

    public int getCVMasterNeedToast() {
        return cvMasterNeedToast;
    }

    public int getVestPower() {
        return vestPower;
    }

    public void loadVestInfo(RxAppCompatActivity activity, VestListener callback) {
        AppMethodBeat.i(140935);
        // requestTime is taken before subscribing so the success handler can measure the round
        // trip; bindUntilEvent disposes the request when the activity is destroyed, so no handler
        // runs after that.
        long requestTime = System.currentTimeMillis();
        RetrofitManager.getCommentApi().getNowVest().
                compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<NowVestBean>() {
            @Override
            protected void onHandleSuccess(NowVestBean vestBean) {
                AppMethodBeat.i(134980);
                // Responses arriving more than three seconds after the request are ignored
                if (System.currentTimeMillis() - requestTime > 3 * 1000L) {
                    AppMethodBeat.o(134980);
                    return;
                }
                if (vestBean == null) {
                    AppMethodBeat.o(134980);
                    return;
                }

                // Power is set from any non-null response, but role id, head, toast flag and name
                // only when vestInfo is present; otherwise their earlier values remain.
                VestManager.getInstance().setVestPower(vestBean.getHasVestPower());
                if (vestBean.getVestInfo() != null) {
                    VestManager.this.setRoleId(vestBean.getVestInfo().getRoleId());
                    VestManager.this.setVestHead(vestBean.getVestInfo().getVestHead());
                    VestManager.this.setCVMasterNeedToast(vestBean.getCVMasterNeedToast());
                    VestManager.this.setRoleName(vestBean.getVestInfo().getRoleName());
                }
                // Reached only for a timely, non-null response; late replies, null beans and
                // errors never call the listener, so the caller gets no completion signal for
                // those.
                if (callback != null) {
                    callback.onVestLoaded(instance);
                }
                AppMethodBeat.o(134980);
            }

            @Override
            public void onError(Throwable e) {
                AppMethodBeat.i(134983);
                // Errors are only logged; the vest fields keep their earlier values.
                Logger.exception(e);
                AppMethodBeat.o(134983);
            }
        });
        AppMethodBeat.o(140935);

    }

    /**
     * loadVestInfo does not touch targetId; it holds what setTargetId last stored, 0 initially.
     */
    public long getTargetId() {
        return targetId;
    }

    public long getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getVestHead() {
        return vestHead;
    }


    public void setCVMasterNeedToast(int cvMasterNeedToast) {
        this.cvMasterNeedToast = cvMasterNeedToast;
    }

    public void setVestPower(int vestPower) {
        this.vestPower = vestPower;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setVestHead(String vestHead) {
        this.vestHead = vestHead;
    }

    public interface VestListener {
        void onVestLoaded(VestManager vestManager);
    }
}
