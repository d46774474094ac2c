package com.alvator.report.server.net;

import com.alvator.msg.Message;
import com.alvator.msg.MsgType;

/**
 * Implementations read whole messages; a received Error message is raised as RemoteException.
 */
public interface IReceiver {
	
	/**
	 * <b>Blocking</b> method will block until a complete Message received within
	 * the reader receive time out else throw the CommunicationException.
	 */
	public Message receiveMessage() throws CommunicationException, 
												    				RemoteException;

	
	/**
	 * Reads one message and fails if its type is not in expects, after the message has been
	 * consumed.
	 */
	public Message receiveMessage(MsgType[] expects) 
								   throws CommunicationException, RemoteException;

	/**
	 * <b>Blocking</b> method will block until a complete Message received within
	 * the reader receive time out else throw the CommunicationException.
	 */
	public void expectInitDialog() throws CommunicationException;

	
	/**
	 * <b>Blocking</b> method will block until a complete Message received within
	 * the reader receive time out else throw the CommunicationException.
	 */
	public void expectReady() throws CommunicationException;

	
	/**
	 * <b>Blocking</b> method will block until a complete Message received within
	 * the reader receive time out else throw the CommunicationException.
	 */	
	public void expectEndDialog() throws CommunicationException;

	
	/**
	 * <b>Blocking</b> method will block until a complete Message received within
	 * the reader receive time out else throw the CommunicationException.
	 */	
	public void expectBye() throws CommunicationException;

}
