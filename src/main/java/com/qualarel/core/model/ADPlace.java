/*
 * Holds one place as a Realm object that Gson fills from JSON. It stores two address lines,
 * latitude and longitude as text, a resource URI and a type string, plus a numeric id. The Realm
 * primary key is the string original_id, not the numeric id. Accessors route through realmGet$ and
 * realmSet$ so a managed instance reads and writes the database.
 */
package com.qualarel.core.model;

import com.google.gson.annotations.Expose;

import io.realm.ADPlaceRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ADPlace
        extends RealmObject
        implements ADPlaceRealmProxyInterface
{
    /**
     * Realm needs a public no-argument constructor to create instances of model classes.
     */
    public ADPlace() {}

    public String getAddress1()
    {
        return realmGet$address1();
    }

    public void setAddress1(String address1)
    {
        realmSet$address1(address1);
    }

    public String getAddress2()
    {
        return realmGet$address2();
    }

    public void setAddress2(String address2)
    {
        realmSet$address2(address2);
    }

    /**
     * Returns the numeric id, which is not the primary key, so two stored places may share it.
     */
    public long getId()
    {
        return realmGet$id();
    }

    public void setId(long id)
    {
        realmSet$id(id);
    }

    public String getOriginal_id()
    {
        return realmGet$original_id();
    }

    public void setOriginal_id(String original_id)
    {
        realmSet$original_id(original_id);
    }

    public String getLatitude()
    {
        return realmGet$latitude();
    }

    public void setLatitude(String latitude)
    {
        realmSet$latitude(latitude);
    }

    public String getLongitude()
    {
        return realmGet$longitude();
    }

    public void setLongitude(String longitude)
    {
        realmSet$longitude(longitude);
    }

    public String getResource_uri()
    {
        return realmGet$resource_uri();
    }

    public void setResource_uri(String resource_uri)
    {
        realmSet$resource_uri(resource_uri);
    }

    public String getType()
    {
        return realmGet$type();
    }

    public void setType(String type)
    {
        realmSet$type(type);
    }

    /**
     * Defaults to 0 when the JSON omits it.
     */
    @Expose
    private long id;

    public String realmGet$address1()
    {
        return address1;
    }

    public String realmGet$address2()
    {
        return address2;
    }

    public long realmGet$id()
    {
        return id;
    }

    public String realmGet$latitude()
    {
        return latitude;
    }

    public String realmGet$longitude()
    {
        return longitude;
    }

    public String realmGet$original_id()
    {
        return original_id;
    }

    public String realmGet$resource_uri()
    {
        return resource_uri;
    }

    public String realmGet$type()
    {
        return type;
    }

    public void realmSet$address1(String value)
    {
        address1 = value;
    }

    public void realmSet$address2(String value)
    {
        address2 = value;
    }

    public void realmSet$id(long value)
    {
        id = value;
    }

    public void realmSet$latitude(String value)
    {
        latitude = value;
    }

    public void realmSet$longitude(String value)
    {
        longitude = value;
    }

    public void realmSet$original_id(String value)
    {
        original_id = value;
    }

    public void realmSet$resource_uri(String value)
    {
        resource_uri = value;
    }

    public void realmSet$type(String value)
    {
        type = value;
    }

    /**
     * Realm keeps one row per original_id, so copyToRealmOrUpdate with an existing original_id
     * overwrites that place rather than adding one.
     */
    @PrimaryKey
    @Expose
    private String original_id;
    @Expose
    private String address1;
    @Expose
    private String address2;
    /**
     * Both coordinates are text, stored as received, and must be parsed to numbers before any
     * distance or map use; a non-numeric value makes Double.parseDouble throw
     * NumberFormatException.
     */
    @Expose
    private String latitude;
    @Expose
    private String longitude;
    @Expose
    private String resource_uri;
    @Expose
    private String type;
}
