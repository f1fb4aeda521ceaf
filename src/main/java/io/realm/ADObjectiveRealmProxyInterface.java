/*
 * Declares getter and setter pairs for the ADObjective fields: descriptive strings and picture
 * references, three Dates, an int priority, a single ADObjectiveProgress link and three lists of
 * related models.
 */
package io.realm;

import com.qualarel.core.model.ADObjectiveMessage;
import com.qualarel.core.model.ADObjectiveProgress;
import com.qualarel.core.model.ADObjectiveTrigger;

import java.util.Date;

public interface ADObjectiveRealmProxyInterface {
    public String realmGet$_id();
    public void realmSet$_id(String value);
    public String realmGet$avatar();
    public void realmSet$avatar(String value);
    public String realmGet$bigPictureIOS();
    public void realmSet$bigPictureIOS(String value);
    public String realmGet$bigPictureAndroid();
    public void realmSet$bigPictureAndroid(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public String realmGet$shortDescription();
    public void realmSet$shortDescription(String value);
    public String realmGet$leadDescription();
    public void realmSet$leadDescription(String value);
    public String realmGet$smallPicture();
    public void realmSet$smallPicture(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    /**
     * triggers is a RealmList of ADObjectiveTrigger, whose own accessors are declared in
     * ADObjectiveTriggerRealmProxyInterface.
     */
    public RealmList<ADObjectiveTrigger> realmGet$triggers();
    public void realmSet$triggers(RealmList<ADObjectiveTrigger> value);
    public int realmGet$priority();
    public void realmSet$priority(int value);
    public Date realmGet$endDate();
    public void realmSet$endDate(Date value);
    public Date realmGet$startDate();
    public void realmSet$startDate(Date value);
    public Date realmGet$expirationDate();
    public void realmSet$expirationDate(Date value);
    /**
     * objectiveProgress links to one ADObjectiveProgress object rather than a list.
     */
    public ADObjectiveProgress realmGet$objectiveProgress();
    public void realmSet$objectiveProgress(ADObjectiveProgress value);
    public String realmGet$termsAndConditions();
    public void realmSet$termsAndConditions(String value);
    /**
     * Completion messages and progress messages are kept as two separate lists of the same
     * ADObjectiveMessage type.
     */
    public RealmList<ADObjectiveMessage> realmGet$objectiveCompleteMessage();
    public void realmSet$objectiveCompleteMessage(RealmList<ADObjectiveMessage> value);
    public RealmList<ADObjectiveMessage> realmGet$objectiveProgressMessage();
    public void realmSet$objectiveProgressMessage(RealmList<ADObjectiveMessage> value);
}
