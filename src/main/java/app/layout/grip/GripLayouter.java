package app.layout.grip;

import app.graph.Cursor;
import app.graph.Node2;
import app.layout.LayoutExecutor;
import app.layout.LayoutGraph;
import app.layout.Layouter;
import app.layout.geometry.Offset;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * GRIP force-directed layout of each component: levels of ever sparser nodes (in level i at least
 * 2^(i-1)+1 edges apart) are placed coarsest first, each refined by force rounds. The layout
 * executor then arranges the components.
 */
public class GripLayouter implements Layouter {

	private int preferredEdgeLength = 80;
	private int initialRounds = 20;
	private int finalRounds = 30;
	private int initialTemperature = 10;
	private boolean useNodeSizes = true;
	private boolean deterministic;
	private final LayoutExecutor layoutExecutor = new LayoutExecutor();

	public int getPreferredEdgeLength() {
		return preferredEdgeLength;
	}

	public void setPreferredEdgeLength(int preferredEdgeLength) {
		this.preferredEdgeLength = preferredEdgeLength;
	}

	public int getInitialRounds() {
		return initialRounds;
	}

	public void setInitialRounds(int initialRounds) {
		this.initialRounds = initialRounds;
	}

	public int getFinalRounds() {
		return finalRounds;
	}

	public void setFinalRounds(int finalRounds) {
		this.finalRounds = finalRounds;
	}

	public int getInitialTemperature() {
		return initialTemperature;
	}

	/**
	 * The largest move of a node in a level's first round, in tenths of the preferred edge length.
	 */
	public void setInitialTemperature(int initialTemperature) {
		this.initialTemperature = initialTemperature;
	}

	/**
	 * Always on: the module asks for nothing else.
	 */
	public void setSmartInitialPlacement(boolean smartInitialPlacement) {
	}

	public boolean isUseNodeSizes() {
		return useNodeSizes;
	}

	public void setUseNodeSizes(boolean useNodeSizes) {
		this.useNodeSizes = useNodeSizes;
	}

	public boolean isDeterministic() {
		return deterministic;
	}

	public void setDeterministic(boolean deterministic) {
		this.deterministic = deterministic;
	}

	/**
	 * Threads would only speed this layout up; it runs on one.
	 */
	public void setMultiThreadingAllowed(boolean multiThreadingAllowed) {
	}

	public LayoutExecutor getLayoutExecutor() {
		return layoutExecutor;
	}

	public void doLayout(LayoutGraph graph) {
		Random random = deterministic ? new Random(42) : new Random();
		for (List<Node2> component : LayoutExecutor.components(graph)) {
			double[] before = LayoutExecutor.bounds(graph, component);
			layout(graph, component, random);
			double[] after = LayoutExecutor.bounds(graph, component);
			LayoutExecutor.move(graph, component, before[0] - after[0], before[1] - after[1]);
		}
		for (Cursor c = graph.edges(); c.valid(); c.next()) {
			graph.clearBends(c.edge());
		}
		layoutExecutor.doLayout(graph);
	}

	private void layout(LayoutGraph graph, List<Node2> nodes, Random random) {
		int n = nodes.size();
		double[][] p = new double[n][];
		double[] r = new double[n];
		for (int i = 0; i < n; i++) {
			Node2 node = nodes.get(i);
			r[i] = useNodeSizes ? Math.max(graph.getWidth(node), graph.getHeight(node)) / 2 : 0;
		}
		int[][] d = distances(graph, nodes);
		List<List<Integer>> levels = new ArrayList<>();
		levels.add(new ArrayList<>());
		for (int i = 0; i < n; i++) {
			levels.get(0).add(i);
		}
		for (int i = 1; levels.get(levels.size() - 1).size() > 3; i++) {
			List<Integer> fine = levels.get(levels.size() - 1), coarse = new ArrayList<>();
			int apart = (1 << (i - 1)) + 1;
			for (int u : fine) {
				if (coarse.stream().allMatch(v -> d[u][v] >= apart)) {
					coarse.add(u);
				}
			}
			if (coarse.size() < fine.size()) {
				levels.add(coarse);
			}
		}
		List<Integer> placed = new ArrayList<>();
		for (int level = levels.size() - 1; level >= 0; level--) {
			for (int u : levels.get(level)) {
				if (!placed.contains(u)) {
					place(u, p, d, placed, random);
					placed.add(u);
				}
			}
			refine(p, d, r, levels.get(level), level > 0 ? initialRounds : finalRounds, random);
		}
		double length = 0, radii = 0, edges = 0;
		for (int u = 0; u < n; u++) {
			for (int v = u + 1; v < n; v++) {
				if (d[u][v] == 1) {
					length += Math.hypot(p[u][0] - p[v][0], p[u][1] - p[v][1]);
					radii += r[u] + r[v];
					edges++;
				}
			}
		}
		// scaled so that the mean gap between the nodes of an edge is the preferred length
		double f = length > 0 ? (edges * preferredEdgeLength + radii) / length : 1;
		for (double[] q : p) {
			q[0] *= f;
			q[1] *= f;
		}
		for (int i = 0; i < n; i++) {
			graph.setCenter(nodes.get(i), p[i][0], p[i][1]);
		}
		if (useNodeSizes) {
			new Offset(1).separate(graph, nodes);
		}
	}

