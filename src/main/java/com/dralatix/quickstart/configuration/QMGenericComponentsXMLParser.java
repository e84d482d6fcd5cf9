/*
 * Copies the first <generic> element's attributes into Globals and rebuilds Globals.hashTags from
 * the comma-separated tweet tags. It returns false, leaving Globals untouched, when the document
 * has no such element.
 */
package com.dralatix.quickstart.configuration;

import android.content.Context;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the optional <generic> element, which sets the Globals no other element sets:
 * <generic dbDownloadUrl="" twitterConsumerKey="" twitterConsumerSecret="" twitterHashCode=""
 *          twitterTweetTags="" facebookFanPageUrl=""/>
 */
public class QMGenericComponentsXMLParser
{
	public static boolean parse(Context context, Document doc)
	{
		NodeList list = doc.getElementsByTagName("generic");
		if (list.getLength() == 0) {
			return false;
		}
		Element ele = (Element) list.item(0);
		Globals.DB_DOWNLOAD_URL = ele.getAttribute("dbDownloadUrl");
		Globals.TWITTER_CON_KEY = ele.getAttribute("twitterConsumerKey");
		Globals.TWITTER_CON_SECRET = ele.getAttribute("twitterConsumerSecret");
		Globals.TWITTER_HASH_CODE = ele.getAttribute("twitterHashCode");
		Globals.TWITTER_TWEET_TAGS = ele.getAttribute("twitterTweetTags");
		Globals.FACEBOOK_FAN_PAGE_URL = ele.getAttribute("facebookFanPageUrl");
		// Clearing first keeps a repeated parse from duplicating tags. For example, " #a, ,#b"
		// yields "#a" and "#b", and an absent attribute yields no tags.
		Globals.hashTags.clear();
		for (String tag : Globals.TWITTER_TWEET_TAGS.split(",")) {
			if (tag.trim().length() > 0) {
				Globals.hashTags.add(tag.trim());
			}
		}
		return true;
	}
}
