// Stand-in for the engine's CGRect: an origin and a size; a negative width or height spans to the
// other side of the origin.
package org.cocos2d.types;

public class CGRect {
	public CGPoint origin;
	public CGSize size;

	private CGRect(float x, float y, float width, float height) {
		origin = CGPoint.ccp(x, y);
		size = CGSize.make(width, height);
	}

	public static CGRect make(float x, float y, float width, float height) {
		return new CGRect(x, y, width, height);
	}

	private float minX() {
		return Math.min(origin.x, origin.x + size.width);
	}

	private float maxX() {
		return Math.max(origin.x, origin.x + size.width);
	}

	private float minY() {
		return Math.min(origin.y, origin.y + size.height);
	}

	private float maxY() {
		return Math.max(origin.y, origin.y + size.height);
	}

	public static boolean containsPoint(CGRect rect, CGPoint point) {
		return point.x >= rect.minX() && point.x <= rect.maxX() && point.y >= rect.minY() && point.y <= rect.maxY();
	}

	public static boolean intersects(CGRect a, CGRect b) {
		return a.minX() <= b.maxX() && b.minX() <= a.maxX() && a.minY() <= b.maxY() && b.minY() <= a.maxY();
	}
}
