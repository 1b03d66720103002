/*
 * Stand-in for the app's REST backend: coupons.
 */
package backend;

final class CouponApi {
    private CouponApi() {
    }

    static void register(Api api) {
    }
}
