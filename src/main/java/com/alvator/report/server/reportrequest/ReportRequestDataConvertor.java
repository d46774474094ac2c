/*
 * Converts report-request messages to and from a binary stream, handling the payloads of the
 * request-lifecycle types and passing every other type to the base convertor. Each branch of
 * readMessage must read exactly the fields, in the same order, that the matching branch of
 * writeMessage writes. Any mismatch shifts every later field on the stream.
 */
package com.alvator.report.server.reportrequest;

import com.alvator.msg.Message;
import com.alvator.msg.MsgType;
import com.alvator.report.server.net.BasicDataConvertor;
import com.alvator.report.server.net.MsgTypeIndex;
import com.alvator.report.server.process.ContinualProcessStatusEvent;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

public class ReportRequestDataConvertor
  extends BasicDataConvertor
  implements IReportRequestConstant
{

  public ReportRequestDataConvertor()
  {
  }

  public Message readMessage(MsgType type, DataInputStream in)
      throws IOException
  {
    // Types are compared by reference with ==. These lifecycle types carry no payload, so nothing
    // is read.
    if (type == REPORT_REQUEST ||
        type == REPORT_REQUEST_ACCEPTED ||
        type == REPORT_REQUEST_QUEUING ||
        type == REPORT_REQUEST_PAUSE ||
        type == REPORT_REQUEST_PAUSED ||
        type == REPORT_REQUEST_CANCEL ||
        type == REPORT_REQUEST_CANCELLED)
    {
      return new Message(type, null, null);
    }
    else if (type == REPORT_REQUEST_REJECTED ||
        type == REPORT_REQUEST_START)
    {
      // One string, written from the payload's toString(), so it always arrives as a String.
      return new Message(type, null, in.readUTF());
    }
    else if (type == REPORT_REQUEST_PROGRESS_UPDATE)
    {
      // Java evaluates arguments left to right, so the stream order is source, message, current
      // value, then maximum value, as the writer sends them.
      ContinualProcessStatusEvent ev = ContinualProcessStatusEvent.
          createStatusEvent(
              in.readUTF(),
              in.readUTF(),
              in.readInt(),
              in.readInt()
              );
      return new Message(type,null, ev);
    }
    else if (type == GENERATE_REPORT||
        type == REPORT_REQUEST_COMPLETED)
    {
      // The fixed order is user, workspace, template names, format ID, job ID, data source path,
      // template paths, parameters, page count, content, status and status message.
      String userName = in.readUTF();
      String workspace = in.readUTF();
      String[] templates = readStrings(in);
      ReportRequest request = new ReportRequest(
          userName,
          workspace,
          templates,
          MsgTypeIndex.getMsgType(
              in.readInt()));
      request.setJobID(in.readUTF());
      request.setDataSourcePath(in.readUTF());
      String[] paths = readStrings(in);
      request.setTemplatePaths(paths);
      // A count is followed by that many key/value pairs, with the key read first; a repeated key
      // keeps its last value.
      int size = in.readInt();
      Properties prop = new Properties();
      for (int i = 0; i < size; i++)
      {
        prop.setProperty(in.readUTF(),in.readUTF());
      }
      request.setDynamicParameters(prop);
      request.setPageCount(in.readInt());
      byte[] content = readBytes(in);
      request.setContent(content);
      int status = in.readInt();
      String message = in.readUTF();
      // Any other status leaves the request's status as the constructor set it, and the message
      // is then ignored.
      switch (status)
      {
        case ReportRequest.COMPLETED_OK: request.completedOk();break;
        case ReportRequest.COMPLETED_WITH_WARNING: request.completedWithWarning(message);break;
        case ReportRequest.ERROR: request.error(message); break;
      }
      return new Message(type,null, request);
    }
    else
    {
      return super.readMessage(type, in);
    }
  }

  /**
   * A count of 0 gives an empty array, and a negative count is rejected before any string is read.
   */
  private static String[] readStrings(DataInputStream in) throws IOException
  {
    int count = in.readInt();
    if (count < 0)
    {
      throw new IOException("Invalid array length: " + count);
    }
    List list = new ArrayList();
    for (int i = 0; i < count; i++)
    {
      list.add(in.readUTF());
    }
    return (String[]) list.toArray(new String[list.size()]);
  }

  /**
   * read may return fewer bytes than asked, so this loops until exactly len bytes arrive. For len
   * 20000 with full reads, the chunks are 8192, 8192 and 3616.
   */
  private static byte[] readBytes(DataInputStream in) throws IOException
  {
    int len = in.readInt();
    if (len < 0)
    {
      throw new IOException("Invalid content length: " + len);
    }
    ByteArrayOutputStream bout = new ByteArrayOutputStream();
    byte[] buf = new byte[8192];
    int remaining = len;
    while (remaining > 0)
    {
      // This never asks for more than remains, so the next field's bytes stay on the stream.
      int n = in.read(buf, 0, Math.min(buf.length, remaining));
      if (n < 0)
      {
        throw new EOFException();
      }
      bout.write(buf, 0, n);
      remaining -= n;
    }
    return bout.toByteArray();
  }

  public void writeMessage(Message msg, DataOutputStream out)
      throws IOException
  {
    MsgType type = msg.getType();
    if (type == REPORT_REQUEST ||
        type == REPORT_REQUEST_ACCEPTED ||
        type == REPORT_REQUEST_QUEUING ||
        type == REPORT_REQUEST_PAUSE ||
        type == REPORT_REQUEST_PAUSED ||
        type == REPORT_REQUEST_CANCEL ||
        type == REPORT_REQUEST_CANCELLED)
    {
      //do nothing
    }
    else if (type == REPORT_REQUEST_REJECTED ||
        type == REPORT_REQUEST_START)
    {
      // writeUTF throws UTFDataFormatException if the encoded text exceeds 65535 bytes.
      out.writeUTF(msg.getData().toString());
    }
    else if (type == REPORT_REQUEST_PROGRESS_UPDATE)
    {
      // A payload of any other class makes this cast throw ClassCastException.
      ContinualProcessStatusEvent ev = (ContinualProcessStatusEvent) msg.
          getData();
      out.writeUTF(ev.getSource().toString());
      out.writeUTF(ev.getMessage());
      out.writeInt(ev.getCurrentValue());
      out.writeInt(ev.getMaximumValue());
    }
    else if (type == GENERATE_REPORT ||
             type == REPORT_REQUEST_COMPLETED)
    {
      ReportRequest request = (ReportRequest) msg.getData();
      int id = MsgTypeIndex.getMsgTypeID(request.getFormat());
      out.writeUTF(request.getUserName());
      out.writeUTF(request.getWorkspace());
      String[] templates = request.getReportTemplates();
      int sz = templates.length;
      out.writeInt(sz);
      for (int i = 0; i < sz; i++)
      {
        out.writeUTF(templates[i]);
      }
      out.writeInt(id);
      out.writeUTF(request.getJobID());
      out.writeUTF(request.getDataSourcePath());
      String[] templatePaths = request.getTemplatePaths();
      sz = templatePaths.length;
      out.writeInt(sz);
      for (int i = 0; i < sz; i++)
      {
        out.writeUTF(templatePaths[i]);
      }
      Properties prop = request.getDynamicParameters();
      // A non-String key makes the cast throw ClassCastException. Entry order does not matter,
      // since the reader loads the pairs into a Properties.
      out.writeInt(prop.size());
      Enumeration enumeration = prop.keys();
      while (enumeration.hasMoreElements())
      {
        String key = (String) enumeration.nextElement();
        String value = prop.getProperty(key);
        out.writeUTF(key);
        out.writeUTF(value);
      }
      out.writeInt(request.getPageCount());
      // This length must equal the byte count of getContent(), since readBytes consumes exactly
      // that many bytes before reading the status.
      out.writeInt(request.getContentSize());
      out.write(request.getContent());
      out.writeInt(request.getStatus());
      out.writeUTF(request.getMessage());
    }
    else
    {
      super.writeMessage(msg, out);
    }
  }
}
