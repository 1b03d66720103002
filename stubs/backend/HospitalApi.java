/*
 * Stand-in for the app's REST backend: the counselor's hospitals.
 */
package backend;

final class HospitalApi {
    private HospitalApi() {
    }

    static void register(Api api) {
    }
}
