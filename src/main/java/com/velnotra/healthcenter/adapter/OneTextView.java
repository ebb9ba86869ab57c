/*
 * Centered TextView cell bound from a map. The "text" entry sets its label. The "icon" entry picks
 * the top compound drawable: a drawable resource id, a default empty picture when the entry is
 * absent, or an image URL loaded asynchronously. The tag records which icon was requested, so an
 * image that finishes after the view has been rebound is discarded.
 */
package com.velnotra.healthcenter.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.velnotra.healthcenter.R;
import com.velnotra.util.CommUtil;
import com.velnotra.util.StringUtil;

import java.util.HashMap;

import org.androidannotations.annotations.EView;

@EView
class OneTextView extends TextView {
    private Context context;

    public OneTextView(Context context) {
        super(context);
        this.context = context;
        setGravity(Gravity.CENTER);
        // Converts 5 dp to pixels for the current density and applies that padding to all four
        // sides.
        int padding_5 = CommUtil.dp2px(context, 5.0F);
        setPadding(padding_5, padding_5, padding_5, padding_5);
    }

    public void bind(HashMap<String, Object> info) {
        Object obj = info.get("text");
        if (obj instanceof String) {
            // Only a String sets the label; any other value leaves the previous label in place.
            setText("" + obj);
        }
        obj = info.get("icon");
        // The icon this bind asked for, so a late load for an earlier bind is dropped.
        setTag(obj);
        if (obj instanceof Integer) {
            Drawable pic = getResources().getDrawable(Integer.parseInt("" + obj));
            // setCompoundDrawables draws with the drawable's existing bounds. They are set to its
            // minimum size first, otherwise the icon would have empty bounds.
            pic.setBounds(0, 0, pic.getMinimumWidth(), pic.getMinimumHeight());
            setCompoundDrawables(null, pic, null, null);
        } else if (obj == null) {
            // A missing icon entry shows the ic_empty placeholder.
            Drawable pic = getResources().getDrawable(R.drawable.ic_empty);
            pic.setBounds(0, 0, pic.getMinimumWidth(), pic.getMinimumHeight());
            setCompoundDrawables(null, pic, null, null);
        } else if (obj instanceof String && StringUtil.isNotBlank("" + obj)) {
            ImageLoader.getInstance().loadImage("" + obj, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Example: a view bound with URL A is rebound with an Integer resource id,
                    // which becomes its tag. When A finishes loading, imageUri A does not equal
                    // that tag, so the bitmap is dropped.
                    if (!imageUri.equals(getTag())) {
                        return;
                    }
                    Drawable drawable = new BitmapDrawable(context.getResources(), loadedImage);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    setCompoundDrawables(null, drawable, null, null);
                }
            });
        }
    }

}
