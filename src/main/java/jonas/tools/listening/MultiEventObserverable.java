/*
 * Keeps a separate set of java.util.Observer objects for each event class and notifies only those
 * registered for the exact runtime class of an event. The manager for a class is created lazily on
 * first use by add, delete or notify. The plain Observer-style add and delete without an event
 * type always throw.
 */
package jonas.tools.listening;

import java.util.HashMap;
import java.util.Map;
import java.util.Observer;

public class MultiEventObserverable
{
	/**
	 * Keyed by exact class, so an event of a subclass does not reach observers registered for its
	 * superclass.
	 */
	private Map<Class<? extends NotificationEvent>, EventObserversManager> eventManagers = new HashMap<>();
		
	public void addObserver(Observer o, Class<? extends NotificationEvent> eventType)
	{
		EventObserversManager manager = getEventManager(eventType);
		manager.addObserver(o);		
	}
	
	/**
	 * A call with a single type resolves to the non-varargs overload above.
	 */
	public void addObserver(Observer o, Class<? extends NotificationEvent>... eventTypes)
	{
		for(Class<? extends NotificationEvent> et : eventTypes)
		{
			addObserver(o, et);
		}
	}

	@Deprecated
	public void addObserver(Observer o) 
	{
		throw new UnsupportedOperationException("MultiEventObserverable does only support Event-based Observer registration!");
	}
	
	public void deleteObserver(Observer o, Class<? extends NotificationEvent> eventType)
	{
		// Deleting for a type that was never used still creates and stores an empty manager.
		EventObserversManager manager = getEventManager(eventType);
		manager.deleteObserver(o);		
	}
	
	public void deleteObserver(Observer o, Class<? extends NotificationEvent>... eventTypes)
	{
		for(Class<? extends NotificationEvent> et : eventTypes)
		{
			deleteObserver(o, et);
		}
	}
	
	@Deprecated
	public void deleteObserver(Observer o) 
	{
		throw new UnsupportedOperationException("MultiEventObserverable does only support Event-based Observer unregistration!");
	}				
	
	public void notifyObservers(NotificationEvent event)
	{
		// Uses the event's runtime class, so the observers notified are those registered for
		// exactly that class.
		getEventManager(event.getClass()).notifyObservers(event);		
	}
		
	private EventObserversManager getEventManager(Class<? extends NotificationEvent> cls)
	{
		EventObserversManager manager = eventManagers.get(cls);
		
		if(manager == null)
		{
			manager = new EventObserversManager();
			eventManagers.put(cls, manager);
		}
		
		return manager;
	}
}
