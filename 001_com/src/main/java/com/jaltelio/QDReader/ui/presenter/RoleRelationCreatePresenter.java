/*
 * Drives a role-relation creation screen through three requests: loading roles that can be related
 * to the current role, loading the relations allowed between that role and a chosen related role,
 * and creating the chosen relation. Each public method cancels its own earlier request, shows the
 * view's loading state and subscribes with callbacks that run on the main thread. The private
 * handlers pass results to the attached view, and both the error and the completion handler hide
 * the loading state. Every handler checks for a null view, so results that arrive after the view
 * is gone are dropped. The book and role ids fixed at construction are shared by the requests.
 */
package com.jaltelio.QDReader.ui.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.component.api.BookRoleApi;
import com.jaltelio.QDReader.component.rx.QDRxNetHelper;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.role.RoleSelectableRelateRoleInfo;
import com.jaltelio.QDReader.repository.entity.role.RoleSelectableRelationInfo;
import com.jaltelio.QDReader.ui.contract.IRoleCreateContract;
import com.jaltelio.QDReader.ui.contract.RoleRelationPresenter;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class RoleRelationCreatePresenter extends BasePresenter<IRoleCreateContract.View> implements RoleRelationPresenter {
    /**
     * One Disposable per request kind, so repeating one kind of call cancels only its own
     * in-flight request and leaves the other two running.
     */
    private Disposable mCreateSubscription;
    private Disposable mGetRelateRoleSubscription;
    private Disposable mGetRoleRelationSubscription;
    /**
     * Both ids are final and fixed for the presenter's life; mBookId is sent only with the
     * related-role lookup.
     */
    private final long mBookId;
    private final Context mContext;
    private final long mRoleId;

    public RoleRelationCreatePresenter(@NonNull Context context, IRoleCreateContract.View view, long bookId, long roleId) {
        AppMethodBeat.i(11965);
        this.mContext = context;
        this.mBookId = bookId;
        this.mRoleId = roleId;
        // Attaching in the constructor lets the view receive showLoading from the very first
        // request.
        attachView(view);
        AppMethodBeat.o(11965);
    }

    @Override // com.jaltelio.QDReader.ui.contract.RoleRelationPresenter
    public void getSelectableRelateRole() {
        AppMethodBeat.i(12025);
        Disposable disposable = this.mGetRelateRoleSubscription;
        // Disposing an unfinished earlier request keeps its late response from overwriting the
        // view after a newer one; a finished or never-started request is left alone.
        if (disposable != null && !disposable.isDisposed()) {
            this.mGetRelateRoleSubscription.dispose();
        }
        if (getView() != null) {
            getView().showLoading();
        }
        // The anonymous TypeToken subclass keeps the full generic type
        // ServerResponse<RoleSelectableRelateRoleInfo> at runtime for Gson. After the transformer
        // the subscriber receives the bare payload type, and observeOn moves all three callbacks
        // to the Android main thread.
        this.mGetRelateRoleSubscription = BookRoleApi.q(this.mContext, this.mBookId, this.mRoleId, new TypeToken<ServerResponse<RoleSelectableRelateRoleInfo>>() {
        }.getType()).compose(QDRxNetHelper.serverResponseTransformer()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                info -> onRelateRoleLoaded(info),
                throwable -> handleRelateRoleError(throwable),
                () -> onRelateRoleComplete());
        AppMethodBeat.o(12025);
    }

    @Override // com.jaltelio.QDReader.ui.contract.RoleRelationPresenter
    public void getSelectableRoleRelationList(long relateRoleId) {
        AppMethodBeat.i(12005);
        Disposable disposable = this.mGetRoleRelationSubscription;
        if (disposable != null && !disposable.isDisposed()) {
            this.mGetRoleRelationSubscription.dispose();
        }
        if (getView() != null) {
            getView().showLoading();
        }
        // relateRoleId is the role the user picked from the earlier list; this request pairs it
        // with the current role id and does not use the book id.
        this.mGetRoleRelationSubscription = BookRoleApi.r(this.mContext, this.mRoleId, relateRoleId, new TypeToken<ServerResponse<RoleSelectableRelationInfo>>() {
        }.getType()).compose(QDRxNetHelper.serverResponseTransformer()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                info -> onRoleRelationLoaded(info),
                throwable -> handleRoleRelationError(throwable),
                () -> onRoleRelationComplete());
        AppMethodBeat.o(12005);
    }

    @Override // com.jaltelio.QDReader.ui.contract.RoleRelationPresenter
    public void createRoleRelation(long relateRoleId, long relationId) {
        AppMethodBeat.i(11988);
        Disposable disposable = this.mCreateSubscription;
        if (disposable != null && !disposable.isDisposed()) {
            this.mCreateSubscription.dispose();
        }
        if (getView() != null) {
            getView().showLoading();
        }
        // The body is typed as a raw JSONObject that the success handler ignores; only the fact of
        // success reaches the view.
        this.mCreateSubscription = BookRoleApi.c(this.mContext, this.mRoleId, relateRoleId, relationId, new TypeToken<ServerResponse<JSONObject>>() {
        }.getType()).compose(QDRxNetHelper.serverResponseTransformer()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                jsonObject -> onCreateRelationSuccess2(jsonObject),
                throwable -> handleCreateError(throwable),
                () -> onCreateComplete());
        AppMethodBeat.o(11988);
    }

    private void onCreateRelationSuccess2(JSONObject jsonObject) throws Exception {
        AppMethodBeat.i(12081);
        if (getView() != null) {
            getView().onCreateRelationSuccess();
        }
        AppMethodBeat.o(12081);
    }

    /**
     * An RxJava error ends the stream without a completion call, so each error handler hides the
     * loading state itself; otherwise the spinner shown before the request would stay up.
     */
    private void handleCreateError(Throwable throwable) throws Exception {
        AppMethodBeat.i(12073);
        if (getView() != null) {
            getView().showErrorToast(throwable.getMessage());
            getView().hideLoading();
        }
        AppMethodBeat.o(12073);
    }

    private void onCreateComplete() throws Exception {
        AppMethodBeat.i(12066);
        if (getView() != null) {
            getView().hideLoading();
        }
        AppMethodBeat.o(12066);
    }

    /**
     * Success handlers leave the loading state on; it is hidden by the matching completion handler
     * that follows the value.
     */
    private void onRelateRoleLoaded(RoleSelectableRelateRoleInfo roleSelectableRelateRoleInfo) throws Exception {
        AppMethodBeat.i(12041);
        if (getView() != null) {
            getView().setSelectableRelateRoleInfo(roleSelectableRelateRoleInfo, true);
        }
        AppMethodBeat.o(12041);
    }

    private void handleRelateRoleError(Throwable throwable) throws Exception {
        AppMethodBeat.i(12037);
        if (getView() != null) {
            getView().showErrorToast(throwable.getMessage());
            getView().hideLoading();
        }
        AppMethodBeat.o(12037);
    }

    private void onRelateRoleComplete() throws Exception {
        AppMethodBeat.i(12027);
        if (getView() != null) {
            getView().hideLoading();
        }
        AppMethodBeat.o(12027);
    }

    private void onRoleRelationLoaded(RoleSelectableRelationInfo roleSelectableRelationInfo) throws Exception {
        AppMethodBeat.i(12061);
        if (getView() != null) {
            getView().setSelectableRoleRelationInfo(roleSelectableRelationInfo, true);
        }
        AppMethodBeat.o(12061);
    }

    private void handleRoleRelationError(Throwable throwable) throws Exception {
        AppMethodBeat.i(12055);
        if (getView() != null) {
            getView().showErrorToast(throwable.getMessage());
            getView().hideLoading();
        }
        AppMethodBeat.o(12055);
    }

    private void onRoleRelationComplete() throws Exception {
        AppMethodBeat.i(12048);
        if (getView() != null) {
            getView().hideLoading();
        }
        AppMethodBeat.o(12048);
    }
}
