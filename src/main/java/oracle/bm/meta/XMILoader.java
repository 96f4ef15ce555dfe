/*
 * Plays three roles in one class: the factory, a per-class instance handler and a per-setter value
 * handler. As factory, createInstanceHandler loads the class "Meta" + className by reflection. It
 * keeps the class's no-argument constructor and maps every method ending in "FromXMI", in the
 * class and its superclasses, to a value handler. When an XMI document is read, createInstance
 * builds the object and createValueHandler looks up a handler by key. addValue then converts the
 * text and invokes the setter reflectively. Each value handler reuses a one-element argument
 * array, so calls on the same handler share that state.
 */
package oracle.bm.meta;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import oracle.bm.mof.xmi.XMIException;
import oracle.bm.mof.xmi.XMIHandlerFactory;
import oracle.bm.mof.xmi.XMIInstanceHandler;
import oracle.bm.mof.xmi.XMIMetaModel;
import oracle.bm.mof.xmi.XMIValueHandler;

import org.xml.sax.Locator;

final class XMILoader
    implements XMIValueHandler, XMIInstanceHandler, XMIHandlerFactory
{
    private static final XMIMetaModel BM_METAMODEL = new XMIMetaModel( "BM", "JDeveloper 9.0.5.1",
                                                                       "BM", "http://xmlns.oracle.com/jdeveloper/9051/modelers/bm" );

    /**
     * Handler kinds: they pick the conversion in addValue and the answers of isAssociationEnd and
     * isComposite.
     */
    private static final int STRING_TYPE = 0;
    private static final int BOOLEAN_TYPE = 1;
    private static final int INTEGER_TYPE = 2;
    private static final int END_TYPE = 3;
    private static final int COMPOSITE_TYPE = 4;

    /**
     * The constructor, value handler map and id handler belong to instance handlers; the method
     * and type belong to value handlers.
     */
    private Constructor m_constructor;
    private HashMap m_valueHandlers;
    private XMIValueHandler m_xmiIdHandler;
    private Method m_method;
    private int    m_type;
    private Object[] m_methodArgs = new Object[1];

    XMILoader()
    {
    }

    private XMILoader( String className )
        throws XMIException
    {
        m_valueHandlers = new HashMap( 16 );

        try
        {
            // For example, className "Reference" loads MetaReference.
            Class clazz = Class.forName( "oracle.bm.meta.Meta" + className );
            m_constructor = clazz.getDeclaredConstructor( );
            // Needed because the constructors are package-private.
            m_constructor.setAccessible( true );

            // Collect the *FromXMI methods of the class and all its superclasses
            while ( !Object.class.equals( clazz ) )
            {
                Method[] methods = clazz.getDeclaredMethods( );

                for ( int i = methods.length - 1; i >= 0; i-- )
                {
                    Method m = methods[i];
                    String name = m.getName( );

                    // The id setter becomes the id handler and is not put in the key map.
                    if ( "setIdFromXMI".equals( name ) )
                    {
                        m_xmiIdHandler = new XMILoader( m, STRING_TYPE );
                    }
                    else if ( name.endsWith( "FromXMI" ) )
                    {
                        // Kind defaults to string. For example, setMaxLengthFromXMI(int) becomes
                        // INTEGER_TYPE under key "maxLength", and addReferencedTypeFromXMI becomes
                        // END_TYPE under key "referencedType".
                        int type = STRING_TYPE;

                        // Assumes at least one parameter; otherwise the array index exception is
                        // wrapped at the catch below.
                        Class argType = m.getParameterTypes( )[0];

                        // Name tests come before parameter-type tests, so an add method is an
                        // association end whatever its argument type.
                        if ( name.equals( "addPropertyFromXMI" ) ||
                             name.equals( "addLiteralFromXMI" )  ||
                             name.equals( "addClassFromXMI") )
                        {
                            type = COMPOSITE_TYPE;
                        }
                        else if ( name.startsWith( "add" ) )
                        {
                            type = END_TYPE;
                        }
                        else if ( boolean.class.equals( argType ) )
                        {
                            type = BOOLEAN_TYPE;
                        }
                        else if ( int.class.equals( argType ) )
                        {
                            type = INTEGER_TYPE;
                        }

                        // Key is the name without its 3-letter prefix and the "FromXMI" suffix
                        m_valueHandlers.put(
                            Character.toLowerCase( name.charAt( 3 ) ) + name.substring( 4, name.length( ) - 7 ),
                            new XMILoader( m, type ) );
                    }
                }

                // The walk stops at Object and does not visit interfaces.
                clazz = clazz.getSuperclass();
            }
        }
        catch ( Exception e )
        {
            // Any reflection failure, such as a missing class or no no-argument constructor, is
            // reported as ERROR.
            throw new XMIException( null, e, XMIException.ERROR );
        }
    }

    private XMILoader( Method m, int type )
    {
        m_method = m;
        // Needed because the setters are package-private.
        m_method.setAccessible( true );
        m_type = type;
    }

    //
    // XMIHandlerFactory interface
    //
    public XMIInstanceHandler createInstanceHandler( String className )
        throws XMIException
    {
        return new XMILoader( className );
    }

    public XMIMetaModel getMetaModel()
    {
        return BM_METAMODEL;
    }

    public String[] getAdditionalNamespaces( )
    {
        return null;
    }

    //
    // XMIInstanceHandler interface
    //
    public Object createInstance( Locator locator )
        throws XMIException
    {
        try
        {
            return m_constructor.newInstance( );
        }
        catch ( Exception e )
        {
            // Failing to instantiate is FATAL_ERROR, unlike the other failures here.
            throw new XMIException( null, e, XMIException.FATAL_ERROR );
        }
    }

    public XMIValueHandler createXMIIdHandler( )
    {
        // Null when the class has no setIdFromXMI.
        return m_xmiIdHandler;
    }

    public XMIValueHandler createValueHandler( String key )
    {
        // Null for an unknown key.
        return (XMIValueHandler) m_valueHandlers.get( key );
    }

    public void addValue( Object target, Object arg )
        throws XMIException
    {
        switch ( m_type )
        {
            case BOOLEAN_TYPE:
                // Only the exact text "true" gives TRUE; "TRUE", other text or null give FALSE.
                arg = ( "true".equals( arg ) ) ? Boolean.TRUE : Boolean.FALSE;
                break;
            case INTEGER_TYPE:
                // Integer.valueOf runs outside the try, so non-numeric or null text throws
                // NumberFormatException unwrapped.
                arg = Integer.valueOf( (String) arg );
                break;
        }

        m_methodArgs[0] = arg;

        try
        {
            m_method.invoke( target, m_methodArgs );
        }
        catch ( InvocationTargetException error )
        {
            // An XMIException from the setter is rethrown as is; anything else is wrapped as
            // ERROR.
            Throwable targetException = error.getTargetException();
            if ( targetException instanceof XMIException )
            {
                throw (XMIException) targetException;
            }

            throw new XMIException( null, targetException, XMIException.ERROR );
        }
        catch ( Exception e )
        {
            throw new XMIException( null, e, XMIException.ERROR );
        }
    }

    public boolean isEnumeration()
    {
        return false;
    }

    public boolean isAssociationEnd()
    {
        // Both end kinds are association ends, but only the three named add methods are composite.
        return ( m_type == END_TYPE ) || ( m_type == COMPOSITE_TYPE );
    }

    public boolean isComposite()
    {
        return m_type == COMPOSITE_TYPE;
    }

    public boolean isMultivalued()
    {
        return false;
    }
}
