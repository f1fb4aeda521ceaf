/*
 * Holds one objective as a Realm-persisted object that Gson also fills from JSON, with every field
 * marked @Expose and _id as the Realm primary key. Each public getter and setter goes through the
 * matching realmGet$ or realmSet$ method rather than touching the field. On an object managed by
 * Realm, the generated proxy overrides those methods so reads and writes reach the database; on an
 * unmanaged object they just use the plain fields below. An objective links to two lists of
 * ADObjectiveMessage, a list of ADObjectiveTrigger and one ADObjectiveProgress.
 */
package com.qualarel.core.model;

import com.qualarel.core.data.TastypieListResult;
import com.google.gson.annotations.Expose;

import io.realm.ADObjectiveRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class ADObjective
        extends RealmObject
        implements ADObjectiveRealmProxyInterface
{
    /**
     * Routing through realmGet$ rather than the field is what lets a managed instance return the
     * stored value; reading the field directly on a managed object would not see database data.
     */
    public String getShortDescription()
    {
        return realmGet$shortDescription();
    }

    public void setShortDescription(String shortDescription)
    {
        realmSet$shortDescription(shortDescription);
    }

    public String getSmallPicture()
    {
        return realmGet$smallPicture();
    }

    public void setSmallPicture(String smallPicture)
    {
        realmSet$smallPicture(smallPicture);
    }

    public String getAvatar()
    {
        return realmGet$avatar();
    }

    public void setAvatar(String avatar)
    {
        realmSet$avatar(avatar);
    }

    public String getBigPictureIOS()
    {
        return realmGet$bigPictureIOS();
    }

    public void setBigPictureIOS(String bigPictureIOS)
    {
        realmSet$bigPictureIOS(bigPictureIOS);
    }

    public String getBigPictureAndroid()
    {
        return realmGet$bigPictureAndroid();
    }

    public void setBigPictureAndroid(String bigPictureAndroid)
    {
        realmSet$bigPictureAndroid(bigPictureAndroid);
    }

    public int getPriority()
    {
        return realmGet$priority();
    }

    public void setPriority(int priority)
    {
        realmSet$priority(priority);
    }

    public Date getStartDate()
    {
        return realmGet$startDate();
    }

    public void setStartDate(Date startDate)
    {
        realmSet$startDate(startDate);
    }

    public Date getEndDate()
    {
        return realmGet$endDate();
    }

    public void setEndDate(Date endDate)
    {
        realmSet$endDate(endDate);
    }

    public Date getExpirationDate()
    {
        return realmGet$expirationDate();
    }

    public void setExpirationDate(Date expirationDate)
    {
        realmSet$expirationDate(expirationDate);
    }

    /**
     * On a managed object the returned list is live, so edits to it are edits to the stored rows;
     * on an unmanaged object it is whatever list was set, or null if none was.
     */
    public RealmList<ADObjectiveMessage> getObjectiveProgressMessage()
    {
        return realmGet$objectiveProgressMessage();
    }

    /**
     * Setting a list on a managed object, like any other setter here, needs an open Realm write
     * transaction or Realm throws.
     */
    public void setObjectiveProgressMessage(RealmList<ADObjectiveMessage> objectiveProgressMessage)
    {
        realmSet$objectiveProgressMessage(objectiveProgressMessage);
    }

    public RealmList<ADObjectiveMessage> getObjectiveCompleteMessage()
    {
        return realmGet$objectiveCompleteMessage();
    }

    public void setObjectiveCompleteMessage(RealmList<ADObjectiveMessage> objectiveCompleteMessage)
    {
        realmSet$objectiveCompleteMessage(objectiveCompleteMessage);
    }

    /**
     * Returns the single linked progress record, or null when the objective has none.
     */
    public ADObjectiveProgress getObjectiveProgress()
    {
        return realmGet$objectiveProgress();
    }

    public void setObjectiveProgress(ADObjectiveProgress objectiveProgress)
    {
        realmSet$objectiveProgress(objectiveProgress);
    }

    public String getTermsAndConditions()
    {
        return realmGet$termsAndConditions();
    }

    public void setTermsAndConditions(String termsAndConditions)
    {
        realmSet$termsAndConditions(termsAndConditions);
    }

    public String getLeadDescription()
    {
        return realmGet$leadDescription();
    }

    public void setLeadDescription(String leadDescription)
    {
        realmSet$leadDescription(leadDescription);
    }

    public RealmList<ADObjectiveTrigger> getTriggers()
    {
        return realmGet$triggers();
    }

    public void setTriggers(RealmList<ADObjectiveTrigger> triggers)
    {
        realmSet$triggers(triggers);
    }

    /**
     * Binds TastypieListResult to ADObjective in a named class, so the element type stays in its
     * generic superclass after erasure and a deserializer given ObjectivesList.class can resolve
     * it.
     */
    public static class ObjectivesList
            extends TastypieListResult<ADObjective>
    {
    }

    /**
     * Realm keeps one row per _id: copyToRealmOrUpdate overwrites the row with the same key, while
     * copyToRealm throws on a duplicate.
     */
    @Expose
    @PrimaryKey
    private String _id;
    @Expose
    private String title;
    @Expose
    private String description;
    @Expose
    private String shortDescription;
    @Expose
    private String smallPicture;
    @Expose
    private String avatar;
    @Expose
    private String bigPictureIOS;
    @Expose
    private String bigPictureAndroid;
    /**
     * When the JSON omits priority it stays at the Java default 0, which cannot be told apart from
     * an explicit 0.
     */
    @Expose
    private int priority;
    /**
     * All three dates stay null when absent from the JSON; nothing here checks that startDate
     * precedes endDate or expirationDate.
     */
    @Expose
    private Date startDate;
    @Expose
    private Date endDate;
    @Expose
    private Date expirationDate;
    /**
     * Each message pairs text with a language code, so a caller chooses the entry whose language
     * matches; nothing here limits the list to one entry per language.
     */
    @Expose
    private RealmList<ADObjectiveMessage> objectiveProgressMessage;
    @Expose
    private RealmList<ADObjectiveMessage> objectiveCompleteMessage;
    @Expose
    private ADObjectiveProgress objectiveProgress;
    @Expose
    private String termsAndConditions;
    @Expose
    private String leadDescription;
    @Expose
    private RealmList<ADObjectiveTrigger> triggers;

    public String get_id()
    {
        return realmGet$_id();
    }

    public void set_id(String _id)
    {
        realmSet$_id(_id);
    }

    public String getTitle()
    {
        return realmGet$title();
    }

    public void setTitle(String title)
    {
        realmSet$title(title);
    }

    public String getDescription()
    {
        return realmGet$description();
    }

    public void setDescription(String description)
    {
        realmSet$description(description);
    }

    /**
     * Plain field reads. The list accessors return a raw RealmList to match the proxy interface,
     * and the typed getters above take it back through an unchecked conversion.
     */
    public String realmGet$_id()
    {
        return _id;
    }

    public String realmGet$avatar()
    {
        return avatar;
    }

    public String realmGet$bigPictureAndroid()
    {
        return bigPictureAndroid;
    }

    public String realmGet$bigPictureIOS()
    {
        return bigPictureIOS;
    }

    public String realmGet$description()
    {
        return description;
    }

    public Date realmGet$endDate()
    {
        return endDate;
    }

    public Date realmGet$expirationDate()
    {
        return expirationDate;
    }

    public String realmGet$leadDescription()
    {
        return leadDescription;
    }

    public RealmList realmGet$objectiveCompleteMessage()
    {
        return objectiveCompleteMessage;
    }

    public ADObjectiveProgress realmGet$objectiveProgress()
    {
        return objectiveProgress;
    }

    public RealmList realmGet$objectiveProgressMessage()
    {
        return objectiveProgressMessage;
    }

    public int realmGet$priority()
    {
        return priority;
    }

    public String realmGet$shortDescription()
    {
        return shortDescription;
    }

    public String realmGet$smallPicture()
    {
        return smallPicture;
    }

    public Date realmGet$startDate()
    {
        return startDate;
    }

    public String realmGet$termsAndConditions()
    {
        return termsAndConditions;
    }

    public String realmGet$title()
    {
        return title;
    }

    public RealmList realmGet$triggers()
    {
        return triggers;
    }

    /**
     * Plain field writes with no validation; null is accepted for every reference field, including
     * the primary key _id.
     */
    public void realmSet$_id(String value)
    {
        _id = value;
    }

    public void realmSet$avatar(String value)
    {
        avatar = value;
    }

    public void realmSet$bigPictureAndroid(String value)
    {
        bigPictureAndroid = value;
    }

    public void realmSet$bigPictureIOS(String value)
    {
        bigPictureIOS = value;
    }

    public void realmSet$description(String value)
    {
        description = value;
    }

    public void realmSet$endDate(Date value)
    {
        endDate = value;
    }

    public void realmSet$expirationDate(Date value)
    {
        expirationDate = value;
    }

    public void realmSet$leadDescription(String value)
    {
        leadDescription = value;
    }

    public void realmSet$objectiveCompleteMessage(RealmList value)
    {
        objectiveCompleteMessage = value;
    }

    public void realmSet$objectiveProgress(ADObjectiveProgress value)
    {
        objectiveProgress = value;
    }

    public void realmSet$objectiveProgressMessage(RealmList value)
    {
        objectiveProgressMessage = value;
    }

    public void realmSet$priority(int value)
    {
        priority = value;
    }

    public void realmSet$shortDescription(String value)
    {
        shortDescription = value;
    }

    public void realmSet$smallPicture(String value)
    {
        smallPicture = value;
    }

    public void realmSet$startDate(Date value)
    {
        startDate = value;
    }

    public void realmSet$termsAndConditions(String value)
    {
        termsAndConditions = value;
    }

    public void realmSet$title(String value)
    {
        title = value;
    }

    public void realmSet$triggers(RealmList value)
    {
        triggers = value;
    }
}
