package com.dralatix.quickstart.configuration;

/**
 * A screen of application.xml's detailsViews, keyed by its type (the detail key).
 */
public class QMDetailComponent extends QMComponent
{
}
