package com.talsarix.common.pojo;

/**
 * Business service properties handed to a client's run; callers extend it with their own fields.
 */
public class PropertyBean {

}
