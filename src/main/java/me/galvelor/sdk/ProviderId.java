/*
 * Lists provider kinds, each carrying a fixed integer code returned by getTypeValue.
 */
package me.galvelor.sdk;

public enum ProviderId {
    FIREBASE(0),GOOGLE(1),FACEBOOK(2),UNITY(3),VUNGLE(4),ADMOB(5),ADCOLONY(6);

    int typeValue;

    ProviderId(int value) {
        typeValue = value;
    }

    int getTypeValue() {
        return typeValue;
    }
}
