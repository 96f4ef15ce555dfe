package oracle.bm.mof.xmi;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;

import oracle.ide.net.URLFileSystem;

/**
 * Single-use state machine. The order is: set a stream or URL, startDocument, exactly one root
 * element with nested content, endDocument. Any call out of order throws IllegalStateException.
 * Not thread-safe.
 */
public final class XMLWriter {

    private static final String INITIAL_STATE = "initial state";
    private static final String START_DOCUMENT_STATE = "start document state";
    private static final String END_DOCUMENT_STATE = "end document state";
    private static final String DOCUMENT_CLOSED_STATE = "document closed state";
    private static final String START_ELEMENT_STATE = "start element state";
    private static final String OPEN_ELEMENT_STATE = "open element state";
    private static final String OPEN_ATTRIBUTE_STATE = "open attribute state";

    private String m_state = INITIAL_STATE;

    private OutputStream m_outputStream;
    private Writer m_writer;

    /**
     * Characters collect here and go to the writer only when the buffer fills or at endDocument.
     */
    private char[] m_buffer = new char[8192];
    private int m_next;
    private URL m_url;

    /**
     * Stack of open element names. Its size is the nesting depth and sets the indent.
     */
    private ArrayList m_elementNames = new ArrayList(10);
    private boolean m_lastWasContent;
    private boolean m_beautify;
    /**
     * The first write failure is kept so element methods need not throw IOException. endDocument
     * rethrows it.
     */
    private IOException m_error;

    /**
     * Sets the output stream.
     *
     * @param outputStream The output stream
     */
    public void setOutputStream(OutputStream outputStream) {
        // Allowed only once. Since setOutputURL needs the same initial state, only one of the two
        // can be set.
        checkState(INITIAL_STATE);
        ContractUtils.checkNull(outputStream, "Output stream was null");
        m_outputStream = outputStream;
        m_state = START_DOCUMENT_STATE;
    }

    /**
     * Sets the output URL.
     *
     * @param url The output URL
     */
    public void setOutputURL(URL url) {
        checkState(INITIAL_STATE);
        ContractUtils.checkNull(url, "URL was null");
        m_url = url;
        m_state = START_DOCUMENT_STATE;
    }

    /**
     * Sets whether the output is beautified.
     *
     * @param beautify the beautification flag
     */
    public void setBeautify(boolean beautify) {
        m_beautify = beautify;
    }

    /**
     * Gets whether an element start tag is still open.
     */
    public boolean isOpenElementState() {
        return m_state == OPEN_ELEMENT_STATE;
    }

    /**
     * Aborts this writer.
     *
     * <p>
     * Any output stream will be closed, but no further output will
     * be written.
     */
    public void abort() {
        // Buffered characters are dropped, not written. A stream opened from a URL in
        // startDocument is also closed here, since it is stored in m_outputStream.
        m_state = DOCUMENT_CLOSED_STATE;
        if (m_outputStream != null)
            try {
                m_outputStream.close();
            } catch (IOException e) {
                // Ignore
            }
    }

    /**
     * Checks the operation can be performed in the current state
     */
    private final void checkState(String require) {
        ContractUtils.checkState(require, m_state);
    }

    /**
     * Writes a character to the buffer.
     *
     * @param b The character to write
     */
    private void write(char b) {
        // Flushing as soon as the buffer is full keeps the next index within bounds.
        m_buffer[m_next++] = b;
        if (m_next == m_buffer.length)
            flushBuffer();
    }

    /**
     * Flushes the output buffer.
     */
    private void flushBuffer() {
        if (m_next > 0) {
            try {
                m_writer.write(m_buffer, 0, m_next);
            } catch (IOException e) {
                // Kept for endDocument, which throws it
                if (m_error == null)
                    m_error = e;
            }
            // Reset even after a failure, so output after an error is discarded rather than
            // retried.
            m_next = 0;
        }
    }

    /**
     * Writes a string without translation
     *
     * @param s The string to write
     */
    private void writeExact(String s) {
        int len = s.length();
        for (int i = 0; i < len; i++)
            write(s.charAt(i));
    }

    /**
     * Writes an string after translating ", ', & and <.
     *
     * @param s The string to write
     * @param entitifyNewline True if newlines should be escaped
     */
    private void writeTranslated(String s, boolean entitifyNewline) {
        // Newlines are escaped only when requested. Inside attribute values a parser would
        // otherwise normalise them to spaces.
        int len = s.length();
        for (int i = 0; i < len; i++) {
            char c = s.charAt(i);
            switch (c) {
            case '"':
                writeExact("&quot;");
                break;
            case '\'':
                writeExact("&apos;");
                break;
            case '&':
                writeExact("&amp;");
                break;
            case '<':
                writeExact("&lt;");
                break;
            // Without escaping, the newline falls through to default and is written as-is.
            case '\n':
                if (entitifyNewline) {
                    writeExact("&#xa;");
                    break;
                }
            default:
                write(c);
            }
        }
    }

    /**
     * Write a newline character.
     */
    private void writeln() {
        write('\n');
    }

