package com.alvator.report.server.net;

import com.alvator.msg.Message;
import com.alvator.msg.MsgType;

public interface IMsgTypes {

	/**
	 * Factory getters for MsgType objects.
	 */	
	public final static MsgType INIT_DIALOG = MsgType.get("Init Dialog");
	public final static MsgType READY = MsgType.get("Ready");
	public final static MsgType END_DIALOG = MsgType.get("End Dialog");
	public final static MsgType BYE = MsgType.get("Bye");
	public final static MsgType ERROR = MsgType.get("Error");
	public final static MsgType OK = MsgType.get("Ok"); 
	
	/**
	 * These ids are the wire values. Both peers must map them the same way, and each id must be
	 * unique.
	 */
	public static final int ID_INIT_DIALOG = 10000;
	public static final int ID_READY = 10010;
	public static final int ID_END_DIALOG = 10020;
	public static final int ID_BYE = 10030;
	public static final int ID_ERROR = 19999;
	public static final int ID_OK = 19998;
	
	/**
	 *	Factory getters for Message objects, these have no data.
	 *  The standard communications setup, normally between a client
	 *  and server, will be:
	 * 
	 *	InitDialog/Ready
	 *	...
	 *  EndDialog/Bye
	 */
	public final static Message INIT_DIALOG_MESSAGE = new Message(INIT_DIALOG,
																  null,
																  null);										  											  
	public final static Message READY_MESSAGE = new Message(READY,
															null,
															null);

	public final static Message END_DIALOG_MESSAGE = new Message(END_DIALOG,
																 null,
																 null);
								   
	public final static Message BYE_MESSAGE = new Message(BYE,
														  null,
														  null);
								   

	/**
	 * Array types for the expect methods.
	 */
	public final static MsgType[] EXPECT_INIT_DIALOG = {INIT_DIALOG};
	public final static MsgType[] EXPECT_READY = {READY};
	public final static MsgType[] EXPECT_END_DIALOG = {END_DIALOG};
	public final static MsgType[] EXPECT_BYE= {BYE};								   			           								   
}
