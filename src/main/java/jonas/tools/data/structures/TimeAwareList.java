package jonas.tools.data.structures;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Note that this list does NOT support iteration! It only can be appended to and has an accumulate function instead!
 * This list does not support removals, iterations, etc.
 */
public class TimeAwareList<E> implements List<E> {

  private ListElement<E> head;
  private ListElement<E> tail;
  private @Deprecated int numberOfElements = 0;
  private ListElement<E> time;
  private boolean garbageCollect = false ;
  
  /**
   * @param garbageCollect if true all references prior to the last time accumulated to will be discarded
   */
  public TimeAwareList(boolean garbageCollect) {
    this.garbageCollect = garbageCollect;
  }
  
  public TimeAwareList() {
    this(true);
  }

  @Override
  public boolean add(E e) {
    ListElement<E> newElement = new ListElement<E>(e);
    if (head == null) {
      head = newElement;
      tail = newElement;
    } else {
      tail.setNextElement(newElement);
      newElement.setPreviousElement(tail);
      tail = newElement;
    }
    numberOfElements++ ;
    return true;
  }
  
  /**
   * Walks from the current head. After garbage collection, index 0 is the cursor element, not the
   * first element ever added.
   */
  public E get(int index) {
    ListElement<E> pointer = head;
    int i = 1;
    while (i <= index && pointer != null) {
      pointer = pointer.getNextElement();
      i++;
    }
    if (pointer != null) {
      return pointer.getElement();
    } else {
      throw new IndexOutOfBoundsException();
    }
  }
  
  /**
   * Accumulates all elements added after the minimum time on which the function is called back.
   * @return the number of accumulated elements
   */
  public int accumulate(long minT, Accumulator<E> accu) {
    if (head == null) {
      return 0;
    }
    if (time == null) {
      time = head;
    }
    // The cursor lives on between calls. If it sits at or after minT, it walks back to the
    // earliest element still at or after minT. Otherwise it walks forward.
    if (minT <= time.getTimestamp()) {
      while (minT <= time.getTimestamp()) { // if enough time has passed backwards
        ListElement<E> prv = time.getPreviousElement();
        if (prv == null) {
          break;
        } else if (prv.getTimestamp() < minT) {
          break;
        } else {
        time = prv;
        }
      }
    } else {
      while (minT > time.getTimestamp()) {
        ListElement<E> nxt = time.getNextElement();
        if (nxt == null) {
          // Every element is older than minT. Nothing is called back, and the list is not trimmed
          // on this path.
          return 0;
        } else {
          time = nxt;
        }
      }
    }
    // Example: timestamps 10, 20, 30 and minT 15 move the cursor to 20, call back 20 and 30, and
    // return 2. minT 40 returns 0.
    ListElement<E> pointer = time;
    int n = 0;
    while (pointer != null) {
      accu.accumulate(pointer.getElement());
      pointer = pointer.getNextElement();
      n ++ ;
    }
    // Unlinking the cursor's predecessor and moving head to the cursor leave earlier elements
    // unreachable. Later calls and get() can then never reach anything before this point, and
    // size() counts the n elements left.
    if (garbageCollect && time != null) {
      time.previousElement = null;
      head = time;
      numberOfElements = n;
    }
    return n ;
  }
  
  @Override
  public @Deprecated int size() {
    return numberOfElements;
  }

  @Override
  public boolean isEmpty() {
    return head == null;
  }

  @Override
  public boolean contains(Object o) {
    return indexOf(o) != - 1;
  }
  
  /**
   * @deprecated this performs iteration on this list, and is thus performance weak!
   */
  @Override
  public @Deprecated int indexOf(Object o) {
    ListElement<E> pointer = head;
    int i = 0;
    // Bounded by numberOfElements as well as by the end of the chain.
    while (i < numberOfElements && pointer != null) {
      if (equals(o, pointer.getElement())) {
        return i;
      }
      pointer = pointer.getNextElement();
      i ++ ;
    }
    return -1;
  }

