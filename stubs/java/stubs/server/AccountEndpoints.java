/*
 * Part of the stand-in for the app's server (see StubServer): the account calls that the
 * other server files do not serve. web-time-card/lang-all-list is the list of time cards for sale
 * (the time-card buy screen), taken from catalog.json's timeCards.
 */
package stubs.server;

import static stubs.server.StubServer.m;
import static stubs.server.StubServer.on;

final class AccountEndpoints {

    private AccountEndpoints() {
    }

    static void register() {
        on("GET", "web-time-card/lang-all-list", rq -> m("langAllWebTimeCardList", Catalog.list(rq, "timeCards")));
    }
}
