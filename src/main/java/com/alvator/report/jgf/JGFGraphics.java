/*
 * Records AWT drawing calls as binary records into a page of a JGFModel instead of putting pixels
 * anywhere. setPaintLevel picks which page writer `out` points at, and reset() hands the finished
 * page to the model and starts a new one, so the model must be set before reset or any resource
 * call. A resource transaction swaps `out` with a private buffer writer so that the records
 * between begin and end are stored once in the model under a key, and the page gets only an "rky"
 * reference. When the key is already known, `toPaint` goes false and the drawing calls that follow
 * write nothing until endResourceTrans. Copies from create() share the page and writer, and their
 * dispose() writes records that undo their translation, clip, colour and font.
 */
package com.alvator.report.jgf;

import elixir.util.Debug;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.AttributedCharacterIterator;

/**
 * Graphics that records each call as a tagged record on a DataOutput instead of painting; each
 * record is a UTF tag such as "dln" followed by its arguments in a fixed order. The font getter
 * returns null, and the clip is only tracked as a bounding rectangle.
 */
public class JGFGraphics extends Graphics implements JGFConstant
{  

	public JGFGraphics()
	{
		this(new Rectangle());
	}

	public JGFGraphics(Rectangle rect)
	{
		this(rect, null);
	}

	public JGFGraphics(Rectangle rect, JGFModel model)
	{
		// The clip starts as a copy, so later in-place changes to the clip never alter the
		// caller's context rectangle.
		m_ContextRect = rect;
		m_ClipRect = new Rectangle(m_ContextRect);
		m_Model = model;
		// `out` stays null until setPaintLevel or create assigns it, so a paint level must be
		// chosen before anything is recorded.
		m_Page = new JGFModel.Page();
		m_ResourceBuffer = new ByteArrayOutputStream();
		m_ResourceOut = new DataOutputStream(m_ResourceBuffer);
	}

	public void setJGFModel(JGFModel model)
	{
		m_Model = model;
	}

	public void setContextRect(Rectangle rect)
	{
		m_ContextRect = rect;
		m_ClipRect = new Rectangle(m_ContextRect);
	}

	public void setPaintLevel(byte level)
	{
		// Each level has its own writer in the page; records land in whichever level was selected
		// last.
		out = m_Page.getWriter(level);
	}

	public void reset() 
	{
		// Needs a model, which the one- and two-argument constructors leave null until setJGFModel
		// is called.
		m_Model.addPage(m_Page);
		m_Page = new JGFModel.Page();
		m_ClipRect = new Rectangle(m_ContextRect);
	}

	public void write(byte[] content)
	{
		try{
			// Raw bytes are appended with no tag, so the caller must supply whole, well-formed
			// records.
			out.write(content);
		}catch(IOException ex){
			System.out.println("IOException: "+ex);
		}
	}

	public void beginResourceTrans(String key)
	{
		// Only one transaction is open at a time; starting a new one first closes and stores the
		// current one.
		if(m_ResourceKey != null){
			endResourceTrans();
		}

		if(m_Model.hasResource(key)){
			try{
				out.writeUTF("rky");
				out.writeUTF(key);
				// The page keeps only the reference, and the drawing calls up to endResourceTrans
				// are dropped because the model already holds their records.
				toPaint = false;
			}catch(Exception ex){
				System.err.println("Exception (beginResourceTrans): "+ex);
			}
		} else {
			m_ResourceKey = key;
			// switch resource and main stream
			DataOutput tmp = out;
			out = m_ResourceOut;
			m_ResourceOut = tmp;
		}
	}

	public void endResourceTrans()
	{
		// Runs even when no buffer is open, which ends the skipping that begin set up for a known
		// key.
		toPaint = true;
		if(m_ResourceKey == null) return;
		// switch back streams
		DataOutput tmp = out;
		out = m_ResourceOut;
		m_ResourceOut = tmp;
		// The buffer holds exactly the records written since begin; in both branches the page ends
		// up with the same "rky" key record.
		m_Model.setResource(m_ResourceKey, m_ResourceBuffer.toByteArray());
		try{
			out.writeUTF("rky");
			out.writeUTF(m_ResourceKey);
		}catch(Exception ex){
			System.err.println("Exception (endResourceTrans): "+ex);
		}
		m_ResourceKey = null;
		// Clearing the buffer lets the next transaction reuse it from empty.
		m_ResourceBuffer.reset();
	}

