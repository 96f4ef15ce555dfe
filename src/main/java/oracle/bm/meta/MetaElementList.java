package oracle.bm.meta;

/**
 * <p>A list of {@link MetaElement} objects.  Although it implements the
 * <code>{@link java.util.List}</code> interface for Collections
 * compatibility, it is immutable and does not support methods which would
 * cause changes to the list.  Instances of this class are not created
 * directly.</p>
 * @see ImmutableList
*/
public final class MetaElementList
  extends ImmutableList
{

  /**
   * The constructors are package-private, so lists are built only inside this package.
   */
  MetaElementList()
  {
    super();
  } // MetaElementList

  MetaElementList(int initialCapacity)
  {
    super(initialCapacity);
  } // MetaElementList

  /**
   * Assumes every stored object is a MetaElement; any other object makes the cast throw
   * ClassCastException.
   */
  public MetaElement get(int index)
  {
    return (MetaElement) getObject(index);
  } // get

} // MetaElementList
