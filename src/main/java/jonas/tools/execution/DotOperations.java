/*
 * On Windows, renders a Graphviz dot file to a GIF and then opens the image; elsewhere it only
 * prints a note.
 */
package jonas.tools.execution;

public class DotOperations extends CmdOperations {
  
  public static boolean waitForImageEditor = false;
  
  /**
   * FIXME library dependent.
   */
  public static void callDot(String filename) {
    if (isWindows()) {
      // Both files sit in the working directory, e.g. "graph" gives user.dir\graph.gif.
      String path = System.getProperties().getProperty("user.dir") + "\\";
      // Argument lists, so a path with spaces stays one argument.
      execute(new String[] { "cmd", "/c", "dot", "-Tgif", "-o", path + filename + ".gif", path + filename }, false);
      execute(new String[] { "cmd", "/c", path + filename + ".gif" }, waitForImageEditor);
    } else {
      System.out.println("Note: Dot file " + filename + " must be manually converted to gif image!");
    }
  }
}
