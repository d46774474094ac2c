package com.alvator.msg;

import java.io.Serializable;

/**
 * Requires serializable sender and data so the message can be written out.
 */
public class RemoteMessage
extends Message
implements Serializable
{
  public RemoteMessage( MsgType type, Serializable sender, Serializable data )
  { super( type, sender, data ); }
}
