/*
 * Turns each java.util.logging record into one text line: the wall-clock time read when format
 * runs, the Android process id and calling thread id, the logger name and the message, followed by
 * the throwable's stack trace when the record carries one.
 */
package com.talsaro.common.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public class LogFormatter extends Formatter {
    private static String	lineSeparator = System.getProperty("line.separator");
    static long				startTime = System.currentTimeMillis();
    private static DecimalFormat millisFormat = new DecimalFormat("000");
    private static DecimalFormat twoDigitFormat = new DecimalFormat("00");

    /**
     * Synchronized because the two shared static DecimalFormat instances are not thread-safe, and
     * concurrent calls would otherwise corrupt their state.
     */
    @Override
    public synchronized String format(LogRecord record)
    {
        StringBuilder sb = new StringBuilder();

        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        int sec = cal.get(Calendar.SECOND);
        int millis = cal.get(Calendar.MILLISECOND);

        // The fields are zero-padded, so 9:05:03 and 7 ms come out as "09:05:03.007".
        sb.append(twoDigitFormat.format(hour)).append(':');
        sb.append(twoDigitFormat.format(min)).append(':');
        sb.append(twoDigitFormat.format(sec)).append('.');
        sb.append(millisFormat.format(millis)).append(' ');


        int pid = android.os.Process.myPid();
        long tid = Thread.currentThread().getId();
        // Together with the space after the milliseconds, this puts two spaces before the bracket.
        sb.append(" [pid : ");
        sb.append(pid);
        sb.append(", thread_id :");
        sb.append(tid);
        sb.append("] ");
        sb.append(": ");

        // Append logger name
        sb.append(record.getLoggerName());
        sb.append(' ');

        // Append message
        sb.append(record.getMessage());
        sb.append(lineSeparator);

        // Append stack trace if any
        if (record.getThrown() != null) {
            try {
                // The trace is printed into an in-memory writer and appended after the message
                // line; if that fails, the error only goes to stderr and the line is still
                // returned without the trace.
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                record.getThrown().printStackTrace(pw);
                pw.close();
                sb.append(sw.toString());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

}
