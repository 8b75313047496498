/*
 * Opens a Swing window that draws one graph in a scroll pane and builds its menus from three
 * format maps and a tree of module packages. Open and Save As pick a format by the chosen file's
 * lower-cased extension. Export items pick a format by label and append the extension taken from
 * the label's first word. Every format run from a menu, and every module, goes through runModule,
 * which wraps it in a SelectionAction on the view's graph. A file named on the command line is
 * read directly, without an option dialog, before the window is shown.
 */
package app;

import app.export.svg.SvgExporter;
import app.export.svg.SvgzExporter;
import app.graph.Cursor;
import app.graph.NodeCursor;
import app.io.format.BmpImageIOOutput;
import app.io.format.GifImageIOOutput;
import app.io.format.GifPainterOutput;
import app.io.format.GmlInput;
import app.io.format.GmlOutput;
import app.io.format.GraphFormat;
import app.io.format.GraphMLInput;
import app.io.format.GraphMLOutput;
import app.io.format.JpgImageIOOutput;
import app.io.format.JpgOutput;
import app.io.format.PngImageIOOutput;
import app.io.format.TgfInput;
import app.io.format.TgfOutput;
import app.routing.BalloonLayout;
import app.routing.ChannelEdgeRouter;
import app.routing.EdgeGroupsTool;
import app.routing.Flags;
import app.routing.GraphTransformerOptions;
import app.routing.GripLayoutOptions;
import app.routing.ModuleRunner;
import app.routing.OrganicEdgeRouterLayout;
import app.routing.PackageNode;
import app.routing.ParallelEdgesLayout;
import app.routing.PolylineEdgeRouter;
import app.routing.PortConstraintsProcessor;
import app.routing.RadialLayoutConfigurator;
import app.routing.SelectionAction;
import app.table.Graph;
import app.table.Graph2;
import app.util.ElementIterator;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.net.MalformedURLException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * The start: a window showing a graph, with a menu for each package of modules.
 */
@SuppressWarnings("serial")
public class Main extends JFrame implements ModuleRunner {

    /**
     * Drawing of the graph; its origin is added to mouse coordinates so that select works in graph
     * coordinates.
     */
    private final Graph2 view;
    /**
     * Keyed by lower-case file extension; choose compares a map against this one by identity to
     * decide between the open and the save dialog.
     */
    private final Map<String, GraphFormat> inputs = new LinkedHashMap<>();
    private final Map<String, GraphFormat> outputs = new LinkedHashMap<>();
    /**
     * Keyed by menu label; the LinkedHashMap keeps insertion order, so the Export items appear in
     * the order that formats() puts them.
     */
    private final Map<String, GraphFormat> exports = new LinkedHashMap<>();
    /**
     * One chooser shared by every dialog, starting in the working directory.
     */
    private final JFileChooser chooser = new JFileChooser(".");

