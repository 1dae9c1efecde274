/*
 * Vertex of a Graph that holds a name, an optional label, data and its edges keyed by target node
 * name. createEdge builds a new Edge and throws IllegalArgumentException if this node already has
 * an edge to that target. addEdge stores a given edge without checking, which Graph uses to put
 * one shared Edge on both ends in an undirected graph. Listing neighbors is passed back to the
 * owning graph.
 */
package jonas.graph.structure;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Knotenklasse des {@link Graph}en-Structurs.
 *
 *
 * @param <T>
 *            Bestimmt nur welche Informationen außer dem Namen und dem Label gespeichert werden sollen.
 * @param <S>
 *            Definiert welchen Datentypen die Kantengewichte haben
 */
public class Node<T, S> implements Serializable {

	private static final long serialVersionUID = -695316351916662240L;
	/**
	 * The key is the target name, so this node holds at most one edge per target.
	 */
	private Map<String, Edge<S>> nodesEdges;
	private String name;
	private String label;
	private T nodeData;
	private Graph<T, S> graph;

	public Node(String name, Graph<T, S> graph) {
		this.graph = graph;
		this.name = name;
		this.nodesEdges = new HashMap<String, Edge<S>>();
	}

	public Edge<S> createEdge(String zu, S edgeData) {
		if (!this.nodesEdges.containsKey(zu)) {
			Edge<S> edge = new Edge<S>(this.name, zu, edgeData);
			addEdge(zu, edge);
			return edge;
		} else {
			throw new IllegalArgumentException("Edge " + this.name + " -> " + zu + " allready exists!");
		}
	}

	/**
	 * Overwrites any edge already stored for the same target.
	 */
	public void addEdge(String zu, Edge<S> e) {
		this.nodesEdges.put(zu, e);
	}

	public boolean isConnected(String zu) {
		return this.nodesEdges.containsKey(zu);
	}

	public Edge<S> getEdge(String zu) {
		if (isConnected(zu)) {
			return this.nodesEdges.get(zu);
		} else {
			return null;
		}
	}

	/**
	 * Counts this node's map entries: outgoing edges in a directed graph, while a shared
	 * undirected edge counts at both of its ends.
	 */
	public int getNodeDegree() {
		return this.nodesEdges.size();
	}

	public Collection<Edge<S>> getAllEdges() {
		return this.nodesEdges.values();
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Falls back to the name when no label was set.
	 */
	public String getLabel() {
		if (this.label == null)
			return this.name;
		else
			return this.label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public T getNodeData() {
		return this.nodeData;
	}

	public void setNodeData(T nodeData) {
		this.nodeData = nodeData;
	}

	/**
	 * Gibt alle Nachbarn untereinander in der Shell aus
	 */
	public void printNachbarn() {
		for (Map.Entry<String, Edge<S>> eintrag : this.nodesEdges.entrySet()) {
			System.out.print("Nachfolger: " + eintrag.getKey() + " ");
			Edge<S> k = eintrag.getValue();
			System.out.print("Daten: " + k.getEdgeData() + "   | ");
		}
	}

	/**
	 * @return Gibt alle nodes, die mit diesem verbunden sind
	 */
	public Collection<Node<T, S>> listNeighbors() {
		// Graph.listNeighbors checks isConnected against every node, so the cost grows with the
		// graph's node count, and the order follows the graph's insertion order.
		return this.graph.listNeighbors(this.name);
	}

	@Override
	public String toString() {
		return this.name;
	}

}
