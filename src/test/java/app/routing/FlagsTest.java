/*
 * Tests for the Flags module base: status events from a failing run, running a module from a
 * PackageNode menu, the debug-mode menu, and the SelectionAction dialog. Recorder is a minimal
 * Flags that appends the graph it ran on to the shared runs list. The menu test also appends
 * status event types to that same list, so its order shows how the events and execute interleave.
 */
package app.routing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import app.table.Graph;
import app.table.Graph2;
import app.ui.table.OptionSet;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;

class FlagsTest {
	private final Graph graph = new Graph();
	private final List<Object> runs = new ArrayList<>();

	/**
	 * Recorder is an inner class so that execute can reach the test's runs list.
	 */
	private class Recorder extends Flags {
		Recorder() {
			super("RECORDER");
		}

		protected OptionSet createOptions() {
			return new OptionSet(getName());
		}

		protected void execute() {
			runs.add(getGraph());
		}
	}

	@Test
	void aFailedRunReportsAnErrorAndEndsTheUpdate() {
		// execute always throws, and shouldReport returns false for any throwable.
		Flags module = new Flags("FAILING") {
			protected void execute() {
				throw new IllegalStateException("broken");
			}

			protected boolean shouldReport(Throwable t) {
				return false;
			}
		};
		List<Short> types = new ArrayList<>();
		module.addStatusListener(e -> types.add(e.getType()));
		// The graph is closed before the run. After the failed run it must still report itself
		// modified.
		graph.close();
		module.start(graph);
		// Only START and ERROR arrive; no DONE follows the failure.
		assertEquals(List.of(StatusEvent.TYPE_START, StatusEvent.TYPE_ERROR), types);
		assertTrue(graph.isModified());
	}

	@Test
	void aMenuItemRunsItsModule() {
		PackageNode root = new PackageNode("Tools");
		Flags module = new Recorder();
		root.addModule("Record", module);
		module.addStatusListener(e -> runs.add(e.getType()));
		// The lambda decides what clicking an item does; here it starts the module on the test
		// graph.
		JMenu menu = root.buildMenu(m -> m.start(graph));
		((JMenuItem) menu.getMenuComponent(0)).doClick();
		// START comes before the graph recorded by execute, and DONE comes after it.
		assertEquals(List.of(StatusEvent.TYPE_START, graph, StatusEvent.TYPE_DONE), runs);
		assertSame(module, root.findModule("Record"));
	}

	@Test
	void aDebugMenuHoldsTheFirstSubPackageAndTheFirstItem() {
		PackageNode root = new PackageNode("Modules");
		root.addPackage("Layout");
		root.addPackage("Routing");
		root.addModule("Record", new Recorder());
		root.addModule("Again", new Recorder());
		// debug is static, so the finally block resets it to keep it from affecting other tests.
		Flags.debug = true;
		try {
			JMenu menu = root.buildMenu(m -> m.start(graph));
			// Two packages and two modules are added, but the menu holds only the first package
			// and the first module, in that order.
			assertEquals(List.of("Layout", "Record"), List.of(((JMenuItem) menu.getMenuComponent(0)).getText(),
					((JMenuItem) menu.getMenuComponent(1)).getText()));
			assertEquals(2, menu.getMenuComponentCount());
		} finally {
			Flags.debug = false;
		}
	}

	@Test
	void theActionRunsAfterOkOnly() throws Exception {
		// The test opens a dialog, so it is skipped when no display is available.
		assumeFalse(GraphicsEnvironment.isHeadless());
		graph.setGraph2(new Graph2(graph));
		SelectionAction action = new SelectionAction(graph, new Recorder());
		// After Cancel, execute must not have run.
		press("Cancel", action);
		assertEquals(List.of(), runs);
		press("OK", action);
		assertEquals(List.of(graph), runs);
	}

	private static void press(String button, SelectionAction action) throws Exception {
		// Every 100 ms the timer looks for a showing JDialog and stops itself once it finds one.
		// For "OK" it clicks the root pane's default button; for any other name it clicks the
		// component at index 1 in that button's parent.
		Timer timer = new Timer(100, e -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					((Timer) e.getSource()).stop();
					JButton ok = ((JDialog) w).getRootPane().getDefaultButton();
					((JButton) (button.equals("OK") ? ok : ok.getParent().getComponent(1))).doClick();
				}
			}
		});
		timer.start();
		// invokeAndWait returns only after actionPerformed finishes, so the assertions that follow
		// see the effect of the button press.
		SwingUtilities.invokeAndWait(() -> action.actionPerformed(null));
		// The timer is stopped here too, in case no dialog ever showed.
		timer.stop();
	}
}
