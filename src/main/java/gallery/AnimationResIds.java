package gallery;

public abstract class AnimationResIds {
    /**
     * Fixed resource identifier; must match the generated resource table.
     */
    public static final int animationId = 2130771981;
}
