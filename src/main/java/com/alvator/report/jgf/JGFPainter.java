/*
 * Replays a recorded stream of drawing instructions for one page and level of a JGFModel onto an
 * AWT Graphics. Each record is a UTF tag followed by its operands, and the loop in paint(Graphics,
 * DataInput) reads records until the stream hits end of file. An "rky" record paints a named
 * resource stream recursively through the same loop, and m_ActiveResources keeps a resource from
 * re-entering itself. Colour, font and a pending stroke are kept in fields across records: a
 * "g2d-sst" stroke is undone after the next "g2d-drr" or "g2d-drt". Element counts read from the
 * stream are validated, and buffers grow in chunks rather than being allocated at full size up
 * front.
 */
package com.alvator.report.jgf;

import com.alvator.pdf.PDFGraphics;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.ImageProducer;
import java.awt.image.MemoryImageSource;
import java.io.DataInput;
import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class JGFPainter implements JGFConstant {

    /**
     * Last colour from an "scl" record, read back when "g2d-sst" reapplies the colour; new
     * Color(int) ignores alpha, so the initial 0 is opaque black.
     */
    private       int      m_Color = 0;
    /**
     * Cached font name, style and size from the last "sfn" record; they decide whether a new Font
     * has to be set on the Graphics.
     */
    private       String   m_FontName = "";
    private       int      m_FontStyle = 0;
    private       int      m_FontSize = 0;

    protected     JGFModel m_Model;

    /**
     * Stroke that was active before the last "g2d-sst"; it stays non-null until a following
     * "g2d-drr" or "g2d-drt" restores it, and it is shared across nested resource painting.
     */
    private Stroke         m_OldStroke;
    private String         m_PreviousInstruction;

    /**
     * Keys of resources being painted on the current call stack; a key is added before its stream
     * is painted and removed in a finally block, so a resource that reaches itself again is
     * skipped, while later sibling references to it still paint.
     */
    private final Set<String> m_ActiveResources = new HashSet<String>();

    /**
     * Largest initial buffer size, and smallest growth step, in elements, for arrays whose length
     * comes from the stream.
     */
    private static final int READ_CHUNK = 8192;

    public JGFPainter() {
        this(null);
    }

    public JGFPainter(JGFModel model) {
        setModel(model);
    }

    public void setModel(JGFModel model) {
        m_Model = model;
    }

    /**
     * Returns without drawing when there is no model, no page, or no reader for the level; the
     * cast to byte wraps levels outside -128..127, so 256 selects level 0.
     */
    public void paint(Graphics g, int pageno, int level) {
        if(m_Model==null){
            return;
        }
        JGFModel.Page page = m_Model.getPage(pageno);
        if(page==null){
            return;
        }
        DataInput in = page.getReader((byte)level);
        if(in!=null){
            paint(g, in);
        }
    }

    /**
     * Tags that match no branch consume no operands, so the next bytes are read as a tag; the
     * stream must contain only the tags handled here.
     */
    protected void paint(Graphics g, DataInput in) {
        try {
            for(int d = 0;/*no limit*/;d++) {
                String tag = in.readUTF();
                if (tag.equals("rky")) {
                    String key = in.readUTF();
                    DataInput rin = m_Model.getResourceReader(key);
                    // Set.add returns false for a key already being painted, which stops recursion
                    // through a cycle of resource references.
                    if (rin != null && m_ActiveResources.add(key)) {
                        try {
                            paint(g, rin);
                        } finally {
                            m_ActiveResources.remove(key);
                        }
                    }
                } else if (tag.equals("scp")) {
                    // The clip width is widened by 10 and the height by 1 over the recorded
                    // values: a record of 0, 0, 100, 20 clips to a 110 by 21 area.
                    g.setClip(in.readInt(), in.readInt(), in.readInt() + 10, in.readInt() + 1);
                } else if (tag.equals("scl")) {
                    int color = in.readInt();
                    if(m_Color!=color){
                        m_Color = color;
                    }
                    // The colour is applied on every "scl" record, even when it equals the cached
                    // value.
                    g.setColor(new Color(m_Color));
                } else if (tag.equals("sfn")) {
                    String fontname = in.readUTF();
                    int style = in.readInt();
                    int size = in.readInt();
                    if(m_FontName!=fontname||m_FontStyle!=style||m_FontSize!=size){
                        m_FontName = fontname;
                        m_FontStyle = style;
                        m_FontSize = size;
                        g.setFont(new Font(m_FontName,m_FontStyle,m_FontSize));
                    }
                } else if (tag.equals("crr")) {
                    g.clearRect(in.readInt(), in.readInt(), in.readInt(), in.readInt());
                } else if (tag.equals("clr")) {
                    g.clipRect(in.readInt(), in.readInt(), in.readInt(), in.readInt());
                } else if (tag.equals("dln")) {
                    g.drawLine(in.readInt(), in.readInt(), in.readInt(), in.readInt());
                } else if (tag.equals("drt")) {
                    g.drawRect(in.readInt(), in.readInt(), in.readInt(), in.readInt());
                } else if (tag.equals("frt")) {
                    g.fillRect(in.readInt(), in.readInt(), in.readInt(), in.readInt());
                } else if (tag.equals("dst")) {
                    g.drawString(in.readUTF(), in.readInt(), in.readInt());
                } else if (tag.equals("dim")) {

                    int dx1 = in.readInt();
                    int dy1 = in.readInt();
                    int dx2 = in.readInt();
                    int dy2 = in.readInt();

                    int sx1 = in.readInt();
                    int sy1 = in.readInt();
                    int sx2 = in.readInt();
                    int sy2 = in.readInt();

                    int width = in.readInt();
                    int height = in.readInt();
                    // multiplyExact throws ArithmeticException when width times height overflows;
                    // the generic handler catches it and painting of this stream stops. A 3 by 2
                    // image reads 6 ints in row order.
                    int pixels[] = readInts(in, Math.multiplyExact(width, height));

                    Image img = createImage(width, height, pixels);
                    g.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, null);

                } else if (tag.equals("dsim")) {
                    /* handled specially when drawing to a PDFGraphics */
                    String imageKey = in.readUTF();

                    int dx1 = in.readInt();
                    int dy1 = in.readInt();
                    int dx2 = in.readInt();
                    int dy2 = in.readInt();

                    int sx1 = in.readInt();
                    int sy1 = in.readInt();
                    int sx2 = in.readInt();
                    int sy2 = in.readInt();

                    int width = in.readInt();
                    int height = in.readInt();
                    // The pixels are always read, so the stream stays aligned whichever branch
                    // below draws them.
                    int pixels[] = readInts(in, Math.multiplyExact(width, height));
                    // PDFGraphics receives the raw pixels with the key and source rectangle. Any
                    // other Graphics draws the recorded source rectangle of the decoded image.
                    if (g instanceof PDFGraphics) {
                        ((PDFGraphics) g).drawImage(imageKey, pixels, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, width, height, null);
                    } else {
                        Image img = createImage(width, height, pixels);
                        g.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, null);
                    }

                } else if (tag.equals("dic")) {

                    int dx1 = in.readInt();
                    int dy1 = in.readInt();
                    int dx2 = in.readInt();
                    int dy2 = in.readInt();

                    int length = in.readInt();
                    // The length is checked by readBytes: a negative value raises IOException and
                    // ends painting of this stream.
                    byte[] imagedata = readBytes(in, length);
                    Image img = Toolkit.getDefaultToolkit().createImage(imagedata);
                    // Waits until the image is decoded, so its width and height are known.
                    MediaTracker mt = new MediaTracker(new IO(this));
                    mt.addImage(img, 0);
                    try {
                        mt.waitForID(0);
                    } catch (InterruptedException e) { /* empty */ }

                    // The source rectangle is the whole decoded image, scaled into the recorded
                    // destination corners.
                    g.drawImage(img, dx1, dy1, dx2, dy2, 0, 0, img.getWidth(null), img.getHeight(null), null);

                } else if (tag.equals("dpg")) {

                    int npoints = in.readInt();
                    // Coordinates are interleaved as x, y pairs: npoints 2 reads x0, y0, x1, y1,
                    // which the loop splits into xpoints and ypoints.
                    int[] coords = readInts(in, Math.multiplyExact(npoints, 2));
                    int[] xpoints = new int[npoints];
                    int[] ypoints = new int[npoints];

                    for (int i = 0; i < npoints; i++) {
                        xpoints[i] = coords[2 * i];
                        ypoints[i] = coords[2 * i + 1];
                    }
                    g.drawPolygon(xpoints, ypoints, npoints);

                } else if (tag.equals("fpg")) {

                    int npoints = in.readInt();
                    int[] coords = readInts(in, Math.multiplyExact(npoints, 2));
                    int[] xpoints = new int[npoints];
                    int[] ypoints = new int[npoints];

                    for (int i = 0; i < npoints; i++) {
                        xpoints[i] = coords[2 * i];
                        ypoints[i] = coords[2 * i + 1];
                    }
                    g.fillPolygon(xpoints, ypoints, npoints);

                } else if (tag.equals("dpl")) {

                    int npoints = in.readInt();
                    int[] coords = readInts(in, Math.multiplyExact(npoints, 2));
                    int[] xpoints = new int[npoints];
                    int[] ypoints = new int[npoints];

                    for (int i = 0; i < npoints; i++) {
                        xpoints[i] = coords[2 * i];
                        ypoints[i] = coords[2 * i + 1];
                    }
                    g.drawPolyline(xpoints, ypoints, npoints);
                } else if (tag.equals("tsl")) {
                    g.translate(in.readInt(), in.readInt());
                } else if (tag.equals("car")) {
                    g.copyArea(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
                } else if (tag.equals("d3r")) {
                    g.draw3DRect(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readBoolean());
                } else if (tag.equals("f3r")) {
                    g.fill3DRect(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readBoolean());
                } else if (tag.equals("dar")) {
                    g.drawArc(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
                } else if (tag.equals("far")) {
                    g.fillArc(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());

                } else if (tag.equals("dbs")) {
                    /* byte array as a string */
                    int len = in.readInt();
                    // The bytes come before the four ints that drawBytes reads in order as offset,
                    // length, x and y.
                    byte[] bytes = readBytes(in, len);
                    g.drawBytes(bytes, in.readInt(), in.readInt(), in.readInt(), in.readInt());
                } else if (tag.equals("dcs")) {
                    int len = in.readInt();
                    // Chars are read one at a time into a buffer that starts at most READ_CHUNK
                    // long and grows only as data actually arrives.
                    char[] chars = new char[initialCapacity(len)];
                    for (int i = 0; i < len; i++) {
                        if (i == chars.length)
                            chars = Arrays.copyOf(chars, grow(chars.length, len));
                        chars[i] = in.readChar();
                    }
                    g.drawChars(chars, in.readInt(), in.readInt(), in.readInt(), in.readInt());
                } else if (tag.equals("dol")) {
                    g.drawOval(in.readInt(), in.readInt(), in.readInt(), in.readInt());
                } else if (tag.equals("fol")) {
                    g.fillOval(in.readInt(), in.readInt(), in.readInt(), in.readInt());
                } else if (tag.equals("drr")) {
                    g.drawRoundRect(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
                } else if (tag.equals("frr")) {
                    g.fillRoundRect(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());

                } else if (tag.equals("g2d-sst")) {

                    // All stroke fields, the dash array included, are read even when the target is
                    // not a Graphics2D, so the following records stay aligned.
                    float lineWidth  = in.readFloat();
                    int endCap = in.readInt();
                    int lineJoin = in.readInt();
                    float miterLimit = in.readFloat();

                    int dashArraySz = in.readInt();
                    float[] dashArray = new float[initialCapacity(dashArraySz)];
                    for (int i = 0; i < dashArraySz ; i++) {
                        if (i == dashArray.length)
                            dashArray = Arrays.copyOf(dashArray, grow(dashArray.length, dashArraySz));
                        dashArray[i] = in.readFloat();
                    }
                    float dashPhase = in.readFloat();

                    if(g instanceof Graphics2D) {
                        Graphics2D g2d = (Graphics2D)g;
                        Stroke stroke = null;
                        // An empty dash list means a solid line; only the dash phase is unused.
                        if(dashArraySz==0) {
                            stroke = new BasicStroke(lineWidth, endCap, lineJoin, miterLimit);
                        } else {
                            stroke = new BasicStroke(lineWidth, endCap, lineJoin, miterLimit, dashArray, dashPhase);
                        }

                        // since AWT stroking is distinct from Color, special attention needs to be paid.
                        // reset color and stroke before drawing.
                        m_OldStroke = g2d.getStroke();
                        // The colour from m_Color is set again before the new stroke takes effect.
                        g.setColor(new Color(m_Color));
                        g2d.setStroke(stroke);

                    }

                } else if (tag.equals("g2d-drr")) {

                    double x = in.readDouble();
                    double y = in.readDouble();
                    double width = in.readDouble();
                    double height = in.readDouble();
                    double arcw = in.readDouble();
                    double arch = in.readDouble();

                    RoundRectangle2D.Double dRect = new RoundRectangle2D.Double(x, y, width, height, arcw, arch);
                    if(g instanceof Graphics2D) {
                        Graphics2D g2d = (Graphics2D)g;
                        // The stroke set by a preceding "g2d-sst" applies to this draw only and is
                        // then put back.
                        g2d.draw(dRect);

                        // if last instruction was to set stroke, then reset to previous one.
                        if(m_OldStroke!=null) {
                            g2d.setStroke(m_OldStroke);
                            m_OldStroke=null;
                        }
                    }

                } else if (tag.equals("g2d-drt")) {

                    double x = in.readDouble();
                    double y = in.readDouble();
                    double width = in.readDouble();
                    double height = in.readDouble();

                    Rectangle2D.Double dRect = new Rectangle2D.Double(x, y, width, height);
                    if(g instanceof Graphics2D) {
                        Graphics2D g2d = (Graphics2D)g;
                        // As with "g2d-drr", a pending stroke is used for this draw and then
                        // restored.
                        g2d.draw(dRect);

                        // if last instruction was to set stroke, then reset to previous one.
                        if(m_OldStroke!=null) {
                            g2d.setStroke(m_OldStroke);
                            m_OldStroke=null;
                        }
                    }

                } else if (tag.equals("g2d-frr")) {
                    double x = in.readDouble();
                    double y = in.readDouble();
                    double width = in.readDouble();
                    double height = in.readDouble();
                    double arcw = in.readDouble();
                    double arch = in.readDouble();

                    RoundRectangle2D.Double dRect = new RoundRectangle2D.Double(x, y, width, height, arcw, arch);
                    if(g instanceof Graphics2D) {
                        ((Graphics2D)g).fill(dRect);
                    }

                }

                m_PreviousInstruction = tag;
            }
        } catch (EOFException ex) {
            //all done
        } catch (Exception ex) {
            // Any other exception ends painting of this stream only; in a nested resource call it
            // is caught by the inner call, and the outer loop goes on with its next record.
            System.err.println("Exception: " + ex);
            ex.printStackTrace(System.err);
        }
    }

    /**
     * Rejects negative counts with IOException and caps the first allocation at READ_CHUNK, so a
     * count of 20000 starts with 8192 elements.
     */
    private static int initialCapacity(int count) throws IOException {
        if (count < 0)
            throw new IOException("Invalid element count: " + count);
        return Math.min(count, READ_CHUNK);
    }

    /**
     * Doubles the length, grows by at least READ_CHUNK, and never exceeds count; long arithmetic
     * keeps 2 times length from overflowing. With count 20000: 8192 grows to 16384, then to 20000.
     */
    private static int grow(int length, int count) {
        return (int) Math.min((long) count, Math.max(2L * length, READ_CHUNK));
    }

    /**
     * Returns an array of exactly count ints, since the first size and every growth step stop at
     * count; a count of 0 gives an empty array.
     */
    private static int[] readInts(DataInput in, int count) throws IOException {
        int[] values = new int[initialCapacity(count)];
        for (int i = 0; i < count; i++) {
            if (i == values.length)
                values = Arrays.copyOf(values, grow(values.length, count));
            values[i] = in.readInt();
        }
        return values;
    }

    /**
     * Each pass fills the rest of the current buffer with readFully, so a stream that ends early
     * throws EOFException. The returned array is exactly count bytes long.
     */
    private static byte[] readBytes(DataInput in, int count) throws IOException {
        byte[] bytes = new byte[initialCapacity(count)];
        int pos = 0;
        while (pos < count) {
            if (pos == bytes.length)
                bytes = Arrays.copyOf(bytes, grow(bytes.length, count));
            int n = bytes.length - pos;
            in.readFully(bytes, pos, n);
            pos += n;
        }
        return bytes;
    }

    /**
     * Create an image from a one-dimensional buffer of pixels in the default {@link java.awt.image.ColorModel}.
     *
     * @param w      the width of the image
     * @param h      the height of the image
     * @param buffer the pixels
     * @return the image
     */
    public Image createImage(int w, int h, int[] buffer) {
        // Pixels are taken from offset 0 with a scan width of w, in the default RGB colour model,
        // so buffer must hold at least w times h values.
        ImageProducer ip = new MemoryImageSource(w, h, buffer, 0, w);
        Image         im = Toolkit.getDefaultToolkit().createImage(ip);

        // wait for the image to be initialized

        MediaTracker mt = new MediaTracker(new IO(this));
        mt.addImage(im, 0);
        try {
            // Blocks until the image producer has delivered its pixels; an interrupt is swallowed
            // and the image is returned as it stands.
            mt.waitForID(0);
        } catch (InterruptedException e) { /* empty */ }
        return im;
    }



    /**
     * Component used only as the observer passed to MediaTracker; it holds the painter but draws
     * nothing.
     */
    static final class IO extends Component {
        private final JGFPainter painter;

        IO(JGFPainter painter) {
            this.painter = painter;
        }

         public boolean imageUpdate(Image img, int infoFlags,
                                    int x, int y, int width, int height) {
             // Returns false, telling AWT to stop sending updates, once ALLBITS or ABORT is set;
             // with only WIDTH set, the masked value is 0 and it returns true.
             return (infoFlags & (ALLBITS | ABORT)) == 0;
         }

    }

}
