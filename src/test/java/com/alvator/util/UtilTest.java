/*
 * These tests cover the util helpers and a few related classes: INI-style settings, ${...}
 * substitution over a chain of providers, string splitting, escaping and wrapping, sorting and
 * prefix lookup, polar points, and capture of external process output. They also cover DOM round
 * trips, assertion and stack-trace output, the throwable dialog, and the address book and routing
 * table. SettingManager, AddressBook and RoutingTable hold global state. The process and routing
 * tests add to that state and then remove what they added.
 */
package com.alvator.util;

import com.alvator.fx.SettingManager;
import com.alvator.report.server.net.AddressBook;
import com.alvator.report.server.net.Entry;
import com.alvator.report.server.net.RoutingTable;
import com.alvator.xml.DomUtil;

import elixir.util.Debug;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import static org.junit.Assert.*;

/**
 * The utilities, DomUtil, Debug, and the network address book and routing table.
 */
public class UtilTest {

    @Test
    public void settingsReadsIniSections() throws Exception {
        // Section names and keys are matched regardless of case and with surrounding spaces
        // trimmed, so "[Paths]" is found as "[PATHS]" and " Home = /opt/x " as home. Keys that
        // come before any header go into "[root]". The second "[paths]" header merges into the
        // same section, which gives 3 lines (Home, lib, Home). The key lookup returns the first
        // Home.
        Settings s = new Settings(new StringReader("top=1\n# comment\n[Paths]\n Home = /opt/x \nlib\n[paths]\nHome=/other\n"));
        assertEquals("1", s.get("[root]", "top"));
        assertEquals("/opt/x", s.get("[PATHS]", "home"));
        assertEquals(3, s.get("[paths]").length);
        assertNull(s.get("[none]", "home"));
        assertNull(s.get("[paths]", "missing"));
    }

    @Test(timeout = 5000)
    public void variableSubstitutionFillsFromProviders() {
        // Each placeholder resolves as follows. ${name} comes from the first provider, so it is
        // World and not "ignored". ${dir} expands to ${base}/reports, and ${base} then resolves to
        // /srv from the second provider. ${shell} prefers the key shell.<OS name> over plain
        // shell. ${unknown} is left as written.
        SettingProvider first = new SettingProvider(new Hashtable());
        first.put("name", "World");
        first.put("dir", "${base}/reports");
        SettingProvider second = new SettingProvider();
        second.put("base", "/srv");
        second.put("name", "ignored");
        String os = System.getProperty("os.name").toUpperCase().replace(' ', '_');
        second.put("shell." + os, "sh");
        second.put("shell", "cmd");
        VariableSubstitution vs = new VariableSubstitution(first);
        vs.addProvider(second);
        assertEquals("Hello World in /srv/reports with sh, ${unknown}",
            vs.substitute("Hello ${name} in ${dir} with ${shell}, ${unknown}"));
        // The provider backed by the caller's Hashtable looks keys up by exact case, so NAME is
        // null. The default provider finds base when asked for BASE.
        assertNull(first.get("NAME"));
        assertEquals("/srv", second.get("BASE"));
        SettingProvider top = new SettingProvider();
        top.put("name", "Top");
        // insertProvider puts top ahead of the existing providers, so its name wins. An
        // unterminated "${name" is left as literal text.
        vs.insertProvider(top);
        assertEquals("Top", vs.getSetting("name"));
        assertEquals("Top and ${name", vs.substitute("${name} and ${name"));
        assertFalse(vs.isWritable());
    }

