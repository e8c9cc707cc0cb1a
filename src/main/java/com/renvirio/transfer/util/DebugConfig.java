/*
 * Holds two static debug switches, both off: a compile-time constant and a runtime-changeable
 * flag.
 */
package com.renvirio.transfer.util;

public class DebugConfig {

	public static final boolean DEBUG = false;
	public static boolean sLogDebug = false;
}
