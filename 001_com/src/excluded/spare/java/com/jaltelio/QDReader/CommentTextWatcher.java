/*
 * Keeps the comment editor's submit control and character count in step with the text as it
 * changes. Only onTextChanged does work; the other two callbacks are empty.
 */
package com.jaltelio.QDReader;

import android.text.Editable;
import android.text.TextWatcher;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.StringUtil;

class CommentTextWatcher implements TextWatcher {
  final ChapterCommentEditActivity activity;
  
  CommentTextWatcher(ChapterCommentEditActivity paramChapterCommentEditActivity) {
    this.activity = paramChapterCommentEditActivity;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void afterTextChanged(Editable paramEditable) {}
  
  @Override
  public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}
  
  @Override
  public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    // Text that StringUtil.isBlank rejects calls access$600 with false, and any other text calls
    // enableSubmit. The character count is refreshed in both cases.
    if (StringUtil.isBlank(this.activity.inputEdit.getText().toString())) {
      ChapterCommentEditActivity.access$600(this.activity, false);
    } else {
      this.activity.enableSubmit();
    } 
    this.activity.updateCharCount();
  }
}
