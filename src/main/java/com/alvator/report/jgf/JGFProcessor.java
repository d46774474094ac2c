package com.alvator.report.jgf;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

//-----------------------------------------------------------------------------
/** Process the JGF stream by blotting out a certain Key String and
  * writing the Value String in its place.  Write all other JGF tags
  * in tact.  Output to the specified output files.
  */
public class JGFProcessor implements JGFConstant
{
  public static void main(String[] args) throws IOException
  {
    // Sample driver: reads one input and writes three copies, each with "DOC_TYPE" draw strings
    // replaced by a different value.
    JGFProcessor p = new JGFProcessor(new File("C:\\temp\\in.jgf"), "DOC_TYPE");
    p.addOutput(new File("C:\\temp\\out1.jgf"), "Customer");
    p.addOutput(new File("C:\\temp\\out2.jgf"), "Sales");
    p.addOutput(new File("C:\\temp\\out3.jgf"), "Pat");
    p.process();
  }

  public JGFProcessor(File f, String find)
  {
    m_File = f;
    m_Find = find;
  }

  public void addOutput(File f, String replace)
  {
    m_Outputs.add(new Output(f, replace));
  }

  /**
   * Output files are opened before the input, so a missing input still leaves empty or truncated
   * output files behind; both sides are closed in finally even when parsing fails.
   */
  public void process() throws IOException
  {
    open();
    DataInputStream in = null;
    try
    {
      in = new DataInputStream(new FileInputStream(m_File));
      // The four sections must be read in this order because the stream has no offsets; each
      // reader consumes exactly the bytes its section holds.
      processHeaders(in);
      processResourceHeader(in);
      processSummaryOfLinks(in);
      processContent(in);
    }
    finally
    {
      if (in != null) in.close();
      close();
    }
  }

  protected void processHeaders(DataInputStream in) throws IOException
  {
    String formatPrefix = in.readUTF();
    // The first UTF string must be the format prefix; anything else aborts before any other data
    // is copied.
    if (!"elixir-mfg".equals(formatPrefix))
      throw new IOException("Not JGF input file");
    writeUTF(formatPrefix);

    // Each optional header tag is consumed whether or not it matches, so a file lacking "ver"
    // loses that string without copying it.
    if (in.readUTF().equals("ver")) //Read version, write to file
    {
      writeUTF("ver");
      writeUTF(in.readUTF()); //Version number
    }
    if (in.readUTF().equals("tit")) //Read Title, write to file
    {
      writeUTF("tit");
      writeUTF(in.readUTF()); //Title
    }

    // The page setup block is a fixed sequence of seven strings, one byte and two floats; changing
    // one field's type shifts every following read.
    if (in.readUTF().equals("pgp"))
    {
      writeUTF("pgp");

      writeUTF(in.readUTF()); //paper size
      writeUTF(in.readUTF()); // paper width
      writeUTF(in.readUTF()); // paper height
      writeByte(in.readByte()); // orientation
      writeUTF(in.readUTF()); // top margin
      writeUTF(in.readUTF()); // bottom margin
      writeUTF(in.readUTF()); // left margin
      writeUTF(in.readUTF()); // right margin
      writeFloat(in.readFloat());
      writeFloat(in.readFloat());
    }
  }

  protected void processResourceHeader(DataInputStream in) throws IOException
  {
    // Resource files are copied as opaque length-prefixed blobs; a negative size makes the array
    // allocation throw.
    if (in.readUTF().equals("rhd"))
    {
      writeUTF("rhd");

      // write out how many resource files there are.
      int count = in.readInt();
      writeInt(count);

      // Read each resource file and write into resource offset file
      for (int i = 0; i < count; i++)
      {
        // write out file name.
        writeUTF(in.readUTF());

        // write out file size, then the file content.
        copyBytes(in);
      }
    }
  }

  protected void processSummaryOfLinks(DataInputStream in) throws IOException
  {
    // The section key string is copied unchanged; only "dst" strings are ever subject to
    // replacement.
    if (in.readUTF().equals("sol"))
    {
      writeUTF("sol"); // write summary of links header

      String linkKey = in.readUTF();
      // write linkKey
      writeUTF(linkKey);

      // write out how many summary of links there are.
      int count = in.readInt();
      writeInt(count);

      // Read each summary of link and write them into summary of link file.
      for (int i = 0; i < count; i++)
      {
        writeUTF(in.readUTF()); // read and write link key
        writeUTF(in.readUTF()); // read and write link type
        writeUTF(in.readUTF()); // read and write link value
      }
    }
  }

