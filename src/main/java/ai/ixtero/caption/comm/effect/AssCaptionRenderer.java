/*
 * Composites caption overlays onto video frames as a custom video effect renderer. The constructor
 * snapshots caption time ranges and the font scale from CaptionEditStore; onInit then allocates
 * the vertex buffer and two texture names, and the shader program is built lazily by initProgram.
 * Each onRender maps the effect time to a caption index and, only when that index changes, reloads
 * the layout, effect config and ASS text into fields. It then draws the input frame through the
 * saturation shader and, inside a caption's time range, rasterizes the ASS text through LibassJNI
 * into a bitmap drawn at computed offsets, followed by an optional custom image. onCleanup
 * releases the GL objects and resets the fields that mark them as created.
 */
package ai.ixtero.caption.comm.effect;

import ai.ixtero.caption.base.utils.LogUtils;
import ai.ixtero.caption.comm.manager.CaptionEditStore;
import ai.ixtero.caption.comm.manager.EffectManager;
import ai.ixtero.caption.comm.model.CaptionInfo;
import ai.ixtero.caption.comm.model.CaptionItemModel;
import ai.ixtero.caption.comm.model.CaptionTimeModel;
import ai.ixtero.caption.comm.model.ClipEditInfo;
import ai.ixtero.caption.comm.model.EffectConfigItem;
import ai.ixtero.caption.comm.model.caption.TemplateItem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.text.TextUtils;

import ai.ixtero.caption.comm.jni.LibassJNI;

import cn.norvofen.caption.R;

import com.meicam.sdk.NvsCustomVideoFx;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

/**
 * Custom video FX renderer that overlays ASS caption frames on top of video frames.
 * <p>
 * The ASS text is rendered into an ARGB_8888 bitmap, which is uploaded
 * as a texture and composited over the video frame using GLES.
 */
public class AssCaptionRenderer implements NvsCustomVideoFx.Renderer {

    public static final String TAG = "f";

    public Context context;
    public String assString;
    public List<CaptionTimeModel> captionTimes;
    public CaptionItemModel captionItem;
    public int programId = 0;
    public int videoWidth;
    public int videoHeight;
    public EffectConfigItem effectConfig;
    public FloatBuffer vertexBuffer;
    public int posAttrLocation = -1;
    public int texCoordAttrLocation = -1;
    public int saturationLocation = -1;
    public int overlayTexId = -1;
    public int customImageTexId = -1;
    /**
     * Holds 4 vertices of 4 floats each (x, y, u, v); onRender rewrites it and copies it into
     * vertexBuffer before each draw.
     */
    public float[] vertexCoords = new float[16];
    /**
     * Kept within getMinSaturation()..getMaxSaturation() by setSaturation and passed to the
     * fragment shader on every draw.
     */
    public float saturation = 1.0F;
    public float fontSizeScale = 1.0F;
    /**
     * Lower-left corner of the ASS overlay viewport, in output pixels, recomputed by updateOffsets
     * for each drawn frame.
     */
    public int offsetX = 0;
    public int offsetY = 0;
    /**
     * Viewport of the custom image; updateAssRect sets all four to 0 when the current event has no
     * position rect.
     */
    public int customImageX = 0;
    public int customImageY = 0;
    public int customImageWidth = 0;
    public int customImageHeight = 0;
    public boolean alignedLeft;
    public boolean useAltLayout;
    /**
     * A value of -1 makes updateOffsets centre the overlay horizontally instead of using a fixed
     * X.
     */
    public int locationX;
    public int locationY;
    public int exportWidth;
    public int exportHeight;
    public String customImagePath;
    public Bitmap customImage;
    /**
     * Starts at Integer.MIN_VALUE so the first non-negative index found in onRender always
     * triggers a reload.
     */
    public int lastCaptionIndex = Integer.MIN_VALUE;


    public AssCaptionRenderer() {}

    /**
     * Keeps both the export size, used to place the overlay, and the video size, passed to libass
     * for rasterizing.
     */
    public AssCaptionRenderer(Context context, String assString, int exportWidth, int exportHeight, int videoWidth, int videoHeight) {
        this.context = context;
        this.assString = assString;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.exportWidth = exportWidth;
        this.exportHeight = exportHeight;
        // Reads the store once, so caption edits made later are not seen unless loadCaptionData is
        // called again.
        loadCaptionData();
    }

