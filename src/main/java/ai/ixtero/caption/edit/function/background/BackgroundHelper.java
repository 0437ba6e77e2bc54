/*
 * Builds and caches background images as PNG files in a background folder under the app's external
 * cache directory. Each file is named by a prefix plus an MD5 hash, so a later call can find and
 * reuse it. Gradient presets are rendered to a square bitmap, and imported photos are saved as a
 * full copy plus a small thumbnail. Remote images are fetched through Glide on a worker thread.
 * The import thumbnail or the downloaded remote file is the source for blurred variants, which are
 * stored per blur size beside it. Most methods first check for an existing file and write only
 * when it is missing, so their path formulas must stay in step.
 */
package ai.ixtero.caption.edit.function.background;

import ai.ixtero.caption.base.utils.FileUtil;
import ai.ixtero.caption.comm.model.font.ColorEntity;
import ai.ixtero.caption.comm.model.response.BackgroundListResponse;
import ai.ixtero.caption.comm.utils.Md5Utils;
import app.AppContextHolder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

import java.io.File;

public class BackgroundHelper {

    /**
     * Resolved once, when the class loads, from the application context; every cached path below
     * starts with it.
     */
    public static String cacheDir = AppContextHolder.getContext().getExternalCacheDir().getAbsolutePath();
    public static String PNG_EXTENSION = ".png";
    /**
     * Subfolder shared by every cached file; all paths are built by joining strings with
     * File.separator.
     */
    public static String BACKGROUND_DIR = "background";

    public static String COLOR_PREFIX = "color_";
    public static String GRADIENT_PREFIX = "gradient_";

    /**
     * Prefixes for downloaded remote backgrounds and imported photos; thumbnail and blurred
     * variants add a size and an underscore after the prefix, as in import_0_ for the thumbnail.
     */
    public static String POPULAR_PREFIX = "popular_";
    public static String IMPORT_PREFIX = "import_";

    /**
     * Returns the PNG path for a gradient and renders the image only when no file with that key
     * exists yet. Color.parseColor throws IllegalArgumentException for a start, center or end
     * string it cannot parse.
     */
    public static String createGradientImage(ColorEntity.GradientColorsBean gradientColorsBean) {
        String key = gradientCacheKey(gradientColorsBean);
        String filePath = cacheDir + File.separator + BACKGROUND_DIR +  File.separator
                + GRADIENT_PREFIX + key + PNG_EXTENSION;
        if (!new File(filePath).exists()) {
            // Create a gradient color drawable
            int[] colors;
            // Uses two stops when no center color is set and three otherwise, in start, center,
            // end order, which GradientDrawable spaces evenly.
            if (TextUtils.isEmpty(gradientColorsBean.getCenterColor())) {
                colors = new int[]{
                        Color.parseColor(gradientColorsBean.getStartColor()),
                        Color.parseColor(gradientColorsBean.getEndColor())
                };
            } else {
                colors = new int[]{
                        Color.parseColor(gradientColorsBean.getStartColor()),
                        Color.parseColor(gradientColorsBean.getCenterColor()),
                        Color.parseColor(gradientColorsBean.getEndColor())
                };
            }

            GradientDrawable gradientDrawable = new GradientDrawable(toGradientOrientation(gradientColorsBean.getAngle()), colors);

            // Create a 1000x1000 bitmap for the gradient
            Bitmap bitmap = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);

            // Draw the gradient drawable onto the bitmap
            Canvas canvas = new Canvas(bitmap);
            // The bounds must match the bitmap size, because a drawable with empty bounds paints
            // nothing onto the canvas.
            gradientDrawable.setBounds(0, 0, 1000, 1000);
            gradientDrawable.draw(canvas);

            FileUtil.saveBitmap(bitmap, filePath);
        }

