/*
 * Shows local images from the media store in a grid, at first across all albums, and lets the
 * adapter track up to MAX_IMAGES selections as a map from path to selection order. Picking an
 * album reloads the grid for that bucket and resets the selections. Done sorts the selected paths
 * by selection order and returns them.
 */
package com.velnotra.healthcenter;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.velnotra.data.entity.LocalImage;
import com.velnotra.healthcenter.adapter.PictureAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * 从本机图片中选最多9张，可经 AlbumActivity 切换相册。
 * “完成”按选择的先后把图片路径（不带 file://）放在 "common_data_key" 里返回。
 */
@EActivity(R.layout.activity_picture)
public class PictureActivity extends ActivityBase {

	/**
	 * Request code that routes the album picker's result to onResultAlbum.
	 */
	static final int REQUEST_ALBUM = 2;
	private static final int MAX_IMAGES = 9;

	@ViewById
	TextView tvTitle;

	@ViewById
	Button btnRight;

	@ViewById
	GridView gvPic;

	private PictureAdapter mAdapter;

	@AfterViews
	void initView() {
		tvTitle.setText("选择图片");
		btnRight.setText("完成");
		mAdapter = new PictureAdapter(this, true, MAX_IMAGES);
		gvPic.setAdapter(mAdapter);
		// 先显示所有相册的图片
		mAdapter.update(queryImages(null));
	}

	@Click
	void btnAlbum() {
		startActivityForResult(new Intent(this, AlbumActivity.class), REQUEST_ALBUM);
	}

	/**
	 * 换相册时清掉已选的图片。
	 */
	@OnActivityResult(REQUEST_ALBUM)
	void onResultAlbum(int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Selection numbers belong to the old image set, so they are cleared before the new
			// list replaces it.
			mAdapter.clearNums();
			// A result without LAST_BUCKET_ID queries bucket 0. That filters on id 0 rather than
			// showing all images.
			mAdapter.update(queryImages(data.getLongExtra("LAST_BUCKET_ID", 0)));
		}
	}

	@Click
	void btnRight() {
		final TreeMap<String, Integer> maps = mAdapter.getMaps();
		ArrayList<String> paths = new ArrayList<String>(maps.keySet());
		// maps 按路径排序，值才是选择的先后
		Collections.sort(paths, new Comparator<String>() {
			@Override
			public int compare(String lhs, String rhs) {
				// Example: maps {"/a.jpg"=2, "/b.jpg"=1} gives keys in path order [a, b], and this
				// comparator reorders them to [b, a].
				return maps.get(lhs) - maps.get(rhs);
			}
		});
		// An empty selection still returns RESULT_OK with an empty list.
		setResult(RESULT_OK, new Intent().putStringArrayListExtra("common_data_key", paths));
		finish();
	}

	/**
	 * bucketId 为 null 时查全部图片，新修改的在前。
	 */
	private List<LocalImage> queryImages(Long bucketId) {
		List<LocalImage> list = new ArrayList<LocalImage>();
		String selection = null;
		String[] args = null;
		if (bucketId != null) {
			selection = MediaStore.Images.Media.BUCKET_ID + "=?";
			args = new String[] { String.valueOf(bucketId) };
		}
		Cursor cur = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.BUCKET_ID },
				selection, args, MediaStore.Images.Media.DATE_MODIFIED + " desc");
		// 没有媒体库时查询返回 null
		if (cur == null) {
			return list;
		}
		while (cur.moveToNext()) {
			LocalImage item = new LocalImage();
			item.setId(cur.getInt(0));
			// Column indexes 0, 1 and 2 follow the projection order _ID, DATA, BUCKET_ID, so
			// reordering the projection means changing these indexes.
			item.setmImagePath(cur.getString(1));
			item.setmBulletId(cur.getLong(2));
			list.add(item);
		}
		cur.close();
		return list;
	}
}
