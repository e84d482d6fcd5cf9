package com.dralatix.quickstart.configuration;

/**
 * A list item of a component; read like a component by the screen it opens.
 */
public class QMListItem extends QMComponent
{
}
