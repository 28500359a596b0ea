/*
 * Gives access to a VideoControllerHandle from any implementing object through a single getter.
 */
package ads.mediation;

import video.VideoControllerHandle;

public interface VideoControllerHolder {
	VideoControllerHandle getVideoController();
}
