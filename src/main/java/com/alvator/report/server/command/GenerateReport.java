/*
 * Command-line client for the report server. main reads an optional -e echo flag, a command flag,
 * a quoted comma list that fills a fixed eight-slot parameter array, and an optional comma list of
 * dynamic key/value pairs, then trigger dispatches on the flag. Each action builds a fresh
 * ICommand through getCommand, which connects, logs on and disconnects around every server call.
 * The actions cover generating to a file or server printer, printing locally, listing workspaces
 * or templates, help and version. Progress messages go through println and appear only with -e,
 * while listings, help and errors are printed directly.
 */
package com.alvator.report.server.command;

import com.alvator.msg.MsgType;
import com.alvator.report.jgf.JGFConstant;
import com.alvator.report.jgf.JGFModel;
import com.alvator.report.jgf.PrintManager;
import com.alvator.report.server.net.CommunicationException;
import com.alvator.report.server.reportrequest.IReportRequestConstant;
import com.alvator.report.server.reportrequest.ReportRequest;
import com.alvator.report.util.VersionInfo;
import com.alvator.util.StringUtil;

import java.awt.Frame;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public final class GenerateReport
{
  //flag choices
  static String HELPQUES = "-?";
  static String HELP = "-h";
  static String EXAMPLE = "-g \"localhost,7000,Guest,,Admin,Customer_Listing,pdf,c:\\temp\\customerlist.pdf\" \"key1,value1,key2,value2\"";
  static String FORMAT = "-g \"server,port,user,password,workspace,report,format,path\" dynamic-parameters(optional)";
  static String FORMAT_WORKSPACES = "-w \"server,server-port,user,password\"";
  static String EXAMPLE_WORKSPACES = "-w \"localhost,7000,Guest,\"";
  static String FORMAT_TEMPLATES = "-l \"server,server-port,user,password,workspace\"";
  static String EXAMPLE_TEMPLATES = "-l \"localhost,7000,Guest,,myworkspace\"";
  static String EXAMPLE_PRINT = "-p  \"localhost,7000,Guest,,Admin,Customer_Listing\"";
  static String FORMAT_PRINT = "-p \"server,port,user,password,workspace,report\" dynamic-parameters(optional)";
  static String EXAMPLE_PRINT_INTERACTIVE = "-pi  \"localhost,7000,Guest,,Admin,Customer_Listing\"";
  static String FORMAT_PRINT_INTERACTIVE = "-pi \"server,port,user,password,workspace,report\" dynamic-parameters(optional)";
  static String EXAMPLE_PREVIEW = "-v  \"localhost,7000,Guest,,Admin,Customer_Listing\"";
  static String FORMAT_PREVIEW = "-v \"server,port,user,password,workspace,report\" dynamic-parameters(optional)";

  //instance variables
  protected String m_Command = "";
  /**
   * Indexed by HOST through PATH (0 to 7). Slots the comma list does not reach stay null.
   */
  private String[] m_Parameters = new String[8];
  /**
   * Replaced with a new Properties each time breakupDynamicParameters runs, and sent unchanged
   * with every report request.
   */
  private Properties m_DynamicParameters = new Properties();
  /**
   * Set only by a leading -e argument and read only by println, so listings and help ignore it.
   */
  private boolean m_Echo = false;
  
  //indicies to parameters array
  public static final int HOST = 0;
  public static final int PORT = 1;
  public static final int USER = 2;
  public static final int PASSWORD = 3;
  public static final int WORKSPACE = 4;
  public static final int REPORT = 5;
  public static final int GENERATE_FORMAT = 6;
  public static final int PATH = 7;

  /**
   * Maps case-sensitive format names to request format constants. xhtml, xhtml-basic and
   * er3x-xhtml share one constant, and a name not in the table yields a null format.
   */
  public static final Hashtable m_Formats = new Hashtable();
  public static final StringBuffer m_FormatList = new StringBuffer();
  static {
    m_Formats.put("pdf", IReportRequestConstant.PDF_FORMAT);
    m_Formats.put("postscript", IReportRequestConstant.POSTSCRIPT_FORMAT);
    m_Formats.put("lpt", IReportRequestConstant.LPT_FORMAT);
    m_Formats.put("jgf", IReportRequestConstant.JGF_FORMAT);
    m_Formats.put("csv", IReportRequestConstant.CSV_FORMAT);
    m_Formats.put("xls", IReportRequestConstant.XLS_FORMAT);
    m_Formats.put("xhtml", IReportRequestConstant.ER3X_XHTML_FORMAT);
    m_Formats.put("xhtml-basic", IReportRequestConstant.ER3X_XHTML_FORMAT);
    m_Formats.put("er3x-xhtml", IReportRequestConstant.ER3X_XHTML_FORMAT);
    m_Formats.put("xhtml-mobile", IReportRequestConstant.XHTML_MOBILE_FORMAT);
    m_Formats.put("html", IReportRequestConstant.HTML_FORMAT);
    m_Formats.put("xml", IReportRequestConstant.XML_FORMAT);
    m_Formats.put("print", IReportRequestConstant.PRINT_FORMAT);
    m_Formats.put("rml-paged", IReportRequestConstant.RML_PAGED_FORMAT);
    m_Formats.put("rml-nonpaged", IReportRequestConstant.RML_NONPAGED_FORMAT);
    m_Formats.put("rtf", IReportRequestConstant.RTF_FORMAT);
    m_Formats.put("png", IReportRequestConstant.PNG_FORMAT);
    // Hashtable key order is unspecified, so the help text's order can vary. Every key but the
    // last is followed by a comma and the last gets " and ", so keys a, b, c give "a,b, and c".
    Enumeration enumeration = m_Formats.keys();
    while (enumeration.hasMoreElements())
    {
      String format = (String) enumeration.nextElement();
      if (enumeration.hasMoreElements())
        m_FormatList.append(format).append(',');
      else
        m_FormatList.append(" and ").append(format);
    }
  }

  public static void main(String[] args)
  {
    GenerateReport gr = new GenerateReport();
    // Needs at least one argument, or two when the first is -e. A lone "-e" is rejected, because
    // it would leave no command.
    if (args.length<1 || (args.length<2 && args[0].equals("-e"))) {
      System.err.println("Not enough parameters");
      return;
    }
    int i = 0;
    int start = 0;
    // -e is recognised only in first position. start shifts the argument-count checks below by
    // one.
    if (args[0].equals("-e")) {
      gr.m_Echo = true;
      i = 1;
      start = 1;
    }
    gr.m_Command = args[i]; //index = 0 means command
    i++;
    // With ["-e","-g","..."] the length is 3 and start is 1, so only the parameter list is parsed.
    // Dynamic parameters need a length of at least 4.
    if (args.length>=2+start)
      gr.breakupParameters(args[i]);
    i++;
    if (args.length>=3+start)
      gr.breakupDynamicParameters(args[i]);
    gr.trigger();
  }

  /**
   * Requests the report in jgf format, whatever the format slot holds, because the content is read
   * into a JGFModel for local printing. The getTemplates result is discarded; that call runs a
   * full connect and logon, so a host or login failure stops here in the outer catch before any
   * report is requested.
   */
  protected void printReport(boolean bInteractive)
  {
    try {
      ICommand invoke = getCommand();
      invoke.getTemplates(m_Parameters[WORKSPACE]);
      ReportRequest request = new ReportRequest();
      request.setReportTemplate(m_Parameters[WORKSPACE], m_Parameters[REPORT]);
      request.setDynamicParameters(m_DynamicParameters);
      MsgType mt = (MsgType)m_Formats.get("jgf");
      request.setFormat(mt);
      request = invoke.generateReport(request);
      println("printing report");
      // Only a request completed OK is treated as content to print. Every other status is skipped
      // without a message.
      if (request.getStatus() == ReportRequest.COMPLETED_OK)
        try { //we got the data, print it.
          ByteArrayInputStream bytin=new ByteArrayInputStream(request.getContent());
          JGFModel jm = new JGFModel();
          jm.read(bytin);
          // The three load arguments come from JGFConstant.PRINTSTRING14 and are passed as given.
          PrintManager.loadPrintAgent(JGFConstant.PRINTSTRING14[0], JGFConstant.PRINTSTRING14[1], JGFConstant.PRINTSTRING14[2]);
          if (bInteractive) {
            // The dialogs' owner is disposed afterwards, or it keeps the program from ending.
            Frame owner = new Frame();
            PrintManager.current().printInteractive(jm, owner);
            owner.dispose();
          } else
            PrintManager.current().printNonInteractive(jm);
          println("Completed printing report");
        } catch (Exception ex) {
          println(new StringBuffer("Print report Exception: ").append(ex.toString()).toString());
          ex.printStackTrace(System.err);
        }
    } catch (Exception ex) {
      println(new StringBuffer("Print report Exception: ").append(ex.toString()).toString());
      ex.printStackTrace(System.err);
    }
  }
  
  /**
   * Runs a separate logon round trip through getTemplates first, discarding its list. A missing
   * format slot makes equals throw a NullPointerException, which the outer catch reports. An
   * unknown format name reaches the server as a null format.
   */
  protected void generateReport()
  {
    try {
      ICommand invoke = getCommand();
      invoke.getTemplates(m_Parameters[WORKSPACE]);
      ReportRequest request = new ReportRequest();
      //report could have both reportname and workspace, reportname alone means workspace is root
      request.setReportTemplate(m_Parameters[WORKSPACE], m_Parameters[REPORT]);
      request.setDynamicParameters(m_DynamicParameters);
      MsgType mt = (MsgType)m_Formats.get(m_Parameters[GENERATE_FORMAT]);
      request.setFormat(mt);
      if (m_Parameters[GENERATE_FORMAT].equals("print")) {
        println("Server printing to printer");
        request = invoke.generateReport(request);
        // Server-side printing also accepts a completion with warning. File output does not.
        if (request.getStatus() == ReportRequest.COMPLETED_OK ||
            request.getStatus() == ReportRequest.COMPLETED_WITH_WARNING) {
          // Each fragment is a separate println, so with -e the workspace, template, page count
          // and suffix appear on four lines.
          println(new StringBuffer(String.valueOf(request.getWorkspace())) .append(" ").toString());
          println(new StringBuffer(String.valueOf(request.getReportTemplate())).append(" is generated with ").toString());
          println(String.valueOf(request.getPageCount()));
          println(" page/pages.");
        }
      } else {
        request = invoke.generateReport(request);
        println("Generate report");
        if (request.getStatus() == ReportRequest.COMPLETED_OK) {
          println("Generate successful and writing to file.");
          try { //we got the data, write it to file
            // A missing PATH makes FileOutputStream throw. That is reported by the inner catch.
            FileOutputStream fout = new FileOutputStream(m_Parameters[PATH]);
            BufferedOutputStream bout=new BufferedOutputStream(fout);
            // The finally closes the buffered stream, flushing its buffer into the file, even when
            // the write throws. The exception still reaches the catch below.
            try {
              bout.write(request.getContent());
            } finally {
              bout.close();
            }
            println(new StringBuffer("Completed generating file: ").append(m_Parameters[PATH]).toString());
          } catch (Exception ex) {
            println(new StringBuffer("Generate to file Exception: ").append(ex.toString()).toString());
            ex.printStackTrace(System.err);
          }
        }
      }
    } catch (Exception ex) {
      println(new StringBuffer("Generate report  exception: ").append(ex.toString()).toString());
      ex.printStackTrace(System.err);
    }
  }

  /**
   * Prints with System.out directly, so the listing shows without -e. The header names HOST, and
   * entries are numbered from 1. A failure, such as an unknown host or a rejected logon, is also
   * printed to standard output.
   */
  protected void listWorkspaces()
  {
    try {
      ICommand invoke = getCommand();
      String[] workspaces = invoke.getWorkspaces();
      System.out.println(new StringBuffer("Workspaces available in Report Server ")
                     .append(m_Parameters[HOST])
                     .append(":")
                     .toString());
      for (int i=0; i<workspaces.length; i++)
        System.out.println(new StringBuffer(String.valueOf(i+1))
                       .append(") ")
                       .append(workspaces[i])
                       .toString());
      return;
    } catch (Exception ex) {
      System.out.println(new StringBuffer("List workspaces exception: ")
                     .append(ex)
                     .toString());
    }
  }

  /**
   * Same shape as listWorkspaces, but failures go to standard error. If the workspace slot is
   * missing, Command's null check on the workspace fails before any connection is made.
   */
  protected void listReports()
  {
    try {
      ICommand invoke = getCommand();
      String[] templates = invoke.getTemplates(m_Parameters[WORKSPACE]);
      System.out.println(new StringBuffer("Report Templates available in  ")
                     .append(m_Parameters[WORKSPACE])
                     .append(":")
                     .toString());
      for (int i=0; i<templates.length; i++)
        System.out.println(new StringBuffer(String.valueOf(i+1))
                       .append(") ")
                       .append(templates[i])
                       .toString());
    } catch (Exception ex) {
      System.err.println(new StringBuffer("List templates exception: ")
                     .append(ex)
                     .toString());
    }

  }

  /**
   * Formats are listed from m_FormatList, built once in the static block.
   */
  protected void printHelp()
  {
    System.out.println("\nElixir Report Client Help");
    System.out.println("Usage: java -classpath rptclient.jar " +
        " com.alvator.report.server.command.GenerateReport " +
        " [args...]");
    System.out.println("where option include:");
    System.out.println("   -g generate reports into the location with file name or print on server with different formats.");
    System.out.println(new StringBuffer("      format: ").append(FORMAT).toString());
    System.out.println(new StringBuffer("      example: ").append(EXAMPLE).append("\n").toString());
    System.out.println("   -l list reports in a workspace");
    System.out.println(new StringBuffer("      format: ").append(FORMAT_TEMPLATES).toString());
    System.out.println(new StringBuffer("      example: ").append(EXAMPLE_TEMPLATES).append("\n").toString());
    System.out.println("   -p print report on the local machine (client) non interactive");
    System.out.println(new StringBuffer("      format: ").append(FORMAT_PRINT).toString());
    System.out.println(new StringBuffer("      example: ").append(EXAMPLE_PRINT).append("\n").toString());
    System.out.println("   -pi print report on the local machine (client) interactive with Dialog");
    System.out.println(new StringBuffer("      format: ").append(FORMAT_PRINT_INTERACTIVE).toString());
    System.out.println(new StringBuffer("      example: ").append(EXAMPLE_PRINT_INTERACTIVE).append("\n").toString());
    System.out.println("   -w list available workspaces");
    System.out.println(new StringBuffer("      format: ").append(FORMAT_WORKSPACES).toString());
    System.out.println(new StringBuffer("      example: ").append(EXAMPLE_WORKSPACES).append("\n").toString());
    System.out.println("   -h or -? show the available argument\n");
    System.out.println("   -e echo result i.e.-e -l \"...\"  \n");
    System.out.println("   -version prints out runtime engine version info.\n");
    System.out.println(new StringBuffer("Formats available are ")
                   .append (m_FormatList)
                   .toString());
    System.out.println("\"print\" refers to printing on the report server end.");
  }
  
  /**
   * The build date is read as the com.alvator.report.build.date version property.
   */
  protected void printVersion()
  {
    System.out.println("Elixir Report Runtime");
    System.out.println(new StringBuffer("Version: ").append(VersionInfo.getVersion()).toString());
    System.out.println(new StringBuffer("Release: ").append(VersionInfo.getVersionProperty("com.alvator.report.build.date")).toString());
  }

  /**
   * A new Command per action gives each action its own connector and state. setServerHost resolves
   * the host and wraps an unknown host in a CommunicationException. A non-numeric port makes
   * Integer.parseInt throw, and the caller's catch reports it.
   */
  private ICommand getCommand() throws CommunicationException
  {
    ICommand invoke = new Command();
    invoke.setServerHost(m_Parameters[HOST], m_Parameters[PORT]);
    // An empty password at the end of the list, as in "localhost,7000,Guest,", is dropped by the
    // split and arrives here as null.
    invoke.setUserInfor(m_Parameters[USER], m_Parameters[PASSWORD] == null ? "" : m_Parameters[PASSWORD]);
    return invoke;
  }

  /**
   * Gates progress output on the -e flag. Callers that must always print use System.out or
   * System.err directly.
   */
  private void println(String s)
  {
    if (m_Echo)
      System.out.println(s);
  }

  /**
   * Flags must match exactly, so "-G" or "-help" fall through to the error line. That error goes
   * to standard error whether or not -e was given.
   */
  private void trigger()
  {
    if (m_Command.equals("-p"))
      printReport(false);
    else if (m_Command.equals("-pi"))
      printReport(true);
    else if (m_Command.equals("-g"))
      generateReport();
    else if (m_Command.equals("-w"))
      listWorkspaces();
    else if (m_Command.equals("-l"))
      listReports();
    else if (m_Command.equals(GenerateReport.HELP) || m_Command.equals(GenerateReport.HELPQUES))
      printHelp();
    else if (m_Command.equals("-version"))
      printVersion();
    else
      System.err.println("Parameter may not be right use -h to see all the functions");
  }

  /**
   * Pairs are taken in order as key then value. A list with an odd count, such as "k1,v1,k2", is
   * discarded whole, leaving no dynamic parameters at all. A repeated key keeps its last value,
   * since Properties.put replaces it.
   */
  private void breakupDynamicParameters(String line)
  {
// this one gets "key1,value1,key2,value2"
    String[] cmds = StringUtil.arrayOfSubstrings(line, ',');
    m_DynamicParameters = new Properties();
    if (cmds.length>0 && cmds.length%2 == 0) // makes sure array is even
      for (int i=0; i<cmds.length; i+=2)
        if (i+1<cmds.length)
          m_DynamicParameters.put(cmds[i], cmds[i+1]);
  }

  // this one gets "server,port,user,password,workspace,report,format,path"
  private void breakupParameters(String line)
  {
    // Copies at most eight fields by position, ignoring any extra fields. A shorter list leaves
    // the later slots null; for example, "-w" supplies four fields, so WORKSPACE through PATH stay
    // null.
    String[] cmds = StringUtil.arrayOfSubstrings(line, ',');
    for (int i=0; i<8; i++)
      if (i<cmds.length)
        m_Parameters[i] = cmds[i];
  }
}
