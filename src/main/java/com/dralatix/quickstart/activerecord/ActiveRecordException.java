package com.dralatix.quickstart.activerecord;

/**
 * Raised when a table cannot be read or a row cannot be written.
 */
public class ActiveRecordException extends Exception {

	private static final long serialVersionUID = 1L;

	public ActiveRecordException(String message) {
		super(message);
	}
}
