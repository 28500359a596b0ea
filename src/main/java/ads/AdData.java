package ads;

/**
 * What a rewarded ad hands to its reward callback. The callers read nothing from it.
 */
public class AdData {
}
