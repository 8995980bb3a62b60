/*
 * log hands its arguments to the subclass's write; tag formats a class's simple name, e.g. Foo
 * becomes "[Foo]:".
 */
package com.solbelor.log;

public abstract class AbstractLogger implements Logger
{
    @Override
    public final void log(Class<?> c, Object... message)
    {
        write(c, message);
    }

    protected abstract void write(Class<?> c, Object... message);

    public static String tag(Class<?> c)
    {
        StringBuilder sb = new StringBuilder();
        sb.append('[');
        sb.append(c.getSimpleName());
        sb.append("]:");
        return sb.toString();
    }
}
