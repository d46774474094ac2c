/*
 * Turns a method name into an ActionListener. On each action it looks up a public no-argument
 * method of that name on the target's runtime class, by reflection, and invokes it.
 */
package com.alvator.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;

/**
 * An ActionListener that calls a public no-argument method of the target, by name, when the action
 * fires.
 */
public class CodeBlock implements ActionListener {

    public CodeBlock(Object target, String methodName) {
        m_Target = target;
        m_MethodName = methodName;
    }

    public void actionPerformed(ActionEvent ev) {
        try {
            m_Target.getClass().getMethod(m_MethodName, new Class[0]).invoke(m_Target, new Object[0]);
        }
        catch (InvocationTargetException ex) {
            // Unwraps the InvocationTargetException so the method's own failure becomes the cause.
            throw new RuntimeException("CodeBlock " + m_MethodName + ": " + ex.getTargetException(), ex.getTargetException());
        }
        catch (Exception ex) {
            // Other reflective failures, such as there being no public method of that name, are
            // wrapped the same way.
            throw new RuntimeException("CodeBlock " + m_MethodName + ": " + ex, ex);
        }
    }

    private Object m_Target;
    private String m_MethodName;
}
