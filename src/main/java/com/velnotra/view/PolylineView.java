/*
 * Draws a line chart with fixed pixel geometry and lets the user drag it, springing back when
 * released. Callers either set labels and data directly with SetInfo, or pass rows to update,
 * which builds XLabel and Data, derives YLabel through initYTitle and requests a redraw. onDraw
 * reads these shared arrays and uses YCoord to map each value to a pixel row. Touch handling
 * shifts the view by half the finger movement, and on release starts a Scroller animation that
 * computeScroll replays frame by frame.
 */
package com.velnotra.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * [Brief description]:
 * 记录分析报表(折线类统计)
 *
 * @Title: PolylineView.java
 */

public class PolylineView extends View {

    /**
     * Axis geometry in pixels: ticks are drawn while step*i is below the axis length, so 500 px
     * gives X ticks 0 to 7 and 550 px gives Y ticks 0 to 7.
     */
    public int XPoint = 80; //原点X坐标(px为单位)
    public int YPoint = 650; //原点Y坐标
    public int XScale = 70; //刻度长度
    public int YScale = 70;
    public int XLength = 500; //X轴长度
    public int YLength = 550;
    public String Title; //图表的标题
    public String[] XLabel; //X轴刻度
    public String[] YLabel;
    public float[] Data; //数据

    //滑动菜单
    private Scroller scroller; //滑动控制
    private float lastX, lastY; //上次触摸的横纵坐标
    private float total_Width = 0; //控件的总宽度
    private float screenW, screenH; //控件的宽、高

    public PolylineView(Context context, AttributeSet attr) {
        super(context, attr);

        scroller = new Scroller(context); //实例化时把上下文对象传入实例对象
        // Width and height are still 0 before layout, and total_Width is never changed here, so
        // the snap-back bounds in onTouchEvent come down to a limit of 0.
        this.screenW = this.getWidth();
        this.screenH = this.getHeight(); //获得控件的宽、高，并把其赋予某一变量。
        Title = "";
    }

    public void SetInfo(String[] strX, String[] strY, float[] fData, String title) {
        this.XLabel = strX;
        this.YLabel = strY;
        this.Data = fData;
        this.Title = title;
    }
    /**
     * Each row needs numeric xText and yNumber strings, or Float.parseFloat throws. A zero row is
     * inserted at index 0 of the caller's own list, so index 0 is the origin and that list grows
     * by one on each call.
     */
    public void update(String nhTitle, List<HashMap<String, String>> nhValue) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("xText", "0");
        map.put("yNumber", "0.00");
        nhValue.add(0, map);

        Title = nhTitle;

        XLabel = new String[nhValue.size()];
        Data = new float[nhValue.size()];

        for(int i = 0; i < nhValue.size(); i++) {
            Map<String, String> dataMap = nhValue.get(i);
            XLabel[i] = dataMap.get("xText");
            Data[i] = Float.parseFloat(dataMap.get("yNumber"));
        }

        initYTitle(Data);

