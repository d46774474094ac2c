package com.alvator.report.server.net;

/**
 *	A ServiceHandler uses the ICommunicator passed through the method
 *	service to perform its work with the remote peer.
 */
public interface ServiceHandler {

	/**
	 * Use the method to create a new ServiceHandler. Since it is interface
	 * here, implementation class should return the class instance.
	 */
	public ServiceHandler cloneServiceHandler();

	/**
	 * Each and every request to this handler will generate callback to this
	 * method.
	 */
	public void service(ICommunicator peer);
	
}
