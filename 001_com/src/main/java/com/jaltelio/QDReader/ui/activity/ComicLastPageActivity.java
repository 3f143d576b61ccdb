/*
 * Shows a comic's end page by reusing the book end-page activity and overriding its loaders.
 * Primary data is zipped with up to three circle review posts fetched separately. The RBL,
 * surrounding-item and role loaders each emit one blank value without any request. Read mode comes
 * from the intent and decides whether finish applies a custom transition.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.ComicBookApi;
import com.jaltelio.QDReader.component.rx.QDRxNetHelper;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.entity.BookLastPageItem;
import com.jaltelio.QDReader.repository.entity.BookPeripheralItem;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.richtext.post.PostBasicBean;
import com.jaltelio.QDReader.repository.entity.role.RoleListItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 漫画末页
 */
public class ComicLastPageActivity extends BookLastPageActivity {
    private long comicId;
    /**
     * Filled from the "ReadMode" extra with 0 as the default; only mode 0 gets the custom exit
     * transition.
     */
    private int comicReadMode = 0;

    @Override
    public void finish() {
        super.finish();
        if (comicReadMode == 0) {
            overridePendingTransition(R.anim.an, R.anim.by);
        }
    }

    @Override
    protected void getIntentExtra() {
        super.getIntentExtra();
        Intent intent = getIntent();
        if (intent != null) {
            comicReadMode = intent.getIntExtra("ReadMode", 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copied from qdBookId after super.onCreate and sent as a string property for page
        // tracking.
        comicId = qdBookId;
        hideRightImageButton();
        Map<String, Object> properties = new HashMap<>();
        properties.put("comicId", String.valueOf(comicId));
        configActivityData(this, properties);
    }

    @Override
    protected int getQDBookType() {
        return QDBookType.COMIC.getValue();
    }

    @Override
    protected Observable<BookLastPageItem> loadPrimaryData(boolean isIncludeReviews) {
        // zipWith emits once both sources have emitted. Review failures are turned into an empty
        // list, so they cannot fail the zip. Non-null reviews replace the item's review list with
        // a new ArrayList.
        return super.loadPrimaryData(isIncludeReviews)
                .zipWith(loadCircleReviewData(qdBookId), (item, reviews) -> {
                    if (reviews != null) {
                        item.setBookReviewList(new ArrayList<>(reviews));
                    }
                    return item;
                });
    }

    @Override
    protected Observable<BookLastPageItem> loadRBLData(boolean includeAD) {
        // Emits one blank item and completes, with no network request.
        return Observable.create(emitter -> {
            if (emitter != null) {
                emitter.onNext(new BookLastPageItem());
                emitter.onComplete();
            }
        });
    }

    @Override
    protected Observable<List<BookPeripheralItem>> loadAroundData(boolean includeAD) {
        // Emits an empty list and completes, with no network request.
        return Observable.create(emitter -> {
            if (emitter != null) {
                emitter.onNext(new ArrayList<BookPeripheralItem>());
                emitter.onComplete();
            }
        });
    }

    @Override
    protected Observable<RoleListItem> loadRoleData(boolean includeAD) {
        // Emits one blank RoleListItem and completes, with no network request.
        return Observable.create(emitter -> {
            if (emitter != null) {
                emitter.onNext(new RoleListItem());
                emitter.onComplete();
            }
        });
    }

    @Override
    protected void updateTitle(BookLastPageItem bookLastPageItem) {
        if (bookLastPageItem != null) {
            // A blank status falls back to a string resource. A null item also hides the subtitle,
            // and the right button is hidden either way.
            setTitle(StringUtils2.isBlank(bookLastPageItem.getBookStatus()) ? getResources().getString(R.string.cq9) : bookLastPageItem.getBookStatus());
            setSubTitle(bookLastPageItem.getBookName());
        } else {
            setTitle(getResources().getString(R.string.cq9));
            hideSubTitle();
        }
        hideRightButton();
    }

    private Observable<List<PostBasicBean>> loadCircleReviewData(long bookId) {
        // Requests topics for the book through ComicBookApi.i with 4 as the second argument. The
        // map keeps at most three, e.g. five topics become three. If data exists but topicList is
        // null, map returns null, which RxJava 2 raises as an error; onErrorReturn then yields an
        // empty list.
        return QDRxNetHelper.<ServerResponse<ReviewListData>>observeSingle(new QDRxNetHelper.HttpRequestCall() {
            @Override
            public void execute(ResultCallback callback) {
                ComicBookApi.i(ComicLastPageActivity.this, bookId, 4, callback);
            }
        }, new TypeToken<ServerResponse<ReviewListData>>() {
        }.getType())
                .compose(QDRxNetHelper.serverResponseTransformer())
                .map(data -> {
                    if (data != null && data.topicList != null && data.topicList.size() > 3) {
                        data.topicList = data.topicList.subList(0, 3);
                    }

                    if (data != null) {
                        return data.topicList;
                    }
                    return new ArrayList<PostBasicBean>();
                })
                .onErrorReturn(e -> new ArrayList<>());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    /**
     * Gson fills topicList from the "TopicDataList" key of the response data.
     */
    static class ReviewListData {
        @SerializedName("TopicDataList")
        List<PostBasicBean> topicList;
    }
}
