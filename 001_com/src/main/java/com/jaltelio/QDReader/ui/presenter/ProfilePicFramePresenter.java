/*
 * Builds the RxJava streams for profile picture frames: tabs and paged frame lists from
 * ProfileFrameApi, and buying, renewing or using a frame. Each loaded list passes through
 * processFrameList, which trims repeats of the requested frame and fills display text on every
 * item through fillFrameDesc. On tab 4 page 1 it also fetches the tabs so that a default entry can
 * be prepended. A successful buy or use ends either in an immediate FrameActionResult for tabs 3
 * and 4, or in a reload of page 1 that finds the affected item. All text filling reads the context
 * field, which detachContext clears.
 */
package com.jaltelio.QDReader.ui.presenter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.retrofit.RxTransformers;
import com.jaltelio.QDReader.component.rx.QDRxNetException;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.network.api.ProfileFrameApi;
import com.jaltelio.QDReader.repository.entity.ProfilePicFrameItem;
import com.jaltelio.QDReader.repository.entity.ProfilePicFrameListInfo;
import com.jaltelio.QDReader.repository.entity.ProfilePicFrameTabInfo;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ProfilePicFramePresenter {
    /**
     * Outcome of a buy, renew or use call. status stays 0 for tabs 3 and 4, is 1 after a renew and
     * 2 after a buy or use on other tabs. frameItem is null unless page 1 of the reloaded list
     * holds the frame's id.
     */
    public static class FrameActionResult {
        public int status = 0;
        public String message;
        public int frameType;
        @Nullable
        public ProfilePicFrameItem frameItem;
    }

    /**
     * Cleared by detachContext; fillFrameDesc and prependDefaultFrame check it for null before
     * reading any string resource.
     */
    private Context context;
    /**
     * Obtained once here and used by the list, tab and use calls, while buyFrame asks
     * RetrofitManager for the api on each call.
     */
    private ProfileFrameApi frameApi;

    /**
     * Methods that open with AppMethodBeat.i call AppMethodBeat.o with the same id on every return
     * path, early returns included, so any new return path needs the same pairing.
     */
    public ProfilePicFramePresenter(Context context) {
        AppMethodBeat.i(12121);
        this.context = context;
        frameApi = RetrofitManager.getProfileFrameApi();
        AppMethodBeat.o(12121);
    }


    /**
     * Writes display text onto item in place, choosing strings by frame type, ownership,
     * permanence and tabType. A tabType of -1 never matches the tab 4 case. When context has been
     * cleared it returns without changing the item.
     */
    private void fillFrameDesc(ProfilePicFrameItem item, int tabType) {
        AppMethodBeat.i(12190);
        if (context == null) {
            AppMethodBeat.o(12190);
            return;
        }

        int frameType = item.getFrameType();
        if (frameType == 2) {//可购买
            if (item.getForever() == 1) {//永久有效
                item.setOutputDesc(context.getString(R.string.d1f));
            } else {
                if (item.getOwned() == 1) {
                    // Whole days left, rounded down. With 2.5 days remaining this gives 2; with
                    // half a day it gives 0; an end time 0.3 days in the past gives -1. Each of
                    // these lands in a different branch below.
                    int leftDays = (int) Math.floor((item.getEndTime() - System.currentTimeMillis()) * 1.0 / (1000 * 60 * 60 * 24));
                    if (leftDays > 0) {
                        item.setOutputDesc(NumberFormatter.formatChinese(leftDays) + context.getString(R.string.cfp));
                    } else if (leftDays == 0) {
                        item.setOutputDesc(context.getString(R.string.b33));
                    } else {
                        item.setOutputDesc(context.getString(R.string.cz4));
                    }
                } else {
                    if (tabType == 4) {
                        item.setOutputDesc(context.getString(R.string.cz4));
                    } else {
                        item.setOutputDesc(context.getString(R.string.cpz));
                    }
                }
            }

            // The suffix depends on the price list holding exactly one option and that option
            // being permanent; any other list, for example one with two options, gets the other
            // suffix.
            boolean isForever = item.getPriceList().size() == 1 && item.getPriceList().get(0).getForever() == 1;
            StringBuilder priceSb = new StringBuilder();
            if (isForever) {
                priceSb.append(item.getPrice())
                        .append(context.getString(R.string.ad6));
            } else {
                priceSb.append(item.getPrice())
                        .append(context.getString(R.string.ae4));
            }
            item.setOutputMessage(priceSb);

            // Old price text is set only for items on sale and uses the same suffix as the current
            // price; other items keep whatever old price message they already had.
            if (item.getIsOnSale() == 1) {
                StringBuilder oldPriceSb = new StringBuilder();
                if (isForever) {
                    oldPriceSb.append(item.getOldPrice())
                            .append(context.getString(R.string.ad6));
                } else {
                    oldPriceSb.append(item.getOldPrice())
                            .append(context.getString(R.string.ae4));
                }
                item.setOldPriceMessage(oldPriceSb);
            }
        } else if (frameType == 4) {
            if (item.getOwned() == 1) {
                item.setOutputDesc(context.getString(R.string.bn4));
            } else {
                item.setOutputDesc(context.getString(R.string.cpz));
            }
        } else {
            if (item.getOwned() == 1) {
                item.setOutputDesc(context.getString(R.string.d1f));
            } else {
                item.setOutputDesc(context.getString(R.string.cpz));
            }
        }
        AppMethodBeat.o(12190);
    }

    public Observable<FrameActionResult> buyFrame(long frameId, long priceId, boolean isRenew, int type) {
        AppMethodBeat.i(12199);
        Observable<ServerResponse<JSONObject>> response;
        if (isRenew) {
            response = RetrofitManager.getProfileFrameApi()
                    .renewFrame(frameId, priceId);
        } else {
            response = RetrofitManager.getProfileFrameApi()
                    .buyFrame(frameId, priceId);
        }
        Observable<FrameActionResult> result = response.flatMap(response1 -> mapPurchaseResponse(type, frameId, isRenew, response1));
        AppMethodBeat.o(12199);
        return result;
    }

    /**
     * Requests one page of 20 frames for a tab. frameId is sent only for page 1 and only when it
     * is 0 or more; otherwise null is passed. The payload is unwrapped by extractServerData and
     * then handed to processFrameList with the same arguments.
     */
    public Observable<ProfilePicFrameListInfo> loadFrameList(int tabType, int pageIndex, long frameId) {
        AppMethodBeat.i(12146);
        Observable<ProfilePicFrameListInfo> listInfo = frameApi.getFrameList(tabType, pageIndex, 20,
                (pageIndex == 1 && frameId >= 0) ? frameId : null)
                .compose(RxTransformers.extractServerData())
                .flatMap(frameListInfo -> processFrameList(frameId, tabType, pageIndex, frameListInfo));
        AppMethodBeat.o(12146);
        return listInfo;
    }

    /**
     * Unwraps the tab payload and maps it through ProfilePicFrameTabFunction, which is given this
     * presenter.
     */
    public Observable<ProfilePicFrameTabInfo> loadFrameTabs() {
        AppMethodBeat.i(12130);
        Observable<ProfilePicFrameTabInfo> tabInfo = frameApi.getFrameTabs()
                .compose(RxTransformers.extractServerData())
                .map(new ProfilePicFrameTabFunction(this));
        AppMethodBeat.o(12130);
        return tabInfo;
    }

    /**
     * A code of 0 means success; any other code becomes an error that carries the server's code
     * and message. On success, tabs 3 and 4 emit a result at once, and other tabs reload page 1
     * with frameId so that the updated item can be returned.
     */
    private ObservableSource mapPurchaseResponse(final int tabType, final long frameId, final boolean isRenew, ServerResponse response) throws Exception {
        AppMethodBeat.i(12256);
        if (response.code == 0) {
            if (tabType == 4 || tabType == 3) {
                FrameActionResult actionResult = new FrameActionResult();
                actionResult.frameType = tabType;
                actionResult.message = response.message;
                actionResult.status = 0;
                Observable<FrameActionResult> obsActionResult = Observable.just(actionResult);
                AppMethodBeat.o(12256);
                return obsActionResult;
            } else {
                Observable<ProfilePicFrameListInfo> frames = loadFrameList(tabType, 1, frameId);
                Observable<FrameActionResult> obsActionResult = frames.map(profilePicFrameListInfo -> {
                    AppMethodBeat.i(12279);
                    FrameActionResult actionResult = new FrameActionResult();
                    actionResult.frameType = tabType;
                    actionResult.message = response.message;
                    // Renew and buy results differ only in status, 1 versus 2.
                    if (isRenew) {
                        actionResult.status = 1;
                    } else {
                        actionResult.status = 2;
                    }
                    if (profilePicFrameListInfo.getList() != null) {
                        // The first item with a matching id wins; if none matches, frameItem stays
                        // null.
                        for (ProfilePicFrameItem frameItem : profilePicFrameListInfo.getList()) {
                            if (frameItem.getFrameId() == frameId) {
                                actionResult.frameItem = frameItem;
                                break;
                            }
                        }
                    }
                    AppMethodBeat.o(12279);
                    return actionResult;
                });
                AppMethodBeat.o(12256);
                return obsActionResult;
            }
        } else {
            Observable<FrameActionResult> obsActionResult = Observable.error(new QDRxNetException(response.code, response.message));
            AppMethodBeat.o(12256);
            return obsActionResult;
        }
    }

    /**
     * Adds a default entry at position 0: the user's head image, marked as owned. It is marked in
     * use only when tabInfo has no current frame. After detachContext the list is passed on
     * unchanged.
     */
    private ObservableSource prependDefaultFrame(ProfilePicFrameListInfo listInfo, ProfilePicFrameTabInfo tabInfo) throws Exception {
        AppMethodBeat.i(12313);
        if (context == null) {
            AppMethodBeat.o(12313);
            return Observable.just(listInfo);
        }
        ProfilePicFrameItem item = new ProfilePicFrameItem();
        item.setProfileUrl(QDUserManager.getInstance().getHeadImageUrl());
        item.setName(context.getString(R.string.cs_));
        item.setOutputMessage(context.getString(R.string.b4b));
        item.setOutputDesc(context.getString(R.string.bea));
        item.setUsing(tabInfo.getCurrentFrameInfo() == null ? 1 : 0);
        item.setOwned(1);
        List<ProfilePicFrameItem> itemList = listInfo.getList();
        // A null list is replaced by an empty one first, so the default entry still appears when
        // the page holds no frames.
        if (itemList == null) {
            itemList = new ArrayList<>();
            listInfo.setList(itemList);
        }
        itemList.add(0, item);
        Observable listOb = Observable.just(listInfo);
        AppMethodBeat.o(12313);
        return listOb;
    }

    /**
     * Changes listInfo in place before emitting it. Repeats of frameId are trimmed and each item
     * gets its text. For tab 4 page 1, the emission also waits on a tabs request so that the
     * default entry can be prepended.
     */
    private ObservableSource processFrameList(long frameId, int tabType, int pageIndex, ProfilePicFrameListInfo listInfo) throws Exception {
        AppMethodBeat.i(12301);
        List<ProfilePicFrameItem> itemList = listInfo.getList();
        int duplicateCount;
        if (itemList != null) {
            int size = itemList.size();
            // Trimming runs only for positive ids, although loadFrameList still sends an id of 0
            // to the server.
            if (frameId > 0) {
                duplicateCount = 0;
                for (int i = size - 1; i >= 0; i--) {
                    if (itemList.get(i).getFrameId() == frameId) {
                        duplicateCount++;
                    }
                }
                // After counting, matches are removed from the end until only one remains, so the
                // earliest copy is kept. For example, ids [7, 3, 7, 7] with frameId 7 count 3,
                // lose index 3 and then index 2, and leave [7, 3].
                if (duplicateCount > 1) {
                    for (int i = size - 1; i >= 0; i--) {
                        if (itemList.get(i).getFrameId() == frameId) {
                            itemList.remove(i);
                            if (--duplicateCount <= 1) {
                                break;
                            }
                        }
                    }
                }
            }
            // Text is filled after trimming, so removed copies are never processed; with a cleared
            // context this loop leaves each item untouched.
            for (ProfilePicFrameItem item : itemList) {
                fillFrameDesc(item, tabType);
            }
        }

        Observable listObservable;
        // Any other tab or page emits the list without a second request.
        if (tabType == 4 && pageIndex == 1) {
            listObservable = loadFrameTabs()
                    .flatMap(tabInfo -> prependDefaultFrame(listInfo, tabInfo));
        } else {
            listObservable = Observable.just(listInfo);
        }

        AppMethodBeat.o(12301);
        return listObservable;
    }

    /**
     * After this call, fillFrameDesc and prependDefaultFrame skip their work, so running streams
     * still emit their lists but without the added strings or default entry.
     */
    public void detachContext() {
        context = null;
    }

    /**
     * Fills the current frame's text and returns the same tabInfo, so it can serve as a map step.
     */
    public ProfilePicFrameTabInfo fillCurrentFrame(ProfilePicFrameTabInfo tabInfo) {
        fillCurrentFrameDesc(tabInfo);
        return tabInfo;
    }

    /**
     * Passes -1 as tabType, so a current frame of type 2 that is not owned never gets the tab 4
     * wording. A null current frame leaves tabInfo as it is.
     */
    private ProfilePicFrameTabInfo fillCurrentFrameDesc(ProfilePicFrameTabInfo tabInfo) {
        AppMethodBeat.i(12318);
        if (tabInfo.getCurrentFrameInfo() != null) {
            fillFrameDesc(tabInfo.getCurrentFrameInfo(), -1);
        }
        AppMethodBeat.o(12318);
        return tabInfo;
    }

    /**
     * Sends the use request through the shared frameApi; frameType acts as the tab type inside
     * mapUseResponse.
     */
    public Observable<FrameActionResult> useFrame(long frameId, int frameType) {
        AppMethodBeat.i(12208);
        Observable<FrameActionResult> result = frameApi.useFrame(frameId)
                .flatMap(serverResponse -> mapUseResponse(frameType, frameId, serverResponse));
        AppMethodBeat.o(12208);
        return result;
    }

    /**
     * Handles success and errors the same way as mapPurchaseResponse, except that a result built
     * from the reloaded list always carries status 2.
     */
    private ObservableSource mapUseResponse(final int tabType, final long frameId, ServerResponse response) throws Exception {
        AppMethodBeat.i(12222);
        if (response.code == 0) {
            if (tabType == 4 || tabType == 3) {
                FrameActionResult actionResult = new FrameActionResult();
                actionResult.frameType = tabType;
                actionResult.message = response.message;
                actionResult.status = 0;
                Observable<FrameActionResult> obsActionResult = Observable.just(actionResult);
                AppMethodBeat.o(12222);
                return obsActionResult;
            } else {
                Observable<ProfilePicFrameListInfo> frames = loadFrameList(tabType, 1, frameId);
                Observable<FrameActionResult> obsActionResult = frames.map(profilePicFrameListInfo -> {
                    AppMethodBeat.i(12243);
                    FrameActionResult actionResult = new FrameActionResult();
                    actionResult.frameType = tabType;
                    actionResult.message = response.message;
                    actionResult.status = 2;
                    if (profilePicFrameListInfo.getList() != null) {
                        for (ProfilePicFrameItem frameItem : profilePicFrameListInfo.getList()) {
                            if (frameItem.getFrameId() == frameId) {
                                actionResult.frameItem = frameItem;
                                break;
                            }
                        }
                    }
                    AppMethodBeat.o(12243);
                    return actionResult;
                });
                AppMethodBeat.o(12222);
                return obsActionResult;
            }
        } else {
            Observable<FrameActionResult> obsActionResult = Observable.error(new QDRxNetException(response.code, response.message));
            AppMethodBeat.o(12222);
            return obsActionResult;
        }
    }
}
