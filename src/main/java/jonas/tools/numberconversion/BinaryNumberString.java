/*
 * Base-2 digit mapping: turns the strings "0" and "1" into their values and back, and throws
 * RuntimeException for anything else.
 */
package jonas.tools.numberconversion;

public class BinaryNumberString extends AbstractNumberString {

	public BinaryNumberString(String s) {
		super(s);
	}

	public int base() {
		return 2;
	}

	public int intValue(String singleDigit) {
		// Upper-casing has no effect on valid binary digits; an empty or multi-character string
		// falls through to the exception.
		singleDigit = singleDigit.toUpperCase();
		if (singleDigit.compareTo("0") == 0)
			return 0;
		if (singleDigit.compareTo("1") == 0)
			return 1;
		throw new RuntimeException("intValue: The NumberString " + singleDigit
				+ " is not a Digit of the Base " + this.base());
	}

	public String bBaseValue(int singleDigit) {
		if (singleDigit == 0)
			return "0";
		if (singleDigit == 1)
			return "1";

		throw new RuntimeException("bBaseValue: The Digit " + singleDigit
				+ " is not a SingleDigit of the Base " + this.base());
	}
}
