package oracle.bm.meta;

/**
 * <p>Any object that is able to return an element from the BM Metadata
 * should implement this interface, so that it always returns the same
 * element.  The returned element may have subtypes (e.g.
 * <code>MetaAggregation</code> extends and specialises
 * <code>MetaReferenceEnd</code>), but equality may be assumed to correspond
 * to a single element in the Metamodel.</p>
*/
public interface MetaID
{
  /**
   * Must return the same element on every call for a given object, so results can be compared for
   * equality.
   */
  MetaElement getMetaType();
} // MetaID
