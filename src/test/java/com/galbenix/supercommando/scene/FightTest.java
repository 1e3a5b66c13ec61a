/*
 * Exercises combat in a running game. The helpers build shots, enemies and items the way the game
 * does and drop them at screen points inside m_drawLayer, whose scrolled offset must be subtracted
 * from every point. The tests cover enemy spawning and walking, enemy fire, hit boxes, building
 * waves with grenade throwers, damage from shots, contact and bosses, the shield, and how items
 * drop, are picked up and take effect.
 */
package com.galbenix.supercommando.scene;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dralaria.commando.R;
import com.galbenix.supercommando.G;
import com.galbenix.supercommando.GameRobot;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FightTest {
	/**
	 * Matches by exact class, so subclasses are left out, and looks only at direct children,
	 * unlike GameRobot.all.
	 */
	static <T extends CCNode> List<T> under(CCNode parent, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (CCNode node : parent.getChildren())
			if (node.getClass() == type)
				found.add(type.cast(node));
		return found;
	}

	/**
	 * An explosion is any plain sprite whose texture is the one the frame effect31-ipad3 belongs
	 * to.
	 */
	static int explosions(GameLayer game) {
		int count = 0;
		for (CCSprite sprite : under(game.m_drawLayer, CCSprite.class))
			if (sprite.getTexture() == CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("effect31-ipad3").getTexture())
				count++;
		return count;
	}

	/** A shot placed the game's own way at a point of the screen, flying up. */
	static Bullet shoot(GameLayer game, String image, G.TAG tag, CGPoint at) {
		Bullet bullet = new Bullet(image);
		game.m_drawLayer.addChild(bullet);
		// Subtracting the layer's position turns a screen point into layer coordinates, so the
		// shot lands at that spot however far the world has scrolled.
		bullet.setPosition(CGPoint.ccpSub(at, game.m_drawLayer.getPosition()));
		bullet.setRotation(-90);
		// The game tells shot kinds apart by this encoded tag, so it must be set before
		// startBullet.
		bullet.setTag(tag.ordinal() + 95);
		bullet.startBullet();
		return bullet;
	}

	static Bullet shootHero(GameLayer game, String image, G.TAG tag) {
		// The point is 75 units right of and 5 above the hero, so a rising shot meets the hero
		// almost at once.
		return shoot(game, image, tag, CGPoint.ccpAdd(game.m_hero.getPosition(), CGPoint.ccp(75, 5)));
	}

	/** An enemy placed the game's own way, then moved to a point of the screen. */
	static Enemy enemy(GameRobot robot, GameLayer game, G.ENEMY_TAG kind, CGPoint at) {
		Enemy enemy = new Enemy(robot.activity);
		game.m_drawLayer.addChild(enemy, 1);
		// Enemy kinds are encoded as their ordinal plus 50.
		enemy.setTag(kind.ordinal() + 50);
		enemy.enableEnemy(CGPoint.zero());
		// With a null point the enemy stays wherever enableEnemy put it.
		if (at != null)
			enemy.setPosition(CGPoint.ccpSub(at, game.m_drawLayer.getPosition()));
		return enemy;
	}

	@Test
	public void enemiesComeEveryThirtyFiveTicksAndWalkAcross() throws Exception {
		GameRobot robot = GameRobot.game();
		GameLayer game = robot.find(GameLayer.class);
		List<Enemy> seen = new ArrayList<>();
		List<Integer> ticks = new ArrayList<>();
		// Frames of 17 ms up to tick 75; each enemy is recorded with the tick on which it first
		// shows up.
		while (game.m_nTick < 75) {
			robot.idle(0.017);
			for (Enemy enemy : under(game.m_drawLayer, Enemy.class))
				if (!seen.contains(enemy)) {
					seen.add(enemy);
					ticks.add(game.m_nTick);
				}
		}
		// Exactly two spawns in 75 ticks, on ticks 35 and 70.
		assertEquals(List.of(35, 70), ticks);
		for (Enemy enemy : seen)
			assertTrue(enemy.getTag() == 50 || enemy.getTag() == 51 || enemy.getTag() == 100);
		Enemy walker = seen.get(1);
		float x = walker.getPosition().x;
		robot.idle(0.1);
		// An enemy starting left of centre must walk right and one right of centre must walk left,
		// and one walking right is mirrored with a negative scaleX.
		assertEquals(x < G.DEFAULT_WIDTH / 2, walker.getPosition().x > x);
		assertEquals(walker.getPosition().x > x, walker.getScaleX() < 0);
	}

	@Test
	public void soldiersFireAndAShotKillsWithAnExplosion() throws Exception {
		GameRobot robot = GameRobot.game();
		GameLayer game = robot.find(GameLayer.class);
		// The target stands 500 units ahead of the hero and 32 up, in the path of the hero's
		// automatic fire; up to 30 steps of 34 ms are allowed for it to die.
		Enemy target = enemy(robot, game, G.ENEMY_TAG.ENEMY1_TAG, CGPoint.ccpAdd(game.m_hero.getPosition(), CGPoint.ccp(500, 32)));
		for (int i = 0; i < 30 && target.isRunning(); i++)
			robot.idle(0.034);
		assertFalse(target.isRunning());
		assertEquals(R.raw.enemys_die_sound, robot.sound.getLastEffect());
		assertEquals(1, explosions(game));
		// The explosion sprite is gone 0.3 seconds later.
		robot.idle(0.3);
		assertEquals(0, explosions(game));

		// Aiming up keeps the hero's shots off the new enemy, so it lives long enough to fire.
		robot.pad(ACTION_DOWN, 90);
		enemy(robot, game, G.ENEMY_TAG.ENEMY1_TAG, null);
		boolean fired = false;
		for (int i = 0; i < 60 && !fired; i++) {
			robot.idle(0.05);
			for (Bullet bullet : under(game.m_drawLayer, Bullet.class))
				fired |= bullet.getTag() == G.TAG.ENEMY_BULLET_TAG.ordinal() + 95;
		}
		assertTrue(fired);
		robot.pad(ACTION_UP, 90);
	}

	@Test
	public void aShotHitsAnEnemyWithinItsWidthAroundItsFeet() throws Exception {
		GameRobot robot = GameRobot.game();
		GameLayer game = robot.find(GameLayer.class);
		Enemy enemy = enemy(robot, game, G.ENEMY_TAG.ENEMY2_TAG, CGPoint.ccp(1500, 1200));
		float width = enemy.getContentSize().width * Math.abs(enemy.getScaleX());
		Bullet shot = shoot(game, "hero_bullet.png", G.TAG.HERO_BULLET_TAG, CGPoint.zero());
		// The shot is 0.6 of the enemy's scaled width to its right, which misses and leaves the
		// tag unchanged; at 0.4 to the left it hits, and the enemy's tag becomes the deleted tag.
		// For a width of 100 that is +60 missing and -40 hitting.
		shot.setPosition(CGPoint.ccpAdd(enemy.getPosition(), CGPoint.ccp(0.6f * width, 10)));
		enemy.checkHeroBulletAndMe();
		assertEquals(G.ENEMY_TAG.ENEMY2_TAG.ordinal() + 50, enemy.getTag());
		shot.setPosition(CGPoint.ccpAdd(enemy.getPosition(), CGPoint.ccp(-0.4f * width, 10)));
		enemy.checkHeroBulletAndMe();
		assertEquals(G.TAG.DELETED_TAG.ordinal() + 95, enemy.getTag());
	}

	@Test
	public void everyHundredAndFiftyABuildingWithThreeGrenadeThrowers() throws Exception {
		GameRobot robot = GameRobot.game();
		GameLayer game = robot.find(GameLayer.class);
		robot.pad(ACTION_DOWN, 0);
		// Runs right until the distance passes 151, just beyond the first 150.
		while (game.m_fDistance < 151)
			robot.idle(0.034);
		robot.pad(ACTION_UP, 0);
		List<Enemy> throwers = new ArrayList<>();
		for (Enemy enemy : under(game.m_drawLayer, Enemy.class))
			if (enemy.getTag() == G.ENEMY_TAG.ENEMY3_TAG.ordinal() + 50)
				throwers.add(enemy);
		assertEquals(3, throwers.size());
		// Besides explosions, exactly one plain sprite stands under the draw layer.
		assertEquals(1, under(game.m_drawLayer, CCSprite.class).size() - explosions(game));
		float x = throwers.get(0).getPosition().x;
		boolean thrown = false;
		for (int i = 0; i < 20 && !thrown; i++) {
			robot.idle(0.05);
			for (Bullet bullet : under(game.m_drawLayer, Bullet.class))
				thrown |= bullet.getTag() == G.TAG.GRENADE_TAG.ordinal() + 95;
		}
		assertTrue(thrown);
		// The first thrower's x is unchanged after its grenade, so throwers stay in place.
		assertEquals(x, throwers.get(0).getPosition().x, 0);
	}

	@Test
	public void shotsAndGrenadesCostTwoThenTheHeroIsSafeForHalfASecond() throws Exception {
		GameRobot robot = GameRobot.game();
		GameLayer game = robot.find(GameLayer.class);
		shootHero(game, "enemy_bullet.png", G.TAG.ENEMY_BULLET_TAG);
		robot.idle(0.1);
		assertEquals(98, G.g_nHeroLife);
		shootHero(game, "enemy_bullet.png", G.TAG.ENEMY_BULLET_TAG);
		robot.idle(0.1);
		// A second shot within half a second costs nothing, so life is still 98 rather than 96.
		assertEquals(98, G.g_nHeroLife);
		// After 0.6 seconds in all the hero can be hurt again, and a grenade costs the same 2.
		robot.idle(0.5);
		shootHero(game, "grenade.png", G.TAG.GRENADE_TAG);
		robot.idle(0.1);
		assertEquals(96, G.g_nHeroLife);
	}

	@Test
	public void touchingAnEnemyCostsThreeAndABossTen() throws Exception {
		GameRobot robot = GameRobot.game();
		GameLayer game = robot.find(GameLayer.class);
		// The first enemy is given the deleted tag at once, leaving only the enemy placed on the
		// hero to count.
		enemy(robot, game, G.ENEMY_TAG.ENEMY1_TAG, null).setTag(G.TAG.DELETED_TAG.ordinal() + 95);
		Enemy enemy = enemy(robot, game, G.ENEMY_TAG.ENEMY2_TAG, game.m_hero.getPosition());
		// Calling the contact check directly costs 3 for one touching enemy: 100 becomes 97.
		game.m_hero.checkEnemy_BulletAndMe();
		assertEquals(97, G.g_nHeroLife);
		enemy.setTag(G.TAG.DELETED_TAG.ordinal() + 95);
		// Waiting 0.6 seconds outlasts the half-second safety, so the boss's contact costs its
		// full 10: 97 becomes 87.
		robot.idle(0.6);
		game.createBoss();
		Boss boss = robot.find(Boss.class);
		boss.stopAllActions();
		boss.setPosition(game.m_hero.getPosition());
		robot.idle(0.1);
		assertEquals(87, G.g_nHeroLife);
	}

	@Test
	public void shieldStopsShotsForSevenSeconds() throws Exception {
		GameRobot robot = GameRobot.game();
		GameLayer game = robot.find(GameLayer.class);
		MoveAndShootTest.placeItem(game, G.ITEM_TAG.SHIELD_ITEM_TAG);
		robot.idle(0.1);
		assertTrue(game.m_hero.m_bShield);
		assertTrue(game.m_hero.m_sprShield.getVisible());
		assertEquals(R.raw.shiled_active, robot.sound.getLastEffect());
		shootHero(game, "enemy_bullet.png", G.TAG.ENEMY_BULLET_TAG);
		robot.idle(0.1);
		assertEquals(100, G.g_nHeroLife);
		// Seven seconds later both the flag and the shield sprite are off.
		robot.idle(7);
		assertFalse(game.m_hero.m_bShield);
		assertFalse(game.m_hero.m_sprShield.getVisible());
	}

	@Test
	public void anItemEveryFourHundredTicksBobsFallsWhenShotAndIsPickedUp() throws Exception {
		GameRobot robot = GameRobot.game();
		GameLayer game = robot.find(GameLayer.class);
		// The first item is under the draw layer by tick 400.
		while (game.m_nTick < 400)
			robot.idle(0.034);
		Item item = under(game.m_drawLayer, Item.class).get(0);
		float low = G.DEFAULT_HEIGHT, high = 0;
		for (int i = 0; i < 10; i++) {
			robot.idle(0.034);
			low = Math.min(low, item.getPosition().y);
			high = Math.max(high, item.getPosition().y);
		}
		// While bobbing, the item moves up and down between 30 and 90 scaled units below the top
		// edge.
		assertTrue(low < high && low > G.DEFAULT_HEIGHT - 90 * G.SCALE_Y && high < G.DEFAULT_HEIGHT - 30 * G.SCALE_Y);

		while (item.getPosition().x < 825 || item.getPosition().x > 1800)
			robot.idle(0.034);
		Bullet shot = new Bullet("hero_bullet.png");
		game.m_drawLayer.addChild(shot);
		shot.setPosition(CGPoint.ccpAdd(item.getPosition(), CGPoint.ccp(0, 20)));
		// This shot is never started, so it stays where it was put for one collision pass and is
		// then removed.
		shot.setTag(G.TAG.HERO_BULLET_TAG.ordinal() + 95);
		robot.idle(0.1);
		shot.removeFromParentAndCleanup(true);
		assertTrue(item.m_bDropping);
		robot.idle(2);
		assertTrue(item.m_bDropped);
		// Two seconds after being shot the item has landed just above the hero's foot line.
		assertTrue(item.getPosition().y < G.HERO_FOOT_Y + 10 * G.SCALE_Y);
		// Steers the hero to the item for up to 300 steps: dx is the item's screen x minus the
		// hero's, the pad is released within 40 units and pressed toward the item otherwise.
		for (int i = 0; i < 300 && item.isRunning(); i++) {
			float dx = item.getPosition().x + game.m_drawLayer.getPosition().x - game.m_hero.getPosition().x;
			robot.pad(Math.abs(dx) < 40 ? ACTION_UP : ACTION_DOWN, dx > 0 ? 0 : 180);
			robot.idle(0.034);
		}
		robot.pad(ACTION_UP, 0);
		assertFalse(item.isRunning());
		// Pickup happens within 150 units of the hero.
		assertTrue(Math.abs(item.getPosition().x + game.m_drawLayer.getPosition().x - game.m_hero.getPosition().x) < 150);
	}

	@Test
	public void bombClearsEveryEnemyAndLifeAddsThirtyUpToAHundred() throws Exception {
		GameRobot robot = GameRobot.game();
		GameLayer game = robot.find(GameLayer.class);
		List<Enemy> enemies = List.of(enemy(robot, game, G.ENEMY_TAG.ENEMY1_TAG, null), enemy(robot, game, G.ENEMY_TAG.ENEMY2_TAG, null));
		MoveAndShootTest.placeItem(game, G.ITEM_TAG.BOMB_ITEM_TAG);
		robot.idle(0.1);
		for (Enemy enemy : enemies)
			assertFalse(enemy.isRunning());
		// Both enemies die at once, each with its own explosion.
		assertEquals(2, explosions(game));

		G.g_nHeroLife = 60;
		MoveAndShootTest.placeItem(game, G.ITEM_TAG.LIFE_ITEMT_TAG);
		robot.idle(0.1);
		// A life item adds 30 and stops at 100: 60 becomes 90, then 90 becomes 100 rather than
		// 120.
		assertEquals(90, G.g_nHeroLife);
		MoveAndShootTest.placeItem(game, G.ITEM_TAG.LIFE_ITEMT_TAG);
		robot.idle(0.1);
		assertEquals(100, G.g_nHeroLife);
	}
}
