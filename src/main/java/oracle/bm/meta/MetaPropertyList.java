package oracle.bm.meta;

/**
 * <p>A list of {@link MetaProperty} objects.  Although it implements the
 * <code>{@link java.util.List}</code> interface for Collections
 * compatibility, the list is immutable and does not support methods
 * which would cause changes to the list.  Instances of this class are
 * not created directly.</p>
 *
 * @see ImmutableList
*/
public final class MetaPropertyList
  extends ImmutableList
{

  MetaPropertyList()
  {
    super();
  } // MetaPropertyList

  /**
   * Assumes every stored object is a MetaProperty; any other object makes the cast throw
   * ClassCastException.
   */
  public MetaProperty get(int index)
  {
    return (MetaProperty) getObject(index);
  } // get

} // MetaPropertyList
