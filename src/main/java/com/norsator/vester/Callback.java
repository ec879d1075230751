/*
 * A single no-argument action that callers supply and run through execute.
 */
package com.norsator.vester;

public interface Callback {
	void execute();
}
