/*
 * Keeps the send button of InteractionCommentDetailActivity in step with the input box. Only
 * onTextChanged does anything. It disables send when the text is blank and otherwise lets
 * updateSendButton decide the state.
 */
package com.jaltelio.QDReader;

import android.text.Editable;
import android.text.TextWatcher;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.StringUtil;

class InteractionCommentTextWatcher implements TextWatcher
{
  final InteractionCommentDetailActivity activity;

  InteractionCommentTextWatcher(InteractionCommentDetailActivity interactioncommentdetailactivity)
  {
    this.activity = interactioncommentdetailactivity;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
      System.out.print(AntiLazyLoad.class);
  }

  @Override
  public void afterTextChanged(Editable paramEditable)
  {
  }

  @Override
  public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
  public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    // The check reads inputEdit's current text, not the CharSequence argument, so it always judges
    // the full contents of the box.
    if (StringUtil.isBlank(this.activity.inputEdit.getText().toString()))
      InteractionCommentDetailActivity.setSendEnabled(this.activity, false);
    else
      this.activity.updateSendButton();
  }
}
