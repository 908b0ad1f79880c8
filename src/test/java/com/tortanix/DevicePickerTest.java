/*
 * Checks the device picker opened from the main screen's title. The title shows the selected IMEI.
 * Clicking it opens a popup list of devices with the current one checked. Choosing the other
 * device closes the popup and updates the title, the application's selected device and the map's
 * selected marker.
 */
package com.tortanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tortanix.application.MyApplication;
import com.tortanix.gps.R;
import com.tortanix.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@Config(qualifiers = "zh-rCN")
public class DevicePickerTest extends MapCase {

	// Tapping the other device in the title's picker selects it, retitles and redraws.
	@Test
	public void pickAnotherDevice() {
		MainActivity main = loginWithBoth();
		refresh(main);
		TextView title = main.findViewById(R.id.tv_title);
		assertEquals(IMEI_ONLINE, title.getText().toString());
		title.performClick();
		// The picker is a PopupWindow, so it is found through the application's latest popup
		// rather than through the activity's views.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = pop.getContentView().findViewById(R.id.listView);
		// Rows are filled asynchronously after the popup opens.
		waitUntil("the devices listed", () -> list.getChildCount() == 2);
		assertTrue(((RadioButton) list.getChildAt(0).findViewById(R.id.RadioButton)).isChecked());
		RadioButton other = list.getChildAt(1).findViewById(R.id.RadioButton);
		assertEquals(IMEI_OFFLINE, other.getText().toString());
		other.performClick();
		waitUntil("the picker closed", () -> !pop.isShowing());
		assertEquals(IMEI_OFFLINE, title.getText().toString());
		assertEquals(IMEI_OFFLINE, ((MyApplication) main.getApplication()).getUserRelevanceInfo(main).getMacId());
		// After the redraw the marker can briefly be absent, so it is null-checked before its icon
		// is read.
		waitUntil("the picked car drawn as the selected one", () -> marker(baiduMap(main), IMEI_OFFLINE) != null
				&& icon(marker(baiduMap(main), IMEI_OFFLINE)) == R.drawable.ico_car_off);
	}
}
