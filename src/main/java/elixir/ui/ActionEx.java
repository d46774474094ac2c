package elixir.ui;

import javax.swing.Action;

/**
 * The extended Action that UIFactory builds image and toggle buttons from.
 */
public interface ActionEx extends Action {
}
