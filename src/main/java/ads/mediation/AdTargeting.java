/*
 * Read-only view of ad request targeting: test flag, birthday, family designation, keywords,
 * gender and maximum content rating.
 */
package ads.mediation;

import java.util.Date;
import java.util.Set;

public interface AdTargeting {
    boolean isTestRequest();

    Date getBirthday();

    boolean isDesignedForFamilies();

    Set getKeywords();

    int getGender();

    int getMaxAdContentRating();
}
