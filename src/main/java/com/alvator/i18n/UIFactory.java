/*
 * Builds Swing buttons, check boxes, combo boxes, labels, toggle buttons and menus whose text,
 * tooltips and icons are looked up in a ResourceGroup by module and key. Several builders also use
 * the key itself as the action command, so listeners compare against untranslated keys rather than
 * displayed text. Combo boxes that take a module get one of two nested renderers that translate
 * items when painted, leaving the model holding keys. Lookups can throw ResourceNotFound, which
 * the builders pass on to the caller; inside the renderers it is caught instead.
 */
package com.alvator.i18n;

import elixir.ui.ActionEx;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;
import javax.swing.ListCellRenderer;

public class UIFactory
{
  /**
   * An entry equal to this in a menu item list becomes a separator instead of a menu item, and its
   * slot in the event-name array is not read.
   */
  public static final String MENUITEM_SEPARATOR = "MiSep";

  /**
   * All resource lookups go through this group, which is assigned only in the constructor.
   */
  private ResourceGroup m_Group;

  public UIFactory( ResourceGroup group )
  { m_Group = group; }

  public String getString( String module, String text )
  throws ResourceNotFound
  { return m_Group.getString( module, text ); }

  /**
   * Looks up the pattern and fills its placeholders with MessageFormat, e.g. a pattern "Delete
   * {0}?" with {"a.txt"} gives "Delete a.txt?".
   */
  public String getString( String module, String text, 
    Object[] arguments )
  throws ResourceNotFound
  {
    String pattern = m_Group.getString( module, text );
    return MessageFormat.format( pattern, arguments );
  }

  /**
   * Single-argument shortcut that wraps arg in a one-element array so it fills {0}.
   */
  public String getString( String module, String text, String arg )
  throws ResourceNotFound
  {
    Object[] arguments = { arg };
    String pattern = m_Group.getString( module, text );
    return MessageFormat.format( pattern, arguments );
  }

  public Icon getIcon( String module, String text )
  throws ResourceNotFound
  { return m_Group.getIcon(module, text); }

  /**
   * Tooltips are stored under the key with ".Tip" appended, so key "Save" reads "Save.Tip".
   */
  public String getTip( String module, String text )
  throws ResourceNotFound
  { return m_Group.getString( module, text + ".Tip" ); }

  public JButton newButton( String module, String text,
    String tooltip )
  throws ResourceNotFound
  {
    JButton btn = new JButton();
    btn.setText( m_Group.getString( module, text ) );  
    // The untranslated key, not the shown text, becomes the action command, so listeners work the
    // same in every language.
    btn.setActionCommand( text );

    // A null or empty tooltip key leaves the button without a tooltip rather than looking up an
    // empty key.
    if( tooltip != null && tooltip.length( ) > 0 )
    {
      btn.setToolTipText( m_Group.getString( module, tooltip ) );
    }

    return btn;
  } 

  /**
   * Icon and tooltip key come from the action's SmallIcon and ShortDescription values; the
   * description is used as a resource key, not shown directly. The action command is the fixed
   * string "ActionCommandKey", so every button built here reports the same command.
   */
  public JButton newImageButton( String module, Action action ) 
  throws ResourceNotFound 
  {  
    JButton ret = new JButton( 
      ( Icon ) action.getValue( "SmallIcon" ) );  
    ret.setToolTipText( getString( 
      module, action.getValue( "ShortDescription").toString( ) ) );   
    ret.addActionListener( action );  
    ret.setActionCommand( "ActionCommandKey" );  
    ret.setMargin( EMPTY_INSETS );  
    return ret;  
  }  

  /**
   * Same as the Action version, for an ActionEx, which is added as the button's listener.
   */
  public JButton newImageButton( String module, ActionEx action )  
  throws ResourceNotFound  
  {   
     JButton ret = new JButton(  
     ( Icon ) action.getValue( "SmallIcon" ) );   
     ret.setToolTipText( getString(  
     module, action.getValue( "ShortDescription" ).toString( ) ) );    
     ret.addActionListener( action );   
     ret.setActionCommand( "ActionCommandKey" );   
     ret.setMargin( EMPTY_INSETS );   
     return ret;   
  }  

  /**
   * Icon key is text + ".gif" and tooltip key is text + ".Tip", e.g. "Open" reads "Open.gif" and
   * "Open.Tip"; no listener or action command is set here.
   */
  public JButton newImageButton( String module, String text )
  throws ResourceNotFound
  {
    JButton ret = new JButton(
      m_Group.getIcon( module, text + ".gif" ) );
    ret.setToolTipText( 
      m_Group.getString( module, text + ".Tip" ) );
    return ret;
  }

