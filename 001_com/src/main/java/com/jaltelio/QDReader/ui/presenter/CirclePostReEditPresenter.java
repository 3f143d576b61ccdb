/*
 * Fetches an existing circle post from the server and turns it into a PostDraftBean so the
 * inherited edit presenter can reopen it for re-editing. getPostDraft builds a non-caching HTTP
 * client and wraps requestPostDraft in an Observable. requestPostDraft runs the GET, lets
 * RichTextUtil rework the body elements of a successful response, and hands the rebuilt response
 * back through the callback. The stream then parses it as ServerResponse<PostMainBean>, unwraps it
 * with the shared server-response transformer, and maps the PostMainBean field by field into the
 * draft, including roles, book/chapter links and an optional role or topic card.
 */
package com.jaltelio.QDReader.ui.presenter;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.rx.QDRxNetHelper;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.CardType;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.richtext.post.CardEntry;
import com.jaltelio.QDReader.repository.entity.richtext.post.PostDraftBean;
import com.jaltelio.QDReader.repository.entity.richtext.post.PostMainBean;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.contract.ICirclePostEditContract;
import com.jaltelio.richtext.RichTextUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.Map;

import org.json.JSONObject;

public class CirclePostReEditPresenter extends CirclePostEditPresenter {

    /**
     * Sets the inherited mIsReEdit flag after the parent constructor has run, so this instance is
     * marked as editing an existing post rather than writing a new one.
     */
    public CirclePostReEditPresenter(@NonNull BaseActivity activity, ICirclePostEditContract.View view) {
        super(activity, view);
        mIsReEdit = true;
    }

    @Override
    protected Observable<PostDraftBean> getPostDraft(long id, long postId) {
        AppMethodBeat.i(12159);

        // A dedicated client is built per call with caching and compression both turned off, so
        // each re-edit reads the post straight from the server.
        QDHttpClient.Builder builder = new QDHttpClient.Builder();
        builder.setCacheEnabled(false);
        builder.setCompressed(false);
        final QDHttpClient httpClient = builder.build();

        // observeSingle adapts the callback-based requestPostDraft into an Observable, and the
        // TypeToken supplies the generic type for parsing. serverResponseTransformer then unwraps
        // the ServerResponse, so the map below receives the PostMainBean itself.
        Observable<PostDraftBean> draftBeanObb =  QDRxNetHelper.<ServerResponse<PostMainBean>>observeSingle(callback -> requestPostDraft(httpClient, id, postId, callback),
                new TypeToken<ServerResponse<PostMainBean>>() {}.getType())
                .compose(QDRxNetHelper.serverResponseTransformer())
                .map(new Function<PostMainBean, PostDraftBean>() {
                    @Override
                    public PostDraftBean apply(@NonNull PostMainBean convertData) throws Exception {
                        AppMethodBeat.i(11836);

                        PostDraftBean draftBean = new PostDraftBean();
                        if (convertData != null) {
                            draftBean.setPostTitle(convertData.getTitle());
                            draftBean.setPostContent(convertData.getBody());
                            draftBean.setPostType(convertData.getPostType());
                            draftBean.setCategoryId(convertData.getCategoryId());
                            draftBean.setSubTongRenCategoryId(convertData.getSubCategoryId());
                            draftBean.setRewardContent(convertData.getDonateTxt());
                            draftBean.setDefault(false);

                            // Role ids are joined with commas and the trailing comma is cut, e.g.
                            // ids 3, 5, 7 give "3,5,7". An empty list gives "" for both ids and
                            // title, and a null list leaves both relevant fields untouched.
                            if (convertData.getRoleList() != null) {
                                StringBuilder roleIds = new StringBuilder();
                                for (int j = 0; j < convertData.getRoleList().size(); j++) {
                                    roleIds.append(convertData.getRoleList().get(j).getRoleId()).append(",");
                                }
                                if (convertData.getRoleList().size() > 0) {
                                    // drop the trailing separator
                                    roleIds.setLength(roleIds.length() - 1);
                                }
                                // With one role the title is that role's name; with several it is
                                // the first name followed by the R.string.agp text, so the rest
                                // are not listed.
                                String rolesTitle;
                                if (convertData.getRoleList().size() == 1) {
                                    rolesTitle = convertData.getRoleList().get(0).getRoleName();
                                } else if (convertData.getRoleList().size() > 1) {
                                    rolesTitle = convertData.getRoleList().get(0).getRoleName() + activity.getString(R.string.agp);
                                } else {
                                    rolesTitle = "";
                                }
                                draftBean.getRelevantBean().setRolesIds(roleIds.toString());
                                draftBean.getRelevantBean().setRolesTitle(rolesTitle);
                            }
                            draftBean.getRelevantBean().setQdBookId(convertData.getQDBookId());
                            draftBean.getRelevantBean().setrChapterId(convertData.getChapterId());
                            draftBean.getRelevantBean().setrChapterTitle(convertData.getChapterName());
                            draftBean.getRelevantBean().setPrivacyCheck(true);
                            // Only an EasterEgg value of exactly 1 ticks the chapter check;
                            // privacy is always ticked for a re-edited post.
                            draftBean.getRelevantBean().setChapterCheck(convertData.getEasterEgg() == 1);
                            // A role card takes priority over a topic card, and only the first
                            // entry the map's iterator returns is used. The ROLE_CARD default is
                            // never acted on unless a card is actually found.
                            CardEntry cardBean = null;
                            CardType cardType = CardType.ROLE_CARD;
                            if(convertData.getRoleCard() != null && convertData.getRoleCard().size() > 0) {
                                Map.Entry<String, CardEntry> entryEntry = convertData.getRoleCard().entrySet().iterator().next();
                                cardBean = entryEntry.getValue();
                                cardType = CardType.ROLE_CARD;
                            }else if (convertData.getTopicCard() != null && convertData.getTopicCard().size() > 0){
                                Map.Entry<String, CardEntry> entryEntry = convertData.getTopicCard().entrySet().iterator().next();
                                cardBean = entryEntry.getValue();
                                cardType = CardType.SUBJECT_CARD;
                            }

                            // Role cards give share type 33 and the card's role id; topic cards
                            // give 28 and the topic id. Without a card the share type, card id and
                            // role/topic id are left unset.
                            if (cardBean != null ) {
                                long cardId = cardBean.getCardId();
                                int infoType;
                                if (cardType == CardType.ROLE_CARD){
                                    infoType = 33;
                                }else {
                                    infoType = 28;
                                }
                                long roleOrTopicId;
                                if (cardType == CardType.ROLE_CARD){
                                    roleOrTopicId = cardBean.getRoleId();
                                }else {
                                    roleOrTopicId = cardBean.getTopicId();
                                }
                                draftBean.setShareFromType(infoType);
                                draftBean.setCarId(cardId);
                                draftBean.setRoleOrTopicId(roleOrTopicId);
                            }
                        }

                        AppMethodBeat.o(11836);
                        return draftBean;
                    }
                });

        AppMethodBeat.o(12159);
        return draftBeanObb;
    }

