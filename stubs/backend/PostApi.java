/*
 * Stand-in for the app's REST backend: posts, comments, likes, pins, search and recommendations.
 */
package backend;

final class PostApi {
    private PostApi() {
    }

    static void register(Api api) {
    }
}
