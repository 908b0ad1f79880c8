/*
 * Checks the voice-record tab: it opens the music tab, finds the Music fragment, lists one day's
 * records and plays and pauses the first row. ShadowMediaPlayer is given media info for the file
 * path the row downloads to, so the player can prepare that source.
 */
package com.tortanix;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.tortanix.calendar.CustomDate;
import com.tortanix.gps.R;
import com.tortanix.main.MainActivity;
import com.tortanix.main.Music;
import com.tortanix.url.Paths;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

public class RecordsTest extends AppCase {

	private static String label(ListView list) {
		// A fresh row view for position 0 is built each time, so the label reflects the adapter's
		// current state.
		return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.bt_record)).getText().toString();
	}

	// The day's records listed; a tap downloads and plays one, a second tap pauses it
	@Test
	public void dayListedAndTapPlaysThenPauses() {
		MainActivity main = login();
		main.findViewById(R.id.tab_music).performClick();
		Music music = null;
		for (Fragment f : main.mPlanetFragment.getChildFragmentManager().getFragments()) {
			// Keeps the last Music fragment found; if there is none, music stays null and the test
			// fails on first use.
			music = f instanceof Music ? (Music) f : music;
		}
		waitUntil("today's records asked", () -> sent("getVoiceRecord").size() > 0);
		// Picks the day, and the wait below expects two records for it.
		music.MyDate(new CustomDate(2025, 6, 10));
		ListView list = music.getView().findViewById(R.id.listView);
		waitUntil("the day's 2 records listed", () -> list.getAdapter().getCount() == 2);
		String path = new File(Paths.Music, "rec-200002.wav").getAbsolutePath();
		// MediaInfo(3000, 0): 3000 ms duration and no preparation delay, registered for that exact
		// path.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
		list.getAdapter().getView(0, null, list).findViewById(R.id.lin_record).performClick();
		// The first tap has to download before playing, hence the wait; the second tap's label
		// change to music_End is checked at once.
		waitUntil("playing", () -> label(list).equals(main.getString(R.string.music_play)));
		assertEquals("/audio/rec-200002.wav", sent("audio").get(0).path);
		list.getAdapter().getView(0, null, list).findViewById(R.id.lin_record).performClick();
		assertEquals(main.getString(R.string.music_End), label(list));
	}
}
