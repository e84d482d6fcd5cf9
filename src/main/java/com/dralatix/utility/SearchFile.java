package com.dralatix.utility;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the files whose name, without its extension, equals the given base name. For example
 * "Guide" matches "Guide" and "Guide.pdf", but not "Guide2.pdf".
 */
public class SearchFile implements FilenameFilter {

	private String mBaseName;

	public SearchFile(String baseName) {
		mBaseName = baseName;
	}

	@Override
	public boolean accept(File dir, String filename) {
		int lastIndexOfDot = filename.lastIndexOf(".");
		if (lastIndexOfDot != -1) {
			filename = filename.substring(0, lastIndexOfDot);
		}
		return filename.equals(mBaseName);
	}
}
