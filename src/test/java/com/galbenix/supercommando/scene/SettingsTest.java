/*
 * Robolectric tests that drive the game through GameRobot taps, raw touches, key events and
 * activity pause and resume, then check saved preferences, sound state and frame ticks. The first
 * test sets options, plays a round, saves, and then launches GameRobot.title() a second time to
 * see that the saved values are read back. The others cover the effect-to-sound table, the volume
 * and back keys, and pausing the activity.
 */
package com.galbenix.supercommando.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dralaria.commando.R;
import com.galbenix.supercommando.G;
import com.galbenix.supercommando.GameRobot;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Test
	public void pausingTheGameSavesSettingsThatTheNextLaunchReads() throws Exception {
		GameRobot robot = GameRobot.title();
		// Title buttons rest at x = 100, 240 and 380 (100 + 140 i, scaled, as TitleMenuTest
		// checks), so this opens options; the tap at 312,185 then turns music off.
		robot.tap(240 * G.SCALE_X, 40 * G.SCALE_Y);
		robot.idle(1);
		robot.tap(312 * G.SCALE_X, 185 * G.SCALE_Y);
		// Back to the title; after the idle, the button at x 100 starts play.
		robot.tap(40 * G.SCALE_X, 40 * G.SCALE_Y);
		robot.idle(5);
		robot.tap(100 * G.SCALE_X, 40 * G.SCALE_Y);
		robot.idle(1);
		// Unlike the scaled taps, this touch uses raw pixels, and it is held down for three idle
		// seconds before release.
		robot.touch(MotionEvent.ACTION_DOWN, 560, 820);
		robot.idle(3);
		robot.touch(MotionEvent.ACTION_UP, 560, 820);
		// The cast truncates m_fDistance, and the saved best must equal this truncated value.
		int distance = (int) robot.find(GameLayer.class).m_fDistance;
		assertTrue(distance > 40);
		// The preferences are read straight after this bottom-right tap, so they must already be
		// written when it returns.
		robot.tap(G.DEFAULT_WIDTH - 50 * G.SCALE_X, G.DEFAULT_HEIGHT - 40 * G.SCALE_Y);

		SharedPreferences saved = PreferenceManager.getDefaultSharedPreferences(robot.activity);
		// A default of -1 makes a missing key fail instead of matching 0; BGM is 0 from the
		// options tap, and Effect is still 1 because it was never touched.
		assertEquals(distance, saved.getInt("BestDistance", -1));
		assertEquals(0, saved.getInt("BGM", -1));
		assertEquals(1, saved.getInt("Effect", -1));

		// The second launch must load the saved best into the static G.g_nBestDistance and keep
		// music off, so no sound plays.
		GameRobot next = GameRobot.title();
		assertEquals(distance, G.g_nBestDistance);
		assertEquals(0, next.activity.m_bBGM);
		assertEquals(0, next.sound.getPlayingSound());
	}

	@Test
	public void everyEffectPlaysItsOwnSound() throws Exception {
		GameRobot robot = GameRobot.title();
		assertEquals(13, robot.activity.musicnames.length);
		// The set reaches the enum's length only if no two effects share a sound, and no effect
		// may fall back to the music track.
		Set<Integer> sounds = new HashSet<>();
		for (G.EFFECT_ID effect : G.EFFECT_ID.values()) {
			robot.activity.playSystemEffect(effect);
			assertNotEquals(R.raw.bgm, robot.sound.getLastEffect());
			sounds.add(robot.sound.getLastEffect());
		}
		assertEquals(G.EFFECT_ID.values().length, sounds.size());
		robot.activity.playSystemEffect(G.EFFECT_ID.E_HERO_SHOOT);
		assertEquals(R.raw.single_bullet_hero, robot.sound.getLastEffect());
	}

	@Test
	public void volumeKeysMoveTheMusicStreamAndBackFinishes() throws Exception {
		GameRobot robot = GameRobot.title();
		AudioManager audio = (AudioManager) robot.activity.getSystemService(Context.AUDIO_SERVICE);
		// One press up from 7 gives 8, and two presses down give 6, so each key press moves the
		// music stream by one step.
		int volume = 7;
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		robot.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		robot.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		robot.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(volume - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// Back is sent as a down and an up event; after both, the activity must be finishing and
		// silent.
		robot.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		robot.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(robot.activity.isFinishing());
		assertEquals(0, robot.sound.getPlayingSound());
	}

	@Test
	public void pausingTheActivityStopsMusicAndFrames() throws Exception {
		GameRobot robot = GameRobot.game();
		GameLayer game = robot.find(GameLayer.class);
		// While paused, an idle second must leave m_nTick unchanged and no sound may play.
		robot.controller.pause();
		int tick = game.m_nTick;
		robot.idle(1);
		assertEquals(tick, game.m_nTick);
		assertEquals(0, robot.sound.getPlayingSound());

		robot.controller.resume();
		robot.idle(1);
		assertTrue(game.m_nTick > tick);
		assertEquals(R.raw.bgm, robot.sound.getPlayingSound());

		// With music off, pausing and resuming must not start the track again.
		robot.activity.m_bBGM = 0;
		robot.controller.pause().resume();
		assertEquals(0, robot.sound.getPlayingSound());
	}
}
