/*
 * Gives the cache file for a tour's organizer logo and downloads a URL into a file on a background
 * thread with OkHttp. getTourLogoFile names the file after the tour's server id, for example
 * cacheDir/42.logo. It returns null without a tour or id, and downloadFile then rejects that null
 * target. Completion is reported only through EventBus: the caller's object is posted after a
 * successful response is fully written, and failures are only logged.
 */
package pl.syranex.grupykonferencje.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import pl.syranex.grupykonferencje.app.ThisApplication;
import pl.syranex.grupykonferencje.models.Tour;

public class FileUtils
{
    /////////////////////////////////////////////////////////////////////////////////////
    // private data

    private final static String TAG = FileUtils.class.getSimpleName();

    /////////////////////////////////////////////////////////////////////////////////////
    // public methods

    public static File getTourLogoFile(Tour tour)
    {
        // tour is null or it's server id empty, return null
        if (tour == null || TextUtils.isEmpty(tour.getServerId()))
            return null;

        // return new file for tour's organizer logo
        return new File(
                ThisApplication.getInstance().getCacheDir(),
                String.format(Locale.getDefault(), "%s.logo", tour.getServerId()));
    }

    /**
     * Returns false only for an empty URL or a null target; true means the request was queued, not
     * that the download succeeded, since the result arrives later.
     */
    public static boolean downloadFile(String fromLocation, File toLocation, final Object successEventBus)
    {
        if (TextUtils.isEmpty(fromLocation) || toLocation == null)
            return false;

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(fromLocation).build();

        // OkHttp calls these callbacks on its own worker thread, so the success event is posted
        // from that thread rather than the caller's.
        client.newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                // A connection failure or timeout is only logged, and no event is posted.
                Log.d(TAG, "onFailure: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                Log.d(TAG, "onResponse: " + response);

                boolean succeed;

                // input
                InputStream inputStream = response.body().byteStream();
                // Stays null until the file is opened, so the finally block closes only the
                // streams that were actually created.
                OutputStream outputStream = null;

                try
                {
                    // An error answer, such as 404, leaves the stored file as it was.
                    if (!response.isSuccessful())
                        throw new IOException("HTTP " + response.code());

                    // output
                    outputStream = new FileOutputStream(toLocation);

                    // copy input to output
                    byte buff[] = new byte[4 * 1024];
                    int size;
                    // read returns -1 at the end and otherwise the number of bytes it filled, so
                    // only that many are written: a 9192-byte body is written as 4096, 4096 and
                    // 1000.
                    while ((size = inputStream.read(buff)) != -1)
                    {
                        outputStream.write(buff, 0, size);
                    }
                    outputStream.flush();

                    // success
                    succeed = true;
                }
                catch (Exception e)
                {
                    // failure
                    succeed = false;
                    Log.d(TAG, "onResponse: saving exception: " + e);
                }
                finally
                {
                    // close streams
                    if (inputStream != null)
                    {
                        try
                        {
                            inputStream.close();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    if (outputStream != null)
                    {
                        try
                        {
                            outputStream.close();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }

                if (succeed)
                {
                    Log.d(TAG, "onResponse: successful download");

                    // A null event means the file is downloaded without any notification.
                    if (successEventBus != null)
                    {
                        Log.d(TAG, "onResponse: posting success event");
                        EventBus.getDefault().post(successEventBus);
                    }
                }
                else
                {
                    Log.d(TAG, "onResponse: failed download");
                }
            }
        });

        return true;
    }
}
