/*
 * Builds icon bitmaps for map objects by stacking decoded drawable resources onto one canvas. A
 * Device or HistoryData gets its icon drawable on top of an optional selection drawable and an
 * optional arrow rotated to its course. Any other object gets its icon resource decoded as is. The
 * size of the selected-device drawable, read once in the constructor, is the smallest canvas any
 * merged icon gets.
 */
package com.velbevex.api.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.velbevex.api.R;
import com.velbevex.api.data.HistoryData;
import com.velbevex.api.model.Device;
import com.velbevex.api.model.DeviceStates;

import java.util.List;
import java.util.Vector;

public class VelbevexIconManager {
	private Context mContext = null;

	private int mMinWidth = 0;
	private int mMinHeight = 0;

	public VelbevexIconManager(Context context) {
		mContext = context;

		// This drawable is decoded here only for its size; mergeBitmaps never makes a canvas
		// smaller than it.
		Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.device__selected, new BitmapFactory.Options());
		mMinWidth = bmp.getWidth();
		mMinHeight = bmp.getHeight();
	}

	public Bitmap createIconImage(MapObject mapObject) {
		boolean directed = false;
		Bitmap icon = null;

		// History points are always drawn unselected. An object gets an arrow only when its state
		// is Moving and its course is not NaN.
		if (mapObject instanceof Device) {
			Device device = (Device) mapObject;
			directed = isDeviceDirectedIcon(device);
			icon = createDeviceIconImage(mapObject.getCourse(),
					mapObject.getIconId(), directed, mapObject.isSelected());
		} else if (mapObject instanceof HistoryData) {
			HistoryData hd = (HistoryData) mapObject;
			directed = isHistoryDataDirectedIcon(hd);
			icon = createDeviceIconImage(mapObject.getCourse(),
					mapObject.getIconId(), directed, false);
		} else {
			icon = BitmapFactory.decodeResource(mContext.getResources(),
					mapObject.getIconId(), new BitmapFactory.Options());
		}

		return icon;
	}

	private boolean isDeviceDirectedIcon(Device device) {
		return device.state == DeviceStates.Moving;
	}

	private boolean isHistoryDataDirectedIcon(HistoryData historyData) {
		return historyData.state == DeviceStates.Moving;
	}

	private Bitmap createDeviceIconImage(float course, int deviceIconId,
			boolean directed, boolean selected) {

		// List order is drawing order: the selection image lies underneath, then the arrow, with
		// the device icon added last so it lands on top.
		List<Bitmap> list = new Vector<Bitmap>();
		Bitmap deviceIconBitmap = BitmapFactory.decodeResource(mContext.getResources(), deviceIconId, new BitmapFactory.Options());
		Bitmap selectIcon = null;
		Bitmap directIcon = null;

		if (selected) {
			selectIcon = BitmapFactory.decodeResource(
					mContext.getResources(), R.drawable.device__selected, new BitmapFactory.Options());
			list.add(selectIcon);
		}

		if (directed) {
			if (!Float.isNaN(course)) {
				directIcon = BitmapFactory.decodeResource(
						mContext.getResources(), R.drawable.device__blue_arrow, new BitmapFactory.Options());
				directIcon = rotateImage(course, directIcon);
				list.add(directIcon);
			}
		}

		list.add(deviceIconBitmap);
		return mergeBitmaps(list);
	}

	private Bitmap mergeBitmaps(List<Bitmap> list) {
		int[] findSize = findSize(list);
		Bitmap combinedBitmap = Bitmap.createBitmap(findSize[0], findSize[1],
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(combinedBitmap);

		for (Bitmap bitmap : list) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			int desiredWidth = findSize[0];
			int desiredHeight = findSize[1];

			int xLocation = 0;
			int yLocation = 0;
			// Each layer is centred on the canvas; for example, a 32x32 icon on a 48x48 canvas
			// goes at (8,8). Integer division rounds odd differences down.
			xLocation = (desiredWidth - width) / 2;
			yLocation = (desiredHeight - height) / 2;
			canvas.drawBitmap(bitmap, xLocation, yLocation, null);
		}

		return combinedBitmap;
	}

	/**
	 * The result is the largest width and largest height over the list and the selected-drawable
	 * size, taken separately.
	 */
	private int[] findSize(List<Bitmap> list) {
		int w = this.mMinWidth;
		int h = this.mMinHeight;

		for (Bitmap bitmap : list) {
			w = findBigger(bitmap.getWidth(), w);
			h = findBigger(bitmap.getHeight(), h);
		}

		return new int[] { w, h };
	}

	private Bitmap rotateImage(float degrees, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		// Rotating about the centre by a non-right angle makes createBitmap return a larger bitmap
		// that holds the turned corners, which findSize then allows for.
		matrix.postRotate(degrees, bitmap.getWidth() / 2, bitmap.getHeight() / 2);

		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	private int findBigger(int a, int b) {
		if (a > b)
			return a;
		else
			return b;
	}
}
