package jonas.tools.execution;

/**
 * Runs shell commands through CommandLineUtils, printing their output.
 */
public class CmdOperations {

  public static boolean isWindows() {
    return System.getProperty("os.name").toLowerCase().startsWith("windows");
  }

  public static void execute(String command) {
    execute(command, false);
  }

  /**
   * A command that cannot be started is only printed.
   */
  public static void execute(String command, boolean waitFor) {
    try {
      new CommandLineUtils().executeCommand(command, waitFor, true);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The same with the program and each argument apart, as none is split on whitespace.
   */
  public static void execute(String[] command, boolean waitFor) {
    try {
      new CommandLineUtils().executeCommand(command, waitFor, true);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
