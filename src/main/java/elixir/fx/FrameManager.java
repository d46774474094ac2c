package elixir.fx;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;

/**
 * Places the program's dialogs: centred on their owner window when it is showing, else on the
 * screen.
 */
public class FrameManager {

    public static FrameManager current() {
        return m_Current;
    }

    public void centerDialog(Dialog dlg) {
        Dimension size = dlg.getSize();
        Window owner = dlg.getOwner();
        // A hidden owner is not used, so the dialog is centred on the screen.
        Rectangle area = (owner != null && owner.isShowing()) ? owner.getBounds()
            : new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
        // E.g. area width 800 and dialog width 300 give x = area.x + 250.
        dlg.setLocation(area.x + (area.width - size.width) / 2, area.y + (area.height - size.height) / 2);
    }

    private static FrameManager m_Current = new FrameManager();
}
