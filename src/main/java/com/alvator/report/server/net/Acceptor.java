package com.alvator.report.server.net;

import java.net.Socket;

/**
 * The server side of a connection; implementations get each accepted socket through handleRequest.
 */
public interface Acceptor {

	/**
	 *	Handle the request from accepted socket connection request.
	 *	It will wrap the accepted socket into a ICommunicator and invoke the 
	 *	other working entity to start work with the communicator.
	 *	If any exceptions happen during handling the socket connection request
	 *	the CommunicationException will be thrown to indicate the request 
	 *	handling is failed.
	 */
	public void handleRequest(Socket s) throws CommunicationException;
}
