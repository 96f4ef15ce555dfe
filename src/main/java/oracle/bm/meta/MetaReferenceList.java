package oracle.bm.meta;

/**
 * An immutable list of references.
 */
public final class MetaReferenceList extends ImmutableList
{
    /* package */ MetaReferenceList()
    {
      super();
    }
    
    /**
     * The cast assumes every stored element is a MetaReference.
     */
    public MetaReference get( int index )
    {
        return (MetaReference) getObject( index );
    }
}
