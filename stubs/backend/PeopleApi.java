/*
 * Stand-in for the app's REST backend: the blacklist, evaluations, the team, invitations and phone contacts.
 */
package backend;

final class PeopleApi {
    private PeopleApi() {
    }

    static void register(Api api) {
    }
}
