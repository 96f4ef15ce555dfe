package oracle.bm.meta;

/**
 * <p>A list of {@link MetaNamedElement} objects.  Although this
 * class implements the <code>{@link java.util.List}</code> interface
 * for Collections compatibility, it is immutable and does not support
 * methods which would cause changes to the list.  Instances of this
 * class are not created directly.</p>
 * @see ImmutableList
*/
public final class MetaNamedElementList
  extends ImmutableList
{

  /**
   * The constructors are package-private, so lists are built only inside this package.
   */
  MetaNamedElementList()
  {
    super();
  } // MetaNamedElementList

  MetaNamedElementList(int initialCapacity)
  {
    super(initialCapacity);
  } // MetaNamedElementList

  /**
   * Assumes every stored object is a MetaNamedElement; any other object makes the cast throw
   * ClassCastException.
   */
  public MetaNamedElement get(int index)
  {
    return (MetaNamedElement) getObject(index);
  } // get

} // MetaNamedElementList
