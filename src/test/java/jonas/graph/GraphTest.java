/*
 * Tests Graph and its Dijkstra Navigation on a small road map. The checks cover edge counts,
 * neighbor lists and DOT output for directed and undirected graphs, and an error for an edge to an
 * unknown node. They also cover shortest routes by weight, null for missing or degenerate routes,
 * reuse of the last search for the same start and measurer, and node names that differ only in
 * case.
 */
package jonas.graph;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import jonas.TestSupport;
import jonas.graph.algorithms.dijkstra.EntfernungsMesser;
import jonas.graph.algorithms.dijkstra.Navigation;
import jonas.graph.structure.Graph;
import jonas.tools.data.FileOperations;

public class GraphTest {

	/** A -> B costs 10, the detour A -> C -> B costs 2; D stands alone. */
	private Graph<String, Float> roads(boolean directional) {
		Graph<String, Float> g = new Graph<String, Float>(directional);
		for (String n : new String[] { "A", "B", "C", "D" }) {
			g.createNode(n);
		}
		// The direct edge costs the most, so a search by weight must take the detour through C: 1
		// + 1 = 2 against 10.
		g.createEdge("A", "B", 10f);
		g.createEdge("A", "C", 1f);
		g.createEdge("C", "B", 1f);
		return g;
	}

	/**
	 * Counts measurer calls, so a test can tell whether a search actually ran again.
	 */
	private int calls;

	private EntfernungsMesser over(final Graph<String, Float> g) {
		return new EntfernungsMesser() {
			public float getKantenwert(String von, String zu, String start) {
				calls++;
				// Uses the weight stored on the edge, so routes are weighed by the numbers given
				// in roads.
				return g.getEdge(von, zu).getEdgeData();
			}
		};
	}

	@Test
	public void directedGraphDumpsItsEdgesAsDot() throws Exception {
		Graph<String, Float> g = roads(true);
		g.setNodeData("A", "Anfang", "x");
		assertEquals(3, g.getNumberOfEdges());
		assertEquals("[B, C]", g.listNeighbors("A").toString());
		// In the directed map B has only incoming edges, so it has no neighbors.
		assertTrue(g.listNeighbors("B").isEmpty());
		// Only the edge A -> C, the pair given in the map, is expected to carry the bold style.
		List<String> dot = g.dump(Collections.singletonMap("C", "A"));
		// Edges come first in the order they were created, then one line per node; A's label joins
		// its two data values with a comma.
		assertEquals(Arrays.asList("digraph {", "\"A\" -> \"B\" [label=\"10.0\"];",
				"\"A\" -> \"C\" [label=\"1.0\"][style=bold];", "\"C\" -> \"B\" [label=\"1.0\"];",
				"\"A\" [label=\"Anfang,x\"];", "\"B\" [label=\"B\"];", "\"C\" [label=\"C\"];", "\"D\" [label=\"D\"];", "}"), dot);
		String printed = TestSupport.captureOut(g::prettyPrint);
		assertTrue(printed, printed.contains("Knoten: C Label: C Daten: null  | Nachfolger: B Daten: 1.0"));
	}

	@Test
	public void undirectedEdgeIsSharedAndWrittenOnce() throws Exception {
		Graph<String, Float> g = roads(false);
		// In the undirected map both directions return the same Edge object, and creating B -> A
		// again returns that object instead of adding a fourth edge.
		assertSame(g.getEdge("A", "B"), g.getEdge("B", "A"));
		assertSame(g.getEdge("A", "B"), g.createEdge("B", "A", 99f));
		assertEquals(3, g.getNumberOfEdges());
		assertEquals("[A, C]", g.listNeighbors("B").toString());
		File dot = File.createTempFile("graph", ".dot");
		String printed = TestSupport.captureOut(() -> g.writeToDot(dot.getPath()));
		// writeToDot must print a note that the file still has to be converted by hand.
		assertTrue(printed.contains("must be manually converted"));
		List<String> lines = FileOperations.readStringsFromFile(dot);
		assertEquals("graph {", lines.get(0));
		// Each undirected edge is written once with "--", the edge created as C -> B appears as B
		// -- C, and the label 10.0 shows that the 99 passed to createEdge was not applied.
		assertEquals(Arrays.asList("\"A\" -- \"B\" [label=\"10.0\"];", "\"A\" -- \"C\" [label=\"1.0\"];",
				"\"B\" -- \"C\" [label=\"1.0\"];"), lines.subList(1, 4));
		dot.delete();
	}

	@Test(expected = RuntimeException.class)
	public void edgeToUnknownNodeThrows() {
		// Z was never created, so the edge must throw.
		roads(true).createEdge("A", "Z", 1f);
	}

	@Test
	public void findRouteTakesTheShorterDetour() {
		Graph<String, Float> g = roads(true);
		assertEquals(Arrays.asList("A", "C", "B"), new Navigation<String, Float>(g).findRoute("A", "B", over(g)));
	}

	@Test
	public void noRouteUnknownNodesAndSameStartAndGoalGiveNull() {
		Graph<String, Float> g = roads(true);
		Navigation<String, Float> nav = new Navigation<String, Float>(g);
		// B has no outgoing edges in the directed map, D has no edges at all, Z is unknown whether
		// it is the goal or the start, and a start equal to its goal gives null too.
		assertNull(nav.findRoute("B", "A", over(g)));
		assertNull(nav.findRoute("A", "D", over(g)));
		assertNull(nav.findRoute("A", "Z", over(g)));
		assertNull(nav.findRoute("Z", "A", over(g)));
		assertNull(nav.findRoute("C", "C", over(g)));
		// nothing was searched from C, so the next call from C searches
		assertEquals(Arrays.asList("C", "B"), nav.findRoute("C", "B", over(g)));
	}

	@Test
	public void sameStartReusesTheLastSearch() {
		Graph<String, Float> g = roads(false);
		Navigation<String, Float> nav = new Navigation<String, Float>(g);
		EntfernungsMesser m = over(g);
		// In the undirected map the cheapest way from B to A goes over C at cost 2 against 10;
		// measurer calls are counted from here on.
		assertEquals(Arrays.asList("B", "C", "A"), nav.findRoute("B", "A", m));
		calls = 0;
		assertEquals(Arrays.asList("B", "C"), nav.findRoute("B", "C", m));
		assertNull(nav.findRoute("B", "D", m));
		// With the same start and the same measurer, the routes to C and to unreachable D come
		// from the previous search without a single measurer call.
		assertEquals(0, calls);
		// another measurer searches again: counting hops, the direct edge wins
		assertEquals(Arrays.asList("B", "A"), nav.findRoute("B", "A", (von, zu, start) -> 1f));
	}

	/**
	 * The timeout turns a search that never ends into a failure instead of a hang.
	 */
	@Test(timeout = 5000)
	public void startsThatDifferOnlyInCaseAreDistinctNodes() {
		Graph<String, Float> g = new Graph<String, Float>(true);
		g.createNode("a"); g.createNode("A"); g.createNode("x");
		g.createEdge("a", "A", 1f); g.createEdge("a", "x", 1f); g.createEdge("A", "x", 1f);
		Navigation<String, Float> nav = new Navigation<String, Float>(g);
		EntfernungsMesser m = over(g);
		// A and a are separate starts: each route begins at its own start, and a reaches A over
		// their direct edge of weight 1.
		assertEquals(Arrays.asList("A", "x"), nav.findRoute("A", "x", m));
		assertEquals(Arrays.asList("a", "x"), nav.findRoute("a", "x", m));
		assertEquals(Arrays.asList("a", "A"), nav.findRoute("a", "A", m));
	}
}