	private static int[][] distances(LayoutGraph graph, List<Node2> nodes) {
		int n = nodes.size();
		int[] local = new int[graph.nodeCount()];
		for (int i = 0; i < n; i++) {
			local[nodes.get(i).index()] = i;
		}
		int[][] d = new int[n][n];
		int[] queue = new int[n];
		for (int s = 0; s < n; s++) {
			Arrays.fill(d[s], -1);
			d[s][s] = 0;
			queue[0] = s;
			for (int head = 0, tail = 1; head < tail; head++) {
				Node2 u = nodes.get(queue[head]);
				for (Cursor c : new Cursor[]{u.outEdges(), u.inEdges()}) {
					for (; c.valid(); c.next()) {
						int v = local[(c.edge().source() == u ? c.edge().target() : c.edge().source()).index()];
						if (d[s][v] < 0) {
							d[s][v] = d[s][queue[head]] + 1;
							queue[tail++] = v;
						}
					}
				}
			}
		}
		return d;
	}

	/**
	 * Near the centre of the (up to three) nearest placed nodes.
	 */
	private void place(int u, double[][] p, int[][] d, List<Integer> placed, Random random) {
		List<Integer> near = new ArrayList<>(placed);
		near.sort((a, b) -> d[u][a] - d[u][b]);
		near = near.subList(0, Math.min(3, near.size()));
		double angle = random.nextDouble() * 2 * Math.PI;
		double jitter = near.isEmpty() ? random.nextDouble() * preferredEdgeLength * Math.sqrt(p.length) : preferredEdgeLength * d[u][near.get(0)] / near.size();
		p[u] = new double[]{jitter * Math.cos(angle), jitter * Math.sin(angle)};
		for (int v : near) {
			p[u][0] += p[v][0] / near.size();
			p[u][1] += p[v][1] / near.size();
		}
	}

	/**
	 * Each node moves, at most by the temperature, to where its springs to the level's other nodes
	 * balance: as long as the graph distance times the preferred edge length (plus the radii), as
	 * stiff as one over the distance squared.
	 */
	private void refine(double[][] p, int[][] d, double[] r, List<Integer> level, int rounds, Random random) {
		for (int round = 0; round < rounds; round++) {
			double t = initialTemperature * preferredEdgeLength / 10.0 * (rounds - round) / rounds;
			for (int u : level) {
				double x = 0, y = 0, w = 0;
				for (int v : level) {
					double dx = p[u][0] - p[v][0], dy = p[u][1] - p[v][1], len = Math.hypot(dx, dy);
					if (v == u) {
						continue;
					} else if (len < 1e-6) {
						double angle = random.nextDouble() * 2 * Math.PI;
						dx = Math.cos(angle);
						dy = Math.sin(angle);
						len = 1;
					}
					double ideal = d[u][v] * preferredEdgeLength + r[u] + r[v], weight = 1.0 / (d[u][v] * d[u][v]);
					x += weight * (p[v][0] + ideal * dx / len);
					y += weight * (p[v][1] + ideal * dy / len);
					w += weight;
				}
				double mx = x / w - p[u][0], my = y / w - p[u][1], m = Math.hypot(mx, my);
				if (w > 0) {
					p[u][0] += m > t ? mx * t / m : mx;
					p[u][1] += m > t ? my * t / m : my;
				}
			}
		}
	}
}
