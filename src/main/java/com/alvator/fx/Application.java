package com.alvator.fx;

import com.alvator.msg.ApplicationBus;
import com.alvator.msg.Message;
import com.alvator.msg.MsgType;
import com.alvator.util.Assert;

import java.io.File;

/**
 * <p>
 * This class is the base application class.
 * </p>
 * <p>
 * This class reads it's settings from the user settings on instantiation.
 * </p>
 *
 */
public abstract class Application implements ApplicationBus.ICard, IApplicationInfo
{
    /**
     * Get the singleton instance of this class.
     */
    public static Application currentApp()
    {
        return m_Singleton;
    }
    // -- Construction --
    /**
     * The constructor must be called from a subclass.  It
     * saves a static handle to the application so that
     * no more than an instance of an Application can be
     * created.  It prints out version and build information
     * about the application to STDOUT.
     * @param config the configuration filename
     */
    public Application(String config)
    {
        // Save the static reference
        Assert.isNull(m_Singleton);
        // The singleton is set before anything else so that cards reached through the bus, and
        // subclass getters called below, can already find this instance through currentApp().
        m_Singleton = this;
        // Register on the application bus
        ApplicationBus.addCard(this);
        // Print out the application and environment details
        System.out.println(getApplicationName());
        // The info getters are called from the base constructor, so subclass overrides run before
        // the subclass's own fields are initialised and must not rely on them.
        System.out.println("Version: " + getApplicationVersion());
        System.out.println(getApplicationBuildInfo());
        System.out.println("Operating System: "+ System.getProperty("os.name"));
        System.out.println("JDK Version: "+ System.getProperty("java.version"));
        System.out.println("ClassPath: "+ System.getProperty("java.class.path"));
        // Load the Settings File
        System.out.println("Reading settings from " + getUserPath());
        // A missing or unparsable settings file does not fail construction; ConfigManager falls
        // back to an empty configuration.
        m_ConfigManager = new ConfigManager(getUserFile(config));
        // Send in the opened message to all interested classes and components
        ApplicationBus.send(new Message(MsgType.APPLICATION_OPENED, this, this));
    }
    /**
     * Get the config manager for this app.
     */
    public ConfigManager getConfigManager()
    {
        return m_ConfigManager;
    }
    /**
     * Get the directory holding the user's settings.
     */
    public abstract String getUserPath();
    /**
     * Get the home directory of the application.
     */
    public abstract String getHomePath();
    /**
     * Prepend the user path to the specified file.
     */
    public String getUserFile(String name)
    {
        // Both slash styles are turned into the platform separator, so "a/b" and "a\\b" name the
        // same file on any system.
        name = name.replace('\\', File.separatorChar);
        name = name.replace('/', File.separatorChar);
        return getUserPath() + File.separator + name;
    }
    /**
     * Hook for loading extensions; does nothing by default.
     */
    public void loadAllExtensions()
    {
    }
    /**
     * Load the class with the specified name.
     * @param clsName the fully qualified name of the class to load
     * @return the loaded class
     */
    public Class loadClass(String clsName) throws ClassNotFoundException
    {
        // Class.forName either returns a class or throws ClassNotFoundException, so the null
        // branch below is never taken.
        Class ret = Class.forName(clsName);
        if (ret == null)
        {
            System.err.println("Application.loadClass failed: " + clsName);
        }
        return ret;
    }
    /**
     * This must be called to exit the application gracefully.  This will
     * send the APPLICATION_CLOSING message to all listeners: if any of them
     * veto the message then this application will not exit.
     */
    public void exit()
    {
        // The same message object is kept so that its veto flag can be read after every listener
        // has seen it.
        Message msg = new Message(MsgType.APPLICATION_CLOSING, this, this);
        ApplicationBus.send(msg);
        if (! msg.testFlag(Message.VETOED))
        {
            ApplicationBus.send(new Message(MsgType.APPLICATION_CLOSED, this, this));
            // The closed message goes out before the VM stops, which gives Config its chance to
            // save.
            System.exit(0);
        }
    }
    /**
     * Get the application card name, Application.
     */
    public String getCardName()
    {
        return "Application";
    }
    /**
     * Receive a message, do nothing.
     */
    public void update(Message msg)
    {
    }
    /**
     * Receive a veto of the APPLICATION_CLOSING message, do nothing.
     */
    public void veto(Message msg)
    {
    }
    protected ConfigManager m_ConfigManager; // the application settings

    protected static Application m_Singleton; // used to ensure only 1 instance created
}
