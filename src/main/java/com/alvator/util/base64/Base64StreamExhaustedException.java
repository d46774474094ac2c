/*
 * Checked IOException subtype with no message, cause or extra fields.
 */
package com.alvator.util.base64;

import java.io.IOException;

public class Base64StreamExhaustedException extends IOException { }
