package jonas.gui.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jonas.tools.command.Command;

/**
 * ActionListener that calls a Command class when event is called,
 * using class.newInstance() and calling execute().
 * 
 *
 */
public class CommandListener implements ActionListener {
	
	private String commandPackage;
	
	/**
	 * Create a new CommandListener
	 * 
	 * @param commandPackage package or class name prefix that is combined with the event.getActionCommand() for creating a new instance
	 */
	public CommandListener(String commandPackage){
		this.commandPackage = commandPackage;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String actionCmd = e.getActionCommand();
		System.out.println("Invoked: " + actionCmd);
		// Any failure is only printed and never passed to the caller. This covers a missing class,
		// a Command without a public no-arg constructor, or an error in execute().
		try {
			// The names are joined as plain strings, so a package prefix needs its trailing dot;
			// e.g. "a.b." plus "Save" loads class a.b.Save.
			Class<?> cls = Class.forName(commandPackage+actionCmd);
			Command cmd = (Command)cls.newInstance();
			cmd.execute();
		} catch (Exception e1) {
			System.out.println("problematic command: "+actionCmd+" -> "+e1.getMessage());
			e1.printStackTrace();
		}
	}

}
