package com.alvator.report.server;

import com.alvator.msg.Message;
import com.alvator.msg.MsgType;
import com.alvator.report.server.security.SecurityDataConvertor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * ServerDataConvertor converts between Messages and data streams
 */
public class ServerDataConvertor extends SecurityDataConvertor {

  /**
   * Reads a message body matching the given header from the given stream.
   * @param msgType the header type to match
   * @param in the input stream to read from
   * @return the message read, or a message of the given type without body if none can be read
   * @throws IOException if an error occurs while reading
   */
  public Message readMessage(MsgType msgType, DataInputStream in) throws IOException {
    // Never returns null: a missing body becomes a message of the requested type with no payload.
    Message msg = super.readMessage(msgType, in);
    msg = msg == null ? new Message(msgType, null, null) : msg;
    return msg;
  }

  /**
   * Writes a complete message to the given stream.
   * @param msg the message to write
   * @param out the output stream to write to
   * @throws IOException if an error occurs while writing
   */

  public void writeMessage(Message msg, DataOutputStream out) throws IOException {
    super.writeMessage(msg, out);
  }
}
