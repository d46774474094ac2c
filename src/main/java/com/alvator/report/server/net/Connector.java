package com.alvator.report.server.net;

/**
 * Connector represents a connection-oriented service on the client side.
 */
public interface Connector {
			
	/**
	 * Create a clone of current object so that the clone object can be
	 * reused by other instances.
	 */
	public Connector cloneConnector();
	
	/**
	 * This method connects to given address/port of target.
	 * It will expect "InitDialog/Ready" messages.
	 * @param target Entry object contain address/port of target.
	 */
	public void connect(Entry target) throws CommunicationException; 

	/**
	 * This method disconnects from target.
	 * It will send "EndDialog" message and expect "Bye" message.
	 */
	public void disconnect() throws CommunicationException;

	/**
	 * Check the connection status.
	 * @return true if the connection is established.
	 *	false otherwise.
	 */
	public boolean isConnected();

	/**
	 *	This gets the current <code>ICommunicator</code> for the peer
	 *  connections.
	 */
	public ICommunicator getCommunicator();
}