    /**
     * Any non-zero glGetError result is logged and then thrown as a RuntimeException, aborting the
     * caller.
     */
    public void checkGlError(String op) {
        int error = GLES20.glGetError();

        if (error != 0) {
            LogUtils.logVerbose(TAG, op + ": glError " + error);
            throw new RuntimeException(op + ": glError " + error);
        }
    }

    /**
     * Scale (1, -1) followed by a translate of the height sends source row y to row height - y;
     * for a height of 100, row 0 lands at 100 and row 99 at 1.
     */
    public final Bitmap flipBitmap(Bitmap oriBitmap) {
        Bitmap flipedBitmap = Bitmap.createBitmap(oriBitmap.getWidth(), oriBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(flipedBitmap);
        Matrix matrixFlip = new Matrix();
        matrixFlip.setScale(1, -1);
        matrixFlip.postTranslate(0, oriBitmap.getHeight());
        canvas.drawBitmap(oriBitmap, matrixFlip, null);
        return flipedBitmap;
    }

    /**
     * Returns 0 when either shader fails to compile or the link fails, and initProgram treats 0 as
     * failure.
     */
    public final int createProgram(String vertexShader, String fragmentShader) {
        int vertexShaderId = compileShader(35633, vertexShader);

        if (vertexShaderId == 0) return 0;

        int fragmentShaderId = this.compileShader(35632, fragmentShader);

        if (fragmentShaderId == 0) return 0;

        int program = GLES20.glCreateProgram();

        if (program == 0) LogUtils.logVerbose(TAG, "Could not create program");

        GLES20.glAttachShader(program, vertexShaderId);
        this.checkGlError("glAttachShader");

        GLES20.glAttachShader(program, fragmentShaderId);
        this.checkGlError("glAttachShader");

        GLES20.glLinkProgram(program);

        int[] linkStatusArray = new int[1];
        GLES20.glGetProgramiv(program, 35714, linkStatusArray, 0);

        if (linkStatusArray[0] != 1) {
            LogUtils.logVerbose(TAG, "Could not link program: ");
            LogUtils.logVerbose(TAG, GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            program = 0;
        }

        // The shaders are deleted on both paths once linking is attempted; a linked program keeps
        // its attached shaders, so this only drops the separate shader handles.
        GLES20.glDeleteShader(vertexShaderId);
        GLES20.glDeleteShader(fragmentShaderId);
        return program;
    }

    /**
     * Upper and lower bounds that setSaturation clamps to.
     */
    public float getMaxSaturation() {
        return 2.0F;
    }

    public float getMinSaturation() {
        return 0.0F;
    }

    public float getSaturation() {
        return this.saturation;
    }

    /**
     * Caption time models feed findTimeIndex and containsTime in onRender, and the font scale
     * multiplies locationY in updateOffsets.
     */
    public final void loadCaptionData() {
        captionTimes = CaptionHandler.toTimeModels(
                CaptionEditStore.getInstance().getCaptions()
        );
        fontSizeScale = CaptionEditStore.getInstance().getEditInfo().getFontSizeScale();
    }

    /**
     * Called on each caption index change; it decodes the custom image from disk every time and
     * falls back to a bundled drawable when the file cannot be decoded.
     */
    public final void updateCaptionLayout(CaptionItemModel caption) {
        CaptionInfo captionInfo = CaptionEditStore.getInstance().getCaptionInfo();
        ClipEditInfo.EffectConfig effectConfig = CaptionEditStore.getInstance().getEffectConfig(caption);
        TemplateItem source = CaptionEditStore.getInstance().getTemplateFor(caption, true);
        TemplateItem target = CaptionEditStore.getInstance().getTemplateFor(caption, false);

        if (effectConfig != null && !TextUtils.isEmpty(effectConfig.getCustomImage())) {
            customImagePath = effectConfig.getCustomImage();
            customImage = BitmapFactory.decodeFile(customImagePath);
            if (customImage == null) {
                customImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.defaultcustomimage);
            }
        } else {
            customImage = null;
        }

        // A missing source template counts as left-aligned; otherwise any alignment value of 3 or
        // below does.
        alignedLeft = (source == null) || (source.getAlignment() <= 3);
        useAltLayout = (captionInfo.getTransLanguageId() != -1)
                && (captionInfo.getCaptionShowType() == 1);

        // Alternate layout takes its position from the template fetched with false, the normal
        // layout from the one fetched with true; both default to X -1 and Y 0 when the template is
        // missing.
        if (useAltLayout) {
            locationX = (target != null) ? target.getLocationX() : -1;
            locationY = (target != null) ? target.getLocationY() : 0;
            return;
        }

        locationX = (source != null) ? source.getLocationX() : -1;
        locationY = (source != null) ? source.getLocationY() : 0;
    }

    public final int compileShader(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);
        this.checkGlError("glCreateShader type=" + shaderType);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);

