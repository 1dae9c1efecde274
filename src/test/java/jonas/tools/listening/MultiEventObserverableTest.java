/*
 * Checks that MultiEventObserverable delivers an event only to observers registered for its exact
 * class. It also checks that one observer can hold several classes and be removed from all of them
 * at once, and that the untyped Observable-style methods throw.
 */
package jonas.tools.listening;

import static org.junit.Assert.*;

import java.util.LinkedList;
import java.util.List;
import java.util.Observer;

import org.junit.Test;

/**
 * java.util.Observer is deprecated since Java 9.
 */
@SuppressWarnings("deprecation")
public class MultiEventObserverableTest {

	static class Saved extends NotificationEvent {
	}

	static class SavedAs extends Saved {
	}

	static class Closed extends NotificationEvent {
	}

	@SuppressWarnings("unchecked")
	@Test
	public void deliversOnlyToObserversOfTheExactClass() {
		MultiEventObserverable events = new MultiEventObserverable();
		List<Object> saved = new LinkedList<Object>();
		List<Object> both = new LinkedList<Object>();
		Observer onSaved = (o, arg) -> saved.add(arg);
		Observer onBoth = (o, arg) -> both.add(arg);
		events.addObserver(onSaved, Saved.class);
		events.addObserver(onBoth, Saved.class, Closed.class);
		Saved s = new Saved();
		Closed c = new Closed();
		events.notifyObservers(s);
		// SavedAs extends Saved, yet neither list is expected to receive it, so delivery does not
		// follow subclassing.
		events.notifyObservers(new SavedAs());
		events.notifyObservers(c);
		assertEquals(List.of(s), saved);
		assertEquals(List.of(s, c), both);
		events.deleteObserver(onBoth, Saved.class, Closed.class);
		events.notifyObservers(s);
		assertEquals(List.of(s, s), saved);
		// onBoth was removed, so its list keeps only the two events from before.
		assertEquals(2, both.size());
	}

	@Test
	public void untypedRegistrationThrows() {
		MultiEventObserverable events = new MultiEventObserverable();
		try {
			events.addObserver((o, arg) -> {});
			fail();
		} catch (UnsupportedOperationException expected) {
		}
		try {
			events.deleteObserver((o, arg) -> {});
			fail();
		} catch (UnsupportedOperationException expected) {
		}
	}
}
