/*
 * Runs an interactive console that reads lines from standard input, splits each on spaces and
 * dispatches on the first token to a handler registered in a static map. Every handler shares one
 * static ICommand, which holds the server host set by connect and the user set by logon, so logon
 * needs connect first and print and greport need both. Handlers return true to keep the loop going
 * and false to end it. The prompt text is a static field that connect, logon, reloadworkspaces and
 * shutdown rewrite, and a second map turns typed format keywords into report format constants.
 */
package com.alvator.report.server.command;

import com.alvator.msg.MsgType;
import com.alvator.report.server.net.CommunicationException;
import com.alvator.report.server.reportrequest.IReportRequestConstant;
import com.alvator.report.server.reportrequest.ReportRequest;
import com.alvator.util.StringUtil;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class ServerCommandShell
{

    //<editor-fold defaultstate="collapsed" desc="Variables">
    public static final String JGF = "jgf";
    /**
     * These keywords, with JGF above, are the keys of m_Formats, matched exactly against the
     * fourth greport token.
     */
    public static final String PDF = "pdf";
    public static final String CSV = "csv";
    public static final String XHTML = "xhtml";
    public static final String XML = "xml";
    public static final String XLS = "xls";
    public static final String POSTSCRIPT = "ps";
    public static final String LPT = "lpt";
    public static final String RTF = "rtf";
    
    /**
     * Command words matched exactly against the first token of each line; each is a key in
     * m_Commands.
     */
    public static final String CONNECT = "connect";
    public static final String LOGON = "logon";
    public static final String QUIT = "quit";
    public static final String HELP = "help";
    public static final String LIST = "ls";
    public static final String SHUTDOWN = "shutdown";
    public static final String PRINT = "print";
    public final static String RELOAD_WORKSPACES = "reloadworkspaces";
    public static final String GENERATE_REPORT = "greport";

    /**
     * HelpCommand pairs these names by index with FUNCTION_DESCRIPTIONS, so an entry added here
     * needs its description at the same position.
     */
    public static final String[] FUNCTIONS =
    {
        CONNECT,
        GENERATE_REPORT,
        HELP,
        LIST,
        LOGON,
        PRINT,
        QUIT,
        SHUTDOWN,
        RELOAD_WORKSPACES
    };

    public static final String[] FUNCTION_DESCRIPTIONS =
    {
        "Connect to report server i.e. connect localhost 7000",
        "Generate report: greport workspace-name report-name report-format location-to-generate-to",
        "Help",
        "List all the report and workspaces",
        "Logon to server.",
        "Print",
        "Quit Console.",
        "Shutdown report server through Admin port",
        "Reload workspaces through Admin port",
        "Formats available are pdf, csv, jgf, xhtml (zip file), xml, ps, lpt, rtf and print"
    };

    public static final String MSG_BYE = "bye!";
    public static final String MSG_INVALID_COMMAND = "is not a valid command, use 'help' to get a list of commands.";
    public static final String MSG_COMMANDS = "commands: ";
    public static final String MSG_DEFAULT_PROMPT = "server.command.shell";
    /**
     * Printed before each read; it starts as the default, is replaced after a successful connect
     * or logon, and goes back to the default after reloadworkspaces or shutdown.
     */
    public static String MSG_PROMPT = MSG_DEFAULT_PROMPT;
    public static final String MSG_USER = "Username: ";
    public static final String MSG_PASSWORD = "Password: ";
    public static final String MSG_SET_SERVER_HOST = "Please set server host by using 'connect host port' e.g serverhost localhost 7000";
    
    /**
     * Maps each command word to its ICommandExec handler; initCommands fills it once before the
     * loop, and the raw type means lookups are cast where they are used.
     */
    private static Map m_Commands = new HashMap();
    /**
     * Maps a format keyword to the MsgType given to ReportRequest; a missing key is how greport
     * detects an unsupported format.
     */
    private static Map m_Formats = new HashMap();
    /**
     * Shared session state for every handler: connect sets its host and logon its user, and later
     * commands read these back to decide whether they may run.
     */
    private static ICommand m_Command = new Command();
        
        
    /**
     * Created in main over System.in and also read by LogonCommand, so the user name and password
     * lines are consumed there and never parsed as commands.
     */
    private static BufferedReader m_BReader;
    
    private interface ICommandExec
    {
        /**
         * Receives the whole token array with the command word at index 0; returning false makes
         * main return.
         */
        boolean exec(String[] arguments);
    }

    //</editor-fold>
  
    /**
     * Initializes the commands and runs the interactive command loop.
     */
    public static void main(String[] args)
    {
        // The maps must be filled before the first lookup, or every line would be reported as an
        // invalid command.
        initCommands();
        m_BReader = new BufferedReader(new InputStreamReader(System.in));
        
        while (true)
        {
            prompt();
            
            try
            {
                String line = m_BReader.readLine();
                // The end of the input ends the shell.
                if (line == null)
                {
                    return;
                }
                // Index 0 is the command word; all tokens, including it, are passed unchanged to
                // the handler.
                String[] cmds = StringUtil.arrayOfSubstrings(line, ' ');
                
               // A line that yields no tokens just re-prompts.
               if (cmds.length == 0)
                {
                    continue;
                }
                
                // Unknown words are echoed back, e.g. typing lss prints 'lss' followed by the
                // invalid-command message, then the loop prompts again.
                if (!m_Commands.containsKey(cmds[0]))
                {
                    print("'");
                    print(cmds[0]);
                    print("' ");
                    println(MSG_INVALID_COMMAND);
                    continue;
                }
                
                // Of the registered handlers, only QuitCommand returns false.
                if (((ICommandExec) m_Commands.get(cmds[0])).exec(cmds))
                {
                    // true If we continue.
                    continue;
                }
                else
                {
                    return;
                }
            }
            catch (IOException ex)
            {
                // Read errors and runtime errors from a handler only print their message; the loop
                // then prompts again instead of ending.
                println(ex.getMessage());
            }
            catch (RuntimeException ex)
            {
                println(ex.getMessage());
            }
        }
    }
    
    private static void print(String text)
    {
        System.out.print(text);
    }
    
    private static void println(String text)
    {
        System.out.println(text);
    }
    
    private static void prompt()
    {
        // Shows e.g. server.command.shell> at start, or admin@localhost:7000> after logon.
        System.out.print(MSG_PROMPT);
        System.out.print(">");
    }
    
    /**
     * Keys must equal the constants above, since lookups use the exact token the user typed.
     */
    private static void initCommands()
    {
        m_Formats.put(JGF, IReportRequestConstant.JGF_FORMAT);
        m_Formats.put(PDF, IReportRequestConstant.PDF_FORMAT);
        m_Formats.put(CSV, IReportRequestConstant.CSV_FORMAT);
        m_Formats.put(XHTML, IReportRequestConstant.ER3X_XHTML_FORMAT);
        m_Formats.put(XML, IReportRequestConstant.XML_FORMAT);
        m_Formats.put(XLS, IReportRequestConstant.XLS_FORMAT);
        m_Formats.put(POSTSCRIPT, IReportRequestConstant.POSTSCRIPT_FORMAT);
        m_Formats.put(LPT, IReportRequestConstant.LPT_FORMAT);
        m_Formats.put(RTF, IReportRequestConstant.RTF_FORMAT);

        
        m_Commands.put(QUIT, new QuitCommand());
        m_Commands.put(HELP, new HelpCommand());
        m_Commands.put(CONNECT, new ConnectCommand());
        m_Commands.put(LOGON, new LogonCommand());
        m_Commands.put(LIST, new ListCommand());
        m_Commands.put(RELOAD_WORKSPACES, new ReloadWorkspacesCommand());
        m_Commands.put(SHUTDOWN, new ShutdownCommand());
        m_Commands.put(PRINT, new PrintCommand());
        m_Commands.put(GENERATE_REPORT, new GenerateReportCommand());
    }

    private static class QuitCommand implements ICommandExec
    {
        public boolean exec(String[] arguments)
        {
            println(MSG_BYE);
            // Returning false is what makes main return and end the shell.
            return false;
        }
    }
    
    private static class HelpCommand implements ICommandExec
    {
        public boolean exec(String[] arguments)
        {
            println(MSG_COMMANDS);
            // Prints each command name with the description at the same index.
            for (int i = 0; i < FUNCTIONS.length; i++)
            {
                println(FUNCTIONS[i]
                        + ": "
                        + FUNCTION_DESCRIPTIONS[i]);
            }

            return true;
        }
    }

    private static class ConnectCommand implements ICommandExec
    {
        public boolean exec(String[] arguments)
        {
            // Exactly three tokens are expected: the command word, the host and the port. Any
            // other count prints a message and re-prompts.
            if (arguments.length != 3)
            {
                println("Not enough parameters, need two parameters");
                return true;
            }

            try
            {
                // Host and port are passed as typed; on CommunicationException the prompt stays as
                // it was and only the message is printed.
                m_Command.setServerHost(arguments[1], arguments[2]);
                // Builds e.g. localhost:7000 from the host name and port that the ICommand now
                // holds.
                MSG_PROMPT = m_Command.getServerHost().getAddress().getHostName() 
                        + ":"
                        + m_Command.getServerHost().getPortNumber();
            }
            catch (CommunicationException ex)
            {
                println(ex.getMessage());
            }

            return true;
        }
    }

    private static class LogonCommand implements ICommandExec
    {
        public boolean exec(String[] arguments)
        {
            // Without a host from connect, the user is told to connect and no credentials are
            // read.
            if (m_Command.getServerHost() == null)
            {
                println(MSG_SET_SERVER_HOST);
                return true;
            }

            try
            {
                print(MSG_USER);
                // The user name and password are the next two whole input lines from the shared
                // reader, not command tokens, so logon takes no arguments.
                String user = m_BReader.readLine();
                print(MSG_PASSWORD);
                String password = m_BReader.readLine();

                m_Command.validateUser(user, password);
                // Reached only if validateUser returns without throwing, giving e.g.
                // admin@localhost:7000.
                MSG_PROMPT = user 
                        + "@"
                        + m_Command.getServerHost().getAddress().getHostName() 
                        + ":"
                        + m_Command.getServerHost().getPortNumber();
            }
            catch (CommunicationException ex)
            {
                println(ex.getMessage());
            }
            catch (IOException ex)
            {
                println(ex.getMessage());
            }

            return true;
        }
    }

    private static class ListCommand implements ICommandExec
    {
        public boolean exec(String[] arguments)
        {
            try
            {
                // Prints every workspace with its index, then fetches that workspace's templates
                // and prints them on the next line.
                String[] workspaces = m_Command.getWorkspaces();

                for (int i = 0; i < workspaces.length; i++)
                {
                    print("\nWorkspace " + i + ") " + workspaces[i]);
                    print(": ");
                    print("\nTemplates: \n");

                    String[] templates = m_Command.getTemplates(workspaces[i]);
                    for (int j = 0; j < templates.length; j++)
                    {
                        print(templates[j]);
                        // The separator goes only between names, so templates a and b print as a,
                        // b with no trailing comma.
                        if (j < templates.length - 1)
                        {
                            print(", ");
                        }
                    }
                }
                print("\n");
            }
            catch (CommunicationException ex)
            {
                // A failure part-way through leaves what was already printed and adds the message.
                println(ex.getMessage());
            }

            return true;
        }
    }

    private static class ReloadWorkspacesCommand implements ICommandExec
    {
        public boolean exec(String[] arguments)
        {
            try
            {
                m_Command.reloadWorkspaces();
                // After a reload the prompt drops the host and user it showed.
                MSG_PROMPT = MSG_DEFAULT_PROMPT;
            }
            catch (CommunicationException ex)
            {
                println(ex.getMessage());
            }

            return true;
        }
    }

    private static class ShutdownCommand implements ICommandExec
    {
        public boolean exec(String[] arguments)
        {
            try
            {
                m_Command.shutDown();
                // As with reload, the prompt returns to the default after the shutdown call
                // succeeds.
                MSG_PROMPT = MSG_DEFAULT_PROMPT;
            }
            catch (CommunicationException ex)
            {
                println(ex.getMessage());
            }

            return true;
        }
    }

    private static class PrintCommand implements ICommandExec
    {
        public boolean exec(String[] arguments)
        {
            // Three tokens are required: the command word, the workspace and the template. A wrong
            // count prints a message and re-prompts.
            if (arguments.length != 3)
            {
                println("Not enough parameter, need 3");
                return true;
            }

            // The host is checked before the user, so a shell that has done neither is told to
            // connect first.
            if (m_Command.getServerHost() == null)
            {
                println("Please connect to a report server using 'connect host port'");
                return true;
            }

            if (m_Command.getUserName() == null)
            {
                println("Please logon using 'logon'");
                return true;
            }

            try
            {
                String username = m_Command.getUserName();
                String workspace = arguments[1];
                String template = arguments[2];
                
                // Uses the fixed print format rather than a typed format keyword.
                ReportRequest request = new ReportRequest(username
                        , workspace
                        , template
                        , IReportRequestConstant.PRINT_FORMAT);
                
                // The returned request replaces the local one; its message is always printed, and
                // its status decides whether the summary follows.
                request = m_Command.generateReport(request);
                
                println(request.getMessage());
                
                // the report was (at least partly) generated
                if (request.getStatus() == ReportRequest.COMPLETED_OK
                    || request.getStatus() == ReportRequest.COMPLETED_WITH_WARNING)
                {
                    // Prints e.g. sales.monthly is generated with 3 page/pages and a total size of
                    // 2048 bytes.
                    print(request.getWorkspace());
                    print(".");
                    print(request.getReportTemplate());
                    print(" is generated with ");
                    print(String.valueOf(request.getPageCount()));
                    print(" page/pages and a total size of ");
                    print(String.valueOf(request.getContentSize()));
                    println(" bytes");
                }
            }
            catch (CommunicationException ex)
            {
                println(ex.getMessage());
            }

            return true;
        }
    }

    private static class GenerateReportCommand implements ICommandExec
    {
        public boolean exec(String[] arguments)
        {
            // Five tokens are required: the command word, workspace, template, format key and
            // output path. A wrong count prints a message and re-prompts.
            if (arguments.length != 5)
            {
                println("Not enough parameter, need 4");
                return true;
            }

            if (m_Command.getServerHost() == null)
            {
                println("Please connect to a report server using 'connect host port'");
                return true;
            }

            if (m_Command.getUserName() == null)
            {
                println("Please logon using 'logon'");
                return true;
            }

            String username = m_Command.getUserName();
            String workspace = arguments[1];
            String template = arguments[2];
            // An unknown keyword yields null here and is reported below before any file check or
            // generateReport call.
            MsgType format = (MsgType) m_Formats.get(arguments[3]);
            File outpath = new File(arguments[4]);

            if (format == null)
            {
                print("Only ");
                // Lists the accepted keywords in HashMap iteration order, which is not fixed, e.g.
                // Only pdf, csv, xml, ... format is supported.
                String[] formats = new String[m_Formats.size()];
                m_Formats.keySet().toArray(formats);
                for (int i = 0; i < formats.length; i++)
                {
                    print(formats[i]);
                    if (i < formats.length - 1)
                    {
                        print(", ");
                    }
                }
                println(" format is supported.");
                return true;
            }
            // Only the parent directory must already exist; the absolute form makes a bare name
            // like out.pdf resolve to the working directory, which exists, and parentDir is null
            // only for a root path.
            File parentDir = outpath.getAbsoluteFile().getParentFile();
            if (parentDir != null && !parentDir.exists())
            {
                println("Parent directory does not exist.");
                return true;
            }

            try
            {
                ReportRequest request = new ReportRequest(username
                        ,workspace
                        , template
                        , format);

                // Reached only after every local check passes, so bad arguments never reach
                // generateReport.
                request = m_Command.generateReport(request);
                
                println(request.getMessage());
                
                // the report was (at least partly) generated
                if (request.getStatus() == ReportRequest.COMPLETED_OK
                    || request.getStatus() == ReportRequest.COMPLETED_WITH_WARNING)
                {
                    try
                    {
                        // The file is created or overwritten only when the status shows content
                        // came back; a failed request leaves the path untouched.
                        FileOutputStream fout = new FileOutputStream(outpath);
                        BufferedOutputStream bout = new BufferedOutputStream(fout);
                        try
                        {
                            bout.write(request.getContent());
                        }
                        finally
                        {
                            // Closing in finally releases the file even when write throws, and
                            // that exception then goes to the catch below.
                            bout.close();
                        }
                        
                        print(request.getWorkspace());
                        print(".");
                        print(request.getReportTemplate());
                        print(" is generated with ");
                        print(String.valueOf(request.getPageCount()));
                        print(" page/pages and a total size of ");
                        print(String.valueOf(request.getContentSize()));
                        print(" bytes into ");
                        println(outpath.getAbsolutePath());
                    }
                    catch (Exception ex)
                    {
                        // Any open or write error prints its message, and the summary is skipped
                        // because it follows the write.
                        println(ex.getMessage());
                    }  
                }
            }
            catch (CommunicationException ex)
            {
                println(ex.getMessage());
            }

            return true;
        }
    }
}