        int[] compiledArray = new int[1];
        GLES20.glGetShaderiv(shader, 35713, compiledArray, 0);

        if (compiledArray[0] == 0) {
            LogUtils.logVerbose(TAG, "Could not compile shader " + shaderType + ":");
            LogUtils.logVerbose(TAG, " " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            shader = 0;
        }
        return shader;
    }

    /**
     * Idempotent: once programId is non-zero it returns true at once, so both onPreloadResources
     * and onRender can call it.
     */
    public final boolean initProgram() {
        if (this.programId != 0) return true;

        programId = createProgram(VERTEX_SHADER, FRAGMENT_SHADER);

        if (programId == 0) return false;

        posAttrLocation = GLES20.glGetAttribLocation(this.programId, "posAttr");
        texCoordAttrLocation = GLES20.glGetAttribLocation(this.programId, "texCoordAttr");
        saturationLocation = GLES20.glGetUniformLocation(this.programId, "saturation");

        int samplerLocation = GLES20.glGetUniformLocation(this.programId, "sampler");
        // The program must be in use for glUniform1i to apply; this binds the sampler to texture
        // unit 0 once, which onRender relies on.
        GLES20.glUseProgram(this.programId);
        GLES20.glUniform1i(samplerLocation, 0);
        return true;
    }

    /**
     * assRect holds left, top, width and height, so right and bottom are width and height. With
     * offsetY 220, top 1500, height 200 and position.bottom 1650, customImageY = 220 + (1700 -
     * 1650) = 270.
     */
    public final void updateAssRect(Rect assRect, long curDuration) {
        if (customImage == null) return;

        TextEffect event = EffectAssGenerator.getInstance().getEventAtTime(curDuration);

        if ((event != null) && (event.getCustomImagePositionRect() != null)) {
            Rect position = event.getCustomImagePositionRect();
            customImageWidth = position.width();
            customImageHeight = position.height();
            customImageX = offsetX + (position.left - assRect.left);
            customImageY = offsetY + (assRect.top + assRect.bottom - position.bottom);
        } else {
            customImageX = 0;
            customImageY = 0;
            customImageWidth = 0;
            customImageHeight = 0;
        }
    }

    /**
     * Leaves the offsets unchanged when no effect config is loaded, but onRender only calls this
     * when one is.
     */
    public final void updateOffsets(Rect assRect, long curDuration) {
        if (effectConfig == null) return;

        if (effectConfig.isNativeLayout()) {
            // Example: locationX -1, exportWidth 1080 and a bitmap width of 800 give offsetX =
            // (1080 - 800) / 2 = 140.
            offsetX = (locationX != -1) ? locationX : (exportWidth - assRect.right) / 2;

            // True when exactly one of alignedLeft and useAltLayout holds; with exportHeight 1920,
            // locationY 100 and scale 1.5 that branch gives 1920 - 150 = 1770, and the other
            // subtracts the bitmap height as well.
            if ((alignedLeft && !useAltLayout) || (!alignedLeft && useAltLayout))
                offsetY = (int) (exportHeight - locationY * fontSizeScale);
            else
                offsetY = (int) (exportHeight - locationY * fontSizeScale - assRect.bottom);
        } else {
            offsetX = assRect.left;
            // The viewport origin is bottom-left, so the top-down bitmap top is converted:
            // exportHeight 1920, top 1500 and height 200 give offsetY 220.
            offsetY = exportHeight - assRect.top - assRect.bottom;
        }

        // Runs after the offsets are set because the custom image position is relative to offsetX
        // and offsetY.
        updateAssRect(assRect, curDuration);
    }

