/* Stand-in server: login and session operations. */
package stubs.server;

class LoginOps implements StubServer.Ops {

    @Override
    public void register(StubServer server) {
    }
}
