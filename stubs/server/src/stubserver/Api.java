// Stand-in for the school's server (test use only; see stubs/server/README.md).
package stubserver;

/** One API area (accounts, menus, notices, ...): registers its endpoints on the router. */
public interface Api {
    void register(Router router, State state);
}
