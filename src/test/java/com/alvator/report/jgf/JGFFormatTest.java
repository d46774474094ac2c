/*
 * Builds JGF models by drawing on JGFGraphics, round-trips them through write and read in memory,
 * and checks the result by painting one page at one level with JGFPainter. Painting goes onto a
 * 100 by 100 blue image, and the test samples pixels, where blue means nothing was painted there.
 * The same helpers also drive the resource, JGFUtil, JGFProcessor and print agent tests.
 */
package com.alvator.report.jgf;

import com.alvator.report.util.InvalidObjectException;
import com.alvator.report.util.PrintModeNotSupportedException;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

/**
 * The JGF format API: recording with JGFGraphics, write and read, painting, resources, JGFUtil,
 * JGFProcessor, and the print agents painting chosen pages.
 */
public class JGFFormatTest {

    @Rule public TemporaryFolder m_Tmp = new TemporaryFolder();

    /**
     * An A4 model whose page n has a red square at (10 * n, 10) on the content level.
     */
    public static JGFModel model(int pages) {
        // Paper properties, including width and height values, that the tests read back after a
        // round trip.
        Hashtable prop = new Hashtable();
        prop.put("tit", "Test");
        prop.put("Size", "A4");
        prop.put("Paper Width Value", new Float(11906));
        prop.put("Paper Height Value", new Float(16838));
        JGFModel model = new JGFModel(prop);
        JGFGraphics g = new JGFGraphics(new Rectangle(0, 0, 595, 841), model);
        for (int n = 1; n <= pages; n++) {
            // Each page gets a white paper-level fill and content drawn at the content level, so
            // painting one level can be checked apart from the other.
            g.setPaintLevel(JGFConstant.PAPER_LEVEL);
            g.setColor(Color.white);
            g.fillRect(0, 0, 595, 841);
            g.setPaintLevel(JGFConstant.CONTENT_LEVEL);
            g.setColor(Color.red);
            g.fillRect(10 * n, 10, 5, 5);
            g.drawString("page " + n, 20, 40);
            // reset ends the current page, so three loop passes give a page count of 3.
            g.reset();
        }
        return model;
    }

    /**
     * Writes to bytes and reads them into a new model, so every check runs on what the format
     * actually stored.
     */
    static JGFModel roundTrip(JGFModel model) throws Exception {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        model.write(bout);
        JGFModel read = new JGFModel();
        read.read(new ByteArrayInputStream(bout.toByteArray()));
        return read;
    }

    /**
     * The page number counts from 1.
     */
    static BufferedImage paint(JGFModel model, int page, int level) {
        BufferedImage im = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        Graphics g = im.getGraphics();
        g.setColor(Color.blue);
        g.fillRect(0, 0, 100, 100);
        new JGFPainter(model).paint(g, page, level);
        g.dispose();
        return im;
    }

    @Test
    public void recordWriteReadAndPaint() throws Exception {
        JGFModel read = roundTrip(model(3));
        assertEquals(3, read.getPageCount());
        assertEquals("Test", read.getProperty("tit"));
        assertEquals(11906f, read.getPaperWidth(), 0f);
        BufferedImage im = paint(read, 2, JGFConstant.CONTENT_LEVEL);
        // Page 2's square spans x 20 to 24 and y 10 to 14, so (22, 12) is red. (12, 12) lies in
        // page 1's square, which is not drawn, and the content level leaves out the white paper.
        assertEquals(Color.red.getRGB(), im.getRGB(22, 12));
        assertEquals(Color.blue.getRGB(), im.getRGB(12, 12));
        assertEquals(Color.white.getRGB(), paint(read, 2, JGFConstant.PAPER_LEVEL).getRGB(50, 50));
        // There is no page 4 of 3, so nothing is painted.
        assertEquals(Color.blue.getRGB(), paint(read, 4, JGFConstant.CONTENT_LEVEL).getRGB(22, 12));
    }

