/*
 * Stand-in for the app's REST backend: customers and their follow records, and the order figures of the home screen.
 */
package backend;

final class CustomerApi {
    private CustomerApi() {
    }

    static void register(Api api) {
    }
}
