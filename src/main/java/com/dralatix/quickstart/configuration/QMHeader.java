package com.dralatix.quickstart.configuration;

/**
 * A header bar button or view of a component: key is title, home, rightButton, centerButton,
 * leftButton or progressBar.
 */
public class QMHeader
{
	public String key;
	public boolean gone;
	public String icon;
	public String actionClass;
	public String titleOfActionClass;
}
