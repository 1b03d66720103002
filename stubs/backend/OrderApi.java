/*
 * Stand-in for the app's REST backend: orders, beauty cards and card orders, and the chat's order and card messages.
 */
package backend;

final class OrderApi {
    private OrderApi() {
    }

    static void register(Api api) {
    }
}
