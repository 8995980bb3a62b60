/*
 * Contract for logging a list of objects under a class.
 */
package com.solbelor.log;

public interface Logger
{
    public void log(Class<?> c, Object... message);
}
