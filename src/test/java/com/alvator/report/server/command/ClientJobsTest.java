/*
 * These tests run the command-line clients, ReportClientBean and Command against a
 * ReportServerStub that is started for each test on an ephemeral loopback port. The @Before method
 * builds workspaces Admin (templates Listing and Welcome) and Sales (template Detail, 120 lines),
 * and a users file with Guest (empty password) and admin/secret. It then serves on a background
 * thread that @After stops. Console programs are exercised through run, which swaps System.in and
 * System.out so that a script can be fed in and all printed text captured. Assertions check the
 * printed text, the files written, and the result tables, statuses and exceptions the clients
 * return.
 */
package com.alvator.report.server.command;

import com.alvator.report.jgf.InvalidFormatException;
import com.alvator.report.jgf.JGFModel;
import com.alvator.report.jgf.swingviewer.JJGFPanel;
import com.alvator.report.server.ServerConnector;
import com.alvator.report.server.client.ReportClientBean;
import com.alvator.report.server.client.ReportUtil;
import com.alvator.report.server.net.CommunicationException;
import com.alvator.report.server.net.Entry;
import com.alvator.report.server.net.RemoteException;
import com.alvator.report.server.reportrequest.IReportRequestConstant;
import com.alvator.report.server.reportrequest.ReportRequest;
import com.alvator.report.server.stub.ReportServerStub;
import com.alvator.report.server.workspace.IWorkspaceConstant;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.util.Hashtable;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

/**
 * The client programs and ReportClientBean against the report server stand-in on a free loopback
 * port.
 */
public class ClientJobsTest {

    /**
     * TemporaryFolder creates a fresh directory before each test and deletes it afterwards. It
     * holds the workspaces, the users file and any generated output.
     */
    @Rule public TemporaryFolder m_Tmp = new TemporaryFolder();

    private ReportServerStub m_Server;
    private Thread m_Serving;
    private String m_Port;
    private File m_Workspaces;

    @Before
    public void startServer() throws IOException {
        // Workspaces are the folders under this directory and templates are the .txt files inside
        // them, going by the ls output asserted in consoleSession.
        m_Workspaces = m_Tmp.newFolder("workspaces");
        write("Admin/Listing.txt", "Customers in ${region}\n1001 Acme\n1002 Blue Harbour\n");
        write("Admin/Welcome.txt", "Welcome\n");
        StringBuffer sb = new StringBuffer();
        // Detail gets 120 lines, which the tests expect to come out as 3 pages.
        for (int i = 1; i <= 120; i++) sb.append("line ").append(i).append('\n');
        write("Sales/Detail.txt", sb.toString());
        File users = m_Tmp.newFile("users.properties");
        FileWriter fw = new FileWriter(users);
        // Guest has an empty password and admin has secret. The logon scripts below type exactly
        // these values.
        fw.write("Guest=\nadmin=secret\n");
        fw.close();
        // Port 0 lets the operating system pick a free port, and getPort reports it for the
        // clients to use.
        m_Server = new ReportServerStub(0, m_Workspaces, users);
        m_Port = String.valueOf(m_Server.getPort());
        // serve() blocks, so it runs on its own thread. The shutdown tests check that this thread
        // ends, and stopServer stops the server in every other case.
        m_Serving = new Thread(new Runnable() {
            public void run() {
                m_Server.serve();
            }
        });
        m_Serving.start();
    }

    @After
    public void stopServer() {
        m_Server.stop();
    }

    private void write(String path, String text) throws IOException {
        // Creates any missing parent folders so that a template can be written in one call. It is
        // also used mid-test to add a template before a workspace reload.
        File f = new File(m_Workspaces, path);
        f.getParentFile().mkdirs();
        FileWriter fw = new FileWriter(f);
        fw.write(text);
        fw.close();
    }

