/*
 * Defines the workspace service's name, its configuration property keys, every workspace message
 * type with its numeric ID, and a few shared messages without payload. WS_SERVICE_MSGTYPES and
 * ID_WS_SERVICE_MSGTYPES list the same 36 types in the same order, so the ID at a given index
 * belongs to the type at that index. Adding a type means adding its MsgType, its ID, and an entry
 * at the matching position in both arrays.
 */
package com.alvator.report.server.workspace;

import com.alvator.msg.Message;
import com.alvator.msg.MsgType;

public interface IWorkspaceConstant 
{
	public static final String NAME = "Elixir.WorkspaceService";
	
	public static final String SERVER = "server";
	public static final String SERVER_PATH = "server.path";
	public static final String[] PROPERTY_KEYS = new String[] {
		SERVER,
		SERVER_PATH
	};
	
	/**
	 * Each GET type has a companion _RESULT type, while the add, update and remove types have
	 * none.
	 */
	public static final MsgType WORKSPACE_REQUEST = MsgType.get("Workspace Request");
	public static final MsgType WORKSPACE_ADMIN = MsgType.get("Workspace Administration");
	public static final MsgType ADD_WORKSPACE = MsgType.get("Add Workspace");
	public static final MsgType UPDATE_WORKSPACE = MsgType.get("Update Workspace");
	public static final MsgType REMOVE_WORKSPACE = MsgType.get("Remove Workspace");
	public static final MsgType GET_WORKSPACE = MsgType.get("Get Workspace");
	public static final MsgType GET_WORKSPACE_RESULT = MsgType.get("Get Workspace Result");
	public static final MsgType GET_ALL_WORKSPACES = MsgType.get("Get All Workspaces");
	public static final MsgType GET_ALL_WORKSPACES_RESULT = MsgType.get("Get All Workspaces Result");
	public static final MsgType ADD_TEMPLATE = MsgType.get("Add Template");
	public static final MsgType UPDATE_TEMPLATE = MsgType.get("Update Template");
	public static final MsgType REMOVE_TEMPLATE = MsgType.get("Remove Template");
	public static final MsgType GET_TEMPLATE = MsgType.get("Get Template");
	public static final MsgType GET_TEMPLATE_RESULT = MsgType.get("Get Template Result");
	public static final MsgType GET_ALL_TEMPLATES = MsgType.get("Get All Templates");
	public static final MsgType GET_ALL_TEMPLATES_RESULT = MsgType.get("Get All Templates Result");
	public static final MsgType ADD_PARAMETER = MsgType.get("Add Parameter");
	public static final MsgType UPDATE_PARAMETER = MsgType.get("Update Parameter");
	public static final MsgType REMOVE_PARAMETER = MsgType.get("Remove Parameter");
	public static final MsgType GET_PARAMETERS = MsgType.get("Get Parameters");
	public static final MsgType GET_PARAMETERS_RESULT = MsgType.get("Get Parameters Result");
	public static final MsgType ADD_FIELD = MsgType.get("Add Field");
	public static final MsgType UPDATE_FIELD = MsgType.get("Update Field");
	public static final MsgType REMOVE_FIELD = MsgType.get("Remove Field");
	public static final MsgType GET_FIELDS = MsgType.get("Get Fields");
	public static final MsgType GET_FIELDS_RESULT = MsgType.get("Get Fields Result");
	public static final MsgType ADD_ATTRIBUTE = MsgType.get("Add Attribute");
	public static final MsgType UPDATE_ATTRIBUTE = MsgType.get("Update Attribute");
	public static final MsgType REMOVE_ATTRIBUTE = MsgType.get("Remove Attribute");
	public static final MsgType GET_ATTRIBUTES = MsgType.get("Get Attributes");
	public static final MsgType GET_ATTRIBUTES_RESULT = MsgType.get("Get Attributes Result");
	public static final MsgType ADD_HINT = MsgType.get("Add Hint");
	public static final MsgType UPDATE_HINT = MsgType.get("Update Hint");
	public static final MsgType REMOVE_HINT = MsgType.get("Remove Hint");
	public static final MsgType GET_HINTS = MsgType.get("Get Hints");
	public static final MsgType GET_HINTS_RESULT = MsgType.get("Get Hints Result");

