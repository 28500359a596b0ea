package config;

/** Whether the server offers SMS content, as the menu passes it to SmsContentSlide. */
public abstract class ContentFlags {
    /**
     * False until set. It is static, so it falls back to false when the process restarts.
     */
    public static boolean hasSms;
}
