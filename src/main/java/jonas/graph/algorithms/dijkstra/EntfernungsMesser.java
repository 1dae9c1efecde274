package jonas.graph.algorithms.dijkstra;

/**
 * Funktor, der die Entfernung zwischen zwei benachbarten Knoten misst. Der Aufrufer von
 * {@link Navigation#findRoute} kennt die Kantenart und liefert ihn mit.
 */
public interface EntfernungsMesser {

	/**
	 * @param start
	 *            Anfang der gesuchten Route
	 * @return Wert der Kante von von nach zu
	 */
	public float getKantenwert(String von, String zu, String start);
}
