// Stand-in for Meta Audience Network's ad type: a marker handed to AdListener callbacks.
package com.facebook.ads;

public interface Ad {
}
