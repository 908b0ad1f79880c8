/*
 * Shows a vertical wheel of strings centred on mCurrentSelected and shifted by mMoveLen while
 * dragging. Touch moves feed doMove, which turns the accumulated offset into whole-row steps and
 * fires the callback once for each move that changes the selection. On release, settle animates
 * the leftover offset back to zero. onSizeChanged derives the row height and text size range from
 * the view height.
 */
package com.tortanix.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 滚轮选择器. The selected item sits in the middle, the others above and below get
 * smaller and fainter; dragging up or down moves the selection one item per row height, and on
 * release the wheel settles on the nearest item.
 */
public class PickerView extends View {

    private static final int SHOW_COUNT = 5;//可见行数
    private static final int COLOR_SELECT = 0xFF1E88E5;//选中文字颜色
    private static final int COLOR_NORMAL = 0xFF333333;//其他文字颜色

    /**
     * setData stores the caller's list itself, so later changes to that list appear at the next
     * draw.
     */
    private List<String> mDataList = new ArrayList<String>();
    private int mCurrentSelected = 0;//选中的位置

    private Paint mPaint;
    private float mMaxTextSize;
    private float mMinTextSize;
    private float mItemHeight;//行高

    /**
     * After each doMove it stays within half a row either way, because any larger offset is turned
     * into a selection step.
     */
    private float mMoveLen = 0;//拖动的偏移 (向下为正)
    private float mLastDownY;
    private ValueAnimator mAnimator;

    private IBtnPickerupdate mIBtn;
    private int id;

    //选择改变时的回调
    public interface IBtnPickerupdate {
        void update(String text, int position, int id);
    }

    public PickerView(Context context) {
        super(context);
        init();
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    //设置选择改变的回调, id 原样返回
    public void SetmIBtn(IBtnPickerupdate mIBtn, int id) {
        this.mIBtn = mIBtn;
        this.id = id;
    }

    public void setData(List<String> datas) {
        mDataList = datas;
        mCurrentSelected = 0;
        mMoveLen = 0;
        invalidate();
    }

    //选中与 selected 相同的一项, 没有则不变
    public void setSelected(String selected) {
        // indexOf matches with equals, so with duplicates the first equal entry wins; no callback
        // fires.
        int i = mDataList.indexOf(selected);
        if (i >= 0) {
            cancelAnimator();
            mCurrentSelected = i;
            mMoveLen = 0;
            invalidate();
        }
    }

    //得到选择的字符
    public String getSelect() {
        if (mCurrentSelected < 0 || mCurrentSelected >= mDataList.size()) {
            return "";
        }
        return mDataList.get(mCurrentSelected);
    }

    //得到选择的位置
    public int getPostion() {
        return mCurrentSelected;
    }

    //得到选择的字符, 第0项 (例如 "关闭") 返回 "0"
    public String getSelect_0() {
        // Position 0 returns "0" whatever its text, and so does an empty list, where the position
        // is also 0.
        if (mCurrentSelected == 0) {
            return "0";
        }
        return getSelect();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a height of 500 gives 100px rows, 55px maximum text and 27.5px minimum text.
        mItemHeight = h / (float) SHOW_COUNT;
        mMaxTextSize = mItemHeight * 0.55f;
        mMinTextSize = mMaxTextSize / 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度不定时按 5 行, 每行 40dp
        int defHeight = (int) (SHOW_COUNT * 40 * getResources().getDisplayMetrics().density);
        // At density 2 the 400px default is kept when the height is unspecified, capped by the
        // parent under AT_MOST, and replaced by an exact size.
        int height = resolveSize(defHeight, heightMeasureSpec);
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDataList.isEmpty() || mItemHeight <= 0) {
            return;
        }
        // half is 3, so up to seven rows are drawn, one more above and below the five visible, so
        // rows entering during a drag are already painted.
        int half = SHOW_COUNT / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int position = mCurrentSelected + i;
            if (position < 0 || position >= mDataList.size()) {
                continue;
            }
            drawText(canvas, mDataList.get(position), i * mItemHeight + mMoveLen, i == 0);
        }
    }

    //offset: 到中线的距离
    private void drawText(Canvas canvas, String text, float offset, boolean select) {
        float scale = parabola(getHeight() / 2f, offset);
        // Example with a height of 500: offset 100 gives scale 1 - 0.16 = 0.84, size 27.5 * 0.84 +
        // 27.5 ≈ 50.6 and alpha 155 * 0.84 + 100 ≈ 230; at offset 250 the scale is 0.
        mPaint.setTextSize((mMaxTextSize - mMinTextSize) * scale + mMinTextSize);
        mPaint.setColor(select ? COLOR_SELECT : COLOR_NORMAL);
        mPaint.setAlpha((int) ((255 - 100) * scale + 100));
        Paint.FontMetricsInt fmi = mPaint.getFontMetricsInt();
        // Subtracting the midpoint of top and bottom centres the glyphs on the row line instead of
        // placing the baseline there.
        float y = getHeight() / 2f + offset - (fmi.bottom / 2f + fmi.top / 2f);
        canvas.drawText(text, getWidth() / 2f, y, mPaint);
    }

    //距离中线越远越小: 1 (中线) .. 0 (边缘)
    private float parabola(float zero, float x) {
        float f = (float) (1 - Math.pow(x / zero, 2));
        return f < 0 ? 0 : f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDataList.isEmpty()) {
            // Returning false with no data lets the touch pass to other views.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelAnimator();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                mLastDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                doMove(event.getY() - mLastDownY);
                mLastDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                break;
        }
        return true;
    }

    //向下拖 (dy>0) 选中上一项, 向上拖选中下一项; 两端不再移动
    private void doMove(float dy) {
        mMoveLen += dy;
        int old = mCurrentSelected;
        // Example with 100px rows at index 5: a 260px downward drag goes 260, 160, 60, -40 and
        // stops at index 2, and the callback fires once with index 2.
        while (mMoveLen > mItemHeight / 2 && mCurrentSelected > 0) {
            mCurrentSelected--;
            mMoveLen -= mItemHeight;
        }
        while (mMoveLen < -mItemHeight / 2 && mCurrentSelected < mDataList.size() - 1) {
            mCurrentSelected++;
            mMoveLen += mItemHeight;
        }
        // At index 0 a downward offset is dropped, and at the last index an upward one, so the
        // wheel cannot be pulled past its ends.
        if (mCurrentSelected == 0 && mMoveLen > 0) {
            mMoveLen = 0;
        }
        if (mCurrentSelected == mDataList.size() - 1 && mMoveLen < 0) {
            mMoveLen = 0;
        }
        if (old != mCurrentSelected) {
            performSelect();
        }
        invalidate();
    }

    //松手后回到中线
    private void settle() {
        cancelAnimator();
        // The selection already changed during the drag; settling only recentres the rows over
        // 150ms and fires no callback.
        if (mMoveLen == 0) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mMoveLen, 0);
        mAnimator.setDuration(150);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mMoveLen = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    private void cancelAnimator() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    private void performSelect() {
        if (mIBtn != null) {
            // The id given to SetmIBtn comes back unchanged, so one listener can tell several
            // pickers apart.
            mIBtn.update(getSelect(), mCurrentSelected, id);
        }
    }
}
