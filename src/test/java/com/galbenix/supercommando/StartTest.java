/*
 * Checks start-up end to end: the application class from the manifest, the logo scene first with
 * no title menu, then after the logo's delay the title scene with its menus and its background
 * music playing.
 */
package com.galbenix.supercommando;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dralaria.commando.R;
import com.galbenix.supercommando.scene.MainViewLayer;
import com.galbenix.supercommando.scene.logo;

import org.cocos2d.menus.CCMenu;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launchShowsTheLogoThenTheTitleMenuWithMusic() throws Exception {
		GameRobot robot = GameRobot.launch();
		assertTrue(RuntimeEnvironment.getApplication() instanceof App);
		assertNotNull(robot.find(logo.class));
		assertNull(robot.find(MainViewLayer.class));

		// Long enough for the logo's delay and fade to finish.
		robot.idle(5);
		assertNull(robot.find(logo.class));
		assertNotNull(robot.find(MainViewLayer.class));
		// Counts CCMenu nodes anywhere in the running scene's tree, not just direct children.
		assertEquals(3, robot.all(CCMenu.class).size());
		assertEquals(R.raw.bgm, robot.sound.getPlayingSound());
	}
}
