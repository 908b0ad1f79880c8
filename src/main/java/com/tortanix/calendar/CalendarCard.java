/*
 * Draws one month as a 7x6 day grid and turns taps into date choices. All cards of a popup share a
 * State object stored as the root view's tag: the month of the current page, the index of the card
 * showing it, and the selected day string. Each card works out its own month from its distance to
 * the current card, so a slide only changes the shared state and redraws every card. The listener
 * is called when the first card is built, on each slide, and on each tap inside the month.
 */
package com.tortanix.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日历卡片: one month as a grid of 6 weeks x 7 days (Sunday first). A tap on a day of the month
 * calls clickDate; leftSlide/rightSlide show the month before/after and call changeDate.
 * <p>
 * The cards of one popup take turns as the pager's pages (page % 3), so they share one state,
 * kept as the tag of the popup's root view: the month of the current page, which card shows it
 * and the day last tapped. A card that is not the current page shows the month before or after.
 */
public class CalendarCard extends View {

	private static final int TOTAL_COL = 7;// 7列
	private static final int TOTAL_ROW = 6;// 6行

	private static final int COLOR_TEXT = 0xFF333333;// 本月
	private static final int COLOR_OTHER = 0xFFBBBBBB;// 上月/下月
	private static final int COLOR_TODAY = 0xFFE53935;// 今天
	private static final int COLOR_SELECT = 0xFF1E88E5;// 选中
	private static final int COLOR_MARK = 0xFFFF9800;// 高亮日期的标记

	private OnCellClickListener mCellClickListener;
	private List<Date> mHighlight;// 需要标记的日期
	private State mState;
	private int mIndex;// 本卡片在 State.cards 中的位置

	private Paint mTextPaint;
	private Paint mCirclePaint;
	private float mCellWidth, mCellHeight;

	/**
	 * Finger movement smaller than the platform's touch slop still counts as a tap.
	 */
	private int mTouchSlop;
	private float mDownX, mDownY;

	/**
	 * 单元格点击的回调
	 */
	public interface OnCellClickListener {
		void clickDate(CustomDate date); // 点击日期

		void changeDate(CustomDate date); // 显示的月份改变
	}

	/**
	 * 同一弹窗的卡片共用
	 */
	private static class State {
		CustomDate show = new CustomDate();// 当前页显示的月份
		int current = 0;// 显示当前页的卡片
		String selected = "";// 最近点击的日期
		List<CalendarCard> cards = new ArrayList<CalendarCard>();
	}