    @Test
    public void stringSplittingAndEscaping() {
        // StringUtil drops the empty field after the final comma, while StringUtilER1 keeps it.
        // Empty fields in the middle survive in both.
        assertEquals("[a, , b]", Arrays.asList(StringUtil.arrayOfSubstrings("a,,b,", ',')).toString());
        assertEquals("[a, , b, ]", Arrays.asList(StringUtilER1.arrayOfSubstrings("a,,b,", ',')).toString());
        // keyAndValue splits at the first '=' only and trims both parts.
        assertEquals("[a, b=c]", Arrays.asList(StringUtil.keyAndValue(" a = b=c ")).toString());
        // split cuts at the offsets 1 and 3, giving "a", "bc" and "def".
        assertEquals("[a, bc, def]", Arrays.asList(StringUtil.split("abcdef", 1, 3)).toString());
        assertEquals("[x, y, z]", Arrays.asList(StringUtil.arrayOfChunks(" x\t y\r\nz ")).toString());
        assertEquals("&lt;a href=&quot;x&quot;&gt;&amp;&apos;", StringUtil.toXML("<a href=\"x\">&'"));
        assertEquals("<a href=\"x\">&'", StringUtil.fromXML("&lt;a href=&quot;x&quot;&gt;&amp;&apos;"));
        // Escaping "a &lt; b" turns it into "a &amp;lt; b", and fromXML undoes exactly one level,
        // which restores the input.
        assertEquals("a &lt; b", StringUtil.fromXML(StringUtil.toXML("a &lt; b")));
        assertEquals("aXXbXX", StringUtil.findAndReplace("a.b.", '.', "XX"));
        // The replacement contains the search text and is not rescanned. "a.b." therefore becomes
        // "a..b.." and the call finishes.
        assertEquals("a..b..", StringUtilER1.findAndReplace("a.b.", ".", ".."));
        // Replacements are applied in a single pass: with 2→3 and 1→2, "1 2" becomes "2 3", not "3
        // 3".
        assertEquals("2 3", StringUtil.findAndReplace("1 2", new String[] {"2", "1"}, new String[] {"3", "2"}));
        assertEquals("a-b", StringUtil.formFromSubstring(new String[] {"a", "b"}, "-"));
        // The first delimiter character splits each name from its value and the second splits the
        // pairs. Rejoining puts ',' inside each pair. In "a=1;b", the b has no '=', so only 1 pair
        // results.
        String[][] pairs = StringUtil.convertValuePair("a=1;b=2", "=;");
        assertEquals("b", pairs[1][0]);
        assertEquals("a,1;b,2", StringUtil.convertValuePair(pairs, ";"));
        assertEquals(1, StringUtil.convertValuePair("a=1;b", "=;").length);
        assertEquals("", StringUtil.nullTrim(null));
        // StringStepper moves a cursor along the string. eatWhite skips spaces, upTo returns the
        // text before ':' and leaves the cursor on the colon, and advance steps past it.
        StringStepper ss = new StringStepper("  key: value");
        ss.eatWhite();
        assertEquals("key", ss.upTo(':'));
        ss.advance();
        ss.eatWhite();
        assertEquals("value", ss.remainder());
    }

    @Test
    public void wordWrapBreaksToWidth() {
        // Monospaced gives every character the width of "x", so w * 8 fits exactly 8 characters.
        // "aaa bbb " fills the first line, "ccc" moves to the next, and the newline forces "d"
        // onto a third. Each line keeps a trailing space. A 10-letter word at 4 characters wide is
        // broken into 3 pieces.
        FontMetrics fm = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics()
            .getFontMetrics(new Font("Monospaced", Font.PLAIN, 12));
        int w = fm.stringWidth("x");
        StringMetrics[] lines = StringUtil.wordWrapped("aaa bbb ccc\nd", w * 8, fm, 4);
        assertEquals(3, lines.length);
        assertEquals("aaa bbb ", lines[0].toString());
        assertEquals("ccc ", lines[1].toString());
        assertEquals("d ", lines[2].toString());
        assertEquals(3, StringUtil.wordWrapped("abcdefghij", w * 4, fm, 4).length);
    }

