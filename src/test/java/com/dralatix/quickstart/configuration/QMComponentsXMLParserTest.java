/*
 * Parses a small components XML with the DOM parser and checks what QMComponentsXMLParser reads
 * from it: the order set by position, a component's flags and extra attribute, and its headers,
 * tabs, arguments and list items.
 */
package com.dralatix.quickstart.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;

public class QMComponentsXMLParserTest {

	private static Document parse(String xml) throws Exception {
		// Encodes as UTF-8 so the parser reads the same bytes whatever the platform charset.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	@Test
	public void positionsSortTheHomeComponentsAndChildrenAreRead() throws Exception {
		Document doc = parse("<components>"
				+ "<component position='2' type='B' className='b.B'/>"
				+ "<component position='1' type='A' className='a.A' requireLogin='true' extra='x'>"
				+ "<headers><header key='rightButton' gone='true' icon='i' actionClass='c.C' titleOfActionClass='T'/></headers>"
				+ "<tabs><tab title='Tue' icon='t' argument='2012-06-26'/></tabs>"
				+ "<arguments><argument key='SortBy' value='Last'/></arguments>"
				+ "<listItems><listItem type='L' title='Item'><arguments><argument key='Asset' value='f.pdf'/></arguments></listItem></listItems>"
				+ "</component></components>");
		// The second component in the XML has position 1, so it must come out first.
		ArrayList<QMComponent> list = QMComponentsXMLParser.parse(null, doc.getElementsByTagName("component"));
		assertEquals(2, list.size());
		QMComponent a = list.get(0);
		assertEquals("A", a.type);
		assertEquals("B", list.get(1).type);
		assertTrue(a.requireLogin);
		assertEquals("x", a.extra);
		QMHeader header = a.headers.get(0);
		assertEquals("rightButton", header.key);
		assertTrue(header.gone);
		assertEquals("c.C", header.actionClass);
		assertEquals("T", header.titleOfActionClass);
		assertEquals("2012-06-26", a.tabs.get(0).argument);
		assertEquals("Last", a.getArgument("SortBy"));
		assertEquals("Item", a.listItems.get(0).title);
		assertEquals("f.pdf", a.listItems.get(0).getArgument("Asset"));
		// Asset is only an argument of the list item; asking the component for it yields an empty
		// string, not null.
		assertEquals("", a.getArgument("Asset"));
		// A component with no child elements gets empty lists rather than null ones.
		assertTrue(list.get(1).headers.isEmpty() && list.get(1).tabs.isEmpty() && list.get(1).listItems.isEmpty());
	}
}
