/*
 * Robolectric tests of the title screen: the three menu buttons sliding into place over time, what
 * tapping each one does, and the two options toggles followed by the way back to the title.
 */
package com.galbenix.supercommando.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dralaria.commando.R;
import com.galbenix.supercommando.G;
import com.galbenix.supercommando.GameRobot;

import java.util.List;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemToggle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TitleMenuTest {
	@Test
	public void buttonsSlideUpIntoPlaceOneAfterAnother() throws Exception {
		GameRobot robot = GameRobot.launch();
		// At 2.9 s every menu is still below the bottom edge. By 4.3 s the first is within 12
		// scaled units of y 40 while the third is still hidden, so they arrive one at a time. All
		// have settled by 6.3 s.
		robot.idle(2.9);
		List<CCMenu> buttons = robot.all(CCMenu.class);
		assertEquals(3, buttons.size());
		for (CCMenu button : buttons)
			assertTrue(button.getPosition().y < 0);
		robot.idle(1.4);
		assertEquals(40 * G.SCALE_Y, buttons.get(0).getPosition().y, 12 * G.SCALE_Y);
		assertTrue(buttons.get(2).getPosition().y < 0);
		robot.idle(2);
		// Button i rests at x = (100 + 140 i) scaled, that is 100, 240 and 380, the x values the
		// other tests tap.
		for (int i = 0; i < 3; i++)
			assertEquals(i + " in place", (100 + 140 * i) * G.SCALE_X, buttons.get(i).getPosition().x, 0.01);
		for (CCMenu button : buttons)
			assertEquals(40 * G.SCALE_Y, button.getPosition().y, 3 * G.SCALE_Y);
	}

	@Test
	public void playStartsTheGame() throws Exception {
		GameRobot robot = GameRobot.title();
		robot.tap(100 * G.SCALE_X, 40 * G.SCALE_Y);
		// This is checked before any idle, so the click must play when the button is activated.
		assertEquals(R.raw.button_click, robot.sound.getLastEffect());
		robot.idle(1);
		// One idle second is enough for the title layer to leave and for the game layer to tick at
		// least once.
		assertNull(robot.find(MainViewLayer.class));
		assertNotNull(robot.find(GameLayer.class));
		assertTrue(robot.find(GameLayer.class).m_nTick > 0);
	}

	@Test
	public void multiplayerOnlyClicks() throws Exception {
		GameRobot robot = GameRobot.title();
		robot.tap(380 * G.SCALE_X, 40 * G.SCALE_Y);
		assertEquals(R.raw.button_click, robot.sound.getLastEffect());
		robot.idle(1);
		assertNotNull(robot.find(MainViewLayer.class));
	}

	@Test
	public void optionsSwitchMusicAndEffectsThenBackToTheTitle() throws Exception {
		GameRobot robot = GameRobot.title();
		robot.tap(240 * G.SCALE_X, 40 * G.SCALE_Y);
		robot.idle(1);
		assertNotNull(robot.find(OptionMenuLayer.class));
		List<CCMenuItemToggle> toggles = robot.all(CCMenuItemToggle.class);
		// Both toggles start at index 1, and one tap takes music to 0: activation moves to (1 + 1)
		// % 2 = 0 before calling back, so each toggle has two items.
		assertEquals(1, toggles.get(0).selectedIndex());
		assertEquals(1, toggles.get(1).selectedIndex());

		robot.tap(312 * G.SCALE_X, 185 * G.SCALE_Y);
		assertEquals(0, robot.activity.m_bBGM);
		assertEquals(0, toggles.get(0).selectedIndex());
		assertEquals(0, robot.sound.getPlayingSound());
		robot.tap(312 * G.SCALE_X, 185 * G.SCALE_Y);
		assertEquals(1, robot.activity.m_bBGM);
		assertEquals(R.raw.bgm, robot.sound.getPlayingSound());

		robot.tap(312 * G.SCALE_X, 140 * G.SCALE_Y);
		assertEquals(0, robot.activity.m_bEffect);
		// Turning effects off must set the effects volume to exactly 0, and turning them on must
		// set it to exactly 1.
		assertEquals(0, robot.sound.getEffectsVolume(), 0);
		robot.tap(312 * G.SCALE_X, 140 * G.SCALE_Y);
		assertEquals(1, robot.activity.m_bEffect);
		assertEquals(1, robot.sound.getEffectsVolume(), 0);

		robot.tap(40 * G.SCALE_X, 40 * G.SCALE_Y);
		robot.idle(1);
		assertNull(robot.find(OptionMenuLayer.class));
		assertNotNull(robot.find(MainViewLayer.class));
	}
}