  public JCheckBox newCheckBox( )
  {
    JCheckBox chk = new JCheckBox( );
    
    return chk;
  } 

  public JCheckBox newCheckBox( String module, String text )
  throws ResourceNotFound
  {
    JCheckBox chk = new JCheckBox( m_Group.getString( module, text ) );
    
    return chk;
  } 

  /**
   * No renderer is set, so items are shown as their own toString() without translation.
   */
  public JComboBox newComboBox( String[] items )
  { return new JComboBox( items ); }

  /**
   * The model keeps the raw items and the renderer translates each item's toString() as a key in
   * this module only when painting, so getSelectedItem returns the key, not the shown text.
   */
  public JComboBox newComboBox( String module, 
    Vector items )
  throws ResourceNotFound
  { 
    JComboBox cb = new JComboBox( items );
    cb.setRenderer( new I18NCellRenderer( this, module ) );
    
    return cb; 
  }
  
  public JComboBox newComboBox( String module, 
    String[] items )
  throws ResourceNotFound
  { 
    JComboBox cb = new JComboBox( items );
    cb.setRenderer( new I18NCellRenderer( this, module ) );
    
    return cb; 
  }
  
  public JComboBox newComboBox( String module, 
    Object[] items )
  throws ResourceNotFound
  { 
    JComboBox cb = new JComboBox( items );
    cb.setRenderer( new I18NCellRenderer( this, module ) );
    
    return cb; 
  }

  /**
   * Uses LocaleCellRenderer, which translates only its two placeholder entries and shows other
   * items as their toString().
   */
  public JComboBox newLocaleComboBox( String module, Object[] items )
  throws ResourceNotFound
  { 
    JComboBox cb = new JComboBox( items );
	cb.setRenderer( new LocaleCellRenderer( this, module ) );
	
	return cb; 
  }

  public JLabel newLabel( String module, String text )
  throws ResourceNotFound
  { return new JLabel( m_Group.getString( module, text ) ); }

  public JLabel newIconLabel( String module, String text )
  throws ResourceNotFound
  { return new JLabel( m_Group.getIcon( module, text ) ); }

  public JRadioButton newRadioButton( )
  throws ResourceNotFound
  {
    JRadioButton btn = new JRadioButton( );
    
    return btn;
  } 

  public JRadioButton newRadioButton( String module, String text )
  throws ResourceNotFound
  {
    JRadioButton btn = new JRadioButton( );
    btn.setText( m_Group.getString( module, text ) );
    
    btn.setActionCommand( text );
    
    return btn;
  } 

  public JToggleButton newToggleButton( String module, String text )
  throws ResourceNotFound
  {
    JToggleButton ret = new JToggleButton( 
      getIcon( module, text + ".gif" ) );
    ret.setToolTipText( 
      m_Group.getString( module, text + ".Tip" ) );
    return ret;
  }

  /**
   * The tooltip is the action's Name value shown as is, not looked up, so module is not used here.
   */
  public JToggleButton newToggleButton( String module, Action action )
  throws ResourceNotFound
  {
    JToggleButton ret = new JToggleButton( 
      ( Icon ) action.getValue( "SmallIcon" ) );
    ret.setActionCommand( "ActionCommandKey" );
    ret.addActionListener( action );
  
    ret.setToolTipText( 
      action.getValue( "Name" ).toString() );
    return ret;
  }

  public JToggleButton newToggleButton( String module, ActionEx action )
  throws ResourceNotFound
  {
    JToggleButton ret = new JToggleButton( 
      ( Icon ) action.getValue( "SmallIcon" ) );
	ret.setActionCommand( "ActionCommandKey" );
	ret.addActionListener( action );
  
	ret.setToolTipText( 
	  action.getValue( "Name" ).toString() );
	return ret;
  }

  /**
   * resName drives the icon key ("resName.gif"), the tooltip key ("resName.Tip") and the action
   * command; size is set as the preferred size.
   */
  public JToggleButton newIconToggleButton( String module, 
    String resName, Dimension size, ActionListener al )
  throws ResourceNotFound
  {
    JToggleButton ret = new JToggleButton( 
      getIcon( module, resName + ".gif" ) );
    ret.setToolTipText( 
      m_Group.getString( module, resName + ".Tip" ) );
    ret.setPreferredSize( size );
    ret.setActionCommand( resName );
    ret.addActionListener( al );
    return ret;
  }

