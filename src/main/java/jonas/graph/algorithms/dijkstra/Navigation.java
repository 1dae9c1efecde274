package jonas.graph.algorithms.dijkstra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jonas.graph.structure.Graph;
import jonas.graph.structure.Node;

/**
 * Navigation auf einen Graphen und Berechnung der kürzesten Pfade
 * 
 * 
 * @param <S>
 *            Generic Parameter für die Kantengewichte
 */
public class Navigation<T, S> {

	private Graph<T, S> graph;

	/**
	 * Unreached nodes keep this distance, and the final check compares against it to detect no
	 * path.
	 */
	private float infinite = Float.MAX_VALUE;

	private float zero = 0;

	private Map<String, String> wegHerkunft;

	private String lastStart = null;

	private EntfernungsMesser lastEntfernungsMesser = null;

	public Navigation(Graph<T, S> map) {
		this.graph = map;
	}

	/**
	 * Greift auf den Dijkstra-Algorithmus zurück um den kürzesten Weg zwischen A und B zu finden
	 * 
	 * @param A
	 *            Anfang
	 * @param B
	 *            Ziel
	 * @param entfernungsMesser
	 *            ist ein Funktor, der eine Funktion enthält, mit der man die Entfernung zwischen 2 Knoten messen kann
	 *            (das Wissen über die Kantenart befindet sich beim Erzeuger von EntfernungsMesser)
	 * @return aufeinanderfolgende Knotenliste des kürzesten Wegs oder null falls es keinen Weg gibt
	 */
	public List<String> findRoute(String A, String B, EntfernungsMesser entfernungsMesser) {
		// The starting value of erg is only a capacity hint when a cached search is reused.
		boolean wegGefunden = false;
		Float erg = 2f;
		Map<String, String> wegHerkunft;
		// Same start and distance measurer as last time: the predecessor map from that search is
		// reused without running the search again.
		if (lastStart != null && A.equals(lastStart) && entfernungsMesser == lastEntfernungsMesser) {
			// Optimierung
			wegHerkunft = this.wegHerkunft;
			// Erste Überprüfung, ob doErrorCodes null zurückliefern, d.h. wenn es keinen Fehler gibt
			wegGefunden = doErrorCodes(A, B) == null && hatValideHerkunft(B, wegHerkunft);
		} else {
			wegHerkunft = new HashMap<String, String>();
			erg = callDijkstra(A, B, wegHerkunft, entfernungsMesser);
			// Codes 0 (start equals goal) and negative error codes both count as no route, so null
			// is returned.
			wegGefunden = erg > 0;
		}
		// Only a search that ran leaves predecessors to reuse.
		lastStart = wegHerkunft.isEmpty() ? null : A;
		lastEntfernungsMesser = entfernungsMesser;
		this.wegHerkunft = wegHerkunft;

		if (wegGefunden) {
			List<String> way = new ArrayList<String>(erg.intValue());
			String lastNode = B;
			// Walks predecessors back from B until A, adding each at the front. Then B goes at the
			// end, giving A..B.
			do {
				String wayPoint = wegHerkunft.get(lastNode);
				way.add(0, wayPoint);
				lastNode = wayPoint;
			} while (!lastNode.equals(A));
			way.add(way.size(), B);
			return way;
		} else {
			return null;
		}
	}

	private boolean hatValideHerkunft(String B, Map<String, String> wegHerkunft) {
		// "null" marks a node never reached, and a node that maps to itself is the start.
		return wegHerkunft.containsKey(B) && !wegHerkunft.get(B).equalsIgnoreCase("null")
				&& wegHerkunft.get(B) != null && !wegHerkunft.get(B).equals(B);
	}

	private float callDijkstra(String start, String ziel, Map<String, String> wegHerkunft,
			EntfernungsMesser fun) {
		Float erg = doErrorCodes(start, ziel);
		if (erg == null) {
			erg = simpleDijkstra(start, ziel, wegHerkunft, fun);
		}
		return erg;
	}

