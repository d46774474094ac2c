package com.alvator.report.util;

import com.alvator.i18n.ResourceGroup;
import com.alvator.i18n.ResourceNotFound;
import com.alvator.i18n.UIFactory;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;

/**
 * Builds the viewers' texts and controls from one resource bundle: the text is stored under the
 * key, its tooltip under the key plus ".Tip". A missing text gives back the key.
 */
public class ResourceUIFactory {

    public ResourceUIFactory(String bundleBase) {
        m_Base = bundleBase;
        // Each factory has its own ResourceGroup, so it shares no loaded bundles with I18N's
        // group.
        m_Factory = new UIFactory(new ResourceGroup());
    }

    public String getTitle(String key) {
        try {
            return m_Factory.getString(m_Base, key);
        }
        catch (ResourceNotFound ex) {
            return key;
        }
    }

    public String getButtonTitle(String key) {
        // Buttons use the plain title key; there is no separate button text.
        return getTitle(key);
    }

    public String getButtonTip(String key) {
        try {
            return m_Factory.getTip(m_Base, key);
        }
        catch (ResourceNotFound ex) {
            // The tooltip then shows the bare key, without ".Tip".
            return key;
        }
    }

    /**
     * The button's action command is the very String passed in, so listeners may compare it by
     * identity.
     */
    public JButton makeIconizedButton(Icon icon, String key, String command, Dimension size, ActionListener al) {
        JButton btn = new JButton(icon);
        btn.setToolTipText(getButtonTip(key));
        btn.setActionCommand(command);
        btn.setPreferredSize(size);
        // A null listener is allowed; the button is then returned with no listener attached.
        if (al != null) btn.addActionListener(al);
        return btn;
    }

    public JCheckBox makeCheckBox(String key) {
        JCheckBox chk = new JCheckBox(getButtonTitle(key));
        chk.setToolTipText(getButtonTip(key));
        return chk;
    }

    private String m_Base;
    private UIFactory m_Factory;
}
