package oracle.bm.mof.xmi;

import org.xml.sax.ErrorHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class XMIException extends Exception {

    /**
     * The three types map one-to-one onto the SAX ErrorHandler warning, error and fatalError
     * methods.
     */
    public static final int WARNING = 0;
    public static final int ERROR = 1;
    public static final int FATAL_ERROR = 2;

    private final int m_type;

    /**
     * Creates an XMI exception.
     * 
     * @param message The message, or null if it derived from the cause.
     * @param cause The cause of the exception.
     * @param type The type of exception.
     */
    public XMIException(String message, Throwable cause, int type) {
        // Without a message, cause.toString() is used. If both are null the message stays null.
        super((message == null ? (cause == null ? null : cause.toString()) :
               message), cause);
        // Checked after super because the super call must come first. Values outside 0 to 2 are
        // rejected, so report needs no default branch.
        if (type < WARNING || type > FATAL_ERROR)
            throw new IllegalArgumentException("Invalid exception type");
        m_type = type;
    }

    /**
     * Gets whether this is a warning
     */
    public boolean isWarning() {
        return m_type == WARNING;
    }

    /**
     * Gets whether this is an error
     */
    public boolean isError() {
        return m_type == ERROR;
    }

    /**
     * Gets whether this is a fatal error
     */
    public boolean isFatalError() {
        return m_type == FATAL_ERROR;
    }

    /**
     * Reports an exception to an error handler.
     * 
     * @param locator A locator which may be null
     * @param handler The error handler
     * @throws SAXException Forwards any exception thrown by the handler
     */
    public void report(Locator locator, ErrorHandler handler)
        throws SAXException {
        // This exception becomes the cause of the SAXParseException. A null locator leaves
        // position fields unset.
        report(new SAXParseException(getMessage(), locator, this), handler);
    }
    
    /**
     * Reports an exception to an error handler.
     * 
     * @param publicId The public identifier
     * @param systemId The system identifier
     * @param lineNumber The line number
     * @param columnNumber The column number
     * @param handler The error handler
     * @throws SAXException Forwards any exception thrown by the handler
     */
    public void report(String publicId, String systemId,
                       int lineNumber, int columnNumber,
                       ErrorHandler handler)
        throws SAXException {
        report(new SAXParseException(getMessage(), publicId, systemId,
                                     lineNumber, columnNumber,
                                     this),
               handler);
    }

    /**
     * Reports an exception to an error handler.
     * 
     * @param exception The parse exception
     * @param handler The error handler
     * @throws SAXException Forwards any exception thrown by the handler
     */
    private void report(SAXParseException exception, ErrorHandler handler)
        throws SAXException {
        // A handler may throw SAXException to stop processing, which propagates to the caller.
        switch (m_type) {
        case WARNING:
            handler.warning(exception);
            break;
        case ERROR:
            handler.error(exception);
            break;
        case FATAL_ERROR:
            handler.fatalError(exception);
            break;
        }
    }

}
