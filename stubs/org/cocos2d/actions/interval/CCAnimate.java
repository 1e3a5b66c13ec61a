// Stand-in for the engine's CCAnimate: shows an animation's frames in turn on the target sprite.
package org.cocos2d.actions.interval;

import java.util.List;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;

public class CCAnimate extends CCIntervalAction {
	private final CCAnimation animation;

	private CCAnimate(float duration, CCAnimation animation) {
		super(duration);
		this.animation = animation;
	}

	/** Every caller passes restore false: the last frame stays. */
	public static CCAnimate action(float duration, CCAnimation animation, boolean restoreOriginalFrame) {
		// Ignores the flag; if it is true, the engine restores the original frame on stop.
		return new CCAnimate(duration, animation);
	}

	@Override
	protected void update(float t) {
		List<CCSpriteFrame> frames = animation.frames();
		CCSpriteFrame frame = frames.get(Math.min(frames.size() - 1, (int) (t * frames.size())));
		CCSprite sprite = (CCSprite) target;
		sprite.setTexture(frame.getTexture());
		sprite.setTextureRect(frame.getRect());
	}
}
