/*
 * Stand-in for Branch (io.branch.referral), whose link data comes from Branch's servers, which
 * cannot be reached here: it hands the app the parameters of the link itself.
 */
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One session per app. initSession answers with the link's own tourId, userId and isPilot query
 * parameters, or with an error when the app was opened without a link.
 */
public class Branch {

    private static Branch instance;

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    private Branch() {
    }

    public static synchronized Branch getAutoInstance(Context context) {
        if (instance == null) {
            instance = new Branch();
        }
        return instance;
    }

    public static Branch getInstance() {
        return instance;
    }

    public boolean initSession(BranchReferralInitListener callback, Uri data, Activity activity) {
        if (data == null) {
            callback.onInitFinished(new JSONObject(), new BranchError("No link to open the session with"));
            return false;
        }
        JSONObject params = new JSONObject();
        try {
            for (String key : new String[]{"tourId", "userId"}) {
                if (data.getQueryParameter(key) != null) {
                    params.put(key, data.getQueryParameter(key));
                }
            }
            params.put("isPilot", Boolean.parseBoolean(data.getQueryParameter("isPilot")));
        } catch (JSONException e) {
            callback.onInitFinished(new JSONObject(), new BranchError(e.getMessage()));
            return false;
        }
        callback.onInitFinished(params, null);
        return true;
    }
}
