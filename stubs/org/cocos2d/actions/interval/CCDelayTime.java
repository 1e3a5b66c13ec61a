// Stand-in for the engine's CCDelayTime: waits for its duration.
package org.cocos2d.actions.interval;

public class CCDelayTime extends CCIntervalAction {
	private CCDelayTime(float duration) {
		super(duration);
	}

	public static CCDelayTime action_3(float duration) {
		return new CCDelayTime(duration);
	}
}
