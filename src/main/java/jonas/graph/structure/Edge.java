package jonas.graph.structure;

import java.io.Serializable;

/**
 * Kante des {@link Graph}en von einem Knoten zu einem anderen, mit ihren Daten (z.B. dem Gewicht).
 * Gleichheit ist Identitaet, da Graph.getNumberOfEdges die Kanten als Schluessel zaehlt.
 */
public class Edge<S> implements Serializable {

	private static final long serialVersionUID = 3094785960519226481L;
	private String von;
	private String zu;
	private S edgeData;

	public Edge(String von, String zu, S edgeData) {
		this.von = von;
		this.zu = zu;
		this.edgeData = edgeData;
	}

	public S getEdgeData() {
		return this.edgeData;
	}
}
