package com.alvator.report.util;

import com.alvator.i18n.ResourceGroup;
import com.alvator.i18n.ResourceNotFound;

/**
 * Looks texts up in resource bundles through one shared ResourceGroup.
 */
public final class I18N {

    /**
     * The text for the key in the bundle, or the key itself when the bundle or key is missing.
     */
    public static String getMessage(String bundle, String key) {
        try {
            return m_Group.getString(bundle, key);
        }
        catch (ResourceNotFound ex) {
            // A missing bundle and a missing key both fall back to the key, so callers never see
            // ResourceNotFound.
            return key;
        }
    }

    private static ResourceGroup m_Group = new ResourceGroup();
}
