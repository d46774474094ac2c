package com.alvator.report.server.net;

import com.alvator.msg.Message;
import com.alvator.msg.MsgType;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 *	This data convertor handles the basic commands such as init and end dialog.
 *	The the message data is the one that can be converted inside readUTF. 
 */
public class BasicDataConvertor implements IDataConvertor, IMsgTypes {
	/**
	 *	Convert the type of message into the basic one.
	 *	If the type is error or ok then the data is read as a UTF string.
	 */	
	public Message readMessage(MsgType type, DataInputStream in) 
													throws IOException {
		if (type == INIT_DIALOG) {
			return INIT_DIALOG_MESSAGE;
		} else if (type == READY) {
			return READY_MESSAGE;
		} else if (type == END_DIALOG) {
			return END_DIALOG_MESSAGE;
		} else if (type == BYE) {
			return BYE_MESSAGE;
		} else if (type == ERROR || type == OK) {
				// error or ok
			return new Message(type, null, in.readUTF());
		} else {
			// Unknown types, including a null type from an unmapped id, give null;
			// CommunicationPeer turns that into a CommunicationException.
			return null;
		}
	}
	
	/**
	 *	Write a message into general format to output stream. 
	 */
	public void writeMessage(Message msg, 
							 DataOutputStream out) throws IOException {
		if (msg.getType() == ERROR || msg.getType() == OK) {
			// The data must be non-null. writeUTF limits the encoded string to 65535 bytes.
			out.writeUTF(msg.getData().toString());
		}
	}
	
	/**
	 *	Return the new data convertor.
	 */
	public IDataConvertor cloneDataConvertor() {
		try {
			// This needs a public no-argument constructor in the runtime subclass; otherwise null
			// is returned.
			return (IDataConvertor)getClass().newInstance();
		} catch (Exception ex) {
			System.err.println(
				new StringBuffer("IDataConvertor.getDataConvertor: ")
				.append(ex).toString());
			return null;
		}
	}

}
