package jonas.tools.data.structures;

/**
 * Two values held together, e.g. a value with its label.
 */
public class Pair<A, B> {

  private A one;
  private B two;

  public Pair(A one, B two) {
    this.one = one;
    this.two = two;
  }

  public A getOne() {
    return one;
  }

  public B getTwo() {
    return two;
  }
}
