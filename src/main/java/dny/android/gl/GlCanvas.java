/*
 * Draws textured quads for the Canvas API with OpenGL ES 2.0. It uses one shader program that
 * samples either a bitmap or an external surface texture, can mask it with a second texture, and
 * then applies a colour multiply and add. onSurfaceCreated builds the program and vertex buffers
 * and must run first, and onSurfaceChanged then sets the viewport and the pixel-to-clip matrix.
 * Textures live in a name-keyed map that several threads reach under its own lock. Any thread can
 * queue asset textures; a worker thread decodes them one at a time, and onDrawFrame uploads them
 * on the GL thread.
 */
package dny.android.gl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import dny.canvas.Canvas;
import dny.canvas.ColorFilter;
import dny.canvas.Polygon2d;
import dny.canvas.TexturePatch;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("WeakerAccess,unused")
public class GlCanvas extends Canvas {
    /**
     * Methods onSurfaceCreated and onDrawFrame should be called on this GLThread.
     */
    private int width;
    /**
     * Both fields stay 0 until onSurfaceChanged runs. drawTexture culls against them, so before
     * that call a quad whose corners all have x >= 0 is skipped.
     */
    private int height;
    public int getWidth() {
        return width;
    }
    public int getHeight() {
        return height;
    }
    /**
     * This needs the program that onSurfaceCreated made current and the matrixId it looked up. The
     * column-major matrix maps pixels to clip space with y flipped: x_clip = 2x/width - 1 and
     * y_clip = 1 - 2y/height. With width 800 and height 600, (0, 0) goes to (-1, 1) at the
     * top-left and (800, 600) goes to (1, -1) at the bottom-right.
     */
    public void onSurfaceChanged(int width, int height) {
        this.width = width;
        this.height = height;
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUniformMatrix4fv(matrixId, 1, false, new float[] {
                2.0f / width, 0.0f, 0.0f, 0.0f,
                0.0f, - 2.0f / height, 0.0f, 0.0f,
                0.0f, 0.0f, 1.0f, 0.0f,
                -1.0f, 1.0f, 1.0f, 1.0f
        }, 0);
    }
    /**
     * Clears only the colour buffer, and always to an opaque colour.
     */
    @Override
    public void clear(float red, float green, float blue) {
        GLES20.glClearColor(red, green, blue, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    /**
     * Used only by the asset loader thread, to open PNG assets.
     */
    private final Context context;
    public GlCanvas(Context context) {
        this.context = context;
    }

    //region Textures
    /*
     * 2 kinds of textures:
     * - loaded from bitmap with texImage2D
     * - external textures based on SurfaceTexture
     */
    private static final int TEXTURE_MODE_BITMAP = GLES20.GL_TEXTURE0;
    /**
     * Each kind of texture has its own unit, and onSurfaceCreated points each sampler at its
     * constant minus GL_TEXTURE0 (0 to 3), so a main texture and its mask can stay bound at the
     * same time.
     */
    private static final int TEXTURE_MODE_SURFACE = GLES20.GL_TEXTURE1;
    private static final int TEXTURE_MODE_ALPHA_BITMAP = GLES20.GL_TEXTURE2;
    private static final int TEXTURE_MODE_ALPHA_SURFACE = GLES20.GL_TEXTURE3;

    /**
     * Bitmap and surface textures share one namespace. The map is locked on itself because
     * loadTextureFromAssetAsync reads it from any thread while GL-thread methods add to it.
     */
    private final Map<String, Texture> textures = new HashMap<>();

    /**
     * Returns null for an unknown name. The cast is unchecked, so asking for the wrong subtype
     * fails with ClassCastException at the caller's assignment, not here.
     */
    public <TextureType extends Texture> TextureType getTexture(String name) {
        synchronized(textures) {
            //noinspection unchecked
            return (TextureType)textures.get(name);
        }
    }

    /**
     * This issues GL calls, so it needs the GL thread. If the name is already registered, it
     * returns the existing texture and ignores the bitmap and the alpha flag. If the name belongs
     * to a surface texture, the cast throws ClassCastException.
     */
    private BitmapTexture createBitmapTexture(String name, boolean alpha, Bitmap bitmap) {
        synchronized(textures) {
            BitmapTexture texture = (BitmapTexture)textures.get(name);
            if (texture == null) {
                int[] ids = new int[1];
                GLES20.glGenTextures(1, ids, 0);
                int textureId = ids[0];

                GLES20.glActiveTexture(alpha ? TEXTURE_MODE_ALPHA_BITMAP : TEXTURE_MODE_BITMAP);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, bitmap, 0);
                // Clamping, together with a non-mipmap min filter, keeps non-power-of-two textures
                // complete in GLES 2.0. drawTexture sets the filters again for the main texture
                // only, so an alpha mask keeps this one.
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);

                // Only the GL name and the bitmap's size are kept, so the bitmap can be recycled
                // once this returns.
                texture = new BitmapTexture(textureId, alpha, bitmap.getWidth(), bitmap.getHeight());
                textures.put(name, texture);
            }
            return texture;
        }
    }

