/*
 * Collects user feedback: a contact field, a question, and up to three pictures chosen through the
 * system content picker. Each picked image is written as a PNG under a folder on external storage
 * and then uploaded. Submitting builds a FeedbackEntity carrying the joined image paths and device
 * details. The three image slots and a fourth button share one scheme: whichever view shows the
 * "add" picture is given the id R.id.feadback_add, so onClick's id test sends a tap on it to the
 * picker, and a slot gets its own id back once it holds a photo. photoCount decides which slot and
 * counter the next photo uses. The public and package-visible helpers are the members that the
 * callback objects, each given this activity, can reach.
 */
package com.jaltelio.QDReader;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.components.api.FeedbackApi;
import com.jaltelio.QDReader.components.entity.FeedbackEntity;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.config.AppConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.widget.QDImageView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈页面
 * 
 */
public class QDUserFeedBugActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 分类id 频道id
	 */
	private static String typeId = "378";
	private static String channelId = "1093582";

	private FeedbackEntity feedback;

	private EditText qqEdit;

	private QDImageView backText;

	private ImageView firstIcon;

	private EditText questionEdit;

	private QDImageView fourthAddButton;

	private TextView numberText1, numberText2, numberText3, numberText4;

	private ImageView deleteIcon1, deleteIcon2, deleteIcon3;

	private ImageView secondIcon, thirdIcon;

	Button commitButton;

	/**
	 * Ranges over 0–3. onActivityResult raises it, removePhoto lowers it, and onClick refuses to
	 * open the picker once it reaches 3.
	 */
	private int photoCount = 0;

	/**
	 * The parity of each count decides whether the next tap on that slot shows or hides its delete
	 * icon.
	 */
	private int icon1ClickCount = 0, icon2ClickCount = 0, icon3ClickCount = 0;

	private String screenshotDir = "/shotcut/";

	/**
	 * Set by createScreenshotFile and read by saveBitmap, so the file has to be created before the
	 * bitmap is saved.
	 */
	private String screenshotPath = "";

	/**
	 * Defaults to 0 when the Intent has no "ActivityId". loadFeedbackData sends it with the
	 * request.
	 */
	private long activityId = 0;

	public List<String> imagePaths = new ArrayList<String>();

	public QDUserFeedBugActivity() {
		// dalvik class-verification workaround
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_feadback_bug);

		activityId = getIntent().getLongExtra("ActivityId", 0);

		qqEdit = (EditText) findViewById(R.id.feadback_qq);

		backText = (QDImageView) findViewById(R.id.backTxt);
		backText.setOnClickListener(this);

		questionEdit = (EditText) findViewById(R.id.feadback_questionedit);

		// 添加了图片的按钮监听事件
		firstIcon = (ImageView) findViewById(R.id.feadback_icon1);
		firstIcon.setOnClickListener(this);
		firstIcon.setImageResource(R.drawable.feadback_addphoto);
		firstIcon.setVisibility(View.VISIBLE);
		// The first slot starts with the add id, so the first tap on it opens the picker rather
		// than toggling a delete icon.
		firstIcon.setId(R.id.feadback_add);// 更换监听事件

		// 图片上的计数
		numberText1 = (TextView) findViewById(R.id.icon_number1);
		numberText2 = (TextView) findViewById(R.id.icon_number2);
		numberText3 = (TextView) findViewById(R.id.icon_number3);
		numberText4 = (TextView) findViewById(R.id.icon_number4);
		// Only counter 1 is visible at first, so updateNumberText writes into it until a photo
		// arrives.
		numberText1.setVisibility(View.VISIBLE);

		secondIcon = (QDImageView) findViewById(R.id.feadback_icon2);
		secondIcon.setOnClickListener(this);

		thirdIcon = (QDImageView) findViewById(R.id.feadback_icon3);
		thirdIcon.setOnClickListener(this);

		// 使用自定义组件
		fourthAddButton = (QDImageView) findViewById(R.id.feadback_add2);
		fourthAddButton.setOnClickListener(this);

		// 删除图片
		deleteIcon1 = (ImageView) findViewById(R.id.icon_delete);
		deleteIcon1.setOnClickListener(this);
		deleteIcon2 = (ImageView) findViewById(R.id.icon_delete2);
		deleteIcon2.setOnClickListener(this);
		deleteIcon3 = (ImageView) findViewById(R.id.icon_delete3);
		deleteIcon3.setOnClickListener(this);

		commitButton = (Button) findViewById(R.id.commit);
		commitButton.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 4004 is the request code that onClick uses to start the picker. Because the picker was
		// asked for "return-data", the cropped bitmap arrives in the "data" extra.
		if (requestCode == 4004) {
			if (resultCode == RESULT_OK) {
				if (data != null && data.getExtras() != null) {
					Bundle extras = data.getExtras();
					Bitmap photo = (Bitmap) extras.get("data");

					// The count is raised before the file is created, so files are numbered from
					// 1. The second photo, for example, is written to "shoucut2.png".
					photoCount++;
					createScreenshotFile(photoCount);

					// Case n puts the photo in slot n, moves the add id to the next view and
					// restores slot n's own id. It hides counter n and shows counter n+1, so after
					// the first photo counter 2 reads "1/3". No other count matches a branch.
					switch (photoCount) {
					case 1:
						firstIcon.setVisibility(View.VISIBLE);
						firstIcon.setImageBitmap(photo);

						secondIcon.setVisibility(View.VISIBLE);
						secondIcon.setImageResource(R.drawable.feadback_addphoto);
						secondIcon.setId(R.id.feadback_add);// 更换监听事件
						firstIcon.setId(R.id.feadback_icon1);// 原来的监听事件更换掉

						numberText1.setVisibility(View.GONE);
						numberText2.setVisibility(View.VISIBLE);
						updateNumberText(photoCount);
						saveBitmap(photo);
						break;
					case 2:
						thirdIcon.setVisibility(View.VISIBLE);
						secondIcon.setImageBitmap(photo);

						thirdIcon.setImageResource(R.drawable.feadback_addphoto);
						secondIcon.setId(R.id.feadback_icon2);
						thirdIcon.setId(R.id.feadback_add);
						numberText2.setVisibility(View.GONE);
						numberText3.setVisibility(View.VISIBLE);
						updateNumberText(photoCount);
						saveBitmap(photo);
						break;
					case 3:
						fourthAddButton.setVisibility(View.VISIBLE);
						thirdIcon.setImageBitmap(photo);

						fourthAddButton.setImageResource(R.drawable.feadback_addphoto);
						thirdIcon.setId(R.id.feadback_icon3);
						fourthAddButton.setId(R.id.feadback_add);

						numberText3.setVisibility(View.GONE);
						numberText4.setVisibility(View.VISIBLE);
						updateNumberText(photoCount);
						saveBitmap(photo);
						break;
					}
				} else {
					QDToast.Show(this, getString(R.string.iconchoose), 1);
				}
			}
		}else if(requestCode == 11){
			if(resultCode == RESULT_OK){
				System.out.println("data2-->"+data);
			}
		}
	}


	/**
	 * 根据添加图片的数量动态创建截图文件
	 */
	private void createScreenshotFile(int num) {
		String path = String.format("shoucut%1$s%2$s", num, ".png");
		File rootFile = Environment.getExternalStorageDirectory();
		File file = new File(rootFile.getPath() + screenshotDir);
		screenshotPath = rootFile.getPath() + screenshotDir + path;
		if (!file.exists()) {
			// mkdir creates only the last folder, under the external storage root.
			file.mkdir();// 创建文件夹
		}

		File file2 = new File(screenshotPath);
		try {
			// A failure here is only printed. saveBitmap then opens the same path for writing
			// anyway.
			file2.createNewFile();// 创建文件
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 动态更新图片上显示的数字
	 * 
	 * @param photoNum
	 * 			  图片的数量
	 */
	private void updateNumberText(int photoNum) {

		// Writes to the first visible counter, checking them in the order 1 to 4. onActivityResult
		// and removePhoto keep exactly one of them visible for that purpose.
		if (numberText1.getVisibility() == View.VISIBLE) {
			numberText1.setText(photoNum + "/3");
		} else if (numberText2.getVisibility() == View.VISIBLE) {
			numberText2.setText(photoNum + "/3");
		} else if (numberText3.getVisibility() == View.VISIBLE) {
			numberText3.setText(photoNum + "/3");
		} else if (numberText4.getVisibility() == View.VISIBLE) {
			numberText4.setText(photoNum + "/3");
		}
	}
	
	/**
	 * 将选择的图片保存到sd卡
	 * @param bitmap 
	 * 			   传入的图片
	 */
	private void saveBitmap(Bitmap bitmap){
		
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(screenshotPath);
			if (null != fos && null != bitmap) {
				// The PNG is written from the bitmap handed back by the picker.
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
				fos.flush();
				fos.close();
			}

		} catch (FileNotFoundException e) {
			QDLog.exception(e);
			// When the file cannot be opened or written, the method returns before uploading.
			return;
		} catch (IOException e) {
			QDLog.exception(e);
			return;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					QDLog.exception(e);
				}
			}
		}
		
		
		// The upload starts only after the file has been written. FeedbackUploadCallback receives
		// the result.
		FeedbackApi.uploadImage(screenshotPath, new FeedbackUploadCallback(this));
	}

	@Override
	public void onClick(View view) {		
		
		// The checks below are not chained with else, so every tap runs through all of them, and
		// each one acts only on the view or id it matches.
		if (view == backText) {
			finish();
		}
		if (view.getId() == R.id.feadback_add) {
			if (photoCount == 3) {
				QDToast.Show(QDUserFeedBugActivity.this, getString(R.string.iconpromit), 1);
			} else {
				// Asks the picker for a 1:1 crop scaled to 300×300 and for the bitmap itself to
				// come back in the result.
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 300);
				intent.putExtra("outputY", 300);
				intent.putExtra("return-data", true);
				startActivityForResult(intent, 4004);
			}
		}

		// Both calls run on every click and do nothing for ids outside their switch cases.
		handleDelete(view.getId());
		toggleDeleteIcon(view.getId());

		if (view == commitButton) {
			// The entity is built before the empty check, so it is rebuilt on each press even when
			// the check then rejects the input.
			buildFeedback();

			if (isInputEmpty()) {
				QDToast.Show(this, getString(R.string.contentassert), 1);
			} else {
				commitButton.setText(getString(R.string.tijiaozhong));
				FeedbackApi.submitFeedback(this, feedback, new FeedbackSubmitCallback(this));
			}
		}
	}

	/**
	 * 恢复到上传图片之前的状态
	 */
	final void resetImagePaths() {
		// Clears the list only when it holds at least one path, using addImagePath's
		// empty-argument rule.
		if (!TextUtils.isEmpty(joinImagePaths())) {
			addImagePath("");
		}
	}

	public void addImagePath(String imagePath) {
		// A null or empty argument clears every stored path instead of adding one.
		if (TextUtils.isEmpty(imagePath)) {
			imagePaths.clear();
		} else {
			imagePaths.add(imagePath);
		}
	}

	/**
	 * Joins the paths with "|": ["a","b","c"] gives "a|b|c", a single path is returned unchanged,
	 * and an empty list gives "".
	 */
	public String joinImagePaths() {
		String imagePathStr = "";
		if (imagePaths.size() == 0) {
			imagePathStr = "";
		} else {
			for (int i = 0; i < imagePaths.size(); i++) {
				if (i != imagePaths.size() - 1) {
					imagePathStr += imagePaths.get(i) + "|";
				} else {
					imagePathStr += imagePaths.get(i);
				}
			}
		}
		return imagePathStr;
	}

	/**
	 * Uses the application context and the current user id together with activityId.
	 */
	final void loadFeedbackData() {
		FeedbackApi.requestFeedbackData(this.getApplicationContext(),
				QDUserManager.getInstance().getUserId(), activityId, new FeedbackLoadCallback(this));
	}

	final void finishWithResult() {
		Intent data = new Intent();
		// The reward value is read from the static FeedbackEntity.exp and passed back to the
		// caller as a string extra.
		data.putExtra("exp", String.valueOf(FeedbackEntity.exp));
		setResult(RESULT_OK, data);
		finish();
	}


	/**
	 * 删除图片后更改图片位置
	 */
	private void removePhoto() {
		// Below zero photos nothing is rearranged and only the counter text changes. At zero, the
		// first slot becomes the add button again, the other add views are hidden and counter 1 is
		// shown instead of whichever later counter was visible.
		photoCount--;
		
		if(photoCount == 0){
			if (secondIcon.getId() == R.id.feadback_add) {
				secondIcon.setVisibility(View.GONE);
			} else if (thirdIcon.getId() == R.id.feadback_add) {
				thirdIcon.setVisibility(View.GONE);
			}
			firstIcon.setVisibility(View.VISIBLE);
			firstIcon.setId(R.id.feadback_add);
			firstIcon.setImageResource(R.drawable.feadback_addphoto);
			fourthAddButton.setVisibility(View.GONE);
			if(numberText2.getVisibility() == View.VISIBLE){
				numberText2.setVisibility(View.GONE);
			}else if(numberText3.getVisibility() == View.VISIBLE){
				numberText3.setVisibility(View.GONE);
			}else if(numberText4.getVisibility() == View.VISIBLE){
				numberText4.setVisibility(View.GONE);
			}
			
			numberText1.setVisibility(View.VISIBLE);
		}
		updateNumberText(photoCount);
	}

	/**
	 * 点击图片上的删除后要清处图片
	 */
	private void handleDelete(int viewId) {

		// Hides the chosen slot and its delete icon, then lets removePhoto adjust the count and
		// the counters.
		switch (viewId) {
		case R.id.icon_delete:
			firstIcon.setVisibility(View.GONE);
			deleteIcon1.setVisibility(View.GONE);
			removePhoto();
			break;
		case R.id.icon_delete2:
			secondIcon.setVisibility(View.GONE);
			deleteIcon2.setVisibility(View.GONE);
			removePhoto();
			break;
		case R.id.icon_delete3:
			thirdIcon.setVisibility(View.GONE);
			deleteIcon3.setVisibility(View.GONE);
			removePhoto();
			break;
		}
	}

	/**
	 * 控制删除图标的显示和消失
	 */
	private void toggleDeleteIcon(int viewId) {

		switch (viewId) {
		case R.id.feadback_icon1:
			// An even count shows the icon and an odd count hides it: the first tap (count 0)
			// shows it, and the second (count 1) hides it.
			if (icon1ClickCount % 2 == 0) {
				deleteIcon1.setVisibility(View.VISIBLE);
			} else {
				deleteIcon1.setVisibility(View.GONE);
			}
			icon1ClickCount++;
			break;
		case R.id.feadback_icon2:
			if (icon2ClickCount % 2 == 0) {
				deleteIcon2.setVisibility(View.VISIBLE);
			} else {
				deleteIcon2.setVisibility(View.GONE);
			}
			icon2ClickCount++;
			break;
		case R.id.feadback_icon3:
			if (icon3ClickCount % 2 == 0) {
				deleteIcon3.setVisibility(View.VISIBLE);
			} else {
				deleteIcon3.setVisibility(View.GONE);
			}
			icon3ClickCount++;
			break;
		}
	}

	private boolean isInputEmpty() {
		// Both fields are required, so either one being empty blocks submission.
		return qqEdit.getText().toString().isEmpty()
				|| questionEdit.getText().toString().isEmpty();
	}

	private void buildFeedback() {
		feedback = new FeedbackEntity(null,
				questionEdit.getText().toString(), typeId, channelId, null, null, null,
				deviceInfo(), qqEdit.getText().toString(), AppConfig.getInstance().getAppVersion(),
				joinImagePaths());
	}

	/**
	 * 返回手机硬件信息
	 */
	private String deviceInfo(){
		// Joins the device model, the SDK level string and the release name with commas.
		return Build.MODEL + "," + Build.VERSION.SDK + "," + Build.VERSION.RELEASE;
	}
}
