/*
 * Keeps a paged report in memory and moves it to and from a tagged binary stream built on
 * DataOutputStream and DataInputStream. Header properties, named resource blobs, summary-of-links
 * entries and pages live in the model's collections. reset seeds the properties from the static
 * defaults, and write emits the sections in a fixed order: marker, ver, tit, pgp, rhd, sol, then
 * each page. Reading goes through the inner stream reader, which checks the marker, parses the
 * same sections and copies each drawing command into the per-level buffer of the page being read.
 * Each Page keeps one byte buffer per level byte and dumps those buffers back out between pgs and
 * pge tags.
 */
package com.alvator.report.jgf;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class JGFModel implements JGFConstant {
	/**
	 * Link entries taken from the sol section in stream order; only read fills this list.
	 */
	private Vector m_SOL;
	/**
	 * Header values keyed by name. write casts Orientation to Byte and the two Value keys to
	 * Float, and calls toString on the rest, so every key it reads must be present.
	 */
	private Hashtable m_Properties;
	/**
	 * Resource name mapped to its raw bytes.
	 */
	private Hashtable m_Resources;
	/**
	 * Pages in order; each page's number is its 1-based position, set by addPage.
	 */
	private Vector m_Pages;	
	/**
	 * Anchor name mapped to the page that was open when its ach tag was read.
	 */
	private Hashtable m_Anchors;
	
	public static void main(String[] args) {
	}
	
	/**
	 * Copies every entry of s into t, replacing values under keys t already holds; the value
	 * objects are shared, not cloned.
	 */
	void copyInto(Hashtable s, Hashtable t) {
		Enumeration en = s.keys();
		while (en.hasMoreElements()) {
			Object key = en.nextElement();
			t.put(key, s.get(key));
		}
	}
	
	public JGFModel() {
		reset();
	}
	
	/**
	 * Starts from the defaults, then lets each entry of prop override or add to them.
	 */
	public JGFModel(Hashtable prop) {
		reset();
		copyInto(prop, m_Properties);
	}
	
	/**
	 * Writes the whole model. The stream is flushed but not closed, so the caller still owns it.
	 */
	public void write(OutputStream ostream) throws IOException {
		DataOutputStream out = new DataOutputStream(new BufferedOutputStream(ostream));
		// This is the marker that read checks for; with the defaults it is the string elixir-mfg.
		out.writeUTF(m_Properties.get("elixir-mfg").toString());
		
		// Each section starts with a short tag that readHeader compares before reading its values,
		// so tags and values must stay in this order.
		out.writeUTF("ver");
		out.writeUTF(m_Properties.get("ver").toString());

		out.writeUTF("tit");
		out.writeUTF(m_Properties.get("tit").toString());
		
		out.writeUTF("pgp");
		// Page setup is written as four strings, the orientation byte, four margin strings and
		// then the two float sizes, and readHeader reads them back in exactly this order.
		out.writeUTF(m_Properties.get("Size").toString());
		out.writeUTF(m_Properties.get("Paper Width").toString());
		out.writeUTF(m_Properties.get("Paper Height").toString());
		out.writeByte(((Byte)m_Properties.get("Orientation")).byteValue());
		out.writeUTF(m_Properties.get("Top").toString());
		out.writeUTF(m_Properties.get("Bottom").toString());
		out.writeUTF(m_Properties.get("Left").toString());
		out.writeUTF(m_Properties.get("Right").toString());

		out.writeFloat(((Float)m_Properties.get("Paper Width Value")).floatValue());
		out.writeFloat(((Float)m_Properties.get("Paper Height Value")).floatValue());
		
		out.writeUTF("rhd");
		// The count goes first so the reader knows how many name, length and bytes triples follow;
		// entry order is whatever the Hashtable enumerates.
		out.writeInt(m_Resources.size());

		Enumeration en = m_Resources.keys();
		while (en.hasMoreElements()) {
			String key = en.nextElement().toString();
			byte[] content = (byte[])m_Resources.get(key);
			out.writeUTF(key);
			out.writeInt(content.length);
			out.write(content);
		}

		// The links section is written with a fixed title and a count of zero, so no Link entries
		// follow it.
		out.writeUTF("sol");
		out.writeUTF("Summary of Links");
		out.writeInt(0);

		// Pages go out in list order, each framed by pgs and pge.
		en = m_Pages.elements();
		while (en.hasMoreElements()) 
			((Page)en.nextElement()).write(out);
		
		// Needed because the BufferedOutputStream holds data until it is flushed.
		out.flush();
	}
	
	/**
	 * Parses a stream into this model without clearing it first, so pages read are appended after
	 * any already held and are numbered on from them.
	 */
	public void read(InputStream istream) throws IOException,
	InvalidFormatException {
		if (istream == null)
			throw new NullPointerException("Invalid input stream.");
		
		(new JGFStreamReader()).read(istream);
	}

	/**
	 * An inner class, so its section readers can fill the enclosing model's collections directly.
	 */
	private final class JGFStreamReader {
		public void read(InputStream istream) throws IOException,
			InvalidFormatException {
			// Tells the end-of-stream handler whether the marker was fully read.
			boolean marked = false;
			try {
				BufferedInputStream bin = new BufferedInputStream(istream);
				DataInputStream in = new DataInputStream(bin);
				
				// The stream must open with this exact marker, which write puts out from the
				// "elixir-mfg" property; a stream that ends before the whole marker is read is not
				// JGF either.
				if (!"elixir-mfg".equals(in.readUTF()))
					throw new InvalidFormatException("Invalid format.");
				marked = true;
					
				// The sections must be read in the same order write puts them out.
				readHeader(in);
				readResourceHeader(in);
				readSummaryOfLinks(in);
				readContent(in);
			} catch (EOFException ex) {
				// The sections before the pages are always written, so a stream that ends in them
				// is cut off.
				if (!marked) throw new InvalidFormatException("Invalid format.");
				throw new InvalidFormatException("EOFException - empty Report File.");
			}
		}
		
		/**
		 * For each section the tag is read and compared; if it differs, only the tag is consumed
		 * and that section's values are left unread.
		 */
		private void readHeader(DataInputStream in) throws IOException {
			if (in.readUTF().equals("ver"))
				m_Properties.put("ver",in.readUTF());
			
			if (in.readUTF().equals("tit"))
				m_Properties.put("tit",in.readUTF());

			if (in.readUTF().equals("pgp")) {
				m_Properties.put("Size", in.readUTF());
				m_Properties.put("Paper Width", in.readUTF());
				m_Properties.put("Paper Height", in.readUTF());
				// Stored with the same wrapper types that write and the paper getters cast to.
				m_Properties.put("Orientation", new Byte(in.readByte()));
				m_Properties.put("Top", in.readUTF());
				m_Properties.put("Bottom", in.readUTF());
				m_Properties.put("Left", in.readUTF());
				m_Properties.put("Right", in.readUTF());
				m_Properties.put("Paper Width Value", new Float(in.readFloat()));
				m_Properties.put("Paper Height Value", new Float(in.readFloat()));
			}
		}
		/**
		 * Reads the count, then that many name, length and bytes entries; a later entry with the
		 * same name replaces an earlier one.
		 */
		private void readResourceHeader(DataInputStream in) throws IOException {
			if (in.readUTF().equals("rhd")) {
				int c = in.readInt();
				for (int count=0; count < c; count++) {
					String key = in.readUTF();
					int size = in.readInt();
					byte[] content = readBytes(in, size);
					m_Resources.put(key, content);
				}
			}
		}

		/**
		 * Reads exactly size bytes in chunks of at most 8192, because read may return fewer than
		 * asked. For size 20000 with full reads the chunks are 8192, 8192 and 3616. The initial
		 * capacity is capped so a large declared size allocates nothing up front; a negative size
		 * fails, and an early end of stream throws EOFException.
		 */
		private byte[] readBytes(DataInputStream in, int size) throws IOException {
			if (size < 0)
				throw new IOException("Invalid resource size.");
			ByteArrayOutputStream bytout = new ByteArrayOutputStream(Math.min(size, 8192));
			byte[] buf = new byte[8192];
			int remaining = size;
			while (remaining > 0) {
				int n = in.read(buf, 0, Math.min(buf.length, remaining));
				if (n < 0)
					throw new EOFException();
				bytout.write(buf, 0, n);
				remaining -= n;
			}
			return bytout.toByteArray();
		}
		
		/**
		 * The count loop runs c times, and not at all when c is zero or negative. Java evaluates
		 * the three readUTF arguments left to right, so they become name, description and anchor
		 * in stream order.
		 */
		private void readSummaryOfLinks(DataInputStream in) throws IOException {
			if (in.readUTF().equals("sol")) {
				m_Properties.put("SOL Title", in.readUTF());
				int count = 0, c = in.readInt();
				while (count++ < c) 
					m_SOL.addElement(new Link(in.readUTF(), in.readUTF(), in.readUTF())); 
			}
		}
		
		// Copies each drawing command into the writer of the current page level; ends at end of stream.
		private void readContent(DataInputStream in) throws IOException {
			// pg and out track the page and the level writer currently open.
			Page pg = null;
			DataOutput out = null;
			String tag;
			try {
				// available never returns a negative value, so the loop ends only when a read
				// reaches end of stream and the EOFException below is caught.
				while (in.available() > -1) {
					// A tag matching none of the branches is consumed on its own, with nothing
					// after it read.
					tag = in.readUTF();
					// pgs must come before lvl, pge and ach, since those use pg.
					if (tag.equals("pgs")) {
						pg = new Page();
					} else if (tag.equals("pge")) {
						// Adds the open page, which numbers it by its position in the list.
						addPage(pg);
					} else if (tag.equals("lvl")) {
						// Selects or creates the writer for the given level byte. The drawing tags
						// that follow append there, so a lvl tag must come before them on each
						// page.
						out = pg.getWriter(in.readByte());
					} else if (tag.equals("rky")) {
						// Each drawing command writes its tag again and then copies its fields
						// with the same types and order, so Page.write can later put the buffer
						// out unchanged.
						out.writeUTF("rky");
						out.writeUTF(in.readUTF());
					} else if (tag.equals("ach")) {
						// Maps the anchor name to the page currently open.
						m_Anchors.put(in.readUTF(),pg);
					} else if (tag.equals("scp")) {
						out.writeUTF("scp");
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
					} else if (tag.equals("scl")) {
						out.writeUTF("scl");
						out.writeInt(in.readInt());
					} else if (tag.equals("sfn")) {
						out.writeUTF("sfn");
						out.writeUTF(in.readUTF());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
					} else if (tag.equals("crr")) {
						out.writeUTF("crr");
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
					} else if (tag.equals("clr")) {
						out.writeUTF("clr");
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
					}						
					else if(tag.equals("dln"))
						{
							out.writeUTF("dln");
							out.writeInt(in.readInt());
							out.writeInt(in.readInt());
							out.writeInt(in.readInt());
							out.writeInt(in.readInt());
						}
					else if(tag.equals("drt"))
						{
							out.writeUTF("drt");
							out.writeInt(in.readInt());
							out.writeInt(in.readInt());
							out.writeInt(in.readInt());
							out.writeInt(in.readInt());
						}
					else if(tag.equals("frt"))
						{
							out.writeUTF("frt");
							out.writeInt(in.readInt());
							out.writeInt(in.readInt());
							out.writeInt(in.readInt());
							out.writeInt(in.readInt());
						}					
					else if(tag.equals("dst"))
						{
							out.writeUTF("dst");
							out.writeUTF(in.readUTF());
							out.writeInt(in.readInt());
							out.writeInt(in.readInt());
						}	
					else if (tag.equals("dim")) {
						out.writeUTF("dim");
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						// After eight fixed ints come width and height, then width*height ints;
						// for width 3 and height 2 that is 6 ints.
						int width = in.readInt(),
							height = in.readInt();
						out.writeInt(width);
						out.writeInt(height);
						for (int count=0, c=width*height; count < c; count++)
							out.writeInt(in.readInt());
					} else if (tag.equals("dsim")) {
						out.writeUTF("dsim");
						out.writeUTF(in.readUTF());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						int width = in.readInt(),
							height = in.readInt();
						out.writeInt(width);
						out.writeInt(height);
						for (int count=0, c=width*height; count < c; count++)
							out.writeInt(in.readInt());
					} else if (tag.equals("dic")) {
						out.writeUTF("dic");
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						// A length-prefixed block of bytes read through readBytes, so a negative
						// length fails, and a short stream raises EOFException, which the catch at
						// the end of this method absorbs, ending the read.
						int length = in.readInt();
						out.writeInt(length);
						out.write(readBytes(in, length));
					} else if (tag.equals("dpg")) {
						out.writeUTF("dpg");
						// A point count followed by that many x, y int pairs; 3 points means 6
						// ints.
						int pts = in.readInt(); out.writeInt(pts);
						for (int count=0; count < pts; count++) {out.writeInt(in.readInt()); out.writeInt(in.readInt()); }
					} else if (tag.equals("fpg")) {
						out.writeUTF("fpg");
						int pts = in.readInt(); out.writeInt(pts);
						for (int count=0; count < pts; count++) {out.writeInt(in.readInt()); out.writeInt(in.readInt()); }
					} else if (tag.equals("dpl")) {
						out.writeUTF("dpl");
						int pts = in.readInt(); out.writeInt(pts);
						for (int count=0; count < pts; count++) {out.writeInt(in.readInt()); out.writeInt(in.readInt()); }
					} else if (tag.equals("tsl")) {
						out.writeUTF("tsl");
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
					} else if (tag.equals("car")) {
						out.writeUTF("car");
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
					} else if (tag.equals("d3r")) {
						out.writeUTF("d3r");
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						out.writeBoolean(in.readBoolean());
					} else if (tag.equals("f3r")) {
						out.writeUTF("f3r");
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						out.writeBoolean(in.readBoolean());
					} else if (tag.equals("dar")) {
						out.writeUTF("dar");
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
					} else if (tag.equals("far")) {
						out.writeUTF("far");
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
					} else if (tag.equals("dbs")) {
						out.writeUTF("dbs");
						// len single bytes follow, then four ints.
						int len = in.readInt(); out.writeInt(len);
						for (int count=0; count < len; count++) out.writeByte(in.readByte());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
					} else if (tag.equals("dcs")) {
						out.writeUTF("dcs");
						// len two-byte chars follow, then four ints.
						int len = in.readInt(); out.writeInt(len);
						for (int count=0; count < len; count++) out.writeChar(in.readChar());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
					} else if (tag.equals("dol")) {
						out.writeUTF("dol");
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
					} else if (tag.equals("fol")) {
						out.writeUTF("fol");
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
					} else if (tag.equals("drr")) {
						out.writeUTF("drr");
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
					} else if (tag.equals("frr")) {
						out.writeUTF("frr");
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
					} else if (tag.equals("g2d-sst")) {
						out.writeUTF("g2d-sst");
						out.writeFloat(in.readFloat());
						out.writeInt(in.readInt());
						out.writeInt(in.readInt());
						out.writeFloat(in.readFloat());
						// A float array with its length in front.
						int dashArraySz = in.readInt();
						out.writeInt(dashArraySz);
						for (int i = 0; i < dashArraySz; i++)
							out.writeFloat(in.readFloat());
						out.writeFloat(in.readFloat());
					} else if (tag.equals("g2d-drt")) {
						out.writeUTF("g2d-drt");
						// The tags starting with g2d carry doubles instead of ints.
						out.writeDouble(in.readDouble());
						out.writeDouble(in.readDouble());
						out.writeDouble(in.readDouble());
						out.writeDouble(in.readDouble());
					} else if (tag.equals("g2d-drr")) {
						out.writeUTF("g2d-drr");
						out.writeDouble(in.readDouble());
						out.writeDouble(in.readDouble());
						out.writeDouble(in.readDouble());
						out.writeDouble(in.readDouble());
						out.writeDouble(in.readDouble());
						out.writeDouble(in.readDouble());
					} else if (tag.equals("g2d-frr")) {
						out.writeUTF("g2d-frr");
						out.writeDouble(in.readDouble());
						out.writeDouble(in.readDouble());
						out.writeDouble(in.readDouble());
						out.writeDouble(in.readDouble());
						out.writeDouble(in.readDouble());
						out.writeDouble(in.readDouble());
					} //else unknown.
				} 
			} catch (EOFException ex) { }
		}
	}
	
	/**
	 * Replaces every collection with an empty one and reseeds the properties from the defaults.
	 */
	public void reset() {
		m_SOL = new Vector();
		
		m_Properties = new Hashtable();
		m_Resources = new Hashtable();
		m_Pages = new Vector();
		m_Anchors = new Hashtable();
		
		copyInto(m_Default,m_Properties);
	}

	/**
	 * Returns a new stream over the stored bytes on each call, so each reader starts at offset
	 * zero; returns null when the name is absent.
	 */
	public synchronized DataInput getResourceReader(String key) {
		if (m_Resources.containsKey(key)) {
			ByteArrayInputStream bytin = new ByteArrayInputStream((byte[])m_Resources.get(key));
			return new DataInputStream(bytin);
		}

		return null;
	}
	
	public synchronized void setResource(String key, byte[] content) {
		m_Resources.put(key, content);
	}
	
	public synchronized boolean hasResource(String key) {
		return m_Resources.containsKey(key);
	}
	
	/**
	 * Page numbers are 1-based: number 1 gives index 0, while 0, negative or too large numbers
	 * give null.
	 */
	public synchronized Page getPage(int no) {
		try {
			return (Page)m_Pages.elementAt(--no);
		} catch (ArrayIndexOutOfBoundsException ex) { return null; }
	}

	/**
	 * Numbers the page by the list size after adding, so the first page gets 1; a page object
	 * added twice keeps only the later number.
	 */
	public synchronized void addPage(Page page) { 
		m_Pages.addElement(page);
		page.setPageNo(m_Pages.size());
	}
	public synchronized int getPageCount() { return m_Pages.size(); }	

	/**
	 * Reads the Float stored by the defaults or by the pgp section.
	 */
	public float getPaperWidth() { return ((Float)m_Properties.get("Paper Width Value")).floatValue(); }
	public float getPaperHeight() { return ((Float)m_Properties.get("Paper Height Value")).floatValue(); }

	/**
	 * Margins are kept as strings and parsed on each call, so a non-numeric value throws
	 * NumberFormatException.
	 */
	public int getPaperMarginLeft() { return Integer.parseInt(m_Properties.get("Left").toString()); }
	public int getPaperMarginRight() { return Integer.parseInt(m_Properties.get("Right").toString()); }
	public int getPaperMarginTop() { return Integer.parseInt(m_Properties.get("Top").toString()); }
	public int getPaperMarginBottom() { return Integer.parseInt(m_Properties.get("Bottom").toString()); }
	
	public Object getProperty(String key) { return m_Properties.get(key); }

	/**
	 * Gives a readable summary in which resources, links and pages appear only as counts.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		
		sb.append("Version: ").append(m_Properties.get("ver")).append("\n");
		sb.append("Title: ").append(m_Properties.get("tit")).append("\n");
		sb.append("Page Setup").append("\n");
		sb.append("Paper Size: ").append(m_Properties.get("Size")).append("\n");
		sb.append("Paper Dimension: ").append(m_Properties.get("Paper Width"))
				.append(" x ").append(m_Properties.get("Paper Height")).append("\n");
		sb.append("Page Orientation: ").append(m_Properties.get("Orientation")).append("\n");
		sb.append("Margin Top: ").append(m_Properties.get("Top")).append("\n");
		sb.append("Margin Bottom: ").append(m_Properties.get("Bottom")).append("\n");
		sb.append("Margin Left: ").append(m_Properties.get("Left")).append("\n");		
		sb.append("Margin Right: ").append(m_Properties.get("Right")).append("\n");
		
		sb.append("Resource Header: ").append(m_Resources.size()).append("\n\n");
		// Prints as null until read has seen a sol section, since the defaults do not hold this
		// key.
		sb.append(m_Properties.get("SOL Title")).append("\n");
		sb.append("Links: ").append(m_SOL.size()).append("\n");
		sb.append("No.of page: ").append(m_Pages.size()).append("\n");
		
		return sb.toString();
	}

	/**
	 * One entry of the summary of links, immutable once built.
	 */
	public static final class Link {
		private String m_Name, m_Desc, m_Anchor;
		
		public Link(String name,String desc,String anchor) {
			m_Name = name; m_Desc = desc; m_Anchor = anchor;
		}
		public String getName() { return m_Name; }
		public String getDescription() { return m_Desc; }
		public String getAnchor() { return m_Anchor; }
	}
	
	/**
	 * The drawing commands of one page, kept as one byte buffer per level.
	 */
	public static final class Page {
		/**
		 * Both tables use the same Byte level as key: m_Contents holds the buffer and m_Writers
		 * the data stream over it.
		 */
		private Hashtable m_Writers, m_Contents;
		private int pageno;
		
		public Page() { 
			 m_Contents = new Hashtable();
			 m_Writers = new Hashtable();
		}

		/**
		 * Writes each level as lvl, its level byte and the buffer's raw bytes, in Hashtable order.
		 * The bytes are already tagged commands, so readContent can copy them back.
		 */
		protected void write(DataOutput out) throws IOException {
			out.writeUTF("pgs"); //Page Start
			Enumeration en = m_Contents.keys();
			while (en.hasMoreElements()) {
				Byte key = (Byte)en.nextElement();
				out.writeUTF("lvl");
				out.writeByte(key.byteValue());
				out.write(((ByteArrayOutputStream)m_Contents.get(key)).toByteArray());
			}
			out.writeUTF("pge"); //Page End
		}
		
		/**
		 * Returns the same writer for a level on every call, so commands append. A new level gets
		 * a fresh buffer, registered in both tables.
		 */
		public DataOutput getWriter(byte level) {
			Byte key = new Byte(level);
			if (m_Writers.containsKey(key))
				return (DataOutput)m_Writers.get(key);
				
			ByteArrayOutputStream bytout = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytout);
			
			m_Contents.put(key, bytout);
			m_Writers.put(key, out);
			
			return out; 
		}
		
		/**
		 * Returns a reader over a copy of the level's bytes taken at this moment, so later writes
		 * are not seen; returns null for a level never written.
		 */
		public DataInput getReader(byte level) {
			Byte key = new Byte(level);
			if (m_Contents.containsKey(key)) {
				ByteArrayOutputStream bytout = (ByteArrayOutputStream)m_Contents.get(key);
				ByteArrayInputStream bytin = new ByteArrayInputStream(bytout.toByteArray());
				return new DataInputStream(bytin);
			}
			return null;
		}
		
		public void setPageNo(int no) { pageno = no; }
		public int getPageNo() { return pageno; }
	}

	/**
	 * Defaults that reset copies into each model. It is declared before the static block, so it
	 * already exists when that block runs.
	 */
	private static Hashtable m_Default = new Hashtable();

	static {
		m_Default.put("elixir-mfg", "elixir-mfg");
		m_Default.put("ver", "1.0");
		m_Default.put("tit", "");
		m_Default.put("Size", "");
		m_Default.put("Paper Width", "");
		m_Default.put("Paper Height", "");
		// PORTRAIT comes through JGFConstant; Orientation must be a Byte because write casts it.
		m_Default.put("Orientation", new Byte(PORTRAIT));
		m_Default.put("Top", "");
		m_Default.put("Bottom", "");
		m_Default.put("Left", "");
		m_Default.put("Right", "");
		m_Default.put("Paper Width Value", new Float(0.0F));
		m_Default.put("Paper Height Value", new Float(0.0F));
	}
}
