/*
 * Prepares each page of vests by moving the vest that VestManager records as worn to the top, or
 * flagging that none is worn. When the stored role id is above zero, the matching vest is removed
 * from the page and a worn entry built from VestManager is inserted at index 0; otherwise the
 * caller's flag is set.
 */
package com.jaltelio.QDReader.ui.activity.chapter.publish;

import com.jaltelio.QDReader.component.bll.manager.VestManager;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.chaptercomment.RoleVestListBean;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.functions.Function;

import java.util.concurrent.atomic.AtomicBoolean;

public final class VestWearStatusMapper implements Function<ServerResponse<RoleVestListBean>, ServerResponse<RoleVestListBean>> {

    /**
     * Owned by the caller, which reads it after this step.
     */
    public final AtomicBoolean noWearFlag;

    public VestWearStatusMapper(AtomicBoolean atomicboolean) {
        noWearFlag = atomicboolean;
    }

    @Override
    public final ServerResponse<RoleVestListBean> apply(ServerResponse<RoleVestListBean> serverresponse) throws Exception {
        AppMethodBeat.i(22075);
        //1.如果是穿着的马甲grid，放到第一项中

        if (VestManager.getInstance().getRoleId() > 0) {

            // -1 means the worn role is not on this page, so the entry uses VestManager's target
            // book id instead.
            long rawbook = -1;
            for (int i = 0; i < serverresponse.data.getVests().size(); i++) {
                if (VestManager.getInstance().getRoleId() == serverresponse.data.getVests().get(i).getRoleId()) {
                    rawbook = serverresponse.data.getVests().get(i).getBookId();
                    serverresponse.data.getVests().remove(i);
                    break;
                }
            }

            //添加一条穿着的马甲
            RoleVestListBean.RoleVestBean wearVest = new RoleVestListBean.RoleVestBean();
            wearVest.setWearStatus(1);
            wearVest.setRoleName(VestManager.getInstance().getRoleName());
            wearVest.setType(0);
            wearVest.setRoleHead(VestManager.getInstance().getVestHead());
            wearVest.setRoleId(VestManager.getInstance().getRoleId());
            wearVest.setBookId(rawbook == -1 ? VestManager.getInstance().getTargetId() : rawbook);
            // Example: stored role 42 and page [7, 42 on book 100, 9] becomes [42 worn on book
            // 100, 7, 9]. The list is changed in place, so it must allow removal and insertion.
            serverresponse.data.getVests().add(0, wearVest);

        } else if (!noWearFlag.get()) {
            //穿着无的条目
            noWearFlag.set(true);
        }

        AppMethodBeat.o(22075);
        return serverresponse;
    }
}
