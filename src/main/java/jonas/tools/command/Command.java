package jonas.tools.command;

/**
 * A single action, run by the database viewer's tree and by CommandListener.
 */
public interface Command {

	public void execute();
}
