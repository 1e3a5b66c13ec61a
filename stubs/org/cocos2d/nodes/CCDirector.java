// Stand-in for the engine's CCDirector: runs the scenes and posts the frames on Android's main
// looper, each advancing the timers and actions of the running scene; it draws nothing.
package org.cocos2d.nodes;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.types.CGSize;

public class CCDirector {
	private static final CCDirector shared = new CCDirector();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable frame = this::frame;
	private final Runnable swap = this::swap;
	private View view;
	private CCScene runningScene;
	private CCScene nextScene;
	private long frameMillis = 17;
	private long lastFrame;
	private boolean animating;
	private int deviceOrientation;
	private boolean displayFPS;

	public static CCDirector sharedDirector() {
		return shared;
	}

	/** The view whose context serves the assets and resources, and whose size is the window. */
	public void attachInView(View view) {
		this.view = view;
	}

	public Context getActivity() {
		return view.getContext();
	}

	/** The view's size once it is laid out, else the display's. */
	public CGSize winSize() {
		if (view != null && view.getWidth() > 0 && view.getHeight() > 0)
			return CGSize.make(view.getWidth(), view.getHeight());
		DisplayMetrics metrics = view.getResources().getDisplayMetrics();
		return CGSize.make(metrics.widthPixels, metrics.heightPixels);
	}

	public void setDeviceOrientation(int orientation) {
		deviceOrientation = orientation;
	}

	public void setDisplayFPS(boolean display) {
		// Only stored here; the engine draws a frame-rate counter when it is true.
		displayFPS = display;
	}

	public void setAnimationInterval(double seconds) {
		frameMillis = Math.max(1, Math.round(seconds * 1000));
	}

	public CCScene getRunningScene() {
		return runningScene;
	}

	public void runWithScene(CCScene scene) {
		nextScene = scene;
		swap();
		stopAnimation();
		startAnimation();
	}

	/** The running scene exits and the new one enters, on the main looper's next turn. */
	public void replaceScene(CCScene scene) {
		nextScene = scene;
		handler.post(swap);
	}

	public void onPause() {
		stopAnimation();
	}

	public void onResume() {
		if (runningScene != null)
			startAnimation();
	}

	public void end() {
		stopAnimation();
		if (runningScene != null)
			runningScene.onExit();
		runningScene = null;
	}

	/** Hands a touch of the view to every running, touch-enabled layer of the running scene. */
	public void dispatchTouch(MotionEvent event) {
		for (CCNode node : nodes())
			if (node instanceof CCLayer && node.isRunning())
				((CCLayer) node).dispatchTouch(event);
	}

	private void swap() {
		if (nextScene == null)
			return;
		CCScene scene = nextScene;
		nextScene = null;
		if (runningScene != null) {
			runningScene.onExit();
			((CCNode) runningScene).cleanup();
		}
		runningScene = scene;
		scene.onEnter();
		scene.onEnterTransitionDidFinish();
	}

	private void startAnimation() {
		if (animating)
			return;
		animating = true;
		lastFrame = SystemClock.uptimeMillis();
		handler.postDelayed(frame, frameMillis);
	}

	private void stopAnimation() {
		animating = false;
		handler.removeCallbacks(frame);
	}

	private void frame() {
		long now = SystemClock.uptimeMillis();
		float dt = (now - lastFrame) / 1000f;
		lastFrame = now;
		for (CCNode node : nodes())
			if (node.isRunning())
				node.advance(dt);
		handler.postDelayed(frame, frameMillis);
	}

	private List<CCNode> nodes() {
		List<CCNode> nodes = new ArrayList<>();
		if (runningScene != null)
			((CCNode) runningScene).collect(nodes);
		return nodes;
	}
}
