package com.jaltelio.QDReader.ui.modules.derivative.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.jaltelio.QDReader.binding.ViewBookDerivativeContentBinding;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.CategoryData;
import com.jaltelio.QDReader.repository.entity.DerivativeContentDraft;
import com.jaltelio.QDReader.repository.entity.SubCategoryData;
import com.jaltelio.QDReader.repository.entity.upload.UploadImageResult;
import com.jaltelio.QDReader.ui.activity.PhotoPickerActivity;
import com.jaltelio.richtext.RichTextUtil;
import com.jaltelio.richtext.model.ImageInfo;
import com.jaltelio.richtext.model.RichTextBuffer;
import com.jaltelio.richtext.span.QDDerivativeImageSpan;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The body editor of a derivative (fan work) post: the rich text with its inserted pictures, the
 * category the post goes under (picked from the sub-categories, or typed as a new one), the
 * chapters it is linked to, and the help page of the draft. Its content is the rich-text element
 * array the post and draft requests send.
 */
public class BookDerivativeContentView extends FrameLayout {

    /** The host activity's picker request; its result comes back through insetImage. */
    private static final int REQUEST_PICK_IMAGE = 105;

    private final ViewBookDerivativeContentBinding binding;

    private long bookId;
    private long albumId;
    /** 1 when the post goes out under a selected role (the content tab), else 0. */
    private int rolePublish;

    private long categoryId;
    private long parentCategoryId;
    private String categoryName;
    private int categoryType;

    private List<SubCategoryData> mSubCategoryList = new ArrayList<>();
    private SubCategoryData currentSelectRoleItem;
    private CategoryData categoryData;

    private final List<Long> chapterIds = new ArrayList<>();
    private int maxChapterCount;
    private int maxImageCount;
    private String helpUrl;

    private MutableLiveData<Boolean> canVote;
    private Function0<Unit> textChanged;

    public BookDerivativeContentView(@NonNull Context context) {
        this(context, null);
    }

