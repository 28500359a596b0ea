package gallery;

public abstract class ImageResIds {
    /**
     * Fixed resource identifier; must match the generated resource table.
     */
    public static final int imageId = 2131230804;
}
