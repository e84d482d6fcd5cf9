/*
 * One tab of a component, holding its tab element's title, icon and argument.
 */
package com.dralatix.quickstart.configuration;

public class QMTab
{
	public String title;
	public String icon;
	public String argument;
}
