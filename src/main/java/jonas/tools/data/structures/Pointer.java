package jonas.tools.data.structures;

/**
 * A settable reference, so that anonymous listeners can hand a result back to their method.
 */
public class Pointer<T> {

  private T object;

  public Pointer() {
  }

  public Pointer(T object) {
    this.object = object;
  }

  public T getObject() {
    return object;
  }

  public void setObject(T object) {
    this.object = object;
  }
}