    @Test
    public void sortingAndLookup() {
        String[] sa = {"pear", "apple", "fig", "apple", "kiwi"};
        SortUtil.sort(sa);
        assertEquals("[apple, apple, fig, kiwi, pear]", Arrays.asList(sa).toString());
        // lessThan supplies the ordering and Negator reverses it, so the vector ends up sorted
        // longest first.
        SortUtil.Comparator byLength = new SortUtil.Comparator() {
            public boolean lessThan(Object a, Object b) {
                return ((String) a).length() < ((String) b).length();
            }
        };
        Vector v = new Vector(Arrays.asList(new String[] {"ccc", "a", "bb", "dddd"}));
        SortUtil.sort(v, new SortUtil.Negator(byLength));
        assertEquals("[dddd, ccc, bb, a]", v.toString());
        // lookup accepts a non-empty prefix that picks out one name, so "co" finds connect and
        // "cl" finds close. A prefix that matches nothing, or an empty one, gives null.
        PartialNameDB db = new PartialNameDB();
        db.add("connect", "C");
        db.add("close", "X");
        assertEquals("C", db.lookup("co"));
        assertEquals("X", db.lookup("cl"));
        assertNull(db.lookup("d"));
        assertNull(db.lookup(""));
    }

    @Test
    public void polarPointConverts() {
        // The point (-3, 4) has length 5, and xd() gives back -3.0. The point (0, -2) sits at
        // 3π/2, so angles are kept in the range 0 to 2π and not as negatives. After setAngle(0),
        // the clone lies on the x axis at x = 5.
        PolarPoint p = new PolarPoint(-3, 4);
        assertEquals(5.0, p.getLength(), 1e-9);
        assertEquals(-3.0, p.xd(), 1e-9);
        assertEquals(4, p.toPoint().y);
        assertEquals(3 * Math.PI / 2, new PolarPoint(0, -2).getAngle(), 1e-9);
        PolarPoint q = (PolarPoint) p.clone();
        q.setAngle(0);
        assertEquals(5, q.x());
        // truncated toward zero
        assertEquals(-2, p.x());
    }

    @Test
    public void processCollectsOutputAndExitValue() throws Exception {
        // sync waits for the process and returns its exit code, 3 here, with stdout and stderr
        // captured as separate line arrays. The command needs a POSIX sh.
        ProcessEx2 p = new ProcessEx2(new ProcessBuilder(new String[] {"sh", "-c", "echo out; echo err 1>&2; exit 3"}).start());
        assertEquals(3, p.sync());
        assertEquals("[out]", Arrays.asList(p.getInputLines()).toString());
        assertEquals("[err]", Arrays.asList(p.getErrorLines()).toString());
        // getCmdArray splits on spaces and keeps quoted text together. It turns \" into a literal
        // quote and leaves other backslashes as they are, including a trailing one.
        assertEquals("[a, b c, d\"e, x\\y]", Arrays.asList(ProcessEx2.getCmdArray("a \"b c\" d\\\"e x\\y")).toString());
        assertEquals("[cd, C:\\dir\\]", Arrays.asList(ProcessEx2.getCmdArray("cd C:\\dir\\")).toString());
        SettingProvider sp = new SettingProvider();
        // ExecArray=Yes is registered globally through SettingManager. The string constructor is
        // then expected to split the command line itself, so "echo two words" reaches sh as one
        // argument. The finally block removes the provider again.
        sp.put("ExecArray", "Yes");
        SettingManager.addSettingProvider(sp);
        try {
            p = new ProcessEx2("sh -c \"echo two words\"", null);
            assertEquals(0, p.sync());
            assertEquals("two words", p.getInputLines()[0]);
        }
        finally {
            new SettingManager().removeSettingProvider(sp);
        }
    }

    @Test
    public void domWritesAndReadsBack() throws Exception {
        Document doc = DomUtil.newDocument();
        Element root = doc.createElement("root");
        doc.appendChild(root);
        Element child = doc.createElement("child");
        child.setAttribute("v", "it's <&>");
        root.appendChild(child);
        StringWriter sw = new StringWriter();
        DomUtil.write(doc, sw);
        Document back = DomUtil.getDocument(new StringReader(sw.toString()));
        // getFirstChild().getNextSibling() skips a node the writer places before child. The
        // attribute's apostrophe, angle brackets and ampersand must survive escaping on the way
        // out and parsing on the way back.
        assertEquals("it's <&>", ((Element) back.getDocumentElement().getFirstChild().getNextSibling()).getAttribute("v"));
    }