    public void setSaturation(float saturation) {
        // Clamps into [0, 2]: 3.0 becomes 2.0 and -0.5 becomes 0.0.
        this.saturation = Math.max(Math.min(saturation, this.getMaxSaturation()), this.getMinSaturation());
    }

    @Override
    public void onCleanup() {
        if (this.programId != 0) {
            GLES20.glDeleteProgram(this.programId);
            this.programId = 0;
        }
        if (this.overlayTexId != -1) {
            // Both texture names come from one glGenTextures call in onInit, so overlayTexId alone
            // marks whether they exist; resetting them to -1 makes a second cleanup do nothing.
            GLES20.glDeleteTextures(2, new int[]{this.overlayTexId, this.customImageTexId}, 0);
            this.overlayTexId = -1;
            this.customImageTexId = -1;
        }
        vertexBuffer = null;
    }

    @Override
    public void onInit() {
        // 4 vertices × 4 floats × 4 bytes = 64 bytes; a direct buffer in native byte order is
        // needed for glVertexAttribPointer to read client memory.
        this.vertexBuffer = ByteBuffer.allocateDirect(4 * 4 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();

        int[] textures = new int[2];
        GLES20.glGenTextures(2, textures, 0);
        this.overlayTexId = textures[0];
        this.customImageTexId = textures[1];
    }

    @Override
    public void onPreloadResources() {
        this.initProgram();
    }

    @Override
    public void onRender(NvsCustomVideoFx.RenderContext renderContext) {
        // Divides the framework's effect time by 1000 before matching it against caption times and
        // passing it to libass.
        long effectTime = renderContext.effectTime / 1000L;
        int curIndex = CaptionHandler.findTimeIndex(effectTime, captionTimes);

        // A negative index keeps the previously loaded caption state, but containsTime below still
        // decides whether anything is drawn.
        if (curIndex >= 0 && curIndex != lastCaptionIndex) {
            captionItem = CaptionEditStore.getInstance().getCaption(curIndex);
            ClipEditInfo.EffectConfig captionEffectConfig = CaptionEditStore.getInstance().getEffectConfig(captionItem);
            updateCaptionLayout(captionItem);

            if (captionEffectConfig != null) {
                effectConfig = EffectManager.getInstance().getConfigItem(captionEffectConfig.getId());
                // The ASS text for this caption is generated first, and getAssText then returns
                // the result of that call.
                EffectAssGenerator.getInstance().generateAssByIndex(curIndex);
                assString = EffectAssGenerator.getInstance().getAssText();
            } else {
                effectConfig = null;
                assString = null;
            }

            lastCaptionIndex = curIndex;
            LogUtils.logVerbose(TAG, "assLength = " + assString);
        }

        if (!this.initProgram()) return;

        // The output texture is attached to the current framebuffer so every following draw goes
        // into it; it is cleared to opaque black first.
        GLES20.glBindTexture(3553, renderContext.outputVideoFrame.texId);
        GLES20.glTexParameteri(3553, 10241, 9728);
        GLES20.glTexParameteri(3553, 10240, 9728);
        GLES20.glFramebufferTexture2D(36160, 36064, 3553, renderContext.outputVideoFrame.texId, 0);
        NvsCustomVideoFx.VideoFrame outputVideoFrame = renderContext.outputVideoFrame;
        GLES20.glViewport(0, 0, outputVideoFrame.width, outputVideoFrame.height);
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
        GLES20.glClear(16384);
        GLES20.glUseProgram(this.programId);
        GLES20.glUniform1f(this.saturationLocation, this.saturation);
        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(3553, renderContext.inputVideoFrame.texId);
        GLES20.glTexParameteri(3553, 10241, 9728);
        GLES20.glTexParameteri(3553, 10240, 9728);
        boolean isUpsideDownTexture = renderContext.inputVideoFrame.isUpsideDownTexture;
        // Interleaved quad: x, y, u, v per vertex
        this.vertexCoords[0] = -1.0F;
        this.vertexCoords[1] = 1.0F;
        this.vertexCoords[2] = 0.0F;
        this.vertexCoords[3] = isUpsideDownTexture ? 0.0F : 1.0F;
        this.vertexCoords[4] = -1.0F;
        this.vertexCoords[5] = -1.0F;
        this.vertexCoords[6] = 0.0F;
        this.vertexCoords[7] = isUpsideDownTexture ? 1.0F : 0.0F;
        this.vertexCoords[8] = 1.0F;
        this.vertexCoords[9] = 1.0F;
        this.vertexCoords[10] = 1.0F;
        this.vertexCoords[11] = isUpsideDownTexture ? 0.0F : 1.0F;
        this.vertexCoords[12] = 1.0F;
        this.vertexCoords[13] = -1.0F;
        this.vertexCoords[14] = 1.0F;
        this.vertexCoords[15] = isUpsideDownTexture ? 1.0F : 0.0F;
        ((Buffer) this.vertexBuffer).position(0);
        this.vertexBuffer.put(this.vertexCoords);
        ((Buffer) this.vertexBuffer).position(0);
        // Stride 16 bytes is one vertex; position 2 skips x and y so the second pointer reads u
        // and v from the same buffer.
        GLES20.glVertexAttribPointer(this.posAttrLocation, 2, 5126, false, 16, this.vertexBuffer);
        ((Buffer) this.vertexBuffer).position(2);
        GLES20.glVertexAttribPointer(this.texCoordAttrLocation, 2, 5126, false, 16, this.vertexBuffer);
        GLES20.glEnableVertexAttribArray(this.posAttrLocation);
        GLES20.glEnableVertexAttribArray(this.texCoordAttrLocation);
        GLES20.glDrawArrays(5, 0, 4);
        LogUtils.logVerbose(TAG, "currentTime = " + effectTime);

        if (CaptionHandler.containsTime(effectTime, captionTimes) && effectConfig != null) {
            // Only the v values are rewritten, inverted relative to the video pass, so the overlay
            // bitmap maps upright; the vertex positions stay the full quad.
            this.vertexCoords[3] = !isUpsideDownTexture ? 0.0F : 1.0F;
            this.vertexCoords[7] = !isUpsideDownTexture ? 1.0F : 0.0F;
            this.vertexCoords[11] = !isUpsideDownTexture ? 0.0F : 1.0F;
            this.vertexCoords[15] = !isUpsideDownTexture ? 1.0F : 0.0F;
            ((Buffer) this.vertexBuffer).position(0);
            this.vertexBuffer.put(this.vertexCoords);
            ((Buffer) this.vertexBuffer).position(0);
            GLES20.glVertexAttribPointer(this.posAttrLocation, 2, 5126, false, 4 * 4, this.vertexBuffer);
            ((Buffer) this.vertexBuffer).position(2);
            GLES20.glVertexAttribPointer(this.texCoordAttrLocation, 2, 5126, false, 4 * 4, this.vertexBuffer);
            GLES20.glEnableVertexAttribArray(this.posAttrLocation);
            GLES20.glEnableVertexAttribArray(this.texCoordAttrLocation);
            GLES20.glEnable(3042);
            GLES20.glBlendFunc(1, 771);
            LogUtils.logVerbose(TAG, "effectId = " + effectConfig.getId() + " lentth = " + assString.length());

            int[] assPixels = LibassJNI.getWantPixels(this.videoWidth, this.videoHeight,
                    this.assString, (int) effectTime,
                    EffectManager.getInstance().shouldConvertToStraightAlpha(this.effectConfig.getId()));

            if (assPixels != null) {
                Rect assBitmapRect = new Rect();
                assBitmapRect.set(LibassJNI.getEffectViewLeft(), LibassJNI.getEffectViewTop(), LibassJNI.getBitmapWidth(), LibassJNI.getBitmapHeight());
                // The pixel array is read as rows of assBitmapRect.right (width) by
                // assBitmapRect.bottom (height).
                Bitmap assBitmap = Bitmap.createBitmap(assPixels, assBitmapRect.right, assBitmapRect.bottom, Bitmap.Config.ARGB_8888);

                // The bitmap is flipped to match the inverted v coordinates when the input frame
                // is stored upside down.
                if (isUpsideDownTexture) assBitmap = flipBitmap(assBitmap);

                updateOffsets(assBitmapRect, effectTime);
                GLES20.glBindTexture(3553, overlayTexId);
                GLES20.glTexParameteri(3553, 10241, 9729);
                GLES20.glTexParameteri(3553, 10240, 9729);
                GLES20.glTexParameteri(3553, 10242, 33071);
                GLES20.glTexParameteri(3553, 10243, 33071);
                // Shrinking the viewport to the overlay rectangle makes the full-screen quad cover
                // only that area; the same program still applies the saturation uniform to it.
                GLES20.glViewport(this.offsetX, this.offsetY, assBitmapRect.right, assBitmapRect.bottom);
                GLUtils.texImage2D(3553, 0, assBitmap, 0);
                GLES20.glGenerateMipmap(3553);
                // texImage2D has already copied the pixels into the texture, so the bitmap is
                // released each frame.
                assBitmap.recycle();
                GLES20.glDrawArrays(5, 0, 4);

                if (customImage != null) {
                    GLES20.glBindTexture(3553, this.customImageTexId);
                    GLES20.glTexParameteri(3553, 10241, 9729);
                    GLES20.glTexParameteri(3553, 10240, 9729);
                    GLES20.glTexParameteri(3553, 10242, 33071);
                    GLES20.glTexParameteri(3553, 10243, 33071);
                    // The custom image is uploaded again on every drawn frame into its own texture
                    // and drawn with blending still enabled.
                    GLES20.glViewport(this.customImageX, this.customImageY, this.customImageWidth, this.customImageHeight);
                    GLUtils.texImage2D(3553, 0, this.customImage, 0);
                    GLES20.glDrawArrays(5, 0, 4);
                }
            }
        }

        // Detaches the output texture and resets parameters on whichever texture is currently
        // bound before unbinding it, leaving that GL state for the host's next effect.
        GLES20.glDisableVertexAttribArray(this.posAttrLocation);
        GLES20.glDisableVertexAttribArray(this.texCoordAttrLocation);
        GLES20.glFramebufferTexture2D(36160, 36064, 3553, 0, 0);
        GLES20.glTexParameteri(3553, 10242, 10497);
        GLES20.glTexParameteri(3553, 10243, 10497);
        GLES20.glTexParameteri(3553, 10241, 9729);
        GLES20.glTexParameteri(3553, 10240, 9729);
        GLES20.glBindTexture(3553, 0);
    }


    public static final float maxSaturation = 2.0F;
    public static final String VERTEX_SHADER =
            "attribute highp vec2 posAttr;\n" +
                    "attribute highp vec2 texCoordAttr;\n" +
                    "varying highp vec2 texCoord;\n" +
                    "void main()\n" +
                    "{\n" +
                    "    texCoord = texCoordAttr;\n" +
                    "    gl_Position = vec4(posAttr, 0, 1);\n" +
                    "}\n";
    /**
     * Lightness is (min + max) / 2 of the channels and saturation mixes away from it: for (0.8,
     * 0.4, 0.2) lightness is 0.5, so saturation 0 gives grey 0.5, 1 gives the input and 2 gives
     * (1.1, 0.3, -0.1).
     */
    public static final String FRAGMENT_SHADER =
            "uniform sampler2D sampler;\n" +
                    "uniform lowp float saturation;\n" +
                    "varying highp vec2 texCoord;\n" +
                    "void main()\n" +
                    "{\n" +
                    "    lowp vec4 color = texture2D(sampler, texCoord);\n" +
                    "    lowp float minRGB = min(color.r, min(color.g, color.b));\n" +
                    "    lowp float maxRGB = max(color.r, max(color.g, color.b));\n" +
                    "    lowp vec3 lightness = vec3((minRGB + maxRGB) / 2.0);\n" +
                    "    gl_FragColor = vec4(mix(lightness, color.rgb, saturation), color.a);\n" +
                    "}\n";
}
