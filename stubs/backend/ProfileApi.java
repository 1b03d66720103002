/*
 * Stand-in for the app's REST backend: the profile, skill tags, feedback and reports.
 */
package backend;

final class ProfileApi {
    private ProfileApi() {
    }

    static void register(Api api) {
    }
}
