/*
 * Common type for templates and template sets, exposing just a name.
 */
package com.alvator.report.server.workspace;

public interface ITemplateType 
{
  public String getName();
}
