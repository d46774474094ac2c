package com.alvator.report.server.net;

import com.alvator.msg.Message;

/**
 *	This communication handler will be initialized normally based the following
 *	communication protocol pattern:
 *  
 *	InitDialog/Ready
 *	...
 *  EndDialog/Bye
 *  
 *  Once it is initialized, it can be used in communications with remote peer. 
 *  Should closed when communication stopped.
 */
public interface ICommunicationHandler extends IForwarder, IReceiver {

	/**
	 *	Send Initial Dialog message to remote peer. During the call the time out 
	 *	is considered as error.
	 */
	public void initDialog() throws CommunicationException;

	
	/**
	 *	Send EndDialog message to remote peer. During the call the time out 
	 *	is considered as error.
	 */
	public void endDialog() throws CommunicationException;
	

	/**
	 *	Listen the Initial Dialog message from remote peer. During the call the time out 
	 *	is considered as error.
	 */
	public void listenInit() throws CommunicationException;

	
	/**
	 *	Listen the End Dialog message from remote peer. During the call the time out 
	 *	is considered as error.
	 */
	public void listenEnd() throws CommunicationException;
	
	
	/** 
	 *	Send a message with or without data.
	 *  @param values The message values, index 0 is MsgType and index 1 is 
	 *	   data that can be null (if no data) or Object.	   	
	 *	@return Message recived from communication peer.
	 */
	public Message receiveMessage(Object[] values) 
								  			throws CommunicationException;
	
	/**
	 *	Close this communication handler. Since this class will handle the 
	 *	close of communication peer, there is no need to close peer by caller,
	 *	i.e. close peer will be the responsible of this handler. During this
	 *	close any exceptions will be ignored.
	 */
	public void close();
}
