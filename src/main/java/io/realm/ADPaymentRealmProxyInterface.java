/*
 * Declares realmGet$/realmSet$ accessor pairs for a payment record's seven persisted fields; the
 * amount, card number, date and codes are kept as String, and only the share count is an int.
 */
package io.realm;

public interface ADPaymentRealmProxyInterface {
    public String realmGet$paymentTypeCode();
    public String realmGet$buyOrder();
    public String realmGet$amount();
    public int realmGet$sharesNumber();
    public String realmGet$cardNumber();
    public String realmGet$accountingDate();
    public String realmGet$authorizationCode();
    public void realmSet$paymentTypeCode(String value);
    public void realmSet$buyOrder(String value);
    public void realmSet$amount(String value);
    public void realmSet$sharesNumber(int value);
    public void realmSet$cardNumber(String value);
    public void realmSet$accountingDate(String value);
    public void realmSet$authorizationCode(String value);
}
