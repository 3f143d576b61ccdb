package com.jaltelio.QDReader.ui.view.circle;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * An edit text that holds a list of tags: "tag1, tag2, " followed by the tag being typed. A comma
 * or a new line (and a space, unless tags may hold spaces) ends a tag; the text after the last
 * separator is the keyword being typed and is offered to the listener for suggestions. Setting the
 * text puts a chosen tag in place of the keyword.
 */
public class TagsEditText extends AppCompatEditText {

    public interface TagsListener {
        void onTagsChanged(Collection<String> tags);

        void onSearchKeyword(String keyword);

        void onTagDeleted(String tag);
    }

    private static final String SEPARATOR = ", ";

    private final List<String> mTags = new ArrayList<>();
    private String mKeyword = "";
    private TagsListener mListener;
    private View.OnKeyListener mSoftKeyListener;
    private boolean mTagsWithSpacesEnabled;
    private boolean mUpdating;
    private boolean mReady;

    private final TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!mUpdating) {
                parse(s.toString());
            }
        }
    };

    public TagsEditText(Context context) {
        super(context);
        init();
    }

    public TagsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagsEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(mWatcher);
        mReady = true;
        setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return mSoftKeyListener != null && mSoftKeyListener.onKey(v, keyCode, event);
            }
        });
    }

    public void setTagsListener(TagsListener listener) {
        mListener = listener;
    }

    /** Gets the key events of the soft keyboard too (delete above all), besides the hardware keys. */
    public void setSoftKeyListener(View.OnKeyListener listener) {
        mSoftKeyListener = listener;
    }

    public void setTagsWithSpacesEnabled(boolean enabled) {
        mTagsWithSpacesEnabled = enabled;
    }

    public List<String> getTags() {
        return new ArrayList<>(mTags);
    }

    public CharSequence[] getTagsArray() {
        return mTags.toArray(new CharSequence[0]);
    }

    public void setTags(CharSequence... tags) {
        List<String> list = new ArrayList<>();
        if (tags != null) {
            for (CharSequence tag : tags) {
                String value = tag == null ? "" : tag.toString().trim();
                if (value.length() > 0 && !list.contains(value)) {
                    list.add(value);
                }
            }
        }
        show(list, "");
    }

    /** The given text takes the place of the keyword being typed and becomes a tag. */
    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!mReady || mUpdating) {
            super.setText(text, type);
            return;
        }
        List<String> list = new ArrayList<>(mTags);
        String value = text == null ? "" : text.toString().trim();
        if (value.length() > 0 && !list.contains(value)) {
            list.add(value);
        }
        show(list, "");
    }

    private void show(List<String> tags, String keyword) {
        StringBuilder builder = new StringBuilder();
        for (String tag : tags) {
            builder.append(tag).append(SEPARATOR);
        }
        builder.append(keyword);
        mUpdating = true;
        super.setText(builder.toString(), BufferType.EDITABLE);
        setSelection(length());
        mUpdating = false;
        parse(builder.toString());
    }

    private boolean isSeparator(char c) {
        return c == ',' || c == '\n' || (!mTagsWithSpacesEnabled && c == ' ');
    }

    private void parse(String text) {
        List<String> tags = new ArrayList<>();
        int last = -1;
        for (int i = 0; i < text.length(); i++) {
            if (isSeparator(text.charAt(i))) {
                String tag = text.substring(last + 1, i).trim();
                if (tag.length() > 0 && !tags.contains(tag)) {
                    tags.add(tag);
                }
                last = i;
            }
        }
        String keyword = text.substring(last + 1).trim();
        if (!tags.equals(mTags)) {
            List<String> removed = new ArrayList<>(mTags);
            removed.removeAll(tags);
            mTags.clear();
            mTags.addAll(tags);
            if (mListener != null) {
                for (String tag : removed) {
                    mListener.onTagDeleted(tag);
                }
                mListener.onTagsChanged(new ArrayList<>(mTags));
            }
        }
        if (!keyword.equals(mKeyword)) {
            mKeyword = keyword;
            if (mListener != null && !TextUtils.isEmpty(keyword)) {
                mListener.onSearchKeyword(keyword);
            }
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        if (connection == null) {
            return null;
        }
        return new InputConnectionWrapper(connection, true) {
            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                // Soft keyboards delete one character this way instead of sending KEYCODE_DEL; as
                // key events it reaches the soft key listener through the view's key listener.
                if (beforeLength == 1 && afterLength == 0) {
                    return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                            && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                }
                return super.deleteSurroundingText(beforeLength, afterLength);
            }
        };
    }
}
