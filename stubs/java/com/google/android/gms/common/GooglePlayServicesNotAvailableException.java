/*
 * Stand-in for Google Play services' GooglePlayServicesNotAvailableException (served only as an aar).
 */
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
