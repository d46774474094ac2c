/*
 * Runs a command-line shutdown of a report server through Command, taking host, admin port, admin
 * user and password either as four arguments or, with none, from four console prompts. main builds
 * a Shutdown from those values, and execute passes them to a new Command in order: host and port,
 * then user details, then shutDown. Any other argument count prints usage and returns, and every
 * exception is logged, not thrown.
 */
package com.alvator.report.server.command;

import com.alvator.util.Assert;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.TTCCLayout;

public class Shutdown
{
    //<editor-fold defaultstate="collapsed" desc="Variables">
    private static Logger m_Logger = Logger.getLogger("Command.Shutdown"); // Logger for this component
    
    private String m_AdminHost;
    private String m_AdminPort;
    private String m_AdminUser;
    private String m_AdminPassword;
    
    private static BufferedReader m_BReader; // one reader for all prompts, so answers read ahead are kept
    
    //</editor-fold>

    /**
     * Private constructor; instances are created by main.
     */
    private Shutdown(String adminHost, String adminPort, String adminUser, String adminPassword)
    {
        m_Logger.addAppender(new ConsoleAppender(new TTCCLayout()));
        // In the prompt path a null here comes from a prompt whose read failed.
        Assert.notNull(adminHost);
        Assert.notNull(adminPort);
        Assert.notNull(adminUser);
        Assert.notNull(adminPassword);
        
        m_AdminHost = adminHost;
        m_AdminPort = adminPort;
        m_AdminUser = adminUser;
        m_AdminPassword = adminPassword;
    }
    
     //<editor-fold defaultstate="collapsed" desc="methods">
    protected void execute() throws Exception
    {
        Command command = new Command();
        // Any exception from these calls propagates to main, which logs it.
        command.setServerHost(m_AdminHost, m_AdminPort);
        command.setUserInfor(m_AdminUser, m_AdminPassword);
        command.shutDown();
    }
    //</editor-fold>
    
    private static void showHelp()
    {
        System.out.println("Usage: Shutdown AdminHost AdminPort Username Password.");
        System.out.println("OR Shutdown (without arguments) will guide you via prompts.");
        System.out.println();
    }
    
    private static String prompt(String strPrompt) 
    {
        System.out.print(strPrompt + " ");
        // Every prompt reads its line through the one reader that main builds on System.in.
        String readLine = "";
        try { readLine = m_BReader.readLine(); }
        catch (IOException ioe)
        {
            // On a read error the message and stack trace go to stderr and null is returned in
            // place of a line.
            System.err.println("error occuring during init validation...");
            ioe.printStackTrace();
            return null;
        }

        return readLine;
    }
    
    public static void main(String[] args)
    {
        try
        {
            
            Shutdown shutdown = null; 
            // The four arguments are used in order as host, port, user and password.
            if (args.length == 4)
            {
                shutdown = new Shutdown(args[0], args[1], args[2], args[3]);
            }
            else if (args.length == 0)
            {
                // The reader exists only on the no-argument path, the only path that calls prompt.
                m_BReader = new BufferedReader(new InputStreamReader(System.in));
                String host = prompt("Elixir Report Server Hostname: ");
                String port = prompt("Admin Port: ");
                String username = prompt("Admin User: ");
                String password = prompt("Password: ");
                
                shutdown = new Shutdown(host, port, username, password);
            }
            else
            {
                showHelp();
                return;
            }
            shutdown.execute();
        }
        catch (Exception ex)
        {
            // Errors from construction or execute are logged with their stack trace, and main then
            // returns normally.
            m_Logger.error("Error in Shutting down server", ex);
        }
    }
}
