package app.ui;

public abstract class AnimationIds {
    /**
     * Fixed animation id, loaded by both list fragments.
     */
    public static final int spinAnimationId = 2130771995;
}