  protected void processContent(DataInputStream in) throws IOException
  {
    try
    {
      // available() never returns below zero, so this loop only ends through the EOFException
      // caught below.
      while (in.available() > -1)
      {
        //read tag which indentified the object type
        String tag = in.readUTF();
        // The tag is echoed before its payload so that every output keeps the same record framing
        // as the input.
        writeUTF(tag);

        //assign appropriate data to object according to the tag
        if (tag.equals("lvl"))              //if tag is page level ("lvl")
        {
          writeByte(in.readByte());
        }
        else if (tag.equals("rky"))       //if tag is resource ("rky")
        {
          writeUTF(in.readUTF()); //read resource key
        }
        else if (tag.equals("ach"))             //if tag is anchor ("ach")
        {
          writeUTF(in.readUTF()); //read anchor name
        }
        else if (tag.equals("scp"))   //if tag is set clip ("scp")
        {
          writeInt(in.readInt());
          writeInt(in.readInt());
          writeInt(in.readInt());
          writeInt(in.readInt());
        }
        else if (tag.equals("scl"))   //if tag is set color ("scl")
        {
          writeInt(in.readInt());
        }
        else if (tag.equals("sfn"))       //if tag is set font ("sfn")
        {
          writeUTF(in.readUTF()); //font name
          writeInt(in.readInt()); //style
          writeInt(in.readInt()); //point size
        }
        else if (tag.equals("crr")) //if tag is clear rectangle ("crr")
        {
          writeInt(in.readInt());
          writeInt(in.readInt());
          writeInt(in.readInt());
          writeInt(in.readInt());
        }
        else if (tag.equals("clr")) //if tag is clip rectangle ("clr")
        {
          writeInt(in.readInt());
          writeInt(in.readInt());
          writeInt(in.readInt());
          writeInt(in.readInt());
        }
        else if (tag.equals("dln")) //if tag is draw line ("dln")
        {
          writeInt(in.readInt());
          writeInt(in.readInt());
          writeInt(in.readInt());
          writeInt(in.readInt());
        }
        else if (tag.equals("drt")) //if tag is draw rectangle ("drt")
        {
          writeInt(in.readInt());
          writeInt(in.readInt());
          writeInt(in.readInt());
          writeInt(in.readInt());
        }
        else if (tag.equals("frt")) //if tag is fill rectangle ("frt")
        {
          writeInt(in.readInt());
          writeInt(in.readInt());
          writeInt(in.readInt());
          writeInt(in.readInt());
        }
        else if (tag.equals("dst")) //if tag is draw string ("dst")
        {
        	// This is the only place replacement happens: a draw string equal to the find key is
        	// swapped per output.
        	replaceUTF(in.readUTF()); //read the String to draw
        	writeInt(in.readInt()); //xPosition
        	writeInt(in.readInt()); //yPosition
        }
        else if (tag.equals("dim")) //if tag is draw image ("dim")
        {
          writeInt(in.readInt()); //dx1
          writeInt(in.readInt()); //dy1
          writeInt(in.readInt()); //dx2
          writeInt(in.readInt()); //dy2

          writeInt(in.readInt()); //sx1
          writeInt(in.readInt()); //sy1

          writeInt(in.readInt()); //sx2
          writeInt(in.readInt()); //sy2

          //read the int array image pixels
          int width = in.readInt();
          int height = in.readInt();

          writeInt(width);
          writeInt(height);

          // Pixel count is width times height ints, e.g. 10 by 20 copies 200 ints; a large product
          // can overflow int.
          int count = width * height;
          for (int i = 0; i < count; i++) writeInt(in.readInt());
        }
        else if (tag.equals("dsim")) //if tag is draw shared image ("dsim")
        {
          writeUTF(in.readUTF()); //image key

          writeInt(in.readInt());
          writeInt(in.readInt());
          writeInt(in.readInt());
          writeInt(in.readInt());
          writeInt(in.readInt());
          writeInt(in.readInt());
          writeInt(in.readInt());
          writeInt(in.readInt());

          //read where the image is saved.
          int width = in.readInt();
          int height = in.readInt();

          writeInt(width);
          writeInt(height);

          int count = width * height;
          for (int i = 0; i < count; i++) writeInt(in.readInt());
        }
        else if (tag.equals("dic")) //if tag is draw encoded image ("dic")
        {
          writeInt(in.readInt());
          writeInt(in.readInt());
          writeInt(in.readInt());
          writeInt(in.readInt());
          copyBytes(in); //length and encoded image bytes
        }
        else if (tag.equals("dpg")) //if tag is draw polygon ("dpg")
        {
          //read the number of points, then each x and y pair.
          int pts = in.readInt();
          writeInt(pts);
          // Each point is an x and y pair, so pts points copy 2*pts ints.
          for (int i = 0; i < pts; i++)
          {
            writeInt(in.readInt());
            writeInt(in.readInt());
          }
        }
        else if (tag.equals("fpg")) //if tag is fill polygon ("fpg")
        {
          //read the number of points, then each x and y pair.
          int pts = in.readInt();
          writeInt(pts);
          for (int i = 0; i < pts; i++)
          {
            writeInt(in.readInt());
            writeInt(in.readInt());
          }
        }
        else if (tag.equals("dpl")) //if tag is draw polyline ("dpl")
        {
          //read the number of points, then each x and y pair.
          int pts = in.readInt();
          writeInt(pts);
          for (int i = 0; i < pts; i++)
          {
            writeInt(in.readInt());
            writeInt(in.readInt());
          }
        }
        else if (tag.equals("tsl")) //if tag is translate ("tsl")
        {
          writeInt(in.readInt());
          writeInt(in.readInt());
        }
        else if (tag.equals("car")) //if tag is copy area ("car")
        {
          writeInt(in.readInt()); writeInt(in.readInt()); writeInt(in.readInt()); writeInt(in.readInt());
          writeInt(in.readInt()); writeInt(in.readInt());
        }
        else if (tag.equals("d3r")) //draw 3D rectangle ("d3r")
        {
          writeInt(in.readInt()); writeInt(in.readInt()); writeInt(in.readInt()); writeInt(in.readInt());
          writeBoolean(in.readBoolean());
        }
        else if (tag.equals("f3r")) //fill 3D rectangle ("f3r")
        {
          writeInt(in.readInt()); writeInt(in.readInt()); writeInt(in.readInt()); writeInt(in.readInt());
          writeBoolean(in.readBoolean());
        }
        else if (tag.equals("dar")) //six ints ("dar")
        {
          writeInt(in.readInt()); writeInt(in.readInt()); writeInt(in.readInt());
          writeInt(in.readInt()); writeInt(in.readInt()); writeInt(in.readInt());
        }
        else if (tag.equals("far")) //six ints ("far")
        {
          writeInt(in.readInt()); writeInt(in.readInt()); writeInt(in.readInt());
          writeInt(in.readInt()); writeInt(in.readInt()); writeInt(in.readInt());
        }
        else if (tag.equals("dbs")) //if tag is draw byte string ("dbs")
        {
          //read the byte array to draw
          int length = in.readInt();
          writeInt(length);
          for (int i = 0; i < length; i++) writeByte(in.readByte());

          //read offset, length, xPosition, yPosition.
          writeInt(in.readInt());
          writeInt(in.readInt());
          writeInt(in.readInt());
          writeInt(in.readInt());
        }
        else if (tag.equals("dcs")) //if tag is draw char string ("dcs")
        {
          //read the char array to draw
          int length = in.readInt();
          writeInt(length);
          for (int i = 0; i < length; i++) writeChar(in.readChar());

          //read offset, length, xPosition, yPosition.
          writeInt(in.readInt());
          writeInt(in.readInt());
          writeInt(in.readInt());
          writeInt(in.readInt());
        }
        else if (tag.equals("dol")) //if tag is draw oval ("dol")
        {
          writeInt(in.readInt());
          writeInt(in.readInt());
          writeInt(in.readInt());
          writeInt(in.readInt());
        }
        else if (tag.equals("fol")) //if tag is fill oval ("fol")
        {
          writeInt(in.readInt());
          writeInt(in.readInt());
          writeInt(in.readInt());
          writeInt(in.readInt());
        }
        else if (tag.equals("drr")) //if tag is draw rounded rectangle ("drr")
        {
          writeInt(in.readInt());
          writeInt(in.readInt());
          writeInt(in.readInt());
          writeInt(in.readInt());
          writeInt(in.readInt());
          writeInt(in.readInt());
        }
        else if (tag.equals("frr")) //if tag is fill rounded rectangle ("frr")
        {
          writeInt(in.readInt());
          writeInt(in.readInt());
          writeInt(in.readInt());
          writeInt(in.readInt());
          writeInt(in.readInt());
          writeInt(in.readInt());
        }
      }
    }
    catch (EOFException ex) {} //break out of the read loop because we should be at the EOF now.
  }

