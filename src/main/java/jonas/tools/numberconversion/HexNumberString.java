/*
 * Base-16 digit mapping between the single-character strings 0 to 9 and A to F and their values 0
 * to 15. NumberConverter uses it through the NumberString methods.
 */
package jonas.tools.numberconversion;

public class HexNumberString extends AbstractNumberString {

	public HexNumberString(String s) {
		super(s);
	}

	public int base() {
		return 16;
	}

	public int intValue(String singleDigit) {
		// Upper-casing first lets lowercase digits match, so "a" yields 10; anything that is not
		// exactly one hex character throws.
		singleDigit = singleDigit.toUpperCase();

		if (singleDigit.compareTo("0") == 0)
			return 0;
		if (singleDigit.compareTo("1") == 0)
			return 1;
		if (singleDigit.compareTo("2") == 0)
			return 2;
		if (singleDigit.compareTo("3") == 0)
			return 3;
		if (singleDigit.compareTo("4") == 0)
			return 4;
		if (singleDigit.compareTo("5") == 0)
			return 5;
		if (singleDigit.compareTo("6") == 0)
			return 6;
		if (singleDigit.compareTo("7") == 0)
			return 7;
		if (singleDigit.compareTo("8") == 0)
			return 8;
		if (singleDigit.compareTo("9") == 0)
			return 9;
		if (singleDigit.compareTo("A") == 0)
			return 10;
		if (singleDigit.compareTo("B") == 0)
			return 11;
		if (singleDigit.compareTo("C") == 0)
			return 12;
		if (singleDigit.compareTo("D") == 0)
			return 13;
		if (singleDigit.compareTo("E") == 0)
			return 14;
		if (singleDigit.compareTo("F") == 0)
			return 15;

		// Reached for inputs such as "G", "10" or an empty string.
		throw new RuntimeException("intValue: The NumberString " + singleDigit
				+ " is not a Digit of the Base " + this.base());
	}

	/**
	 * Inverse of intValue, so 10 gives "A" and 15 gives "F"; a negative value or one of 16 or more
	 * throws, so callers must pass remainders of a division by 16.
	 */
	public String bBaseValue(int singleDigit) {
		if (singleDigit == 0)
			return "0";
		if (singleDigit == 1)
			return "1";
		if (singleDigit == 2)
			return "2";
		if (singleDigit == 3)
			return "3";
		if (singleDigit == 4)
			return "4";
		if (singleDigit == 5)
			return "5";
		if (singleDigit == 6)
			return "6";
		if (singleDigit == 7)
			return "7";
		if (singleDigit == 8)
			return "8";
		if (singleDigit == 9)
			return "9";
		if (singleDigit == 10)
			return "A";
		if (singleDigit == 11)
			return "B";
		if (singleDigit == 12)
			return "C";
		if (singleDigit == 13)
			return "D";
		if (singleDigit == 14)
			return "E";
		if (singleDigit == 15)
			return "F";

		throw new RuntimeException("bBaseValue: The Digit " + singleDigit
				+ " is not a SingleDigit of the Base " + this.base());
	}
}
