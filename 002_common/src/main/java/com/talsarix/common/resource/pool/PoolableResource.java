/*
 * Empty marker interface: ResourcePool returns and takes back only objects typed as this.
 */
package com.talsarix.common.resource.pool;

public interface PoolableResource {


}
