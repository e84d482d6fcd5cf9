package com.dralatix.quickstart.jsonrpc;

/**
 * Thrown by JSONRPCClient.call when the request cannot be sent or read, when the reply is not
 * JSON, or when the server answers with an error.
 */
public class JSONRPCException extends Exception {

	private static final long serialVersionUID = 1L;

	public JSONRPCException(Object error) {
		super(String.valueOf(error));
	}

	public JSONRPCException(String message, Throwable cause) {
		super(message, cause);
	}
}
