package jonas.logging;

import java.io.File;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.log4j.PropertyConfigurator;

/**
 * A class for logging.  It has static methods for logging with log4j.
 *
 */
public class LogManager {
    static {
    	// The path is resolved against the working directory; without the file, log4j is left
    	// unconfigured.
    	File f = new File("log4j.properties");
    	if(f.exists()){
    		PropertyConfigurator.configure("log4j.properties");
    	}else{
    		System.out.println("WARNING: log4j.properties does not exist!");
    	}
    }

    /* A Map of Classes with associated Loggers */
    private static Map<Class, Logger> loggers = new HashMap<Class, Logger>();

    /* Helper Method, gets Log4j Logger */
    private static synchronized Logger getLogger(Class c) {
        if(loggers.containsKey(c))
            return loggers.get(c);
        Logger logger = Logger.getLogger(c);
        loggers.put(c, logger);
        return logger;
    }

    /* variables for dialog popups */
    public static boolean displayErrorPopups = false;
    public static boolean displayInfoPopups = false;
    
    /* Log E-Traces to logger? */
    public static boolean logTraces = true; 

    public static void log(String message, Level logLevel, Class originClass) {
        log(message, logLevel, originClass, null);
    }

    /**
     * Log a message to the right logger.
     *
     *
     * @param message What do you want to log today?
     * @param logLevel Level of logging
     * @param originClass In what class did this happen?
     * @param cause Any possible exception you really have to log?
     */
    public static void log(String message, Level logLevel,
    		               Class originClass, Throwable cause) 
    {
        Logger logger = getLogger(originClass);
        
        /* Log message */
        if (logLevel.intValue() >= Level.WARNING.intValue()) {
            logger.error(message);
            if (displayErrorPopups)
                displayErrorDialog(message);
        }else if (logLevel.intValue() == Level.INFO.intValue()) { // INFO
            logger.info(message);
            if (displayInfoPopups)
                displayInfoDialog(message);
        }else
            logger.debug(message);

        /* Log Exception */
        if (cause != null ) {
        	// The trace is written line by line to the same logger at ERROR; the PrintWriter
        	// flushes on each println.
        	if(logTraces){
	            logger.error("Fehler aufgetreten: " + cause.getMessage() +
	                         " <- " + cause.getClass());
	            cause.printStackTrace
	                    (new PrintWriter
	                    (new LogWriter(logger, Priority.ERROR), true));
        	}
        }
    }

    /**
     * Display a graphical info dialog
     *
     * @param message Message to be displayed
     */
    public static void displayInfoDialog(final String message) {
        displayDialog(message, "Information", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Display a graphical error dialog
     *
     * @param message Message to be displayed
     */
    protected static void displayErrorDialog(final String message) {
        displayDialog(message, "Fehler", JOptionPane.ERROR_MESSAGE);
    }
    
    private static void displayDialog(final String message, final String title, final int type){
    	// From the EDT or the registered main thread, the dialog is shown directly and blocks the
    	// caller until closed. Other threads queue it and return at once.
    	if(!SwingUtilities.isEventDispatchThread() && !inMainThread()){
        	SwingUtilities.invokeLater(new Runnable(){
				@Override
				public void run() {
					JOptionPane.showMessageDialog(null, message, title, type);
				}
        	});
        } else {
        	JOptionPane.showMessageDialog(null, message, title, type);
        }
    }
    
    private static Thread theMainThread = null;

    /**
     * The LogManager shows message dialogs directly when called from the EventDispatchThread
     * or the registered main thread; from any other thread the dialog is passed to the
     * EventDispatchThread via invokeLater.
     * 
     * The registerMainThread() method has to be called by the applicaton start routine to register
     * the MainThread.
     */
    public static void registerMainThread(){
        theMainThread = Thread.currentThread();
    }
    
    private static boolean inMainThread(){
        // Null until registerMainThread() is called, so before that only the EDT shows dialogs
        // synchronously.
        return (theMainThread != null && Thread.currentThread().equals(theMainThread));
    }

    @Deprecated
    public static void log(Object msg) {
        if (msg != null) {
            // Logged at FINE, so it ends up as debug output.
            log(msg.toString(), Level.FINE, LogManager.class);
        }
    }

    /**
     * Matching ignores case. "INFO", "CONFIG" and any unknown name give INFO, and a null string
     * throws NullPointerException.
     */
    public static Level parseLevel(final String s) {
        if (s.equalsIgnoreCase("FINE"))
            return Level.FINE;
        if (s.equalsIgnoreCase("FINER"))
            return Level.FINER;
        if (s.equalsIgnoreCase("FINEST"))
            return Level.FINEST;
        if (s.equalsIgnoreCase("WARNING"))
            return Level.WARNING;
        if (s.equalsIgnoreCase("SEVERE"))
            return Level.SEVERE;
        if (s.equalsIgnoreCase("ALL"))
            return Level.ALL;

        return Level.INFO;
    }

    public static String getLevelName(final Integer levelValue) {
        // Level.parse also accepts numeric strings, e.g. 900 gives "WARNING".
        return Level.parse(levelValue.toString()).getName();
    }

    public static void main(String arg[]) {
        log("Dies ist eine Information", Level.INFO, LogManager.class);
        log("Dies ist eine DEBUG Information", Level.FINE, LogManager.class);
        log("Dies ist eine Fehlermeldung", Level.WARNING, LogManager.class);
        try {
            throw (new RuntimeException("Something bad happend!"));
        } catch (Exception e) {
            log("Dies ist ein Fehler mit trace", Level.SEVERE, LogManager.class, e);
        }
    }
}
