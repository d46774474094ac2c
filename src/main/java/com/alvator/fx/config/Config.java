package com.alvator.fx.config;

import com.alvator.msg.ApplicationBus;
import com.alvator.msg.Message;
import com.alvator.msg.MsgType;
import com.alvator.util.StringUtilER1;
import com.alvator.xml.DomUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.Action;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * The Configuration class manages an XML name-value file.  Each value is
 * stored in a param element with name, type and value attributes.  Keys
 * may contain folders delimited by '/'; each folder is an element named
 * after the folder that holds its params.
 *<p>
 *This class registers itself as a card on the ApplicationBus.
 *</p>
 */
public class Config implements ApplicationBus.ICard
{
    /**
     * Constructor - used to create empty config object
     */
	public Config()
	{
	    m_Document = DomUtil.newDocument();
	    m_Document.appendChild(m_Document.createElement("config"));
		ApplicationBus.addCard(this);
	}
    /**
     * Constructor creates a config document using the specified filename.
     */
	public Config(String filename) throws IOException
	{
        // The filename is stored before refresh() because refresh reads it; if loading fails, the
        // constructor throws after the card is already on the bus. A file that does not exist yet
        // (a first run) starts empty and is written when the application closes.
        this();
        m_Filename = filename;
		if ((new File(filename)).exists()) refresh();
	}
	/**
	 * Get the name of this card.
	 */
	public String getCardName()
	{
	    return SINGLETON_NAME;
	}
	/**
	 * Save the configuration when the application closes, unless the
	 * file has been changed by someone else.
	 */
    public void update(Message msg)
    {
        MsgType type = msg.getType();
        if (type == MsgType.APPLICATION_CLOSED)
        {
            // The file is saved only if nobody has changed it on disk since it was loaded, so
            // outside edits are not overwritten. Save errors on exit are ignored.
            if (isEditable() && ! hasBeenModified())
            {
                try
                {
                    save();
                }
                catch (IOException ex)
                {
                    // Ignore
                }
            }            
        }
    }
	/**
	 * Get the commands
	 */
	public Action[] getActions()
	{
	    return new Action[] {};
	}
    /**
     * Return the specification filename that this object represents.
     */
    public String getFilename()
    {
        return m_Filename;
    }
    /**
     * Get the XML document defining this config file.
     */
    public Document getDocument()
    {
        return m_Document;
    }
    /**
     * Get the value for the specified key.
     * Keys are expressed using a virtual folder system, each folder
     * is delimited using the '/' symbol.
     */
    public String get(String key)
    {
        Node n = getParam(key);
        if (n == null) return null;
        // getAttribute returns an empty string, not null, when the param has no value attribute.
        return ((Element) n).getAttribute(VALUE);
    }
    /**
     * Store a key-value using the following default type:
     * "text" whose value is the passed in value.
     * Keys are expressed using a virtual folder system, each folder
     * is delimited using the '/' symbol.
     */
    public void put(String key, String value)
    {
        put(key, "text", value);
    }
    /**
     * Store a key-value with the specified type.
     * Keys are expressed using a virtual folder system, each folder
     * is delimited using the '/' symbol.
     */
    public void put(String name, String type, String value)
    {
        // For "a/b/key" the folders a then b are found or created, and key becomes the param's
        // name.
        String[] ss = StringUtilER1.arrayOfSubstrings(name, '/');
        Element start = m_Document.getDocumentElement();
        for (int i = 0; i < (ss.length - 1); i++)
        {
            start = makeFolder(start, ss[i]);
        }
        Element param = getParam(start, ss[ss.length - 1]);
        if (param == null)
        {
            param = m_Document.createElement("param");
            param.setAttribute("name", ss[ss.length - 1]);
            start.appendChild(param);
        }
        param.setAttribute("type", type);
        param.setAttribute("value", value);
    }
    /**
     * Remove the parameter, keys are expressed using a virtual folder
     * system, each folder is delimited using the '/' symbol.
     */
    public void remove(String name)
    {
        Element param = getParam(name);
        if (param != null)
        {
            // An empty folder element stays in the document after its last param is removed.
            param.getParentNode().removeChild(param);
        }
    }
    /**
     * Return the parameter node for the specified key, keys are expressed using
     * a virtual folder system, each folder is delimited using the '/' symbol.
     * Null is returned if the folder does not exist, or if the key does not
     * exist.
     */
    private Element getParam(String name)
    {
        String[] ss = StringUtilER1.arrayOfSubstrings(name, '/');
        Element start = m_Document.getDocumentElement();
        for (int i = 0; i < (ss.length - 1); i++)
        {
            start = getFolder(start, ss[i]);
            if (start == null)
            {
                return null;
            }
        }
        return getParam(start, ss[ss.length - 1]);
    }
    /**
     * Get the parameter with the specified name directly under start.
     */
	private Element getParam(Element start, String name)
	{
		Node child = start.getFirstChild();
		while (child != null)
		{
			// child nodes could be text or elements, make sure they are elements
			// that match the name we are searching for
			if ((child instanceof Element) && ((Element) child).getAttribute("name").equals(name))
			{
				return (Element) child;
			}
			child = child.getNextSibling();
		}
		return null;
	}
	/**
	 * Return the specified folder from the passed in directory.
	 * Null is returned if the folder does not exist.
	 */
	private Element getFolder(Element start, String childName)
	{
		Node child = start.getFirstChild();
		while (child != null)
		{
			// The match is on element name only, so a folder and a param element can be told apart
			// only by their names.
			if (child.getNodeName().equals(childName))
			{
				return (Element)child;
			}
			child = child.getNextSibling();
		}
		return null;
	}
	/**
	 * Return the specified folder from the directory start.
	 * If the folder does not exist, it is created.
	 */
	private Element makeFolder(Element parent, String name)
	{
		Element child = getFolder(parent, name);
		if (child != null) return child;
		// The folder name becomes an XML element name, so it must be a valid XML name or
		// createElement throws a DOMException.
		child = m_Document.createElement(name);
		parent.appendChild(child);
		return child;
	}
	/**
	 * Send a CONFIG_CHANGED message to everone on the ApplicationBus.
	 */
    public void fireChanged()
	{
		ApplicationBus.send(new Message(CONFIG_CHANGED, this, this));
	}
	/**
	 * Send a CONFIG_CONSOLIDATE message to everone on the ApplicationBus.
	 */
    public void fireConsolidate()
	{
		ApplicationBus.send(new Message(CONFIG_CONSOLIDATE, this, this));
	}
	/**
	 * Refresh the filesystem resource.
	 */
	public void refresh() throws IOException
	{
	    try
	    {
            File configFile = new File(m_Filename);
			m_Document = DomUtil.getDocument(configFile);
			// The time is recorded at load so that hasBeenModified can later spot writes made by
			// others.
			m_LastModified = configFile.lastModified();
	    }
	    catch (SAXException ex)
	    {
	        // Parse errors are turned into IOException so that callers handle a single failure
	        // type.
	        throw new IOException(ex.toString());
	    }
	}
	/**
	 * Test if this configuration file is writable.
	 */
	public boolean isEditable()
	{
		// A config made without a file (the fallback after a load error) has nowhere to save.
		if (m_Filename == null) return false;
		File f = new File(m_Filename);
		return f.canWrite() || !f.exists();
	}
    /**
     * Test if this file has been modified since it was last used.
     */
    public boolean hasBeenModified()
    {
        // File.lastModified returns 0 for a missing file, so a deleted file is not reported as
        // modified.
        long currentLastModified = (new File(m_Filename)).lastModified();
        if (currentLastModified > m_LastModified)
        {
            return true;
        }
        return false;
    }
	/**
	 * Writes the configuration out to disk.
	 */
	public void save() throws IOException
	{
		// The FileWriter uses the platform's default encoding.
		FileWriter fw = new FileWriter(m_Filename);
		DomUtil.write(m_Document, fw);
		fw.close();
		// Our own write is not a change by someone else.
		m_LastModified = (new File(m_Filename)).lastModified();
		// Listeners are notified only after the file has been written and closed.
		fireChanged();
		fw.close();
	}

	private String m_Filename;

	private Document m_Document;

	private long m_LastModified = 0L;

	public static final MsgType CONFIG_CHANGED = MsgType.get("ConfigurationChanged");

	public static final MsgType CONFIG_CONSOLIDATE = MsgType.get("ConfigurationConsolidate");
	/*
	 * Convenience constants.
	 */
    private static final String VALUE = "value";

	public static final String SINGLETON_NAME = "Elixir.ConfigManager";
}
