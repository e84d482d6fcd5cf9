package com.dralatix.utility;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtility {

	/**
	 * Copies an asset to <external storage>/download/, keeping its file name, and returns the
	 * absolute path of the copy. An existing copy is overwritten.
	 */
	public static String writeAssetToExternal(Context context, String assetName) throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory(), "download");
		dir.mkdirs();
		File outFile = new File(dir, new File(assetName).getName());

		InputStream in = context.getAssets().open(assetName);
		OutputStream out = new FileOutputStream(outFile);
		try {
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} finally {
			in.close();
			out.close();
		}
		return outFile.getAbsolutePath();
	}
}
