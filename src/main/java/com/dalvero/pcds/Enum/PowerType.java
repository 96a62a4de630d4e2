/*
 * Eight voltage constants; the leading C keeps each a legal identifier, since identifiers cannot
 * begin with a digit.
 */
package com.dalvero.pcds.Enum;

public enum  PowerType {
    C72v84v通配车款,
    C60v72v通配车款,
    C48v60v通配车款,
    C48V单模,
    C60V单模,
    C72V单模,
    C84V单模,
    C96V单模;
}
