/*
 * Thrown by CommunicationPeer when a socket read times out.
 */
package com.alvator.report.server.net;

public class CommunicationTimeOutException extends CommunicationException {
	public CommunicationTimeOutException(String message) {
		super(message);
	}
}