  /**
   * Outputs are snapshotted into an array, so addOutput after open does not affect the current
   * run.
   */
  protected void open() throws IOException
  {
    // With no outputs registered the array is empty and every write is a no-op.
    int sz = m_Outputs.size();
    m_OutputArray = new Output[sz];
    m_Outputs.toArray(m_OutputArray);
    for (int i = 0; i < m_OutputArray.length; i++)
    {
      File f = m_OutputArray[i].file;
      m_OutputArray[i].out =
        new DataOutputStream(new BufferedOutputStream(
          new FileOutputStream(f)));
    }
  }

  protected void writeUTF(String s) throws IOException
  {
    for (int i = 0; i < m_OutputArray.length; i++)
      m_OutputArray[i].out.writeUTF(s);
  }

  /**
   * A match writes each output's own replace value; all other strings go to every output
   * unchanged.
   */
  protected void replaceUTF(String s) throws IOException
  {
    if (m_Find.equals(s))
    {
      for (int i = 0; i < m_OutputArray.length; i++)
        m_OutputArray[i].out.writeUTF(m_OutputArray[i].replace);
    }
    else //just spit out 's' unharmed
    {
      for (int i = 0; i < m_OutputArray.length; i++)
        m_OutputArray[i].out.writeUTF(s);
    }
  }