        this.invalidate();
        return;
    }

    /**
     * Labels start at 0 and step by (largest value plus a third) divided by the point count, with
     * max(5, count) steps. Example: Data {0, 3, 6} gives max 8, step 8/3, and the labels 0.00,
     * 2.67, 5.33, 8.00, 10.67, 13.33. Negative values never raise the maximum because it starts at
     * 0.
     */
    public void initYTitle(float[] Data) {
        float max = 0;
        for (int i = 0; i < Data.length; i++) {
            if (Data[i] > max) max = Data[i];
        }

        max = max + max / 3; //补齐
        float ester = max / Data.length;
        int countYLabel = 5;
        if (Data.length >= 5) {
            countYLabel = Data.length;
        }
        YLabel = new String[countYLabel + 1];
        for (int i = 0; i <= countYLabel; i++) {
            YLabel[i] = String.format("%.2f", (ester * (float) i));
        }
        return;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        System.out.println("3");
        Paint tp = new Paint();
        //设置画笔类型
        tp.setStyle(Paint.Style.STROKE);
        tp.setAntiAlias(true);
        tp.setColor(0xff000000); //设置颜色
        Paint tp2 = new Paint(); //第二支画笔
        tp2.setStyle(Paint.Style.STROKE);
        tp2.setAntiAlias(true);
        tp2.setColor(0xff444444);
        tp.setTextSize(20); //设置字体大小
        //画Y轴
        canvas.drawLine(XPoint, YPoint - YLength, XPoint, YPoint, tp);
        //画Y轴刻度
        int i = 0;
        // A tick index beyond YLabel throws inside the try and is swallowed, so a tick gets a
        // label only when YLabel has an entry for it.
        for (i = 0; YScale * i < YLength; i++) {
            canvas.drawLine(XPoint, YPoint - YScale * i, XPoint + 5, YPoint - YScale * i, tp);
            try {
                canvas.drawText(YLabel[i], XPoint - 70, YPoint - YScale * i + 5, tp);
            } catch (Exception e) { }
        }
        //画Y箭头
        canvas.drawLine(XPoint, YPoint - YLength, XPoint - 3, YPoint - YLength + 6, tp);
        canvas.drawLine(XPoint, YPoint - YLength, XPoint + 3, YPoint - YLength + 6, tp);
        //画X轴
        canvas.drawLine(XPoint, YPoint, XPoint + XLength, YPoint, tp);
        for (i = 0; XScale * i < XLength; i++) {
            canvas.drawLine(XPoint + XScale * i, YPoint, XPoint + XScale * i, YPoint - 5, tp);
            try {
                // Index 0 is the origin row added by update, so labels and points start at 1. With
                // the default lengths only indices 1 to 7 are drawn, and later entries are not
                // shown.
                if (i > 0 && i < XLabel.length) {
                    canvas.save();
                    canvas.rotate(30, XPoint + XScale * i - 40, YPoint + 20); //文字旋转
                    canvas.drawText(XLabel[i], XPoint + XScale * i - 40, YPoint + 20, tp);
                    canvas.restore();
                    //画数据
                    if (i > 1) { //第一个字顿 不和转下一个点的线
                        if (!(YCoord(Data[i - 1]) == -999 || YCoord(Data[i]) == -999)) { //某一点无数据，不划线
                            canvas.drawLine(XPoint + XScale * (i - 1), YCoord(Data[i - 1]), XPoint + XScale * i, YCoord(Data[i]), tp);
                        }
                    }
                    canvas.drawCircle(XPoint + XScale * i, YCoord(Data[i]), 2, tp);
                    canvas.drawText(String.format("%.2f", Data[i]), XPoint + XScale * i - 30, YCoord(Data[i]) - 10, tp); //数据显示
                }
            } catch (Exception e) { }
        }
        //画X箭头
        canvas.drawLine(XPoint + XLength, YPoint, XPoint + XLength - 6, YPoint - 3, tp);
        canvas.drawLine(XPoint + XLength, YPoint, XPoint + XLength - 6, YPoint + 3, tp);
        //显示标题
        tp.setTextSize(30);
        canvas.drawText(Title, 220, 50, tp);

        return;
    }

    private float YCoord(float data) {
        try {
            // The value is scaled by pixels per label step. With YLabel[1] = "2.67", a value of 6
            // maps to 650 - 70*6/2.67, about 492.7. If YLabel is unset or its entry fails to
            // parse, the raw value is returned.
            return YPoint - YScale * data / Float.parseFloat(YLabel[1]);
        } catch (Exception e) {
            return data;
        }

    }

    //-----------事件分发-----------跟随移动
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                //获得横纵坐标
                lastX = event.getX();
                lastY = event.getY();
                return true;

            case MotionEvent.ACTION_MOVE:
                //获得滑动事件后的坐标
                float motionX = event.getX();
                float motionY = event.getY();

                //getScrollX()和getScrollY()属于控件属性。
                //如果需要手动去控制滑动，则调用getScrollX();
                //该方法返回view左边缘的x坐标
                //getScrollY();即为当前移动后的位置与控件左边缘的距离
                int dx = (int) ((lastX - motionX) * 0.5);
                int dy = (int) ((lastY - motionY) * 0.5);

                scrollBy(dx, dy);

                lastX = motionX;
                lastY = motionY;

                break;
            case MotionEvent.ACTION_UP:

                int scrollX = getScrollX();
                int scrollY = getScrollY();

                // On release one animation is chosen. A horizontal offset outside 0 to total_Width
                // - screenW is pulled back to the nearest bound, and a vertical offset beyond 10
                // px either way is pulled back to 0. Smaller vertical offsets stay where they are.
                if (scrollX < 0 && (scrollY < -10 || scrollY > 10)) {
                    scroller.startScroll(scrollX, scrollY, -scrollX, -scrollY);
                    invalidate();
                } else if (scrollX > total_Width - screenW && (scrollY < -10 || scrollY > 10)) {
                    scroller.startScroll(scrollX, scrollY, (int) (total_Width - screenW - scrollX), -scrollY);
                    invalidate();
                } else if (scrollX < 0) {
                    scroller.startScroll(scrollX, scrollY, -scrollX, 0);
                    invalidate();
                } else if (scrollX > total_Width - screenW) {
                    scroller.startScroll(scrollX, scrollY, (int) (total_Width - screenW - scrollX), 0);
                    invalidate();
                } else if (scrollY < -10 || scrollY > 10) {
                    scroller.startScroll(scrollX, scrollY, 0, -scrollY);
                    invalidate();
                }

                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {

        // While the Scroller is still running, each call moves the view to the current position
        // and invalidates. That redraw calls this method again for the next frame.
        if (scroller.computeScrollOffset()) {

            scrollTo(scroller.getCurrX(), scroller.getCurrY());

            invalidate();

        } else {

            super.computeScroll();

        }
    }


}
