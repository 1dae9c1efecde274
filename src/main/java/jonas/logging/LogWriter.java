package jonas.logging;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

import java.io.Writer;

/**
 * A Writer that logs each line written to it to the logger at the given priority.
 */
public class LogWriter extends Writer {

    private Logger logger;
    private Priority priority;
    private StringBuilder line = new StringBuilder();

    public LogWriter(Logger logger, Priority priority) {
        this.logger = logger;
        this.priority = priority;
    }

    @Override
    public void write(char[] cbuf, int off, int len) {
        for (int i = off; i < off + len; i++) {
            char c = cbuf[i];
            if (c == '\n') {
                logLine();
            } else if (c != '\r') {
                line.append(c);
            }
        }
    }

    private void logLine() {
        logger.log(priority, line.toString());
        line.setLength(0);
    }

    @Override
    public void flush() {
    }

    /**
     * Logs what is left of an unfinished line.
     */
    @Override
    public void close() {
        if (line.length() > 0) {
            logLine();
        }
    }
}
