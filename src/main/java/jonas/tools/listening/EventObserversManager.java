package jonas.tools.listening;

import java.util.Observable;

/**
 * An Observable that reaches every observer on each notification.
 */
@SuppressWarnings("deprecation")
public class EventObserversManager extends Observable
{
	@Override
	public void notifyObservers(Object arg)
	{
		setChanged();
		super.notifyObservers(arg);
	}
}
