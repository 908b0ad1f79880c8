/*
 * Draws a barcode-scanner viewfinder overlay: a dimmed mask around a centred rectangle, a white
 * border with corner brackets, a status message above it, and a scan line that moves down and
 * pulses. onDraw recomputes the rectangle from the canvas size on every pass, then runs the
 * drawing steps in order, and each step reads that rectangle. One shared Paint is changed by each
 * step, so every step sets the color and style it needs before drawing. Calling invalidate at the
 * end asks for another frame, which drives the animation.
 */
package com.tortanix.two_code_zbar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.tortanix.gps.R;

public class TwoCodeView extends View {

    private Rect frame; // 四边形的边框,定义取景框的大小
    private Paint paint;
    private int maskColor;
    private int resultPointColor; // 二维码边框的颜色以及扫描线的颜色
    private int statusColor;

    /**
     * Pixels the scan line moves down on each frame.
     */
    private final int SCAN_VELOCITY = 3;
    /**
     * Alpha values that each frame steps through in turn, so the line fades in and out over eight
     * frames.
     */
    private static final int[] SCANNER_ALPHA = {0, 64, 128, 192, 255, 192,
            128, 64};
    private int scanLineTop;
    private int scannerAlpha;

    public TwoCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.viewfinder_mask);
        resultPointColor = resources.getColor(R.color.black);
        statusColor = resources.getColor(R.color.white);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rectangle must be set before any draw step, because all of them use it.
        frame = getframe(canvas);
        DrawBg(canvas);
        drawFrameBounds(canvas);
        drawStatusText(canvas);
        drawScanLight(canvas);
        invalidate();// 不停的重新绘制
    }

    /**
     * 得到四边形
     *
     * @param canvas
     * @return
     */
    public Rect getframe(Canvas canvas) {

        // 当前画布的宽高
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // 获取四边形和宽高 设置的常量
        int framW = width * 4 / 7;  // 当前画布宽度的7分之4
        int framH = height / 4; // 当前画布高度的4分之1

        int leftoff = width / 2 - framW / 2; // 左上角顶点x的坐标 是取景框居于水平中间
        int topOff = height / 2 - framH / 2;  // 左上角顶点y坐标 是取景框居于垂直中间

        return new Rect(leftoff, topOff, width / 2 + framW / 2, height / 2 + framH / 2);

    }

    public void DrawBg(Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // 四边形以外的背景


        paint.setColor(maskColor);
        //四边形以上部分的阴影
        canvas.drawRect(0, 0, width, frame.top, paint);
        //四边形以左部分的阴影
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        //四边形以右部分的阴影
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        //四边形以下部分的阴影
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);


    }

    /**
     * Draw the frame and its corners
     * <p/>
     * 二维码边框
     *
     * @param canvas
     */
    private void drawFrameBounds(Canvas canvas) {
        paint.setColor(Color.WHITE); // 边框白色
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(frame, paint);

        // 二维码的4个角
        paint.setColor(resultPointColor); // 4个角的颜色不同于边框而已
        // Each corner is two filled bars 7 px thick and 70 px long that sit just outside the
        // frame's edge.
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(
                frame.left - 7,
                frame.top,
                frame.left,
                frame.top + 7 * 10, paint);

        canvas.drawRect(frame.left - 7, frame.top - 7, frame.left + 7 * 10, frame.top, paint);

        canvas.drawRect(frame.right, frame.top, frame.right + 7, frame.top + 7 * 10, paint);
        canvas.drawRect(frame.right - 7 * 10, frame.top - 7, frame.right + 7, frame.top, paint);

        canvas.drawRect(frame.left - 7, frame.bottom - 7 * 10, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.left - 7, frame.bottom, frame.left + 7 * 10, frame.bottom + 7, paint);

        canvas.drawRect(frame.right, frame.bottom - 7 * 10, frame.right + 7, frame.bottom, paint);
        canvas.drawRect(frame.right - 7 * 10, frame.bottom, frame.right + 7, frame.bottom + 7, paint);
    }

    /**
     * 状态文字
     *
     * @param canvas
     */
    private void drawStatusText(Canvas canvas) {
        String msg = getResources().getString(R.string.viewfinderview_status_text1);
        int width = canvas.getWidth();
        int scanHeight = width / 20; // 文字大小
        int textHeight = width / 5;

        paint.setColor(statusColor);
        paint.setTextSize(scanHeight);

        //判断是否为长字符串,若为长字符串,只考虑两行字符情况
        if (msg.length() < 15) {//判断为短字符串
            canvas.drawText(msg, (width - (int) paint.measureText(msg)) / 2,
                    frame.top - textHeight + 60, paint);
        } else {
            char[] chars = msg.toCharArray();
            String message1;
            String message2;
            // Under 30 chars the break starts at the end, so the second line is empty; from 30 to
            // 41 it starts at 20; at 42 or more it starts at half the length, e.g. 50 chars starts
            // at 25.
            int linefirst = 20;
            if (chars.length < 30)
                linefirst = chars.length;
            else if (chars.length / 2 > 20)
                linefirst = chars.length / 2;
            // 从分行位置向后找到第一个空格处断行
            int index;
            // Moves forward to the first space; if there is none, index reaches the length and the
            // whole message goes on the first line.
            for (index = linefirst; index < chars.length && chars[index] != ' '; index++) {
            }
            message1 = msg.substring(0, index);
            message2 = msg.substring(index, msg.length());
            canvas.drawText(message1, (width - (int) paint.measureText(message1)) / 2,
                    frame.top - textHeight + 40, paint);
            canvas.drawText(message2, (width - (int) paint.measureText(message2)) / 2,
                    frame.top - textHeight + 100, paint);
        }


    }

    /**
     * 扫描线
     *
     * @param canvas
     */
    private void drawScanLight(Canvas canvas) {
        // Zero marks the line as not yet placed, so it starts at the top of the rectangle.
        if (scanLineTop == 0) {
            scanLineTop = frame.top;
        }

        // Goes back to the top once the 5 px line would reach the bottom edge.
        if (scanLineTop + 5 >= frame.bottom) {
            scanLineTop = frame.top;
        } else {
            scanLineTop += SCAN_VELOCITY;
        }

        paint.setColor(resultPointColor);
        // Alpha is set after setColor, since setting the color also replaces the alpha.
        paint.setAlpha(SCANNER_ALPHA[scannerAlpha]);
        scannerAlpha = (scannerAlpha + 1) % SCANNER_ALPHA.length;
        canvas.drawRect(frame.left + 2, scanLineTop - 1, frame.right - 1, scanLineTop + 4, paint);
    }

    public void onDestroy(){

    }
}