  protected void writeInt(int ii) throws IOException
  {
    for (int i = 0; i < m_OutputArray.length; i++)
      m_OutputArray[i].out.writeInt(ii);
  }

  protected void writeBoolean(boolean b) throws IOException
  {
    for (int i = 0; i < m_OutputArray.length; i++)
      m_OutputArray[i].out.writeBoolean(b);
  }

  protected void writeChar(char ch) throws IOException
  {
    for (int i = 0; i < m_OutputArray.length; i++)
      m_OutputArray[i].out.writeChar(ch);
  }

  protected void writeFloat(float f) throws IOException
  {
    for (int i = 0; i < m_OutputArray.length; i++)
      m_OutputArray[i].out.writeFloat(f);
  }

  protected void writeByte(byte b) throws IOException
  {
    for (int i = 0; i < m_OutputArray.length; i++)
      m_OutputArray[i].out.writeByte(b);
  }

  protected void writeBytes(byte[] bs) throws IOException
  {
    for (int i = 0; i < m_OutputArray.length; i++)
      m_OutputArray[i].out.write(bs);
  }

  /**
   * Copies an int length followed by that many bytes, as resource files and encoded images are
   * stored.
   */
  protected void copyBytes(DataInputStream in) throws IOException
  {
    int length = in.readInt();
    writeInt(length);
    byte[] content = new byte[length];
    in.readFully(content);
    writeBytes(content);
  }

  /**
   * Every stream is closed even if one close throws; the first failure is thrown at the end.
   */
  protected void close() throws IOException
  {
    IOException failure = null;
    for (int i = 0; i < m_OutputArray.length; i++)
    {
      try { m_OutputArray[i].out.close(); }
      catch (IOException ex) { if (failure == null) failure = ex; }
      m_OutputArray[i] = null;
    }
    m_OutputArray = null;
    if (failure != null) throw failure;
  }

  private File     m_File;
  private String   m_Find;

  private List     m_Outputs = new ArrayList();  //List(Output);
  private Output[] m_OutputArray;                //Output

  /**
   * Holds one target file, its replacement text, and the stream, which is set only between open
   * and close.
   */
  static class Output
  {
    public File             file;
    public String           replace;
    public DataOutputStream out;
    public Output(File file, String replace)
    {
      this.file = file;
      this.replace = replace;
    }
  }
}
