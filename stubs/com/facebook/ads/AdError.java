// Stand-in for Meta Audience Network's error type; this stand-in never raises one.
package com.facebook.ads;

public class AdError {
}
