/*
 * Shows an author's name and description, both passed in as intent extras, on a screen with a back
 * button that closes it.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Bundle;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.activity.BaseActivity;

public class AuthorIntroductionActivity extends BaseActivity
{
  String authorDesc;
  String authorName;
  TextView descText;
  TextView nameText;

  @Override
  public void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    getWindow().requestFeature(1);
    getWindow().setFlags(2048, 2048);
    setContentView(R.layout.author_introduction_layout);
    this.nameText = ((TextView)findViewById(R.id.author_name));
    this.descText = ((TextView)findViewById(R.id.author_desc));
    this.authorName = getIntent().getStringExtra("AuthorName");
    this.authorDesc = getIntent().getStringExtra("AuthorDesc");
    // A missing extra is null, so its text view keeps whatever the layout gives it. The
    // description is trimmed of leading and trailing whitespace before it is shown.
    if (this.authorName != null)
      this.nameText.setText(this.authorName);
    if (this.authorDesc != null)
      this.descText.setText(this.authorDesc.trim());
    findViewById(R.id.back_btn).setOnClickListener(new FinishClickListener(this));
  }
}