	/**
	 * The copy records into this one's page and starts from its state; its dispose() sets the
	 * recorded origin, clip, colour and font back to this one's for the records that follow.
	 */
	public Graphics	create()
	{
		// The copy gets its own resource buffer from this constructor, so its transactions do not
		// mix with this one's.
		JGFGraphics g = new JGFGraphics(m_ContextRect, m_Model);
		g.m_Page = m_Page;
		g.out = out;
		g.m_Font = m_Font;
		g.m_Color = m_Color;
		g.m_ClipRect = new Rectangle(m_ClipRect);
		// Only a snapshot: a later begin or end on either object does not change the other's flag.
		g.toPaint = toPaint;
		g.m_Parent = this;
		return g;
	}

	public void setColor(Color c)
	{
		// The colour is kept even while skipping, so getColor and fillBackground still see it.
		m_Color = c;
		if(!toPaint) return;
		try{
			out.writeUTF("scl");
			// Colour is stored as one packed ARGB int; a null colour fails here and is only
			// logged.
			out.writeInt(c.getRGB());
		}catch(Exception ex){
			System.err.println("Exception (scl): "+ex);
			Debug.printStackTrace(ex, System.out, 6);
		}
	}

	public Color getColor()
	{
		return m_Color;
	}

	public void drawLine(int x1, int y1, int x2, int y2)
	{
		if(!toPaint) return;
		write("dln", x1, y1, x2, y2);
	}

	public void drawRect(int x, int y, int width, int height)
	{
		if(!toPaint) return;
		write("drt", x, y, width, height);
	}

	public void translate(int x, int y)
	{
		if(!toPaint) return;
		try{
			out.writeUTF("tsl");
			out.writeInt(x);
			out.writeInt(y);
			// The tracked clip moves the other way to stay in the new coordinates: clip
			// (0,0,100,100) after translate(10,5) becomes (-10,-5,100,100).
			m_ClipRect.x -= x;
			m_ClipRect.y -= y;
			// The net shift is kept so dispose() can undo it with a single opposite translate.
			m_TransX += x;
			m_TransY += y;
		}catch(Exception ex){
			System.err.println("Exception (tsl): "+ex);
		}
	}

	public void setFont(Font font)
	{
		m_Font = font;
		if(!toPaint) return;
		try{
			out.writeUTF("sfn");
			// Only name, style and size are recorded; other font attributes are not kept.
			out.writeUTF(font.getName());
			out.writeInt(font.getStyle());
			out.writeInt(font.getSize());
		}catch(Exception ex){
			System.err.println("Exception (sfn): "+ex);
		}
	}

	public Rectangle getClipBounds()
	{
		return new Rectangle(m_ClipRect);
	}

	public void clipRect(int x, int y, int width, int height)
	{
		if(!toPaint) return;
		write("clr", x, y, width, height);
		// Example: clip (0,0,100,100) and clipRect(50,50,100,100) leave (50,50,50,50); rectangles
		// that do not overlap leave an empty clip.
		m_ClipRect = m_ClipRect.intersection(new Rectangle(x, y, width, height));
	}
		
	public void setClip(int x, int y, int width, int height)
	{
		if(!toPaint) return;
		write("scp", x, y, width, height);
		// Changed in place, which is fine because getClipBounds and create hand out copies.
		m_ClipRect.x = x;
		m_ClipRect.y = y;
		m_ClipRect.width = width;
		m_ClipRect.height = height;
	}

	public Shape getClip(){
		return getClipBounds();
	}

	public void setClip(Shape clip)
	{
		if(!toPaint) return;
		// Only the bounding box is kept, so a non-rectangular shape is recorded and tracked as its
		// enclosing rectangle.
		m_ClipRect = clip.getBounds();
		write("scp", m_ClipRect.x, m_ClipRect.y, m_ClipRect.width, m_ClipRect.height);
	}

	public void copyArea(int x, int y, int width, int height, int dx, int dy)
	{
		if(!toPaint) return;
		write("car", x, y, width, height, dx, dy);
	}

	public void fillRect(int x, int y, int width, int height)
	{
		if(!toPaint) return;	
		write("frt", x, y, width, height);
	}
	
