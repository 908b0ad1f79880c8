/*
 * Turns touch gestures on SlideBaseAdapter rows into sideways slides of each row's front view.
 * Both touch overrides give every event to the inner SlideTouchListener first. On a down it
 * decides whether to close the open row, it claims a clearly horizontal move, and on release it
 * snaps the row open or shut. The listener keeps the pressed row and the single open row with its
 * position. Adapter changes, mode changes and setAdapter all call closeNow, so no reused view
 * keeps an offset.
 */
package com.tortanix.mylistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tortanix.mylistview.SlideBaseAdapter.SlideItemView;
import com.tortanix.view.MySwitchView;

/**
 * ListView whose rows (SlideBaseAdapter) slide sideways to show their back view: RIGHT shows the
 * right back view by a swipe to the left, LEFT the left one by a swipe to the right, BOTH either,
 * NONE neither. One row is open at a time; a touch outside its back view closes it. Open and close
 * are reported to the SlideItemListener.
 * <p>
 * A MySwitchView in a row registers itself with mTouchListener.setslide while it is pressed; the
 * list then neither slides the row nor scrolls, and hands the moves it gets to the switch.
 */
public class SlideListView extends ListView {

	public enum SlideMode {
		LEFT, RIGHT, BOTH, NONE
	}

	private SlideMode mSlideMode = SlideMode.NONE;
	public SlideTouchListener mTouchListener;
	private SlideItemListener mSlideItemListener;

