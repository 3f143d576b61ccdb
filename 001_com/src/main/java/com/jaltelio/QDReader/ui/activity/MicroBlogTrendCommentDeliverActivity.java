/*
 * Runs the screen where a user writes a comment on a feed item, or a reply to an existing comment,
 * with text, @-mentions, links and at most one image or image emoji. Static start methods pack the
 * feed id, feed type, mode, quoted comment and source into the Intent, and getIntentExtra reads
 * them back before the views are set up. The mode (0 for a new comment, 1 for a reply) and
 * mFromType together pick the title, the hints, the toolbar icons and the action id sent on
 * submit. The @ search and link sheet results come back through onActivityResult and are inserted
 * into the editor as image spans. onTextChanged keeps the length counter and the submit button in
 * step with the editor.
 */
package com.jaltelio.QDReader.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.component.api.MicroBlogApi;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RxTransformers;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.repository.entity.common.CommonResult;
import com.jaltelio.QDReader.ui.view.emoji.QDEmojiExView;
import com.jaltelio.richtext.RichTextUtil;
import com.jaltelio.richtext.emoji.entry.QDEmoji;
import com.jaltelio.richtext.span.ImageMarker;
import com.jaltelio.richtext.span.VerticalCenterImageSpan;
import com.jaltelio.richtext.util.RichTextLinkFactory;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MicroBlogTrendCommentDeliverActivity extends QDImageDialogInputActivity {

    /**
     * Typing this exact single character opens the @ search. It is also prefixed to the user name
     * shown in an inserted mention.
     */
    private static final String KEY_WORD = "@";
    /**
     * 动态上的评论
     */
    public static final int COMMENT_DYNAMIC = 1;
    /**
     * 众筹上的评论
     */
    public static final int COMMENT_CROWD_FUNDING = 2;
    /**
     * 胶囊上的评论
     */
    public static final int COMMENT_CAPSULE = 3;

    /**
     * 动态id
     */
    private long mFeedId;

    /**
     * 动态类型
     */
    private int mFeedType;

    /**
     * 引用评论ID
     */
    private long mQuoteCommentId;

    /**
     * 引用评论者
     */
    private String mQuoteUserName;
    /**
     * 引用评论内容
     */
    private String mQuoteContent;

    /**
     * 入口地址
     */
    private int mFromType = COMMENT_DYNAMIC;

    /**
     * Only 0 and 1 are written by the start methods. isDeliverIntent treats any value other than 0
     * as a reply.
     */
    private int mType = 0; // 标识是从哪个页面打开的页面，0：评论发表，1：评论回复
    private long mSourceId = 0L;
    public interface OnCommentListener{
        public void onCommentSent(int type);
    }
    /**
     * Held statically, so one listener is shared by every instance and stays set until replaced.
     * onHandleSuccess reports to it with type 1.
     */
    private static  OnCommentListener mListener;
    public static void setOnCommentListener(OnCommentListener mitener){
        mListener = mitener;
    }
    /**
     * Set only when the user types "@" in the editor. When the search result comes back, that
     * typed character is deleted before the mention is inserted. The toolbar icon path clears the
     * flag, so nothing is deleted there.
     */
    private boolean isInputAt = false;

    /**
     * Opens a new comment with source id 0.
     */
    public static void start(Context cxt, int requestCode, long feedId, int feedType, int fromType) {
        start(cxt, requestCode, feedId, feedType, 0, fromType);
    }

    /**
     * Opens a reply with source id 0.
     */
    public static void start(Context cxt, int requestCode, long feedId, int feedType, long quoteCommentId, String quoteUserName, String quoteContent, int fromType) {
        start(cxt, requestCode, feedId, feedType, quoteCommentId, quoteUserName, quoteContent, 0, fromType);
    }

    /**
     * Mode 0 sends no quote extras, so getIntentExtra resets the quote fields to 0 and "".
     */
    public static void start(Context cxt, int requestCode, long feedId, int feedType, long sourceId, int fromType) {
        Intent intent = new Intent(cxt, MicroBlogTrendCommentDeliverActivity.class);
        intent.putExtra("id", feedId);
        intent.putExtra("feedType", feedType);
        intent.putExtra("type", 0);
        intent.putExtra("sourceId", sourceId);
        intent.putExtra("fromType", fromType);
        start(cxt, intent, requestCode);
    }

    /**
     * Mode 1 also carries the quoted comment id, its author and its text for the reply header and
     * hint.
     */
    public static void start(Context cxt, int requestCode, long feedId, int feedType, long quoteCommentId, String quoteUserName, String quoteContent, long sourceId, int fromType) {
        Intent intent = new Intent(cxt, MicroBlogTrendCommentDeliverActivity.class);
        intent.putExtra("id", feedId);
        intent.putExtra("feedType", feedType);
        intent.putExtra("type", 1);
        intent.putExtra("replyId", quoteCommentId);
        intent.putExtra("quoteUserName", quoteUserName);
        intent.putExtra("quoteContent", quoteContent);
        intent.putExtra("sourceId", sourceId);
        intent.putExtra("fromType", fromType);
        start(cxt, intent, requestCode);
    }

    /**
     * Both branches cast the context to BaseActivity for the transition override, so callers must
     * pass a BaseActivity. A requestCode of 0 or less starts the screen without expecting a
     * result.
     */
    private static void start(Context context, Intent intent, int requestCode) {
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (requestCode > 0) {
            ((BaseActivity)context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }

        ((BaseActivity)context).overridePendingTransition(0, 0);
    }

    @Override
    protected void getIntentExtra() {

        try {
            Intent intent = getIntent();
            if (intent != null) {
                // A missing id reads as -1, and the check below then closes the screen.
                mFeedId = intent.getLongExtra("id", -1);
                mFeedType = intent.getIntExtra("feedType", 0);
                mType = intent.getIntExtra("type", 0);
                mSourceId = intent.getLongExtra("sourceId", 0);
                // Quote extras are read only in reply mode. Otherwise they are cleared, so a new
                // comment always submits quote id 0.
                if (mType == 1) {
                    mQuoteCommentId = intent.getLongExtra("replyId", 0);
                    mQuoteUserName = intent.getStringExtra("quoteUserName");
                    mQuoteContent = intent.getStringExtra("quoteContent");
                } else {
                    mQuoteCommentId = 0;
                    mQuoteUserName = "";
                    mQuoteContent = "";
                }
                mFromType = intent.getIntExtra("fromType",COMMENT_DYNAMIC);
            } else {
                mFeedId = -1;
            }

            // An id of 0 or less means there is no feed to comment on. The activity finishes, and
            // the remaining fields keep whatever was read.
            if (mFeedId <= 0) {
                finish();
                return;
            }



        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    @Override
    protected void initValue() {
        super.initValue();
        // These bounds drive the enable and disable decision and the counter in onTextChanged. The
        // text must count at least 1 and at most 500.
        mMinInputLength = 1;
        mMaxInputLength = 500;
    }

    @Override
    protected void initView() {
        super.initView();

        if (isDeliverIntent()) {
            mTvTitle.setText(getString(R.string.aiq));
            mEditText.setHint(getString(R.string.cax));
        } else {
            mTvTitle.setText(getString(R.string.ax4));

            // The quoted text is shown only when it is non-blank. If an author name exists, it is
            // prefixed in bold as "name：" through Html.fromHtml, and the preview is capped at two
            // lines.
            if (!StringUtils2.isBlank(mQuoteContent)) {
                SpannableString replyContent = null;
                if (StringUtils2.isBlank(mQuoteUserName)) {
                    replyContent = new SpannableString(mQuoteContent);
                } else {
                    replyContent = new SpannableString(Html.fromHtml(String.format("<b>%1$s：</b>%2$s", mQuoteUserName, mQuoteContent)));
                }
                mTvReplyContent.setText(replyContent);
                mTvReplyContent.setMaxLines(2);
                mTvReplyContent.setVisibility(View.VISIBLE);
            }

            if (StringUtils2.isBlank(mQuoteUserName)) {
                mEditText.setHint(getString(R.string.cax));
            } else {
                // Builds the reply hint from a string resource followed by "@" and the quoted
                // user's name.
                mEditText.setHint(String.format("%1$s@%2$s", getString(R.string.ax1), mQuoteUserName));
            }
        }
    }

    @Override
    protected void modifyLayout() {
        LinearLayout llToolbarContainer = (LinearLayout) findViewById(R.id.llToolbarContainer);
        View rightIcon = null;
        // The base layout step, and with it the picture icon, applies only to feed type 0. For
        // other types the emoji icon becomes the anchor for the new icons.
        if (mFeedType == 0) {
            super.modifyLayout();
            rightIcon = findViewById(R.id.iv_pic);
        }
        if(rightIcon == null){
            rightIcon = findViewById(R.id.emoji_icon);
        }


        // Without an anchor view, or without its layout params to copy, no icons are added.
        if(rightIcon == null || rightIcon.getLayoutParams() == null)
            return;

        // Crowd-funding comments get neither the @ icon nor the link icon.
        if(mFromType == COMMENT_CROWD_FUNDING)
            return;
        insertAtIcon(rightIcon, llToolbarContainer);
        insertLinkIcon(rightIcon, llToolbarContainer);

    }

    /**
     * 添加@icon
     *
     * @param rightIcon
     * @param parent
     */
    private void insertAtIcon(View rightIcon, LinearLayout parent) {

        View imageView = createImageIcon(R.drawable.vector_circle_at);

        // Copies the anchor's padding and layout params, so the new icon matches the existing
        // toolbar icons in size and spacing.
        imageView.setPadding(rightIcon.getPaddingLeft(), rightIcon.getPaddingTop(), rightIcon.getPaddingRight(),
                rightIcon.getPaddingBottom());

        imageView.setOnClickListener(view -> {
            openAtSearch(view);
        });

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(rightIcon.getLayoutParams());
        insertChildInverted(parent,rightIcon, imageView,layoutParams);
    }

    /**
     * 打开搜索@界面
     *
     * @param v
     */
    private void openAtSearch(View v) {
        Intent intent = new Intent(MicroBlogTrendCommentDeliverActivity.this, CircleATSearchActivity.class);
        // Request code 10 is what onActivityResult matches to read back the chosen user.
        startActivityForResult(intent, 10);
        // Cleared because this path was not triggered by a typed "@". onActivityResult must
        // therefore not delete the character before the cursor.
        isInputAt = false;
        overridePendingTransition(R.anim.bx, 0);
        AppClickTracker.trackView(v);
    }

    /**
     * 添加链接icon
     *
     * @param rightIcon
     * @param parent
     */
    private void insertLinkIcon(View rightIcon, LinearLayout parent) {
        View imageView = createImageIcon(R.drawable.vector_link);
        imageView.setPadding(rightIcon.getPaddingLeft(), rightIcon.getPaddingTop(), rightIcon.getPaddingRight(),
                rightIcon.getPaddingBottom());

        imageView.setOnClickListener(v -> {
            openLinkSheet(v);
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(rightIcon.getLayoutParams());
        insertChildInverted(parent,rightIcon, imageView,layoutParams);
        // Shows a popup with a string resource, anchored on the link icon, as soon as the icon is
        // inserted.
        showAddLinkPop(imageView,  getString(R.string.cg3));
    }

    /**
     * 打开添加链接界面
     *
     * @param v
     */
    private void openLinkSheet(View v) {
        // The link sheet opens only when checkLinkCount allows another link. The selected link ids
        // are passed in with it. The transition override and click tracking run either way.
        if (checkLinkCount()) {
            AddLinkSheetActivity.start(this, getSelectedLinkIDs());
            AutoTracker.track(new AutoTrackerItem.Builder()
                    .setPn("MicroBlogTrendCommentDeliverActivity")
                    .setBtn("insertLinkIv")
                    .buildClick());
        }
        overridePendingTransition(R.anim.bx, 0);
        AppClickTracker.trackView(v);
    }

    @Override
    protected void handleSubmit() {

        // Only the first attached image URI is sent. It is an empty string when there are none.
        String imPath = getImagePath();

        // The observer locks the submit button and editor while the request runs. On error it
        // unlocks them and reopens the keyboard, so the user can retry.
        QDBaseObserver<CommonResult> observer = new QDBaseObserver<CommonResult>() {

            @Override
            protected void onStart() {
                super.onStart();
                mTvSubmit.setEnabled(false);
                mEditText.setEnabled(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mTvSubmit.setEnabled(true);
                mEditText.setEnabled(true);
                mInputManager.showSoftInput(mEditText, 0);
            }

            @Override
            protected void onHandleSuccess(CommonResult result) {

                // On success the caller gets RESULT_OK, the static listener and a bus event with
                // code 800 are notified, and then the screen closes.
                setResult(Activity.RESULT_OK);
                if(mListener != null)
                    mListener.onCommentSent(1);

                BusHolder.getBus().post(new BaseParam(800));

                finish();
            }
        };
        // Picks the action id from source and mode: comments 611 or 612, crowd funding 2001 or
        // 2002, capsules 2101 or 2102, reply taking the second value each time. For example, a
        // capsule reply (fromType 3, mType 1) gives 2102. An unknown fromType leaves it 0.
        int qdActionId = 0;
        if (mFromType == COMMENT_DYNAMIC){
            if (mType == 0){
                qdActionId = 611;
            } else {
                qdActionId = 612;
            }
        }else if  (mFromType == COMMENT_CROWD_FUNDING) {
            if (mType == 0){
                qdActionId = 2001;
            } else {
                qdActionId = 2002;
            }
        } else if (mFromType == COMMENT_CAPSULE){
            if (mType == 0){
                qdActionId = 2101;
            } else {
                qdActionId = 2102;
            }
        }
        // Passes the feed, the rich-text JSON from getJsonContent, the quote id, the first image
        // path and the source id. The result runs through the network-check transformer, bound to
        // this activity's lifecycle, before the observer subscribes.
        MicroBlogApi.e(qdActionId, mFeedId, mFeedType, getJsonContent(), mQuoteCommentId, imPath, mSourceId, new MicroBlogApi.CompleteCallBack() {
            @Override
            public void onStart() {
                // The callbacks post to the UI thread, so the loading view is only touched on the
                // main thread whichever thread calls back.
                runOnUiThread(() -> {

                    showLoading();
                });
            }

            @Override
            public void onComplete() {
                runOnUiThread(() -> {

                    hideLoading();
                });
            }

            private void showLoading() {
                mLoadingView.show();
            }

            private void hideLoading() {
                mLoadingView.hide();
            }
        }).compose(RxTransformers.applyNetworkCheck(bindToLifecycle(), observer)).subscribe(observer);

    }

    @Override
    protected void showBackDialog() {
        // The message resource depends on mode, so the back-confirm dialog reads differently for a
        // new comment and a reply.
        showAlert(getResources().getString(R.string.chb), getResources().getString(isDeliverIntent() ? R.string.ajr :R.string.ajt), getResources().getString(R.string.bsi), getResources().getString(R.string.btf));
    }

    /**
     * 获取json格式的评论内容
     *
     * @return
     */
    private String getJsonContent() {
        // Converts the editor's spans, including mentions and links, into a JSON array of
        // rich-text entries.
        JSONArray jsonArray = RichTextUtil.toRichTextContent(mEditText.getEditableText()).entries;

        // When conversion gives no entries, the user is shown a toast and an empty string is
        // returned as the content.
        if (jsonArray == null) {
            showToast(getString(R.string.bqf));
            return "";
        } else {
            return jsonArray.toString();
        }
    }

    /**
     * 获取第一张图片的路径
     *
     * @return
     */
    private String getImagePath() {
        String imgPath = "";
        List<Uri> urls = getImages();
        if ((urls != null) && (urls.size() > 0)) {
            Uri imgUri = urls.get(0);

            // A null first entry yields "" rather than failing.
            imgPath = imgUri != null ? imgUri.toString() : "";

        }
        return imgPath;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 10 is the @ search, started from the icon or from typing "@". Code 12 results carry
        // a link's name, id and URL.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            String userName = data.getStringExtra("userName");
            long userID = data.getLongExtra("userID", 0);

            if (!TextUtils.isEmpty(userName)) {

                // 如@的时候，删除光标前输入的@
                int index = mEditText.getSelectionStart();
                Editable text = mEditText.getText();
                // Deletes the "@" the user typed just before the cursor, only if typing started
                // this search. Without this the text would show "@" followed by the mention.
                if ((index - 1 >= 0) && isInputAt) {
                    text.delete(index - 1, index);
                    isInputAt = false;
                }

                insertAT(userName, userID);
            }

        } else if (requestCode == 12 && resultCode == RESULT_OK) {
            String bookName = data.getStringExtra("LinkName");
            long bookID = data.getLongExtra("LinkId", 0);
            String linkUrl = data.getStringExtra("LinkUrl");

            // A link without a name is ignored.
            if (!TextUtils.isEmpty(bookName)) {
                insertLink(bookName, bookID, linkUrl);
            }
        }

    }

    public void insertAT(String userName, long userId) {
        // The mention is drawn as an image span labelled "@name" over placeholder text. Editing
        // and length counting therefore see only the placeholder, not the name.
        VerticalCenterImageSpan verticalCenterImageSpan = RichTextLinkFactory.createLink(this, KEY_WORD + userName, false);

        String placeholder = RichTextUtil.placeholderAt;
        SpannableString link = new SpannableString(placeholder);
        link.setSpan(verticalCenterImageSpan, 0, placeholder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // The span's URL holds {"UserId":id,"NickName":name}. RichTextUtil can later read the
        // mention data from it.
        JSONObject object = new JSONObject();
        try {
            object.put("UserId", userId);
            object.put("NickName", userName);
        } catch (Exception e) {
            Logger.exception(e);
        }
        verticalCenterImageSpan.setUrl(object.toString());

        int curIndex = mEditText.getSelectionStart();
        mEditText.getEditableText().insert(curIndex, link);

        // Moves the cursor to just past the inserted mention, so further typing follows it.
        mEditText.setSelection(curIndex + link.length());

    }

    /**
     * 是否是发表评论
     *
     * @return
     */
    private boolean isDeliverIntent() {
        return mType == 0;
    }

    @Override
    protected void initExternalData() {
        super.initExternalData();
        // Limits the attachment list to one entry, which matches handleSubmit sending only the
        // first image.
        mMaxImageCount = 1;
        if(mImageListAdapter != null)
            mImageListAdapter.setMaxImageCount(1);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mQDEmojiView.setShowImageEmoji(true) ;
        mQDEmojiView.setImageEmojiAppend(false) ;
        // An image emoji takes the single attachment slot. If that slot already holds a normal
        // image (a scheme other than "emoji"), a dialog asks before replacing it. Otherwise the
        // emoji is stored straight away.
        mQDEmojiView.setImageEmojiChangeListener(new QDEmojiExView.ImageEmojiChangeListener() {
            @Override
            public void onImageEmojiSelected(long packageId,final QDEmoji emoji) {
                if(mImageListAdapter != null){
                    List<Uri> oldImages = mImageListAdapter.getImages();
                    if(oldImages != null && oldImages.size() > 0 && !"emoji".equals(oldImages.get(0).getScheme())){
                        QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(MicroBlogTrendCommentDeliverActivity.this);
                        builder.setButtonType(1);
                        builder.setTitle(getString(R.string.c8t));
                        builder.setLeftText(getString(R.string.x4));
                        builder.setLeftListener((dialog, which) -> dialog.dismiss());
                        builder.setRightText(getString(R.string.cgs));
                        builder.setRightListener((dialog, which) -> insertEmojiWithPackage(emoji, packageId, dialog, which));
                        QDUICommonTipDialog commonTipDialog = builder.build();
                        commonTipDialog.show();
                    }else{
                        JsonObject jsonElements =  (JsonObject) new Gson().toJsonTree(emoji);
                        jsonElements.addProperty("PackageId", packageId);
                        String url = "emoji://" + jsonElements.toString();
                        mImageListAdapter.setData(convertDataType(Arrays.asList(url)));
                    }
                }
            }
            private void insertEmojiWithPackage(final QDEmoji emoji,long packageId, DialogInterface dialog, int which) {
                JsonObject jsonElements =  (JsonObject) new Gson().toJsonTree(emoji);
                jsonElements.addProperty("PackageId", packageId);
                String url = "emoji://" + jsonElements.toString();
                mImageListAdapter.setData(convertDataType(Arrays.asList(url)));

            }
        });
        HashMap<String,Object>hashMap = new HashMap<>();
        configActivityData(this,hashMap);

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Looks only at the characters just inserted. Typing exactly one "@" (for example "@" at
        // index 3 of "hi @") marks isInputAt and opens the @ search with code 10. Pasting "@x"
        // does not open it.
        if (count > 0) {
            String temp = s.toString().substring(start, start + count);
            if (!TextUtils.isEmpty(temp)) {
                if (KEY_WORD.equals(temp)) {

                    isInputAt = true;

                    Intent intent = new Intent(MicroBlogTrendCommentDeliverActivity.this, CircleATSearchActivity.class);
                    startActivityForResult(intent, 10);
                    overridePendingTransition(R.anim.bx, 0);
                }
            }
        }

        // These first values stay in use only when s is null, both being 0. Otherwise the block
        // below replaces both with the same stripped count.
        int length = s == null ? 0 : DateUtil.countCharacters(s.toString());
        int trimLength = s == null ? 0 : s.toString().trim().length();
        if (s != null) {
            // 去掉空格、换行，表情按一个字符计，每个图片标记占3个字符需扣除
            ImageMarker[] imageMarkers = mEditText.getEditableText().getSpans(0, mEditText.length(), ImageMarker.class);
            String text = mEditText.getText().toString();
            // Spaces and newlines are not counted, and each "[fn=digits]" token counts as one
            // character. Three characters are then removed per ImageMarker span. For example, "a
            // b\n[fn=12]" becomes "ab-", a length of 3.
            text  = text.replace(" ","").replace("\n","").replaceAll("\\[fn=(\\d+)\\]","-");
            length = (text.length() - 3* imageMarkers.length);
            trimLength = length;
        }

        // A count below 1 disables submit. Above 500 it disables submit too and shows the count in
        // red. Anything in between enables submit.
        if (trimLength < mMinInputLength) {
            enableSubmitBtn(false);
            mTvInputLength.setText(String.format("%1$d/%2$d", length, mMaxInputLength));
        } else {
            if (length > mMaxInputLength) {
                enableSubmitBtn(false);
                mTvInputLength.setText(Html.fromHtml(String.format("<font color='#ed424b'>%1$d</font>/%2$d", length, mMaxInputLength)));
            } else {
                enableSubmitBtn(true);
                mTvInputLength.setText(String.format("%1$d/%2$d", length, mMaxInputLength));
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }


}
