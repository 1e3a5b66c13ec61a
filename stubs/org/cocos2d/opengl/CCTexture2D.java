// Stand-in for the engine's CCTexture2D: an image of the assets, of which it keeps the pixel size.
package org.cocos2d.opengl;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGSize;

public class CCTexture2D {
	private final CGSize size;

	/** Reads the size of an image of the assets; a missing image fails. */
	public CCTexture2D(String file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the bounds are decoded, so no pixels are kept; the engine's texture also loads the
		// image into OpenGL.
		options.inJustDecodeBounds = true;
		try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(file)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			throw new IllegalArgumentException("missing image " + file, e);
		}
		if (options.outWidth <= 0 || options.outHeight <= 0)
			throw new IllegalArgumentException("not an image: " + file);
		size = CGSize.make(options.outWidth, options.outHeight);
	}

	public CGSize getContentSize() {
		return CGSize.make(size.width, size.height);
	}
}
