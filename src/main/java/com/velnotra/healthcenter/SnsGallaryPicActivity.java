/*
 * Displays the image at the imageUrl extra full screen and closes the screen when the image is
 * tapped.
 */
package com.velnotra.healthcenter;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 全屏查看帖子里的一张图片，点击图片关闭。
 */
@EActivity(R.layout.activity_sns_gallary_pic)
public class SnsGallaryPicActivity extends ActivityBase {

	@Extra
	String imageUrl;

	@ViewById
	ImageView ivPic;

	@AfterViews
	void initView() {
		// The load runs asynchronously, so the screen opens before the image arrives.
		ImageLoader.getInstance().displayImage(imageUrl, ivPic);
	}

	@Click
	void ivPic() {
		finish();
	}
}
