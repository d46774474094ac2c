/*
 * Tests ResourceGroup lookups, caching and failures, the Swing components UIFactory builds from
 * the test bundle, resource lookup through the thread's context class loader, and the MenuResource
 * bundle. The expected texts come from the test bundle. In it, for example, Save maps to "Save
 * file" and Save.Tip to "Saves the file".
 */
package com.alvator.i18n;

import elixir.ui.ActionEx;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JToggleButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

/**
 * ResourceGroup, UIFactory and the menu resource bundle.
 */
public class I18nTest {

    /**
     * Base name of the test bundle used by most lookups here.
     */
    static final String BUNDLE = "i18ntest";

    @Rule public TemporaryFolder m_Tmp = new TemporaryFolder();

    /**
     * Counts how often it fires. SHORT_DESCRIPTION holds the bundle key "Save", and NAME holds a
     * plain text that is never translated.
     */
    static class TestAction extends AbstractAction implements ActionEx {
        int m_Fired;

        TestAction() {
            putValue(SHORT_DESCRIPTION, "Save");
            putValue(NAME, "Save now");
        }

        public void actionPerformed(ActionEvent ev) {
            m_Fired++;
        }
    }

    @Test
    public void resourceGroupLooksUpAndCaches() throws Exception {
        ResourceGroup rg = new ResourceGroup();
        // The same bundle object both times, so bundles are cached per group.
        assertSame(rg.getBundle(BUNDLE), rg.getBundle(BUNDLE));
        assertEquals("Save file", rg.getString(BUNDLE, "Save"));
        // format fills the placeholder with the argument: "Open a.jgf".
        assertEquals("Open a.jgf", rg.format(BUNDLE, "Open", new Object[] {"a.jgf"}));
        assertEquals(16, rg.getIcon(BUNDLE, "Print.gif").getIconWidth());
        // Reads a raw resource by path; the test expects its first byte to be '%'.
        InputStream in = rg.getInputStream("empty.pdf");
        assertEquals('%', in.read());
        in.close();
        assertTrue(rg.loadBundle("resources/report"));
        try {
            rg.getString(BUNDLE, "NoSuchKey");
            fail();
        }
        catch (ResourceNotFound ex) {
            // The exception's text names bundle and key as "i18ntest:NoSuchKey(".
            assertTrue(ex.toString().startsWith("ResourceNotFound: i18ntest:NoSuchKey("));
        }
        // Each index picks one lookup that must throw ResourceNotFound, and the array gives the
        // failure message when it does not.
        String[] missing = {"getBundle", "getIcon", "getInputStream"};
        for (int i = 0; i < missing.length; i++) {
            try {
                if (i == 0) rg.getBundle("no.such.bundle");
                else if (i == 1) rg.getIcon(BUNDLE, "Missing.gif");
                else rg.getInputStream("no/such/file");
                fail(missing[i]);
            }
            catch (ResourceNotFound ex) {}
        }
    }