        return filePath;
    }

    /**
     * Joins the non-empty colors, each followed by an underscore, and hashes the result, so
     * #FF0000 to #0000FF gives md5("#FF0000_#0000FF_"). A missing center color simply drops out of
     * the string.
     */
    public static String gradientCacheKey(ColorEntity.GradientColorsBean gradientColorsBean) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(gradientColorsBean.getStartColor())) {
            builder.append(gradientColorsBean.getStartColor() + "_");
        }
        if (!TextUtils.isEmpty(gradientColorsBean.getCenterColor())) {
            builder.append(gradientColorsBean.getCenterColor() + "_");
        }

        if (!TextUtils.isEmpty(gradientColorsBean.getEndColor())) {
            builder.append(gradientColorsBean.getEndColor() + "_");
        }
        return Md5Utils.md5(builder.toString());
    }

    /**
     * Longest side of the thumbnail that prepareImportImage writes as the source for blurring.
     */
    public final static int BACKGROUND_SMALL_SIZE = 500;

    /**
     * The full import copy is downscaled when either of its sides is larger than this.
     */
    public final static int BACKGROUND_BIG_SIZE = 2160;

    /**
     * Copies an imported photo into the cache twice: a thumbnail whose longer side is at most 500
     * pixels under the import_0_ name, and a full copy under the import_ name, whose path is
     * returned. Returns an empty string when the source file does not exist.
     */
    public static String prepareImportImage(String filePath) {
        if (!new File(filePath).exists()) {
            return "";
        }
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        int resultWidth = BACKGROUND_SMALL_SIZE;
        int resultHeight = BACKGROUND_SMALL_SIZE;
        // Only images larger than 500 on a side are shrunk, keeping the aspect ratio: 1000x800
        // becomes 500 by 800*0.5 = 400, and 600x1200 becomes 250 by 500.
        if (bitmap.getWidth() > resultWidth || bitmap.getHeight() > resultHeight) {
            if (bitmap.getWidth() > bitmap.getHeight()) {
                // 图片宽度大于高度
                resultWidth = BACKGROUND_SMALL_SIZE;
                resultHeight = (int)(bitmap.getHeight() * (1.0f * BACKGROUND_SMALL_SIZE / bitmap.getWidth()));
            } else {
                // 图片高度大于宽度
                resultWidth = (int)(bitmap.getWidth() * (1.0f * BACKGROUND_SMALL_SIZE / bitmap.getHeight()));
                resultHeight = BACKGROUND_SMALL_SIZE;
            }
        } else {
            // 保留原宽高
            resultWidth = bitmap.getWidth();
            resultHeight = bitmap.getHeight();
        }

        // 生成缩略图
        float scaleWidth = (float)resultWidth / bitmap.getWidth();
        float scaleHeight = (float)resultHeight / bitmap.getHeight();
        Matrix thumbnailMatrix = new Matrix();
        thumbnailMatrix.postScale(scaleWidth, scaleHeight);
        // Scales through the matrix with filtering; the (int) casts above truncate, so an axis can
        // land one pixel below the exact ratio.
        Bitmap thumbnailBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), thumbnailMatrix, true);

        String fileName = IMPORT_PREFIX + Md5Utils.md5(filePath) + PNG_EXTENSION;
        String fullImagePath = cacheDir + File.separator + BACKGROUND_DIR + File.separator + fileName;
        // Matches fullImagePath with 0_ added after the prefix; resolveImportBackground rebuilds
        // this exact path to find the blur source, so both formulas must match.
        String surrogatePath = cacheDir + File.separator + BACKGROUND_DIR + File.separator + IMPORT_PREFIX + "0_" + Md5Utils.md5(filePath) + PNG_EXTENSION;
        FileUtil.saveBitmap(thumbnailBitmap, surrogatePath);

        // Large images are scaled so the longer side becomes 1080: 4000x3000 uses ratio 1080/4000
        // = 0.27 and gives 1080x810. Images up to 2160 on both sides are saved at their own size.
        if (bitmap.getWidth() > BACKGROUND_BIG_SIZE || bitmap.getHeight() > BACKGROUND_BIG_SIZE) {
            // 缩小
            float ratio = 1080.0F / (bitmap.getWidth() > bitmap.getHeight() ? bitmap.getWidth() : bitmap.getHeight());
            Matrix matrix = new Matrix();
            matrix.postScale(ratio, ratio);
            Bitmap scaleBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            FileUtil.saveBitmap(scaleBitmap, fullImagePath);

            // Each bitmap is recycled only after it is saved, and the original goes last because
            // both branches read from it.
            scaleBitmap.recycle();
        } else {
            // 直接复制
            FileUtil.saveBitmap(bitmap, fullImagePath);
        }

        thumbnailBitmap.recycle();
        bitmap.recycle();

        return fullImagePath;
    }


    /**
     * Returns the image path to show for an imported background at a given blur size. For sizes 1
     * to 25 it points to import_<size>_<hash of local path>.png; otherwise it uses the bean's own
     * file path. A missing target is made by blurring the import_0_ thumbnail, which is first
     * created from the local path if it does not exist.
     */
    public static String resolveImportBackground(Context context, BackgroundImportBean importBean, int size) {
        String filePath = importBean.getFilePath();
        if (size > 0 && size <= 25) {
            // 对选择的进行模糊处理
            filePath = cacheDir  + File.separator + BACKGROUND_DIR + File.separator
                    + IMPORT_PREFIX + size + "_" + Md5Utils.md5(importBean.getLocalPath()) + PNG_EXTENSION;
        }
        if (!new File(filePath).exists()) {
            // 替身，模糊之前
            String surrogate = cacheDir  + File.separator + BACKGROUND_DIR + File.separator
                    + IMPORT_PREFIX + "0_" + Md5Utils.md5(importBean.getLocalPath()) + PNG_EXTENSION;
            // prepareImportImage hashes the path it is given, so passing getLocalPath produces
            // exactly the surrogate name built above.
            if (!new File(surrogate).exists()) {
                prepareImportImage(importBean.getLocalPath());
            }

            // blurImage writes nothing for a size outside 1 to 25; in that case the unchanged file
            // path is returned as is.
            blurImage(context, surrogate, filePath, size);
        }

        return filePath;
    }

    /**
     * Maps a gradient angle in degrees to a GradientDrawable direction, counterclockwise from 0 as
     * left to right, so 90 runs bottom to top. Any other value, such as 0, 30 or 360, falls back
     * to LEFT_RIGHT. GradientColorAdapter holds the same table, and swatches match rendered files
     * only while the two agree.
     */
    public static GradientDrawable.Orientation toGradientOrientation(int angle) {
        switch (angle) {
            case 45:
                return GradientDrawable.Orientation.TR_BL;
            case 90:
                return GradientDrawable.Orientation.BOTTOM_TOP;
            case 135:
                return GradientDrawable.Orientation.BR_TL;
            case 180:
                return GradientDrawable.Orientation.RIGHT_LEFT;
            case 225:
                return GradientDrawable.Orientation.BL_TR;
            case 270:
                return GradientDrawable.Orientation.TOP_BOTTOM;
            case 315:
                return GradientDrawable.Orientation.TL_BR;
            default:
                return GradientDrawable.Orientation.LEFT_RIGHT;
        }
    }

    /**
     * Returns where a remote background at a given blur size is stored. Sizes outside 1 to 25 use
     * the downloaded popular_<hash>.png; sizes 1 to 25 use popular_<size>_<hash>.png, blurred from
     * the download on first use. Nothing is fetched here: if the download is absent, blurImage
     * writes nothing and the returned path does not exist yet.
     */
    public static String resolveRemoteBackground(Context context, BackgroundListResponse.BackgroundBean backgroundBean, int size) {
        String surrogate = cacheDir  + File.separator + BACKGROUND_DIR + File.separator
                + POPULAR_PREFIX + Md5Utils.md5(backgroundBean.getRemotePath()) + PNG_EXTENSION;
        String filePath = surrogate;
        if (size > 0 && size <= 25) {
            filePath = cacheDir  + File.separator + BACKGROUND_DIR + File.separator
                    + POPULAR_PREFIX + size + "_" + Md5Utils.md5(backgroundBean.getRemotePath()) + PNG_EXTENSION;
        }
        if (!new File(filePath).exists()) {
            blurImage(context, surrogate, filePath, size);
        }

        return filePath;
    }

    /**
     * Checks the same path that resolveRemoteBackground would return, without creating it, so a
     * caller can tell whether a blur or a download is still needed.
     */
    public static boolean isRemoteBackgroundCached(BackgroundListResponse.BackgroundBean backgroundBean, int size) {
        String cachePath;
        if (size > 0 && size <= 25) {
            cachePath = cacheDir  + File.separator + BACKGROUND_DIR + File.separator
                    + POPULAR_PREFIX + size + "_" + Md5Utils.md5(backgroundBean.getRemotePath()) + PNG_EXTENSION;
        } else {
            cachePath = cacheDir  + File.separator + BACKGROUND_DIR + File.separator
                    + POPULAR_PREFIX + Md5Utils.md5(backgroundBean.getRemotePath()) + PNG_EXTENSION;
        }

        return new File(cachePath).exists();
    }

    /**
     * Blurs imagePath at the given radius and saves the result to targetPath, keeping the source
     * dimensions. Returns targetPath, or an empty string when the source is missing or size is
     * outside 1 to 25. The range check mirrors the blur intrinsic, which accepts radii above 0 and
     * up to 25.
     */
    public static String blurImage(Context context, String imagePath, String targetPath, int size) {
        if (!new File(imagePath).exists()) {
            return "";
        }
        if (size > 0 && size <= 25) {
            Bitmap inputBitmap = BitmapFactory.decodeFile(imagePath);
            Bitmap srcBitmap = Bitmap.createBitmap(inputBitmap);
            Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap.getWidth(), inputBitmap.getHeight(), Bitmap.Config.ARGB_8888);

            // Runs synchronously on the calling thread; the output allocation is copied back into
            // outputBitmap before the allocations, the script and the context are destroyed.
            RenderScript rs = RenderScript.create(context);
            Allocation allocationInput = Allocation.createFromBitmap(rs, srcBitmap);
            Allocation allocationOutput = Allocation.createFromBitmap(rs, outputBitmap);
            ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            blurScript.setRadius(size);
            blurScript.setInput(allocationInput);
            blurScript.forEach(allocationOutput);

            allocationOutput.copyTo(outputBitmap);

            allocationInput.destroy();
            allocationOutput.destroy();
            blurScript.destroy();
            rs.destroy();

            FileUtil.saveBitmap(outputBitmap, targetPath);

            inputBitmap.recycle();
            srcBitmap.recycle();
            outputBitmap.recycle();
        } else {
            return "";
        }

        return targetPath;
    }

    /**
     * Asynchronously download a background image from the server
     *
     * @param context   the context
     * @param backgroundBean the background to download
     * @param callback  callback for success or failure
     */
    public static void loadBackgroundAsync(Context context, BackgroundListResponse.BackgroundBean backgroundBean, final BackgroundLoadCallback callback) {
        // Uses the same popular_<hash>.png name that resolveRemoteBackground and
        // isRemoteBackgroundCached use when no blur is applied.
        String targetPath = cacheDir  + File.separator + BACKGROUND_DIR + File.separator
                + POPULAR_PREFIX + Md5Utils.md5(backgroundBean.getRemotePath()) + PNG_EXTENSION;
        // Starts a new thread on each call, because downloadBackground blocks on the Glide future.
        new Thread(() -> downloadBackground(context, backgroundBean, targetPath, callback)).start();
    }

    /**
     * Fetches the image through Glide at a requested 500x500, waits for it, writes it to
     * targetPath and reports the result through the callback. With an Activity context, both
     * callbacks are posted to its UI thread; with any other context, they run on the thread that
     * called this method.
     */
    public static void downloadBackground(Context context, BackgroundListResponse.BackgroundBean backgroundBean,
                                             String targetPath, final BackgroundLoadCallback callback) {
        FutureTarget<Bitmap> target = null;
        try {
            target = Glide.with(context).asBitmap()
                    .load(backgroundBean.getRemotePath())
                    .submit(500, 500);
            Bitmap bitmap = target.get();

            FileUtil.saveBitmap(bitmap, targetPath);

            // Callback success
            if (callback != null) {
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new SuccessCallbackRunnable(callback, targetPath));
                } else {
                    callback.onSuccess(targetPath);
                }
            }

        } catch (Exception e) {
            // 如果存在则删除
            if (new File(targetPath).exists()) {
                // Deleting a partly written file stops isRemoteBackgroundCached from reporting a
                // failed download as cached.
                new File(targetPath).delete();
            }
            // Callback failure
            if (callback != null) {
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new FailureCallbackRunnable(callback, e));
                } else {
                    callback.onFailure(e);
                }
            }
        } finally {
            if (target != null) {
                // Releases the Glide request and its bitmap in both outcomes; the callbacks
                // receive only the saved path, never the bitmap.
                Glide.with(context).clear(target);
            }
        }
    }

    /**
     * Receives the result of downloadBackground: the saved file path, or the exception that
     * stopped the fetch or the save.
     */
    public interface BackgroundLoadCallback {
        void onSuccess(String localPath);

        void onFailure(Exception e);
    }

}
