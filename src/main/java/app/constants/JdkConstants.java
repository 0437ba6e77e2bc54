/*
 * Holds seventeen empty annotation types inside a deprecated final class; its public constructor
 * always throws AssertionError, so the class serves only as a namespace for those types.
 */
package app.constants;

/**
 * the JDK Constants
 */
@Deprecated
public final class JdkConstants {

    /**
     * Public, but every call ends in AssertionError, so no instance can be made through it.
     */
    public JdkConstants() {
        throw new AssertionError("JdkConstants should not be instantiated");
    }

    public @interface l_2 {
    }

    public @interface m_2 {
    }

    public @interface o_2 {
    }

    public @interface n_2 {
    }

    public @interface f_2 {
    }

    public @interface p_2 {
    }

    public @interface j_2 {
    }

    public @interface b_2 {
    }

    public @interface k_2 {
    }

    public @interface c_2 {
    }

    public @interface h_2 {
    }

    public @interface q_2 {
    }

    public @interface a_2 {
    }

    public @interface i_2 {
    }

    public @interface d_2 {
    }

    public @interface e_2 {
    }

    public @interface g_2 {
    }

}
