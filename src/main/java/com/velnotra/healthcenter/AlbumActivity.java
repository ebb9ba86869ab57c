/*
 * Lists the device's image folders, one row per MediaStore bucket, and returns the chosen folder's
 * bucket id to the caller. onResume calls getAlbums again, which groups external images by
 * BUCKET_ID, and the adapter is updated only when that query finds rows. Tapping a row whose
 * sample image file still exists ends with RESULT_OK and the id under LAST_BUCKET_ID; back ends
 * with RESULT_CANCELED.
 */
package com.velnotra.healthcenter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velnotra.data.entity.LocalImage;
import com.velnotra.healthcenter.adapter.AlbumAdapter;
import com.velnotra.util.CommUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends Activity {
	private AlbumAdapter mAdapter;
	private ListView lvContent;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated without a parent and set on the window directly.
		View view = inflater.inflate(R.layout.activity_album, null);
		getWindow().setContentView(view);

		lvContent = (ListView) findViewById(R.id.lvContent);
		mAdapter = new AlbumAdapter(this);
		lvContent.setAdapter(mAdapter);
		lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int pos,
					long id) {
				LocalImage item = mAdapter.getItem(pos);
				File f = new File(item.getmImagePath());
				// Tapping a row whose file has been deleted since the query does nothing.
				if (f != null && f.exists()) {
					Intent i = new Intent();
					i.putExtra("LAST_BUCKET_ID",
							item.getmBulletId());
					setResult(Activity.RESULT_OK, i);
					finish();
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		setResult(Activity.RESULT_CANCELED);
	}

	protected void onResume() {
		super.onResume();
		initDatas();
	}

	public void initDatas() {
		List<LocalImage> list = getAlbums(this);
		CommUtil.logI("Test", "AlbumActivity list size:" + list.size());
		// An empty query leaves the adapter's earlier rows in place.
		if (list != null && list.size() > 0) {
			CommUtil.logI("Test", "will call  mAdapter.update");
			mAdapter.update(list);
		}
	}

	/**
	 * @Description: 获取相册列表
	 */
	public List<LocalImage> getAlbums(Activity context) {
		List<LocalImage> galleryList = new ArrayList<LocalImage>();
		ContentResolver cr = context.getContentResolver();
		String[] projection = new String[] {
				MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
				"COUNT(1) AS count" };
		// The selection closes the provider's WHERE parenthesis and reopens it, so the query
		// becomes WHERE (0==0) GROUP BY (bucket_id): one row per folder, with COUNT(1) giving that
		// folder's image count and the other columns taken from one image in the group as SQLite
		// picks it.
		String selection = "0==0) GROUP BY (" + MediaStore.Images.Media.BUCKET_ID;
		// The ordering applies to the grouped rows, not to the images inside a folder.
		String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " desc";

		// 构造一个游标
		Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				projection, selection, null, sortOrder);
		// 判断是否存在
		if (cur.moveToFirst()) {
			// 图片ID
			int id_column = cur.getColumnIndex(MediaStore.Images.Media._ID);
			// 图片路径
			int image_path_column = cur.getColumnIndex(MediaStore.Images.Media.DATA);
			// 文件夹ID
			int bucket_id_column = cur.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
			// 文件夹名称
			int bucket_name_column = cur.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

			// Looked up by the alias given in the projection.
			int count_column = cur.getColumnIndex("count");
			do {
				int id = cur.getInt(id_column);
				String image_path = cur.getString(image_path_column);
				long bucket_id = cur.getLong(bucket_id_column);
				String bucket_name = cur.getString(bucket_name_column);
				int count = cur.getInt(count_column);

				LocalImage item = new LocalImage();
				item.setId(id);
				item.setmImagePath(image_path);

				item.setmBulletId(bucket_id);
				item.setmBulletName(bucket_name);

				item.setmCount(count);
				CommUtil.logI("Test", "getAlbums item:"+item);
				galleryList.add(item);
			} while (cur.moveToNext());
		}
		// Closed only after every row has been copied into the list.
		cur.close();
		return galleryList;
	}


	public void onClose(View view) {
		this.finish();
	}
}
