/*
 * Stand-in for the app's REST backend: withdrawals, income records, achievements and refunds.
 */
package backend;

final class MoneyApi {
    private MoneyApi() {
    }

    static void register(Api api) {
    }
}
