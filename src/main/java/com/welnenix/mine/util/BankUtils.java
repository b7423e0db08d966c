/*
 * Formats bank card data for display: a type label from its code and a masked card number.
 */
package com.welnenix.mine.util;

public class BankUtils {

    public static String getBankCardType(String code) {
        // Exact, case-sensitive match; any other code, lowercase included, yields the credit-card
        // label.
        if (code.equals("DEBIT")) {
            return "借记卡";
        }
        return "信用卡";
    }


    public static String getHideCard(String cardNum) {
        String newCard = "";
        // Length alone picks the mask: more than 16 characters uses the 19-digit pattern.
        if (cardNum.length() > 16) {
            newCard = cardId19Hide(cardNum);
        } else {
            newCard = cardId16Hide(cardNum);

        }
        return newCard;
    }


    public static String cardId19Hide(String cardId) {
        return cardId.replaceAll("\\d{15}(\\d{3})", "**** **** **** $1");
    }


    public static String cardId16Hide(String cardId) {
        return cardId.replaceAll("\\d{12}(\\d{3})", "**** **** **** **** $1");

    }


}
