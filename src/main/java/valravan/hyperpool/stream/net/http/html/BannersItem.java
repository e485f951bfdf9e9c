/*
 * Serializable value for a banner's width and height, compared and hashed by both values together.
 */
package valravan.hyperpool.stream.net.http.html;

import java.io.Serializable;

/**
 * A banner size, width by height; two items are equal when both match.
 */
public class BannersItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private int width;
	private int height;

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public boolean equals(Object object) {
		return object instanceof BannersItem && ((BannersItem) object).width == width && ((BannersItem) object).height == height;
	}

	public int hashCode() {
		// Both sides feed the hash; 468x60 gives 468*31+60 = 14568.
		return width * 31 + height;
	}

	public String toString() {
		// Gives "468x60" for width 468 and height 60.
		return width + "x" + height;
	}
}
