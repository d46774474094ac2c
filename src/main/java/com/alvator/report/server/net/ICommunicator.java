package com.alvator.report.server.net;

import java.net.InetAddress;

/**
 * ICommunicator is only a wrapper for Message communication exchange.
 * It follows the rule: all runtime exceptions will not be handled by
 * this class, so it means all exceptions will be handled by caller under
 * the try-catch excution block.
 */
public interface ICommunicator extends IReceiver, IForwarder  {

	/**
	 * A timeout of 0 means blocking forever.
	 */
	public static final int TIME_OUT = 0;

	/**
	 *	Provide convertor for convert between stream format and 
	 *	data format.
	 */	 
	public void setDataConvertor(IDataConvertor	dc);
	
	
	/**
	 *	Set the time out value in millisecond. Zero means 
	 *	never time out.
	 */
	public void setTimeOut(int timeout);
	
	
	/**
	 * Gets the remote endpoint of the peer.
	 * @return the <code>InetAddress</code> from the endpoint.
	 */
	public InetAddress getRemote();

	
	/**
	 * Close the underlying connection for the peer.
	 * Closing a <code>CommunicationPeer</code> immediately
	 * releases all socket and stream based resources. 
	 */
	public void close();

	
	/**
	 * Set the authenticated status of the communicator. Default is false.
	 */
	public void setAuthenticated(boolean status);
	
	
	/**
	 * Check if the communcition peer is authenticated or not.
	 * @return true if authentication is passed. Otherwise false.
	 */	
	public boolean isAuthenticated();
	
	
	/**
	 * Set the communication peer user name.
	 * @param name The user name of connect entity.
	 */
	public void setUserName(String name);	
	
	
	/**
	 * Get the communication peer user name.
	 * @return name The user name of connect entity.
	 */
	public String getUserName();	
}