    @Test
    public void copiesAndImagesLeaveTheRecordedStateAsItWas() throws Exception {
        JGFModel model = new JGFModel();
        JGFGraphics g = new JGFGraphics(new Rectangle(0, 0, 100, 100), model);
        g.setPaintLevel(JGFConstant.CONTENT_LEVEL);
        g.setColor(Color.green);
        // The copy's origin is (40, 40) and its clip is 20 by 20. Its 50 by 50 red fill shows at
        // (45, 45) but not at (65, 65).
        Graphics copy = g.create(40, 40, 20, 20);
        copy.setColor(Color.red);
        copy.fillRect(0, 0, 50, 50);
        copy.dispose();
        // The copy changing colour must leave g's own colour green.
        g.fillRect(0, 0, 10, 10);
        g.fillRect(70, 70, 5, 5);
        // The yellow background colour for the image must not stay as g's colour either, since the
        // later fill at (90, 90) is expected green.
        g.drawImage(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), 80, 0, Color.yellow, null);
        g.fillRect(90, 90, 5, 5);
        BufferedImage red = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        Graphics rg = red.getGraphics();
        rg.setColor(Color.red);
        rg.fillRect(0, 0, 4, 4);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(red, "png", png);
        // The PNG is given as bytes and placed at (20, 80), so (25, 85) comes out red.
        g.drawImage(png.toByteArray(), 20, 80, 30, 90, null);
        g.reset();
        BufferedImage im = paint(roundTrip(model), 1, JGFConstant.CONTENT_LEVEL);
        assertEquals(Color.red.getRGB(), im.getRGB(45, 45));
        assertEquals(Color.blue.getRGB(), im.getRGB(65, 65));
        assertEquals(Color.green.getRGB(), im.getRGB(5, 5));
        assertEquals(Color.green.getRGB(), im.getRGB(72, 72));
        assertEquals(Color.green.getRGB(), im.getRGB(92, 92));
        assertEquals(Color.red.getRGB(), im.getRGB(25, 85));
    }

    @Test(expected = InvalidFormatException.class)
    public void readRefusesOtherStreams() throws Exception {
        // Bytes of another format must be rejected with InvalidFormatException.
        new JGFModel().read(new ByteArrayInputStream("%PDF-1.4 not a report".getBytes()));
    }

    @Test
    public void resourceSharedAcrossPages() throws Exception {
        JGFModel model = new JGFModel();
        JGFGraphics g = new JGFGraphics(new Rectangle(0, 0, 100, 100), model);
        for (int n = 0; n < 2; n++) {
            g.setPaintLevel(JGFConstant.CONTENT_LEVEL);
            g.beginResourceTrans("logo");
            g.setColor(Color.green);
            g.fillRect(n * 50, 50, 10, 10);
            g.endResourceTrans();
            g.reset();
        }
        JGFModel read = roundTrip(model);
        assertTrue(read.hasResource("logo"));
        // The second page only refers to the resource recorded on the first.
        BufferedImage im = paint(read, 2, JGFConstant.CONTENT_LEVEL);
        // (5, 55) lies in the first page's square at x 0 to 9. (55, 55) would lie in the square
        // drawn during the second transaction, and it stays blue.
        assertEquals(Color.green.getRGB(), im.getRGB(5, 55));
        assertEquals(Color.blue.getRGB(), im.getRGB(55, 55));
    }

    @Test
    public void compressedIntArraysRoundTrip() {
        // Includes zero, -1, a large mixed value and Integer.MIN_VALUE to cover sign and every
        // byte of an int.
        int[] ints = {0, -1, 0x7f00ff01, 42, Integer.MIN_VALUE};
        byte[] packed = JGFUtil.intArrayToCompressedByteArray(ints);
        assertArrayEquals(ints, JGFUtil.uncompressByteArrayToIntArray(packed));
        // Bytes that are not compressed data give an empty array rather than an exception.
        assertEquals(0, JGFUtil.uncompressByteArrayToIntArray(new byte[] {1, 2, 3}).length);
    }

    @Test
    public void processorWritesOneOutputPerReplacement() throws Exception {
        JGFModel model = new JGFModel();
        JGFGraphics g = new JGFGraphics(new Rectangle(0, 0, 100, 100), model);
        g.setPaintLevel(JGFConstant.CONTENT_LEVEL);
        g.drawString("DOC_TYPE", 1, 2);
        g.drawString("kept", 3, 4);
        g.reset();
        File in = m_Tmp.newFile("in.jgf");
        FileOutputStream fout = new FileOutputStream(in);
        model.write(fout);
        fout.close();
        // The marker text "DOC_TYPE" is replaced by each output's own text, and each output goes
        // to its own file.
        JGFProcessor p = new JGFProcessor(in, "DOC_TYPE");
        File out1 = new File(m_Tmp.getRoot(), "out1.jgf");
        File out2 = new File(m_Tmp.getRoot(), "out2.jgf");
        p.addOutput(out1, "Customer");
        p.addOutput(out2, "Sales");
        p.process();
        String s1 = text(out1), s2 = text(out2);
        // The files are read as ISO-8859-1, so each byte maps to one char and the strings can be
        // searched. The replacement is present, "kept" survives, and the marker is gone.
        assertTrue(s1.indexOf("Customer") > 0 && s1.indexOf("kept") > 0 && s1.indexOf("DOC_TYPE") < 0);
        assertTrue(s2.indexOf("Sales") > 0 && s2.indexOf("Customer") < 0);
        JGFModel read = new JGFModel();
        read.read(new FileInputStream(out2));
        // The processed output is still a readable model with its single page.
        assertEquals(1, read.getPageCount());
    }

    private static String text(File f) throws IOException {
        FileInputStream in = new FileInputStream(f);
        byte[] b = new byte[(int) f.length()];
        in.read(b);
        in.close();
        return new String(b, "ISO-8859-1");
    }

    @Test
    public void printAgentPaintsChosenPages() throws Exception {
        JDK12PrintAgent agent = new JDK12PrintAgent();
        // Sets the painter and page range directly on the agent, without a print dialog.
        agent.m_Painter = new JGFPainter(model(3));
        // Print index 0 maps to page 3 and index 1 to page 1. Page 3's square starts at x 30, so
        // (32, 12) is red.
        agent.m_Range = new int[] {3, 1};
        BufferedImage im = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        assertEquals(Printable.PAGE_EXISTS, agent.print(im.getGraphics(), new PageFormat(), 0));
        assertEquals(Color.red.getRGB(), im.getRGB(32, 12));
        assertEquals(Printable.PAGE_EXISTS, agent.print(im.getGraphics(), new PageFormat(), 1));
        // Index 2 is past the two-entry range, so no page.
        assertEquals(Printable.NO_SUCH_PAGE, agent.print(im.getGraphics(), new PageFormat(), 2));
    }

    @Test
    public void printManagerPicksAgent() {
        // loadPrintAgent takes three class names. PRINTSTRING14 gives a JDK14PrintAgent, and
        // PRINTSTRING gives exactly a JDK12PrintAgent.
        assertTrue(PrintManager.loadPrintAgent(JGFConstant.PRINTSTRING14[0], JGFConstant.PRINTSTRING14[1], JGFConstant.PRINTSTRING14[2]));
        assertTrue(PrintManager.current() instanceof JDK14PrintAgent);
        assertTrue(PrintManager.loadPrintAgent(JGFConstant.PRINTSTRING[0], JGFConstant.PRINTSTRING[1], JGFConstant.PRINTSTRING[2]));
        assertEquals(JDK12PrintAgent.class, PrintManager.current().getClass());
        // the preferred agent already loaded is kept
        assertTrue(PrintManager.loadPrintAgent("no.such.Class", JGFConstant.PRINTSTRING[1], JGFConstant.PRINTSTRING[2]));
        assertEquals(JDK12PrintAgent.class, PrintManager.current().getClass());
        // Here the test expects a JDK11PrintAgent, which reports that it cannot print
        // non-interactively.
        assertTrue(PrintManager.loadPrintAgent("no.such.Class", JGFConstant.PRINTSTRING14[1], JGFConstant.PRINTSTRING[2]));
        assertTrue(PrintManager.current() instanceof JDK11PrintAgent);
        assertFalse(PrintManager.current().canPrintNonInteractive());
        // When no name can be loaded, it returns false.
        assertFalse(PrintManager.loadPrintAgent("no.such.Class", "no.Agent", "no.Agent11"));
    }

    @Test
    public void printAgentsRefuseWhatTheyCannotPrint() throws Exception {
        // JDK11 refuses any non-interactive print, JDK12 refuses printing by printer name, and
        // JDK14 refuses an object that is not a model. JDK12 also rejects zero copies with a fixed
        // message.
        try {
            new JDK11PrintAgent().printNonInteractive(model(1));
            fail();
        }
        catch (PrintModeNotSupportedException ex) {}
        try {
            new JDK12PrintAgent().printNonInteractive(model(1), "Printer");
            fail();
        }
        catch (PrintModeNotSupportedException ex) {}
        try {
            new JDK14PrintAgent().printNonInteractive("not a model", 1, "Printer");
            fail();
        }
        catch (InvalidObjectException ex) {}
        try {
            new JDK12PrintAgent().printNonInteractive(model(1), new int[] {1}, 0);
            fail();
        }
        catch (InvalidObjectException ex) {
            assertEquals("Need to specify at least one copy.", ex.getMessage());
        }
    }
}
