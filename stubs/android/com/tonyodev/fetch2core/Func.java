/* Stand-in for Fetch2's fetch2core.Func (the library is not served): a callback with one value. */
package com.tonyodev.fetch2core;

public interface Func<R> {
    void call(R result);
}
