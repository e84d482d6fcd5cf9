package com.dralatix.qmstylesheet;

import android.graphics.Color;

import com.dralatix.quickstart.configuration.Globals;

/**
 * The app's colours and text sizes. Colours come from the style colours of application.xml (kept
 * in Globals): primary for titles, links and button text, secondary for other text, the bar
 * tint for bars and header rows, quaternary for text on those and quinary for minor text. A
 * colour that does not parse gives the fallback named with it. Sizes are in sp.
 */
public class QMDefaultStyleSheet {

	private static final float DEFAULT_TEXT_SIZE = 14.0f;
	private static final float HEADER_TITLE_SIZE = 20.0f;

	private static int parseColor(String rgbColor, int fallbackColor) {
		try {
			return Color.parseColor(rgbColor);
		} catch (RuntimeException e) {
			// null, empty or malformed, e.g. "red1"
			return fallbackColor;
		}
	}

	public static float getDefaultTextSize() {
		return DEFAULT_TEXT_SIZE;
	}

	public static float getHeaderTitleSize() {
		return HEADER_TITLE_SIZE;
	}

	public static int getPrimaryColor() {
		return parseColor(Globals.PRIMARY_RGB_COLOR, Color.BLACK);
	}

	public static int getSecondaryColor() {
		return parseColor(Globals.SECONDARY_RGB_COLOR, Color.DKGRAY);
	}

	private static int getQuaternaryColor() {
		return parseColor(Globals.QUATERNARY_RGB_COLOR, Color.WHITE);
	}

	private static int getQuinaryColor() {
		return parseColor(Globals.QUINARY_RGB_COLOR, Color.GRAY);
	}

	public static int getBarTintColor() {
		return parseColor(Globals.BAR_TINT_RGB_COLOR, Color.BLACK);
	}

	public static int getHeaderTitleColor() {
		return getQuaternaryColor();
	}

	public static int getButtonTextColor() {
		return getPrimaryColor();
	}

	public static int getRowHeaderTextColor() {
		return getQuaternaryColor();
	}

	public static int getRowHeaderBackgroundColor() {
		return getBarTintColor();
	}

	public static int getEventRowHeaderTextColor() {
		return getRowHeaderTextColor();
	}

	public static int getEventRowHeaderBackgroundColor() {
		return getRowHeaderBackgroundColor();
	}

	// drawn on a primary coloured header
	public static int getExhibitorRowHeaderTextColor() {
		return getQuaternaryColor();
	}

	public static int getMainEventDateColor() {
		return getPrimaryColor();
	}

	public static int getMainEventLocationColor() {
		return getSecondaryColor();
	}

	public static int getTwitterRowLeftColor() {
		return getPrimaryColor();
	}

	public static int getTwitterRowRightColor() {
		return getQuinaryColor();
	}

	public static int getTwitterRowBottomColor() {
		return getSecondaryColor();
	}

	public static int getGalleryTitleColor() {
		return getPrimaryColor();
	}

	public static int getGalleryDescriptionColor() {
		return getSecondaryColor();
	}

	public static int getArticleRowTitleColor() {
		return getPrimaryColor();
	}

	public static int getArticleRowSubtitleColor() {
		return getSecondaryColor();
	}

	public static int getArticleDetailTitleColor() {
		return getPrimaryColor();
	}

	public static int getArticleDetailPubDateColor() {
		return getSecondaryColor();
	}
}
