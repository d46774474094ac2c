package com.alvator.report.server.net;

/**
 * This exception is <code>CommunicationException</code> class and 
 * it indicates an error has occured on the server side.
 */
public class ServerErrorException extends CommunicationException {
	/**
	 * Marks a failure on the server side, as distinct from a transport failure.
	 */
	public ServerErrorException(String msg) {
		super(msg);
	}
}
