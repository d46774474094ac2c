/*
 * Checked IOException subtype that carries only a message string.
 */
package com.alvator.util.base64;

import java.io.IOException;

public class Base64FormatException extends IOException { 
  public Base64FormatException(String s) { super(s); } 
}