    /**
     * To free memory recycle bitmap.
     */
    public void createBitmapTexture(String name, Bitmap bitmap) {
        createBitmapTexture(name, false, bitmap);
    }

    /**
     * Registers the bitmap with alpha set, so prepareTexture binds it on the mask unit; the shader
     * reads only its red channel as the mask value.
     */
    public void createAlphaBitmapTexture(String name, Bitmap bitmap) {
        createBitmapTexture(name, true, bitmap);
    }

    /**
     * Queue entry for an asset; its alpha flag is carried through to the upload in onDrawFrame.
     */
    private static class TextureToLoad {
        final String name;
        final boolean alpha;

        TextureToLoad(String name, boolean alpha) {
            this.name = name;
            this.alpha = alpha;
        }

        /**
         * Equality is by name alone, so queueing the same asset again with a different alpha flag
         * counts as a duplicate, and the first flag wins.
         */
        @Override
        public boolean equals(Object obj) {
            return name.equals(((TextureToLoad)obj).name);
        }
    }
    /**
     * Queued asset textures. Bitmaps are decoded on a background thread, then uploaded and
     * recycled in onDrawFrame.
     */
    private final List<TextureToLoad> texturesToLoad = new LinkedList<>();
    /**
     * Hand-off slots guarded by the texturesToLoad lock. loadingTexture is set while the worker
     * decodes; the worker then moves it to loadedTexture along with its bitmap, and onDrawFrame
     * uploads and clears them. At most one asset is in flight at a time.
     */
    private TextureToLoad loadedTexture;
    private Bitmap loadedBitmap;
    private TextureToLoad loadingTexture;

    /**
     * Safe to be called from any thread.
     */
    public void loadTextureFromAssetAsync(final String assetName, final boolean alpha) {
        // Assets already uploaded are skipped. An asset that is mid-decode is in neither the map
        // nor the queue, so a repeat request queues it again. Its later upload then finds the name
        // registered, keeps the first texture and just recycles the new bitmap.
        synchronized(textures) {
            if (textures.get(assetName) != null) {
                return;
            }
        }
        synchronized(texturesToLoad) {
            TextureToLoad textureToLoad = new TextureToLoad(assetName, alpha);
            if (!texturesToLoad.contains(textureToLoad)) {
                texturesToLoad.add(textureToLoad);
            }
        }
    }

    public void loadTextureFromAssetAsync(final String assetName) {
        loadTextureFromAssetAsync(assetName, false);
    }