	/**
	 * There are 36 entries: 2 top-level types, 7 each for workspaces and templates, and 5 each for
	 * parameters, fields, attributes and hints.
	 */
	public static final MsgType[] WS_SERVICE_MSGTYPES = {
		WORKSPACE_REQUEST,
		WORKSPACE_ADMIN,
        ADD_WORKSPACE,
        UPDATE_WORKSPACE,
        REMOVE_WORKSPACE,
        GET_WORKSPACE,
        GET_WORKSPACE_RESULT,
        GET_ALL_WORKSPACES,
        GET_ALL_WORKSPACES_RESULT,
        ADD_TEMPLATE,
        UPDATE_TEMPLATE,
        REMOVE_TEMPLATE,
        GET_TEMPLATE,
        GET_TEMPLATE_RESULT,
        GET_ALL_TEMPLATES,
        GET_ALL_TEMPLATES_RESULT,
        ADD_PARAMETER,
        UPDATE_PARAMETER,
        REMOVE_PARAMETER,
        GET_PARAMETERS,
        GET_PARAMETERS_RESULT,
        ADD_FIELD,
        UPDATE_FIELD,
        REMOVE_FIELD,
        GET_FIELDS,
        GET_FIELDS_RESULT,
        ADD_ATTRIBUTE,
        UPDATE_ATTRIBUTE,
        REMOVE_ATTRIBUTE,
        GET_ATTRIBUTES,
        GET_ATTRIBUTES_RESULT,
        ADD_HINT,
        UPDATE_HINT,
        REMOVE_HINT,
        GET_HINTS,
        GET_HINTS_RESULT
	}; 
	
	/**
	 * IDs use the 101xx block, and the tens digit names the group: 0 for the top-level types, 1
	 * workspaces, 2 templates, 3 parameters, 4 fields, 5 attributes and 6 hints.
	 */
	public static final int ID_WORKSPACE_REQUEST							= 10100;
	public static final int ID_WORKSPACE_ADMIN								= 10101;
	/**
	 * Within a group, the units digit gives the operation: 0 add, 1 update, 2 remove, 3 get and 4
	 * get result. Workspaces and templates add 5 get all and 6 get-all result. For example,
	 * ID_GET_FIELDS is 10143, which is group 4, operation 3.
	 */
	public static final int ID_ADD_WORKSPACE                  	            = 10110;
	public static final int ID_UPDATE_WORKSPACE                  			= 10111;
	public static final int ID_REMOVE_WORKSPACE                 		    = 10112;
	public static final int ID_GET_WORKSPACE                   				= 10113;
	public static final int ID_GET_WORKSPACE_RESULT                         = 10114;
	public static final int ID_GET_ALL_WORKSPACES                           = 10115;
	public static final int ID_GET_ALL_WORKSPACES_RESULT                    = 10116;
	/**
	 * Templates repeat the workspace layout, including the get-all pair at 10125 and 10126.
	 */
	public static final int ID_ADD_TEMPLATE                  				= 10120;
	public static final int ID_UPDATE_TEMPLATE               			    = 10121;
	public static final int ID_REMOVE_TEMPLATE               			    = 10122;
	public static final int ID_GET_TEMPLATE   								= 10123;
	public static final int ID_GET_TEMPLATE_RESULT 		 					= 10124;
	public static final int ID_GET_ALL_TEMPLATES 	                        = 10125;
	public static final int ID_GET_ALL_TEMPLATES_RESULT                     = 10126;	
	/**
	 * Parameters through hints have no get-all pair, so each of these groups stops at units digit
	 * 4.
	 */
	public static final int ID_ADD_PARAMETER               	     		    = 10130;
	public static final int ID_UPDATE_PARAMETER             			    = 10131;
	public static final int ID_REMOVE_PARAMETER             	            = 10132;
	public static final int ID_GET_PARAMETERS 								= 10133;
	public static final int ID_GET_PARAMETERS_RESULT    		 			= 10134;
	public static final int ID_ADD_FIELD             						= 10140;
	public static final int ID_UPDATE_FIELD              	    			= 10141;
	public static final int ID_REMOVE_FIELD              	   	            = 10142;
	public static final int ID_GET_FIELDS 									= 10143;
	public static final int ID_GET_FIELDS_RESULT        		 			= 10144;	
	public static final int ID_ADD_ATTRIBUTE              			        = 10150;
	public static final int ID_UPDATE_ATTRIBUTE             				= 10151;
	public static final int ID_REMOVE_ATTRIBUTE             				= 10152;
	public static final int ID_GET_ATTRIBUTES 								= 10153;
	public static final int ID_GET_ATTRIBUTES_RESULT      					= 10154;
	/**
	 * Hints close the list at 10160 to 10164, so the next unused tens value in the block is 7,
	 * giving 1017x.
	 */
	public static final int ID_ADD_HINT              				  	    = 10160;
	public static final int ID_UPDATE_HINT              				    = 10161;
	public static final int ID_REMOVE_HINT              			        = 10162;
	public static final int ID_GET_HINTS 								    = 10163;
	public static final int ID_GET_HINTS_RESULT      					    = 10164;

