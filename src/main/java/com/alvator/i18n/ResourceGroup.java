package com.alvator.i18n;

import java.awt.Component;
import java.io.InputStream;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * The ResourceGroup class is a useful wrapper to the ResourceBundle architecture.
 * It does not allow the access to underlying resource bundles and only exposes
 * the resources contained in those bundles.  ResourceBundles must be in the
 * CLASSPATH in order to be located by this class.
 */
public class ResourceGroup
{
    /**
     * Construct a ResourceGroup and just set all the fields to the default value.
     */
    public ResourceGroup()
    {
    }
    /**
     * Load the specified bundle and cache it.
     */
    public boolean loadBundle(String base) throws ResourceNotFound
    {
    	try
    	{
    		// we are loading bundles get TCCL
    		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
    		// The context class loader lets bundles be found in containers where this class's own
    		// loader cannot see them.
    		ResourceBundle b = ResourceBundle.getBundle(base, Locale.getDefault(), classLoader);
    		m_Bundles.put(base, b);
    		return true;
    	}
    	catch (Throwable t)
    	{
    	    // The loaded bundle replaces any cached one. Any failure, including an Error, is
    	    // logged and turned into ResourceNotFound.
    	    LOG.error("getBundle(" + base + "): " + t);
    	    throw new ResourceNotFound(base, "", t);
    	}
    }
    /**
     * Return the named resource bundle.  If the bundle cannot be loaded
     * a ResourceNotFound is thrown.  The returned bundle is cached after
     * the first lookup and subsequent requests for the bundle use this
     * version.
     * @param base name of the bundle to retrieve
     * @return the requested bundle
     */
    public ResourceBundle getBundle(String base) throws ResourceNotFound
    {
        // first check if we have already looked it up
        ResourceBundle b = (ResourceBundle)m_Bundles.get(base);
        // Hashtable makes each get and put thread-safe, but two threads can still both load the
        // same bundle; the last one stored wins.
        if (b == null)
        {
            // not loaded yet so go load it
            try
            {
                // we are loading bundles get TCCL
        		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
                b = ResourceBundle.getBundle(base, Locale.getDefault(), classLoader);
                m_Bundles.put(base, b);
            }
            catch (Throwable t)
            {
                LOG.error("getBundle(" + base + "): " + t);
                throw new ResourceNotFound(base, "", t);
            }
        }
        return b;
    }
    /**
     * Return the resource string for the key from the named resource bundle.
     * @param base resource bundle to use
     * @param key located in the bundle
     * @return the localized string
     */
    public String getString(String base, String key) throws ResourceNotFound
    {
        ResourceBundle b = getBundle(base);
        try
        {
            return b.getString(key);
        }
        catch (Throwable t)
        {
            LOG.error("getString(" + base + "," + key + "): " + t);
            throw new ResourceNotFound(base, key, t);
        }
    }
    /**
     * Return the icon whose filename is stored under the key in the bundle.
     * @param base resource bundle to use
     * @param key located in the bundle
     * @return the requested icon
     */
    public Icon getIcon(String base, String key) throws ResourceNotFound
    {
        String filename;
        ResourceBundle b = getBundle(base);
        // A missing key throws MissingResourceException here, outside the try block, so it reaches
        // the caller instead of being wrapped.
        filename = b.getString(key);
        try
        {
        	// The file is looked up first through the context (else the system) class loader, then
        	// relative to the classpath root through this class's loader.
        	URL url = getResource(filename);
		    // if the above fails then try our resources directory
		    if (url == null)
		    { 
		    	Dummy dummy = new Dummy();
           		url = dummy.getClass().getResource("/" + filename);
				if (url == null) 
				{
					// Thrown inside the try block, so the catch below logs it and wraps it in a
					// new ResourceNotFound.
					throw new ResourceNotFound(base, key, null);
				}
				else
				{
				    return new ImageIcon(url);
				}    
			}
			else
			{
		        return new ImageIcon(url);
			}
        }
        catch (Throwable t)
        {
            LOG.error("getIcon(" + base + "," + key + "): " + t);
            throw new ResourceNotFound(base, key, t);
        }
    }
    /**
     * Load a file from the CLASSPATH using the passed in filename.
     */
    public InputStream getInputStream(String key) throws ResourceNotFound
    {
        try
        {
        	URL url = getResource(key);
        	// When the resource does not exist, url is null and the resulting exception is
        	// reported as ResourceNotFound.
        	return url.openStream();
        }
        catch (Throwable t)
        {
            LOG.error("getInputStream(" + key + "): " + t);
            throw new ResourceNotFound("", key, t);
        }
    }
    /**
     * Finds a resource through the context class loader, or the system one where a thread has none.
     */
    private static URL getResource(String name)
    {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        return (loader == null) ? ClassLoader.getSystemResource(name) : loader.getResource(name);
    }
    /**
     * Get a formatted message
     */
    public String format(String base, String key, Object[] args) throws ResourceNotFound
    {
        String pattern = getString(base, key);
        // getString throws instead of returning null, so this check does not fire for a missing
        // key.
        if (pattern == null) return null;
        MessageFormat mf = new MessageFormat(pattern);
        return mf.format(args);
    }

    public static void main(String[] args)
    {
    }

    static Logger LOG = Logger.getLogger(ResourceGroup.class.getName());

    // Used to look up resources through a class
    static class Dummy extends java.awt.Component
    {
    }

    /**
     * A hashtable to cache the resource bundle as they are needed
     */
	private Hashtable m_Bundles = new Hashtable();
}
