package jonas.tools.data.structures;

import java.util.HashMap;

/**
 * A HashMap whose get creates a missing entry through its EntryCreator and keeps it.
 */
public class LazyHashMap<K, V> extends HashMap<K, V> {

  private static final long serialVersionUID = 4518369277465206640L;

  private EntryCreator<K, V> entryCreator;

  public LazyHashMap(EntryCreator<K, V> entryCreator) {
    this.entryCreator = entryCreator;
  }

  @SuppressWarnings("unchecked")
  @Override
  public V get(Object key) {
    if (!containsKey(key)) {
      put((K) key, entryCreator.createEntry((K) key));
    }
    return super.get(key);
  }

  public interface EntryCreator<K, V> {
    public V createEntry(K key);
  }
}
