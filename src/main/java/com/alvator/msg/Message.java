/*
 * Carries a type, sender and data payload through ApplicationBus, plus a bit set of flags that
 * receivers set or test; CONSUMED stops further delivery.
 */
package com.alvator.msg;

import java.io.Serializable;

public class Message
implements Serializable
{
  public Message( MsgType type, Object sender, Object data )
  {
    m_Type = type;
    m_Sender = sender;
    m_Data = data;
  }

  public MsgType getType( )
  { return m_Type; }

  public Object getSender( )
  { return m_Sender; }

  public String getName( )
  { return this.getClass( ).getName( ); }

  public Object getData( )
  { return m_Data; }

  public boolean testFlag( int flag )
  {
    if( ( m_Flags & flag ) != 0 )
    { return true; }

    return false;
  }

  public void setFlag( int flag )
  { m_Flags |= flag; }

  public void unsetFlag( int flag )
  { m_Flags &= ~flag; }

  private MsgType m_Type;
  private Object m_Sender;
  private Object m_Data;

  private int m_Flags;

  /**
   * Distinct powers of two, so flags combine with | and testFlag is true if any bit of the given
   * mask is set.
   */
  public static final int CONSUMED = 1;
  public static final int VETOED = 2;
  public static final int PROBE = 4;
}
