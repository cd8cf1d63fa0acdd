// Stand-in for the InMobi SDK's com.inmobi.monetization.IMErrorCode, which cannot be had here: why
// a banner request failed.
package com.inmobi.monetization;

public enum IMErrorCode {
	NO_FILL
}
