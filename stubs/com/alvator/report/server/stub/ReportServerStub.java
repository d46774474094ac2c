package com.alvator.report.server.stub;

import com.alvator.msg.Message;
import com.alvator.msg.MsgType;
import com.alvator.report.jgf.JGFConstant;
import com.alvator.report.jgf.JGFGraphics;
import com.alvator.report.jgf.JGFModel;
import com.alvator.report.server.IServerConstant;
import com.alvator.report.server.ServerDataConvertor;
import com.alvator.report.server.net.AbstractAcceptor;
import com.alvator.report.server.net.CommunicationException;
import com.alvator.report.server.net.IDataConvertor;
import com.alvator.report.server.net.MsgTypeIndex;
import com.alvator.report.server.process.ContinualProcessStatusEvent;
import com.alvator.report.server.reportrequest.IReportRequestConstant;
import com.alvator.report.server.reportrequest.ReportRequest;
import com.alvator.report.server.reportrequest.ReportRequestDataConvertor;
import com.alvator.report.server.workspace.IWorkspaceConstant;
import com.alvator.report.server.workspace.Template;
import com.alvator.report.server.workspace.Workspace;
import com.alvator.report.server.workspace.WorkspaceDataConvertor;
import com.alvator.util.SettingProvider;
import com.alvator.util.VariableSubstitution;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

/**
 * STAND-IN for the report server, which is another program that cannot be had here. It speaks the
 * project's own protocol (MsgTypeIndex, AbstractAcceptor and the data convertors) on this machine
 * only, one thread per connection. Its "report engine" is a plain stand-in too: a workspace is a
 * sub-folder of the workspace folder, each file in it a plain-text template whose ${name}
 * placeholders are filled from the request's dynamic parameters. JGF output draws the filled lines
 * on A4 pages with JGFGraphics; PRINT has no printer and returns only the page count; every other
 * format returns the filled text as bytes (no PDF, XLS and so on is rendered).
 *
 * Usage: ReportServerStub PORT WORKSPACE-FOLDER USERS-FILE (users file: user=password lines).
 */
public class ReportServerStub implements IServerConstant, IWorkspaceConstant, IReportRequestConstant {

    public static final int LINES_PER_PAGE = 50;

    public static void main(String[] args) throws IOException {
        if (args.length != 3) {
            System.err.println("Usage: ReportServerStub PORT WORKSPACE-FOLDER USERS-FILE");
            return;
        }
        ReportServerStub server = new ReportServerStub(Integer.parseInt(args[0]), new File(args[1]), new File(args[2]));
        System.out.println("Report server stand-in listening on 127.0.0.1:" + server.getPort());
        server.serve();
        System.out.println("Report server stand-in stopped");
    }

