/*
 * Lets the user write a new post with a title, text, up to nine images and chosen medical reports,
 * then submits it. With no images, publishing calls insertSns at once. With images,
 * compressBitmapBeforeUpload shrinks each one on a single-thread pool and saves it as a JPEG, then
 * posts a message to mHandler, which encodes those files as strings and calls insertSns. Both
 * paths end in callback, which closes the screen on success. Title, content and report JSON are
 * kept in fields so the later mHandler step reads the values captured at click time.
 */
package com.velnotra.healthcenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.velnotra.data.Constants;
import com.velnotra.data.DataHelper;
import com.velnotra.data.entity.MedicalReport;
import com.velnotra.data.entity.Result;
import com.velnotra.healthcenter.adapter.ChooseHealthExamineAdapter;
import com.velnotra.healthcenter.adapter.SnsPublishtImageAdapter;
import com.velnotra.util.BitmapUtils;
import com.velnotra.util.CommUtil;
import com.velnotra.util.StorageUtil;
import com.velnotra.util.StringUtil;
import com.velnotra.util.ThreadPoolUtil;
import com.velnotra.view.ScrollGridView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_sns_publish)
public class SnsPublishActivity extends ActivityBase {

	/**
	 * The mHandler message id that starts encoding and submission once compression is done.
	 */
	public static final int START_UPLOAD_IMAGES_AND_INSERT_SNS = 1;
	@ViewById
	TextView tvTitle;

	@ViewById
	Button btnLeft, btnRight, btnAddImage, btnAddReport;

	@ViewById
	ListView lvReport;

	@ViewById
	EditText etTitle, etContent;

	/**
	 * Captured when publishing starts and read again by mHandler after compression.
	 */
	private String title, content;

	@Extra
	long snsId;

	private SnsPublishtImageAdapter mAdapter;

	@ViewById
	ScrollGridView gvPic;
	/**
	 * Local paths as picked; replaced by the adapter's list when publishing.
	 */
	private List<String> selectedLocalImagePath;
	/**
	 * Paths of the compressed copies, written by the background task.
	 */
	private List<String> uploadImagePath;

	@Bean
	DataHelper dataHelper;
	@Bean
	ChooseHealthExamineAdapter healthExamineAdapter;
	/**
	 * JSON of the chosen reports as returned by the report screen; stays null when none are chosen
	 * and is passed to insertSns as is.
	 */
	private String  repoerGson;

	@AfterViews
	void setupView() {
		tvTitle.setText(getString(R.string.publish_sns));
		btnRight.setVisibility(View.VISIBLE);
		btnRight.setText("发布");
		mAdapter = new SnsPublishtImageAdapter(this);
		gvPic.setAdapter(mAdapter);
		// Choose mode is off here, so the report list only displays the chosen items.
		healthExamineAdapter.setChooseMode(false);
		lvReport.setAdapter(healthExamineAdapter);
	}

	@Click({ R.id.btnRight, R.id.btnAddImage, R.id.btnAddReport })
	void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.btnRight:
			// Both fields are trimmed, so whitespace-only input counts as blank and stops
			// publishing with a toast.
			title = etTitle.getText().toString().trim();
			content = etContent.getText().toString().trim();
			if (StringUtil.isBlank(title)) {
				showToastLong("请输入标题");
				return;
			}
			if (StringUtil.isBlank(content)) {
				showToastLong("请输入内容");
				return;
			}
			showLoading("正在发表帖子...");

			// The adapter's current list, not the last picker result, decides which images are
			// uploaded.
			selectedLocalImagePath = mAdapter.getImagePathList();
			if (selectedLocalImagePath != null
					&& !selectedLocalImagePath.isEmpty()) {
				compressBitmapBeforeUpload();
			} else {
				dataHelper.insertSns(title, content, null, repoerGson,
						callback);
			}
			break;

		case R.id.btnAddImage:
			if (mAdapter.getCount() >= 9) {
				showToastLong("最多添加9张图片!");
				return;
			}
			PictureActivity_.intent(this).startForResult(Constants.REQUEST_CHOOSE_IMAGE);
			break;

