// Stand-in for the school's server (test use only; see stubs/server/README.md).
package stubserver;

/** One endpoint: computes a reply from the request and the server state. */
public interface Handler {
    Reply handle(Request req) throws Exception;
}
