/*
 * Draws a tab item as a square icon above a one-line label. Each is painted twice, once grey and
 * once in the tab colour, with complementary alphas taken from mAlpha. onMeasure fixes the icon
 * rectangle and drops the cached bitmap, and getIconBitmap renders the drawable at that size on
 * the next draw. onDraw tints the bitmap with SRC_IN, so only the icon's shape is filled.
 */
package com.tortanix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.tortanix.gps.R;

/**
 * Description: 底部标签, an icon over a text. setIconAlpha(0..1) blends both from grey (0) to the
 * tab colour (1); attrs icon, color, text, text_size.
 */
public class ChangeColorIconWithText extends View {

    private static final int COLOR_NORMAL = 0xFF555555;//未选中的颜色

    private Drawable mIcon;
    private int mColor = 0xFF45C01A;
    private String mText = "";
    private int mTextSize;

    private float mAlpha = 0f;//0 未选中, 1 选中

    private Bitmap mIconBitmap;//图标 (按绘制尺寸)
    private Rect mIconRect = new Rect();
    private Rect mTextBound = new Rect();
    private Paint.FontMetrics mFontMetrics;
    private Paint mIconPaint;
    private Paint mTextPaint;

    public ChangeColorIconWithText(Context context) {
        this(context, null);
    }

    public ChangeColorIconWithText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics());
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChangeColorIconWithText);
        mIcon = a.getDrawable(R.styleable.ChangeColorIconWithText_icon);
        mColor = a.getColor(R.styleable.ChangeColorIconWithText_color, mColor);
        String text = a.getString(R.styleable.ChangeColorIconWithText_text);
        if (text != null) {
            mText = text;
        }
        mTextSize = a.getDimensionPixelSize(R.styleable.ChangeColorIconWithText_text_size, mTextSize);
        a.recycle();

        mIconPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(mTextSize);
        // Text bounds and font metrics are computed once from the constructor's text and size,
        // then reused by every measure and draw.
        mTextPaint.getTextBounds(mText, 0, mText.length(), mTextBound);
        mFontMetrics = mTextPaint.getFontMetrics();
    }

    //设置透明度 0..1 并重绘
    public void setIconAlpha(float alpha) {
        // Clamped, so 1.3 draws as fully selected and -0.2 as unselected.
        mAlpha = Math.max(0f, Math.min(1f, alpha));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 图标为正方形, 边长取宽和 (高 - 文字高) 中较小者
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        // Label height from ascent to descent, rounded up; the icon gets whatever height remains
        // above it.
        int textHeight = (int) Math.ceil(mFontMetrics.descent - mFontMetrics.ascent);
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - textHeight;
        // Example: a 100x120 measure with no padding and 16px of text gives width 100, height 104,
        // side 100, left 0, top 2. Negative space clamps side to 0.
        int side = Math.max(0, Math.min(width, height));
        int left = getPaddingLeft() + (width - side) / 2;
        int top = getPaddingTop() + (height - side) / 2;
        mIconRect.set(left, top, left + side, top + side);
        // Cleared so the next draw renders the drawable at the new side length.
        mIconBitmap = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rounded up: mAlpha 0.5 gives 128, so the coloured pass is at 128 and the grey pass at
        // 127, always summing to 255.
        int alpha = (int) Math.ceil(255 * mAlpha);
        Bitmap icon = getIconBitmap();
        if (icon != null) {
            // 灰色图标淡出, 着色图标淡入
            mIconPaint.setColorFilter(new PorterDuffColorFilter(COLOR_NORMAL, PorterDuff.Mode.SRC_IN));
            mIconPaint.setAlpha(255 - alpha);
            canvas.drawBitmap(icon, mIconRect.left, mIconRect.top, mIconPaint);
            // SRC_IN keeps the icon's own alpha and replaces its colours with the filter colour,
            // so any drawable becomes a flat tinted shape.
            mIconPaint.setColorFilter(new PorterDuffColorFilter(mColor, PorterDuff.Mode.SRC_IN));
            mIconPaint.setAlpha(alpha);
            canvas.drawBitmap(icon, mIconRect.left, mIconRect.top, mIconPaint);
        }
        // 文字同样从灰色过渡到标签颜色
        float x = getMeasuredWidth() / 2f - mTextBound.width() / 2f;
        // ascent is negative, so subtracting it puts the top of the text at the icon's bottom
        // edge.
        float y = mIconRect.bottom - mFontMetrics.ascent;
        mTextPaint.setColor(COLOR_NORMAL);
        mTextPaint.setAlpha(255 - alpha);
        canvas.drawText(mText, x, y, mTextPaint);
        mTextPaint.setColor(mColor);
        mTextPaint.setAlpha(alpha);
        canvas.drawText(mText, x, y, mTextPaint);
    }

    //把图标 (任意 Drawable) 画成绘制尺寸的位图
    private Bitmap getIconBitmap() {
        // With no icon or a zero-size rectangle, as before the first measure, the icon is skipped
        // and only the text is drawn.
        if (mIcon == null || mIconRect.width() <= 0) {
            return null;
        }
        if (mIconBitmap == null) {
            mIconBitmap = Bitmap.createBitmap(mIconRect.width(), mIconRect.height(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(mIconBitmap);
            c.drawColor(Color.TRANSPARENT);
            mIcon.setBounds(0, 0, mIconRect.width(), mIconRect.height());
            mIcon.draw(c);
        }
        return mIconBitmap;
    }
}