    @Test
    public void assertAndDebugTraces() throws Exception {
        try {
            // Assert here is the util package's exception type, not JUnit's, and notNull(null)
            // throws it.
            Assert.notNull(null);
            fail();
        }
        catch (Assert ex) {
            assertEquals("Assertion failure: notNull", ex.getMessage());
        }
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        Debug.printStackTrace(new IllegalStateException("boom"), bout, 2);
        String[] lines = bout.toString().split("\n");
        // The first line of the trace is the exception's toString, and the next line names this
        // test method.
        assertEquals("java.lang.IllegalStateException: boom", lines[0].trim());
        assertTrue(lines[1].indexOf("assertAndDebugTraces") >= 0);
        bout.reset();
        Debug.traceCalls(bout, 1);
        assertTrue(bout.toString(), bout.toString().indexOf("UtilTest.assertAndDebugTraces") >= 0);
    }

    @Test
    public void processThrowableShowsCentredDialog() throws Exception {
        // processThrowable blocks while its dialog is open, so it runs on a worker thread. The
        // test checks every 100 ms, for up to about 5 seconds, for any visible Dialog.
        Thread t = new Thread(new Runnable() {
            public void run() {
                Debug.processThrowable("Failed", new IllegalStateException("boom"));
            }
        });
        t.start();
        Dialog shown = null;
        for (int i = 0; i < 50 && shown == null; i++) {
            Thread.sleep(100);
            Window[] ws = Window.getWindows();
            for (int j = 0; j < ws.length; j++) {
                if (ws[j] instanceof Dialog && ws[j].isShowing()) shown = (Dialog) ws[j];
            }
        }
        assertNotNull(shown);
        assertEquals("Failed : java.lang.IllegalStateException: boom", shown.getTitle());
        java.awt.Dimension screen = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // The dialog is expected to be centred horizontally with a width of 320. On a 1920-pixel
        // screen, for example, x = (1920 - 320) / 2 = 800.
        assertEquals((screen.width - 320) / 2, shown.getX());
        shown.dispose();
        t.join(5000);
        assertFalse(t.isAlive());
    }

    @Test
    public void addressBookAndRoutingTable() throws Exception {
        AddressBook.init();
        AddressBook book = AddressBook.current();
        // Adding a name that already exists returns the existing entry and keeps its port 7000.
        Entry e = book.addAddressEntry("server", "localhost", 7000);
        assertSame(e, book.addAddressEntry("server", "localhost", 7001));
        assertEquals(7000, book.getAddressEntry("server").getPortNumber());
        // The test reuses the global routing table if there is one. A mapping can be added only
        // once, and only to a name that is in the address book.
        RoutingTable rt = RoutingTable.current() != null ? RoutingTable.current() : new RoutingTable();
        assertTrue(rt.addLocationMap("guest", "server"));
        assertFalse(rt.addLocationMap("guest", "server"));
        assertFalse(rt.addLocationMap("other", "nowhere"));
        assertSame(e, rt.getLocation("guest"));
        assertTrue(rt.removeLocationMap("guest"));
        assertNull(rt.getLocation("guest"));
        assertTrue(book.removeAddressEntry("server"));
        assertFalse(book.removeAddressEntry("server"));
        // Entries compare by address and port, so one built with a host name and one built without
        // are equal and hash alike.
        Entry named = new Entry(InetAddress.getByAddress("localhost", new byte[] {127, 0, 0, 1}), 7000);
        Entry raw = new Entry(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}), 7000);
        assertEquals(named, raw);
        assertEquals(named.hashCode(), raw.hashCode());
    }
}