	public CalendarCard(Context context, OnCellClickListener listener, List<Date> highlight,
			View root) {
		super(context);
		mCellClickListener = listener;
		mHighlight = highlight;
		Object tag = root.getTag();
		if (tag instanceof State) {
			mState = (State) tag;
		} else {
			mState = new State();
			root.setTag(mState);
		}
		// The card's index is its order of creation, which must match the pager's page % count for
		// getShowDate to pick the right neighbouring month.
		mIndex = mState.cards.size();
		mState.cards.add(this);

		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mCirclePaint.setStyle(Paint.Style.FILL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		// 第一张卡片是第一页
		if (mIndex == mState.current && mCellClickListener != null) {
			mCellClickListener.changeDate(getShowDate());
		}
	}

	/**
	 * 下一个月
	 */
	public void rightSlide() {
		slide(1);
	}

	/**
	 * 上一个月
	 */
	public void leftSlide() {
		slide(-1);
	}

	private void slide(int months) {
		// Example: December of year Y moved by one month gives January of Y+1.
		mState.show = addMonth(mState.show, months);
		// The sliding card becomes the current page, so its neighbours now show the months on
		// either side of it.
		mState.current = mIndex;
		for (CalendarCard card : mState.cards) {
			card.invalidate();
		}
		if (mCellClickListener != null) {
			mCellClickListener.changeDate(getShowDate());
		}
	}

	/**
	 * 本卡片显示的月份 (day 1): the current page's month, or the month after/before it for the
	 * next/previous page
	 */
	private CustomDate getShowDate() {
		int count = mState.cards.size();
		// The offset is this card's distance ahead of the current card, wrapped into 0..count-1.
		// With three cards and current 2, card 0 has offset 1 (next month), card 1 has offset 2 =
		// count-1 (previous month), and card 2 has offset 0.
		int offset = count == 0 ? 0 : (mIndex - mState.current + count) % count;
		if (offset == 1) {
			return addMonth(mState.show, 1);
		} else if (offset != 0 && offset == count - 1) {
			return addMonth(mState.show, -1);
		}
		// Adding zero months still returns a new day-1 copy, so callers never hold the shared show
		// object itself.
		return addMonth(mState.show, 0);
	}

	private static CustomDate addMonth(CustomDate date, int months) {
		// Counting months from year 0 keeps the carry simple: January of Y minus one month is
		// index 12Y-1, which gives month 12 of Y-1.
		int monthIndex = date.year * 12 + (date.month - 1) + months;
		return new CustomDate(monthIndex / 12, monthIndex % 12 + 1, 1);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		// 高度不定时单元格为正方形
		int height = resolveSize(width * TOTAL_ROW / TOTAL_COL, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mCellWidth = w / (float) TOTAL_COL;
		mCellHeight = h / (float) TOTAL_ROW;
		// The digits take 40% of the smaller cell side, so they fit cells that are not square.
		mTextPaint.setTextSize(Math.min(mCellWidth, mCellHeight) * 0.4f);
	}

	/**
	 * 第 cell 格 (0..41) 的日期
	 */
	private CustomDate getCellDate(CustomDate show, int cell) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(show.year, show.month - 1, 1);
		// Steps back by day 1's weekday counted from Sunday, so cell 0 is the Sunday on or before
		// day 1. Example: a month starting on Wednesday (DAY_OF_WEEK 4) puts day 1 in cell 3, and
		// cell 0 falls three days earlier in the previous month.
		c.add(Calendar.DAY_OF_MONTH, cell - (c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
		return new CustomDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
				c.get(Calendar.DAY_OF_MONTH));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		CustomDate show = getShowDate();
		// Today, the selection and highlighted days are all compared as yyyy-MM-dd strings.
		String today = new CustomDate().toDateString();
		List<String> marks = new ArrayList<String>();
		if (mHighlight != null) {
			for (Date d : mHighlight) {
				Calendar c = Calendar.getInstance();
				c.setTime(d);
				marks.add(new CustomDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
						c.get(Calendar.DAY_OF_MONTH)).toDateString());
			}
		}
		float radius = Math.min(mCellWidth, mCellHeight) * 0.4f;
		Paint.FontMetrics fm = mTextPaint.getFontMetrics();
		// Cells outside the shown month are drawn grey and never get the selection circle, the
		// today colour or a mark.
		for (int cell = 0; cell < TOTAL_ROW * TOTAL_COL; cell++) {
			CustomDate date = getCellDate(show, cell);
			String str = date.toDateString();
			float cx = (cell % TOTAL_COL + 0.5f) * mCellWidth;
			float cy = (cell / TOTAL_COL + 0.5f) * mCellHeight;
			boolean inMonth = date.month == show.month;
			int color = inMonth ? COLOR_TEXT : COLOR_OTHER;
			// The selection takes precedence over today: a selected today is drawn white on the
			// blue circle.
			if (inMonth && str.equals(mState.selected)) {
				mCirclePaint.setColor(COLOR_SELECT);
				canvas.drawCircle(cx, cy, radius, mCirclePaint);
				color = 0xFFFFFFFF;
			} else if (inMonth && str.equals(today)) {
				color = COLOR_TODAY;
			}
			if (inMonth && marks.contains(str)) {
				mCirclePaint.setColor(COLOR_MARK);
				// The mark is a small dot below the number, three quarters of the radius down from
				// the cell centre.
				canvas.drawCircle(cx, cy + radius * 0.75f, radius * 0.12f, mCirclePaint);
			}
			mTextPaint.setColor(color);
			// Subtracting half of ascent+descent centres the digits vertically on cy, since ascent
			// is negative and descent positive.
			canvas.drawText(String.valueOf(date.day), cx, cy - (fm.ascent + fm.descent) / 2,
					mTextPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			// 没有滑动才算点击
			if (Math.abs(event.getX() - mDownX) < mTouchSlop
					&& Math.abs(event.getY() - mDownY) < mTouchSlop && mCellWidth > 0
					&& mCellHeight > 0) {
				// Uses the down position, which lies within the slop of the up position anyway.
				int col = (int) (mDownX / mCellWidth);
				int row = (int) (mDownY / mCellHeight);
				if (col >= 0 && col < TOTAL_COL && row >= 0 && row < TOTAL_ROW) {
					clickCell(row * TOTAL_COL + col);
				}
			}
			break;
		}
		// Returning true for every event, DOWN included, keeps this view receiving the rest of the
		// gesture up to UP.
		return true;
	}

	/**
	 * 只有本月的日期可以点击
	 */
	private void clickCell(int cell) {
		CustomDate show = getShowDate();
		CustomDate date = getCellDate(show, cell);
		if (date.month != show.month) {
			return;
		}
		// The selection is shared, so the tapped day also shows as selected on any card that later
		// displays that month.
		mState.selected = date.toDateString();
		for (CalendarCard card : mState.cards) {
			card.invalidate();
		}
		if (mCellClickListener != null) {
			mCellClickListener.clickDate(date);
		}
	}
}
