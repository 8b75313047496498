package app.graph;

import static app.TestGraphs.connect;
import static app.TestGraphs.graph;
import static app.TestGraphs.node;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.keys.EdgeKey;
import app.table.EdgeSelections;
import app.table.Graph;
import app.table.Port;
import app.util.GroupValues;
import app.util.Maps;
import app.util.ObjectWrappers;
import app.util.queue.BucketQueue;

import java.util.HashMap;

import org.junit.jupiter.api.Test;

class GraphModelTest {

	private final Graph g = graph(new double[] {0, 0, 20, 20}, new double[] {50, 0, 20, 20}, new double[] {0, 50, 20, 20});

	@Test
	void edgesKeepOrderAndIndicesThroughRemoval() {
		Edge e0 = connect(g, 0, 1), e1 = connect(g, 0, 2), loop = connect(g, 1, 1);
		Node2 n0 = node(g, 0), n1 = node(g, 1), n2 = node(g, 2);
		assertEquals(2, n0.childCount());
		assertSame(e1, n0.firstOutEdge().nextOutEdge());
		assertNull(e1.nextOutEdge());
		assertTrue(loop.isSelfLoop());
		Cursor in = n1.inEdges();
		EdgeSet map = g.createNodeMap();
		map.set(n1, "x");
		g.removeNode(n1);
		assertEquals(1, g.edgeCount());
		assertEquals(0, e1.index());
		assertEquals(1, n2.index());
		assertNull(map.get(n1));
		assertSame(e0, in.edge());
		in.next();
		assertSame(loop, in.edge());
		in.next();
		assertFalse(in.valid());
	}

	@Test
	void mapsAndSelections() {
		Edge e0 = connect(g, 0, 1), e1 = connect(g, 1, 2);
		ObjectMap bools = Maps.fromBooleans(new boolean[2]);
		bools.setBool(e1, true);
		assertTrue(bools.getBool(e1));
		assertFalse(bools.getBool(e0));
		ObjectMap map = Maps.fromMap(new HashMap());
		map.set(e0, "a");
		map.set(e0, null);
		assertNull(map.get(e0));

		g.setSelected(node(g, 1), true);
		g.setSelected(e1, true);
		Attribute atSource = ObjectWrappers.forSource(EdgeSelections.selectedNodes(g));
		ObjectMap edges = EdgeSelections.selectedEdges(g);
		Object state = g.getState();
		g.clearSelection();
		assertTrue(atSource.getBool(e1));
		assertFalse(atSource.getBool(e0));
		assertTrue(edges.getBool(e1));
		assertFalse(g.selectedEdges().valid());
		g.restore(state);
		assertSame(e1, g.selectedEdges().edge());
	}

	@Test
	void providerRegistry() {
		assertNull(g.getDataProvider("k"));
		ObjectMap a = Maps.fromMap(new HashMap()), b = Maps.fromMap(new HashMap());
		g.addDataProvider("k", a);
		g.addDataProvider("k", b);
		assertSame(b, g.getDataProvider("k"));
		g.removeDataProvider("k");
		g.removeDataProvider("k");
		assertNull(g.getDataProvider("k"));
	}

	@Test
	void queueTakesLowestPriorityFirst() {
		BucketQueue q = new BucketQueue(g);
		q.add(node(g, 0), -1);
		q.add(node(g, 1), -3);
		q.add(node(g, 2), -2);
		q.changePriority(node(g, 1), 0);
		assertEquals(-2, q.minPriority());
		assertSame(node(g, 2), q.removeMin());
		assertFalse(q.contains(node(g, 2)));
		assertSame(node(g, 0), q.removeMin());
		assertSame(node(g, 1), q.removeMin());
		assertTrue(q.isEmpty());
	}

	@Test
	void edgesAtTheSamePortShareAKey() {
		Edge e0 = connect(g, 0, 1), e1 = connect(g, 0, 2);
		assertSame(EdgeKey.NONE, g.sourceKey(e0));
		Port port = new Port(10, 0);
		port.attachAsSource(g.getEdgeGraphics(e0));
		port.attachAsSource(g.getEdgeGraphics(e1));
		assertEquals(g.sourceKey(e0), g.sourceKey(e1));
		assertEquals(GroupValues.create(node(g, 0), g.sourceKey(e0)), GroupValues.create(node(g, 0), g.sourceKey(e1)));
		assertEquals(20, g.getSourcePoint(e1).getX());
	}

	@Test
	void licenceCheckStillFails() {
		assertThrows(ExceptionInInitializerError.class, () -> Class.forName("com.intellij.crypto.KeyHolder"));
	}
}