	public void clearRect(int x, int y, int width, int height)
	{
		if(!toPaint) return;
		write("crr", x, y, width, height);
	}

	public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
	{
		if(!toPaint) return;
		write("drr", x, y, width, height, arcWidth, arcHeight);
	}

	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
	{
		if(!toPaint) return;
		write("frr", x, y, width, height, arcWidth, arcHeight);
	}

	public void draw3DRect(int x, int y, int width, int height, boolean raised)
	{
		if(!toPaint) return;
		write("d3r", x, y, width, height, raised);
	}
	
	public void fill3DRect(int x, int y, int width, int height, boolean raised)
	{
		if(!toPaint) return;	
		write("f3r", x, y, width, height, raised);
	}

	public void drawOval(int x, int y, int width, int height)
	{
		if(!toPaint) return;
		write("dol", x, y, width, height);
	}

	public void fillOval(int x, int y, int width, int height)
	{
		if(!toPaint) return;
		write("fol", x, y, width, height);
	}

	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle)
	{
		if(!toPaint) return;
		write("dar", x, y, width, height, startAngle, arcAngle);
	}

	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle)
	{
		if(!toPaint) return;
		write("far", x, y, width, height, startAngle, arcAngle);
	}

	public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints)
	{
		if(!toPaint) return;
		write("dpl", xPoints, yPoints, nPoints);
	}

	public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints)
	{
		if(!toPaint) return;
		write("dpg", xPoints, yPoints, nPoints);
	}

	public void drawPolygon(Polygon p)
	{
		if(!toPaint) return;
		// Same record as the array form, so the reader cannot tell the two calls apart.
		write("dpg", p.xpoints, p.ypoints, p.npoints);
	}

	public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints)
	{
		if(!toPaint) return;
		write("fpg", xPoints, yPoints, nPoints);
	}

	public void fillPolygon(Polygon p)
	{
		if(!toPaint) return;
		write("fpg", p.xpoints, p.ypoints, p.npoints);
	}

	public void drawString(String str, int x, int y)
	{
		if(!toPaint) return;
		try{
			out.writeUTF("dst");
			// writeUTF limits the encoded string to 65535 bytes; a longer string throws, is
			// logged, and leaves a partial record.
			out.writeUTF(str);
			out.writeInt(x);
			out.writeInt(y);
		}catch(Exception ex){
			System.err.println("Exception (dst): "+ex);
		}
	}

	public void drawString(AttributedCharacterIterator it, int x, int y)
	{
	}
	
	public void drawChars(char data[], int offset, int length, int x, int y)
	{
		if(!toPaint) return;
		try{
			// Same tag as drawString, so characters are recorded as an ordinary string record
			// built from the given range.
			out.writeUTF("dst");
			out.writeUTF(new String(data, offset, length));
			out.writeInt(x);
			out.writeInt(y);
		}catch(Exception ex){
			System.err.println("Exception (dcs): "+ex);
		}
	}

	public void drawBytes(byte data[], int offset, int length, int x, int y)
	{
		if(!toPaint) return;
		try{
			out.writeUTF("dbs");
			// The whole array is written, followed by offset and length, so the reader picks out
			// the range itself.
			out.writeInt(data.length);
			for(int i = 0; i < data.length; i++){
				out.writeByte(data[i]);
			}
			out.writeInt(offset);
			out.writeInt(length);
			out.writeInt(x);
			out.writeInt(y);
		}catch(Exception ex){
			System.err.println("Exception (dbs): "+ex);
		}
	}

	public boolean drawImage(byte[] img, int dx1, int dy1, int dx2, int dy2, Color bgcolor)
	{
		// While skipping, success is reported so callers do not retry.
		if(!toPaint) return true;
		if(img == null) return false;
		try{
			// The background records are written before the image record, so the image is drawn
			// over them.
			fillBackground(bgcolor, dx1, dy1, dx2, dy2);
			out.writeUTF("dic");
			out.writeInt(dx1);
			out.writeInt(dy1);
			out.writeInt(dx2);
			out.writeInt(dy2);
			// The length prefix lets the reader know how many raw image bytes follow.
			out.writeInt(img.length);
			out.write(img);
		}catch(Exception ex){
			System.err.println("Exception (dic): "+ex);
			return false;
		}
		return true;
	}

	public boolean drawImage(Image img, int x, int y, ImageObserver observer)
	{
		if(!toPaint) return true;
		int width = img.getWidth(observer);
		int height = img.getHeight(observer);
		// Every shortcut overload maps to destination corners plus a source rectangle and ends in
		// the full twelve-argument form.
		return drawImage(img, x, y, x+width, y+height, 0, 0, width, height, null, observer);
	}

	public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer)
	{
		if(!toPaint) return true;
		return drawImage(img, x, y, x+width, y+height, 0, 0, img.getWidth(observer), img.getHeight(observer), null, observer);
	}

	public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer)
	{
		if(!toPaint) return true;
		int width = img.getWidth(observer);
		int height = img.getHeight(observer);
		return this.drawImage(img, x, y, x+width, y+height, 0, 0, width, height, bgcolor, observer);
	}

	public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver observer)
	{
		if(!toPaint) return true;
		return drawImage(img, x, y, x+width, y+height, 0, 0, img.getWidth(observer), img.getHeight(observer), bgcolor, observer);
	}

	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, ImageObserver observer)
	{
		if(!toPaint) return true;
		return this.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, null, observer);
	}

	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Color bgcolor, ImageObserver observer)
	{
		int[] pixels;
		int width, height;
		if(!toPaint) return true;
		if(img == null) return false;
		width = img.getWidth(observer);
		height = img.getHeight(observer);
		pixels = new int[width*height];
		if(img instanceof BufferedImage){
			// A BufferedImage gives its ARGB pixels directly; other images are read through
			// PixelGrabber, which waits for the pixels.
			pixels = ((BufferedImage)img).getRGB(0, 0, width, height, pixels, 0, width);
		} else {
			PixelGrabber pg = new PixelGrabber(img, 0, 0, width, height, pixels, 0, width);
			try{
				pg.grabPixels();
			}catch(InterruptedException e){
				System.err.println("Grabbing Interrupted");
				return false;
			}
		}
		try{
			fillBackground(bgcolor, dx1, dy1, dx2, dy2);
			out.writeUTF("dim");
			out.writeInt(dx1);
			out.writeInt(dy1);
			out.writeInt(dx2);
			out.writeInt(dy2);
			out.writeInt(sx1);
			out.writeInt(sy1);
			out.writeInt(sx2);
			out.writeInt(sy2);
			// The source rectangle is recorded, yet all width*height pixels follow: a 20x10 image
			// adds 200 ints after the eleven-field header.
			out.writeInt(width);
			out.writeInt(height);
			for(int i = 0; i < pixels.length; i++){
				out.writeInt(pixels[i]);
			}
		}catch(Exception ex){
			System.err.println("Exception (dim): "+ex);
			return false;
		}
		return true;
	}

	public boolean drawImage(String imageKey, Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, ImageObserver observer)
	{
		if(!toPaint) return true;
		return this.drawImage(imageKey, img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, null, observer);
	}

	public boolean drawImage(String imageKey, Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Color bgcolor, ImageObserver observer)
	{
		int[] pixels;
		int width, height;
		if(!toPaint) return true;
		if(img == null) return false;
		width = img.getWidth(observer);
		height = img.getHeight(observer);
		pixels = new int[width*height];
		PixelGrabber pg = new PixelGrabber(img, 0, 0, width, height, pixels, 0, width);
		try{
			pg.grabPixels();
		}catch(InterruptedException e){
			System.err.println("Grabbing Interrupted");
			return false;
		}
		try{
			fillBackground(bgcolor, dx1, dy1, dx2, dy2);
			// Unlike "dim", this record carries a key, so the reader can recognise the same image
			// across records.
			out.writeUTF("dsim");
			if(imageKey == null){
				// With no key given, the default array toString is used, which depends on this
				// array instance and not on its pixel values.
				imageKey = pixels.toString();
			}
			out.writeUTF(imageKey);
			out.writeInt(dx1);
			out.writeInt(dy1);
			out.writeInt(dx2);
			out.writeInt(dy2);
			out.writeInt(sx1);
			out.writeInt(sy1);
			out.writeInt(sx2);
			out.writeInt(sy2);
			out.writeInt(width);
			out.writeInt(height);
			for(int i = 0; i < pixels.length; i++){
				out.writeInt(pixels[i]);
			}
		}catch(Exception ex){
			System.err.println("Exception (dim): "+ex);
			return false;
		}
		return true;
	}

	public boolean drawImage(String imageKey, int[] pixels, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, int width, int height, ImageObserver observer)
	{
		if(!toPaint) return true;
		return this.drawImage(imageKey, pixels, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, width, height, null, observer);
	}

	public boolean drawImage(String imageKey, int[] pixels, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, int width, int height, Color bgcolor, ImageObserver observer)
	{
		if(!toPaint) return true;
		try{
			fillBackground(bgcolor, dx1, dy1, dx2, dy2);
			out.writeUTF("dsim");
			if(imageKey == null){
				imageKey = pixels.toString();
			}
			out.writeUTF(imageKey);
			out.writeInt(dx1);
			out.writeInt(dy1);
			out.writeInt(dx2);
			out.writeInt(dy2);
			out.writeInt(sx1);
			out.writeInt(sy1);
			out.writeInt(sx2);
			out.writeInt(sy2);
			out.writeInt(width);
			out.writeInt(height);
			// Written as given; pixels.length is not checked against width*height.
			for(int i = 0; i < pixels.length; i++){
				out.writeInt(pixels[i]);
			}
		}catch(Exception ex){
			System.err.println("Exception (dim): "+ex);
			return false;
		}
		return true;
	}

	public void setPaintMode()
	{
	}
	
	public void setXORMode(Color c1)
	{
	}
	
	public Font getFont()
	{
		return null;
	}
	
	public FontMetrics getFontMetrics()
	{
		// Uses the font last passed to setFont, which getFont does not return.
		return Toolkit.getDefaultToolkit().getFontMetrics(m_Font);
	}
	
	public FontMetrics getFontMetrics(Font f)
	{
		return Toolkit.getDefaultToolkit().getFontMetrics(f);
	}

	public void dispose()
	{
		// Only a copy from create() has a parent; on the original object dispose records nothing.
		if(m_Parent == null) return;
		// Undoing the translation first puts the parent's clip back in the coordinates it was
		// taken in.
		if(m_TransX != 0 || m_TransY != 0) translate(-m_TransX, -m_TransY);
		setClip(m_Parent.m_ClipRect);
		// A null colour or font on the parent is left unrecorded, since writing it would fail.
		if(m_Parent.m_Color != null) setColor(m_Parent.m_Color);
		if(m_Parent.m_Font != null) setFont(m_Parent.m_Font);
		// Clearing the parent makes a second dispose() a no-op, so the restore records are written
		// once.
		m_Parent = null;
	}

	// the following methods aren't public. just private.
	/**
	 * A background colour is written as a colour and fill record placed before the image; the
	 * colour set before it then applies again to what follows.
	 */
	private void fillBackground(Color bgcolor, int dx1, int dy1, int dx2, int dy2)
	{
		// With no background colour nothing is written. Example: dx1=10, dx2=50 fills a rectangle
		// 40 wide at x=10.
		if(bgcolor == null) return;
		Color color = m_Color;
		setColor(bgcolor);
		fillRect(dx1, dy1, dx2-dx1, dy2-dy1);
		if(color != null) setColor(color);
	}

	private void write(String prefix, int[] xPoints, int[] yPoints, int nPoints)
	{
		try{
			out.writeUTF(prefix);
			// Points are written as interleaved x,y pairs after the count: nPoints=3 gives six
			// ints.
			out.writeInt(nPoints);
			for(int i = 0; i < nPoints; i++){
				out.writeInt(xPoints[i]);
				out.writeInt(yPoints[i]);
			}
		}catch(Exception ex){
			System.err.println("Exception ("+prefix+"): "+ex);
			Debug.printStackTrace(ex, System.out, 6);
		}
	}

	private void write(String prefix, int x, int y, int width, int height, boolean state)
	{
		try{
			// The inner write catches its own errors, so the boolean is still appended after a
			// failed header.
			write(prefix, x, y, width, height);
			out.writeBoolean(state);
		}catch(Exception ex){
			System.err.println("Exception ("+prefix+"): "+ex);
		}
	}

	private void write(String prefix, int x, int y, int width, int height)
	{
		try{
			out.writeUTF(prefix);
			out.writeInt(x);
			out.writeInt(y);
			out.writeInt(width);
			out.writeInt(height);
		}catch(Exception ex){
			System.err.println("Exception ("+prefix+"): "+ex);
		}
	}

	private void write(String prefix, int x, int y, int width, int height, int fifth, int sixth)
	{
		try{
			write(prefix, x, y, width, height);
			out.writeInt(fifth);
			out.writeInt(sixth);
		}catch(Exception ex){
			System.err.println("Exception ("+prefix+"): "+ex);
		}
	}
	
	public void setStroke(BasicStroke s){
		try{
		  	// Record layout: line width, end cap, join, miter limit, dash count, the dashes, then
		  	// dash phase.
		  	out.writeUTF("g2d-sst");
			out.writeFloat(s.getLineWidth());
			out.writeInt(s.getEndCap());
			out.writeInt(s.getLineJoin());
			out.writeFloat(s.getMiterLimit());
			
			float[] dashArray = s.getDashArray();
			if (dashArray != null) {
				out.writeInt(dashArray.length);
				for (int i =0; i < dashArray.length; i++) {
					out.writeFloat(dashArray[i]);
				}
			} else {
				// A count of 0 tells the reader that no dash values follow, so a solid stroke
				// needs no extra marker.
				out.writeInt(0);
			}
			out.writeFloat(s.getDashPhase());
		}catch(Exception ex){
			System.err.println("setStroke Exception : " + ex);
		}
		

	}
	
	public void drawRoundedRect2D(RoundRectangle2D.Double roundRect) {
		try {
			out.writeUTF("g2d-drr");
			out.writeDouble(roundRect.getX());
			out.writeDouble(roundRect.getY());
			out.writeDouble(roundRect.getWidth());
			out.writeDouble(roundRect.getHeight());
			// Arc height is written before arc width; a reader must take them in that order.
			out.writeDouble(roundRect.getArcHeight());
			out.writeDouble(roundRect.getArcWidth());
		} catch (Exception ex) {
			System.err.println("drawRoundedRect2D Exception: " + ex);
		}
	}
	
        public void drawRect2D(Rectangle2D.Double rect) {
                try {
                        // Coordinates are kept as doubles, so fractional positions are not rounded
                        // the way the int records are.
                        out.writeUTF("g2d-drt");
                        out.writeDouble(rect.getX());
                        out.writeDouble(rect.getY());
                        out.writeDouble(rect.getWidth());
                        out.writeDouble(rect.getHeight());
                } catch (Exception ex) {
                        System.err.println("drawRoundedRect2D Exception: " + ex);
                }
        }	
        public void fillRoundedRect2D(RoundRectangle2D.Double roundRect) {
                try {
                        out.writeUTF("g2d-frr");
                        out.writeDouble(roundRect.getX());
                        out.writeDouble(roundRect.getY());
                        out.writeDouble(roundRect.getWidth());
                        out.writeDouble(roundRect.getHeight());
                        // Same field order as "g2d-drr", arc height first.
                        out.writeDouble(roundRect.getArcHeight());
                        out.writeDouble(roundRect.getArcWidth());
                } catch (Exception ex) {
                        System.err.println("drawRoundedRect2D Exception: " + ex);
                }
        }

	private JGFModel	m_Model; 
	private JGFModel.Page	m_Page;
	/**
	 * The current destination: a page writer selected by paint level, or the resource buffer
	 * during a transaction.
	 */
	private DataOutput	out;
	private Font		m_Font;
	private Rectangle	m_ClipRect;
	private Rectangle	m_ContextRect;
	/**
	 * Non-null only while records are being captured into the resource buffer.
	 */
	private String		m_ResourceKey;
	private ByteArrayOutputStream m_ResourceBuffer;
	/**
	 * Always holds whichever writer `out` is not currently using; the two are swapped at the start
	 * and end of a transaction.
	 */
	private DataOutput	m_ResourceOut;
	/**
	 * False from a begin on an already stored key until endResourceTrans, and while false most
	 * drawing calls write nothing.
	 */
	private boolean toPaint = true;
	private Color		m_Color;
	private JGFGraphics	m_Parent; // set on a copy made by create()
	/**
	 * Net translation since creation, undone by dispose().
	 */
	private int		m_TransX;
	private int		m_TransY;
}