	/**
	 * -1 means the start is missing, -2 the goal is missing, -3 both are missing, and 0 means
	 * start equals goal. null means a search is needed.
	 */
	private Float doErrorCodes(String start, String ziel) {
		if (!graph.nodeExists(start)) {
			if (!graph.nodeExists(ziel)) {
				return -3f;
			} else {
				return -1f;
			}
		} else {
			if (!graph.nodeExists(ziel)) {
				return -2f;
			} else {
				// Ansonsten macht es Sinn den Rest weiterzuberechnen
				// Test ob die Positionen übereinstimmen
				if (start.compareTo(ziel) == 0) {
					return 0f;
				} else {
					return null;
				}
			}
		}
	}

	private float simpleDijkstra(String start, String ziel, Map<String, String> wegHerkunft,
			EntfernungsMesser fun) {

		float erg = 0;

		Map<String, Float> entfernung = new HashMap<String, Float>();
		Map<String, Boolean> besucht = new HashMap<String, Boolean>();
		Map<String, Boolean> randknoten = new HashMap<String, Boolean>();

		Collection<Node<T, S>> alleKnoten = graph.listNodes();
		for (Node<T, S> node : alleKnoten) {
			String knotenName = node.getName();
			// The start is marked visited with distance 0 and is its own predecessor. Every other
			// node gets an infinite distance and the "null" marker.
			if (knotenName.compareTo(start) != 0) {
				entfernung.put(knotenName, infinite);
				besucht.put(knotenName, false);
				randknoten.put(knotenName, false);
				wegHerkunft.put(knotenName, "null");
			} else {
				entfernung.put(knotenName, zero);
				besucht.put(knotenName, true);
				randknoten.put(knotenName, false);
				wegHerkunft.put(knotenName, knotenName);
			}
		}

		// The start's neighbors form the first frontier, with the direct edge weight as their
		// distance.
		Collection<Node<T, S>> nachbarKnoten = graph.listNeighbors(start);
		for (Node<T, S> neighbor : nachbarKnoten) {
			String knotenName = neighbor.getName();
			randknoten.put(knotenName, true);
			// The start is passed as the third argument on every call.
			float kante = fun.getKantenwert(start, knotenName, start);
			entfernung.put(knotenName, kante);
			wegHerkunft.put(knotenName, start);
		}

		// Repeats while any frontier node is left and always expands the closest one.
		while (randknoten.containsValue(true)) {

			String v = minEntfernung(entfernung, randknoten);
			randknoten.put(v, false);
			besucht.put(v, true);

			nachbarKnoten = graph.listNeighbors(v);
			for (Node<T, S> n : nachbarKnoten) {
				String w = n.getName();

				float entf = entfernung.get(v) + fun.getKantenwert(v, w, start);

				// A node seen for the first time joins the frontier. Otherwise it is updated only
				// when the new distance is shorter.
				if ((besucht.get(w) == false) && (randknoten.get(w) == false)) {

					randknoten.put(w, true);
					entfernung.put(w, entf);
					wegHerkunft.put(w, v);

				} else {

					if (entfernung.get(w) > entf) {
						entfernung.put(w, entf);
						wegHerkunft.put(w, v);
					}
				}
			}
		}

		float e = 0;
		if ((e = entfernung.get(ziel)) != infinite) {
			erg = e;
		} else {
			// Es gibt keinen Weg
			erg = -4;
		}
		return erg;
	}

	/**
	 * 
	 * Ermittelt ein neuen minimalen Randknoten
	 * 
	 * @param entfernung
	 *            Entfernungstabelle
	 * @param randknoten
	 *            Randknoten
	 * @return neuer minimaler Randknoten (String)
	 */
	private String minEntfernung(Map<String, Float> entfernung, Map<String, Boolean> randknoten) {

		float min = infinite;
		// Only called while a frontier node exists, so the empty string is not returned in
		// practice.
		String minKnoten = "";

		for (Map.Entry<String, Boolean> eintrag : randknoten.entrySet()) {

			if (eintrag.getValue()) { // Boolean-value
				String tmp = eintrag.getKey(); // Knotenname

				float e = 0;

				// Because of <=, a tie goes to the frontier node met last while iterating.
				if ((e = entfernung.get(tmp)) <= min) {
					min = e;
					minKnoten = tmp;
				}
			}
		}
		return minKnoten;
	}

	public void printGraph() {
		graph.prettyPrint();
	}
}
