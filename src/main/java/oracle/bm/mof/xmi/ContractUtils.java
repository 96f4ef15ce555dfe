package oracle.bm.mof.xmi;

/**
 * Static precondition helpers that throw unchecked exceptions on violation.
 */
public final class ContractUtils {

    private ContractUtils() {
    }

    /**
     * Checks the operation can be performed in the current
     * state.
     */
    public static final void checkState(Object requiredState, Object currentState) {
        // Compares by identity, not equals, so each state must be one shared instance, as the
        // XMLWriter state constants are.
        if (requiredState != currentState)
            throw new IllegalStateException("Current state is " + currentState +
                                            " but required state is " + requiredState);
    }

    /**
     * Checks that the input is not null.
     */
    public static final void checkNull(Object input, String info) {
        // Only null is rejected. Empty strings and other values pass.
        if (input == null)
            throw new IllegalArgumentException(info);
    }

}
