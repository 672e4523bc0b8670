// Stand-in for part of the com.zennonix map SDK, whose sources are not in this project.
package com.zennonix.map;

import android.graphics.Bitmap;

import com.zennonix.util.XYInteger;

/** The image of an overlay item; the offset is the pixel of the image that lies on the position. */
public class Icon {
	Bitmap image;
	XYInteger size;
	XYInteger offset;

	public Icon(Bitmap image) {
		this(image, new XYInteger(image.getWidth(), image.getHeight()),
				new XYInteger(image.getWidth() / 2, image.getHeight() / 2));
	}

	public Icon(Bitmap image, XYInteger size, XYInteger offset) {
		this.image = image;
		this.size = size;
		this.offset = offset;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public void setSize(XYInteger size) {
		this.size = size;
	}

	public void setOffset(XYInteger offset) {
		this.offset = offset;
	}
}
