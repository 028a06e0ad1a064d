/*
 * Each getLogger call builds a fresh logger, tagged with the given name or with the class's simple
 * name. Every level check answers true, and every level method goes through one log call with its
 * android.util.Log priority, so nothing is filtered here. log formats the message, appends the
 * stack trace of any throwable the formatter picked out, and prints the result.
 */
package com.fentalix.ring.utils;

import android.util.Log;

import org.slf4j.Logger;
import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.MarkerIgnoringBase;
import org.slf4j.helpers.MessageFormatter;

/**
 * Hands out the loggers of the wristband part. slf4j has no binding in this app, so each logger
 * formats its "{}" message with slf4j's MessageFormatter and writes it to android.util.Log, with
 * the logger's name as the tag.
 */
public class LogFactory {

	public static Logger getLogger(String name) {
		return new AndroidLogger(name);
	}

	public static Logger getLogger(Class<?> clazz) {
		// The simple name drops the package, so classes with the same simple name in different
		// packages log under one tag.
		return getLogger(clazz.getSimpleName());
	}

	private static class AndroidLogger extends MarkerIgnoringBase {

		AndroidLogger(String name) {
			// name is the protected field of slf4j's named base class, which getName returns.
			this.name = name;
		}

		private void log(int priority, String format, Object... args) {
			// Fills each "{}" in turn; a Throwable left as the last argument with no "{}" for it
			// becomes the tuple's throwable, so error("x={}", 5, ex) gives the message "x=5" plus
			// ex.
			FormattingTuple tuple = MessageFormatter.arrayFormat(format, args);
			String msg = String.valueOf(tuple.getMessage());
			if (tuple.getThrowable() != null) {
				msg += '\n' + Log.getStackTraceString(tuple.getThrowable());
			}
			Log.println(priority, name, msg);
		}

		public boolean isTraceEnabled() { return true; }
		/**
		 * With no arguments the format is printed as given, braces included.
		 */
		public void trace(String msg) { log(Log.VERBOSE, msg); }
		public void trace(String format, Object arg) { log(Log.VERBOSE, format, arg); }
		public void trace(String format, Object arg1, Object arg2) { log(Log.VERBOSE, format, arg1, arg2); }
		public void trace(String format, Object... args) { log(Log.VERBOSE, format, args); }
		/**
		 * t travels as the only argument; when msg holds no "{}", the formatter reports it as the
		 * throwable and its stack trace is appended.
		 */
		public void trace(String msg, Throwable t) { log(Log.VERBOSE, msg, t); }

		public boolean isDebugEnabled() { return true; }
		public void debug(String msg) { log(Log.DEBUG, msg); }
		public void debug(String format, Object arg) { log(Log.DEBUG, format, arg); }
		public void debug(String format, Object arg1, Object arg2) { log(Log.DEBUG, format, arg1, arg2); }
		public void debug(String format, Object... args) { log(Log.DEBUG, format, args); }
		public void debug(String msg, Throwable t) { log(Log.DEBUG, msg, t); }

		public boolean isInfoEnabled() { return true; }
		public void info(String msg) { log(Log.INFO, msg); }
		public void info(String format, Object arg) { log(Log.INFO, format, arg); }
		public void info(String format, Object arg1, Object arg2) { log(Log.INFO, format, arg1, arg2); }
		public void info(String format, Object... args) { log(Log.INFO, format, args); }
		public void info(String msg, Throwable t) { log(Log.INFO, msg, t); }

		public boolean isWarnEnabled() { return true; }
		public void warn(String msg) { log(Log.WARN, msg); }
		public void warn(String format, Object arg) { log(Log.WARN, format, arg); }
		public void warn(String format, Object arg1, Object arg2) { log(Log.WARN, format, arg1, arg2); }
		public void warn(String format, Object... args) { log(Log.WARN, format, args); }
		public void warn(String msg, Throwable t) { log(Log.WARN, msg, t); }

		public boolean isErrorEnabled() { return true; }
		public void error(String msg) { log(Log.ERROR, msg); }
		public void error(String format, Object arg) { log(Log.ERROR, format, arg); }
		public void error(String format, Object arg1, Object arg2) { log(Log.ERROR, format, arg1, arg2); }
		public void error(String format, Object... args) { log(Log.ERROR, format, args); }
		public void error(String msg, Throwable t) { log(Log.ERROR, msg, t); }
	}
}