    public ReportServerStub(int port, File workspaceFolder, File usersFile) throws IOException {
        MsgTypeIndex.init();
        MsgTypeIndex.addMsgTypeMap(SERVER_ADMIN_MSGTYPES, ID_SERVER_ADMIN_MSGTYPES);
        MsgTypeIndex.addMsgTypeMap(WS_SERVICE_MSGTYPES, ID_WS_SERVICE_MSGTYPES);
        MsgTypeIndex.addMsgTypeMap(RR_SERVICE_MSGTYPES, ID_RR_SERVICE_MSGTYPES);
        MsgTypeIndex.addMsgTypeMap(SECURITY_MSGTYPES, ID_SECURITY_MSGTYPES);
        m_Folder = workspaceFolder;
        InputStream in = new FileInputStream(usersFile);
        m_Users.load(in);
        in.close();
        reloadWorkspaces();
        m_ServerSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public int getPort() {
        return m_ServerSocket.getLocalPort();
    }

    /**
     * Accepts connections until stop is called or a client shuts the server down.
     */
    public void serve() {
        while (!m_ServerSocket.isClosed()) {
            try {
                final Socket s = m_ServerSocket.accept();
                new Thread(new Runnable() {
                    public void run() {
                        new Session().run(s);
                    }
                }).start();
            }
            catch (IOException ex) {
                // the socket was closed by stop
            }
        }
    }

    public void stop() {
        try {
            m_ServerSocket.close();
        }
        catch (IOException ex) {}
    }

    public synchronized void reloadWorkspaces() {
        List list = new ArrayList();
        String[] names = m_Folder.list();
        if (names == null) names = new String[0];
        Arrays.sort(names);
        for (int i = 0; i < names.length; i++) {
            File dir = new File(m_Folder, names[i]);
            if (!dir.isDirectory()) continue;
            Workspace ws = new Workspace(names[i], names[i], "");
            String[] files = dir.list();
            Arrays.sort(files);
            for (int j = 0; j < files.length; j++) {
                File f = new File(dir, files[j]);
                if (!f.isFile()) continue;
                int dot = files[j].lastIndexOf('.');
                String name = dot > 0 ? files[j].substring(0, dot) : files[j];
                ws.addTemplate(new Template(name, f.getPath(), name));
            }
            list.add(ws);
        }
        m_Workspaces = (Workspace[]) list.toArray(new Workspace[list.size()]);
    }

    public synchronized Workspace getWorkspace(String name) {
        for (int i = 0; i < m_Workspaces.length; i++) {
            if (m_Workspaces[i].getName().equals(name)) return m_Workspaces[i];
        }
        return null;
    }

    /**
     * Fills the request with the rendered content, page count and completion status.
     */
    public void render(ReportRequest request) throws IOException {
        Workspace ws = getWorkspace(request.getWorkspace());
        if (ws == null) {
            request.error("Unknown workspace: " + request.getWorkspace());
            return;
        }
        String[] names = request.getReportTemplates();
        List templates = new ArrayList();
        VariableSubstitution vs = new VariableSubstitution(new SettingProvider(request.getDynamicParameters()));
        for (int i = 0; i < names.length; i++) {
            Template t = ws.getTemplate(names[i]);
            if (t == null) {
                request.error("Unknown template: " + request.getWorkspace() + "." + names[i]);
                return;
            }
            templates.add(vs.substitute(readText(new File(t.getUrl()))).split("\r?\n"));
        }
        MsgType format = request.getFormat();
        if (format == JGF_FORMAT) {
            JGFModel model = drawJGF(request.getWorkspace() + "." + request.getReportTemplate(), templates);
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            model.write(bout);
            request.setContent(bout.toByteArray());
            request.setPageCount(model.getPageCount());
        }
        else {
            StringBuffer sb = new StringBuffer();
            int pages = 0;
            for (int i = 0; i < templates.size(); i++) {
                String[] lines = (String[]) templates.get(i);
                pages += (lines.length + LINES_PER_PAGE - 1) / LINES_PER_PAGE;
                for (int j = 0; j < lines.length; j++) sb.append(lines[j]).append('\n');
            }
            request.setPageCount(pages);
            if (format != PRINT_FORMAT) request.setContent(sb.toString().getBytes("UTF-8"));
        }
        request.completedOk();
    }

    /**
     * Draws each template's lines on A4 pages (twentieths of a point, 2 cm margins), starting
     * every template on a new page.
     */
    private static JGFModel drawJGF(String title, List templates) {
        Hashtable prop = new Hashtable();
        prop.put(JGFConstant.TITLE, title);
        prop.put(JGFConstant.PAPER_SIZE, "A4");
        prop.put(JGFConstant.PAPER_WIDTH, "11906");
        prop.put(JGFConstant.PAPER_HEIGHT, "16838");
        prop.put(JGFConstant.PAGE_ORIENTATION, new Byte(JGFConstant.PORTRAIT));
        prop.put(JGFConstant.MARGIN_TOP, "1134");
        prop.put(JGFConstant.MARGIN_BOTTOM, "1134");
        prop.put(JGFConstant.MARGIN_LEFT, "1134");
        prop.put(JGFConstant.MARGIN_RIGHT, "1134");
        prop.put(JGFConstant.PAPER_WIDTH_VALUE, new Float(11906));
        prop.put(JGFConstant.PAPER_HEIGHT_VALUE, new Float(16838));
        JGFModel model = new JGFModel(prop);
        int width = 11906 / 20, height = 16838 / 20, margin = 1134 / 20;
        JGFGraphics g = new JGFGraphics(new Rectangle(0, 0, width, height), model);
        for (int i = 0; i < templates.size(); i++) {
            String[] lines = (String[]) templates.get(i);
            for (int start = 0; start == 0 || start < lines.length; start += LINES_PER_PAGE) {
                g.setPaintLevel(JGFConstant.PAPER_LEVEL);
                g.setColor(Color.white);
                g.fillRect(0, 0, width, height);
                g.setPaintLevel(JGFConstant.BORDER_LEVEL);
                g.setColor(Color.lightGray);
                g.drawRect(margin, margin, width - 2 * margin, height - 2 * margin);
                g.setPaintLevel(JGFConstant.CONTENT_LEVEL);
                g.setColor(Color.black);
                g.setFont(new Font("Monospaced", Font.PLAIN, 10));
                for (int j = start; j < lines.length && j < start + LINES_PER_PAGE; j++) {
                    g.drawString(lines[j], margin + 4, margin + 14 * (j - start + 1));
                }
                g.reset();
            }
        }
        return model;
    }

    private static String readText(File f) throws IOException {
        InputStream in = new FileInputStream(f);
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n = in.read(buf); n > 0; n = in.read(buf)) bout.write(buf, 0, n);
        in.close();
        return bout.toString("UTF-8");
    }

