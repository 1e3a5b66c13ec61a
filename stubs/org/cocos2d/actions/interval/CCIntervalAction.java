// Stand-in for the engine's CCIntervalAction: an action over a fixed duration.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public abstract class CCIntervalAction extends CCAction {
	protected final float duration;
	private float elapsed;

	protected CCIntervalAction(float duration) {
		this.duration = duration;
	}

	@Override
	public void start(CCNode node) {
		super.start(node);
		elapsed = 0;
	}

	@Override
	public float step(float dt) {
		// Counts the first frame's dt; the engine's first step keeps elapsed at zero.
		elapsed += dt;
		update(duration > 0 ? Math.min(1, elapsed / duration) : 1);
		return elapsed >= duration ? elapsed - duration : -1;
	}

	/** Sets the target as it stands at t, from 0 at the start to 1 at the end. */
	protected void update(float t) {
	}
}
