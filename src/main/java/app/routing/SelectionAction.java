/*
 * Swing action, labelled with the owner's name, that initializes the owner with the current view's
 * graph and then starts it, first showing the owner's option dialog when the owner has options.
 */
package app.routing;

import app.table.Graph;
import app.table.ViewProvider;
import app.ui.table.OptionSet;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

@SuppressWarnings("serial") 
public class SelectionAction extends AbstractAction {
	Flags owner;
	ViewProvider viewProvider;
	
	public SelectionAction(ViewProvider viewProvider, Flags owner) {
		super(owner.getName());
		this.owner = owner;
		this.viewProvider = viewProvider;
	}

	// starts the owner on the current graph once its options (if any) were accepted
	public void actionPerformed(ActionEvent e) {
		owner.initialize(viewProvider.getCurrentView().getGraph());
		OptionSet options = owner.getOptions();
		Component comp = SwingUtilities.getRoot(viewProvider.getCurrentView().getComponent()); 
		JFrame parentFrame = null;
		
		// The dialog gets a parent frame only when the view's root component is a JFrame;
		// otherwise null is passed.
		if (comp instanceof JFrame) {
			parentFrame = (JFrame) comp;
		}
		
		if (null != options) {
			// When showDialog returns false, the owner is not started.
			if (options.showDialog(parentFrame)) {
				// The graph is read from the current view again after the dialog closes.
				Graph graph = viewProvider.getCurrentView().getGraph();
				owner.start(graph);
			}
		} else {
			Graph graph = viewProvider.getCurrentView().getGraph();
			owner.start(graph);
		}
	}

}