	/**
	 * These are the same 36 IDs as the MsgType array, position for position. For example, index 2
	 * holds ID_ADD_WORKSPACE (10110), matching ADD_WORKSPACE at index 2.
	 */
	public static final int[] ID_WS_SERVICE_MSGTYPES = {
		ID_WORKSPACE_REQUEST,
		ID_WORKSPACE_ADMIN,
	    ID_ADD_WORKSPACE,
		ID_UPDATE_WORKSPACE,
		ID_REMOVE_WORKSPACE,
		ID_GET_WORKSPACE,
		ID_GET_WORKSPACE_RESULT,
		ID_GET_ALL_WORKSPACES,
		ID_GET_ALL_WORKSPACES_RESULT,
		ID_ADD_TEMPLATE,
		ID_UPDATE_TEMPLATE,
		ID_REMOVE_TEMPLATE,
		ID_GET_TEMPLATE,
		ID_GET_TEMPLATE_RESULT,
		ID_GET_ALL_TEMPLATES,
		ID_GET_ALL_TEMPLATES_RESULT,
		ID_ADD_PARAMETER,
		ID_UPDATE_PARAMETER,
		ID_REMOVE_PARAMETER,
		ID_GET_PARAMETERS,
		ID_GET_PARAMETERS_RESULT,
		ID_ADD_FIELD,
		ID_UPDATE_FIELD,
		ID_REMOVE_FIELD,		
		ID_GET_FIELDS,
		ID_GET_FIELDS_RESULT,
		ID_ADD_ATTRIBUTE,
		ID_UPDATE_ATTRIBUTE,
		ID_REMOVE_ATTRIBUTE,
		ID_GET_ATTRIBUTES,
		ID_GET_ATTRIBUTES_RESULT,
		ID_ADD_HINT,
		ID_UPDATE_HINT,
		ID_REMOVE_HINT,
		ID_GET_HINTS,
		ID_GET_HINTS_RESULT
	}; 
	
	/**
	 * Ready-made messages for types that carry no payload. As interface constants, each is a
	 * single instance shared by every user of it.
	 */
	public static final Message WORKSPACE_REQUEST_MESSAGE = new Message(WORKSPACE_REQUEST, null, null);
	public static final Message WORKSPACE_ADMIN_MESSAGE = new Message(WORKSPACE_ADMIN, null, null);
	public static final Message GET_ALL_WORKSPACES_MESSAGE = new Message(GET_ALL_WORKSPACES, null, null);
}
