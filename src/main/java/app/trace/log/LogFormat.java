/*
 * Empty formatter type whose shared INSTANCE loggers use by default.
 */
package app.trace.log;

public class LogFormat {
    public static final LogFormat INSTANCE = new LogFormat();
}
