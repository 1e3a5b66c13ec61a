// Stand-in for the engine's CCSpriteFrameCache: named frames read from sprite-sheet plists in the
// assets (a "frames" dict of names to rects "{{x,y},{w,h}}", and "metadata" naming the texture).
package org.cocos2d.nodes;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CCSpriteFrameCache {
	private static final CCSpriteFrameCache shared = new CCSpriteFrameCache();
	private final Map<String, CCSpriteFrame> frames = new HashMap<>();

	public static CCSpriteFrameCache sharedSpriteFrameCache() {
		return shared;
	}

	public void addSpriteFrames(String plist) {
		Map<String, Element> root;
		try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(plist)) {
			Element plistElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			root = dict(firstElement(plistElement));
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot read sprite sheet " + plist, e);
		}
		String textureFile = dict(root.get("metadata")).get("textureFileName").getTextContent();
		CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(textureFile);
		for (Map.Entry<String, Element> frame : dict(root.get("frames")).entrySet()) {
			// Only x, y, width and height are kept, whereas the engine's cache also reads frame
			// offsets and rotation.
			String[] numbers = frame.getValue().getTextContent().replaceAll("[{}\\s]", "").split(",");
			frames.put(frame.getKey(), new CCSpriteFrame(texture, CGRect.make(Float.parseFloat(numbers[0]),
					Float.parseFloat(numbers[1]), Float.parseFloat(numbers[2]), Float.parseFloat(numbers[3]))));
		}
	}

	/** null when no loaded sheet has the frame. */
	public CCSpriteFrame spriteFrameByName(String name) {
		return frames.get(name);
	}

	private static Element firstElement(Node node) {
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
			if (child instanceof Element)
				return (Element) child;
		return null;
	}

	/** A plist dict: each key element with the element after it. */
	private static Map<String, Element> dict(Element dict) {
		Map<String, Element> entries = new HashMap<>();
		for (Element key = firstElement(dict); key != null; ) {
			Element value = nextElement(key);
			entries.put(key.getTextContent(), value);
			key = nextElement(value);
		}
		return entries;
	}

	private static Element nextElement(Node node) {
		for (Node next = node.getNextSibling(); next != null; next = next.getNextSibling())
			if (next instanceof Element)
				return (Element) next;
		return null;
	}
}
