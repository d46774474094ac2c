/*
 * Tests the application framework through its public calls. TestApp runs in a child JVM so that
 * exit can end that process, while the other tests drive ConfigManager, Config and SettingManager
 * in this JVM on files in a temporary folder. Each Config is a card on the static ApplicationBus,
 * so a test removes it once done. This keeps it from reacting to close messages sent later by
 * other tests.
 */
package com.alvator.fx;

import com.alvator.fx.config.Config;
import com.alvator.msg.ApplicationBus;
import com.alvator.msg.Message;
import com.alvator.msg.MsgType;
import com.alvator.util.ISettingProvider;
import com.alvator.util.SettingProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;

import javax.swing.Action;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

/**
 * The application framework: start-up, settings through ConfigManager and Config, exit with and
 * without a veto, and SettingManager.
 */
public class ApplicationTest {

    @Rule public TemporaryFolder m_Tmp = new TemporaryFolder();

    /**
     * A program built on Application, run in its own JVM since exit() stops the VM.
     */
    public static class TestApp extends Application {
        /**
         * Static because main sets it before the app is built. getUserPath and getHomePath both
         * return it, so the settings file lands in the test's folder.
         */
        static String s_Path;

        public TestApp() {
            // The settings file name; the first test expects it to appear in s_Path after a run.
            super("settings.xml");
        }

        public String getUserPath() { return s_Path; }
        public String getHomePath() { return s_Path; }
        public String getApplicationName() { return "TestApp"; }
        public String getApplicationVersion() { return "1.2"; }
        public String getApplicationBuildInfo() { return "build 7"; }
        public Action[] getActions() { return new Action[0]; }

        /**
         * args[0] is the settings folder and args[1] the width to store. Any third argument adds a
         * card that vetoes closing. The stored width is printed before it is overwritten, so each
         * run shows what the run before it saved.
         */
        public static void main(String[] args) {
            s_Path = args[0];
            ConfigManager cm = new TestApp().getConfigManager();
            System.out.println("width=" + cm.getProperty("window/width", "none"));
            cm.setProperty("window/width", args[1]);
            if (args.length > 2) {
                ApplicationBus.addCard(new ApplicationBus.BasicCard("Veto") {
                    public void update(Message msg) {
                        // Setting VETOED on APPLICATION_CLOSING is what lets exit return, so
                        // "still running" gets printed.
                        if (msg.getType() == MsgType.APPLICATION_CLOSING) msg.setFlag(Message.VETOED);
                    }
                });
            }
            // Without a veto the test expects exit to stop this VM before the next line prints.
            currentApp().exit();
            System.out.println("still running");
        }
    }

