/*
 * Builds a table from the elements in the list, keyed by each element's type attribute, with its
 * name attribute as the value.
 */
package com.dralatix.quickstart.configuration;

import android.content.Context;

import java.util.Hashtable;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Maps a component type to the analytics event it reports: <analytic type=".." name=".."/>.
 */
public class QMAnalyticsParser
{
	public static Hashtable<String, String> parse(Context context, NodeList nodeList)
	{
		Hashtable<String, String> analytics = new Hashtable<String, String>();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Element ele = (Element) nodeList.item(i);
			// Elements lacking either attribute are skipped. A repeated type keeps the last name.
			if (ele.hasAttribute("type") && ele.hasAttribute("name")) {
				analytics.put(ele.getAttribute("type"), ele.getAttribute("name"));
			}
		}
		return analytics;
	}
}
