/*
 * Declares the security message types and their numeric IDs, with two arrays listing them in
 * matching order, plus a shared authentication message that has no payload.
 */
package com.alvator.report.server.security;

import com.alvator.msg.Message;
import com.alvator.msg.MsgType;

public interface ISecurityConstant 
{
  public static final MsgType AUTHENTICATE_ACCESS = MsgType.get("Authenticate Access");
  public static final MsgType LOGON = MsgType.get("Logon");
  
  public static final MsgType[] SECURITY_MSGTYPES = {
    AUTHENTICATE_ACCESS,
    LOGON
  };
  
  /**
   * These IDs sit in the 102xx block, apart from the workspace service's 101xx IDs.
   */
  public static final int ID_AUTHENTICATE_ACCESS                        = 10201;
  public static final int ID_LOGON                                      = 10202;
  
  public static final int[] ID_SECURITY_MSGTYPES = {
    ID_AUTHENTICATE_ACCESS,
    ID_LOGON
  }; 
  
  public static final Message AUTHENTICATE_ACCESS_MESSAGE = new Message(AUTHENTICATE_ACCESS, null, null);

}