    /**
     * Builds "java -cp <classpath> TestApp <folder> <args...>", which is five fixed entries plus
     * the extra arguments. It merges standard error into the output so that start-up messages can
     * be searched too.
     */
    private String runApp(String[] args) throws Exception {
        String[] cmd = new String[5 + args.length];
        cmd[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
        cmd[1] = "-cp";
        cmd[2] = System.getProperty("java.class.path");
        cmd[3] = TestApp.class.getName();
        cmd[4] = m_Tmp.getRoot().getPath();
        System.arraycopy(args, 0, cmd, 5, args.length);
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        InputStream in = p.getInputStream();
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        // Reads the output to its end before waitFor, so the child cannot block on a full pipe.
        for (int c = in.read(); c >= 0; c = in.read()) bout.write(c);
        // Status 0 is expected both after exit and after a vetoed exit, where main simply returns.
        assertEquals(0, p.waitFor());
        return bout.toString();
    }

    @Test
    public void firstRunThenLaterRuns() throws Exception {
        File settings = new File(m_Tmp.getRoot(), "settings.xml");
        // First run: no settings file exists yet, so the width is "none". The banner shows the
        // name, version and build info. Exit must both end the VM and write the settings file.
        String out = runApp(new String[] {"640"});
        assertTrue(out, out.startsWith("TestApp\nVersion: 1.2\nbuild 7\n"));
        assertTrue(out, out.indexOf("Reading settings from " + m_Tmp.getRoot()) >= 0);
        assertTrue(out, out.indexOf("width=none") >= 0);
        assertTrue(out, out.indexOf("still running") < 0);
        assertTrue(settings.exists());
        // The second run sees 640, which the first run saved when it exited.
        out = runApp(new String[] {"800"});
        assertTrue(out, out.indexOf("width=640") >= 0);
        out = runApp(new String[] {"1024", "veto"});
        assertTrue(out, out.indexOf("width=800") >= 0);
        assertTrue(out, out.indexOf("still running") >= 0);
        Config c = new Config(settings.getPath());
        assertEquals("800", c.get("window/width"));
        ApplicationBus.removeCard(c);
    }

    @Test
    public void configFolderKeysSaveAndRefresh() throws Exception {
        File f = new File(m_Tmp.getRoot(), "c.xml");
        // A fresh file. Slash-separated keys such as a/b/c become nested elements, which is why
        // the test later finds an element named b.
        ConfigManager cm = new ConfigManager(f.getPath());
        assertNull(cm.getProperty("a/b/c"));
        // The three-argument form stores a type, which is expected to appear as a type attribute
        // of value "int" under element b.
        cm.setProperty("a/b/c", "int", "5");
        cm.setProperty("a/x", "y");
        // The apostrophe, angle brackets and ampersand must survive being written to and read back
        // from XML.
        cm.setProperty("top", "it's <1> & more");
        cm.removeProperty("a/x");
        // Removing a key that does not exist must not throw.
        cm.removeProperty("no/such");
        // The test expects this close message on the bus to be what writes the manager's settings
        // to c.xml.
        ApplicationBus.send(new Message(MsgType.APPLICATION_CLOSED, this, this));
        Config c = new Config(f.getPath());
        assertEquals("5", c.get("a/b/c"));
        assertEquals("int", ((org.w3c.dom.Element) c.getDocument().getDocumentElement()
            .getElementsByTagName("b").item(0).getFirstChild().getNextSibling()).getAttribute("type"));
        assertNull(c.get("a/x"));
        assertEquals("it's <1> & more", c.get("top"));
        c.put("top", "changed");
        c.save();
        c.refresh();
        assertEquals("changed", c.get("top"));
        // Saving first, then putting and closing, checks that update with APPLICATION_CLOSED
        // writes a change made after the last save.
        c.save();
        c.put("top", "at close");
        c.update(new Message(MsgType.APPLICATION_CLOSED, this, this));
        c.refresh();
        assertEquals("at close", c.get("top"));
        ApplicationBus.removeCard(c);
    }

    private File write(String name, String text) throws Exception {
        File f = new File(m_Tmp.getRoot(), name);
        FileWriter fw = new FileWriter(f);
        fw.write(text);
        fw.close();
        return f;
    }

    @Test
    public void configLeavesFileChangedByOthers() throws Exception {
        // A settings file written directly, standing for one changed by something other than this
        // Config.
        File f = write("c.xml", "<config><param name='k' type='text' value='disk'/></config>");
        // Backdating by a minute makes the later setLastModified differ for certain, even where
        // file times are coarse.
        f.setLastModified(System.currentTimeMillis() - 60000);
        Config c = new Config(f.getPath());
        c.put("k", "memory");
        f.setLastModified(System.currentTimeMillis());
        // Touching the file after loading marks it as changed on disk.
        assertTrue(c.hasBeenModified());
        // Config must then leave the file alone at close, so the fresh read below still sees
        // "disk" rather than "memory".
        c.update(new Message(MsgType.APPLICATION_CLOSED, this, this));
        ApplicationBus.removeCard(c);
        Config again = new Config(f.getPath());
        assertEquals("disk", again.get("k"));
        ApplicationBus.removeCard(again);
    }

    @Test
    public void unreadableSettingsFileGivesEmptySettings() throws Exception {
        // An unclosed root element, so ConfigManager falls back to empty settings. Defaults are
        // returned, and later writes still work in memory.
        File f = write("bad.xml", "<config>");
        ConfigManager cm = new ConfigManager(f.getPath());
        assertEquals("d", cm.getProperty("x", "d"));
        cm.setProperty("x", "1");
        assertEquals("1", cm.getProperty("x"));
    }

    @Test
    public void pushPropertyKeepsMostRecentFirst() {
        ConfigManager cm = new ConfigManager(new File(m_Tmp.getRoot(), "r.xml").getPath());
        // With a limit of 2, the newest value sits under the key and older ones shift to key-1 and
        // key-2. After a, b, c the order is c, b, a.
        cm.pushProperty("recent", "a", 2);
        cm.pushProperty("recent", "b", 2);
        cm.pushProperty("recent", "c", 2);
        assertEquals("c", cm.getProperty("recent"));
        assertEquals("b", cm.getProperty("recent-1"));
        assertEquals("a", cm.getProperty("recent-2"));
        // The fourth push drops the oldest: d, c, b, and a is gone.
        cm.pushProperty("recent", "d", 2);
        assertEquals("d,c,b", cm.getProperty("recent") + "," + cm.getProperty("recent-1") + "," + cm.getProperty("recent-2"));
        // Pushing b again gives b, d, c.
        cm.pushProperty("recent", "b", 2);
        assertEquals("b,d,c", cm.getProperty("recent") + "," + cm.getProperty("recent-1") + "," + cm.getProperty("recent-2"));
    }

    @Test
    public void settingManagerAsksProvidersInOrder() {
        SettingProvider first = new SettingProvider();
        first.put("colour", "red");
        SettingProvider second = new SettingProvider();
        second.put("colour", "blue");
        second.put("size", "9");
        SettingManager.addSettingProvider(first);
        SettingManager.addSettingProvider(second);
        // "COLOUR" finds "colour", and the first provider added answers before the second.
        assertEquals("red", SettingManager.getSetting("COLOUR"));
        assertEquals("9", SettingManager.getSettingProvider().getSetting("size"));
        assertEquals("none", SettingManager.getSetting("missing", "none"));
        // Removal is called on a new instance yet changes the shared provider list, so the second
        // provider's "blue" now shows.
        new SettingManager().removeSettingProvider(first);
        assertEquals("blue", SettingManager.getSetting("colour"));
        new SettingManager().removeSettingProvider(second);
        System.setProperty("app.test.setting", "on");
        // Answers from Java system properties and is read-only.
        ISettingProvider sys = SettingManager.getSystemSettingProvider();
        assertEquals("on", sys.getSetting("app.test.setting"));
        assertFalse(sys.isWritable());
    }
}
