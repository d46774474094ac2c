/*
 * Static checks that throw this unchecked exception when a condition fails. The message is
 * "Assertion failure: " followed by either the method's name or a description from the caller.
 * Some methods test the same condition: notTrue matches isFalse, and isTrue, notFalse, require and
 * ensure all throw on false.
 */
package com.alvator.util;

public class Assert extends RuntimeException {

  public static void notNull(Object o) {
    if(o==null) throw new Assert("Assertion failure: notNull");
  }
  
  public static void isNull(Object o) {
    if(o!=null) throw new Assert("Assertion failure: isNull");
  }
  
  public static void notTrue(boolean b) {
    if(b) throw new Assert("Assertion failure: notTrue");
  }
  
  public static void isTrue(boolean b) {
    if(!b) throw new Assert("Assertion failure: isTrue");
  }
  
  public static void notFalse(boolean b) {
    if(!b) throw new Assert("Assertion failure: notFalse");
  }
  
  public static void isFalse(boolean b) {
    if(b) throw new Assert("Assertion failure: isFalse");
  }
  
  /**
   * Here desc takes the place of the method name, so notNull(null, "config loaded") throws with
   * the message "Assertion failure: config loaded".
   */
  public static void notNull(Object o, String desc) {
    if(o==null) throw new Assert("Assertion failure: " + desc);
  }
  
  public static void isNull(Object o, String desc) {
    if(o!=null) throw new Assert("Assertion failure: " + desc);
  }
  
  public static void isTrue(boolean b, String desc) {
    if(!b) throw new Assert("Assertion failure: " + desc);
  }
  
  public static void isFalse(boolean b, String desc) {
    if(b) throw new Assert("Assertion failure: " + desc);
  }
  
  public static void require(boolean cond) {
    if(!cond) throw new Assert("Assertion failure: require");
  }
  
  public static void ensure(boolean cond) {
    if(!cond) throw new Assert("Assertion failure: ensure");
  }
  
  /**
   * obsolete and deadEnd take no condition and throw on every call.
   */
  public static void obsolete() {
    throw new Assert("Assertion failure: obsolete");
  }
  
  public static void deadEnd() {
    throw new Assert("Assertion failure: deadEnd");
  }
  
  /**
   * Only the message is kept; no cause is attached, so the thrown exception's stack trace starts
   * at the failing check.
   */
  public Assert(String s) { super(s); }
}
