package oracle.bm.meta;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Thrown when an unknown meta element is accessed.
 */
public class NoSuchMetaElement extends Error
{
    private Throwable m_throwable;

    /**
     * Wraps the given throwable, taking over its message.
     */
    public NoSuchMetaElement(Throwable t)
    {
        // t must not be null, because its message is read here.
        super(t.getMessage());
        m_throwable = t;
    }

    public Throwable getWrappedThrowable()
    {
        return m_throwable;
    }

    /**
     * All stack trace printing shows the wrapped throwable's trace, not the trace of this error.
     */
    public void printStackTrace()
    {
        m_throwable.printStackTrace();
    }

    public void printStackTrace(PrintStream s)
    {
        m_throwable.printStackTrace(s);
    }

    public void printStackTrace(PrintWriter s)
    {
        m_throwable.printStackTrace(s);
    }
}
