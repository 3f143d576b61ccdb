/*
 * First-run guide where the user picks a gender before reaching the main screen; it runs full
 * screen with no title bar and forwards straight to MainGroupActivity when a site type id is
 * already saved. The two gender layouts and the next-step button get listener objects holding this
 * activity, and submitGender posts the chosen gender through AutoBuyApi with a
 * GenderSubmitCallback. parsePreloadBooks loads a returned book list into BookManager and saved
 * settings, falling back to a bundled list for the gender. finishAndGoToMain marks the guide as
 * done and opens the main screen.
 */
package com.jaltelio.QDReader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.components.api.AutoBuyApi;
import com.jaltelio.QDReader.components.book.BookManager;
import com.jaltelio.QDReader.core.file.ImageFileUtil;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.widget.loadbutton.CircularProgressButton;

import org.json.JSONArray;
import org.json.JSONObject;

// 初装后第一次引导
public class ActiveGuideActivity extends Activity {
    
    public CircularProgressButton nextStepButton;
    
    LinearLayout girlLayout;
    LinearLayout boyLayout;
    /**
     * Also picks the bundled fallback list in parsePreloadBooks: 0 reads the female file and 1 the
     * male file.
     */
    int gender;
    private TextView boyTextView;
    private TextView girlTextView;
    private int whiteColor;
    private int blackColor;
    private int grayColor;

    public ActiveGuideActivity() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to run before setContentView, or the platform throws when the window
        // is already set up.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.active_guide_firststep_layout);
        
        // The "-1" default means no site type was ever saved, and that alone is what marks a first
        // install here.
        String oldSiteId = QDConfig.getInstance().GetSetting("SettingSiteTypeId", "-1");
        boolean isFirstInstaller = "-1".equalsIgnoreCase(oldSiteId);
        if (!isFirstInstaller) {
            Intent intent = new Intent();
            intent.setClass(this, MainGroupActivity.class);
            startActivity(intent);
            finish();
        }
        
        whiteColor = getResources().getColor(R.color.white);
        blackColor = getResources().getColor(R.color.btn_black);
        grayColor = getResources().getColor(R.color.gray);
        initViews();
    }
    
    
    private void initViews(){
        boyTextView = (TextView) findViewById(R.id.boyTextView);
        girlTextView =(TextView) findViewById(R.id.girlTextView);
        girlLayout = (LinearLayout) findViewById(R.id.girlLayout);
        boyLayout = (LinearLayout) findViewById(R.id.boyLayout);
        nextStepButton = (CircularProgressButton) findViewById(R.id.nextStepBtn);
        nextStepButton.setEnabled(false);  // 默认下一步无效，用户没有选择男女生
        
        bindListeners();
    }
    
    // 绑定响应事件
    private void bindListeners(){
        boyLayout.setOnClickListener(new BoyClickListener(this));
        girlLayout.setOnClickListener(new GirlClickListener(this));
        nextStepButton.setOnClickListener(new NextStepClickListener(this));
    }

    boolean submitting = false;
    final void submitGender() {
        AutoBuyApi.submitGender(this, gender, new GenderSubmitCallback(this));
    }
    
    /**
     * Reads the Data.Books array from the response JSON and adds each book to BookManager, along
     * with its Recommendation text. It saves the comma-joined ids as SettingPreViewBookIds and the
     * ids of books flagged IsNewBook as liBaoStr. Any exception while parsing, such as a missing
     * Data object, falls back to the bundled list for the current gender.
     */
    final void parsePreloadBooks(String html) {
        String QDLibao = "";
        try {
            JSONObject jsonObject = new JSONObject(html);
            JSONObject content = jsonObject.optJSONObject("Data");
            JSONArray bookArray = content.optJSONArray("Books");
            
            StringBuffer sbBookIds = new StringBuffer();
            
            // The loop runs from the last book to the first, so the ids are stored in reverse
            // order with no trailing comma. For books A, B, C it builds "C,B,A"; if only C and A
            // have IsNewBook 1, QDLibao becomes "C=A=".
            for (int i = bookArray.length() - 1; i >= 0; i--) {
                JSONObject jsonBook = bookArray.optJSONObject(i);
                if (jsonBook.optInt("IsNewBook") == 1)
                    QDLibao += jsonBook.optString("BookId") + "=";
                if (i == 0)
                    sbBookIds.append(jsonBook.optString("BookId"));
                else {
                    sbBookIds.append(jsonBook.optString("BookId"));
                    sbBookIds.append(",");
                }
                BookManager.getInstance().addBook(jsonBook, false, false);
                BookManager.getInstance().setBookExtraValue(jsonBook.optInt("BookId"), "Recommendation",
                        jsonBook.optString("Recommendation"));
            }
            QDConfig.getInstance().SetSetting("SettingPreViewBookIds",
                                              sbBookIds.toString());
            // Refresh runs once, after all books are added, not once per book.
            BookManager.getInstance().refresh();
            QDConfig.getInstance().SetSetting("liBaoStr", QDLibao);
        } catch (Exception e) {
            QDLog.exception(e);
            try {
                // 网络数据解析失败时使用本地预置书单
                QDLibao = "";
                html = "";
                // For a gender other than 0 or 1, html stays empty and the JSONObject constructor
                // throws; the error is logged at the inner catch and no settings are written.
                if (gender == 0){
                    html = new String(ImageFileUtil.readFile(this, "preloadbook_f.txt"));
                } else if (gender == 1){
                    html = new String(ImageFileUtil.readFile(this, "preloadbook_m.txt"));
                }
                JSONObject jsonObject = new JSONObject(html);
                JSONObject content = jsonObject.optJSONObject("Data");
                JSONArray bookArray = content.optJSONArray("Books");
                
                StringBuffer sbBookIds = new StringBuffer();
                
                for (int i = bookArray.length() - 1; i >= 0; i--) {
                    JSONObject jsonBook = bookArray.optJSONObject(i);
                    if (jsonBook.optInt("IsNewBook") == 1)
                        QDLibao += jsonBook.optString("BookId") + "=";
                    if (i == 0)
                        sbBookIds.append(jsonBook.optString("BookId"));
                    else {
                        sbBookIds.append(jsonBook.optString("BookId"));
                        sbBookIds.append(",");
                    }
                    BookManager.getInstance().addBook(jsonBook, false, false);
                    BookManager.getInstance().setBookExtraValue(jsonBook.optInt("BookId"), "Recommendation",
                            jsonBook.optString("Recommendation"));
                }
                QDConfig.getInstance().SetSetting("SettingPreViewBookIds",
                                                  sbBookIds.toString());
                BookManager.getInstance().refresh();
                QDConfig.getInstance().SetSetting("liBaoStr", QDLibao);
            } catch (Exception e1) {
                QDLog.exception(e1);
            }

    
        }
    }
    
    final void finishAndGoToMain() {
        // Saves "YES" in the isActiveAdd setting to mark the guide as finished.
        QDConfig.getInstance().SetSetting("isActiveAdd", "YES");
        
        Intent intent = new Intent();
        
        // 添加完毕后，解析是否需要展示书架红包弹窗
        String str = "1".equals(QDConfig.getInstance().GetSetting("SettingBookShelfHongbaoPopup",
                "0")) ? "1" : "0";
        if ("1".equals(str)) {
            intent.putExtra("ShowBShelfHongbaoPopup", true);
            QDConfig.getInstance().SetSetting("SettingBookShelfHongbaoPopup", "0");
        }

        intent.setClass(ActiveGuideActivity.this, MainGroupActivity.class);
        startActivity(intent);
        finish();
    }
}
