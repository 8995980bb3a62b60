/*
 * Prints each log entry as one line on standard error, prefixed by the class tag.
 */
package com.solbelor.log;

import java.io.PrintStream;

public final class ConsoleLogger extends AbstractLogger
{

    @Override
    public final void write(Class<?> c, Object... message)
    {
        PrintStream out = System.err;
        String tmp = "";
        // With any count other than one, each item is followed by a space, e.g. (Foo, "a", 3)
        // gives "[Foo]:a 3 ", and zero items give only the tag.
        if (message.length != 1)
        {
            StringBuilder sb = new StringBuilder();
            sb.append(tag(c));
            for (Object item : message)
            {
                sb.append(item);
                sb.append(' ');
            }
            tmp = sb.toString();
        }
        else
        {
            StringBuilder sb = new StringBuilder();
            sb.append(tag(c));
            sb.append(message[0]);
            tmp = sb.toString();
        }
        out.println(tmp);
    }
}
