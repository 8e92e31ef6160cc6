/*
 * Plain stand-in for the host platform: a logger that writes to standard error. info fills each
 * {} with the next argument in order.
 */
package kd.ebg.egf.common.log;

public class EBGLogger {
    private static final EBGLogger instance = new EBGLogger("");
    private final String name;

    private EBGLogger(String name) {
        this.name = name;
    }

    public static EBGLogger getInstance() {
        return instance;
    }

    public EBGLogger getLogger(Class<?> clazz) {
        return new EBGLogger(clazz.getSimpleName());
    }

    public void info(String format, Object... args) {
        StringBuilder text = new StringBuilder();
        int from = 0;
        for (Object arg : args) {
            int at = format.indexOf("{}", from);
            if (at < 0) {
                break;
            }
            text.append(format, from, at).append(arg);
            from = at + 2;
        }
        System.err.println("[INFO] " + name + " - " + text.append(format.substring(from)));
    }

    public void error(String message, Throwable e) {
        System.err.println("[ERROR] " + name + " - " + message + " (" + e + ")");
    }
}
