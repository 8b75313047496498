package app;

import app.graph.Cursor;
import app.graph.Edge;
import app.graph.Node2;
import app.graph.NodeCursor;
import app.routing.EdgeGroupsTool;
import app.routing.Flags;
import app.routing.ModuleRunner;
import app.routing.PackageNode;
import app.routing.PolylineEdgeRouter;
import app.routing.PortConstraintsProcessor;
import app.routing.SelectionAction;
import app.table.Graph;
import app.table.Graph2;
import app.table.ViewProvider;
import app.util.ElementIterator;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * The start: a window showing a graph, with a menu for each package of modules.
 */
@SuppressWarnings("serial")
public class Main extends JFrame implements ViewProvider, ModuleRunner {

    private final Graph2 view;

    public Main(Graph graph) {
        super("Program");
        view = new Graph2(graph);
        graph.setGraph2(view);
        view.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                select(e.getX(), e.getY(), e.isShiftDown());
            }
        });
        JMenuBar bar = new JMenuBar();
        JMenu file = new JMenu("File");
        JMenuItem exit = file.add("Exit");
        exit.addActionListener(e -> dispose());
        bar.add(file);
        for (ElementIterator i = modules().getSubPackages(); i.hasNext(); i.advance()) {
            PackageNode p = (PackageNode) i.next();
            if (p.getItems().hasNext()) {
                bar.add(p.buildMenu(this));
            }
        }
        setJMenuBar(bar);
        getContentPane().add(new JScrollPane(view));
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setSize(800, 600);
    }

    /**
     * The modules of the menus, one line each.
     */
    static PackageNode modules() {
        PackageNode root = new PackageNode("Modules");
        PackageNode layout = root.addPackage("Layout");
        PackageNode routing = root.addPackage("Routing");
        PackageNode tools = root.addPackage("Tools");
        routing.addModule("Polyline Edge Router", new PolylineEdgeRouter());
        tools.addModule("Edge Groups", new EdgeGroupsTool());
        tools.addModule("Port Constraints", new PortConstraintsProcessor());
        return root;
    }

    public Graph2 getCurrentView() {
        return view;
    }

    public void runModule(Flags module) {
        new SelectionAction(this, module).actionPerformed(null);
    }

    /**
     * Selects the topmost node at the point, else an edge near it; with add the selection grows.
     */
    void select(double x, double y, boolean add) {
        Graph g = view.getGraph();
        Object hit = null;
        for (NodeCursor c = g.nodes(); c.valid(); c.next()) {
            if (new Rectangle2D.Double(g.getX(c.node()), g.getY(c.node()), g.getWidth(c.node()), g.getHeight(c.node())).contains(x, y)) {
                hit = c.node();
            }
        }
        Rectangle2D near = new Rectangle2D.Double(x - 3, y - 3, 6, 6);
        for (Cursor c = g.edges(); hit == null && c.valid(); c.next()) {
            if (g.getEdgeGraphics(c.edge()).intersects(near)) {
                hit = c.edge();
            }
        }
        if (!add) {
            g.clearSelection();
        }
        if (hit instanceof Node2) {
            g.setSelected((Node2) hit, true);
        } else if (hit != null) {
            g.setSelected((Edge) hit, true);
        }
        view.repaint();
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> new Main(new Graph()).setVisible(true));
    }
}
