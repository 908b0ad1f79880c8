/*
 * Draws an on/off slider whose thumb centre Switch_x moves between min and max, and turns touches
 * into a new state. Nothing is drawn and touches are ignored until setIBtn supplies the
 * administrator flag, and only a true flag lets touches act. A press on the thumb lets ACTION_MOVE
 * drag it. ACTION_UP either toggles the switch on a tap or settles it by which half the thumb is
 * in, and reports real changes through IBtnMySwitch. A set SlideListView gets this view registered
 * with its touch listener during a press, and can feed events in through setonT.
 */
package com.tortanix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tortanix.gps.R;
import com.tortanix.mylistview.SlideListView;

/**
 * Description: 开关自定义View
 */
public class MySwitchView extends View {

    private Context context;
    private Bitmap bit_circle;//开关的圆形背景图片
    private Bitmap bit_bg;//圆角矩形遮罩（防止出现尖角）
    private Paint paint;//画笔
    private Paint bgPaint;//圆角画笔
    private PorterDuffXfermode mPorterDuffXfermode;//图像叠加特效
    private int width,height;//宽高
    /**
     * Derived in onDraw as width - height/2 and height/2, so both stay 0 until the first draw.
     */
    private float max, min;//按钮圆心可到达的右边、左边极限位置
    private float mov_x = 0;//手指移动过程中，保存上次x坐标，计算x移动的距离
    private Boolean isswitch = false;//是否处于可以滑动的状态
    private Boolean check = true;//开关状态
    private float DOWN_x;//手指按下时的x坐标（用于判断是点击还是滑动）
    /**
     * 0 means not yet placed; onDraw then snaps it to max or min according to check.
     */
    private float Switch_x = 0;//自定义开关X坐标变化
    private int circle_d;//按键圆直径
    //列表的滑动事件处理
    private SlideListView mSlideListView;
    Boolean isslide = false;//处理滑动时开关的滑动兼容性

    private Boolean isAdministrator;//控制器状态-是否为管理员
    private IBtnMySwitch mIBtnMySwitch;

    //设置滑动列表
    public void setslide(SlideListView mSlideListView) {
        this.mSlideListView = mSlideListView;
    }

    public void setIBtn(Boolean isAdministrator, IBtnMySwitch mIBtnMySwitch) {
        this.isAdministrator = isAdministrator;
        this.mIBtnMySwitch = mIBtnMySwitch;
    }

    private void MysetCheck(Boolean ischeck) {
        // The callback fires only on a real change; setCheck below updates silently.
        if (mIBtnMySwitch != null && check != ischeck) {
            mIBtnMySwitch.getSwitch(this, ischeck);
        }
        check = ischeck;
        if (check) {
            Switch_x = max;
        } else {
            Switch_x = min;
        }
        invalidate();//重新绘制界面
    }

    //设置是否打开
    public void setCheck(Boolean ischeck) {
        // Does not notify mIBtnMySwitch. Before the first draw max and min are 0, so Switch_x
        // becomes 0 and onDraw places it.
        check = ischeck;
        if (check) {
            Switch_x = max;
        } else {
            Switch_x = min;
        }
        invalidate();//重新绘制界面
    }

    //获取状态
    public Boolean isCheck() {
        return check;
    }

    public interface IBtnMySwitch {
        void getSwitch(View view, boolean ischeck);
    }

    public MySwitchView(Context context) {
        super(context);
        init(context);
    }

    public MySwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    //初始化
    public void init(Context context) {
        this.context = context;
        bit_circle = ((BitmapDrawable) getResources().getDrawable(R.drawable.slding)).getBitmap();//获取开关的图片
        bit_bg = ((BitmapDrawable) getResources().getDrawable(R.drawable.switch_bg)).getBitmap();//获取圆角矩形遮罩图
        circle_d = bit_circle.getWidth();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(context.getResources().getColor(R.color.Switch_color));
        mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        bgPaint = new Paint();
        bgPaint.setDither(true);//防抖动
        bgPaint.setFilterBitmap(true);//使图像抗锯齿
        bgPaint.setXfermode(mPorterDuffXfermode);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isAdministrator == null) {
            return;
        }
        width = canvas.getWidth();
        height = canvas.getHeight();
        // Example: a 100x40 canvas gives max 80 and min 20, which keeps the 40-wide thumb inside
        // the bounds.
        max = width - height / 2;
        min = height / 2;

