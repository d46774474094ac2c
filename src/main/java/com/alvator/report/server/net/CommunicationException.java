package com.alvator.report.server.net;

/**
 *  This class provides the common means of identifying any error
 *  conditions in communications that use the Message framework.
 */
public class CommunicationException extends Exception {
	/**
	 * Only a message is kept; the original cause is not chained.
	 */
	public CommunicationException(String message) {
		super(message);
	}
}
