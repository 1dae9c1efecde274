package jonas.tools.numberconversion;

import java.util.Vector;

/**
 * A number written as digits of a base, as NumberConverter reads and writes it.
 */
public interface NumberString {

	public int base();

	/** value of one digit of this base */
	public int intValue(String singleDigit);

	/** digit of this base for a value below the base */
	public String bBaseValue(int singleDigit);

	public int length();

	public String getDigit(int index);

	/** replaces the digits by those of the given values, most significant first */
	public void convertIntegers2NumberString(Vector<Integer> v);
}
