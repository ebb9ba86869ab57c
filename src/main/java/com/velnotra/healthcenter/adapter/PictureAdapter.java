/*
 * Drives an image picker grid: each row loads a local file through ImageLoader, and tapping its
 * corner text picks or unpicks it. Picks live in maps, from image path to 1-based pick order,
 * while mCount holds the next order to hand out. addChoosedItem and reComputeSort keep the two in
 * step, and getView paints alpha, corner icon and number from them. addAlbumItem, clear and
 * clearNums drop all picks and set mCount back to 1.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnotra.data.entity.LocalImage;
import com.velnotra.healthcenter.PictureActivity;
import com.velnotra.healthcenter.R;
import com.velnotra.util.CommUtil;
import com.velnotra.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class PictureAdapter extends BaseAdapter {
	 private final PictureActivity mActivity;

	 /**
	  * Index 0 is a head entry: addAlbumItem inserts behind it and getImageList leaves it out.
	  */
	 private final ArrayList<LocalImage> mImgItemList = new ArrayList<LocalImage>();
	 private static int RES_SELECTED =  R.drawable.picture_selected;
     private static int RES_UNSELECTED =R.drawable.picture_unselected;
	 /**
	  * Next pick order to hand out; it stays one above the pick count while maps changes only
	  * through addChoosedItem, the unpick path and the resets.
	  */
	 private int mCount = 1;
	 /**
	  * Keyed by path, so rows sharing a path share one pick state.
	  */
	 private TreeMap<String, Integer> maps = new TreeMap<String, Integer>();
	//是否可以多选？
	 private boolean isMutiCheck = true;
     
	 private int maxImages = 9;	
	 

	 public int getMaxImages() {
		return maxImages;
	}

	public void setMaxImages(int maxImages) {
		this.maxImages = maxImages;
	}

	private PictureAdapter(PictureActivity activity) {

	        mActivity = activity;

	    }

	/**
	 * When isMutiCheck is false, a click selects only while mCount <= 1; the chosen image can
	 * still be deselected.
	 */
	public PictureAdapter(PictureActivity activity, boolean isMutiCheck,int maxImages) {
		this.isMutiCheck = isMutiCheck;
	    mActivity = activity;
		this.maxImages = maxImages;
	}

	@Override
	public int getCount() {
		if (mImgItemList != null && mImgItemList.size() > 0) {
			return mImgItemList.size();
		}
		return 0;
	}

	@Override
	public LocalImage getItem(int pos) {
		if (mImgItemList != null && mImgItemList.size() > 0) {
			return mImgItemList.get(pos);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		final Holder holder;
		final LocalImage item = getItem(pos);
		CommUtil.logI("Test", "getView called pos:" + pos + " item path:");
		if (convertView == null) {
			convertView = ((LayoutInflater) mActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.item_picture, null);
			holder = new Holder();
			holder.mItemImage = (ImageView) convertView
					.findViewById(R.id.components_picture_image);
			holder.mItemCornorPic = (ImageView) convertView
					.findViewById(R.id.components_cornor_pic);
			holder.mItemCornorText = (TextView) convertView
					.findViewById(R.id.components_cornor_text);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// With an empty list getItem gives null, and the view comes back as it was.
		if (pos <= mImgItemList.size()-1
				&& item != null) {
			holder.mItemImage.setTag("file://" + item.getmImagePath());
			// Entries with id -1 or a blank path get no corner icon or number, but their image is
			// still loaded. A recycled view drops what an earlier selected image left on it.
			if (!StringUtil.isBlank(item.getmImagePath())
					&&  -1  !=item.getId()) {
				// 显示右上角的小图标
				holder.mItemCornorPic.setVisibility(View.VISIBLE);
				if (!maps.containsKey(item.getmImagePath())) {
					// 没有选中，让图片全量显示
					holder.mItemImage.setAlpha(255);
					// 未选中，设置右上角小图标
					holder.mItemCornorPic.setImageResource(RES_UNSELECTED);
					// Passing 0 blanks the number, so a recycled view shows no stale order.
					updateSort(holder, 0);
				} else {
					// 图片已被选择，让图片0.5量显示
					holder.mItemImage.setAlpha(128);
					// 选中显示打勾√的小图标
					holder.mItemCornorPic.setImageResource(RES_SELECTED);
					
					int mc = maps.get(item.getmImagePath());
					updateSort(holder, mc);

				}
			} else {
				holder.mItemCornorPic.setVisibility(View.GONE);
				holder.mItemImage.setAlpha(255);
				updateSort(holder, 0);
			}
			String path = "file://" + item.getmImagePath();
			CommUtil.logI("Test", "getView called item path2>>>" + path);
			ImageLoader.getInstance().displayImage(path, holder.mItemImage);
			
			/*
			 * 点击右上角的图标，表示选中或不选中, 根据逻辑设置mCount
			 */
			holder.mItemCornorText.setOnClickListener( new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The listener is set anew on each bind, so it acts on the item
								// now shown in a recycled view. An already picked path always
								// passes this test, so it can be unpicked.
								if (isMutiCheck  || mCount <= 1 || maps.containsKey(item.getmImagePath())) {
									// 未选中
									if (!maps.containsKey(item.getmImagePath())) {
										// With maxImages 9, after nine picks mCount is 10, so the
										// next tap fails here and shows the toast. Rows with id -1
										// are never picked here and get no toast.
										if (mCount <= maxImages
												&& -1 != item.getId()) {
											holder.mItemCornorPic.setImageResource(RES_SELECTED);
											addChoosedItem(item.getmImagePath(),
													mCount);
										} else {
											// 超过最大可选择图片数
											if (mCount > maxImages ) {
												mActivity
														.showToastLong("最多只能选9张图片！");
											}
										}
									}
									// 已经选中了
									else {
										// 获取这个图片的选中顺序
										final Integer order = maps.get(item
												.getmImagePath());
										holder.mItemCornorPic.setImageResource(RES_UNSELECTED);
										// Rows with id -1 or no stored order only get the icon
										// reset; maps and mCount stay.
										if (-1 != item.getId() && null != order) {
											reComputeSort(item.getmImagePath(),
													order);
											if (mCount < 1) {
												mCount = 1;
											} else {
												mCount--;
											}
											notifyDataSetChanged();
										}
									}
								}
							}
						});
			
			if(holder.mItemImage.getVisibility() == View.VISIBLE){
				holder.mItemImage.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(-1 !=item.getId()){
							
						}
						
						
					}
				}) ;
			}
		}
		return convertView;
	}
	
	 class Holder {
		 ImageView mItemImage;
		 RelativeLayout mItemCheckLayout;
		 ImageView mItemCornorPic;
		 TextView mItemCornorText;

	}
	 
	 /**
	  * Callers pass mCount as count, so stored orders run 1, 2, 3 in pick order.
	  */
	 public void addChoosedItem(String key ,int count){
		    maps.put(key, count);
		    mCount ++;
        	notifyDataSetChanged();
	 }
	 
	 
	 /**
	  * Always shows the number view: 0 means unpicked and shows empty text, and any other value
	  * shows as its decimal.
	  */
	 private void updateSort(Holder holder ,int mc){
		// 显示层号
        holder.mItemCornorText.setVisibility(View.VISIBLE);
        if (mc == 0) {
            holder.mItemCornorText.setText("");
        } else {
            holder.mItemCornorText.setText(mc+"");
        }
	 }
	 
	 
	 /**
	  * A null or empty list is ignored and the old rows stay; maps is not touched, so paths that
	  * are still picked keep their numbers.
	  */
	 public void update(List<LocalImage> list) {
		 
			if (list != null && list.size() > 0) {
				mImgItemList.clear();
				mImgItemList.addAll(list);
				notifyDataSetChanged();
			}
		}


    /*
     * @return获取所有的数据
     */

    public List<LocalImage> getData(){
        return this.mImgItemList;
    }
	 
	 
	 
	 	/**
		 *  获取图片数据，去掉列表中的第一项
		 * @return 返回图片数据
		 */
		public ArrayList<Object> getImageList(){
			// Copying first means removing index 0 leaves mImgItemList intact.
			ArrayList<Object> imageList = new ArrayList<>();
			imageList.addAll(mImgItemList);
			imageList.remove(0);
			return imageList;
		}

	 
	    /*
	     * 添加图片
	     */
    public void addAlbumItem(LocalImage item) {
    	CommUtil.logI("Test", "addAlbumItem called item path" + (item == null ? null : item.getmImagePath()));
        // A non-null item wipes all picks and goes at index 1. The list needs at least one entry
        // already, or add throws IndexOutOfBoundsException.
        if (item != null) {
        	maps.clear();
        	mCount = 1;
            mImgItemList.add(1,item);
            notifyDataSetChanged();
        }
    }
    
    /*
	 * 去除原来的数据排序起来，比如原来的是：0，1，2，3，4，5，，移除掉2后应该为0，1，2，3，4
	 */
	private void reComputeSort(String url, int sort) {

		// Example: picks A=1, B=2, C=3, removing B with sort 2. Values of 2 or more drop by one (B
		// becomes 1, C becomes 2), then B's key goes, leaving A=1 and C=2. Replacing a TreeMap
		// value under an existing key is not a structural change, so the iterator stays valid; a
		// remove inside the loop would throw ConcurrentModificationException.
		Iterator<String> it = maps.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			Integer value = maps.get(key);
			//比移除的大的要重新排列，首选，先把所有的其下面的重新排列，首先要重新给其标赋值
			if (value >= sort) {
				maps.put(key, value - 1);
			}
		}
		maps.remove(url);
	}



	/**
	 *  清空图片和选择
	 */
    public void clear() {
        mImgItemList.clear();
        maps.clear();
        mCount = 1;
    }


	/**
	 *  清空图片列表
	 */
	public void clearAndChoiceImages(){
		// Leaves maps and mCount, so picks return on any re-added rows with the same paths.
		mImgItemList.clear();
	}

		    
		    /**
		     * Returns the live map: any change a caller makes alters the adapter's pick state.
		     */
		    public TreeMap<String, Integer> getMaps(){
		    	return maps;
		    }
		    
		     /**
		      * Resets picks without touching the rows or refreshing.
		      */
		     public void clearNums(){
		    	 maps.clear();
				 mCount = 1;
		     }
}
