/*
 * Shared, replaceable logger; by default it writes to standard error.
 */
package com.solbelor.log;

public final class LoggerHolder 
{
    public static Logger logger = new ConsoleLogger();
}