	private ListAdapter mAdapter;
	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// 数据改变后行会被复用: 立即关闭
			mTouchListener.closeNow();
		}

		@Override
		public void onInvalidated() {
			mTouchListener.closeNow();
		}
	};

	public SlideListView(Context context) {
		super(context);
		init(context);
	}

	public SlideListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SlideListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mTouchListener = new SlideTouchListener(ViewConfiguration.get(context).getScaledTouchSlop());
	}

	public void setSlideMode(SlideMode slideMode) {
		// Closing first keeps an open row from staying at an offset the new mode would not allow.
		mTouchListener.closeNow();
		mSlideMode = slideMode;
	}

	public void setSlideItemListener(SlideItemListener slideItemListener) {
		mSlideItemListener = slideItemListener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Field initializers run only after the ListView constructor returns, so at this point
		// both mTouchListener and mObserver are still null and only the plain adapter is set.
		if (mTouchListener == null) {
			// 父类构造中调用 (android:entries)
			super.setAdapter(adapter);
			return;
		}
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mTouchListener.closeNow();
		super.setAdapter(adapter);
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mTouchListener.onInterceptTouchEvent(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mTouchListener.onTouchEvent(ev)) {
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 滑动处理
	 */
	public class SlideTouchListener {
		private int mTouchSlop;
		private MySwitchView mSwitch;// 正在按下的开关

		private float mDownX, mDownY;
		private int mDownPosition = INVALID_POSITION;
		private SlideItemView mDownItem;
		private boolean isSliding = false;// 正在滑动一行
		private boolean isConsume = false;// 这次触摸只用来关闭已打开的行
		private float mStartTranslation;

		private SlideItemView mOpenItem;// 已打开的行
		private int mOpenPosition = INVALID_POSITION;

		SlideTouchListener(int touchSlop) {
			mTouchSlop = touchSlop;
		}

		/**
		 * 开关按下时设置, 抬起时清空 (null)
		 */
		public void setslide(MySwitchView mySwitchView) {
			mSwitch = mySwitchView;
		}

		boolean onInterceptTouchEvent(MotionEvent ev) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				isSliding = false;
				isConsume = false;
				mDownX = ev.getX();
				mDownY = ev.getY();
				mDownPosition = pointToPosition((int) mDownX, (int) mDownY);
				mDownItem = getItemView(mDownPosition);
				// A down on another row, or on the open row's covered front, closes that row and
				// claims the whole gesture, so the list neither scrolls nor clicks. A down on the
				// exposed back view passes on to the row's views.
				if (mOpenItem != null && (mDownItem != mOpenItem || !isOnBackView(mOpenItem, mDownX))) {
					close(true);
					isConsume = true;
					return true;
				}
				return false;
			case MotionEvent.ACTION_MOVE:
				if (mSwitch != null || mDownItem == null || !canSlide(mDownItem)) {
					return false;
				}
				float dx = ev.getX() - mDownX;
				float dy = ev.getY() - mDownY;
				// With a slop of 16, dx 20 and dy 5 start a slide, while dx 20 and dy 25 stay a
				// vertical scroll.
				if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
					isSliding = true;
					// Starting from the current translation lets an open row be dragged from where
					// it is. Resetting mDownX keeps the row from jumping by the slop distance.
					mStartTranslation = mDownItem.front.getTranslationX();
					mDownX = ev.getX();
					if (getParent() != null) {
						// Keeps an outer container from taking the gesture back once the row is
						// sliding.
						getParent().requestDisallowInterceptTouchEvent(true);
					}
					return true;
				}
				return false;
			default:
				return false;
			}
		}

		boolean onTouchEvent(MotionEvent ev) {
			int action = ev.getAction();
			if (mSwitch != null) {
				// 交给开关 (换算到开关的坐标)
				if (action != MotionEvent.ACTION_DOWN) {
					// The event is copied because the framework owns ev, and the copy is recycled
					// once the switch has it.
					MotionEvent event = MotionEvent.obtain(ev);
					offsetToSwitch(event);
					mSwitch.setonT(event);
					event.recycle();
				}
				return true;
			}
			// Swallows the rest of a closing gesture until the finger lifts.
			if (isConsume) {
				if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
					isConsume = false;
				}
				return true;
			}
			if (!isSliding || mDownItem == null) {
				// Returning false leaves taps and vertical scrolling to ListView.
				return false;
			}
			switch (action) {
			case MotionEvent.ACTION_MOVE:
				// For example, an open row at -120 with the finger 50 px right of the slide start
				// gives -70, which setTranslation then clamps.
				setTranslation(mDownItem, mStartTranslation + ev.getX() - mDownX);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				isSliding = false;
				// 超过背景宽度的一半则打开, 否则关闭
				float tx = mDownItem.front.getTranslationX();
				// With a right back view 200 wide, a release at -120 opens fully to -200, while a
				// release at -80 slides back to 0. The earlier clamp already held tx at 0 on any
				// side the mode disallows.
				if (tx < 0 && mDownItem.rightBack != null && -tx > mDownItem.rightBack.getWidth() / 2f) {
					open(mDownItem, mDownPosition, -mDownItem.rightBack.getWidth());
				} else if (tx > 0 && mDownItem.leftBack != null && tx > mDownItem.leftBack.getWidth() / 2f) {
					open(mDownItem, mDownPosition, mDownItem.leftBack.getWidth());
				} else {
					if (mOpenItem == mDownItem) {
						close(true);
					} else {
						animateTo(mDownItem, 0);
					}
				}
				break;
			}
			return true;
		}

		private SlideItemView getItemView(int position) {
			if (position == INVALID_POSITION) {
				return null;
			}
			// Children are only the visible rows, so the position is shifted: position 12 with
			// first visible 10 is child 2.
			View v = getChildAt(position - getFirstVisiblePosition());
			if (v instanceof SlideItemView && ((SlideItemView) v).front != null) {
				return (SlideItemView) v;
			}
			return null;
		}

		private boolean canSlide(SlideItemView item) {
			// Equal bounds mean no range; for example, mode LEFT on a row with only a right back
			// view gives 0 and 0.
			return getMinTranslation(item) < getMaxTranslation(item);
		}

		private float getMinTranslation(SlideItemView item) {
			if ((mSlideMode == SlideMode.RIGHT || mSlideMode == SlideMode.BOTH) && item.rightBack != null) {
				return -item.rightBack.getWidth();
			}
			return 0;
		}

		private float getMaxTranslation(SlideItemView item) {
			if ((mSlideMode == SlideMode.LEFT || mSlideMode == SlideMode.BOTH) && item.leftBack != null) {
				return item.leftBack.getWidth();
			}
			return 0;
		}

		/**
		 * x (list coordinates) lies on the part of the open row's back view that shows
		 */
		private boolean isOnBackView(SlideItemView item, float x) {
			float tx = item.front.getTranslationX();
			// Converts x to row coordinates. With row width 400 and tx -120, the right back shows
			// from ix 280 on, and a row at 0 shows none.
			float ix = x - item.getLeft();
			if (tx < 0) {
				return ix >= item.getWidth() + tx;
			} else if (tx > 0) {
				return ix <= tx;
			}
			return false;
		}

		private void setTranslation(SlideItemView item, float tx) {
			tx = Math.max(getMinTranslation(item), Math.min(getMaxTranslation(item), tx));
			item.front.setTranslationX(tx);
			showBack(item, tx);
		}

		private void showBack(SlideItemView item, float tx) {
			if (item.leftBack != null) {
				item.leftBack.setVisibility(tx > 0 ? View.VISIBLE : View.INVISIBLE);
			}
			if (item.rightBack != null) {
				item.rightBack.setVisibility(tx < 0 ? View.VISIBLE : View.INVISIBLE);
			}
		}

		private void animateTo(final SlideItemView item, final float tx) {
			item.front.animate().cancel();
			// When opening, the back view is shown before the front moves. When closing, only the
			// end action hides it, so it stays visible while the front slides back.
			if (tx != 0) {
				showBack(item, tx);
			}
			item.front.animate().translationX(tx).setDuration(150).withEndAction(new Runnable() {
				@Override
				public void run() {
					showBack(item, tx);
				}
			}).start();
		}

		private void open(SlideItemView item, int position, float tx) {
			if (mOpenItem != null && mOpenItem != item) {
				close(true);
			}
			animateTo(item, tx);
			mOpenItem = item;
			mOpenPosition = position;
			if (mSlideItemListener != null) {
				mSlideItemListener.onOpend(position, true);
			}
		}

		/**
		 * 关闭已打开的行 (动画)
		 */
		private void close(boolean touch) {
			if (mOpenItem == null) {
				return;
			}
			animateTo(mOpenItem, 0);
			int position = mOpenPosition;
			mOpenItem = null;
			mOpenPosition = INVALID_POSITION;
			if (mSlideItemListener != null) {
				mSlideItemListener.onClosed(position, touch);
			}
		}

		/**
		 * 立即关闭已打开或正在滑动的行
		 */
		void closeNow() {
			isSliding = false;
			// The row being dragged may not be the open row, so it is reset too, without a
			// callback.
			if (mDownItem != null) {
				mDownItem.front.animate().cancel();
				mDownItem.front.setTranslationX(0);
				showBack(mDownItem, 0);
			}
			if (mOpenItem == null) {
				return;
			}
			// Unlike close, the offset is reset at once with no animation, and listeners get
			// touch=false.
			mOpenItem.front.animate().cancel();
			mOpenItem.front.setTranslationX(0);
			showBack(mOpenItem, 0);
			int position = mOpenPosition;
			mOpenItem = null;
			mOpenPosition = INVALID_POSITION;
			if (mSlideItemListener != null) {
				mSlideItemListener.onClosed(position, false);
			}
		}

		/**
		 * Moves the event from list coordinates to the switch's.
		 */
		private void offsetToSwitch(MotionEvent event) {
			float ox = 0, oy = 0;
			View v = mSwitch;
			while (v != null && v != SlideListView.this) {
				// Each step adds the view's offset in its parent and removes the parent's scroll.
				// For example, a switch at left 300 in a front translated -50, in a row at left 0,
				// gives ox 250, so a list x of 260 becomes 10.
				ox += v.getLeft() + v.getTranslationX();
				oy += v.getTop() + v.getTranslationY();
				ViewParent p = v.getParent();
				if (!(p instanceof View)) {
					return;// 开关不在列表中
				}
				v = (View) p;
				ox -= v.getScrollX();
				oy -= v.getScrollY();
			}
			if (v != null) {
				event.offsetLocation(-ox, -oy);
			}
		}
	}
}