    public BookDerivativeContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        binding = ViewBookDerivativeContentBinding.inflateAndAttach(LayoutInflater.from(context), this, true);
        binding.loadingView.setVisibility(View.GONE);
        binding.deleteView.setVisibility(View.GONE);
        binding.richEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onContentChanged();
            }
        });
        binding.addCategoryLayout.setOnClickListener(v -> showCategoryDialog());
        binding.deleteView.setOnClickListener(v -> setCategory(0, 0, null, 0));
        binding.pictureIcon.setOnClickListener(v -> pickImages());
        binding.linkChapterButton.setOnClickListener(v -> selectChapters());
        binding.helpIcon.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(helpUrl)) {
                ActionUrlProcess.process(getContext(), Uri.parse(helpUrl));
            }
        });
    }

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public int getRolePublish() {
        return rolePublish;
    }

    public void setRolePublish(int rolePublish) {
        this.rolePublish = rolePublish;
    }

    public List<SubCategoryData> getMSubCategoryList() {
        return mSubCategoryList;
    }

    public void setMSubCategoryList(List<SubCategoryData> subCategoryList) {
        this.mSubCategoryList = subCategoryList != null ? subCategoryList : new ArrayList<>();
    }

    public SubCategoryData getCurrentSelectRoleItem() {
        return currentSelectRoleItem;
    }

    /** A new role drops the category picked under the one before. */
    public void setCurrentSelectRoleItem(SubCategoryData roleItem) {
        if (currentSelectRoleItem != roleItem) {
            setCategory(0, 0, null, 0);
        }
        this.currentSelectRoleItem = roleItem;
    }

    /** The flag the host's submit button follows: true when there is something to send. */
    public void setCanVote(MutableLiveData<Boolean> canVote) {
        this.canVote = canVote;
    }

    /** Runs after every change of the body text. */
    public void setTextChanged(Function0<Unit> textChanged) {
        this.textChanged = textChanged;
    }

    /** The picked category's server id; 0 when none is picked or the category was typed in. */
    public long getCategoryId() {
        return categoryId;
    }

    /** The parent of a typed-in category; 0 otherwise. */
    public long getParentCategoryId() {
        return parentCategoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getCategoryType() {
        return categoryType;
    }

    /** The category id a request sends: 0 for a typed-in category (its parent goes with it). */
    public long getRequestCategoryId() {
        return parentCategoryId > 0 ? 0L : categoryId;
    }

    /** The picked category's type, else the selected role's. */
    public int getCurrentCategoryType() {
        if (categoryType > 0) {
            return categoryType;
        }
        return currentSelectRoleItem != null ? currentSelectRoleItem.getCategoryType() : 0;
    }

    /** The linked chapters' ids, comma separated ("" when none). */
    public String convertChapter2String() {
        return TextUtils.join(",", chapterIds);
    }

    /** The body as the rich-text element array, or null when it holds nothing. */
    @Nullable
    public String getContent() {
        Editable editable = binding.richEditText.getText();
        if (editable == null || editable.length() == 0) {
            return null;
        }
        RichTextBuffer buffer = RichTextUtil.toRichTextContent(editable);
        if (buffer.entries == null || buffer.entries.length() == 0) {
            return null;
        }
        return buffer.entries.toString();
    }

    /** Tells the host whether the post can be sent: a body, and under a role, a selected role. */
    public void notifyCanVote() {
        if (canVote == null) {
            return;
        }
        boolean hasContent = !TextUtils.isEmpty(getContent());
        canVote.setValue(hasContent && (rolePublish != 1 || currentSelectRoleItem != null));
    }

    /** Empties the body only; the category, chapters and role stay. */
    public void onlyCleanContent() {
        binding.richEditText.setText("");
    }

    /** Puts the uploaded pictures into the body at the cursor, each as a derivative image. */
    public void insetImage(List<UploadImageResult> images) {
        if (images == null) {
            return;
        }
        for (UploadImageResult image : images) {
            ImageInfo info = new ImageInfo();
            info.setImageUrl(image.getAccessUrl());
            info.setImageWidth(image.getSourceWidth());
            info.setImageHeight(image.getSourceHeight());
            binding.richEditText.insertDerivativeImage(info);
        }
    }

    /**
     * Fills the editor from a saved draft of the category: its body, hint, help page, category,
     * linked chapters and limits. A null draft leaves the editor empty.
     */
    public void setDraft(@Nullable DerivativeContentDraft draft, @Nullable CategoryData categoryData) {
        this.categoryData = categoryData;
        if ((mSubCategoryList == null || mSubCategoryList.isEmpty()) && categoryData != null) {
            mSubCategoryList = categoryData.getSubCategories();
        }
        if (draft == null) {
            return;
        }
        binding.richEditText.setHint(draft.getHintText());
        helpUrl = draft.getHelpUrl();
        maxImageCount = draft.getMaxImageCount();
        maxChapterCount = draft.getMaxChapterCount();
        chapterIds.clear();
        if (draft.getChapterList() != null) {
            chapterIds.addAll(draft.getChapterList());
        }
        setCategory(draft.getCategoryId(), draft.getParentCategoryId(), draft.getCategoryName(), draft.getCategoryType());
        if (draft.getContent() != null && draft.getContent().length() > 0) {
            binding.richEditText.setText(RichTextUtil.buildRichTextWithClick(binding.richEditText, draft.getContent(), null, false, null, null));
        } else {
            binding.richEditText.setText("");
        }
    }

    private void setCategory(long id, long parentId, String name, int type) {
        categoryId = id;
        parentCategoryId = parentId;
        categoryName = name;
        categoryType = type;
        boolean picked = !TextUtils.isEmpty(name);
        binding.deleteView.setVisibility(picked ? View.VISIBLE : View.GONE);
        binding.addIcon.setVisibility(picked ? View.GONE : View.VISIBLE);
        if (picked) {
            binding.titleText.setText(name);
        } else if (categoryData != null && categoryData.getName() != null) {
            binding.titleText.setText(categoryData.getName());
        } else {
            binding.titleText.setText("");
        }
    }

    private void onContentChanged() {
        RichTextBuffer buffer = RichTextUtil.toRichTextContent(binding.richEditText.getText());
        binding.wordCountText.setText(String.valueOf(buffer.start));
        notifyCanVote();
        if (textChanged != null) {
            textChanged.invoke();
        }
    }

    /**
     * The sub-categories to pick from: under a role, the role's own; else the category's. A tag
     * typed in the sheet comes back with id 0 and its parent's id.
     */
    private void showCategoryDialog() {
        List<SubCategoryData> list = mSubCategoryList;
        if (rolePublish == 1 && currentSelectRoleItem != null) {
            list = currentSelectRoleItem.getSubCategories();
        }
        ContentCategorySelectDialog dialog = new ContentCategorySelectDialog(getContext());
        dialog.setBId(bookId);
        dialog.setFirstType(categoryData != null ? categoryData.getCategoryType() : 0);
        dialog.setCategorySelectedListener((id, name, type, parentId, parentName) -> {
            setCategory(id, id > 0 ? 0 : parentId, name, type);
            notifyCanVote();
            return Unit.INSTANCE;
        });
        dialog.show(categoryId, parentCategoryId, categoryName, list);
    }

    /** Opens the picker for the pictures still allowed; the host uploads and hands them back. */
    private void pickImages() {
        if (!(getContext() instanceof Activity)) {
            return;
        }
        int count = 0;
        Editable editable = binding.richEditText.getText();
        if (editable != null) {
            count = editable.getSpans(0, editable.length(), QDDerivativeImageSpan.class).length;
        }
        int allowed = maxImageCount > 0 ? maxImageCount - count : 1;
        if (allowed <= 0) {
            return;
        }
        Intent intent = new Intent(getContext(), PhotoPickerActivity.class);
        intent.putExtra("MAX_COUNT", allowed);
        ((Activity) getContext()).startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /** Lets the user pick the chapters the post refers to, up to the draft's limit. */
    private void selectChapters() {
        BookChapterSelectActivity.Companion.setMListener(ids -> {
            chapterIds.clear();
            chapterIds.addAll(ids);
            return Unit.INSTANCE;
        });
        long[] selected = new long[chapterIds.size()];
        for (int i = 0; i < selected.length; i++) {
            selected[i] = chapterIds.get(i);
        }
        BookChapterSelectActivity.start(getContext(), bookId, selected, maxChapterCount);
    }
}
