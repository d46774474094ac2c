/*
 * Keeps a static registry of cards and broadcasts each Message to them in registration order.
 * Registration changes and lookups lock on the class; send copies the card list under that lock
 * and delivers outside it. Delivery stops at the first card after which the message is marked
 * CONSUMED, and an exception from one card is logged while delivery moves on.
 */
package com.alvator.msg;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.Action;

public class ApplicationBus
{
  public static synchronized void addCard( ICard card )
  {
    m_Cards.add( card );
    m_CardTable.put( card.getCardName( ), card );

    // The bus class is the sender, and also the lock used by send, matching the static
    // synchronized methods.
    send( new Message( MsgType.CARD_ATTACHED, ApplicationBus.class, card ) );
  }

  public static synchronized void removeCard( ICard card )
  {
    m_Cards.remove( card );
    // The name entry goes only if it is this card's, not a later card's of the same name.
    if( m_CardTable.get( card.getCardName( ) ) == card )
    { m_CardTable.remove( card.getCardName( ) ); }

    send( new Message( MsgType.CARD_DETACHED, ApplicationBus.class, card ) );
  }

  public static synchronized ICard getCard( String name )
  {
    return( ICard )m_CardTable.get( name );
  }

  public static synchronized String[] getCardNames( )
  { return( String[] )m_CardTable.keySet( ).toArray( new String[ 0 ] ); }

  /**
   * Returns true whether or not any card consumed the message.
   */
  public static boolean send( Message msg )
  {
    ICard[] cards = null;

    synchronized( ApplicationBus.class )
    {
      // The copy leaves this loop unaffected if a card adds or removes cards during update.
      cards = new ICard[m_Cards.size( )];
      m_Cards.toArray( cards );
    }

    for( int i = 0; i < cards.length; i++ )
    {
      try
      {
        cards[i].update( msg );

        if( msg.testFlag( Message.CONSUMED ) )
        { return true; }
      }
      catch( Throwable t )
      {
        System.out.println( "update: " + cards[i].getCardName( ) + " : " + t );
      t.printStackTrace();}
    }

    return true;
  }

  public static void invoke( String action )
  { send( new Message( MsgType.DO_ACTION, ApplicationBus.class, action ) ); }

  public static void invokeScript( String action )
  { send( new Message( MsgType.SCRIPT_ACTION, ApplicationBus.class, action ) ); }

  public interface ICard
  {
    public String getCardName( );
    public void update( Message msg );
    public Action[] getActions( );
  }

  public static class BasicCard
  implements ICard
  {
    private String m_Name;

    public BasicCard( String name )
    { m_Name = name; }

    public String getCardName( )
    { return m_Name; }

    public void update( Message msg )
    {}

    public Action[] getActions( )
    { return null; }
  }

  /**
   * Delivery order; a card added twice appears here twice.
   */
  private static List m_Cards = new LinkedList( );
  /**
   * Maps each name to the most recently added card of that name.
   */
  private static Map m_CardTable = new HashMap( );
}
