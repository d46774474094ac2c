package com.alvator.report.server.net;

import com.alvator.msg.Message;
import com.alvator.msg.MsgType;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Encodes and decodes the payload that follows the message id. readMessage and writeMessage must
 * stay symmetric for each type.
 */
public interface IDataConvertor  {
	
	/**
	 *	Read a message from input stream. Different message type probably 
	 *	will read out the object data differently. But at the end the 
	 *	message data should be the instance of proper converted java class
	 *	that can be differentiated by the class type.
	 */
	public Message readMessage(MsgType type,
							   DataInputStream in) throws IOException;
	
	
	/**
	 * Writes only the payload; the caller has already written the type id and does the flush.
	 */
	public void writeMessage(Message msg,
							 DataOutputStream out) throws IOException;
							 
	/**
	 *	Return the new data convertor.
	 */
	public IDataConvertor cloneDataConvertor();
}
