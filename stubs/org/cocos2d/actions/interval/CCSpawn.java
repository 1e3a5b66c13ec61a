// Stand-in for the engine's CCSpawn: its actions together, done when the longest is.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

/**
 * Extends CCAction, with no duration, unlike the engine's CCSpawn, an interval action.
 */
public class CCSpawn extends CCAction {
	private final CCAction[] actions;
	private final float[] left;

	private CCSpawn(CCAction[] actions) {
		this.actions = actions;
		left = new float[actions.length];
	}

	public static CCSpawn actions(CCAction... actions) {
		return new CCSpawn(actions);
	}

	@Override
	public void start(CCNode node) {
		super.start(node);
		for (int i = 0; i < actions.length; i++) {
			actions[i].start(node);
			left[i] = -1;
		}
	}

	@Override
	public float step(float dt) {
		float least = Float.MAX_VALUE;
		for (int i = 0; i < actions.length; i++) {
			left[i] = left[i] < 0 ? actions[i].step(dt) : left[i] + dt;
			if (left[i] < 0)
				least = -1;
			else if (least >= 0)
				least = Math.min(least, left[i]);
		}
		return least;
	}
}
