package jonas.graph.structure;

import java.io.IOException;
import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import jonas.tools.data.FileOperations;
import jonas.tools.data.structures.LazyHashMap;
import jonas.tools.execution.DotOperations;

/**
 * <p>
 * Diese Klasse implementiert einen Graph wie er wäre er fuer eine Adjazenzmatrix geeignet. Sie ist zudem allerdings in
 * der Lage, Daten an den Knoten und Kanten zu halten.
 */
public class Graph<T, S> implements Serializable {

	private static final long serialVersionUID = -6918970700795603718L;

	/**
	 * Static, so it applies to writeToDot on every graph.
	 */
	public static boolean convertDotToImg = true;

	private Map<String, Node<T, S>> nodes;
	private boolean directional = true;
	private String graphName = "";

	public Graph(boolean directional) {
		this();
		this.directional = directional;
	}

	public Graph() {
		// The insertion-ordered map keeps listNodes, listNeighbors and dump in node creation
		// order.
		nodes = new LinkedHashMap<String, Node<T, S>>();
	}

	public Collection<Node<T, S>> listNodes() {
		return nodes.values();
	}

	/**
	 * Erstellt einen neuen Knoten im Graph.
	 * 
	 * @param name
	 *            Name des Knotens.
	 * @return gibt den erstellten oder bereits vorhandenen Knoten zurueck.
	 */
	public Node<T, S> createNode(String name) {
		if (!nodes.containsKey(name)) {
			Node<T, S> knoten = new Node<T, S>(name, this);
			nodes.put(name, knoten);
			return knoten;
		} else {
			return nodes.get(name);
		}
	}

	public void setNodeData(String name, String label, T data) {
		if (nodes.containsKey(name)) {
			Node<T, S> knoten = nodes.get(name);
			knoten.setLabel(label);
			knoten.setNodeData(data);
		} else {
			// Creates the node, then retries once, and the retry takes the first branch.
			createNode(name);
			setNodeData(name, label, data);
		}
	}

	/**
	 * Erstellt eine neue Verbindung (Kante) im Graph.
	 * 
	 * @param von
	 *            Knoten von dem ausgehend eine Verbindung erstellt werden soll.
	 * @param zu
	 *            Knoten an dem eine Verbindung erstellt werden soll.
	 * @param edgeData
	 *            Daten, die fuer die Kante gelten sollen.
	 */
	public void createEdge(Node<T, S> von, Node<T, S> zu, S edgeData) {
		createEdge(von.getName(), zu.getName(), edgeData);
	}

	public Edge<S> createEdge(String von, String zu, S edgeData) {
		if (!nodes.containsKey(von) || !nodes.containsKey(zu)) {
			throw new RuntimeException("Knoten " + von + " oder " + zu
					+ " existiert nicht! Der Knoten muss erst existieren, bevor eine Kante erstelt werden kann!");
		}
		Node<T, S> knoten = nodes.get(von);
		// An existing edge is returned unchanged, and the new edgeData is ignored.
		if (isConnected(von, zu)) {
			return knoten.getEdge(zu);
		} else {
			Edge<S> e = knoten.createEdge(zu, edgeData);
			// Undirected: the same Edge instance is stored at both ends, so its data is shared.
			if (!directional) {
				Node<T, S> knoten2 = nodes.get(zu);
				knoten2.addEdge(von, e);
			}
			return e;
		}
	}

	/**
	 * Ueberprueft ob zwischen den beiden uebergebenen Knoten eine Kante besteht.
	 * 
	 * @param von
	 *            Knoten 1
	 * @param zu
	 *            Knoten 2
	 * @return true, wenn eine Kante von Knoten 1 zu Knoten 2 besteht
	 */
	public boolean isConnected(String von, String zu) {
		// Unknown names throw rather than return false.
		if (!nodes.containsKey(von) || !nodes.containsKey(zu))
			throw new RuntimeException("weg_vorhanden: Mindestens einer der beiden Knoten (" + von + ", " + zu
					+ ") existiert nicht!");
		Node<T, S> knoten = nodes.get(von);
		return knoten.isConnected(zu);
	}

	public Node<T, S> getNode(String name) {
		if (nodes.containsKey(name)) {
			return nodes.get(name);
		} else {
			return null;
		}
	}

	public Edge<S> getEdge(String von, String zu) {
		if (isConnected(von, zu)) {
			Node<T, S> knoten = nodes.get(von);
			return knoten.getEdge(zu);
		} else {
			return null;
		}
	}

	public boolean nodeExists(String name) {
		return nodes.containsKey(name);
	}

	/**
	 * Tests every node of the graph, so each call costs one lookup per node. An unknown nodeName
	 * throws through isConnected.
	 */
	public List<Node<T, S>> listNeighbors(String nodeName) {
		List<Node<T, S>> v = new LinkedList<Node<T, S>>();
		for (Node<T, S> zu : listNodes()) {
			if (isConnected(nodeName, zu.getName())) {
				v.add(zu);
			}
		}
		return v;
	}