    /**
     * Swaps stdin for the given script and stdout for a buffer, runs r, and restores both streams
     * in finally. This means an exception from the program does not leave later tests writing into
     * the buffer. The PrintStream is created with autoflush.
     */
    private static String run(String stdin, Runnable r) {
        InputStream oldIn = System.in;
        PrintStream oldOut = System.out;
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(stdin.getBytes()));
        System.setOut(new PrintStream(bout, true));
        try {
            r.run();
        }
        finally {
            System.setIn(oldIn);
            System.setOut(oldOut);
        }
        return bout.toString();
    }

    /**
     * ServerCommandShell.main reads its commands from the swapped stdin. The script either ends
     * with quit or simply runs out, as in consoleEndsAtEndOfInput.
     */
    private static String shell(String script) {
        return run(script, new Runnable() {
            public void run() {
                ServerCommandShell.main(new String[0]);
            }
        });
    }

    private static String generate(final String[] args) {
        return run("", new Runnable() {
            public void run() {
                GenerateReport.main(args);
            }
        });
    }

    /**
     * Reads the whole file into memory. readFully throws if fewer than the file's length in bytes
     * can be read.
     */
    private static byte[] read(File f) throws IOException {
        InputStream in = new FileInputStream(f);
        byte[] b = new byte[(int) f.length()];
        new java.io.DataInputStream(in).readFully(b);
        in.close();
        return b;
    }

    /**
     * Parses JGF bytes into a model, so malformed output fails the test with an exception.
     */
    private static JGFModel readJGF(byte[] content) throws Exception {
        JGFModel model = new JGFModel();
        model.read(new ByteArrayInputStream(content));
        return model;
    }

    @Test
    public void consoleSession() throws Exception {
        File jgf = new File(m_Tmp.getRoot(), "d.jgf");
        File csv = new File(m_Tmp.getRoot(), "l.csv");
        // The script does the following in order: help, connect, logon as Guest with an empty
        // password line, and ls. It then runs four greport calls: JGF to a file, CSV to a file,
        // the unsupported "doc" format, and CSV into a folder that does not exist. It ends with
        // print, an unknown command and quit.
        String out = shell("help\nconnect localhost " + m_Port + "\nlogon\nGuest\n\nls\n"
            + "greport Sales Detail jgf " + jgf + "\n"
            + "greport Admin Listing csv " + csv + "\n"
            + "greport Admin Listing doc " + csv + "\n"
            + "greport Admin Listing csv " + new File(m_Tmp.getRoot(), "no/x.csv") + "\n"
            + "print Admin Welcome\nfoo\nquit\n");
        assertTrue(out, out.indexOf("greport: Generate report") >= 0);
        assertTrue(out, out.indexOf("Guest@localhost:" + m_Port + ">") >= 0);
        // The listing numbers workspaces from 0 and joins template names with ", " in sorted
        // order.
        assertTrue(out, out.indexOf("Workspace 0) Admin: \nTemplates: \nListing, Welcome\nWorkspace 1) Sales: \nTemplates: \nDetail\n") >= 0);
        assertTrue(out, out.indexOf("Sales.Detail is generated with 3 page/pages") >= 0);
        assertEquals(3, readJGF(read(jgf)).getPageCount());
        // The CSV holds the template text unchanged, with ${region} still in it, because no
        // parameter was supplied.
        assertEquals("Customers in ${region}\n1001 Acme\n1002 Blue Harbour\n", new String(read(csv)));
        assertTrue(out, out.indexOf("format is supported.") >= 0);
        assertTrue(out, out.indexOf("Parent directory does not exist.") >= 0);
        assertTrue(out, out.indexOf("Admin.Welcome is generated with 1 page/pages and a total size of 0 bytes") >= 0);
        assertTrue(out, out.indexOf("'foo' is not a valid command") >= 0);
        assertTrue(out, out.endsWith("bye!\n"));
    }

    @Test
    public void consoleWrongPasswordAndReload() throws Exception {
        // The first session fails to log on. The template is added before the second session,
        // which lists, reloads the workspaces, reconnects and lists again. The test expects Added
        // to show up, sorted ahead of Listing.
        String out = shell("connect localhost " + m_Port + "\nlogon\nadmin\nwrong\nquit\n");
        assertTrue(out, out.indexOf("Invalid user name or password") >= 0);
        write("Admin/Added.txt", "new\n");
        out = shell("connect localhost " + m_Port + "\nlogon\nadmin\nsecret\nls\nreloadworkspaces\n"
            + "connect localhost " + m_Port + "\nlogon\nadmin\nsecret\nls\nquit\n");
        assertTrue(out, out.indexOf("Listing, Welcome\n") >= 0);
        assertTrue(out, out.indexOf("Added, Listing, Welcome\n") >= 0);
    }

    @Test
    public void consoleShutdownStopsServer() throws Exception {
        shell("connect localhost " + m_Port + "\nlogon\nadmin\nsecret\nshutdown\nquit\n");
        // join waits up to 5 seconds for the serving thread. If shutdown worked, serve() has
        // returned and the thread is no longer alive.
        m_Serving.join(5000);
        assertFalse(m_Serving.isAlive());
    }

    @Test(timeout = 5000)
    public void consoleEndsAtEndOfInput() throws Exception {
        // With no quit in the script, the shell has to leave its loop when stdin runs dry. The
        // output then ends with the prompt printed for a command that never came, and the timeout
        // catches a hang.
        assertTrue(shell("help\n").endsWith("server.command.shell>"));
    }

    @Test
    public void generateReportCommands() throws Exception {
        // The connection argument is one comma-separated string: host, port, user and password
        // (empty here), then workspace, template, format and, where needed, an output file.
        String out = generate(new String[] {"-w", "localhost," + m_Port + ",Guest,"});
        assertEquals("Workspaces available in Report Server localhost:\n1) Admin\n2) Sales\n", out);
        out = generate(new String[] {"-l", "localhost," + m_Port + ",Guest,,Admin"});
        assertEquals("Report Templates available in  Admin:\n1) Listing\n2) Welcome\n", out);
        File f = new File(m_Tmp.getRoot(), "l.txt");
        // The last argument, region,North, is a name,value pair that fills ${region}, as the
        // file-content check shows.
        out = generate(new String[] {"-e", "-g", "localhost," + m_Port + ",Guest,,Admin,Listing,csv," + f, "region,North"});
        assertTrue(out, out.indexOf("Completed generating file: " + f) >= 0);
        assertEquals("Customers in North\n1001 Acme\n1002 Blue Harbour\n", new String(read(f)));
        out = generate(new String[] {"-e", "-g", "localhost," + m_Port + ",Guest,,Sales,Detail,print"});
        // For the print format with no file, the whole output is compared as an exact string, line
        // breaks included.
        assertEquals("Server printing to printer\nSales \nDetail is generated with \n3\n page/pages.\n", out);
        out = generate(new String[] {"-version"});
        assertTrue(out, out.startsWith("Elixir Report Runtime\nVersion: 1.0\nRelease: 2"));
        assertTrue(generate(new String[] {"-?"}).indexOf("-w list available workspaces") >= 0);
    }

    @Test
    public void generateReportShowsFailedWrite() throws Exception {
        // The write failure is reported on System.err, which is captured separately inside the
        // runnable and restored in finally. Stdout stays swapped by run.
        final ByteArrayOutputStream err = new ByteArrayOutputStream();
        final File f = new File(m_Tmp.getRoot(), "no/l.txt");
        run("", new Runnable() {
            public void run() {
                PrintStream oldErr = System.err;
                System.setErr(new PrintStream(err, true));
                try {
                    // The folder no/ does not exist, so opening the output file throws
                    // FileNotFoundException, whose name is expected in stderr.
                    GenerateReport.main(new String[] {"-g", "localhost," + m_Port + ",Guest,,Admin,Listing,csv," + f});
                }
                finally {
                    System.setErr(oldErr);
                }
            }
        });
        assertTrue(err.toString(), err.toString().indexOf("FileNotFoundException") >= 0);
    }

    @Test
    public void shutdownTool() throws Exception {
        run("", new Runnable() {
            public void run() {
                Shutdown.main(new String[] {"localhost", m_Port, "admin", "secret"});
            }
        });
        m_Serving.join(5000);
        assertFalse(m_Serving.isAlive());
    }

    @Test
    public void shutdownToolPrompts() throws Exception {
        // With no arguments, Shutdown prompts for host, admin port, user and password in that
        // order, reading each answer from the swapped stdin.
        String out = run("localhost\n" + m_Port + "\nadmin\nsecret\n", new Runnable() {
            public void run() {
                Shutdown.main(new String[0]);
            }
        });
        assertTrue(out, out.indexOf("Admin Port:") >= 0);
        m_Serving.join(5000);
        assertFalse(m_Serving.isAlive());
    }

    @Test
    public void reportClientBean() throws Exception {
        ReportClientBean bean = new ReportClientBean();
        bean.openConnection("localhost", m_Port);
        bean.setUserPassword("Guest", "");
        bean.setTimeout(5000);
        assertEquals("Admin", bean.getWorkspaces()[0]);
        assertEquals("Detail", bean.getTemplates("Sales")[0]);
        Hashtable result = new Hashtable();
        Properties params = new Properties();
        params.setProperty("region", "East");
        // generateReport fills the result table. PAGE_SIZE holds the page count (3 for Detail),
        // CONTENT_SIZE holds the length of the returned array, and MIME_TYPE holds the content
        // type.
        byte[] jgf = bean.generateReport("Sales", "Detail", "jgf", params, result);
        assertEquals(new Integer(3), result.get(ReportClientBean.FORMAT_INFO.PAGE_SIZE));
        assertEquals(new Integer(jgf.length), result.get(ReportClientBean.FORMAT_INFO.CONTENT_SIZE));
        assertEquals("application/x-jgf", result.get(ReportClientBean.FORMAT_INFO.MIME_TYPE));
        assertTrue(ReportUtil.getReportViewerPanel(jgf) instanceof JJGFPanel);
        // Passing an array of templates merges their outputs in the given order into one text
        // result, Listing first and then Welcome, with the region parameter applied.
        byte[] merged = bean.generateReport("Admin", new String[] {"Listing", "Welcome"}, "text", params, result);
        assertEquals("Customers in East\n1001 Acme\n1002 Blue Harbour\nWelcome\n", new String(merged));
        assertEquals("text/plain", result.get(ReportClientBean.FORMAT_INFO.MIME_TYPE));
        assertEquals(20, ReportClientBean.getFormats().length);
        bean.closeConnection();
    }

    @Test
    public void rejectedAndFailedRequests() throws Exception {
        ReportClientBean bean = new ReportClientBean();
        bean.openConnection("localhost", m_Port);
        bean.setUserPassword("Guest", "");
        Hashtable result = new Hashtable();
        // On the bean, an unknown format yields an empty array and a CONTENT_SIZE of 0, and an
        // unknown workspace yields an empty template list, with no exception. Command instead
        // reports errors through the request status or a RemoteException.
        assertEquals(0, bean.generateReport("Admin", "Listing", "no-such-format", new Properties(), result).length);
        assertEquals(new Integer(0), result.get(ReportClientBean.FORMAT_INFO.CONTENT_SIZE));
        assertEquals(0, bean.getTemplates("Nope").length);

        Command cmd = new Command();
        cmd.setServerHost("localhost", m_Port);
        cmd.setUserInfor("Guest", "");
        // Each ReportRequest is built from user, workspace, template and format, and the returned
        // request carries status, message and content. The EXCEL format comes back NOT_SERVICED,
        // while PDF is expected to return the raw template text.
        ReportRequest request = cmd.generateReport(new ReportRequest("Guest", "Nope", "Listing", IReportRequestConstant.JGF_FORMAT));
        assertEquals(ReportRequest.ERROR, request.getStatus());
        assertEquals("Unknown workspace: Nope", request.getMessage());
        request = cmd.generateReport(new ReportRequest("Guest", "Admin", "Listing", IReportRequestConstant.EXCEL_FORMAT));
        assertEquals(ReportRequest.NOT_SERVICED, request.getStatus());
        request = cmd.generateReport(new ReportRequest("Guest", "Admin", "Listing", IReportRequestConstant.PDF_FORMAT));
        assertEquals("Customers in ${region}\n1001 Acme\n1002 Blue Harbour\n", new String(request.getContent()));
        try {
            cmd.getTemplates("Nope");
            fail();
        }
        catch (RemoteException ex) {
            assertEquals("Unknown workspace: Nope", ex.getMessage());
        }
        try {
            cmd.validateUser("admin", "wrong");
            fail();
        }
        catch (RemoteException ex) {
            assertEquals("Invalid user name or password", ex.getMessage());
        }
    }

    @Test
    public void servicesNeedLogon() throws Exception {
        new Command();
        ServerConnector connector = new ServerConnector();
        // The test connects without logging on and sends a workspace request directly. expectReady
        // turns the server's refusal into a RemoteException that carries the logon message.
        connector.connect(new Entry(InetAddress.getByName("localhost"), m_Server.getPort()));
        try {
            connector.getCommunicator().sendMessage(IWorkspaceConstant.WORKSPACE_REQUEST_MESSAGE);
            connector.getCommunicator().expectReady();
            fail();
        }
        catch (RemoteException ex) {
            assertEquals("Please logon first", ex.getMessage());
        }
        connector.disconnect();
        assertFalse(connector.isConnected());
    }

    @Test(expected = InvalidFormatException.class)
    public void viewerPanelRefusesOtherBytes() throws Exception {
        // Plain text bytes are not JGF, so building a viewer panel from them must throw
        // InvalidFormatException, as the expected attribute requires.
        new Command().getReportViewerPanel("Customers in East\n1001 Acme\n".getBytes());
    }
}