    @Test
    public void uiFactoryBuildsTranslatedComponents() throws Exception {
        UIFactory ui = new UIFactory(new ResourceGroup());
        // The text comes from the key, the action command is the key itself, and the tooltip comes
        // from the tip key.
        JButton btn = ui.newButton(BUNDLE, "Save", "Save.Tip");
        assertEquals("Save file", btn.getText());
        assertEquals("Save", btn.getActionCommand());
        assertEquals("Saves the file", btn.getToolTipText());
        assertEquals("Open x", ui.getString(BUNDLE, "Open", "x"));
        assertEquals("Print it", ui.newImageButton(BUNDLE, "Print").getToolTipText());
        TestAction action = new TestAction();
        // The cast picks the Action overload. The tooltip is SHORT_DESCRIPTION "Save" translated
        // to "Save file", and clicking fires the action once.
        JButton image = ui.newImageButton(BUNDLE, (Action) action);
        assertEquals("Save file", image.getToolTipText());
        image.doClick();
        assertEquals(1, action.m_Fired);
        assertEquals("Save file", ui.newImageButton(BUNDLE, (ActionEx) action).getToolTipText());
        // The ActionEx toggle shows NAME, "Save now", as its tooltip, untranslated.
        JToggleButton toggle = ui.newToggleButton(BUNDLE, (ActionEx) action);
        assertEquals("Save now", toggle.getToolTipText());
        toggle.doClick();
        // Two toggle clicks after the image click bring the count to 3.
        ui.newToggleButton(BUNDLE, (Action) action).doClick();
        assertEquals(3, action.m_Fired);
        final String[] command = new String[1];
        ActionListener al = new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                command[0] = ev.getActionCommand();
            }
        };
        // The separator marker takes a slot in both arrays, so the commands array stays parallel
        // to the keys. Its command "" is unused.
        JMenu menu = ui.newMenu(BUNDLE, "File", new String[] {"Save", UIFactory.MENUITEM_SEPARATOR, "Print.Tip"},
            new String[] {"save", "", "print"}, al);
        assertEquals("File", menu.getText());
        assertEquals(3, menu.getMenuComponentCount());
        // JMenu.getItem returns null at the separator's index, yet it still counts as one of the
        // three components.
        assertNull(menu.getItem(1));
        menu.getItem(2).doClick();
        // The listener receives the command from the commands array, "print", not the key
        // "Print.Tip".
        assertEquals("print", command[0]);
        assertEquals("Save file", ui.newLabel(BUNDLE, "Save").getText());
        assertEquals("Save file", ui.newCheckBox(BUNDLE, "Save").getText());
        assertEquals("Save", ui.newRadioButton(BUNDLE, "Save").getActionCommand());
        // The combo box keeps the keys as its items, while its renderer shows each item's
        // translation.
        JComboBox cb = ui.newComboBox(BUNDLE, new String[] {"Save", "File"});
        JLabel shown = (JLabel) cb.getRenderer().getListCellRendererComponent(new JList(), "Save", 0, false, false);
        assertEquals("Save file", shown.getText());
        assertEquals("Save", cb.getItemAt(0));
    }

    /**
     * Resources present only in a temporary folder must be found once that folder is on the
     * context class loader. The folder holds a properties file whose Icon.gif entry names a gif
     * copied there from the classpath.
     */
    @Test
    public void resourcesComeThroughTheContextClassLoader() throws Exception {
        FileWriter fw = new FileWriter(new File(m_Tmp.getRoot(), "ctxonly.properties"));
        fw.write("Icon.gif=ctxonly.gif\n");
        fw.close();
        InputStream gif = new ResourceGroup().getInputStream("com/alvator/report/images/print.gif");
        java.nio.file.Files.copy(gif, new File(m_Tmp.getRoot(), "ctxonly.gif").toPath());
        gif.close();
        Thread t = Thread.currentThread();
        ClassLoader old = t.getContextClassLoader();
        // The old loader stays the parent, so classpath resources still resolve.
        t.setContextClassLoader(new URLClassLoader(new URL[] {m_Tmp.getRoot().toURI().toURL()}, old));
        try {
            ResourceGroup rg = new ResourceGroup();
            InputStream in = rg.getInputStream("ctxonly.properties");
            assertEquals('I', in.read());
            in.close();
            assertEquals(16, rg.getIcon("ctxonly", "Icon.gif").getIconWidth());
        }
        finally {
            // Restored in finally so other tests keep the normal loader.
            t.setContextClassLoader(old);
        }
    }

    @Test
    public void comboBoxesTranslateThroughTheFactorysGroup() throws Exception {
        // The overridden getString marks every text it returns, which shows whether the combo box
        // renderers go through this group.
        UIFactory ui = new UIFactory(new ResourceGroup() {
            public String getString(String base, String key) {
                return "<" + key + ">";
            }
        });
        JList list = new JList();
        JComboBox cb = ui.newComboBox(BUNDLE, new String[] {"Save"});
        assertEquals("<Save>", ((JLabel) cb.getRenderer().getListCellRendererComponent(list, "Save", 0, false, false)).getText());
        cb = ui.newLocaleComboBox(BUNDLE, new Object[] {"Default Locale", "fr"});
        assertEquals("<Default Locale>", ((JLabel) cb.getRenderer().getListCellRendererComponent(list, "Default Locale", 0, false, false)).getText());
        // Only "Default Locale" is translated; "fr" is shown as it is, without marks.
        assertEquals("fr", ((JLabel) cb.getRenderer().getListCellRendererComponent(list, "fr", 1, false, false)).getText());
    }

    @Test
    public void menuLabelsComeFromMenuProperties() {
        // Keys carry an underscore before a mnemonic letter, which the labels lack. Keys may also
        // hold a slash or an ampersand.
        ResourceBundle menu = ResourceBundle.getBundle("resources.MenuResource");
        assertEquals("Exit", menu.getString("E_xit"));
        assertEquals("Report and Page Header/Footer", menu.getString("Report and Page Header/Footer"));
        assertEquals("Look & Feel", menu.getString("_Look & Feel"));
    }
}
