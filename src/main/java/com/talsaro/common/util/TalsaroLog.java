/*
 * Sends messages to Android's Log at four levels, tagged "talsaro " plus the caller's class and
 * method while enabled is set; when it is cleared, verbose and debug are dropped and warn and
 * error use the fixed tag "talsaro".
 */
package com.talsaro.common.util;

import android.util.Log;

public class TalsaroLog
{
	private static boolean enabled = true;

	private static String buildTag()
	{
		StringBuilder tagSb = new StringBuilder();
		tagSb.append("talsaro ");
		StackTraceElement[] stack = new Exception().getStackTrace();
		if (stack != null && stack.length > 2)
		{
			// Index 2 skips buildTag and the logging method, leaving their caller, so a call from
			// com.x.Foo.bar is tagged "talsaro Foo.bar".
			StackTraceElement el = stack[2];
			String className = el.getClassName();
			int lastPt = className.lastIndexOf('.');
			if (lastPt > 0)
			{
				className = className.substring(lastPt + 1);
			}
			tagSb.append(className).append('.').append(el.getMethodName());
		}

		return tagSb.toString();
	}

	public static void verbose(String msg)
	{
		if (enabled)
		{
			Log.v(buildTag(), msg);
		}
	}

	public static void setEnabled(boolean enabled)
	{
		TalsaroLog.enabled = enabled;
	}

	public static void debug(String msg)
	{
		if (enabled)
		{
			Log.d(buildTag(), msg);
		}
	}

	public static void warn(String msg)
	{
		if (enabled)
		{
			Log.w(buildTag(), msg);
		} else
		{
			Log.w("talsaro", msg);
		}
	}

	public static void error(String msg)
	{
		if (enabled)
		{
			Log.e(buildTag(), msg);
		} else
		{
			Log.e("talsaro", msg);
		}
	}
}
