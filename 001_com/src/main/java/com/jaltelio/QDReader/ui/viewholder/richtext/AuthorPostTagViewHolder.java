package com.jaltelio.QDReader.ui.viewholder.richtext;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qd.ui.component.widget.QDUIButton;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.repository.entity.AuthorPostTagBean;
import com.jaltelio.QDReader.repository.entity.richtext.RichTextItem;
import com.jaltelio.QDReader.repository.entity.role.RoleItem;

import java.util.List;

/**
 * The author tag row of a post (type 23): the author's post tag, the chapter the post is about and
 * the roles it names, each hidden when the item has none. The adapter also hands in the post id.
 */
public class AuthorPostTagViewHolder extends RichTextBaseViewHolder<RichTextItem> {
    private final long postId;
    private QDUIButton tvTag;
    private TextView tvChapter;
    private TextView tvRoles;

    public AuthorPostTagViewHolder(View view, Context context, long postId) {
        super(view, context);
        this.postId = postId;
    }

    @Override
    protected void initView() {
        tvTag = mView.findViewById(R.id.tvLabel);
        tvChapter = mView.findViewById(R.id.tvDesc);
        tvRoles = mView.findViewById(R.id.tvExtra);
    }

    @Override
    public void bindView() {
        if (item == null) {
            return;
        }
        AuthorPostTagBean bean = item.getAuthorPostTagBean();
        String tag = bean != null ? bean.getPostTag() : null;
        String chapterName = bean != null ? bean.getChapterName() : null;
        StringBuilder roles = new StringBuilder();
        List<RoleItem> roleList = bean != null ? bean.getRoleList() : null;
        if (roleList != null) {
            for (RoleItem role : roleList) {
                if (role == null || TextUtils.isEmpty(role.getRoleName())) {
                    continue;
                }
                if (roles.length() > 0) {
                    roles.append('、');
                }
                roles.append(role.getRoleName());
            }
        }
        if (tvTag != null) {
            if (TextUtils.isEmpty(tag)) {
                tvTag.setVisibility(View.GONE);
            } else {
                tvTag.setVisibility(View.VISIBLE);
                tvTag.setText(tag);
            }
        }
        showText(tvChapter, chapterName);
        showText(tvRoles, roles.toString());
    }

    private static void showText(TextView view, String text) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }
}