	public void prettyPrint() {
		for (Map.Entry<String, Node<T, S>> eintrag : nodes.entrySet()) {
			System.out.print("Knoten: " + eintrag.getKey() + " ");
			Node<T, S> k = eintrag.getValue();

			System.out.print("Label: " + k.getLabel() + " ");
			System.out.print("Daten: " + k.getNodeData() + "  | ");

			k.printNachbarn();

			System.out.println();
		}
	}

	public List<String> dump() {
		return dump(new HashMap<String, String>());
	}

	/**
	 * Erstellt einen Graphen im Dot-Format (und gibt diesen in einer Liste als String zurueck).
	 * 
	 * @param fetteKanten
	 *            legt fest welche Kanten fett gedruckt sein sollen, Aufbau: key stellt die Kantenspitze dar und hat als
	 *            Wert den Kantenanfangsknoten
	 * @return Graph als List von Strings angeordnet.
	 */
	public List<String> dump(Map<String, String> fetteKanten) {

		String connectorChar = " -> ";
		if (!directional) {
			connectorChar = " -- ";
		}
		List<String> v = new LinkedList<String>();
		List<String> vTemp = new LinkedList<String>();
		String out = "digraph {";
		if (!directional) {
			out = "graph {";
		}
		v.add(out);

		// Verwalte zu Beginn welche Kanten schon "uebertragen" wurden
		LazyHashMap.EntryCreator<String, Map<String, Boolean>> ec = new LazyHashMap.EntryCreator<String, Map<String, Boolean>>() {
			@Override
			public Map<String, Boolean> createEntry(String key) {
				return new HashMap<String, Boolean>();
			}
		};
		Map<String, Map<String, Boolean>> drawedEdges = new LazyHashMap<String, Map<String, Boolean>>(ec);

		// Iteriere ueber die Knoten des Graphen
		for (Node<T, S> node : listNodes()) {
			String knotenName = node.getName();
			out = "\"" + knotenName + "\"" + " [label=\"";
			out += node.getLabel();
			if (node.getNodeData() != null) {
				out += ",";
				out += node.getNodeData();
			}
			out += "\"];";
			vTemp.add(out);

			// Iteriere ueber die Nachbarn/Kanten des Knotens
			for (Node<T, S> neighbor : listNeighbors(knotenName)) {
				String nachbarName = neighbor.getName();
				Edge<S> edge = node.getEdge(nachbarName);

				// Undirected: an edge is skipped when the neighbor already wrote it from its side,
				// so each edge appears once.
				boolean hintenNochNicht = true;
				if (!directional) {
					hintenNochNicht = !drawedEdges.get(nachbarName).containsKey(knotenName);
				}

				if (directional || hintenNochNicht) {
					out = "\"" + knotenName + "\"" + connectorChar + "\"" + nachbarName + "\"";
					if (edge.getEdgeData() != null) {
						out += " [label=\"";
						out += edge.getEdgeData();
						out += "\"]";
					}
					// Bold only if fetteKanten maps this neighbor (the head) to this node (the
					// tail). Example: {"B" -> "A"} bolds A -> B.
					if (fetteKanten.containsKey(nachbarName) && fetteKanten.get(nachbarName).compareTo(knotenName) == 0) {
						out += "[style=bold]";
					}
					out += ";";
					v.add(out);
				}
				// Recorded for directed graphs too, but read only when undirected.
				drawedEdges.get(knotenName).put(nachbarName, true);
			}
		}

		v.addAll(vTemp); // Knoten in den Graph einfuegen, nachdem die Kanten bearbeitet wurden
		out = "}";

		v.add(out);

		return v;
	}

	public void writeToDot(String filename) throws IOException {
		FileOperations.writeStringsToFile(dump(), filename);

		if (convertDotToImg)
			DotOperations.callDot(filename);
	}

	/**
	 * 
	 * @return Anzahl an Kanten im Graph
	 */
	public int getNumberOfEdges() {
		int numberOfEdgesInGraph = 0;

		// An undirected edge is met from both ends as one instance, and this map keeps it from
		// being counted twice.
		Map<Edge<S>, Boolean> countedEdges = new HashMap<Edge<S>, Boolean>();

		for (Node<T, S> node : listNodes()) {

			for (Edge<S> edge : node.getAllEdges()) {

				if (!countedEdges.containsKey(edge)) {

					numberOfEdgesInGraph++;
					countedEdges.put(edge, true);
				}
			}
		}

		return numberOfEdgesInGraph;
	}

	public String getGraphName() {
		return graphName;
	}

	public void setGraphName(String graphName) {
		this.graphName = graphName;
	}
}
