package com.dralatix.webservice;

import java.util.ArrayList;

/**
 * Receives the outcome of a web service call. The calls answer on their own worker thread.
 */
public interface WebServiceCallback {

	public void webServiceCallback(int status, ArrayList<?> results);

	public void webServiceCallback(int status, String response, Object generic);

	public void webServiceFail(Exception e, Object generic);
}
