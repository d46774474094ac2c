/*
 * Serializes security messages. A logon carries a pair of strings, an authentication message
 * writes nothing, and all other types go to the base convertor.
 */
package com.alvator.report.server.security;

import com.alvator.msg.Message;
import com.alvator.msg.MsgType;
import com.alvator.report.server.net.BasicDataConvertor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SecurityDataConvertor extends BasicDataConvertor implements ISecurityConstant
{

  public SecurityDataConvertor()
  {
  }
  
  public Message readMessage(MsgType type, DataInputStream in) throws IOException
  {
    if (type == LOGON)
    {
      // Array initializers evaluate left to right, so element 0 is the first string on the stream,
      // matching logoninfor[0] being written first.
      return new Message(type, null, new String[] {in.readUTF(),in.readUTF()});
    }
    else
    {
      return super.readMessage(type,in);
    }
  }
  
  public void writeMessage(Message msg, DataOutputStream out) throws IOException
  {
    if (msg.getType() == AUTHENTICATE_ACCESS)
    {
      //no data
    }
    else if (msg.getType() == LOGON)
    {
      String[] logoninfor = (String[])msg.getData();
      out.writeUTF(logoninfor[0]);
      out.writeUTF(logoninfor[1]);
    }
    else
      super.writeMessage(msg,out);
  }

}
