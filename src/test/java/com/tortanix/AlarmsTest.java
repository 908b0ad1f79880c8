/*
 * Drives the alarms tab of the main screen: opening it, picking a day from the calendar popup,
 * reading and cancelling listed alarms, refreshing, and seeing how alarms already stored cut a
 * reply short. Each test logs in through AppCase, finds the News fragment and waits for its first
 * getAllAlarmInfo request. Counts of later requests are then compared against that start.
 */
package com.tortanix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tortanix.calendar.CalendarCard;
import com.tortanix.calendar.CalendarViewAdapter;
import com.tortanix.calendar.CustomDate;
import com.tortanix.db.AlarmInfo_db;
import com.tortanix.gps.R;
import com.tortanix.main.MainActivity;
import com.tortanix.main.News;
import com.tortanix.responsebean.AlarmInfoBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Calendar;

public class AlarmsTest extends AppCase {

	/**
	 * Clicks the alarms tab, then searches the child fragments of mPlanetFragment for News;
	 * finding none fails the test.
	 */
	private News news(MainActivity main) {
		main.findViewById(R.id.tab_news).performClick();
		for (Fragment f : main.mPlanetFragment.getChildFragmentManager().getFragments()) {
			if (f instanceof News) {
				return (News) f;
			}
		}
		throw new AssertionError("no alarms tab");
	}

	/**
	 * A down and an up at one point, 50 ms apart, reach the view's touch handling with a position,
	 * which performClick does not carry.
	 */
	private static void tap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	// A day picked on the calendar is fetched, stored and listed; pull to refresh; cancel on 112 (also before another code)
	@Test
	public void dayFromCalendarListedRefreshedAndCancelled() throws Exception {
		MainActivity main = login();
		News news = news(main);
		waitUntil("today's alarms asked", () -> sent("getAllAlarmInfo").size() > 0);
		main.findViewById(R.id.ima_right).performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		Calendar now = Calendar.getInstance();
		// Counts months as year * 12 + month, with Calendar.MONTH starting at 0, and presses the
		// previous-month button once per month back to the seed's month; at or before that month
		// the loop does not run.
		for (int i = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) - (2025 * 12 + 5); i > 0; i--) {
			pop.findViewById(R.id.activity_user_calendar_PreMonthBtn).performClick();
		}
		idle(200);
		ViewPager pager = pop.findViewById(R.id.activity_user_calendar_Viewpager);
		// The adapter reuses three cards in turn, so the shown card is at the current page modulo
		// 3; the tap aims at (2 + 0.5) / 7 of its width and (1 + 0.5) / 6 of its height.
		CalendarCard card = ((CalendarViewAdapter<CalendarCard>) pager.getAdapter()).getAllItems()[pager.getCurrentItem() % 3];
		// June 2025 starts on a Sunday: the 10th is in row 1, column 2
		tap(card, card.getWidth() * 2.5f / 7, card.getHeight() * 1.5f / 6);
		ListView list = news.getView().findViewById(R.id.listView);
		// The tap sets off the fetch for that day, so the test polls until four rows are listed.
		waitUntil("the day's 4 alarms listed", () -> list.getAdapter().getCount() == 4);
		int asked = sent("getAllAlarmInfo").size();
		// The latest request's startTime begins with the seed day; its first ten characters are
		// the date.
		assertEquals(SEED_DAY, sent("getAllAlarmInfo").get(asked - 1).arg.get("startTime").getAsString().substring(0, 10));
		String[] titles = main.getResources().getStringArray(R.array.alert_title);
		View row = list.getAdapter().getView(0, null, list);
		// Row 0's title joins two entries of alert_title with a line break, and row 0 shows the
		// cancel button while row 1 does not.
		assertEquals(titles[22] + "\n" + titles[1], ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.button).getVisibility());
		assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.button).getVisibility());
		// Cancelling sends a CANCEL instruction for the online tracker, which the poll reads as
		// the server's last instruction.
		row.findViewById(R.id.button).performClick();
		waitUntil("cancel sent", () -> ("CMDT " + IMEI_ONLINE + " CANCEL").equals(server.lastInstruction()));
		// The refresh listener is private, so it is read by reflection and called directly,
		// running what a pull gesture would run.
		Field l = SwipeRefreshLayout.class.getDeclaredField("mListener");
		l.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) l.get(news.getView().findViewById(R.id.swipe_refresh))).onRefresh();
		waitUntil("refreshed", () -> sent("getAllAlarmInfo").size() > asked);
	}

	// AlarmInfo_db: a reply's rows are stored until one whose id is already known
	@Test
	public void storingStopsAtAKnownId() {
		MainActivity main = login();
		News news = news(main);
		waitUntil("today's alarms asked", () -> sent("getAllAlarmInfo").size() > 0);
		// An alarm stored beforehand with id 100003, so storing stops when the reply reaches that
		// id.
		AlarmInfoBean known = new AlarmInfoBean();
		known.id = "100003";
		known.macId = IMEI_ONLINE;
		known.alarmTypeS = "103";
		known.setAlarmDate("2025-06-10 10:40:00");
		AlarmInfo_db.adduser(main, known);
		// Asks for the seed day directly through MyDate instead of through the calendar.
		news.MyDate(new CustomDate(2025, 6, 10));
		ListView list = news.getView().findViewById(R.id.listView);
		waitUntil("stored rows listed", () -> list.getAdapter().getCount() == 2);
		// Half a second more with the count unchanged shows the two rows are final, not a moment
		// before more arrive.
		idle(500);
		assertEquals(2, list.getAdapter().getCount());
	}
}
