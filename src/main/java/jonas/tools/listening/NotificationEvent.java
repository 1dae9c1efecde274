package jonas.tools.listening;

/**
 * Base class of the events that MultiEventObserverable hands to the observers of their class.
 */
public class NotificationEvent
{
}
