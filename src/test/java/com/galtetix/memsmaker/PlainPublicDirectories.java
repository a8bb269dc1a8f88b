package com.galtetix.memsmaker;

import android.os.Environment;
import java.io.File;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Android's getExternalStoragePublicDirectory only names a path; Robolectric's also makes it a
 * folder, so a file path passed to it would look downloaded already. This keeps Android's way.
 */
@Implements(Environment.class)
public class PlainPublicDirectories extends ShadowEnvironment {
    @Implementation
    protected static File getExternalStoragePublicDirectory(String type) {
        return new File(Environment.getExternalStorageDirectory(), type);
    }
}
