/*
 * Stand-in for Branch (io.branch.referral), whose link data comes from Branch's servers, which
 * cannot be reached here.
 */
package io.branch.referral;

/** Why a session has no link data. */
public class BranchError {

    private final String message;

    public BranchError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