    /**
     * One client connection: Init Dialog / Ready, then services until End Dialog / Bye.
     */
    private class Session extends AbstractAcceptor {

        Session() {
            super(new ServerDataConvertor());
        }

        void run(Socket s) {
            boolean shutDown = false;
            try {
                handleRequest(s);
                listenForInitDialog();
                while (true) {
                    m_Peer.setDataConvertor(m_Convertor);
                    MsgType type = m_Peer.receiveMessage().getType();
                    if (type == END_DIALOG) {
                        m_Peer.sendBye();
                        break;
                    }
                    else if (type == AUTHENTICATE_ACCESS) {
                        m_Peer.sendReady();
                        String[] logon = (String[]) m_Peer.receiveMessage(new MsgType[] {LOGON}).getData();
                        boolean ok = logon[1].equals(m_Users.getProperty(logon[0]));
                        m_Peer.setAuthenticated(ok);
                        m_Peer.setUserName(ok ? logon[0] : null);
                        send(ok ? OK : ERROR, ok ? "Logged on as " + logon[0] : "Invalid user name or password");
                    }
                    else if (!m_Peer.isAuthenticated()) {
                        send(ERROR, "Please logon first");
                    }
                    else if (type == WORKSPACE_REQUEST) {
                        m_Peer.sendReady();
                        workspaceService();
                    }
                    else if (type == SERVER_ADMIN) {
                        m_Peer.sendReady();
                        MsgType cmd = m_Peer.receiveMessage(new MsgType[] {RELOAD_WORKSPACES, SHUTDOWN}).getType();
                        if (cmd == RELOAD_WORKSPACES) {
                            reloadWorkspaces();
                            send(OK, "Workspaces reloaded");
                        }
                        else {
                            shutDown = true;
                            send(OK, "Server shutting down");
                        }
                    }
                    else if (type == REPORT_REQUEST) {
                        m_Peer.sendReady();
                        reportService();
                    }
                    else {
                        send(ERROR, "Unsupported request: " + (type == null ? "unknown" : type.getName()));
                    }
                }
            }
            catch (Exception ex) {
                System.err.println("Report server stand-in: " + ex);
            }
            finally {
                if (m_Peer != null) m_Peer.close();
                if (shutDown) stop();
            }
        }

        private void send(MsgType type, Object data) throws CommunicationException {
            m_Peer.sendMessage(new Message(type, null, data));
        }

        private void workspaceService() throws CommunicationException {
            m_Peer.setDataConvertor(m_WorkspaceDC);
            Message msg = m_Peer.receiveMessage(new MsgType[] {GET_ALL_WORKSPACES, GET_ALL_TEMPLATES});
            if (msg.getType() == GET_ALL_WORKSPACES) {
                Workspace[] all;
                synchronized (ReportServerStub.this) {
                    all = m_Workspaces;
                }
                send(GET_ALL_WORKSPACES_RESULT, all);
                return;
            }
            Workspace ws = getWorkspace((String) msg.getData());
            if (ws == null) send(ERROR, "Unknown workspace: " + msg.getData());
            else send(GET_ALL_TEMPLATES_RESULT, ws.getAllTemplateTypes());
        }

        private void reportService() throws CommunicationException, IOException {
            m_Peer.setDataConvertor(m_RRConvertor);
            ReportRequest request = (ReportRequest) m_Peer.receiveMessage(new MsgType[] {GENERATE_REPORT}).getData();
            if (request.getFormat() == null) {
                send(REPORT_REQUEST_REJECTED, "Unknown report format");
                return;
            }
            send(REPORT_REQUEST_ACCEPTED, null);
            m_Peer.expectReady();
            String[] names = request.getReportTemplates();
            for (int i = 0; i < names.length; i++) {
                send(REPORT_REQUEST_PROGRESS_UPDATE, ContinualProcessStatusEvent.createStatusEvent(
                    request.getWorkspace(), "Rendering " + names[i], i, names.length));
                m_Peer.expectReady();
            }
            render(request);
            send(REPORT_REQUEST_COMPLETED, request);
        }

        private IDataConvertor m_WorkspaceDC = new WorkspaceDataConvertor();
        private IDataConvertor m_RRConvertor = new ReportRequestDataConvertor();
    }

    private File m_Folder;
    private Properties m_Users = new Properties();
    private Workspace[] m_Workspaces;
    private ServerSocket m_ServerSocket;
}