    /**
     * Runs the GET tagged with the activity's string form and forwards its outcome to callback,
     * which may be null, in which case the result is dropped. Errors pass straight through
     * unchanged.
     */
    private void requestPostDraft(QDHttpClient httpClient, long dicussionId, long postId, ResultCallback callback) {
        AppMethodBeat.i(12166);

        httpClient.get(activity.toString(), com.jaltelio.QDReader.component.api.Urls.getCirclePostReEditUrl(dicussionId, postId), new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(12026);
                if(callback != null)
                    callback.onError(error);
                AppMethodBeat.o(12026);
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(12019);
                // Only a body whose Result is 0 and that carries a Data object is reworked. Any
                // other body, a null result, or an exception skips to the fallback that passes
                // result on unchanged.
                try {
                    JSONObject data = result == null ? null : result.toJsonObject();
                    if(data != null && data.optInt("Result", -1) == 0) {
                        JSONObject dataObj = data.optJSONObject("Data");
                        if(dataObj != null) {
                            // fillBodyElements is applied to the Data object, which is a child of
                            // data, so any changes it makes show up when data is serialized below.
                            RichTextUtil.fillBodyElements(dataObj, false);

                            if (callback != null) {
                                // The replacement response keeps the original error code, HTTP
                                // code and elapsed time but carries the reworked JSON; the early
                                // return keeps the fallback from delivering a second success.
                                callback.onSuccess(new QDHttpResp(true, result.getErrorCode(), result.getHttpCode(), data.toString(), result.getElapsedTime()));
                            }

                            AppMethodBeat.o(12019);
                            return;
                        }
                    }
                }catch(Exception ex) {
                    Logger.exception(ex);
                }

                // fall back to the unmodified response
                if (callback != null) {
                    callback.onSuccess(result);
                }

                AppMethodBeat.o(12019);
            }
        });

        AppMethodBeat.o(12166);
    }
}
