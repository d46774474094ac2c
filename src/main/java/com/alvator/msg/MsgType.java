/*
 * Defines message types as interned named instances, so types compare with ==. The private
 * constructor registers each new instance in a shared map; get returns the registered instance for
 * a name or creates and registers one, and readResolve routes deserialized copies through get. The
 * predefined constants are created and registered when the class loads.
 */
package com.alvator.msg;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class MsgType
implements Serializable
{
  /**
   * Synchronized so two callers asking for the same new name at once end up with one shared
   * instance.
   */
  public static synchronized MsgType
  get( String name )
  {
    Object ret = MsgType.m_MsgTypes.get( name );
    if( ret != null )
    {
      return ( MsgType )ret;
    }

    return new MsgType( name );
  }

  /**
   * Returns a sorted copy of all registered names, e.g. "CardAttached" before "DocumentClosed".
   */
  public static synchronized
  String[] getMsgTypeNames( )
  {
    Set keySet = m_MsgTypes.keySet( );
    String[] ret = new String[keySet.size( )];
    keySet.toArray( ret );
    Arrays.sort( ret );
    return ret;
  }

  private MsgType( String name )
  {
    m_Name = name;
    m_MsgTypes.put( name, this );
  }

  public String getName( )
  {
    return m_Name;
  }

  /**
   * A type read back from a stream is the registered instance of its name, so == still holds.
   */
  private Object readResolve( )
  {
    return get( m_Name );
  }

  private String m_Name;
  /**
   * Must be initialized before the constants below, because static initializers run in textual
   * order and each constant's constructor puts itself into this map.
   */
  private static Map m_MsgTypes = new HashMap( );

  public static final MsgType PROJECT_OPENED = new MsgType( "ProjectOpened" );
  public static final MsgType PROJECT_CLOSING = new MsgType( "ProjectClosing" );
  public static final MsgType PROJECT_CLOSED = new MsgType( "ProjectClosed" );
  public static final MsgType DOCUMENT_OPENED = new MsgType( "DocumentOpened" );
  public static final MsgType DOCUMENT_LOADED = new MsgType( "DocumentLoaded" );
  public static final MsgType DOCUMENT_CLOSING = new MsgType( "DocumentClosing" );
  public static final MsgType DOCUMENT_CLOSED = new MsgType( "DocumentClosed" );
  public static final MsgType DOCUMENT_SAVED = new MsgType( "DocumentSaved" );
  public static final MsgType DOCUMENT_CHANGED = new MsgType( "DocumentChanged" );
  public static final MsgType DOCUMENT_SELECTED = new MsgType( "DocumentSelected" );
  public static final MsgType PEEK_ACTION = new MsgType( "PeekAction" );
  public static final MsgType DO_ACTION = new MsgType( "DoAction" );
  public static final MsgType APPLICATION_OPENED = new MsgType( "ApplicationOpened" );
  public static final MsgType APPLICATION_CLOSING = new MsgType( "ApplicationClosing" );
  public static final MsgType APPLICATION_CLOSED = new MsgType( "ApplicationClosed" );
  public static final MsgType CARD_ATTACHED = new MsgType( "CardAttached" );
  public static final MsgType CARD_DETACHED = new MsgType( "CardDetached" );
  public static final MsgType SCRIPT_ACTION = new MsgType( "ScriptAction" );
  public static final MsgType SETTINGS_CHANGED = new MsgType( "SettingsChanged" );
  public static final MsgType ACTIONS_CHANGED = new MsgType( "ActionsChanged" );
  public static final MsgType ACTION_STATE_CHANGED = new MsgType( "ActionStateChanged" );
}
