package com.obmelor;

import java.util.List;

/**
 * Results arrive through onData as a raw List, and failures through onError as a string.
 */
public interface ResultCallback {

	void onData(List result);

	void onError(String result);
}
