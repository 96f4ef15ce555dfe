package oracle.bm.meta;

/**
 * <p>A <code>MetaModelHandle</code> enables referencing of a named
 * metamodel.  A <code>MetaModelHandle</code> is associated with a named
 * metamodel, but only refers to that metamodel when
 * {@link #getModel} is called.  Clients of the <code>MetaModelManager</code>
 * should normally use <code>MetaModelHandle</code>, to ensure that they
 * are using the metamodel they believe they are using.</p>
*/
public interface MetaModelHandle
{

  /**
   * Get the metamodel associated with this <code>MetaModelHandle</code>.
  */
  MetaModel getModel();
} // MetaModelHandle
