package com.alvator.report.server.net;

import com.alvator.msg.MsgType;
import com.alvator.util.Assert;

import java.util.HashMap;
import java.util.Map;

/**
 *	Msg Type Index holds the mapping between Msg type and ID.
 *	Every communication peer shall talk the same thing, so 
 *	before any other application setups, the Msg Type Index
 *	should be initialized ( one and only once).
 */

public final class MsgTypeIndex implements IMsgTypes {
	
	/**
	 *	Initialize the Msg Type Index, it will add all basic Msg types into
	 *	the Index so that the local application can talk with remote one 
	 *	generally.
	 */
	public static synchronized void init() {
		// Must run before any message is sent or received, because an unmapped type makes
		// sendMessage fail.
		addMsgTypeMap(
			new MsgType[] {INIT_DIALOG, READY, END_DIALOG, BYE, ERROR, OK},
			new int[] {
					ID_INIT_DIALOG,
					ID_READY,
					ID_END_DIALOG,
					ID_BYE,
					ID_ERROR,
					ID_OK
					}
			);
	}
	
	/**
	 *	Add a list of Msg types into the Index so that the communiction peer
	 *	can map between types and idx (id).
	 */
	public static synchronized void addMsgTypeMap(MsgType[] msgTypes,
							  int[] ids) {
		Assert.notNull(msgTypes);
		Assert.notNull(ids);
		Assert.isTrue(msgTypes.length == ids.length);
		// Duplicates overwrite. Reusing an id for a new type leaves the old type still mapped to
		// that id, so the two maps can disagree.
		for (int i = 0; i < ids.length; i++) {
			// MsgType keys depend on its equals and hashCode; identity is used for comparisons
			// elsewhere.
			m_MsgTypeID.put(msgTypes[i], new Integer(ids[i]));
			m_IDMsgType.put(new Integer(ids[i]), msgTypes[i]);
		}
	}

	/**
	 *	Get Msg type by given id.
	 *	@param id the message id.
	 *	@return MsgType if id does have map, otherwise is null.
	 */
	public static synchronized MsgType getMsgType(int id) {
		Object obj = m_IDMsgType.get(new Integer(id));
		if (obj != null) {
			return ((MsgType)obj);
		} else {
			return null;
		}
	}
	
	/**
	 *	Get msg ID in integer by given Msg type.
	 *	@param t the message type.
	 *	@return int, -1 if type is not found.
	 */
	public static synchronized int getMsgTypeID(MsgType t) {
		Object obj = m_MsgTypeID.get(t);
		if (obj != null) {
			return ((Integer)obj).intValue();
		} else {
			return -1;
		}	
	}
	
	private static Map m_MsgTypeID = new HashMap();
  	private static Map m_IDMsgType = new HashMap();
}
