/*
 * Stand-in for Google Play services' GooglePlayServicesRepairableException (served only as an aar).
 */
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
