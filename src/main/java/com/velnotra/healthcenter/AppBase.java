/*
 * Application object that configures the shared image loader, the other SDKs and the assets
 * database at startup, and keeps a registry of open activities. ActivityBase adds each activity on
 * create and removes it on destroy, so finishAll and the finishAllExcept methods can close screens
 * in bulk; finishAll also marks the user as logged out in the preferences that logined and
 * getInfoFile read.
 */
package com.velnotra.healthcenter;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.frontia.FrontiaApplication;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.velnotra.data.AssetsDatabaseManager;
import com.velnotra.data.InfoFile_;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.EApplication;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EApplication
public class AppBase extends Application {

	@Pref
	InfoFile_ infoFile;
	/**
	 * addActivity keeps this list free of duplicates.
	 */
	private List<Activity> activities = new ArrayList<Activity>();
	
	public boolean logined() {
		return getInfoFile().userLogined().get();
	}
	@Override
	public void onCreate() {
		super.onCreate();
		// 创建默认的ImageLoader配置参数
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.ic_empty)
						.showImageForEmptyUri(R.drawable.ic_empty)
						.showImageOnFail(R.drawable.ic_empty).cacheInMemory(true)
						.cacheOnDisk(true).considerExifParams(true)
						.bitmapConfig(Bitmap.Config.RGB_565).build())
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(configuration);
		FrontiaApplication.initFrontiaApplication(this);
		
		ShareSDK.initSDK(this);
		AssetsDatabaseManager.initManager(this);
	}

	public InfoFile_ getInfoFile() {
		// Builds the preferences wrapper directly if injection has not set the field yet.
		if (infoFile == null) {
			infoFile = new InfoFile_(this);
		}
		return infoFile;
	}
	
	public void addActivity(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}
	
	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}
	
	public void finishAllExcept(Activity activity) {
		for(Activity act : activities) {
			// Compared by identity, so other instances of the same class are still finished.
			if (act != activity) {
				act.finish();
			}
		}
	}
	
	public void finishAllExcept(Class<? extends Activity> clazz) {
		for (Activity act : activities) {
			// Exact class match: subclasses of clazz are still finished.
			if (act.getClass() != clazz) {
				act.finish();
			}
		}
	}
	
	public void finishAllExcept(List<Class<? extends Activity>> clazzList) {
		for (Activity act : activities) {
			if (!clazzList.contains(act.getClass())) {
				act.finish();
			}
		}
	}

	public void finishAllExcept(Class<? extends Activity>... clazz) {
		// Example: finishAllExcept(A.class, B.class) keeps only activities whose class is exactly
		// A or B.
		finishAllExcept(Arrays.asList(clazz));
	}
	
	public List<Activity> getActivities() {
		// The caller gets the live list, not a copy.
		return activities;
	}
	
	/**
	 * @Description: 结束所有打开的Activity，并置为未登录
	 */
	public void finishAll() {
		for(Activity activity : activities) {
			activity.finish();
		}
		
		// apply writes the flag to preferences in the background.
		this.infoFile.edit().userLogined().put(false).apply();
	}
	
	public boolean containsActivity(Class<? extends Activity> clazz) {
		for (Activity act : activities) {
			// Exact class match, as in finishAllExcept; a subclass does not count.
			if (act.getClass() == clazz) {
				return true;
			}
		}
		return false;
	}
}