    public Main(Graph graph) {
        super("Program");
        view = new Graph2(graph);
        graph.setGraph2(view);
        view.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // Component coordinates plus the view origin give graph coordinates; Shift adds to
                // the selection instead of replacing it.
                select(e.getX() + view.getOrigin().x, e.getY() + view.getOrigin().y, e.isShiftDown());
            }
        });
        JMenuBar bar = new JMenuBar();
        // Must run before the Export menu is built below, which reads the export keys; called
        // later, the menu would be empty.
        formats();
        JMenu file = new JMenu("File");
        file.add("Open...").addActionListener(e -> choose(inputs, null));
        file.add("Save As...").addActionListener(e -> choose(outputs, null));
        JMenu export = new JMenu("Export");
        // Each label becomes an item such as "PNG..." whose action captures the label, so choose
        // runs that format and forces its extension.
        exports.keySet().forEach(label -> export.add(label + "...").addActionListener(e -> choose(exports, label)));
        file.add(export);
        file.add("Exit").addActionListener(e -> dispose());
        bar.add(file);
        // Only the sub-packages of the root get menus; each builds its own, with this window as
        // the runner of its modules.
        for (ElementIterator i = modules().getSubPackages(); i.hasNext(); i.advance()) {
            bar.add(((PackageNode) i.next()).buildMenu(this));
        }
        setJMenuBar(bar);
        getContentPane().add(new JScrollPane(view));
        // Closing the window disposes it, just like the Exit item.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setSize(800, 600);
    }

    /**
     * The modules of the menus, one line each.
     */
    static PackageNode modules() {
        // Builds a fresh tree with new module instances on each call; the root only groups the
        // three packages and gets no menu of its own.
        PackageNode root = new PackageNode("Modules");
        PackageNode layout = root.addPackage("Layout");
        PackageNode routing = root.addPackage("Routing");
        PackageNode tools = root.addPackage("Tools");
        layout.addModule("Radial", new RadialLayoutConfigurator());
        layout.addModule("Balloon", new BalloonLayout());
        layout.addModule("GRIP", new GripLayoutOptions());
        layout.addModule("Graph Transformer", new GraphTransformerOptions());
        routing.addModule("Organic Edge Router", new OrganicEdgeRouterLayout());
        routing.addModule("Parallel Edges", new ParallelEdgesLayout());
        routing.addModule("Channel Edge Router", new ChannelEdgeRouter());
        routing.addModule("Polyline Edge Router", new PolylineEdgeRouter());
        tools.addModule("Edge Groups", new EdgeGroupsTool());
        tools.addModule("Port Constraints", new PortConstraintsProcessor());
        return root;
    }

    /**
     * The formats of the File menu, one line each: Open and Save As by the file's extension; an
     * Export item by its label, whose first word is the extension it writes.
     */
    private void formats() {
        // Keys are compared with extension(f), which lower-cases, so a file "Graph.GML" still
        // finds the gml entry.
        inputs.put("tgf", new TgfInput());
        inputs.put("gml", new GmlInput());
        outputs.put("tgf", new TgfOutput());
        outputs.put("gml", new GmlOutput());
        inputs.put("graphml", new GraphMLInput());
        outputs.put("graphml", new GraphMLOutput());
        // The first word of a label, lower-cased, is the extension written, so "JPG" and "JPG
        // quality" both produce .jpg files.
        exports.put("PNG", new PngImageIOOutput());
        exports.put("JPG", new JpgImageIOOutput());
        exports.put("JPG quality", new JpgOutput());
        exports.put("GIF", new GifImageIOOutput());
        exports.put("GIF painter", new GifPainterOutput());
        exports.put("BMP", new BmpImageIOOutput());
        exports.put("SVG", new SvgExporter());
        exports.put("SVGZ", new SvgzExporter());
    }

    /**
     * Asks for a file, then runs the format of the export label, or of the file's extension.
     */
    private void choose(Map<String, GraphFormat> formats, String label) {
        // Only the inputs map gets the open dialog; outputs and exports get the save dialog. A
        // cancel or a dialog error returns without doing anything.
        if ((formats == inputs ? chooser.showOpenDialog(this) : chooser.showSaveDialog(this)) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File f = chooser.getSelectedFile();
        if (label != null) {
            // Example: the label "GIF painter" gives ".gif"; a chosen file "plot" becomes
            // "plot.gif", while "plot.GIF" is kept because the check compares the lower-cased
            // name.
            String extension = "." + label.split(" ")[0].toLowerCase();
            f = f.getName().toLowerCase().endsWith(extension) ? f : new File(f.getPath() + extension);
        }
        // An export label is always a key of its map; for Open and Save As, an extension that no
        // format has leads to the message in run.
        run(formats.get(label != null ? label : extension(f)), f, true);
    }

    /**
     * Runs the format on the file and the window's graph, after its option dialog if asked.
     */
    private void run(GraphFormat format, File f, boolean ask) {
        // No matching format: the user is told, and the graph stays untouched.
        if (format == null) {
            JOptionPane.showMessageDialog(this, "No format for " + f.getName());
            return;
        }
        try {
            // The format learns its file as a URL before either path below starts it.
            format.setUrl(f.toURI().toURL());
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
        // Menu runs pass true, so the format goes through runModule like any module; the command
        // line passes false and starts the format at once on the graph.
        if (ask) {
            runModule(format);
        } else {
            format.start(view.getGraph());
        }
        // Lets the scroll pane pick up any change in the graph's size after reading.
        view.revalidate();
    }

    /**
     * The text after the last dot, lower-cased; "a.b.TGF" gives "tgf". With no dot, lastIndexOf
     * returns -1, so the whole name is returned.
     */
    private static String extension(File f) {
        String name = f.getName();
        return name.substring(name.lastIndexOf('.') + 1).toLowerCase();
    }

    /**
     * Called for menu modules and for formats from run; the SelectionAction gets a null event.
     */
    public void runModule(Flags module) {
        new SelectionAction(view.getGraph(), module).actionPerformed(null);
    }

    /**
     * Selects the topmost node at the point, else an edge near it; with add the selection grows.
     */
    void select(double x, double y, boolean add) {
        // The node loop does not stop at the first hit, so the last node in cursor order that
        // contains the point wins.
        Graph g = view.getGraph();
        Object hit = null;
        for (NodeCursor c = g.nodes(); c.valid(); c.next()) {
            if (new Rectangle2D.Double(g.getX(c.node()), g.getY(c.node()), g.getWidth(c.node()), g.getHeight(c.node())).contains(x, y)) {
                hit = c.node();
            }
        }
        // A 6 by 6 square centred on the point, giving edges a tolerance of 3 units on each side.
        Rectangle2D near = new Rectangle2D.Double(x - 3, y - 3, 6, 6);
        // Skipped entirely once a node was hit, so nodes take precedence; among edges, the first
        // one that intersects wins.
        for (Cursor c = g.edges(); hit == null && c.valid(); c.next()) {
            if (g.getEdgeGraphics(c.edge()).intersects(near)) {
                hit = c.edge();
            }
        }
        // Without add, a click on empty space clears the selection; with add and no hit, the
        // selection stays as it was.
        if (!add) {
            g.clearSelection();
        }
        if (hit != null) {
            g.setSelected(hit, true);
        }
        view.repaint();
    }

    public static void main(String[] args) {
        // The window is built and shown on the event dispatch thread.
        SwingUtilities.invokeLater(() -> {
            Main main = new Main(new Graph());
            if (args.length > 0) {
                // The file is read through the inputs map by its extension; an unknown extension
                // shows the message before the window appears.
                main.run(main.inputs.get(extension(new File(args[0]))), new File(args[0]), false);
            }
            main.setVisible(true);
        });
    }
}