  /**
   * Null-safe element comparison. A null argument matches only null elements.
   */
  private boolean equals(Object o, E e) {
    if (o == null) {
      return e == null;
    } else {
      return o.equals(e);
    }
  }

  @Override
  public boolean containsAll(Collection<?> c) {
    for (Object o : c) {
      if (!contains(o)) {
        return false;
      }
    }
    return true;
  }

  @Override
  public boolean addAll(Collection<? extends E> c) {
    boolean changed = false;
    for (E e : c) {
      changed = add(e) || changed;
    }
    return changed;
  }

  /** Not Supported! */
  @Override
  public boolean addAll(int index, Collection<? extends E> c) {
    throw new UnsupportedOperationException("This list only supports appending to the end!");
  }

  /** Not Supported! */
  @Override
  public Iterator<E> iterator() {
    throw new UnsupportedOperationException("This list supports accumulation instead of iteration!");
  }

  /** Not Supported Currentlys! */
  @Override
  public Object[] toArray() {
    throw new UnsupportedOperationException("Currenlty not supported by this list!");
  }

  /** Not Supported Currentlys! */
  @Override
  public <T> T[] toArray(T[] a) {
    throw new UnsupportedOperationException("Currentlys not supported by this list!");
  }

  /** Not Supported! */
  @Override
  public boolean remove(Object o) {
    throw new UnsupportedOperationException("This list does not allow for removal of data!");
  }

  /** Not Supported! */
  @Override
  public boolean removeAll(Collection<?> c) {
    throw new UnsupportedOperationException("This list does not allow for removal of data!");
  }

  /** Not Supported! */
  @Override
  public boolean retainAll(Collection<?> c) {
    throw new UnsupportedOperationException("This list does not allow for removal of data!");
  }

  /** Not Supported! */
  @Override
  public void clear() {
    throw new UnsupportedOperationException("This list does not allow for removal of data!");
  }

  /** Not Supported! */
  @Override
  public E set(int index, E element) {
    throw new UnsupportedOperationException("This list only supports appending to the end!");
  }

  /** Not Supported! */
  @Override
  public void add(int index, E element) {
    throw new UnsupportedOperationException("This list only supports appending to the end!");
  }

  /** Not Supported! */
  @Override
  public E remove(int index) {
    throw new UnsupportedOperationException("This list does not allow for removal of data!");
  }

  /** Not Supported Currentlys! */
  @Override
  public int lastIndexOf(Object o) {
    throw new UnsupportedOperationException("Currentlys not supported by this list!");
  }

  /** Not Supported! */
  @Override
  public ListIterator<E> listIterator() {
    throw new UnsupportedOperationException("This list supports accumulation instead of iteration!");
  }

  /** Not Supported! */
  @Override
  public ListIterator<E> listIterator(int index) {
    throw new UnsupportedOperationException("This list supports accumulation instead of iteration!");
  }

  /** Not Supported Currentlys! */
  @Override
  public List<E> subList(int fromIndex, int toIndex) {
    throw new UnsupportedOperationException("Currenlty not supported by this list!");
  }

  /**
   * Callback given each element from accumulate, oldest first.
   */
  public interface Accumulator<E> {
    public void accumulate(E element);
  }
  
  private static class ListElement<E> {
    private E element;
    private long timestamp;
    private ListElement<E> nextElement;
    private ListElement<E> previousElement;
    
    public ListElement(E element) {
      this.element = element;
      // Stamped when the element is created, so timestamps follow the order of add calls on this
      // list.
      this.timestamp = System.currentTimeMillis();
      this.nextElement = null;
      this.previousElement = null;
    }
    
    public long getTimestamp() {
      return this.timestamp;
    }
    
    public E getElement() {
      return element;
    }
    
    public void setElement(E element) {
      this.element = element;
    }
    
    public ListElement<E> getNextElement() {
      return nextElement;
    }
    
    public void setNextElement(ListElement<E> nextElement) {
      this.nextElement = nextElement;
    }
    
    public ListElement<E> getPreviousElement() {
      return previousElement;
    }

    public void setPreviousElement(ListElement<E> previousElement) {
      this.previousElement = previousElement;
    }
  }
}
