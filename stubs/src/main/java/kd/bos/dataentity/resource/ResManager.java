/*
 * Plain stand-in for the host platform: the host looks localized strings up by their id; this
 * stand-in returns the Chinese text it is given.
 */
package kd.bos.dataentity.resource;

public class ResManager {
    public static String loadKDString(String text, String id, String project, Object... args) {
        return text;
    }
}
