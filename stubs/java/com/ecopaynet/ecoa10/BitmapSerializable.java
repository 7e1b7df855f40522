package com.ecopaynet.ecoa10;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;

/**
 * Stand-in for the EcoA10 card-terminal SDK's BitmapSerializable: a Bitmap (the cardholder's
 * signature) that travels in an Intent extra, kept as PNG bytes.
 */
public class BitmapSerializable implements Serializable {
	private final byte[] aPng;

	public BitmapSerializable(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		aPng = out.toByteArray();
	}

	public Bitmap getBitmap() {
		return BitmapFactory.decodeByteArray(aPng, 0, aPng.length);
	}
}
