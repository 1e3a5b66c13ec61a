// Stand-in for the engine's CCAnimation: a named list of frames for CCAnimate.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;

public class CCAnimation {
	private final List<CCSpriteFrame> frames = new ArrayList<>();

	public static CCAnimation animation(String name) {
		// Drops the name, which the engine keeps on the animation.
		return new CCAnimation();
	}

	/** The whole of an image from the assets. */
	public void addFrame(String file) {
		CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(file);
		frames.add(new CCSpriteFrame(texture, CGRect.make(0, 0, texture.getContentSize().width, texture.getContentSize().height)));
	}

	public void addFrame(CCSpriteFrame frame) {
		if (frame == null)
			throw new IllegalArgumentException("no sprite frame");
		frames.add(frame);
	}

	public List<CCSpriteFrame> frames() {
		return frames;
	}
}
