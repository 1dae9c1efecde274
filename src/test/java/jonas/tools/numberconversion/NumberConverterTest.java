/*
 * Checks NumberConverter between hexadecimal, binary and decimal BigInteger values. Cases include
 * mixed-case hex digits, a round trip through a 30-digit number, zero, and the error for a digit
 * outside the base.
 */
package jonas.tools.numberconversion;

import static org.junit.Assert.*;

import java.math.BigInteger;

import org.junit.Test;

public class NumberConverterTest {

	@Test
	public void hexAndBinaryToDecimalAndBack() {
		// For example, "fF" is 15 × 16 + 15 = 255.
		assertEquals(new BigInteger("255"), NumberConverter.convertToDec(new HexNumberString("fF")));
		assertEquals(new BigInteger("10"), NumberConverter.convertToDec(new BinaryNumberString("1010")));
		BigInteger big = new BigInteger("123456789012345678901234567890");
		// The empty HexNumberString only picks the target base. The result is expected in
		// upper-case digits, and zero is expected as "0".
		NumberString hex = NumberConverter.convertFromDec(big, new HexNumberString(""));
		assertEquals("18EE90FF6C373E0EE4E3F0AD2", hex.toString());
		assertEquals(big, NumberConverter.convertToDec(hex));
		assertEquals("1010", NumberConverter.convertFromDec(BigInteger.TEN, new BinaryNumberString("")).toString());
		assertEquals("0", NumberConverter.convertFromDec(BigInteger.ZERO, new HexNumberString("")).toString());
	}

	@Test
	public void digitOutsideTheBaseThrows() {
		try {
			NumberConverter.convertToDec(new BinaryNumberString("102"));
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().contains("not a Digit of the Base 2"));
		}
		try {
			NumberConverter.convertToDec(new HexNumberString("1G"));
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().contains("not a Digit of the Base 16"));
		}
	}
}
