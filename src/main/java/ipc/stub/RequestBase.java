/*
 * Base for request types, passing 0 to the FlaggedBase constructor.
 */
package ipc.stub;

import lib.FlaggedBase;

public abstract class RequestBase extends FlaggedBase {

    protected RequestBase() {
        super(0);
    }

}
