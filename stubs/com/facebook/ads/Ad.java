// Stand-in for Facebook Audience Network: what every ad is; listeners are told which ad answered.
package com.facebook.ads;

public interface Ad {
}
