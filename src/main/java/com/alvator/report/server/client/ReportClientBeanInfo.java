package com.alvator.report.server.client;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.SimpleBeanInfo;

/**
 * ReportClientBeanInfo provides bean information about ReportClientBean,
 * complies with the java bean specification.
 */
public class ReportClientBeanInfo extends SimpleBeanInfo {

    /**
     * Only the 16x16 color icon is provided; all other kinds return null.
     */
    public Image getIcon(int iconKind) {
        if (iconKind == BeanInfo.ICON_COLOR_16x16) {
            Image img =
                loadImage(
                    "/com/alvator/report/server/client/resources/elixir.gif");
            return img;
        } else {
            return null;
        }
    }
}
