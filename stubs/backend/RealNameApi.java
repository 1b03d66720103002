/*
 * Stand-in for the app's REST backend: real-name verification and the OSS storage with its STS answer.
 */
package backend;

final class RealNameApi {
    private RealNameApi() {
    }

    static void register(Api api) {
    }
}
