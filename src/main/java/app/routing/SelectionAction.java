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
	ViewProvider selection;
	
	public SelectionAction(ViewProvider sel, Flags lay) {
		super(lay.getName());
		owner = lay;
		selection = sel;
	}

	// starts the owner on the current graph once its options (if any) were accepted
	public void actionPerformed(ActionEvent e) {
		// This runs before the dialog, so cancelling leaves the owner initialized but not started.
		owner.initialize(selection.getCurrentView().getGraph());
		OptionSet options = owner.getOptions();
		// If the root is not a JFrame, the dialog gets a null parent.
		Component comp = SwingUtilities.getRoot(selection.getCurrentView().getComponent()); 
		JFrame parentFrame = null;
		
		if (comp instanceof JFrame) {
			parentFrame = (JFrame) comp;
		}
		
		if (null != options) {
			if (options.showDialog(parentFrame)) {
				// The view is read again, so if the view changes during the dialog, a different
				// graph is started.
				Graph graph = selection.getCurrentView().getGraph();
				owner.start(graph);
			}
		} else {
			Graph graph = selection.getCurrentView().getGraph();
			owner.start(graph);
		}
	}

}
