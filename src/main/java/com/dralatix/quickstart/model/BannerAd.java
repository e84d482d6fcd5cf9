/*
 * Represents banner ad rows and picks which image to show for each. Both list queries return
 * active ads ordered by sortOrder. One passes a caller's banner type to the bannerType clause, and
 * the other passes an empty string. getBannerAds wraps each cursor row in a BannerAd, on which
 * getImageUrl picks the first usable image URL.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

import java.util.ArrayList;

public class BannerAd extends ActiveRecord {
	
	private static final String TABLE_NAME = Database.TABLES_INFO.TABLES.BannerAds.toString();
	
	/**
	 * Banner type constants; none of them is referenced inside this class.
	 */
	public static final String BANNER_TYPE_HOME = "Home";
	public static final String BANNER_TYPE_SPLASH = "Splash";
	public static final String BANNER_TYPE_TRACKS = "Tracks";
	
	public static final String BannerAdId = "bannerAdId";
	public static final String Company = "company";
	public static final String Title = "title";
	public static final String Link = "link";
	public static final String SortOrder = "sortOrder";
	public static final String SmallImageUrl = "smallImageUrl";
	public static final String MediumImageUrl = "mediumImageUrl";
	public static final String LargeImageUrl = "largeImageUrl";
	public static final String Type = "type";
	public static final String RotateInterval = "rotateInterval";
	public static final String BannerType = "bannerType";

	public BannerAd() {
		super(TABLE_NAME);
	}
	public BannerAd(Cursor cursor, int position) {
		super(TABLE_NAME, cursor, position);
	}
	
	public BannerAd(String bannerAdId) {
		super(TABLE_NAME);
		QueryBuilder query = new QueryBuilder();
		mCursor = query.setSelect("*")
					   .setFrom(TABLE_NAME)
					   .setWhere(BannerAd.BannerAdId + "='" + escapeSql(bannerAdId) + "'")
					   .execute();
	}
	
	public BannerAd(long _id) {
		super(TABLE_NAME);
		QueryBuilder query = new QueryBuilder();
		mCursor = query.setSelect("*")
					   .setFrom(TABLE_NAME)
					   .setWhere("" + BaseColumns._ID + "=" + _id)
					   .execute();
	}
	
	public static Cursor getBannerAdsList() {
		QueryBuilder qb = new QueryBuilder();
		return qb.setSelect("*")
						  .setFrom(TABLE_NAME)
						  .setWhereClause("qmActive", "1")
						  .setWhereClause(BannerAd.BannerType, "")
						  .setOrderBy(BannerAd.SortOrder).execute();
	}
	
	public static Cursor getBannerAdsListByBannerType(String type) {
		QueryBuilder qb = new QueryBuilder();
		return qb.setSelect("*")
						  .setFrom(TABLE_NAME)
						  .setWhereClause("qmActive", "1")
						  .setWhereClause(BannerAd.BannerType, type)
						  .setOrderBy(BannerAd.SortOrder).execute();
	}
	
	/**
	 * Creates one BannerAd per row, read by position. An empty cursor gives an empty list.
	 */
	public static ArrayList<BannerAd> getBannerAds(Cursor cursor) {
		ArrayList<BannerAd> bannerAds = new ArrayList<BannerAd>();
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			
			for (int i = 0; i < cursor.getCount(); i++) {
				BannerAd bannerAd = new BannerAd(cursor, i);
				bannerAds.add(bannerAd);
				cursor.moveToNext();
			}
		}
		
		return bannerAds;
	}
	
	/**
	 * Prefers the small image, then medium, then large. A value counts only if it is non-empty
	 * after trimming, but the untrimmed value is returned. Small "  " with medium "m.png" returns
	 * "m.png"; if all three are blank, the result is null.
	 */
	public String getImageUrl() {
		String imageUrl = null;
		if (!TextUtils.isEmpty(getString(BannerAd.SmallImageUrl).trim())) {
			imageUrl = getString(BannerAd.SmallImageUrl);
		} else if (!TextUtils.isEmpty(getString(BannerAd.MediumImageUrl).trim())) {
			imageUrl = getString(BannerAd.MediumImageUrl);
		} else if (!TextUtils.isEmpty(getString(BannerAd.LargeImageUrl).trim())) {
			imageUrl = getString(BannerAd.LargeImageUrl);
		}
		
		return imageUrl;
	}

	// Doubles single quotes so text cannot break out of the SQL string literal
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
}
