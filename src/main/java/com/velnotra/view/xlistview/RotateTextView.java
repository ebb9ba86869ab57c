/*
 * Draws a background bitmap rotated about the canvas origin. When text is set, it writes fixed
 * slices of that text along four horizontal paths in a font loaded from the assets. Layout
 * attributes in a custom namespace choose the background resource and the rotation. setText only
 * stores the string, so new text appears on the next draw.
 */
package com.velnotra.view.xlistview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.velnotra.healthcenter.R;
import com.velnotra.util.StringUtil;

public class RotateTextView extends View {

    private int mBackgrondResouceId;
    private Drawable mBackgroundDrawbale;
    private String rankStr;
    private int mRotateDegrees;
    private Paint paint;
    private Context mContext;

    /**
     * The imagebackground and rotateDegrees layout attributes are looked up only under this
     * namespace.
     */
    private final String namespace = "http://com.hzsjfw.android";

    /**
     * The paths are rebuilt on every draw. All four lie at the same pk_content_topmargin height
     * and differ only in their horizontal start and end.
     */
    private Path[] path = new Path[4];

    public RotateTextView(Context context) {
        super(context);
        mContext = context;
        paint = new Paint();
        // This constructor leaves mRotateDegrees at 0, so views built in code are drawn unrotated.
        mBackgroundDrawbale = getResources().getDrawable(R.drawable.pk_result_dialog);
    }

    public RotateTextView(Context context, AttributeSet attr) {
        super(context, attr);
        mContext = context;
        //得到背景图片属性的资源id

        mBackgrondResouceId = attr.getAttributeResourceValue(namespace, "imagebackground", R.drawable.pk_result_dialog);
        // Without the attribute, the background is the same default the one-argument constructor
        // uses.
        mBackgroundDrawbale = getResources().getDrawable(mBackgrondResouceId);

        //旋转角度
        mRotateDegrees = attr.getAttributeIntValue(namespace, "rotateDegrees", 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        paint = new Paint();
        path[0] = new Path();
        path[0].moveTo(getResources().getDimension(R.dimen.pk_content_leftmargin), getResources().getDimension(R.dimen.pk_content_topmargin));
        path[0].lineTo(getResources().getDimension(R.dimen.pk_content_leftmargin) + getResources().getDimension(R.dimen.pk_content_width), getResources().getDimension(R.dimen.pk_content_topmargin));

        path[1] = new Path();
        // Paths 1 and 3 start pk_row_reduce further left than path 0. Path 1 ends at the label
        // width and path 2 starts 4 px beyond it, so the two fit side by side on one row.
        path[1].moveTo(getResources().getDimension(R.dimen.pk_content_leftmargin) - getResources().getDimension(R.dimen.pk_row_reduce), getResources().getDimension(R.dimen.pk_content_topmargin));
        path[1].lineTo(getResources().getDimension(R.dimen.pk_content_leftmargin) + getResources().getDimension(R.dimen.pk_label_width), getResources().getDimension(R.dimen.pk_content_topmargin));

        path[2] = new Path();
        path[2].moveTo(getResources().getDimension(R.dimen.pk_content_leftmargin) + getResources().getDimension(R.dimen.pk_label_width) + 4, getResources().getDimension(R.dimen.pk_content_topmargin));
        path[2].lineTo(getResources().getDimension(R.dimen.pk_content_leftmargin) + getResources().getDimension(R.dimen.pk_content_width), getResources().getDimension(R.dimen.pk_content_topmargin));

        path[3] = new Path();
        path[3].moveTo(getResources().getDimension(R.dimen.pk_content_leftmargin) - getResources().getDimension(R.dimen.pk_row_reduce), getResources().getDimension(R.dimen.pk_content_topmargin));
        path[3].lineTo(getResources().getDimension(R.dimen.pk_content_leftmargin) + getResources().getDimension(R.dimen.pk_content_width), getResources().getDimension(R.dimen.pk_content_topmargin));


        //旋转角度
        canvas.rotate(mRotateDegrees);
        // The cast requires the background resource to be a bitmap drawable; any other drawable
        // type throws ClassCastException here.
        Bitmap mBackImg = ((BitmapDrawable) mBackgroundDrawbale).getBitmap();
        canvas.drawBitmap(mBackImg, 0, getResources().getDimension(R.dimen.pk_dialog_topmargin), null);

        if (!StringUtil.isBlank(rankStr)) {
            TextPaint mPaint = new TextPaint();
            mPaint.setStyle(Paint.Style.FILL);
            // The cnxingkai.ttf asset must exist, because the typeface is loaded from the assets
            // on every draw.
            mPaint.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "cnxingkai.ttf"));
            mPaint.setTextSize(getResources().getDimension(R.dimen.pk_dialog_font));
            mPaint.setColor(Color.WHITE);
            mPaint.setAntiAlias(true);

            // 绘制文字图层
            canvas.translate(0, getResources().getDimension(R.dimen.pk_cavas_top));
            // The slices need a string of at least 22 characters, or substring throws. For 25
            // characters they cover 0-8, 8-13, 11-22 and 21-25, so characters 11, 12 and 21 are
            // drawn twice.
            canvas.drawTextOnPath(rankStr.substring(0, 8), path[0], -8, 20, mPaint);
            mPaint.setColor(Color.RED);
            canvas.translate(0, getResources().getDimension(R.dimen.pk_cavas_trans));
            canvas.drawTextOnPath(rankStr.substring(8, 13), path[1], -8, 20, mPaint);
            mPaint.setColor(Color.WHITE);
            canvas.drawTextOnPath(rankStr.substring(11, 22), path[2], -8, 20, mPaint);
            canvas.translate(0, getResources().getDimension(R.dimen.pk_cavas_trans));
            mPaint.setColor(Color.WHITE);
            canvas.drawTextOnPath(rankStr.substring(21), path[3], -8, 20, mPaint);
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setText(String _rankStr) {
        rankStr = _rankStr;
    }
}
