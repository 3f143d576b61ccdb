/*
 * Base pager fragment for search screens that copies its creation arguments into protected fields
 * for subclasses. onCreate reads the bundle right after super.onCreate, so the fields are set
 * before any view work. A key missing from the bundle leaves that field at its default. The
 * keyword comes from setKeyWord, not from the arguments, and the layout id and view injection are
 * left empty for subclasses to override.
 */
package com.jaltelio.QDReader.ui.fragment.serach;

import android.os.Bundle;
import android.view.View;

import com.jaltelio.QDReader.ui.fragment.BasePagerFragment;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class BaseSearchFragment extends BasePagerFragment {

    protected static final String INTENT_KEY_NAME_FRAGMENT_TYPE = "FragmentType";
    protected static final String INTENT_KEY_NAME_SEARCH_CONTENT_TYPE = "SearchContentType";
    protected static final String INTENT_KEY_NAME_RECOM_BOOK_LIST_ID = "RecomBookListId";
    protected static final String INTENT_KEY_NAME_KEY_WORD = "KeyWord";
    protected static final String INTENT_KEY_NAME_CLICK_FROM = "ClickFrom";
    protected static final String INTENT_KEY_NAME_LABEL_ID = "labelId";
    /**
     * Strings default to empty rather than null when no argument supplies them.
     */
    protected String mFromSource = "";
    protected int mSearchContentType;
    protected String mKeyWord = "";
    protected long mRecomBookListId;
    protected int mLabelId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(25039);
        super.onCreate(savedInstanceState);
        getArgumentsContent();
        AppMethodBeat.o(25039);
    }

    protected void getArgumentsContent() {
        AppMethodBeat.i(25063);
        Bundle arguments = getArguments();
        // With no arguments bundle every field keeps its default.
        if (arguments == null) {
            AppMethodBeat.o(25063);
            return;
        }
        if (arguments.containsKey(INTENT_KEY_NAME_SEARCH_CONTENT_TYPE)) {
            mSearchContentType = arguments.getInt(INTENT_KEY_NAME_SEARCH_CONTENT_TYPE);
        }

        if (arguments.containsKey(INTENT_KEY_NAME_CLICK_FROM)) {
            mFromSource = arguments.getString(INTENT_KEY_NAME_CLICK_FROM);
        }
        if (arguments.containsKey(INTENT_KEY_NAME_RECOM_BOOK_LIST_ID)) {
            // The containsKey check means a missing id leaves any value already held instead of
            // resetting it to 0.
            mRecomBookListId = arguments.getLong(INTENT_KEY_NAME_RECOM_BOOK_LIST_ID, 0);
        }
        if (arguments.containsKey(INTENT_KEY_NAME_LABEL_ID)) {
            mLabelId = arguments.getInt(INTENT_KEY_NAME_LABEL_ID);
        }
        AppMethodBeat.o(25063);
    }

    public void setKeyWord(String keyWord) {
        mKeyWord = keyWord;
    }

    @Override
    public int getLayoutId() {
        // Returns 0; a subclass that shows a view supplies its own layout id.
        return 0;
    }

    @Override
    public void onViewInject(View root) {
    }

}