    /**
     * Always generates a new GL texture and replaces any map entry with the same name; it must run
     * on the GL thread. The wrapped Android SurfaceTexture takes frames from a producer and
     * exposes them through this external texture.
     */
    public SurfaceTexture createSurfaceTexture(String name, boolean alpha) {
        synchronized(textures) {
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            int id = ids[0];

            GLES20.glActiveTexture(alpha ? TEXTURE_MODE_ALPHA_SURFACE : TEXTURE_MODE_SURFACE);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, id);
            SurfaceTexture surfaceTexture = new SurfaceTexture(id, alpha);
            textures.put(name, surfaceTexture);

            // External textures take no mipmaps and only support clamp-to-edge wrapping, so only
            // wrapping is set here; drawTexture sets the filters on each draw.
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

            return surfaceTexture;
        }
    }

    public SurfaceTexture createSurfaceTexture(String name) {
        return createSurfaceTexture(name, false);
    }

    /**
     * Binds a texture for the next draw and tells the shader which sampler to read. The texture's
     * own alpha flag decides which pair is set: the main pair (isSurface, units 0 and 1) or the
     * mask pair (isExternalAlphaSurface, units 2 and 3). Its role in the current draw does not
     * matter, so a mask must have been created with alpha set. The active unit is left on the
     * bound texture's unit.
     */
    private void prepareTexture(Texture texture) {
        // Textures of any other kind are ignored
        try {
            try {
                BitmapTexture bitmapTexture = (BitmapTexture)texture;
                GLES20.glUniform1i(texture.alpha ? isExternalAlphaSurfaceId : isSurfaceId, 0);
                GLES20.glActiveTexture(texture.alpha ? TEXTURE_MODE_ALPHA_BITMAP : TEXTURE_MODE_BITMAP);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, bitmapTexture.id);
            } catch (ClassCastException e) {
                SurfaceTexture surfaceTexture = (SurfaceTexture)texture;
                GLES20.glUniform1i(texture.alpha ? isExternalAlphaSurfaceId : isSurfaceId, 1);
                GLES20.glActiveTexture(texture.alpha ? TEXTURE_MODE_ALPHA_SURFACE : TEXTURE_MODE_SURFACE);
                GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, surfaceTexture.id);
                // Latches the newest frame from the producer into the external texture, which
                // needs the GL context current, hence the GL thread.
                surfaceTexture.surfaceTexture.updateTexImage();
            }
        } catch (ClassCastException e) {
        }
    }
    //endregion

    @Override
    public void drawTexture(Polygon2d coords, TexturePatch texturePatch, byte blend, boolean smooth, ColorFilter... colorFilters) {
        // Skips the draw when all four corners lie past the same screen edge. With width 800,
        // corners at x = 810, 900, 810 and 900 are all >= 800, so the method returns early. A quad
        // with corners on both sides of an edge is still drawn.
        if ((coords.topLeft.x < 0.0f && coords.topRight.x < 0.0f && coords.bottomLeft.x < 0.0f && coords.bottomRight.x < 0.0f)
                || (coords.topLeft.x >= width && coords.topRight.x >= width && coords.bottomLeft.x >= width && coords.bottomRight.x >= width)
                || (coords.topLeft.y < 0.0f && coords.topRight.y < 0.0f && coords.bottomLeft.y < 0.0f && coords.bottomRight.y < 0.0f)
                || (coords.topLeft.y >= height && coords.topRight.y >= height && coords.bottomLeft.y >= height && coords.bottomRight.y >= height)) {
            return;
        }

        // A name that is not registered yet, such as an asset still loading, simply draws nothing.
        Texture texture = getTexture(texturePatch.textureName);
        if (texture == null) {
            return;
        }
        // Rewrites the floats that onSurfaceCreated registered with glVertexAttribPointer, so the
        // new positions take effect at glDrawArrays without registering the buffer again.
        Utils.setCoords2d(vertexCoordsId, vertexCoordsBuffer, coords);
        Utils.setCoords2d(textureCoordsId, textureCoordsBuffer, texturePatch.textureCoords);
        // hasExternalAlpha has to be set back to 0 for unmasked draws because uniform values
        // persist between draws.
        if (texturePatch.alphaTextureName == null) {
            GLES20.glUniform1i(hasExternalAlphaId, 0);
        } else {
            GLES20.glUniform1i(hasExternalAlphaId, 1);
            Texture alphaTexture = getTexture(texturePatch.alphaTextureName);
            if (alphaTexture != null) {
                prepareTexture(alphaTexture);
            }
        }
        // Preparing the main texture after the mask leaves the main texture's unit active, and
        // that is what limits the filter calls below to the main texture.
        prepareTexture(texture);
        // Filters are stored per texture object, so each draw sets them again. Both targets are
        // set because the active unit holds either a bitmap or a surface texture; smooth picks
        // linear filtering, and otherwise nearest-neighbour keeps hard pixel edges.
        if (smooth) {
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        } else {
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        }
        applyColorFilters(uMultiplyColorLocation, uAddColorLocation, colorFilters);
        // Mix is normal alpha blending. Any other value keeps the previous blend function.
        switch (blend) {
            case ColorFilter.BLEND_MIX:
                GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                break;

            // Additive: the source colour, weighted by its alpha, is added to what is already
            // drawn.
            case ColorFilter.BLEND_ADD:
                GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
                break;

            // Multiplies the destination by the source colour; the source alpha does not weight
            // the colour here.
            case ColorFilter.BLEND_MULTIPLY:
                GLES20.glBlendFunc(GLES20.GL_DST_COLOR, GLES20.GL_ZERO);
                break;
        }
        // The four vertices, in the strip order from Utils.polygonToArray, form the two triangles
        // of the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * GL handles and locations that onSurfaceCreated fills in; they belong to the GL context that
     * was current there.
     */
    private int program;
    private int vertexCoordsId;
    private int textureCoordsId;
    private int textureSamplerId;
    private int surfaceTextureSamplerId;
    private int textureAlphaSamplerId;
    private int surfaceTextureAlphaSamplerId;
    private int uMultiplyColorLocation;
    private int uAddColorLocation;
    private int isSurfaceId;
    private int hasExternalAlphaId;
    private int isExternalAlphaSurfaceId;
    private int matrixId;
    /**
     * Direct native-order buffers of 8 floats each, one x,y pair per corner, reused by every draw.
     */
    private FloatBuffer vertexCoordsBuffer;
    private FloatBuffer textureCoordsBuffer;

    /**
     * Must run on the GL thread before any other drawing method. Locations are looked up and
     * sampler units assigned right after createProgram because glUniform writes to the program
     * that createProgram left current.
     */
    public void onSurfaceCreated() {
        // The fragment shader divides rgb by a to undo premultiplied alpha before blending by
        // source alpha. An alpha mask's red channel scales the whole premultiplied colour, so
        // rgb / a stays the texture's own colour.
        program = Utils.createProgram(
                "" +
                        "attribute vec4 vertexPosition;" +
                        "uniform mat4 u_Matrix;" +
                        "attribute vec2 texturePosition;" +
                        "varying vec2 v_Texture;" +
                        "void main() {" +
                        "gl_Position = u_Matrix * vertexPosition;" +
                        "v_Texture = texturePosition;" +
                        "}",
                "#extension GL_OES_EGL_image_external : require\n" +
                        "precision highp float;" +
                        "uniform vec4 u_MultiplyColor;" +
                        "uniform vec3 u_AddColor;" +
                        "uniform sampler2D textureSampler;" +
                        "uniform samplerExternalOES surfaceTextureSampler;" +
                        "uniform sampler2D textureAlphaSampler;" +
                        "uniform samplerExternalOES surfaceTextureAlphaSampler;" +
                        "uniform bool isSurface;" +
                        "uniform bool hasExternalAlpha;" +
                        "uniform bool isExternalAlphaSurface;" +
                        "varying vec2 v_Texture;" +
                        "void main() {" +
                        "vec4 texture; " +
                        "if (isSurface) {" +
                        "texture = texture2D(surfaceTextureSampler, v_Texture);" +
                        "} else {" +
                        "texture = texture2D(textureSampler, v_Texture);" +
                        "}" +
                        "if (hasExternalAlpha) {" +
                        "vec4 alphaTexture; " +
                        "if (isExternalAlphaSurface) {" +
                        "alphaTexture = texture2D(surfaceTextureAlphaSampler, v_Texture);" +
                        "} else {" +
                        "alphaTexture = texture2D(textureAlphaSampler, v_Texture);" +
                        "}" +
                        "texture = texture * alphaTexture.r;" +
                        "}" +
                        "gl_FragColor = vec4(" +
                        "u_MultiplyColor.rgb * texture.rgb / texture.a + u_AddColor," +
                        "texture.a * u_MultiplyColor.a);" +
                        "}"
        );
        vertexCoordsId = GLES20.glGetAttribLocation(program, "vertexPosition");
        textureCoordsId = GLES20.glGetAttribLocation(program, "texturePosition");
        textureSamplerId = GLES20.glGetUniformLocation(program, "textureSampler");
        surfaceTextureSamplerId = GLES20.glGetUniformLocation(program, "surfaceTextureSampler");
        textureAlphaSamplerId = GLES20.glGetUniformLocation(program, "textureAlphaSampler");
        surfaceTextureAlphaSamplerId = GLES20.glGetUniformLocation(program, "surfaceTextureAlphaSampler");
        uMultiplyColorLocation = GLES20.glGetUniformLocation(program, "u_MultiplyColor");
        uAddColorLocation = GLES20.glGetUniformLocation(program, "u_AddColor");
        isSurfaceId = GLES20.glGetUniformLocation(program, "isSurface");
        hasExternalAlphaId = GLES20.glGetUniformLocation(program, "hasExternalAlpha");
        isExternalAlphaSurfaceId = GLES20.glGetUniformLocation(program, "isExternalAlphaSurface");
        matrixId = GLES20.glGetUniformLocation(program, "u_Matrix");
        // Each sampler gets its unit index, 0 to 3, matching the units that prepareTexture and
        // createBitmapTexture activate; these values stay fixed for the life of the program.
        GLES20.glUniform1i(textureSamplerId, TEXTURE_MODE_BITMAP - GLES20.GL_TEXTURE0);
        GLES20.glUniform1i(surfaceTextureSamplerId, TEXTURE_MODE_SURFACE - GLES20.GL_TEXTURE0);
        GLES20.glUniform1i(textureAlphaSamplerId, TEXTURE_MODE_ALPHA_BITMAP - GLES20.GL_TEXTURE0);
        GLES20.glUniform1i(surfaceTextureAlphaSamplerId, TEXTURE_MODE_ALPHA_SURFACE - GLES20.GL_TEXTURE0);

        // allow alpha transparency
        GLES20.glEnable(GLES20.GL_BLEND);

        // 4 bytes per float times 8 floats gives two coordinates for each of four corners. GL
        // reads client arrays from direct memory, hence allocateDirect and native byte order.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(4 * 8);
        byteBuffer.order(ByteOrder.nativeOrder());
        vertexCoordsBuffer = byteBuffer.asFloatBuffer();
        // The buffer is registered once, with 2 floats per vertex and stride 0; later draws only
        // rewrite its contents.
        GLES20.glVertexAttribPointer(vertexCoordsId, 2, GLES20.GL_FLOAT, false,
                0, vertexCoordsBuffer);
        GLES20.glEnableVertexAttribArray(vertexCoordsId);

        byteBuffer = ByteBuffer.allocateDirect(4 * 8);
        byteBuffer.order(ByteOrder.nativeOrder());
        textureCoordsBuffer = byteBuffer.asFloatBuffer();
        GLES20.glVertexAttribPointer(textureCoordsId, 2, GLES20.GL_FLOAT, false,
                0, textureCoordsBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordsId);
    }

    /**
     * Draws nothing itself. Called once per frame on the GL thread, it uploads at most one decoded
     * asset and starts decoding the next queued one.
     */
    public void onDrawFrame() {
        synchronized(texturesToLoad) {
            // The upload comes before the start check in the same locked block, so a new decode
            // never begins while a decoded bitmap is still waiting; the worker's assertion relies
            // on this.
            if (loadedTexture != null) {
                createBitmapTexture(loadedTexture.name, loadedTexture.alpha, loadedBitmap);
                loadedTexture = null;
                // After texImage2D the pixels live in GL, so the bitmap is recycled. When the name
                // was already registered, nothing was uploaded, and the bitmap is recycled all the
                // same.
                loadedBitmap.recycle();
            }
            if (loadingTexture == null && !texturesToLoad.isEmpty()) {
                // Takes the oldest request first.
                loadingTexture = texturesToLoad.get(0);
                texturesToLoad.remove(0);
                new Thread() {
                    @Override
                    public void run() {
                        // The asset file is the queued name plus .png. Decoding runs outside the
                        // lock, so the GL thread keeps drawing in the meantime. loadingTexture is
                        // read here without the lock, but only this worker clears it.
                        try (InputStream stream = context.getAssets().open(loadingTexture.name + ".png")) {
                            Bitmap bitmap = BitmapFactory.decodeStream(stream);
                            synchronized(texturesToLoad) {
                                if (loadedTexture != null) {
                                    throw new AssertionError("Texture wasn't initialized yet");
                                }
                                loadedTexture = loadingTexture;
                                loadedBitmap = bitmap;
                                loadingTexture = null;
                            }
                        } catch (IOException e) {
                            // A missing or unreadable asset throws on this worker thread.
                            // loadingTexture then stays set, so no later queued asset starts
                            // loading.
                            throw new RuntimeException(e);
                        }
                    }
                }.start();
            }
        }
    }

    /**
     * Folds the filters, in order, into one affine map per colour channel, c' = multiply * c +
     * add, where alpha is only ever multiplied; the shader applies this map to the
     * un-premultiplied texel. With no filters it stays the identity (multiply 1, add 0), and blend
     * values other than the three cases below are ignored.
     */
    private static void applyColorFilters(int uMultiplyColorLocation, int uAddColorLocation, ColorFilter... colorFilters) {
        float multiplyR = 1.0f;
        float multiplyG = 1.0f;
        float multiplyB = 1.0f;
        float multiplyA = 1.0f;
        float addR = 0.0f;
        float addG = 0.0f;
        float addB = 0.0f;
        for (ColorFilter colorFilter : colorFilters) {
            float oneMinus;
            switch (colorFilter.blend) {
                // Mix computes c' = (1 - a) * c + a * f, so the existing multiply and add are both
                // scaled by 1 - a before f * a is added. For example, mixing red (1, 0, 0) at
                // alpha 0.5 gives multiply 0.5 and add (0.5, 0, 0), so a texel red of 0.8 becomes
                // 0.9.
                case ColorFilter.BLEND_MIX:
                    oneMinus = 1.0f - colorFilter.alpha;
                    multiplyR *= oneMinus;
                    multiplyG *= oneMinus;
                    multiplyB *= oneMinus;
                    addR *= oneMinus;
                    addG *= oneMinus;
                    addB *= oneMinus;
                    addR += colorFilter.red * colorFilter.alpha;
                    addG += colorFilter.green * colorFilter.alpha;
                    addB += colorFilter.blue * colorFilter.alpha;
                    break;

                // Add shifts the colour by f * a and leaves the multiply untouched.
                case ColorFilter.BLEND_ADD:
                    addR += colorFilter.red * colorFilter.alpha;
                    addG += colorFilter.green * colorFilter.alpha;
                    addB += colorFilter.blue * colorFilter.alpha;
                    break;

                // Multiply scales both terms, so earlier adds are scaled too, and it also
                // multiplies alpha. Following the mix example with a multiply of (0.5, 1, 1) gives
                // multiply red 0.25 and add red 0.25, so 0.8 becomes 0.45.
                case ColorFilter.BLEND_MULTIPLY:
                    multiplyR *= colorFilter.red;
                    multiplyG *= colorFilter.green;
                    multiplyB *= colorFilter.blue;
                    multiplyA *= colorFilter.alpha;
                    addR *= colorFilter.red;
                    addG *= colorFilter.green;
                    addB *= colorFilter.blue;
                    break;
            }
        }
        GLES20.glUniform4f(uMultiplyColorLocation, multiplyR, multiplyG, multiplyB, multiplyA);
        GLES20.glUniform3f(uAddColorLocation, addR, addG, addB);
    }
}