    /**
     * Starts the writing of an XML document.
     */
    public void startDocument()
        throws IOException {
        checkState(START_DOCUMENT_STATE);
        // A URL is opened only at this point. An explicitly set stream takes precedence.
        if (m_outputStream == null)
            m_outputStream = URLFileSystem.openOutputStream(m_url);
        // The encoding must match the one declared in the header below.
        m_writer = new OutputStreamWriter(m_outputStream, "UTF-8");
        writeExact("<?xml version='1.0' encoding='UTF-8' standalone='yes'?>");
        m_state = START_ELEMENT_STATE;
    }

    /**
     * Closes the output document.
     *
     * @throw IOException Throws IO exceptions
     */
    public void endDocument() throws IOException {
        // Reachable only after the root element is closed.
        checkState(END_DOCUMENT_STATE);
        flushBuffer();
        m_state = DOCUMENT_CLOSED_STATE;
        // A failure from close propagates in place of any stored write error.
        m_writer.close();
        if (m_error != null)
            throw m_error;
    }

    /**
     * Closes an open start tag, if there is one.
     *
     * @param terminator The text that closes the open start tag
     * @return True if the tag was output
     */
    private boolean tidyElement(String terminator) {
        // Returns true when an open start tag was closed. Otherwise the state must be
        // START_ELEMENT_STATE, so this throws inside an attribute, before startDocument or after
        // the root has closed.
        if (m_state == OPEN_ELEMENT_STATE) {
            writeExact(terminator);
            m_state = START_ELEMENT_STATE;
            return true;
        }
        checkState(START_ELEMENT_STATE);
        return false;
    }

    /**
     * Starts an XML element
     *
     * @param name The name of the element
     */
    public void startElement(String name) {
        ContractUtils.checkNull(name, "Name cannot be null");
        // A second root fails here, because the state is then END_DOCUMENT_STATE.
        tidyElement(">");
        outputIndent();
        writeExact("<");
        writeTranslated(name, false);
        pushElement(name);
        // Attributes may be added until the next child, content or end call closes the start tag.
        m_state = OPEN_ELEMENT_STATE;
    }

    /**
     * Output an attribute
     *
     * @param name The name of the attribute
     */
    public void startAttribute(String name) {
        ContractUtils.checkNull(name, "Name cannot be null");
        checkState(OPEN_ELEMENT_STATE);
        writeExact(" ");
        writeTranslated(name, false);
        writeExact("='");
        m_state = OPEN_ATTRIBUTE_STATE;
    }

    /**
     * Completes the outputing of an attribute.
     */
    public void endAttribute() {
        checkState(OPEN_ATTRIBUTE_STATE);
        writeExact("'");
        m_state = OPEN_ELEMENT_STATE;
    }

    /**
     * Output an attribute pair
     *
     * @param name The name of the attribute
     * @param value The value of the attribute
     */
    public void outputAttribute(String name, String value) {
        startAttribute(name);
        outputContent(value);
        endAttribute();
    }

    /**
     * Output a content element
     *
     * @param content The content
     */
    public void outputContent(String content) {
        ContractUtils.checkNull(content, "XML content must not be null");
        // Inside an attribute the value is escaped including newlines. Elsewhere newlines are
        // kept.
        if (m_state == OPEN_ATTRIBUTE_STATE )
            writeTranslated(content, true);
        else {
            // Text outside the root element is rejected.
            if (elementDepth() == 0)
                throw new IllegalStateException("No element to own content");
            tidyElement(">");
            writeTranslated(content, false);
            // Suppresses the next indent, so beautifying never adds whitespace directly after
            // text.
            m_lastWasContent = true;
        }
    }

    /**
     * Completes an element by writing the end tag.
     *
     * <p>
     * This complements the startElement call.
     */
    public void endElement() {
        // An element with no content or children is written in the short form, as in <a/>.
        if (tidyElement("/>"))
            popElement();
        else {
            // Pop first so the indent matches the element's own depth.
            String name = popElement();
            outputIndent();
            writeExact("</");
            writeTranslated(name, false);
            writeExact(">");
        }
        // Once the root closes, only endDocument is allowed.
        if (elementDepth() == 0) {
            m_state = END_DOCUMENT_STATE;
        }
    }

    /**
     * Outputs the current line's indent.
     */
    private void outputIndent() {
        if (m_beautify) {
            if (!m_lastWasContent) {
                writeln();
                // Two spaces per open element. At depth 3 that gives six spaces after the newline.
                for (int i = elementDepth() * 2; i > 0; i--)
                    write(' ');
            }
        }
        // Cleared on every call, so only the first tag after content is unindented.
        m_lastWasContent = false;
    }

    /**
     * Returns the depth of nested elements.
     *
     * @return The number of elements on the stack.
     */
    private int elementDepth() {
        return m_elementNames.size();
    }

    /**
     * Pushes an element.
     *
     * @param name The name of the element
     */
    private void pushElement(String name) {
        m_elementNames.add(name);
    }

    /**
     * Pops an element.
     *
     * @return The name of the popped element.
     */
    private String popElement() {
        // Guards against more endElement calls than startElement calls.
        if (elementDepth() == 0)
            throw new IllegalStateException("No elements to pop");
        return (String) m_elementNames.remove(elementDepth() - 1);
    }

}
