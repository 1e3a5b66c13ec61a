/*
 * Tests the pause menu and game over. Pausing mutes sound, saves the best distance to the default
 * shared preferences and freezes the tick; resume, exit and replay buttons are tapped down the
 * screen's centre column at fixed heights. Replay must bring a new GameLayer that is also the
 * shared instance, and exit must return to the title with no GameLayer left.
 */
package com.galbenix.supercommando.scene;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.dralaria.commando.R;
import com.galbenix.supercommando.G;
import com.galbenix.supercommando.GameRobot;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCTextureCache;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PauseTest {
	static final float MIDDLE = G.DEFAULT_WIDTH / 2;

	static void tapPause(GameRobot robot) {
		// The pause button is 50 scaled units in from the right edge and 40 down from the top.
		robot.tap(G.DEFAULT_WIDTH - 50 * G.SCALE_X, G.DEFAULT_HEIGHT - 40 * G.SCALE_Y);
	}

	/** Taps a button that leaves the game, and returns the game that then runs, if any. */
	static GameLayer leave(GameRobot robot, float buttonY) {
		robot.tap(MIDDLE, buttonY * G.SCALE_Y);
		// One second lets the scene change finish; a null result means no GameLayer is left in the
		// running scene.
		robot.idle(1);
		return robot.find(GameLayer.class);
	}

	@Test
	public void pauseStopsAndSavesResumeGoesOnExitLeaves() throws Exception {
		GameRobot robot = GameRobot.game();
		GameLayer game = robot.find(GameLayer.class);
		robot.pad(ACTION_DOWN, 0);
		robot.idle(1);
		robot.pad(ACTION_UP, 0);
		tapPause(robot);
		// The pause layer is the first child of the node tagged PAUSE_LAYER_TAG.
		assertTrue(game.getChildByTag(game.PAUSE_LAYER_TAG).getChildren().get(0) instanceof PauseLayer);
		assertTrue(robot.sound.isMuted());
		// The saved best is the distance cut to a whole number.
		assertEquals((int) game.m_fDistance, G.g_nBestDistance);
		assertEquals(G.g_nBestDistance, PreferenceManager.getDefaultSharedPreferences(robot.activity).getInt("BestDistance", -1));
		int tick = game.m_nTick;
		robot.idle(0.5);
		assertEquals(tick, game.m_nTick);

		// Resume sits 180 scaled units up; its tap removes the pause node and unmutes at once, and
		// ticks advance again.
		robot.tap(MIDDLE, 180 * G.SCALE_Y);
		assertNull(game.getChildByTag(game.PAUSE_LAYER_TAG));
		assertFalse(robot.sound.isMuted());
		robot.idle(0.2);
		assertTrue(game.m_nTick > tick);

		tapPause(robot);
		assertNull(leave(robot, 100));
		assertNotNull(robot.find(MainViewLayer.class));
		// Exit also clears the static shared instance.
		assertNull(GameLayer.sharedInstance());
	}

	@Test
	public void lifeBelowZeroEndsTheGameAndReplayStartsANewOne() throws Exception {
		GameRobot robot = GameRobot.game();
		GameLayer game = robot.find(GameLayer.class);
		// With life 2 one shot leaves exactly 0, which is not yet game over; only going below zero
		// ends the game.
		G.g_nHeroLife = 2;
		FightTest.shootHero(game, "enemy_bullet.png", G.TAG.ENEMY_BULLET_TAG);
		robot.idle(0.6);
		assertEquals(0, G.g_nHeroLife);
		assertNull(robot.find(GameOverLayer.class));
		FightTest.shootHero(game, "enemy_bullet.png", G.TAG.ENEMY_BULLET_TAG);
		robot.idle(0.1);
		GameOverLayer over = robot.find(GameOverLayer.class);
		assertNotNull(over);
		assertTrue(G.g_bGameOver);
		assertEquals(R.raw.hero_die_sound, robot.sound.getLastEffect());
		// The third child of the game-over layer shows the stored best, still 0 since nothing was
		// saved in this run.
		assertEquals("Best Distance : 0", ((CCLabel) over.getChildren().get(2)).getString());
		int tick = game.m_nTick;
		robot.idle(0.3);
		assertEquals(tick, game.m_nTick);

		// Replay is at 130 scaled units on the game-over screen but at 140 on the pause menu.
		GameLayer next = leave(robot, 130);
		assertNotSame(game, next);
		assertSame(next, GameLayer.sharedInstance());
		assertEquals(100, G.g_nHeroLife);
		assertFalse(G.g_bGameOver);
		// The new game's tick has moved on, so it is not paused, and the hero is back on its
		// standing image.
		assertTrue(next.m_nTick > 0);
		assertSame(CCTextureCache.sharedTextureCache().addImage("hero_stand.png"), next.m_hero.getTexture());

		tapPause(robot);
		GameLayer third = leave(robot, 140);
		assertNotSame(next, third);
		assertTrue(third.m_nTick > 0);
	}

	@Test
	public void exitFromGameOverReturnsToTheTitle() throws Exception {
		GameRobot robot = GameRobot.game();
		// Setting life below zero directly is enough; the next frame brings up game over, whose
		// exit sits at 100.
		G.g_nHeroLife = -1;
		robot.idle(0.1);
		assertNotNull(robot.find(GameOverLayer.class));
		assertNull(leave(robot, 100));
		assertNotNull(robot.find(MainViewLayer.class));
	}
}
