package gallery;

public abstract class LayoutResIds {
    /**
     * Fixed layout identifiers; must match the generated resource table.
     */
    public static final int gridViewId = 2131493010;
    public static final int pageLayoutId = 2131493011;
    public static final int overlayImageId = 2131493012;
    public static final int fragmentLayoutId = 2131493013;
}
