/*
 * Starts the application on a GML file, finds the view of the showing Main frame, and sends mouse
 * presses at graph coordinates. The presses check that a press selects a node, that shift adds to
 * the selection, that a press near the edge selects only the edge and that a press on empty space
 * clears everything. The test needs a display, and it disposes the frame afterwards.
 */
package app;

import static app.TestGraphs.node;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import app.table.Graph;
import app.table.Graph2;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {
	@TempDir
	Path dir;

	private Graph2 view;

	@Test
	void opensTheGivenFileAndSelectsWhatAPressHits() throws Exception {
		// Skips rather than fails without a display, since Main opens a real frame.
		assumeFalse(GraphicsEnvironment.isHeadless());
		// node 0 lies left of the origin, so the view is shifted
		Path file = Files.writeString(dir.resolve("g.gml"), "graph [ node [ id 0 graphics [ x -40 y 40 w 30 h 30 ] ]"
				+ " node [ id 1 graphics [ x 160 y 40 w 30 h 30 ] ] edge [ source 0 target 1 ] ]");
		Main.main(new String[]{file.toString()});
		SwingUtilities.invokeAndWait(() -> {
			for (Frame f : Frame.getFrames()) {
				// Keeps the view of the last showing Main frame, taken as the view of the scroll
				// pane that is the content pane's first component.
				view = f instanceof Main && f.isShowing() ? (Graph2) ((JScrollPane) ((Main) f).getContentPane().getComponent(0)).getViewport().getView() : view;
			}
		});
		Graph g = view.getGraph();
		try {
			assertEquals(List.of(2, 1), List.of(g.nodeCount(), g.edgeCount()));
			press(-40, 40, false);
			press(160, 40, true);
			assertEquals(List.of(true, true, false), selection(g));
			// (60, 42) lies two units off the edge line between the two node centres.
			press(60, 42, false);
			assertEquals(List.of(false, false, true), selection(g));
			press(60, 100, false);
			assertEquals(List.of(false, false, false), selection(g));
		} finally {
			SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(view).dispose());
		}
	}

	// a press at the graph point
	private void press(int x, int y, boolean shift) throws Exception {
		// Subtracting the view's origin turns the graph point into the view pixel that shows it.
		SwingUtilities.invokeAndWait(() -> view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0,
				shift ? InputEvent.SHIFT_DOWN_MASK : 0, x - view.getOrigin().x, y - view.getOrigin().y, 1, false, MouseEvent.BUTTON1)));
	}

	private static List<Boolean> selection(Graph g) {
		// The entries are node 0, node 1 and then the graph's only edge.
		return List.of(g.isNodeSelected(node(g, 0)), g.isNodeSelected(node(g, 1)), g.isEdgeSelected(g.edges().edge()));
	}
}