        //绘制开关的滚动效果（原理：变换两个矩形位置）
        if (check && Switch_x == 0) {//尚未定位时，按开关状态确定初始位置
            Switch_x = max;
        } else if (Switch_x == 0) {
            Switch_x = min;
        }

        // The offscreen layer confines the DST_IN mask to the track drawn here.
        int layerID = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
        paint.setColor(context.getResources().getColor(R.color.Switch_color));//设置左边矩形的颜色
        // The coloured rectangle ends at the thumb centre and the grey one starts there. With
        // width 100 and height 40, Switch_x 80 gives colour over 0..80 and grey over 80..180,
        // while Switch_x 20 shifts both left by 60.
        canvas.drawRect(new Rect((int) (Switch_x - max), 0, (int) (Switch_x - max + width - height / 2), height), paint);
        paint.setColor(context.getResources().getColor(R.color.gray));
        canvas.drawRect(new Rect((int) (Switch_x - max + width - height / 2), 0, (int) (Switch_x - max + width * 2 - height / 2), height), paint);
        // DST_IN keeps the bars only where the mask bitmap is opaque, trimming the corners; the
        // thumb is drawn afterwards, so it is not masked.
        canvas.drawBitmap(bit_bg, new Rect(0, 0, bit_bg.getWidth(), bit_bg.getHeight()), new Rect(0, 0, width, height), bgPaint);//遮罩层
        canvas.drawBitmap(bit_circle, new Rect(0, 0, circle_d, circle_d), new Rect((int) Switch_x - height / 2, 0, (int) Switch_x + height / 2, height), paint);
        canvas.restoreToCount(layerID);
    }

    /**
     * 由列表转发的触摸事件，首次调用时记录当前x坐标
     */
    public boolean setonT(MotionEvent event) {
        if (!isslide) {
            // Only the first forwarded event sets the drag origin; isslide stays true until
            // ACTION_UP clears it.
            mov_x = event.getX();
            isslide = true;
        }
        return onTouchEvent(event);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes the event even when it is ignored.
        if (isAdministrator == null) {
            return true;
        }
        if (!isAdministrator) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mSlideListView != null) {
                    // Registers this view with the list's touch listener for the rest of the
                    // press; ACTION_UP clears it again.
                    mSlideListView.mTouchListener.setslide(this);
                }
                DOWN_x = event.getX();
                // A press counts as grabbing the thumb only when x lies strictly within height/2
                // of Switch_x.
                if ((event.getX() < Switch_x + height / 2) & (event.getX() > Switch_x - height / 2)) {//判断点击处
                    isswitch = true;
                    mov_x = event.getX();
                } else {
                    isswitch = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a press on the thumb drags it: inside the limits it follows the finger; past
                // either limit it is clamped to max or min.
                if (isswitch && (max > Switch_x + event.getX() - mov_x) & (min < Switch_x + event.getX() - mov_x)) {
                    Switch_x = Switch_x + event.getX() - mov_x;
                    mov_x = event.getX();
                    invalidate();//重新绘制界面
                } else if (isswitch && max < Switch_x + event.getX() - mov_x) {
                    Switch_x = max;
                    mov_x = event.getX();
                    invalidate();//重新绘制界面
                } else if (isswitch && min > Switch_x + event.getX() - mov_x) {
                    Switch_x = min;
                    mov_x = event.getX();
                    invalidate();//重新绘制界面
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mSlideListView != null) {
                    mSlideListView.mTouchListener.setslide(null);
                }
                isslide = false;
                // A release within 10 pixels of the press toggles the switch wherever it landed;
                // for example, down at 30 and up at 38 flips the state.
                if (DOWN_x <= event.getX() + 10 & DOWN_x >= event.getX() - 10) {//当X轴变化过小时，Switch开关反向
                    MysetCheck(!check);
                } else {
                    // Otherwise the thumb's half decides the state: with width 100, a thumb
                    // released at 60 exceeds 50, so the switch turns on.
                    if (Switch_x > width / 2) {//当X轴变化过大时，Switch状态由当前位置决定
                        MysetCheck(true);
                    } else {
                        MysetCheck(false);
                    }
                }
                break;

        }
        return true;
    }
}
