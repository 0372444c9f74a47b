package pl.syranex.grupykonferencje.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import pl.syranex.grupykonferencje.R;
import pl.syranex.grupykonferencje.app.ThisApplication;

public class DeepLinkUtils
{
    public static boolean tryParseDeepLink(Uri uri)
    {
        // uri was null, this is invalid case
        if (uri == null)
            return false;

        String scheme = ThisApplication.getInstance().getResources().getString(R.string.deep_link_schema);
        String host = ThisApplication.getInstance().getResources().getString(R.string.deep_link_host);
        String prefixPath = ThisApplication.getInstance().getResources().getString(R.string.deep_link_path_prefix);

        // pattern looks like that: scheme://host/prefix/tourId/userId
        String patternBackend = "[0-9a-zA-Z]+";
        String backendPattern = String.format(Locale.getDefault(),
                "^%s://%s%s/%s/%s$", scheme, host, prefixPath, patternBackend, patternBackend);

        // validate URI with regex
        if (!Pattern.compile(backendPattern).matcher(uri.toString()).matches())
        {
            return false;
        }
        else
        {
            String tourServerId;
            String userServerId;

            try
            {
                // uri is valid, try to parse string to objects of interest
                List<String> segments = uri.getPathSegments();
                // The regex allows exactly two id segments after the prefix, so the last two path
                // segments are the tour id and then the user id.
                tourServerId = segments.get(segments.size() - 2);
                userServerId = segments.get(segments.size() - 1);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return false;
            }

            // store these data in preferences
            return storeDeepLinkData(tourServerId, userServerId, false);
        }
    }

    public static boolean tryParseReferrer(String referrerUri)
    {
        if (TextUtils.isEmpty(referrerUri))
            return false;

        // pattern looks like that: 123456_1234567890
        String patternBackend = "[0-9a-zA-Z]+";
        // Only letters and digits may sit on each side of a single underscore, so abc12_u9 splits
        // into exactly two parts: tour abc12 and user u9.
        String referrerPattern = String.format(Locale.getDefault(), "^%s_%s$", patternBackend, patternBackend);

        // validate URI with regex
        if (!Pattern.compile(referrerPattern).matcher(referrerUri).matches())
        {
            return false;
        }
        else
        {
            String tourServerId;
            String userServerId;

            try
            {
                // uri is valid, try to parse string to objects of interest
                String[] segments = referrerUri.split("_");
                tourServerId = segments[0];
                userServerId = segments[1];
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return false;
            }

            // store these data in preferences
            return storeDeepLinkData(tourServerId, userServerId, false);
        }
    }

    /**
     * All three preferences are written only when both ids are non-empty, and each call overwrites
     * the previous values, so only the most recent link is kept.
     */
    public static boolean storeDeepLinkData(String tourServerId, String userServerId, boolean isPilot)
    {
        // pass deep link variables to preferences
        if (!TextUtils.isEmpty(tourServerId) && !TextUtils.isEmpty(userServerId))
        {
            ThisApplication.getInstance().getPreferencesInterface().setPreference("last_deep_link_user_id", userServerId);
            ThisApplication.getInstance().getPreferencesInterface().setPreference("last_deep_link_tour_id", tourServerId);
            ThisApplication.getInstance().getPreferencesInterface().setPreference("last_deep_link_is_pilot", isPilot);
            return true;
        }

        return false;
    }
}
