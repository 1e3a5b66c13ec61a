/*
 * Runs the hero right until a boss appears and follows that fight: scrolling stops while the boss
 * is up, the boss moves and fires, each hit costs it one life and shakes the game layer, the last
 * hit removes it with an explosion where it stood, and scrolling resumes. The second test calls
 * createBoss directly to check each boss's life and sprite frame in turn.
 */
package com.galbenix.supercommando.scene;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galbenix.supercommando.G;
import com.galbenix.supercommando.GameRobot;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BossTest {
	boolean enemyShotFlies(GameLayer game) {
		for (Bullet bullet : FightTest.under(game.m_drawLayer, Bullet.class))
			if (bullet.getTag() == G.TAG.ENEMY_BULLET_TAG.ordinal() + 95)
				return true;
		return false;
	}

	@Test
	public void aBossAtFiveHundredHopsFiresLosesALifeAShotAndGoes() throws Exception {
		GameRobot robot = GameRobot.game();
		GameLayer game = robot.find(GameLayer.class);
		robot.pad(ACTION_DOWN, 0);
		// At most 400 steps of 0.1 seconds, forty seconds of running right.
		for (int i = 0; i < 400 && robot.find(Boss.class) == null; i++)
			robot.idle(0.1);
		assertTrue(game.m_fDistance > 500);
		Boss boss = robot.find(Boss.class);
		assertEquals(1, FightTest.under(boss, CCSprite.class).size());
		float scrolled = game.m_drawLayer.getPosition().x;
		CGPoint start = boss.getPosition();
		robot.idle(1);
		// The draw layer does not move for a full second although the pad is still held right, so
		// the world does not scroll while the boss is present.
		assertEquals(scrolled, game.m_drawLayer.getPosition().x, 0);
		assertNotEquals(start.x, boss.getPosition().x);
		robot.pad(ACTION_MOVE, 180);
		robot.idle(3);
		// Three seconds of running left pins the hero at 20 scaled units, the left limit.
		assertEquals(20 * G.SCALE_X, game.m_hero.getPosition().x, 0.01);
		robot.pad(ACTION_UP, 180);
		for (int i = 0; i < 20 && !enemyShotFlies(game); i++)
			robot.idle(0.05);
		assertTrue(enemyShotFlies(game));

		// Stopping the boss's actions holds it at a fixed screen point, so the shots placed there
		// are sure to hit.
		boss.stopAllActions();
		boss.setPosition(1500, 1200);
		int life = boss.m_nLife;
		FightTest.shoot(game, "hero_bullet.png", G.TAG.HERO_BULLET_TAG, boss.getPosition());
		float shake = 0;
		// The largest vertical offset over six frames of about 17 ms is kept, since the shake may
		// already have settled by the last frame.
		for (int i = 0; i < 6; i++) {
			robot.idle(0.017);
			shake = Math.max(shake, Math.abs(game.getPosition().y));
		}
		assertEquals(life - 1, boss.m_nLife);
		assertTrue(shake > 0);
		// The remaining life - 1 shots take the boss's last lives.
		for (int i = 1; i < life; i++)
			FightTest.shoot(game, "hero_bullet.png", G.TAG.HERO_BULLET_TAG, boss.getPosition());
		robot.idle(0.1);
		assertFalse(boss.isRunning());
		assertFalse(game.m_bBossAppeared);
		boolean exploded = false;
		for (CCSprite sprite : FightTest.under(game.m_drawLayer, CCSprite.class))
			exploded |= sprite.getPosition().x == 1500 - game.m_drawLayer.getPosition().x && sprite.getPosition().y == 1200;
		assertTrue(exploded);
		robot.pad(ACTION_DOWN, 0);
		robot.idle(1.6);
		// Once the boss is gone, running right moves the draw layer further left than where it
		// stopped.
		assertTrue(game.m_drawLayer.getPosition().x < scrolled);
	}

	@Test
	public void eachBossIsTheNextOneAndTheFifthRepeats() throws Exception {
		GameRobot robot = GameRobot.game();
		GameLayer game = robot.find(GameLayer.class);
		for (int i = 0; i < 6; i++) {
			game.createBoss();
			Boss boss = robot.find(Boss.class);
			// Bosses past the fifth reuse index 4: at i = 5 the boss has 250 lives and frame
			// boss5_1, the same as at i = 4.
			int index = Math.min(i, 4);
			assertEquals((index + 1) * 50, boss.m_nInitLife);
			assertSame(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("boss" + (index + 1) + "_1").getRect(),
					boss.getTextureRect());
			boss.removeFromParentAndCleanup(true);
		}
	}
}
