// Stand-in for the engine's CCNode: the node tree with enter and exit, its timers and its actions.
package org.cocos2d.nodes;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCNode {
	protected CGPoint position_ = CGPoint.zero();
	private CGPoint anchorPoint = CGPoint.zero();
	CGSize contentSize = CGSize.make(0, 0);
	private float scaleX = 1;
	private float scaleY = 1;
	private float rotation;
	private boolean visible = true;
	private boolean running;
	private int tag = -1;
	private int zOrder;
	private CCNode parent;
	private final List<CCNode> children = new ArrayList<>();
	private final Map<String, Timer> timers = new LinkedHashMap<>();
	private final List<CCAction> actions = new ArrayList<>();

	/** A method called about every interval seconds while the node runs. */
	private static final class Timer {
		final Method method;
		final float interval;
		float elapsed;

		Timer(Method method, float interval) {
			this.method = method;
			this.interval = interval;
		}
	}

	public CCNode addChild(CCNode child) {
		return addChild(child, child.zOrder, child.tag);
	}

	public CCNode addChild(CCNode child, int z) {
		return addChild(child, z, child.tag);
	}

	/** Children stay ordered by z, then by the order they were added in. */
	public CCNode addChild(CCNode child, int z, int tag) {
		child.zOrder = z;
		child.tag = tag;
		child.parent = this;
		int index = children.size();
		while (index > 0 && children.get(index - 1).zOrder > z)
			index--;
		children.add(index, child);
		if (running)
			child.onEnter();
		return this;
	}

	public void removeChild(CCNode child, boolean cleanup) {
		if (!children.contains(child))
			return;
		if (running)
			child.onExit();
		if (cleanup)
			child.cleanup();
		children.remove(child);
		child.parent = null;
	}

	public void removeChildByTag(int tag, boolean cleanup) {
		CCNode child = getChildByTag(tag);
		if (child != null)
			removeChild(child, cleanup);
	}

	public void removeAllChildren(boolean cleanup) {
		for (CCNode child : getChildren())
			removeChild(child, cleanup);
	}

	public void removeFromParentAndCleanup(boolean cleanup) {
		if (parent != null)
			parent.removeChild(this, cleanup);
	}

	public CCNode getChildByTag(int tag) {
		for (CCNode child : children)
			if (child.tag == tag)
				return child;
		return null;
	}

	/** A copy, so that callers may add and remove children while they walk it. */
	public List<CCNode> getChildren() {
		return new ArrayList<>(children);
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public CGPoint getPosition() {
		return CGPoint.ccp(position_.x, position_.y);
	}

	public void setPosition(CGPoint position) {
		position_ = CGPoint.ccp(position.x, position.y);
	}

	public void setPosition(float x, float y) {
		position_ = CGPoint.ccp(x, y);
	}

	public void setAnchorPoint(CGPoint anchor) {
		anchorPoint = CGPoint.ccp(anchor.x, anchor.y);
	}

	public void setAnchorPoint(float x, float y) {
		anchorPoint = CGPoint.ccp(x, y);
	}

	public float getScaleX() {
		return scaleX;
	}

	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
	}

	public float getRotation() {
		return rotation;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public CGSize getContentSize() {
		return CGSize.make(contentSize.width, contentSize.height);
	}

	public boolean isRunning() {
		return running;
	}

	/** A point of this node's own space in the window's space, through every parent's place and scale. */
	public CGPoint convertToWorldSpace(float x, float y) {
		CGSize size = getContentSize();
		// Rotation is ignored here; the engine's world transform also turns points by each node's
		// rotation.
		CGPoint point = CGPoint.ccp(position_.x + (x - anchorPoint.x * size.width) * scaleX,
				position_.y + (y - anchorPoint.y * size.height) * scaleY);
		return parent == null ? point : parent.convertToWorldSpace(point.x, point.y);
	}

	public void onEnter() {
		running = true;
		for (CCNode child : getChildren())
			child.onEnter();
	}

	public void onEnterTransitionDidFinish() {
		for (CCNode child : getChildren())
			child.onEnterTransitionDidFinish();
	}

	public void onExit() {
		for (CCNode child : getChildren())
			child.onExit();
		running = false;
	}

	void cleanup() {
		unscheduleAllSelectors();
		stopAllActions();
		for (CCNode child : children)
			child.cleanup();
	}

	/** Calls the public method name(float) of this node about every interval seconds while it runs. */
	public void schedule(String name, float interval) {
		try {
			timers.put(name, new Timer(getClass().getMethod(name, float.class), interval));
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException("no method " + name + "(float) in " + getClass().getName(), e);
		}
	}

	public void unschedule(String name) {
		timers.remove(name);
	}

	public void unscheduleAllSelectors() {
		timers.clear();
	}

	public CCAction runAction(CCAction action) {
		action.start(this);
		actions.add(action);
		return action;
	}

	public void stopAllActions() {
		actions.clear();
	}

	/** Adds this node and all below it, in drawing order, to the list. */
	void collect(List<CCNode> nodes) {
		nodes.add(this);
		for (CCNode child : children)
			child.collect(nodes);
	}

	/** One frame of dt seconds: the timers that are due, then the actions. */
	void advance(float dt) {
		for (Map.Entry<String, Timer> entry : new ArrayList<>(timers.entrySet())) {
			Timer timer = entry.getValue();
			if (!running || timers.get(entry.getKey()) != timer)
				continue;
			timer.elapsed += dt;
			if (timer.elapsed >= timer.interval) {
				float elapsed = timer.elapsed;
				timer.elapsed = Math.min(timer.elapsed - timer.interval, timer.interval);
				invoke(this, timer.method, elapsed);
			}
		}
		for (CCAction action : new ArrayList<>(actions)) {
			if (running && actions.contains(action) && action.step(dt) >= 0)
				actions.remove(action);
		}
	}

	/** Calls target.name(argument), name being a public method of one parameter. */
	public static void perform(Object target, String name, Object argument) {
		for (Method method : target.getClass().getMethods()) {
			if (method.getName().equals(name) && method.getParameterCount() == 1) {
				invoke(target, method, argument);
				return;
			}
		}
		throw new IllegalArgumentException("no method " + name + " in " + target.getClass().getName());
	}

	private static void invoke(Object target, Method method, Object argument) {
		try {
			method.invoke(target, argument);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException)
				throw (RuntimeException) e.getCause();
			if (e.getCause() instanceof Error)
				throw (Error) e.getCause();
			throw new IllegalStateException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
