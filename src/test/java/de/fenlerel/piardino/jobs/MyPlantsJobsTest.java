/*
 * Adds plants from their profiles, then reads the "my plants" list through the adapter's item
 * titles and checks that edits and removals persist across a restart. Two tests switch on the
 * water and fertilize preferences of the MyPlantsHandler singleton before adding plants. They then
 * check that reminders are on, and that the scheduled alarm and its service produce the
 * notification. Those two tests install a shadow that makes the activity's task id 1.
 */
package de.fenlerel.piardino.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import de.fenlerel.piardino.AppStart;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.provider.MyPlantsHandler;
import de.fenlerel.piardino.provider.NotificationService;
import de.fenlerel.piardino.templates.IListItem;

/** My plants and the plant reminder. */
public class MyPlantsJobsTest extends JobTest {
	/** A device's task id is a small number like the plant ids (here 1, the rose's); Robolectric's is 0. */
	@Implements(Activity.class)
	public static class TaskIdOne extends ShadowActivity {
		@Implementation
		protected int getTaskId() {
			// Every activity under this shadow reports task id 1.
			return 1;
		}
	}

	/** Adds the plants with the button on their profiles. */
	private void addFromProfiles(String... names) {
		// Opens each profile in turn and presses its add button. The order of names is the order
		// in which the plants are added.
		for (String name : names) {
			Ui.openProfile(app, name);
			tap("Add to my plants");
		}
	}

	/** Home, the plants tile, then "my plants"; returns the list's rows. */
	private List<String> openMyPlants() {
		Ui.home(app);
		Ui.plantSearch(app);
		app.main().findViewById(R.id.btn_my_plants).performClick();
		app.settle();
		GridView grid = Ui.grid(app);
		List<String> rows = new ArrayList<>();
		// Titles come from the adapter rather than the screen, so rows that are not laid out are
		// also counted.
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			rows.add(((IListItem<?>) grid.getAdapter().getItem(i)).getTitle());
		return rows;
	}

	@Test
	public void addListDetailAndRemove() throws Exception {
		addFromProfiles("Gloria", "Lavend");
		openMyPlants();
		tap("English lavender");
		((Spinner) app.main().findViewById(R.id.myplantdetail_location_spinner)).setSelection(1); // indoor
		((EditText) app.main().findViewById(R.id.myplantdetail_notes)).setText("Water from below");
		// Saves the location and notes chosen above, which the restart below reads back.
		tap(string(R.string.save));

		// read back after a new start
		app.stop();
		app = AppStart.launch(AppStart.SAMPLE_DATA); // storage permission granted before
		app.openMain();
		app.settle();
		// After the restart the rose is listed first, then an "Indoor" row, then the lavender
		// whose location was set to position 1.
		assertEquals(List.of("Hybrid tea rose 'Peace'", "Indoor", "English lavender"), openMyPlants());
		tap("English lavender");
		// The saved location and notes are restored into the detail screen.
		assertEquals(1, ((Spinner) app.main().findViewById(R.id.myplantdetail_location_spinner)).getSelectedItemPosition());
		assertEquals("Water from below", ((EditText) app.main().findViewById(R.id.myplantdetail_notes)).getText().toString());

		app.main().findViewById(R.id.myplantdetail_show_portrait_button).performClick();
		app.settle();
		tap("Remove from my plants");
		// After removal only the rose remains.
		assertEquals(List.of("Hybrid tea rose 'Peace'"), openMyPlants());
	}

	@Test
	@Config(shadows = TaskIdOne.class)
	public void phoneProfileSwitchesOnTheRemindersOfThePlantShown() {
		MyPlantsHandler handler = MyPlantsHandler.getInstance(app.main());
		// The preferences are set before the plants are added, because the test expects plant 2's
		// reminders to be on once the adding is done.
		handler.setWaterPref(true);
		handler.setFertilPref(true);
		addFromProfiles("Gloria", "Lavend");
		assertTrue(handler.isWaterReminderOn(2) && handler.isFertilizeReminderOn(2));
	}

	@Test
	@Config(qualifiers = "xlarge-land", shadows = TaskIdOne.class)
	public void reminderAlarmShowsTheNotification() throws Exception {
		MyPlantsHandler handler = MyPlantsHandler.getInstance(app.main());
		handler.setWaterPref(true);
		handler.setFertilPref(true);
		handler.setPreferredTime("18:00");
		addFromProfiles("Gloria", "Lavend");
		assertTrue(handler.isWaterReminderOn(2) && handler.isFertilizeReminderOn(2));

		// The next alarm must be due at 18, the preferred hour set above.
		ScheduledAlarm alarm = shadowOf((AlarmManager) app.main().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(18, at.get(Calendar.HOUR_OF_DAY));
		// the next care day (Monday or Tuesday by default), not the last one of the four weeks
		assertTrue(alarm.getTriggerAtMs() < System.currentTimeMillis() + 7 * 24 * 3600 * 1000L);
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		// Runs the notification service with the alarm's saved intent, as the alarm would have
		// done (flags 0, start id 1).
		Robolectric.buildService(NotificationService.class, fired).create().startCommand(0, 1);
		// the alarm's intent stays usable for the next care day
		alarm.operation.send();
		// Sending must not cancel the pending intent.
		assertFalse(shadowOf(alarm.operation).isCanceled());
		// The first posted notification carries the reminder title.
		Notification n = shadowOf((NotificationManager) app.main().getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		assertEquals("Piardino " + string(R.string.water_and_fertilize_reminder),
				n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
	}
}
