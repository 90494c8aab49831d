/*
 * Names a texture, an optional alpha texture and the region to sample. Every constructor chains to
 * the three-argument one, leaving the alpha name null and the region FULL_TEXTURE when either is
 * omitted.
 */
package dny.canvas;

public class TexturePatch {

    public final String textureName;
    public final String alphaTextureName;
    public final Polygon2d textureCoords;

    public TexturePatch(final String textureName, final String alphaTextureName, final Polygon2d textureCoords) {
        this.textureName = textureName;
        this.alphaTextureName = alphaTextureName;
        this.textureCoords = textureCoords;
    }

    public TexturePatch(final String textureName, final Polygon2d textureCoords) {
        this(textureName, null, textureCoords);
    }

    public TexturePatch(final String textureName, final String alphaTextureName) {
        this(textureName, alphaTextureName, Polygon2d.FULL_TEXTURE);
    }

    public TexturePatch(final String textureName) {
        this(textureName, null, Polygon2d.FULL_TEXTURE);
    }
}