  /**
   * resNameItems and eventName are read by the same index, so eventName must be at least as long.
   * E.g. items {"Open","MiSep","Quit"} with events {"open","","quit"} give an Open item, a
   * separator and a Quit item.
   */
  public JMenu newMenu( String module, String resName, 
    String[] resNameItems, String[] eventName, 
    ActionListener al )
  throws ResourceNotFound
  { 
    JMenu menu = new JMenu( m_Group.getString( module, resName ) ); 
    for( int i=0; i<resNameItems.length; i++ )
    { 
      if( resNameItems[i].equals( MENUITEM_SEPARATOR ) )
      {
        menu.addSeparator( );
      }
      else
      { 
        JMenuItem mi = new JMenuItem( 
          m_Group.getString( module, resNameItems[i] ) ); 
        mi.setActionCommand( eventName[i] ); 
        mi.addActionListener( al ); 
        menu.add( mi ); 
      } 
    } 
    return menu; 
  } 

  /**
   * As above, but item i gets its own listener al[i], so al must also line up with resNameItems by
   * index.
   */
  public JMenu newMenu( String module, String resName,
    String[] resNameItems, String[] eventName,
    Action[] al )
  throws ResourceNotFound
  {
    JMenu menu = new JMenu( m_Group.getString( module, resName ) );
    for( int i=0; i<resNameItems.length; i++ )
    {
      if( resNameItems[i].equals( MENUITEM_SEPARATOR ) )
      {
        menu.addSeparator( );
      }
      else
      {
        JMenuItem mi = new JMenuItem(
          m_Group.getString( module, resNameItems[i] ) );
        mi.setActionCommand( eventName[i] );
        mi.addActionListener( al[i] );
        menu.add( mi );
      }
    } 
    return menu; 
  } 

  /**
   * Zero margin lets image buttons fit tightly around their icon; this one instance is passed to
   * every image button.
   */
  private static final Insets EMPTY_INSETS =  new Insets( 0, 0, 0, 0 ); 

  /**
   * Renders each list or combo entry by looking up its toString() as a key in m_Module, returning
   * this same label for every cell.
   */
  public static final class I18NCellRenderer
  extends JLabel
  implements ListCellRenderer
  {
    private String m_Module;
    private final UIFactory m_UIFactory;

    public I18NCellRenderer( UIFactory uiFactory, String module  )
    {
      m_UIFactory = uiFactory;
      // A JLabel paints the background colours set below only when opaque, so selection would not
      // show otherwise.
      setOpaque( true );
      m_Module = module;
    }
  
    public Component
    getListCellRendererComponent( JList list,
                                  Object value,
                                  int index,
                                  boolean isSelected,
                                  boolean cellHasFocus )
    {
      // A failed lookup is caught, so the label is returned with whatever text and colours it last
      // had.
      try
      {
        setText( m_UIFactory.getString( m_Module, value.toString( ) ) );
        if( isSelected )
        {
          setBackground( list.getSelectionBackground( ) );
          setForeground( list.getSelectionForeground( ) );
        }
        else
        {
          setBackground( list.getBackground( ) );
          setForeground( list.getForeground( ) );

        }
      }
      catch( Exception ex )
      {
      }

      return this;
    }
  }

  /**
   * Like I18NCellRenderer, but only the entries "Template Locale" and "Default Locale" are
   * translated; any other value is shown unchanged.
   */
  public static final class LocaleCellRenderer
  extends JLabel
  implements ListCellRenderer
  {
    private String m_Module;
	private final UIFactory m_UIFactory;
  
	public LocaleCellRenderer( UIFactory uiFactory, String module  )
	{
	  m_UIFactory = uiFactory;
	  setOpaque( true );
	  m_Module = module;
	}
  
	public Component
	getListCellRendererComponent( JList list,
		Object value,
		int index,
		boolean isSelected,
		boolean cellHasFocus )
	{
	  try
      {
	    if( value.toString( ).equals( "Template Locale" ) 
          || value.toString( ).equals( "Default Locale" ) )
	    {
	      setText( m_UIFactory.getString( m_Module, value.toString( ) ) );
        }
        else
        {
          setText( value.toString( ) );
        }
		if( isSelected )
		{
		  setBackground( list.getSelectionBackground( ) );
		  setForeground( list.getSelectionForeground( ) );
		}
		else
		{
		  setBackground( list.getBackground( ) );
		  setForeground( list.getForeground( ) );
  
		}
	  }
	  catch( Exception ex )
	  {
        // The error is printed and the label is still returned.
        System.err.println( "Exception : " + ex );
	  }
  
	  return this;
	}
  }

  static public void main( String args[] ) {
  }
}
