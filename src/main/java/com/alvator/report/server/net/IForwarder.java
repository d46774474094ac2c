/*
 * Declares the sending side of a peer, joined with IReceiver in ICommunicator and
 * ICommunicationHandler.
 */
package com.alvator.report.server.net;

import com.alvator.msg.Message;

public interface IForwarder {

	/**
	 * CommunicationPeer throws here when MsgTypeIndex has no id for the type.
	 */
	public void sendMessage(Message msg) throws CommunicationException;
	
	public void sendInitDialog() throws CommunicationException;

	public void sendReady() throws CommunicationException;

	public void sendEndDialog() throws CommunicationException;
	
	public void sendBye() throws CommunicationException;
}
