/*
 * Lists LocalImage groups, each row showing a name, an image count and a cover loaded by Universal
 * Image Loader from a local file path. update replaces all rows with a new list and refreshes.
 * getView reuses row views through the Holder tag.
 */
package com.velnotra.healthcenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnotra.data.entity.LocalImage;
import com.velnotra.healthcenter.R;
import com.velnotra.util.CommUtil;
import com.velnotra.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends BaseAdapter {

  private List<LocalImage> datas;
  private Activity mActivity;

  public AlbumAdapter(Activity activity) {
    this.mActivity = activity;
    datas = new ArrayList<LocalImage>();
  }

  @Override
  public int getCount() {
    return datas == null ? 0 : datas.size();
  }

  @Override
  public LocalImage getItem(int pos) {
    // An empty list gives null for any position; otherwise an out-of-range position still fails in
    // get.
    return (datas != null && datas.size() > 0) ? datas.get(pos) : null;
  }

  @Override
  public long getItemId(int pos) {
    return pos;
  }

  @Override
  public View getView(int pos, View v, ViewGroup parent) {

    CommUtil.logI("Test", "AlbumAdapter getView called >>>pos:" + pos);
    Holder holder;

    if (v == null) {
      LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(
          Context.LAYOUT_INFLATER_SERVICE);
      // The row is inflated with no parent, so the layout params on the row layout's own root are
      // not applied.
      v = inflater.inflate(R.layout.item_album, null);
      holder = new Holder();
      holder.mItemName = (TextView) v.findViewById(R.id.components_album_name);
      holder.mItemImage = (ImageView) v.findViewById(R.id.components_album_image);
      holder.mItemCount = (TextView) v.findViewById(R.id.components_album_count);
      v.setTag(holder);
    } else {
      holder = (Holder) v.getTag();
    }

    LocalImage entity = datas.get(pos);
    if (entity != null) {
      CommUtil.logI("Test", "AlbumAdapter getView called item:" + entity);
      holder.mItemName.setText(entity.getmBulletName());
      holder.mItemCount.setText(String.valueOf(entity.getmCount()));
      // With no image path, the ImageView goes back to the empty picture.
      if (!StringUtil.isBlank(entity.getmImagePath())) {
        String imageUrl = "file://" + entity.getmImagePath();
        ImageLoader.getInstance().displayImage(imageUrl, holder.mItemImage);
      } else {
        // A recycled row may still have a load running for its old path. Cancelling it stops that
        // image from replacing the empty picture later.
        ImageLoader.getInstance().cancelDisplayTask(holder.mItemImage);
        holder.mItemImage.setImageResource(R.drawable.ic_empty);
      }
    }

    return v;
  }

  public void update(List<LocalImage> list) {
    CommUtil.logI("Test", "AlbumAdapter update called ");
    // A null or empty list is ignored, so the rows already shown stay. Only a non-empty list
    // clears and refills the rows.
    if (list != null && list.size() > 0) {
      datas.clear();
      datas.addAll(list);
      CommUtil.logI("Test", "AlbumAdapter datas " + datas);
      notifyDataSetChanged();
    }
  }

  class Holder {
    TextView mItemName;
    ImageView mItemImage;
    TextView mItemCount;
  }

}