		case R.id.btnAddReport:
			// Request code 0 matches the report branch in onActivityResult.
			UserReportListActivity_.intent(this).isChooseExamines(true)
					.startForResult(0);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == Constants.REQUEST_CHOOSE_IMAGE
				&& resultCode == RESULT_OK) {
			selectedLocalImagePath = data
					.getStringArrayListExtra("common_data_key");
			showSelectImages(data);
		} else if (requestCode == 0
				&& resultCode == RESULT_OK) {
			// Kept raw for submission and parsed into items only for display; the new items
			// replace any earlier choice.
			repoerGson = data
					.getStringExtra("common_data_key");
			MedicalReport report = new MedicalReport();
			MedicalReport.Items item = report.new Items();
			List<MedicalReport.Items> selectedExamines = item.buildItems(repoerGson);
			healthExamineAdapter.clearData();
			healthExamineAdapter.addAll(selectedExamines);
			CommUtil.setListViewHeightBasedOnChildren(lvReport);
		}
	}

	private void showSelectImages(Intent data) {
		if (data != null) {
			ArrayList<String> fileList = data
					.getStringArrayListExtra("common_data_key");
			// New picks are appended to the images already shown.
			if (fileList != null && fileList.size() > 0) {
				mAdapter.addList(fileList);
			}
		}
	}

	@SuppressLint("HandlerLeak")
	Handler callback = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The loading dialog is dismissed for every message.
			stopLoading();
			Result result = (Result) msg.obj;
			switch (msg.what) {
			// 发帖
			case R.id.data_insert_sns:
				if (result.getStatus() == Result.STATUS_SUCCESS) {
					showToastLong("发表帖子成功!");
					// On failure the screen stays open with its inputs kept.
					finish();
				} else {
					warningUnknow(result);
				}
				break;
			default:
				break;
			}
		}
	};
/**
 * Created on the main thread, so the message posted by the background task is handled there and
 * insertSns is called from the main looper.
 */
private Handler mHandler=new Handler(){
	
	@Override
	public void handleMessage(Message msg) {
		if(msg.what==START_UPLOAD_IMAGES_AND_INSERT_SNS)
		{
			List<String> picEncodes = null;
			// With no compressed files picEncodes stays null, the same as the no-image path.
			if(uploadImagePath!=null && !uploadImagePath.isEmpty()){
				picEncodes = new ArrayList<String>();
				for(String path : uploadImagePath){
					String encoder = BitmapUtils.convertBitmapToString(path);
					picEncodes.add(encoder);
					CommUtil.logI("Test", "picEncodes size:"+picEncodes.size() + " encoder:"+encoder);
				}
			}
			dataHelper.insertSns(title, content, picEncodes,repoerGson,
					callback);
		}
	}
	
};

	private void compressBitmapBeforeUpload() {
		ThreadPoolUtil.getSingleThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				ArrayList<String> compressedFileList = new ArrayList<String>();
				// Images that fail to load are skipped, so fewer files than selected may be
				// uploaded.
				for (String localPath : selectedLocalImagePath) {
					Bitmap newBitmap = compressedBitmap(localPath);
					if (newBitmap != null) {
						// The file name is the current time in milliseconds.
						String fileName = System.currentTimeMillis() + ".jpg";
						String savePath = StorageUtil.createFilePath(
								SnsPublishActivity.this, fileName);
						BitmapUtils.saveBitmap(newBitmap, savePath,
								Bitmap.CompressFormat.JPEG);
						compressedFileList.add(savePath);
						// Each bitmap is recycled after it is saved, before the next image is
						// loaded.
						if (newBitmap != null) {
							if (!newBitmap.isRecycled()) {
								newBitmap.recycle();
							}
							System.gc();
						}
					}
				}
				// Assigned on the worker thread before the message is sent, so mHandler sees the
				// full list.
				uploadImagePath = compressedFileList;
				mHandler.sendEmptyMessage(START_UPLOAD_IMAGES_AND_INSERT_SNS);
			}
		});
	}

	private Bitmap compressedBitmap(String imgFilePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode reads only the dimensions, not the pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgFilePath, options);
		int oldWidth = options.outWidth;
		int oldHeight = options.outHeight;
		// Displayed width is fixed at 160 and height follows the aspect ratio, using integer
		// division. A 4000x3000 photo gives 160x120. The same photo rotated 90 degrees gives
		// 4000*160/3000 = 213 by 160.
		int targetWidth = 160;
		int degree = BitmapUtils.getBitmapDegree(imgFilePath);
		ImageSize imageSize;
		if (degree == 90 || degree == 270) {
			imageSize = new ImageSize(oldWidth * targetWidth / oldHeight,
					targetWidth);
		} else {
			imageSize = new ImageSize(targetWidth, oldHeight * targetWidth
					/ oldWidth);
		}
		ImageLoader imageLoader = ImageLoader.getInstance();
		return imageLoader.loadImageSync("file://" + imgFilePath, imageSize);
	}
}
