/*
 * Turns application.xml component elements into config objects. parse fills a QMComponent per
 * element and sorts them, while parseDetailComponent keys QMDetailComponents by type. Both share
 * fill, which copies attributes and the header, tab, argument and listItem groups, and recurses
 * for list items. children restricts each group to the element's direct children, so nested items
 * keep their own groups.
 */
package com.dralatix.quickstart.configuration;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads application.xml's components:
 * <component position type title icon className requireLogin background extra> with optional
 * <headers><header key gone icon actionClass titleOfActionClass/></headers>,
 * <tabs><tab title icon argument/></tabs>, <arguments><argument key value/></arguments> and
 * <listItems><listItem (component attributes)/></listItems>.
 */
public class QMComponentsXMLParser
{
	/**
	 * The home components, sorted by position; the list index is the component_index.
	 */
	public static ArrayList<QMComponent> parse(Context context, NodeList nodeList)
	{
		ArrayList<QMComponent> components = new ArrayList<QMComponent>();
		// Each node is cast to Element, so the list must hold only elements.
		for (int i = 0; i < nodeList.getLength(); i++) {
			Element ele = (Element) nodeList.item(i);
			components.add(fill(new QMComponent(), ele));
		}
		// Sorting happens after every element is filled and follows QMComponent's own ordering,
		// not document order.
		Collections.sort(components);
		return components;
	}

	/**
	 * The detail screens keyed by their type.
	 */
	public static Hashtable<String, QMDetailComponent> parseDetailComponent(Context context, NodeList nodeList)
	{
		Hashtable<String, QMDetailComponent> details = new Hashtable<String, QMDetailComponent>();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Element ele = (Element) nodeList.item(i);
			// An element without a type is keyed by "", and a repeated type keeps the last
			// element.
			details.put(ele.getAttribute("type"), fill(new QMDetailComponent(), ele));
		}
		return details;
	}

	private static <T extends QMComponent> T fill(T component, Element ele)
	{
		// DOM getAttribute gives "" for an absent attribute, so these fields are empty strings,
		// never null.
		component.type = ele.getAttribute("type");
		component.title = ele.getAttribute("title");
		component.icon = ele.getAttribute("icon");
		component.className = ele.getAttribute("className");
		component.background = ele.getAttribute("background");
		component.extra = ele.getAttribute("extra");
		// Only the exact text "true" counts; "TRUE" or "1" gives false.
		component.requireLogin = "true".equals(ele.getAttribute("requireLogin"));
		// A missing position gives 0. A non-numeric one throws NumberFormatException and aborts
		// the whole parse, while "03" gives 3.
		component.position = ele.hasAttribute("position") ? Integer.parseInt(ele.getAttribute("position")) : 0;

		component.headers = new ArrayList<QMHeader>();
		ArrayList<Element> list = children(ele, "headers", "header");
		for (int i = 0; i < list.size(); i++) {
			Element e = list.get(i);
			QMHeader header = new QMHeader();
			header.key = e.getAttribute("key");
			header.gone = "true".equals(e.getAttribute("gone"));
			header.icon = e.getAttribute("icon");
			header.actionClass = e.getAttribute("actionClass");
			header.titleOfActionClass = e.getAttribute("titleOfActionClass");
			component.headers.add(header);
		}

		component.tabs = new ArrayList<QMTab>();
		list = children(ele, "tabs", "tab");
		for (int i = 0; i < list.size(); i++) {
			Element e = list.get(i);
			QMTab tab = new QMTab();
			tab.title = e.getAttribute("title");
			tab.icon = e.getAttribute("icon");
			tab.argument = e.getAttribute("argument");
			component.tabs.add(tab);
		}
		component.hasTabs = !component.tabs.isEmpty();

		component.arguments = new Hashtable<String, String>();
		list = children(ele, "arguments", "argument");
		for (int i = 0; i < list.size(); i++) {
			Element e = list.get(i);
			// A repeated argument key keeps its last value.
			component.arguments.put(e.getAttribute("key"), e.getAttribute("value"));
		}

		component.listItems = new ArrayList<QMListItem>();
		list = children(ele, "listItems", "listItem");
		for (int i = 0; i < list.size(); i++) {
			// Recursing through fill lets a list item carry its own headers, tabs, arguments and
			// nested listItems.
			component.listItems.add(fill(new QMListItem(), list.get(i)));
		}
		return component;
	}

	/**
	 * The <item> elements of the element's own <group>, so a list item's headers stay its own.
	 */
	private static ArrayList<Element> children(Element ele, String group, String item)
	{
		ArrayList<Element> items = new ArrayList<Element>();
		// Several <group> elements are merged in document order. Items outside a direct-child
		// group are ignored.
		for (Node g = ele.getFirstChild(); g != null; g = g.getNextSibling()) {
			if (g.getNodeType() == Node.ELEMENT_NODE && g.getNodeName().equals(group)) {
				for (Node n = g.getFirstChild(); n != null; n = n.getNextSibling()) {
					if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(item)) {
						items.add((Element) n);
					}
				}
			}
		}
		return items;
	}
}
