/*
 * Exercises SoundManager on the application context: a looped play goes to SoundPool with loop -1,
 * which repeats forever.
 */
package com.brivilia.chimebell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {
	@Test
	public void loopedPlayRepeatsUntilStopReleasesThePool() {
		SoundManager sounds = new SoundManager();
		sounds.initSounds(RuntimeEnvironment.getApplication());
		sounds.addSound(3, R.raw.yeeha);
		sounds.playLoopedSound(3);
		SoundPool pool = ReflectionHelpers.getField(sounds, "mSoundPool");
		assertEquals(-1, shadowOf(pool).getResourcePlaybacks(R.raw.yeeha).get(0).loop);

		sounds.stopSound(3);
		// stopSound releases the pool, so a later play on the same manager throws
		// NullPointerException.
		assertThrows(NullPointerException.class, () -> sounds.playLoopedSound(3));
	}
}
