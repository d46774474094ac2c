package com.alvator.report.server.net;

/**
 * The exception is <code>CommunicationException</code> class and it
 * indicates that the remote peer has reported an error message.
 */
public class RemoteException extends CommunicationException {
	/**
	 * Carries the text of an Error message received from the remote peer.
	 */
	public RemoteException(String message) {
		super(message);
	}
}
