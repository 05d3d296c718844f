/*
 * Six shared VersionKey constants, implicitly public static final, each built through the
 * validating constructor when the interface initializes.
 */
package app.key.constants;

import app.key.provider.VersionKey;

public interface KeyConstants {

    VersionKey keyOne = new VersionKey("");
    VersionKey keyTwo = new VersionKey("");
    VersionKey keyThree = new VersionKey("");
    VersionKey keyFour = new VersionKey("");
    VersionKey keyFive = new VersionKey("");
    VersionKey keySix = new VersionKey("");

}
