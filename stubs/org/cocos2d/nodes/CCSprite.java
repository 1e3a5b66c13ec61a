// Stand-in for the engine's CCSprite: a node that shows a rect of a texture; its content size is that rect.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCSprite extends CCNode {
	private CCTexture2D texture;
	private CGRect textureRect = CGRect.make(0, 0, 0, 0);

	public CCSprite() {
		setAnchorPoint(0.5f, 0.5f);
	}

	/** The whole of an image from the assets. */
	public CCSprite(String file) {
		this();
		CCTexture2D image = CCTextureCache.sharedTextureCache().addImage(file);
		setTexture(image);
		setTextureRect(CGRect.make(0, 0, image.getContentSize().width, image.getContentSize().height));
	}

	public static CCSprite sprite(String file) {
		return new CCSprite(file);
	}

	/** A frame of a loaded sprite sheet, by its name. */
	public static CCSprite sprite(String frameName, boolean isFrame) {
		CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(frameName);
		if (frame == null)
			throw new IllegalArgumentException("no sprite frame " + frameName);
		CCSprite sprite = new CCSprite();
		sprite.setTexture(frame.getTexture());
		sprite.setTextureRect(frame.getRect());
		return sprite;
	}

	public CCTexture2D getTexture() {
		return texture;
	}

	public void setTexture(CCTexture2D texture) {
		this.texture = texture;
	}

	public CGRect getTextureRect() {
		return textureRect;
	}

	public void setTextureRect(CGRect rect) {
		textureRect = rect;
		contentSize = CGSize.make(rect.size.width, rect.size.height);
	}
}
