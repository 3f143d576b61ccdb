/*
 * Lets the user buy a book or chapter: buildView reads the book, chapter and screen type from the
 * launching intent and installs a BuyPayView or a BuyBookView as content. Without a login,
 * onCreate calls login instead, and onActivityResult builds the view once request 100 returns with
 * the user logged in. Each resume after the first refreshes the installed view and sets RESULT_OK.
 */
package com.jaltelio.QDReader;

import android.content.Intent;
import android.os.Bundle;

import com.jaltelio.QDReader.components.book.BookManager;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.view.buy.BuyBookView;
import com.jaltelio.QDReader.view.buy.BuyPayView;
import com.jaltelio.QDReader.view.dialog.ConfirmDialog;

public class BuyActivity
  extends BaseActivity
{
  public BookItem book;
  public int bookId;
  private BuyBookView buyBookView;
  public int chapterId;
  private boolean isFirstResume = true;
  private BuyPayView payView;

  public BuyActivity()
  {
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
      System.out.print(AntiLazyLoad.class);
  }

  private void buildView() {
    // Missing extras give book id 0 and chapter id -1, and the book is then looked up by that id.
    this.bookId = getIntent().getIntExtra("QDBookId", 0);
    this.chapterId = getIntent().getIntExtra("ChapterId", -1);
    this.book = BookManager.getInstance().getBook(this.bookId);
    String str = getIntent().getStringExtra("AlgInfo");
    // Type 0, also the default when the extra is absent, shows the pay view, the only view given
    // AlgInfo; any other type shows the book view.
    int i = getIntent().getIntExtra("type", 0);
    if (i == 0) {
      this.payView = new BuyPayView(this);
      this.payView.setAlgInfo(str);
      setContentView(this.payView);
    } else {
      this.buyBookView = new BuyBookView(this);
      setContentView(this.buyBookView);
    }
  }

  @Override
  public int getBookId()
  {
    return this.bookId;
  }

  @Override
  protected boolean isBaseFeatureEnabled() {
    return false;
  }

  @Override
  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
    // -1 is Activity.RESULT_OK: request 111 returning success passes it on to this screen's caller
    // and closes the screen.
    if ((paramInt1 == 111) && (paramInt2 == -1)) {
      setResult(-1);
      finish();
    } else if (paramInt1 == 100) {
      if (isLogin())
        buildView();
      else
        finish();
    }
  }

  @Override
  protected void onCreate(Bundle paramBundle) {
    super.onCreate(paramBundle);
    if (!isLogin())
      login();
    else
      buildView();
    logEvent("qd_P_PayPage", "", false);
  }

  @Override
  protected void onDestroy() {
    if (this.payView != null) {
      this.payView.release(this);
    }
    super.onDestroy();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // The first resume directly follows creation and needs no refresh
    if (!this.isFirstResume)
      refreshAfterPay();
    this.isFirstResume = false;
  }

  private void refreshAfterPay()
  {
    // Refreshes whichever view buildView created; RESULT_OK is set on every later resume, whatever
    // happened in between.
    if (this.payView != null) this.payView.refresh(false);
    if (this.buyBookView != null) this.buyBookView.refresh();
    setResult(-1);
  }

  public void showTip(String paramString, boolean paramBoolean1, boolean paramBoolean2)
  {
    // No dialog is shown while finishing; both flags go to BuyResultListener unchanged.
    if (!isFinishing())
      ConfirmDialog.show(this, 
        getResources().getString(R.string.tishi), 
        paramString, 
        getResources().getString(R.string.queren), 
        null, new BuyResultListener(this, paramBoolean1, paramBoolean2), null);
  }
}
