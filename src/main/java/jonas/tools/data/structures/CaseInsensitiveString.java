/*
 * Wraps a string so equality and hashing ignore letter case, while length, charAt and subSequence
 * read the wrapped text unchanged.
 */
package jonas.tools.data.structures;

public class CaseInsensitiveString implements CharSequence {
  
  private String wraped;
  
  public CaseInsensitiveString(String original) {
    this.wraped = original;
  }

  @Override
  public boolean equals(Object anObject) {
    if (wraped == null) {
      return anObject == null;
    } else {
      if (anObject == null) {
        return false;
      } else {
        // Compares against the other object's toString(), so a plain String "ABC" matches a
        // wrapper of "abc".
        return wraped.equalsIgnoreCase(anObject.toString());
      }
    }
  }
  
  @Override
  public int hashCode() {
    // Upper-casing first gives "abc" and "ABC" the same hash; a null wrap hashes to 0.
    return wraped == null ? 0 : wraped.toUpperCase().hashCode();
  }
  
  @Override
  public String toString() {
    return wraped;
  }

  @Override
  public int length() {
    return wraped.length();
  }

  @Override
  public char charAt(int index) {
    return wraped.charAt(index);
  }

  @Override
  public CharSequence subSequence(int start, int end) {
    return wraped.subSequence(start, end);
  }
}
