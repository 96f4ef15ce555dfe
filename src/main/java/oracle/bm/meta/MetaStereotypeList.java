package oracle.bm.meta;

/**
 * A list of MetaStereotype objects.
 */
public final class MetaStereotypeList extends ImmutableList
{
    /* package */ MetaStereotypeList()
    {
      super();
    }
    
    /**
     * The cast assumes every stored element is a MetaStereotype.
     */
    public MetaStereotype get( int index )
    {
        return (MetaStereotype)super.getObject( index );
    }
}
