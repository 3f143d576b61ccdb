/*
 * Routes clicks from the chapter-purchase controls to actions on the ComicBuyChapterView it holds.
 * The charge control starts ChargeMainActivity from the view's host, tagged with a Source extra of
 * "BuyChapter". The auto-buy label toggles the view's checkbox. The buy, buy-all, batch-buy and
 * notify controls each hand off to a static helper on the view.
 */
package com.jaltelio.QDReader.comic.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.ChargeMainActivity;

final class ButtonClickListener
  implements View.OnClickListener
{
  final ComicBuyChapterView buyChapterView;

  ButtonClickListener(ComicBuyChapterView buyChapterView)
  {
    this.buyChapterView = buyChapterView;
  }

  @Override
  public final void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.txtCharge:
    {
      Intent intent = new Intent(this.buyChapterView.host, ChargeMainActivity.class);
      intent.putExtra("Source", "BuyChapter");
      this.buyChapterView.host.startActivity(intent);
      break;
    }
    case R.id.buychapter_main_autobuy_txt:
      // Tapping the label flips the checkbox, whose state BuyChapterTask later compares with the
      // host's auto-buy state.
      this.buyChapterView.autoBuyCheckBox.setChecked(!this.buyChapterView.autoBuyCheckBox.isChecked());
      break;
    case R.id.buychapter_main_updatenotify_txt:
      ComicBuyChapterView.showSubscribeCountDialog(this.buyChapterView);
      break;
    case R.id.btnBuyChapter:
      ComicBuyChapterView.purchaseChapter(this.buyChapterView);
      break;
    case R.id.btnBuyAllChapter:
      ComicBuyChapterView.showBuyAllDialog(this.buyChapterView);
      break;
    case R.id.btnBuyChapterForward:
      ComicBuyChapterView.showBatchBuyDialog(this.buyChapterView);
      break;
    // Clicks from views with any other id are ignored.
    default:
      break;
    }
  }
}
