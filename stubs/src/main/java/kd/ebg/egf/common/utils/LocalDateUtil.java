/*
 * Plain stand-in for the host platform: date helpers. formatDate gives the bank's yyyyMMdd form.
 */
package kd.ebg.egf.common.utils;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;

/**
 * formatDate drops any time of day, and date2LocalDateTime converts in the JVM's default zone.
 */
public class LocalDateUtil {
    private static final DateTimeFormatter yyyyMMdd = DateTimeFormatter.ofPattern("yyyyMMdd");

    public static String formatDate(LocalDate date) {
        return date.format(yyyyMMdd);
    }

    public static String formatDate(LocalDateTime dateTime) {
        return dateTime.format(yyyyMMdd);
    }

    public static LocalDateTime date2LocalDateTime(Date date) {
        return LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault());
    }
}
