/*
 * Checks CaseInsensitiveString equality, hashing and subSequence, and TimeAwareList. TimeAwareList
 * stamps each added element with the time it was added. Its accumulate passes the elements added
 * from a given time on to a consumer and returns their count. By default accumulate also drops the
 * earlier elements; built with false, it keeps them.
 */
package jonas.tools.data.structures;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class StructuresTest {

	@Test
	public void caseInsensitiveStringsAreEqualAndHashAlike() {
		CaseInsensitiveString s = new CaseInsensitiveString("Hello");
		assertTrue(s.equals(new CaseInsensitiveString("hELLO")));
		// equals also accepts a plain String, compared ignoring case.
		assertTrue(s.equals("HELLO"));
		assertFalse(s.equals("Hell"));
		assertFalse(s.equals(null));
		Set<CaseInsensitiveString> set = new HashSet<CaseInsensitiveString>();
		set.add(s);
		// The hash has to ignore case as well, or the set would not find the differently cased
		// string.
		assertTrue(set.contains(new CaseInsensitiveString("hello")));
		assertEquals("ell", s.subSequence(1, 4));
	}

	/** a, b, c, d added a few milliseconds apart; returns the time b was added */
	private long fill(TimeAwareList<String> list) throws InterruptedException {
		list.add("a");
		// The sleeps separate the stamps, so t falls after a's stamp and no later than b's.
		Thread.sleep(5);
		long t = System.currentTimeMillis();
		list.addAll(Arrays.asList("b", "c"));
		Thread.sleep(5);
		list.add("d");
		return t;
	}

	private List<String> accumulate(TimeAwareList<String> list, long minT) {
		final List<String> seen = new LinkedList<String>();
		int n = list.accumulate(minT, seen::add);
		assertEquals(seen.size(), n);
		return seen;
	}

	@Test
	public void accumulateFromATimeOnDiscardingEarlierElements() throws Exception {
		TimeAwareList<String> list = new TimeAwareList<String>();
		long t = fill(list);
		assertEquals(4, list.size());
		assertEquals(Arrays.asList("b", "c", "d"), accumulate(list, t));
		// Accumulating from t dropped "a", so "b" is now first and a later call from 0 returns
		// only the three left.
		assertEquals("b", list.get(0));
		assertEquals(Arrays.asList("b", "c", "d"), accumulate(list, 0));
		// A time one second ahead matches nothing and the count is 0.
		assertEquals(Arrays.asList(), accumulate(list, System.currentTimeMillis() + 1000));
	}

	@Test
	public void accumulateWithoutDiscardingWalksBack() throws Exception {
		TimeAwareList<String> list = new TimeAwareList<String>(false);
		long t = fill(list);
		assertEquals(Arrays.asList("b", "c", "d"), accumulate(list, t));
		// Without discarding, the earlier call left "a" in place.
		assertEquals(Arrays.asList("a", "b", "c", "d"), accumulate(list, 0));
		assertEquals("a", list.get(0));
		assertEquals(2, list.indexOf("c"));
		assertTrue(list.contains(null) == false);
	}
}
