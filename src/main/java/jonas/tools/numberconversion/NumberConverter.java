/*
 * Converts between NumberString digit strings in any base and BigInteger values. convertToDec adds
 * up each digit times a power of the base; convertFromDec fills the given NumberString by repeated
 * division and overwrites its old digits.
 */
package jonas.tools.numberconversion;

import java.math.BigInteger;
import java.util.Vector;

public class NumberConverter {
	
	private static boolean trace = false;
	
	/**
	 * Converts the NumberString to its decimal value as BigInteger
	 */
	public static BigInteger convertToDec(NumberString num){
		BigInteger decimal = BigInteger.ZERO;
		// j is the power of the leftmost digit; for example, hex "1F" gives 1*16^1 + 15*16^0 = 31.
		long j= num.length()-1;
		for (int i=0;i<num.length();i++){
			BigInteger wertigkeit = pow(num.base(),j);
			BigInteger m=toBigInt(num.intValue(num.getDigit(i)));
			BigInteger val=wertigkeit.multiply(m);
			if (trace) System.out.println("Wertigkeit: "+ wertigkeit + " (j =" + j +" ) -> " + val);
			decimal=decimal.add(val);
			j--;
		}
		return decimal;
	}
	
	/**
	 * Converts a BigInteger into the given NumberString, using its Base
	 */
	public static NumberString convertFromDec(BigInteger dec,NumberString n){
		Vector<Integer> Reste = new Vector<Integer>(1,1);
		BigInteger zahl=dec;
		BigInteger div =BigInteger.ZERO;
		BigInteger rest = BigInteger.ZERO;
		// The do-while always emits at least one digit, so zero becomes "0". For example, 31 in
		// base 16 gives remainder 15, then 1; prepending them gives [1, 15], which is "1F".
		do{
			div=zahl.divide(toBigInt(n.base()));
			rest=zahl.remainder(toBigInt(n.base()));
			Reste.add(0,rest.intValue());
			zahl=div;
		}while(div.compareTo(BigInteger.ZERO)!=0);
		if (trace) System.out.println("Reste: "+Reste);
		n.convertIntegers2NumberString(Reste);
		return n;
	}
	
	
	private static BigInteger toBigInt(Integer i){
		return new BigInteger(i.toString());
	}
	
	/**
	 * Multiplies by base exponent times, so an exponent of 0 yields 1.
	 */
	private static BigInteger pow(Integer base, long exponent){
		BigInteger erg = BigInteger.ONE;
		for (long i=0;i<exponent;i++)
			erg = erg.multiply(new BigInteger(base.toString()));
		return erg;
	}
}
