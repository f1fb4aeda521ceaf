/*
 * Holds the details of one payment as a Realm object that Gson fills from JSON. It keeps
 * accounting date, order, card number, amount, authorization code and payment type code as
 * strings, plus an integer share count. It has no primary key, so each stored payment adds a new
 * row and an identical payment saved twice appears twice. Every accessor routes through realmGet$
 * or realmSet$ so a managed instance reads and writes the database.
 */
package com.qualarel.core.model;

import com.google.gson.annotations.Expose;

import io.realm.ADPaymentRealmProxyInterface;
import io.realm.RealmObject;

public class ADPayment
        extends RealmObject
        implements ADPaymentRealmProxyInterface
{
    public String getAccountingDate()
    {
        return realmGet$accountingDate();
    }

    public void setAccountingDate(String accountingDate)
    {
        realmSet$accountingDate(accountingDate);
    }

    public String getBuyOrder()
    {
        return realmGet$buyOrder();
    }

    public void setBuyOrder(String buyOrder)
    {
        realmSet$buyOrder(buyOrder);
    }

    public String getCardNumber()
    {
        return realmGet$cardNumber();
    }

    public void setCardNumber(String cardNumber)
    {
        realmSet$cardNumber(cardNumber);
    }

    public String getAmount()
    {
        return realmGet$amount();
    }

    public void setAmount(String amount)
    {
        realmSet$amount(amount);
    }

    public String getAuthorizationCode()
    {
        return realmGet$authorizationCode();
    }

    public void setAuthorizationCode(String authorizationCode)
    {
        realmSet$authorizationCode(authorizationCode);
    }

    public String getPaymentTypeCode()
    {
        return realmGet$paymentTypeCode();
    }

    public int getSharesNumber()
    {
        return realmGet$sharesNumber();
    }

    public void setSharesNumber(int sharesNumber)
    {
        realmSet$sharesNumber(sharesNumber);
    }

    public void setPaymentTypeCode(String paymentTypeCode)
    {
        realmSet$paymentTypeCode(paymentTypeCode);
    }

    /**
     * The accounting date is a String, not a Date, so it is stored exactly as received and must be
     * parsed before comparing or sorting by date.
     */
    @Expose
    private String accountingDate;
    @Expose
    private String buyOrder;
    @Expose
    private String cardNumber;
    /**
     * The amount is also text; arithmetic or numeric sorting needs it parsed first, and string
     * order puts "100" before "20".
     */
    @Expose
    private String amount;
    @Expose
    private String authorizationCode;
    @Expose
    private String paymentTypeCode;
    /**
     * Defaults to 0 when the JSON omits it, which cannot be told apart from an explicit 0.
     */
    @Expose
    private int sharesNumber;

    public String realmGet$accountingDate()
    {
        return accountingDate;
    }

    public String realmGet$amount()
    {
        return amount;
    }

    public String realmGet$authorizationCode()
    {
        return authorizationCode;
    }

    public String realmGet$buyOrder()
    {
        return buyOrder;
    }

    public String realmGet$cardNumber()
    {
        return cardNumber;
    }

    public String realmGet$paymentTypeCode()
    {
        return paymentTypeCode;
    }

    public int realmGet$sharesNumber()
    {
        return sharesNumber;
    }

    public void realmSet$accountingDate(String value)
    {
        accountingDate = value;
    }

    public void realmSet$amount(String value)
    {
        amount = value;
    }

    public void realmSet$authorizationCode(String value)
    {
        authorizationCode = value;
    }

    public void realmSet$buyOrder(String value)
    {
        buyOrder = value;
    }

    public void realmSet$cardNumber(String value)
    {
        cardNumber = value;
    }

    public void realmSet$paymentTypeCode(String value)
    {
        paymentTypeCode = value;
    }

    public void realmSet$sharesNumber(int value)
    {
        sharesNumber = value;
    }
}
