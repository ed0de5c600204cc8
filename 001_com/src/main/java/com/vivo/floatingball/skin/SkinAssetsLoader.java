/*
 * Resolves a skin name to a file under the skin directory, copying it out of the app's assets
 * folder "skins" on first use. getSkinPath checks for the cached file; if it is absent, it submits
 * CopySkinTask to a lazily created single-thread executor and blocks on the result, so the caller
 * still waits for the copy. The task reads the skinPath field set just before submission,
 * returning that path on success and an empty string on failure.
 */
package com.vivo.floatingball.skin;

import android.content.Context;

import com.vivo.floatingball.skin2.SkinFileUtils;
import com.vivo.floatingball.util.FloatingBallLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class SkinAssetsLoader extends BaseSkinLoader {

    /**
     * Target file path of the latest resolve call; it must be written before the copy task is
     * submitted, because the task copies to this field's value.
     */
    private String skinPath;
    private ExecutorService executor;

    private String resolveSkinPath(Context context, String skinName) {
        File skinFile = new File(SkinFileUtils.getSkinDir(context), skinName);
        skinPath = skinFile.getAbsolutePath();

        //检测是否已存在此皮肤包
        if (skinFile.exists()) {
            return skinPath;
        } else {
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor();
            }
            // future.get() blocks the calling thread until the copy finishes, so from the caller's
            // view the copy is synchronous.
            Future<String> future = executor.submit(new CopySkinTask(context, skinName));
            try {
                return future.get();
            } catch (InterruptedException e) {
                FloatingBallLog.error("SkinAssetsLoader", "threadPool error " + e.getMessage());
            } catch (ExecutionException e) {
                FloatingBallLog.error("SkinAssetsLoader", "copySkinFromAssets error " + e.getMessage());
            }
            // An interrupted or failed copy yields an empty path for the caller to check.
            return "";
        }
    }

    @Override
    public String getSkinPath(Context context, String skinName) {
        return resolveSkinPath(context, skinName);
    }

    /**
     * Close failures are only logged, so they do not mask the copy result.
     */
    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                FloatingBallLog.error("SkinAssetsLoader", "closeStream error " + e.getMessage());
            }
        }
    }


    class CopySkinTask implements Callable<String> {

        private final String skinName;
        private final Context context;

        CopySkinTask(Context context, String skinName) {
            this.context = context;
            this.skinName = skinName;
        }

        @Override
        public String call() {
            BufferedInputStream inputStream = null;
            BufferedOutputStream outputStream = null;
            long millis = System.currentTimeMillis();
            // Created outside the try so the catch block can remove a partial file.
            File skinFile = new File(skinPath);
            try {
                inputStream = new BufferedInputStream(
                        context.getAssets().open("skins" + File.separator + skinName));
                outputStream = new BufferedOutputStream(new FileOutputStream(skinPath));

                // Streams in 2 KB chunks; for example, a 5000-byte asset is written as 2048, 2048
                // and 904 bytes.
                byte[] buffer = new byte[2048];
                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                }
                outputStream.flush();
                FloatingBallLog.debug("SkinAssetsLoader",
                        "copyAsset" + skinName + " time is = " + (System.currentTimeMillis() - millis));
                return skinPath;
            } catch (IOException e) {
                // Deleting a partially written file matters because resolveSkinPath treats any
                // existing file as a complete cached skin.
                try {
                    if (skinFile.exists()) {
                        if (!skinFile.delete()) {
                            FloatingBallLog.error("SkinAssetsLoader", "delete error");
                        }
                    }
                } catch (Exception e1) {
                    FloatingBallLog.error("SkinAssetsLoader", "skinFile error " + e1.getMessage());
                }
                FloatingBallLog.error("SkinAssetsLoader", "getSkinPathResult error " + e.getMessage());
                return "";
            } finally {
                closeQuietly(inputStream);
                closeQuietly(outputStream);
            }
        }
    }
}
