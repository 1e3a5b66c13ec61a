/*
 * Drives the whole game under Robolectric: launch resets the static game state and starts the
 * launcher activity, title and game build on it by waiting and tapping, and tests then move the
 * paused main looper on with idle so cocos2d frames and scheduled actions run. Touches are given
 * in design coordinates and converted to window pixels before dispatch, and all and find walk the
 * running scene's node tree so tests can reach layers and sprites directly.
 */
package com.galbenix.supercommando;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.galbenix.supercommando.scene.GameLayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.sound.SoundEngine;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Launches the game as the launcher does, moves the main looper on and touches the screen. */
public final class GameRobot {
	public final ActivityController<? extends TitleActivity> controller;
	public final TitleActivity activity;
	public final SoundEngine sound = SoundEngine.sharedEngine();

	private GameRobot(ActivityController<? extends TitleActivity> controller) {
		this.controller = controller;
		activity = controller.get();
	}

	/** What a new process holds, then the package's launch intent, up to the logo. */
	public static GameRobot launch() throws ClassNotFoundException {
		// Statics in G and the shared SoundEngine outlive a single test, so they are reset here;
		// without it a best distance, a game-over flag or a mute left by one test would carry into
		// the next.
		G.g_nBestDistance = 0;
		G.g_bGameOver = false;
		SoundEngine.sharedEngine().realesAllSounds();
		SoundEngine.sharedEngine().unmute();
		SoundEngine.sharedEngine().setEffectsVolume(1);
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The activity class comes from the manifest's launch intent, not a fixed name, and must
		// be a TitleActivity or asSubclass throws.
		Class<? extends TitleActivity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(TitleActivity.class);
		return new GameRobot(Robolectric.buildActivity(type, intent).setup());
	}

	/** Launches and waits out the logo: the title menu runs with its buttons in place. */
	public static GameRobot title() throws ClassNotFoundException {
		GameRobot robot = launch();
		// Five seconds covers the logo's two-second delay and the 0.7-second fade with room to
		// spare.
		robot.idle(5);
		return robot;
	}

	/** From the title menu, Play: back as soon as the game runs. */
	public static GameRobot game() throws ClassNotFoundException {
		GameRobot robot = title();
		robot.tap(100 * G.SCALE_X, 40 * G.SCALE_Y);
		robot.awaitGame();
		return robot;
	}

	/** Moves on until a GameLayer runs; at most two seconds. */
	public void awaitGame() {
		// Up to 100 steps of 0.02 seconds gives the two-second limit; the loop returns quietly if
		// no GameLayer appears, leaving the check to the caller.
		for (int i = 0; i < 100 && find(GameLayer.class) == null; i++)
			idle(0.02);
	}

	/** A point of the pad, at an angle in degrees from its right. */
	public void pad(int action, double degrees) {
		double radians = Math.toRadians(degrees);
		// Each point lies 200 design units from a fixed pad centre near the lower left, so 0
		// degrees presses to its right and 90 above it.
		touch(action, (float) (20 * G.SCALE_X + 59.5 * G.SCALE_X + 200 * Math.cos(radians)),
				(float) (120 * G.SCALE_Y + 59.5 * G.SCALE_X + 200 * Math.sin(radians)));
	}

	public void idle(double seconds) {
		// Fractions of a millisecond are dropped, so 0.017 seconds becomes 17 ms of simulated
		// time.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** A touch at a point of the 2048x1536 design space, carried to the window. */
	public void touch(int action, float x, float y) {
		View view = activity.getWindow().getDecorView();
		// The design space is scaled to the window: with a 1024-wide window, design x 1000 becomes
		// 500 pixels.
		float winX = x * CCDirector.sharedDirector().winSize().width / G.DEFAULT_WIDTH;
		// Design y grows upward and window y downward, so y is flipped: 0 maps to the window's
		// bottom edge and DEFAULT_HEIGHT to its top.
		float winY = (1 - y / G.DEFAULT_HEIGHT) * CCDirector.sharedDirector().winSize().height;
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, winX, winY, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Down, a moment, and up at one point. */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// The pauses let the game handle the down before the up arrives, and the up before the
		// caller goes on.
		idle(0.1);
		touch(MotionEvent.ACTION_UP, x, y);
		idle(0.1);
	}

	/** The nodes of a type in the running scene, in drawing order. */
	public <T> List<T> all(Class<T> type) {
		List<T> found = new ArrayList<>();
		collect(CCDirector.sharedDirector().getRunningScene(), type, found);
		return found;
	}

	public <T> T find(Class<T> type) {
		List<T> found = all(type);
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * Depth first, each parent before its children, so find returns the outermost and earliest
	 * added match; a null node, such as no running scene, adds nothing.
	 */
	private static <T> void collect(CCNode node, Class<T> type, List<T> found) {
		if (node == null)
			return;
		if (type.isInstance(node))
			found.add(type.cast(node));
		for (CCNode child : node.getChildren())
			collect(child, type, found);
	}
}
