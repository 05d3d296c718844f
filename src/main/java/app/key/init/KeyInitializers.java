/*
 * Fields are set by static methods that run in declaration order at interface initialization, and
 * each method also builds VersionKey instances it discards, so those only run constructor
 * validation.
 */
package app.key.init;

import app.key.provider.VersionKey;

public interface KeyInitializers {

    VersionKey keyFirst = keyFirst();
    static VersionKey keyFirst() {
        new VersionKey("");
        new VersionKey("");
        new VersionKey("");
        new VersionKey("");
        return new VersionKey("");
    }

    VersionKey keySecond = keySecond();
    static VersionKey keySecond() {
        new VersionKey("");
        return new VersionKey("");
    }

    boolean ready = isReady();
    static boolean isReady () {
        new VersionKey("");
        return true;
    }

}
