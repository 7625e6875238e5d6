/*
 * Contract pairing a lookup of a PoolableResource by string name with a method handing one back.
 */
package com.talsarix.common.resource.pool;

public interface ResourcePool {
    PoolableResource getResource(String name);
    void recycleResource(PoolableResource resource);
}
