/*
 * Runs the ActiveAndroid setup and copies the ActiveAndroid database file to external storage,
 * reporting with a boolean whether the copy succeeded. Failing to open the source or the target
 * returns false at once; in the second case the already-open input is closed first. The copy
 * streams the file through a fixed buffer and closes both streams in a finally block.
 */
package pl.syranex.grupykonferencje.app.impl;

import android.app.Application;
import android.os.Environment;

import com.activeandroid.ActiveAndroid;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import pl.syranex.grupykonferencje.app.InitializationInterface;

public class InitializationInterfaceImpl implements InitializationInterface {

    @Override
    public void initialize(Application app) {
        initializeActiveAndroid(app);
    }

    private void initializeActiveAndroid (Application app) {
        ActiveAndroid.initialize(app);
    }

    @Override
    public boolean dumpDatabase() {
        // ActiveAndroid must have been initialized first, since the path comes from its open
        // database.
        File inFile = new File(ActiveAndroid.getDatabase().getPath());
        InputStream input;
        try {
            input = new FileInputStream(inFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }

        // Copies the database file to the root of external storage
        File outFile = new File(Environment.getExternalStorageDirectory() + "/" + inFile.getName());
        OutputStream output;
        try {
            output = new FileOutputStream(outFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            try {
                input.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            return false;
        }

        // The file is copied in 4 KB chunks, so a 10 KB file takes three reads of 4096, 4096 and
        // 2048 bytes.
        byte[] buffer = new byte[4 * 1024];
        int read;
        boolean success = false;

        try {
            // read returns -1 at end of stream, which ends the loop. Each write passes the actual
            // count read, so the last partial chunk is not padded.
            while ((read = input.read(buffer)) > 0) {
                output.write(buffer, 0, read);
            }

            success = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                output.flush();
                output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                input.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        // The result is true only when the copy loop finished without an IOException. Errors while
        // closing are printed but do not change it.
        return success;
    }
}
