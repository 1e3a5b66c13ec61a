/*
 * Tests the hero's controls: the pad's eight directions and the hero status and facing they set,
 * the jump button, running that scrolls the world and counts distance, the background wrap, and
 * automatic fire with its timing, aim and the triple-shot upgrade. The helpers pick the hero's
 * shots out of the draw layer by tag and place items on the hero, the same way FightTest places
 * shots and enemies.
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
import com.galbenix.supercommando.G.HERO_STATUS;
import com.galbenix.supercommando.GameRobot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.particlesystem.CCParticleSystem;
import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoveAndShootTest {
	/** The hero's bullets under m_drawLayer, oldest first. */
	static List<Bullet> heroBullets(GameLayer game) {
		List<Bullet> bullets = new ArrayList<>();
		for (CCNode node : game.m_drawLayer.getChildren())
			if (node instanceof Bullet && node.getTag() == G.TAG.HERO_BULLET_TAG.ordinal() + 95)
				bullets.add((Bullet) node);
		return bullets;
	}

	/** The next shot that the hero fires, frame by frame. */
	static Bullet nextShot(GameRobot robot, GameLayer game) {
		List<Bullet> before = heroBullets(game);
		// Gives up after 40 frames of 17 ms with an AssertionError; a shot already present before
		// the call never counts.
		for (int i = 0; i < 40; i++) {
			robot.idle(0.017);
			for (Bullet bullet : heroBullets(game))
				if (!before.contains(bullet))
					return bullet;
		}
		throw new AssertionError("no shot");
	}

	/** A pickup of one kind, placed the game's own way and then on the hero. */
	static Item placeItem(GameLayer game, G.ITEM_TAG kind) {
		Item item = new Item();
		game.m_drawLayer.addChild(item, 1);
		// initItem runs before the tag and position are set, so both of those override what it
		// chooses.
		item.initItem();
		// Item kinds are encoded as their ordinal plus 40.
		item.setTag(kind.ordinal() + 40);
		// The hero's screen position, converted to layer coordinates, puts the item right on the
		// hero so it is picked up on the next frame.
		item.setPosition(CGPoint.ccpSub(game.m_hero.getPosition(), game.m_drawLayer.getPosition()));
		return item;
	}

	@Test
	public void padSetsDirectionsStatusAndFacingUntilLifted() throws Exception {
		GameRobot robot = GameRobot.game();
		GameLayer game = robot.find(GameLayer.class);
		ArrowManager pad = game.m_arrManager;
		// angle, right, left, up, down, status
		Object[][] cases = {
				{ 0, true, false, false, false, HERO_STATUS.HERO_RUN2 },
				{ 180, false, true, false, false, HERO_STATUS.HERO_RUN2 },
				{ 90, false, false, true, false, HERO_STATUS.HERO_UP },
				{ -90, false, false, false, true, HERO_STATUS.HERO_LIE },
				{ 45, true, false, true, false, HERO_STATUS.HERO_RUN1 },
				{ 135, false, true, true, false, HERO_STATUS.HERO_RUN1 },
				{ -45, true, false, false, true, HERO_STATUS.HERO_RUN3 },
				{ -135, false, true, false, true, HERO_STATUS.HERO_RUN3 },
		};
		// One press at 0 degrees, then each case is a move; all four flags and the status are read
		// 0.1 seconds after each move.
		robot.pad(ACTION_DOWN, 0);
		for (Object[] c : cases) {
			robot.pad(ACTION_MOVE, (Integer) c[0]);
			robot.idle(0.1);
			String at = "at " + c[0];
			assertEquals(at, c[1], pad.m_bRight);
			assertEquals(at, c[2], pad.m_bLeft);
			assertEquals(at, c[3], pad.m_bUp);
			assertEquals(at, c[4], pad.m_bDown);
			assertEquals(at, ((HERO_STATUS) c[5]).ordinal(), game.m_hero.getHeroStatus());
			// Facing is checked only when left or right is held, since up or down alone keeps the
			// facing from before.
			if (pad.m_bLeft || pad.m_bRight)
				assertEquals(at, pad.m_bRight, game.m_hero.getScaleX() > 0);
		}
		// Lifting at any angle clears all four directions and returns the hero to standing.
		robot.pad(ACTION_UP, -135);
		robot.idle(0.1);
		assertFalse(pad.m_bRight || pad.m_bLeft || pad.m_bUp || pad.m_bDown);
		assertEquals(HERO_STATUS.HERO_STAND.ordinal(), game.m_hero.getHeroStatus());
	}

	@Test
	public void jumpRisesAndLandsStanding() throws Exception {
		GameRobot robot = GameRobot.game();
		GameLayer game = robot.find(GameLayer.class);
		float foot = game.m_hero.getPosition().y;
		// The jump button is 60 scaled units in from the right edge and 170 up from the bottom.
		float jumpX = G.DEFAULT_WIDTH - G.SCALE_X * 60, jumpY = G.SCALE_Y * 170;
		robot.touch(ACTION_DOWN, jumpX, jumpY);
		robot.idle(0.1);
		assertTrue(game.m_arrManager.m_sprJumpSel.getVisible());
		assertEquals(HERO_STATUS.HERO_JUMP.ordinal(), game.m_hero.getHeroStatus());
		robot.touch(ACTION_UP, jumpX, jumpY);
		// The jump flag clears on the release itself, before any idle.
		assertFalse(game.m_arrManager.m_bJump);
		float top = foot;
		for (int i = 0; i < 20; i++) {
			robot.idle(0.05);
			top = Math.max(top, game.m_hero.getPosition().y);
		}
		// Within a second the hero rises more than 300 units and lands back at exactly the
		// starting height.
		assertTrue(top > foot + 300);
		assertEquals(foot, game.m_hero.getPosition().y, 0.01);
		assertEquals(HERO_STATUS.HERO_STAND.ordinal(), game.m_hero.getHeroStatus());
	}

	@Test
	public void runningScrollsAndCountsDistancePastTheBest() throws Exception {
		GameRobot robot = GameRobot.title();
		// The best is set after the title but before Play, so the run starts with a best of 20 to
		// beat.
		G.g_nBestDistance = 20;
		robot.tap(100 * G.SCALE_X, 40 * G.SCALE_Y);
		robot.awaitGame();
		GameLayer game = robot.find(GameLayer.class);
		// No particle system runs until the best is passed; afterwards exactly one does, and
		// running back and forth does not add a second.
		assertEquals(0, robot.all(CCParticleSystem.class).size());

		robot.pad(ACTION_DOWN, 0);
		robot.idle(3);
		// Three seconds of running right holds the hero at screen centre while the draw layer and
		// the background scroll instead.
		assertEquals(G.DEFAULT_WIDTH / 2, game.m_hero.getPosition().x, 0.01);
		assertTrue(game.m_drawLayer.getPosition().x < -G.HERO_SPEED * 10);
		assertTrue(game.m_bgManager.m_sprStrips[0].getPosition().x < -G.HERO_SPEED * 5);
		float distance = game.m_fDistance;
		assertTrue(distance > 40);
		// The label reads "Distance : " and a whole number, allowed to trail the distance by 1.
		assertTrue(Integer.parseInt(game.m_lblDistance.getString().replace("Distance : ", "")) >= (int) distance - 1);
		assertEquals(1, robot.all(CCParticleSystem.class).size());

		robot.pad(ACTION_MOVE, 180);
		robot.idle(1);
		// Running back left lowers the distance by more than 10 in a second.
		assertTrue(game.m_fDistance < distance - 10);
		robot.pad(ACTION_MOVE, 0);
		robot.idle(1);
		robot.pad(ACTION_UP, 0);
		assertEquals(1, robot.all(CCParticleSystem.class).size());
	}

	@Test
	public void backgroundStripWrapsAround() throws Exception {
		GameRobot robot = GameRobot.game();
		BackgroundManager background = robot.find(GameLayer.class).m_bgManager;
		float width = background.m_fStripWidth;
		// Strips start at 0 and w; moving 0.75w leaves -0.75w and 0.25w, then moving 0.5w takes
		// the first to -1.25w, which wraps by 2w to 0.75w, and the second to -0.25w.
		background.moveBackground(width * 0.75f);
		background.moveBackground(width * 0.5f);
		assertEquals(width * 0.75f, background.m_sprStrips[0].getPosition().x, 0.01);
		assertEquals(-width * 0.25f, background.m_sprStrips[1].getPosition().x, 0.01);
	}

	@Test
	public void heroFiresEveryEightTicksWhereThePadAims() throws Exception {
		GameRobot robot = GameRobot.game();
		GameLayer game = robot.find(GameLayer.class);
		// An identity set records each Bullet object once, at the tick it first appears.
		Set<Bullet> seen = Collections.newSetFromMap(new IdentityHashMap<>());
		List<Integer> ticks = new ArrayList<>();
		for (int i = 0; i < 60; i++) {
			robot.idle(0.017);
			for (Bullet bullet : heroBullets(game))
				if (seen.add(bullet))
					ticks.add(game.m_nTick);
		}
		// At least three shots in 60 frames, each exactly 8 ticks after the one before.
		assertTrue(ticks.size() >= 3);
		for (int i = 1; i < ticks.size(); i++)
			assertEquals(8, ticks.get(i) - ticks.get(i - 1));
		assertEquals(R.raw.single_bullet_hero, robot.sound.getLastEffect());

		Bullet first = nextShot(robot, game);
		float x = first.getPosition().x;
		robot.idle(0.05);
		assertTrue(first.getPosition().x > x);
		// Within a second the shot has left and is removed from the draw layer.
		robot.idle(1);
		assertFalse(first.isRunning());
		assertFalse(game.m_drawLayer.getChildren().contains(first));

		// pad angle, then the rotation of the shot; down alone keeps the facing
		int[][] aims = { { 0, 0 }, { 45, -30 }, { 90, -90 }, { 135, -150 }, { 180, 180 }, { -90, 180 },
				{ -135, 150 }, { -45, 30 }, { -90, 0 } };
		robot.pad(ACTION_DOWN, 0);
		for (int[] aim : aims) {
			robot.pad(ACTION_MOVE, aim[0]);
			// Diagonals aim 30 degrees off the horizontal, not 45, and rotation turns clockwise,
			// so up-right is -30 and down-left is 150.
			assertEquals("at " + aim[0], aim[1], nextShot(robot, game).getRotation(), 0.01);
		}
		robot.pad(ACTION_MOVE, 180);
		robot.idle(0.1);
		robot.pad(ACTION_UP, 180);
		// After release the last facing, left, still sets the aim, so the shot rotates 180.
		assertEquals(180, nextShot(robot, game).getRotation(), 0.01);
	}

	@Test
	public void bulletUpgradeGivesThreeBulletsTenDegreesApartAndNoMore() throws Exception {
		GameRobot robot = GameRobot.game();
		GameLayer game = robot.find(GameLayer.class);
		placeItem(game, G.ITEM_TAG.BULLET_UPGRADE_ITEM_TAG);
		robot.idle(0.1);
		assertEquals(G.HERO_BULLET_TYPE.H_3_BULLET_TAG.ordinal(), game.m_nHeroBulletType);
		robot.idle(0.6);
		placeItem(game, G.ITEM_TAG.BULLET_UPGRADE_ITEM_TAG);
		robot.idle(0.1);
		assertEquals(G.HERO_BULLET_TYPE.H_3_BULLET_TAG.ordinal(), game.m_nHeroBulletType);

		int before = game.m_nTick;
		// Waits for the next tick that is a multiple of 8, other than the current one, since shots
		// come every 8 ticks.
		while (game.m_nTick % 8 != 0 || game.m_nTick == before)
			robot.idle(0.017);
		List<Bullet> bullets = heroBullets(game);
		assertTrue(bullets.size() >= 3);
		for (int i = 0; i < 3; i++)
			assertEquals(-10 + 10 * i, bullets.get(bullets.size() - 3 + i).getRotation(), 0.01);
		assertEquals(R.raw.hero_triple_bullet, robot.sound.getLastEffect());
	}
}
