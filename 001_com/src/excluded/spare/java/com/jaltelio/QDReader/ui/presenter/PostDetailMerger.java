/*
 * Stateless BiFunction, reached only through INSTANCE, that combines a PostDetailBean with a
 * CircleCardInfoBean by passing both to CirclePostDetailPresenter.access$11000 and returning the
 * same PostDetailBean it received.
 */
package com.jaltelio.QDReader.ui.presenter;

import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleCardInfoBean;
import com.jaltelio.QDReader.repository.entity.richtext.post.PostDetailBean;

import io.reactivex.functions.BiFunction;

public final class PostDetailMerger implements BiFunction<PostDetailBean, CircleCardInfoBean, PostDetailBean> {
    public static final PostDetailMerger INSTANCE = new PostDetailMerger();

    private PostDetailMerger() {}

    @Override
    public final PostDetailBean apply(PostDetailBean t1, CircleCardInfoBean t2) throws Exception {
        CirclePostDetailPresenter.access$11000(t1, t2);
        return t1;
    }
}
