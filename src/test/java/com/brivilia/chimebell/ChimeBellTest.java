/*
 * Robolectric tests drive the ChimeBell activity through the view calls a user would make and then
 * check its state. Helpers read the bell's background as a drawable resource id. Others pick
 * spinner positions or grid chips. Two more reach by reflection into the activity's private sound
 * manager and its SoundPool to count plays per raw clip. The controller field serves both launch()
 * and the pause and resume calls, so the lifecycle tests act on the activity that launch()
 * returned.
 */
package com.brivilia.chimebell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool.Playback;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ChimeBellTest {
	/**
	 * JUnit makes a new test-class instance for each test method, so each test gets an unused
	 * controller that launch() may set up once.
	 */
	private final ActivityController<ChimeBell> controller = Robolectric.buildActivity(ChimeBell.class);

	private ChimeBell launch() {
		return controller.setup().get();
	}

	private static View bell(ChimeBell activity) {
		return activity.findViewById(R.id.imageview_chimebell);
	}

	private static int background(ChimeBell activity) {
		// Gives the resource id the background drawable was inflated from, so the assertions can
		// compare it with R.drawable constants.
		return shadowOf(bell(activity).getBackground()).getCreatedFromResId();
	}

	private static void chooseSound(ChimeBell activity, int position) {
		((Spinner) activity.findViewById(R.id.spinner_sound)).setSelection(position);
		// The spinner reports a selection through the main looper, so idling it runs the
		// activity's listener before the next bell click reads the chosen sound.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void chooseColour(ChimeBell activity, int position) {
		GridView grid = activity.findViewById(R.id.gridview_backgroundcolor);
		// The child index doubles as the adapter position and the item id, which holds while the
		// grid shows its chips from the first one.
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	private static SoundManager soundManager(ChimeBell activity) {
		// Reflection on private field names, so renaming mSoundManager or mSoundPool breaks these
		// helpers.
		return ReflectionHelpers.getField(activity, "mSoundManager");
	}

	private static List<Playback> playbacks(ChimeBell activity, int clip) {
		SoundPool pool = ReflectionHelpers.getField(soundManager(activity), "mSoundPool");
		// The playback list builds up over the pool's whole life, so counts include earlier clicks
		// made on the same SoundManager.
		return shadowOf(pool).getResourcePlaybacks(clip);
	}

	@Test
	public void launchShowsYellowBellFirstSoundFiveChipsAndCaulyAd() {
		ChimeBell activity = launch();
		Spinner sounds = activity.findViewById(R.id.spinner_sound);
		GridView chips = activity.findViewById(R.id.gridview_backgroundcolor);

		assertEquals(R.drawable.btn_chimebell_yellow, background(activity));
		assertEquals(8, sounds.getCount());
		assertEquals(0, sounds.getSelectedItemPosition());
		assertEquals(5, chips.getAdapter().getCount());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.adview_cauly).getVisibility());
	}

	/**
	 * Spinner positions 0 to 6 each map to one clip, played once (loop 0) at the raw stream
	 * volume, so setting volume 5 yields leftVolume 5f.
	 */
	@Test
	public void eachSoundPositionRingsItsClipOnceAndTheLastRingsNothing() {
		ChimeBell activity = launch();
		AudioManager audio = (AudioManager) activity.getBaseContext().getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		int[] clips = {R.raw.dingdong, R.raw.here_us, R.raw.yeeha, R.raw.siren1, R.raw.train, R.raw.rapfire, R.raw.scream};
		for (int position = 0; position < clips.length; position++) {
			chooseSound(activity, position);
			bell(activity).performClick();
			List<Playback> played = playbacks(activity, clips[position]);
			assertEquals(1, played.size());
			assertEquals(0, played.get(0).loop);
			assertEquals(5f, played.get(0).leftVolume, 0f);
		}

		// Position 6 is still chosen after the loop, so red plus scream shows the ghost and plays
		// scream a second time. Position 7 then plays nothing, leaving the count at 2, and the
		// ghost remains.
		chooseColour(activity, ChimeBell.RED);
		bell(activity).performClick();
		assertEquals(R.drawable.btn_chimebell_ghost, background(activity));
		chooseSound(activity, 7);
		bell(activity).performClick();
		assertEquals(2, playbacks(activity, R.raw.scream).size());
		assertEquals(R.drawable.btn_chimebell_ghost, background(activity));
	}

	@Test
	public void hereClipFollowsKoreanLocale() {
		// Both the bare language and the language-with-region qualifier must pick here_ko. Each
		// one builds its own activity so its resources load under that setting.
		for (String qualifiers : new String[] {"ko", "ko-rKR"}) {
			RuntimeEnvironment.setQualifiers(qualifiers);
			ChimeBell activity = Robolectric.buildActivity(ChimeBell.class).setup().get();
			chooseSound(activity, 1);
			bell(activity).performClick();
			assertEquals(1, playbacks(activity, R.raw.here_ko).size());
			assertEquals(0, playbacks(activity, R.raw.here_us).size());
		}
	}

	@Test
	public void colourChipsLightTheBellAndRedWithScreamShowsTheGhost() {
		ChimeBell activity = launch();
		int[] backgrounds = {R.drawable.btn_chimebell_yellow, R.drawable.btn_chimebell_red,
				R.drawable.btn_chimebell_green, R.drawable.btn_chimebell_blue, R.drawable.btn_chimebell_purple};
		// The loop goes downward so it ends on yellow, the launch colour. Scream on yellow must
		// leave the background unchanged.
		for (int position = 4; position >= 0; position--) {
			chooseColour(activity, position);
			assertEquals(backgrounds[position], background(activity));
		}

		chooseSound(activity, 6);
		bell(activity).performClick();
		assertEquals(R.drawable.btn_chimebell_yellow, background(activity));
		chooseColour(activity, ChimeBell.RED);
		bell(activity).performClick();
		assertEquals(R.drawable.btn_chimebell_ghost, background(activity));
		chooseSound(activity, 0);
		bell(activity).performClick();
		assertEquals(R.drawable.btn_chimebell_red, background(activity));
	}

	@Test
	public void pauseReleasesThePoolAndResumeBuildsOneThatPlays() {
		ChimeBell activity = launch();
		SoundManager paused = soundManager(activity);
		controller.pause();
		// Pausing releases the old manager's pool, so playing on it afterwards throws.
		assertThrows(NullPointerException.class, () -> paused.playSound(1));
		controller.resume();
		// Resume builds a new SoundManager with a fresh pool, so the dingdong count starts again
		// at 1.
		assertNotSame(paused, soundManager(activity));
		bell(activity).performClick();
		assertEquals(1, playbacks(activity, R.raw.dingdong).size());

		// With no sound chosen, pausing still releases the pool.
		chooseSound(activity, 7);
		SoundManager silent = soundManager(activity);
		controller.pause();
		assertThrows(NullPointerException.class, () -> silent.playSound(1));
		controller.resume();
		chooseSound(activity, 0);
		bell(activity).performClick();
		assertEquals(1, playbacks(activity, R.raw.dingdong).size());
	}

	@Test
	public void backAsksBeforeFinishing() {
		ChimeBell activity = launch();
		// The negative button only dismisses the dialog. A second back press and the positive
		// button then finish the activity.
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.dialog_title_finish), shadowOf(dialog).getTitle());
		assertEquals(activity.getString(R.string.yes), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void daumDownloadSwapsTheAdAreas() {
		ChimeBell activity = launch();
		View cauly = activity.findViewById(R.id.adview_cauly);
		View daum = activity.findViewById(R.id.adview_daum);
		// The listener callbacks are called directly: a download shows the second ad area and
		// hides the first, and a failure swaps them back.
		activity.didDownloadAd_AdListener();
		assertEquals(View.GONE, cauly.getVisibility());
		assertEquals(View.VISIBLE, daum.getVisibility());
		activity.failedDownloadAd_AdListener(1, "no ad");
		assertEquals(View.VISIBLE, cauly.getVisibility());
		assertEquals(View.GONE, daum.getVisibility());
	}
}
