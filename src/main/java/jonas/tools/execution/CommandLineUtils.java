/*
 * Starts external processes through Runtime.exec and forwards their output. With print set,
 * printProcessOutput hands stdout and stderr to printOutput, which reads each on its own thread,
 * optionally echoes lines with a "> " or "! " prefix, and passes every line to the observers
 * inherited from EventObserversManager, paired with notificationAttribute when one is set. Without
 * print but with waitFor, both streams are drained and dropped so the wait can end. The Process is
 * returned either still running or, with waitFor, finished.
 */
package jonas.tools.execution;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Arrays;

import jonas.tools.data.structures.Pair;
import jonas.tools.listening.EventObserversManager;

public class CommandLineUtils extends EventObserversManager {

  private Object notificationAttribute;
  private boolean consolePrinting = true;
  private boolean consoleErrorPrinting = true;
  
  public Process executeCommand(String command) throws IOException, InterruptedException {
    // Returns at once without waiting, and echoes and forwards the output.
    return executeCommand(command, false, true);
  }
  
  public Process executeCommand(String command, boolean waitFor, boolean print) throws IOException, InterruptedException {
    System.out.println("Executing: " + command);
    Runtime rt = Runtime.getRuntime();
    // exec(String) splits the command on whitespace, so an argument containing spaces is not kept
    // whole; the array overload below keeps each element as one argument.
    Process p = rt.exec(command);
    if (print) {
      printProcessOutput(p);
    } else if (waitFor) {
      discardProcessOutput(p);
    }
    if (waitFor) {
      // The reader threads are already running at this point, so unread output does not hold up
      // the wait.
      p.waitFor();
    }
    return p;
  }
  
  public Process executeCommand(String[] commandArray, boolean waitFor, boolean print) throws IOException, InterruptedException {
    System.out.println("Executing: " + Arrays.toString(commandArray));
    Runtime rt = Runtime.getRuntime();
    Process p = rt.exec(commandArray);
    if (print) {
      printProcessOutput(p);
    } else if (waitFor) {
      discardProcessOutput(p);
    }
    if (waitFor) {
      p.waitFor();
    }
    return p;
  }
  
  private void printProcessOutput(Process proc) throws IOException {
    InputStreamReader isr = new InputStreamReader(new BufferedInputStream(proc.getInputStream()));
    BufferedReader br = new BufferedReader(isr);
    // Both readers run at the same time on separate threads; stdout echo follows consolePrinting
    // and stderr echo follows consoleErrorPrinting as they stand when this runs.
    printOutput(br, "> ", consolePrinting);
    InputStreamReader esr = new InputStreamReader(new BufferedInputStream(proc.getErrorStream()));
    BufferedReader er = new BufferedReader(esr);
    printOutput(er, "! ", consoleErrorPrinting);
  }

  /**
   * Nobody reads the output while the caller waits, so it is read and dropped on threads of their
   * own; a full pipe would stop the process.
   */
  private void discardProcessOutput(Process proc) {
    for (final InputStream in : new InputStream[] { proc.getInputStream(), proc.getErrorStream() }) {
      new Thread(new Runnable() {
        @Override
        public void run() {
          try {
            in.transferTo(OutputStream.nullOutputStream());
          } catch (IOException e) {
            System.out.println("Reading proc output crashed: " + e.getMessage());
          }
        }
      }).start();
    }
  }

  @Deprecated
  public void printOutput(final BufferedReader br, final String prefix) {
    printOutput(br, prefix, consolePrinting);
  }
  
  /**
   * The flag is fixed per call, so later setConsolePrinting calls do not change readers already
   * started, while notificationAttribute is read again for every line.
   */
  public void printOutput(final BufferedReader br, final String prefix, final boolean consolePrinting) {
    Runnable runner = new Runnable() {
      @Override
      public void run() {
        try {
          String s;
          while ((s = br.readLine()) != null) {
            if (consolePrinting) {
              System.out.println(prefix + s);
            }
            if (notificationAttribute != null) {
              // With an attribute set, observers get a Pair of the line and the attribute, e.g.
              // ("done", tag); otherwise they get the bare line.
              notifyObservers(new Pair(s, notificationAttribute));
            } else {
              notifyObservers(s);
            }
          }
        } catch (Exception e) {
          System.out.println("Reading proc output crashed: " + e.getMessage());
        } finally {
          try {
            // Runs whether reading reached end of stream or stopped on an exception, so the reader
            // is always released.
            br.close();
          } catch (IOException e) {
          }
        }
      }
    };
    Thread t = new Thread(runner);
    t.start();
  }

  public void setNotificationAttribute(Object atr) {
    this.notificationAttribute = atr;
  }

  public Object getNotificationAttribute() {
    return notificationAttribute;
  }

  public boolean isConsolePrinting() {
    return consolePrinting;
  }

  public void setConsolePrinting(boolean consolePrinting) {
    this.consolePrinting = consolePrinting;
  }

  public boolean isConsoleErrorPrinting() {
    return consoleErrorPrinting;
  }

  public void setConsoleErrorPrinting(boolean consoleErrorPrinting) {
    this.consoleErrorPrinting = consoleErrorPrinting;
  }
}
