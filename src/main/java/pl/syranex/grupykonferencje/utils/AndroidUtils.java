/*
 * Static Android helpers. One colours the status bar or makes it translucent, depending on the
 * running platform level. The other writes a latitude/longitude pair as degrees, minutes and
 * seconds with hemisphere letters.
 */
package pl.syranex.grupykonferencje.utils;

import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import java.util.Locale;

import pl.syranex.grupykonferencje.R;

public class AndroidUtils {

    public static void setTranslucentStatusBar(Window window) {
        if(window == null) return;
        // From Lollipop, the bar takes the primary colour. On KitKat, it is made translucent with
        // a window flag. Below KitKat, and for a null window, nothing changes.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            setTranslucentStatusBarLollipop(window);
        else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            setTranslucentStatusBarKitKat(window);
    }

    private static void setTranslucentStatusBarLollipop(Window window) {
        window.setStatusBarColor(window.getContext().getResources().getColor(R.color.primary));
    }

    private static void setTranslucentStatusBarKitKat(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public static String getFormattedLocationInDegree(double latitude, double longitude) {
        try {
            // Works in whole, rounded arc-seconds. For latitude -52.2297, -188026.92 rounds to
            // -188027; integer division gives -52 degrees, and the abs of the remainder is 827,
            // which is 13 minutes and 47 seconds, printed as 52°13'47"S.
            int latSeconds = (int)Math.round(latitude * 3600);
            int latDegrees = latSeconds / 3600;
            latSeconds = Math.abs(latSeconds % 3600);
            int latMinutes = latSeconds / 60;
            latSeconds %= 60;

            int longSeconds = (int)Math.round(longitude * 3600);
            int longDegrees = longSeconds / 3600;
            longSeconds = Math.abs(longSeconds % 3600);
            int longMinutes = longSeconds / 60;
            longSeconds %= 60;
            // hemisphere from the sign of the value itself, whole degrees are 0 for |value| < 1
            String latDegree = latitude >= 0 ? "N" : "S";
            String lonDegrees = longitude >= 0 ? "E" : "W";

            return Math.abs(latDegrees) + "°" + latMinutes + "'" + latSeconds + "\"" + latDegree
                    + " " + Math.abs(longDegrees) + "°" + longMinutes + "'"
                    + longSeconds + "\"" + lonDegrees;
        } catch (Exception e) {
            // If anything above throws, both raw values are printed with five decimals in the
            // default locale.
            return String.format(Locale.getDefault(), "%8.5f", latitude) + " "
                    + String.format(Locale.getDefault(), "%8.5f", longitude);
        }
    }
}
