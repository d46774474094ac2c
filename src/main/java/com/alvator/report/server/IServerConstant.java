package com.alvator.report.server;

import com.alvator.msg.MsgType;
import com.alvator.report.server.net.IMsgTypes;
import com.alvator.report.server.security.ISecurityConstant;

/**
 * Application specific message types and ids to be used in the server package
 */
public interface IServerConstant extends IMsgTypes, ISecurityConstant {

  /**
   * Message type for commanding server admin
   */
  public static final MsgType SERVER_ADMIN = MsgType.get("Shut Administration");

  /**
   * Message type for commanding immediate server shutdown
   */
  public static final MsgType SHUTDOWN = MsgType.get("Shut Down");

  /**
   * Message type for reloading workspaces
   */
  public static final MsgType RELOAD_WORKSPACES = MsgType.get("Reload Workspaces");

  /**
   * Message types reserved for administering the server.
   */
  public static final MsgType[] SERVER_ADMIN_MSGTYPES =
      {SERVER_ADMIN, SHUTDOWN, RELOAD_WORKSPACES};

  /**
   * Types used to authenticate and log on a client.
   */
  public static final MsgType[] SERVER_MSGTYPES =
      {AUTHENTICATE_ACCESS, LOGON};

  /**
   * Id for command to enter server administration state
   */
  public static final int ID_SERVER_ADMIN = 9000;

  /**
   * Id for command for immediate server shutdown
   */
  public static final int ID_SHUTDOWN = ID_SERVER_ADMIN + 1;

  /**
    * Id for command to reload workspaces
    */
  public static final int ID_RELOAD_WORKSPACES = ID_SHUTDOWN + 1;

  /**
   * Ids listed in the same order as SERVER_ADMIN_MSGTYPES: 9000, 9001, 9002.
   */
  public static final int[] ID_SERVER_ADMIN_MSGTYPES =
      {ID_SERVER_ADMIN, ID_SHUTDOWN, ID_RELOAD_WORKSPACES};

  /**
   * Ids for SERVER_MSGTYPES, in the same order.
   */
  public static final int[] ID_SERVER_MSGTYPES =
      {ID_AUTHENTICATE_ACCESS, ID_LOGON};

}
