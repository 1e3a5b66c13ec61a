/*
 * Builds two background.png sprites anchored at their lower-left corners, the second placed one
 * strip width to the right of the first, and moveBackground shifts both left on every call, so the
 * scroll speed is whatever offset the caller passes each time.
 */
package com.galbenix.supercommando.scene;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * The scrolling background: two copies of one strip side by side. A copy that has scrolled off the
 * left edge moves behind the other, so the strip never runs out.
 */
public class BackgroundManager extends CCNode {
	CCSprite[] m_sprStrips = new CCSprite[2];
	float m_fStripWidth;

	public BackgroundManager() {
		for (int i = 0; i < m_sprStrips.length; i++) {
			m_sprStrips[i] = CCSprite.sprite("background.png");
			m_sprStrips[i].setAnchorPoint(CGPoint.ccp(0, 0));
			addChild(m_sprStrips[i]);
		}
		m_fStripWidth = m_sprStrips[0].getContentSize().width;
		m_sprStrips[1].setPosition(CGPoint.ccp(m_fStripWidth, 0));
	}

	public void moveBackground(float fOffset) {
		for (CCSprite strip : m_sprStrips) {
			float x = strip.getPosition().x - fOffset;
			// A strip whose left edge reaches one full width past the screen's left edge jumps
			// ahead by the total width of both strips: with a width of 100, a strip at -80 moved
			// by 30 reaches -110 and goes to 90, just right of the other strip.
			if (x <= -m_fStripWidth)
				x += m_sprStrips.length * m_fStripWidth;
			strip.setPosition(CGPoint.ccp(x, 0));
		}
	}
}
